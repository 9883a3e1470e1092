package com.cytavan.homemeal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.cytavan.homemeal.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): the backend replacement up, WelcomeActivity launched as the launcher does,
 * the 3-second splash passed, and the activity it opens shown: its texts printed and a picture of it
 * written to target/start.png. Not a test: run it with -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    /** the texts of the TextViews that are on the screen (not on the pager's other pages) */
    private static java.util.List<String> onScreen(View v, java.util.List<String> out) {
        // getGlobalVisibleRect is false for views placed off screen, such as a pager's other
        // pages, so their texts are skipped.
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new android.graphics.Rect()))
            return out;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0)
            out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                onScreen(((android.view.ViewGroup) v).getChildAt(i), out);
        return out;
    }

    @Test
    public void start() throws Exception {
        BackendServer.start();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        System.out.println("splash: " + texts(welcome.getWindow().getDecorView()));
        // Moves the main looper's clock past the 3-second splash delay, after which the next
        // activity is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // Robolectric only records the started Intent, so the activity is built here from it.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // let the first answers of the backend arrive and show
        long end = System.currentTimeMillis() + 3000;
        // Backend answers come on other threads in real time, so wall-clock waiting is needed.
        // Each idle runs what they posted to the main looper.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        System.out.println("shows: " + onScreen(root, new java.util.ArrayList<String>()));
        // The size is only known after setup() has laid the window out. NATIVE graphics make the
        // draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target/ has to exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
    }
}
