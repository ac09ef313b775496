/*
 * Paints one filled rectangle whose edges and colour are fixed at construction, in absolute
 * coordinates.
 */
package com.neusoft.html.elements.support.graphic;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Fills a rectangle given by its absolute edges with a colour.
 */
public class BackgroundColorObject implements GraphicsObject {
	private final float mLeft, mTop, mRight, mBottom;
	private final Paint mPaint = new Paint();

	public BackgroundColorObject(float left, float top, float right, float bottom, int color) {
		mLeft = left;
		mTop = top;
		mRight = right;
		mBottom = bottom;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(color);
	}

	/**
	 * x and y are ignored: the rectangle lands where it was built, whatever position the node
	 * passes in.
	 */
	@Override
	public void paint(float x, float y, Canvas canvas) {
		canvas.drawRect(mLeft, mTop, mRight, mBottom, mPaint);
	}

	@Override
	public void clear() {
	}
}
