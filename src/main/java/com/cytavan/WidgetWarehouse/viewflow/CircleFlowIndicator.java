package com.cytavan.WidgetWarehouse.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播小圆点：MyViewFlow 的指示器，为 MyViewFlow 的每一张图画一个圆点，当前一张实心高亮
 */
public class CircleFlowIndicator extends View {
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private int count;
	private int current;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 3dp.
		radius = 3 * context.getResources().getDisplayMetrics().density;
		activePaint.setColor(Color.WHITE);
		inactivePaint.setColor(0x88FFFFFF);
	}

	/** 由 MyViewFlow 调用：圆点个数与当前一张 */
	void setPosition(int count, int current) {
		// Width depends only on count, so a new layout is needed only when count changes.
		boolean resize = count != this.count;
		this.count = count;
		this.current = current;
		if (resize)
			requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot takes four radii: its diameter plus an equal gap. Five dots of radius 6px need
		// 120px.
		int w = (int) (getPaddingLeft() + getPaddingRight() + count * radius * 4);
		// The extra 1px absorbs truncation of the float height.
		int h = (int) (getPaddingTop() + getPaddingBottom() + radius * 2 + 1);
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// This centres the row. For a width of 200 and five dots of radius 6: (200 - 120) / 2 + 12
		// = 52 for the first centre.
		float start = (getWidth() - count * radius * 4) / 2 + radius * 2;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++)
			canvas.drawCircle(start + i * radius * 4, cy, radius, i == current ? activePaint : inactivePaint);
	}
}
