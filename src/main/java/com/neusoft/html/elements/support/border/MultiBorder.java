package com.neusoft.html.elements.support.border;

import com.neusoft.html.context.BorderStyle;

/**
 * The four sides of a box's border and, once laid out, the box's edges.
 */
public class MultiBorder {
	public float mLeft, mTop, mRight, mBottom;
	public SingleBorder mLeftBorder = new SingleBorder(false);
	public SingleBorder mTopBorder = new SingleBorder(false);
	public SingleBorder mRightBorder = new SingleBorder(false);
	public SingleBorder mBottomBorder = new SingleBorder(false);

	public MultiBorder() {
	}

	/** The same style, colour and width on every side. */
	public MultiBorder(BorderStyle style, int color, int width) {
		mLeftBorder.setUp(style, color, width);
		mTopBorder.setUp(style, color, width);
		mRightBorder.setUp(style, color, width);
		mBottomBorder.setUp(style, color, width);
	}

	public SingleBorder getLeftBorder() {
		return mLeftBorder;
	}

	public SingleBorder getTopBorder() {
		return mTopBorder;
	}

	public SingleBorder getRightBorder() {
		return mRightBorder;
	}

	public SingleBorder getBottomBorder() {
		return mBottomBorder;
	}

	public void setLayoutParams(float left, float top, float right, float bottom) {
		mLeft = left;
		mTop = top;
		mRight = right;
		mBottom = bottom;
	}
}
