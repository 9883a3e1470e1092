package com.cytavan.WidgetWarehouse.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 幻灯轮播控件：横向一页一页翻的 AdapterView，手指左右滑动翻页，也可按 setTimeSpan 的间隔自动翻到下一张。
 * 适配器可报 Integer.MAX_VALUE 条（循环轮播），只建当前一张和左右各一张。sideBuffer 为真实图片张数，
 * 指示器画 sideBuffer 个圆点，当前一张为 position % sideBuffer。setViewPager 给外层 ViewPager：
 * 在本控件上按下时外层不再截走横向滑动。
 */
public class MyViewFlow extends AdapterView<Adapter> {
	private Adapter adapter;
	/**
	 * The adapter position of the centre page.
	 */
	private int current;
	private int sideBuffer = 2;
	private long timeSpan = 3000;
	private CircleFlowIndicator indicator;
	private ViewPager viewPager;
	private final Scroller scroller;
	private final int touchSlop;
	private final int minFling;
	private VelocityTracker velocity;
	private float downX, lastX;
	private boolean dragging;
	private int target = -1; // 正在滚向的子视图下标
	private boolean autoFlow;
	/**
	 * Views removed by reload, handed back to getView as convertView.
	 */
	private final List<View> recycled = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable flowTask = new Runnable() {
		@Override
		public void run() {
			if (autoFlow && adapter != null) {
				// Skips a turn while the user drags or on the last item, but keeps rescheduling
				// itself while autoFlow is true.
				if (!dragging && current + 1 < adapter.getCount())
					snapToChild(centerIndex() + 1);
				handler.postDelayed(this, timeSpan);
			}
		}
	};
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Keeps current in range when data shrinks. A count dropping from 5 to 3 moves 4 to 2;
			// an empty adapter gives 0.
			if (current >= adapter.getCount())
				current = Math.max(0, adapter.getCount() - 1);
			reload();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public MyViewFlow(Context context) {
		this(context, null);
	}

	public MyViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration conf = ViewConfiguration.get(context);
		touchSlop = conf.getScaledTouchSlop();
		minFling = conf.getScaledMinimumFlingVelocity();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		// Old views belong to the previous adapter and must not be handed to the new one.
		recycled.clear();
		removeAllViewsInLayout();
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		current = 0;
		reload();
	}

	@Override
	public View getSelectedView() {
		return getChildAt(centerIndex());
	}

	@Override
	public int getSelectedItemPosition() {
		return current;
	}

	@Override
	public void setSelection(int position) {
		if (adapter == null || adapter.getCount() == 0)
			return;
		// Stops the scroll and drops target, so computeScroll does not move current again after
		// this reload.
		scroller.forceFinished(true);
		target = -1;
		current = Math.max(0, Math.min(position, adapter.getCount() - 1));
		reload();
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		updateIndicator();
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void setSideBuffer(int sideBuffer) {
		this.sideBuffer = sideBuffer;
		updateIndicator();
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	public void startAutoFlowTimer() {
		autoFlow = true;
		handler.removeCallbacks(flowTask);
		// Removing first keeps repeated starts from stacking timers.
		handler.postDelayed(flowTask, timeSpan);
	}

	public void stopAutoFlowTimer() {
		autoFlow = false;
		handler.removeCallbacks(flowTask);
	}

	private int centerIndex() {
		// Position 0 has no left neighbour, so its page is child 0; every other position is child
		// 1.
		return current > 0 ? 1 : 0;
	}

	/** 重新建出当前一张与左右各一张 */
	private void reload() {
		for (int i = 0; i < getChildCount(); i++)
			recycled.add(getChildAt(i));
		removeAllViewsInLayout();
		if (adapter != null)
			for (int p = current - 1; p <= current + 1; p++)
				if (p >= 0 && p < adapter.getCount()) {
					View child = adapter.getView(p, recycled.isEmpty() ? null : recycled.remove(0), this);
					LayoutParams lp = child.getLayoutParams();
					if (lp == null)
						lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					// Adding without a layout request each time; a single requestLayout follows.
					addViewInLayout(child, -1, lp, true);
				}
		// Before the first layout the width is 0. onLayout re-centres when the size changes.
		scrollTo(centerIndex() * getWidth(), 0);
		updateIndicator();
		requestLayout();
		invalidate();
	}

	private void updateIndicator() {
		// Dot = position % sideBuffer; for example, position 10 with 4 images lights dot 2. The >
		// 0 check avoids dividing by zero.
		if (indicator != null && sideBuffer > 0)
			indicator.setPosition(sideBuffer, current % sideBuffer);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidth, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// The height is the tallest child's unless the parent fixes it.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY)
			height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Pages sit side by side, one width apart; scrollX picks the one shown.
			child.layout(i * w, 0, (i + 1) * w, child.getMeasuredHeight());
		}
		if (changed && scroller.isFinished() && !dragging)
			scrollTo(centerIndex() * w, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = ev.getX();
				// A down during a running scroll counts as a drag, so the moving page can be
				// caught.
				dragging = !scroller.isFinished();
				if (viewPager != null)
					viewPager.requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(ev.getX() - downX) > touchSlop) {
					dragging = true;
					lastX = ev.getX();
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				break;
		}
		// Intercepting only while dragging lets taps reach the pages.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0)
			return false;
		if (velocity == null)
			velocity = VelocityTracker.obtain();
		velocity.addMovement(ev);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!scroller.isFinished())
					scroller.abortAnimation();
				downX = lastX = ev.getX();
				if (viewPager != null)
					viewPager.requestDisallowInterceptTouchEvent(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
					dragging = true;
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (dragging) {
					// The finger's movement is inverted: moving left raises scrollX and shows the
					// next page.
					int dx = (int) (lastX - ev.getX());
					// Clamped to the built pages, with no overscroll. Three pages 300 wide allow 0
					// to 600.
					int max = (getChildCount() - 1) * getWidth();
					scrollTo(Math.max(0, Math.min(max, getScrollX() + dx)), 0);
				}
				lastX = ev.getX();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				velocity.computeCurrentVelocity(1000);
				float v = velocity.getXVelocity();
				velocity.recycle();
				velocity = null;
				int index = centerIndex();
				// A fling needs four times the minimum fling speed, and a positive speed (finger
				// moving right) goes back. Otherwise the nearest page wins: scrollX 460 at width
				// 300 gives (460 + 150) / 300 = 2.
				if (dragging && v > minFling * 4)
					index--;
				else if (dragging && v < -minFling * 4)
					index++;
				else if (getWidth() > 0)
					index = (getScrollX() + getWidth() / 2) / getWidth();
				dragging = false;
				snapToChild(Math.max(0, Math.min(getChildCount() - 1, index)));
				return true;
		}
		return true;
	}

	private void snapToChild(int index) {
		if (index < 0 || index >= getChildCount())
			return;
		target = index;
		int dx = index * getWidth() - getScrollX();
		// 400 ms, or 0 when already in place.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) == 0 ? 0 : 400);
		invalidate();
		if (dx == 0)
			computeScroll();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		} else if (target >= 0) {
			// For example, current 5 (centre child 1) settling on child 2 becomes 6. From position
			// 0 (centre child 0), child 1 gives 1. reload then rebuilds the neighbours around the
			// new centre.
			int moved = target - centerIndex();
			target = -1;
			if (moved != 0) {
				current += moved;
				reload();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// No posted turn outlives the view. autoFlow is kept, so reattaching resumes the timer.
		handler.removeCallbacks(flowTask);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoFlow) {
			handler.removeCallbacks(flowTask);
			handler.postDelayed(flowTask, timeSpan);
		}
	}
}
