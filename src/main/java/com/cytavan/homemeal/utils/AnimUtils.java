/*
 * Runs short view animations that also switch visibility: fade in, fade out, vertical expand and
 * vertical collapse. Each method builds a listener that sets the visibility at the start when
 * showing or at the end when hiding, attaches it to a new alpha or scale animation and starts that
 * on the view at once. The anonymous animation subclasses pass applyTransformation straight to the
 * base class, so they animate exactly like AlphaAnimation and ScaleAnimation.
 */
package com.cytavan.homemeal.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

public class AnimUtils {

    /**
     * 透明度动画
     * 淡入显示
     */
    public static void showAlpha(final View view, float fromalpha) {
        view.getMeasuredHeight();

        Animation.AnimationListener al = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // NOP

            }

            @Override
            public void onAnimationStart(Animation animation) {
                // The view is made VISIBLE when the animation starts, so a hidden view can be
                // faded in without the caller showing it first.
                view.setVisibility(View.VISIBLE);

            }
        };


        // Alpha goes from fromalpha to fully opaque; with fromalpha 0.5 the view starts half
        // transparent and reaches 1 after 1000 ms.
        Animation anim = new AlphaAnimation(fromalpha, 1) {
            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {

                super.applyTransformation(interpolatedTime, t);

            }
        };

        if (al != null) {
            anim.setAnimationListener(al);
        }
        anim.setDuration(1000);
        view.startAnimation(anim);
    }

    /**
     * 透明度动画
     * 淡出隐藏
     */
    public static void hideAlpha(final View view, float toAlpha) {
        view.getMeasuredHeight();

        Animation.AnimationListener al = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding happens at the end because fillAfter is not set, so without it the view
                // would snap back to full opacity when the animation finishes; INVISIBLE keeps its
                // layout space.
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // NOP

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        };


        Animation anim = new AlphaAnimation(1, toAlpha) {
            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {

                super.applyTransformation(interpolatedTime, t);
            }
        };

        if (al != null) {
            anim.setAnimationListener(al);
        }
        // The fade-out lasts 100 ms, a tenth of the 1000 ms fade-in.
        anim.setDuration(100);
        view.startAnimation(anim);
    }

    /**
     * 缩放动画
     * 纵向展开
     */
    public static void ShowScale(final View view) {
        view.getMeasuredHeight();
        Animation.AnimationListener al = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }
        };
        // Width stays at scale 1 while height grows from 0.4 to 1; the four-argument constructor
        // pivots at the view's top-left corner, so the view unfolds downward from its top edge.
        Animation anim = new ScaleAnimation(
                1, 1, 0.4f, 1) {
            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {

                super.applyTransformation(interpolatedTime, t);

            }
        };

        if (al != null) {
            anim.setAnimationListener(al);
        }
        anim.setDuration(1000);
        view.startAnimation(anim);
    }

    /**
     * 缩放动画
     * 纵向收起
     */
    public static void hideScale(final View view) {
        view.getMeasuredHeight();

        Animation.AnimationListener al = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is set only after the collapse ends, so the view gives up its layout space
                // instead of snapping back to full height.
                view.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
                // NOP

            }
            @Override
            public void onAnimationStart(Animation animation) {

            }
        };


        Animation anim = new ScaleAnimation(1, 1, 1, 0.4f) {
            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {
                super.applyTransformation(interpolatedTime, t);
            }
        };
        if (al != null) {
            anim.setAnimationListener(al);
        }
        anim.setDuration(1000);
        view.startAnimation(anim);
    }
}
