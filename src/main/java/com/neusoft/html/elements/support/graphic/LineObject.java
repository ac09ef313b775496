/*
 * Strokes one border side, reading the side's style, width, colour and end points at each paint,
 * so layout changes to the SingleBorder show without a new object; the x and y passed in are
 * ignored.
 */
package com.neusoft.html.elements.support.graphic;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.neusoft.html.context.BorderStyle;
import com.neusoft.html.elements.support.border.SingleBorder;

/**
 * Draws a border side as a line between its laid-out ends, in its width, colour and style.
 */
public class LineObject implements GraphicsObject {
	private final SingleBorder mBorder;
	private final Paint mPaint = new Paint();

	public LineObject(SingleBorder border) {
		mBorder = border;
	}

	@Override
	public void paint(float x, float y, Canvas canvas) {
		// A NONE style, or a width of zero or less, draws nothing.
		if (mBorder.getStyle() == BorderStyle.NONE || mBorder.getWidth() <= 0) {
			return;
		}
		mPaint.setColor(mBorder.getColor());
		mPaint.setStrokeWidth(mBorder.getWidth());
		mPaint.setStyle(Paint.Style.STROKE);
		float w = mBorder.getWidth();
		// Dash lengths scale with the width: at width 2, DASHED gives 6 on and 4 off, DOTTED gives
		// 2 on and 2 off.
		if (mBorder.getStyle() == BorderStyle.DASHED) {
			mPaint.setPathEffect(new DashPathEffect(new float[]{3 * w, 2 * w}, 0));
		} else if (mBorder.getStyle() == BorderStyle.DOTTED) {
			mPaint.setPathEffect(new DashPathEffect(new float[]{w, w}, 0));
		} else {
			// The paint is reused across calls, so a solid style must drop any dash effect left by
			// an earlier paint.
			mPaint.setPathEffect(null);
		}
		canvas.drawLine(mBorder.startX, mBorder.startY, mBorder.endX, mBorder.endY, mPaint);
	}

	@Override
	public void clear() {
	}
}
