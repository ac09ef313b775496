/*
 * Custom view that draws a round theme swatch. On each draw it recomputes its geometry from the
 * current size, fills a circle with the theme colour and strokes a ring over its edge, in one
 * colour when checked and another when not. setChecked requests a redraw; setTheme changes state
 * without one, so the new value shows on the next draw.
 */
package com.dortera.cyjmpt.book;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ThemeItem extends View {

	private Paint mPaint;
	private static final int STROKE_CHECKED_COLOR = 0xff12bfc2;
	private static final int STROKE_UNCHECKED_COLOR = 0xff1a1918;
	private int mTheme;
	private boolean mIsChecked = true;

	private int mThemeColor ;
	private float mStrokeWidth;//圆的边框宽
	private float mHalfStrokeWidth;//边框宽度的一半
	private float mWidth;
	private float mHeight;

	private float mCenterX;
	private float mCenterY;

	private float mRadiusLength ;//半径

	public ThemeItem(Context context) {
		super(context);
		mThemeColor=0xffffffff;
		mStrokeWidth = 4;
		mHalfStrokeWidth = 2;
		mCenterX = 0;
		mCenterY = 0;
		mRadiusLength = 0;
		initView();
	}

	public ThemeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mThemeColor=0xffffffff;
		mStrokeWidth = 4;
		mHalfStrokeWidth = 2;
		mCenterX = 0;
		mCenterY = 0;
		mRadiusLength = 0;
		initView();
	}

	private void initView() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
	}

	@Override
	public void onDraw(Canvas canvas) {
		setDrawParams();
		drawThemeBackground(canvas);
		drawChecked(canvas);
	}

	private void setDrawParams() {

		mWidth = getWidth();
		mHeight = getHeight();
		// The radius is half the smaller side and the stroke is a ninth of it. Circles are drawn
		// at the radius minus half the stroke so the ring stays inside the view. Example: a 90 by
		// 120 view gives radius 45, stroke 5 and drawn radius 42.5, so the ring's outer edge
		// reaches 45.
		mRadiusLength = mHeight > mWidth ? mWidth / 2 : mHeight / 2;

		mStrokeWidth = mRadiusLength / 9;
		mCenterX = mWidth / 2;
		mCenterY = mHeight / 2;

		mHalfStrokeWidth = mStrokeWidth / 2;
	}

	/**
	 * 画内圈圆
	 * */
	private void drawThemeBackground(Canvas canvas) {
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mThemeColor);
		canvas.drawCircle(mCenterX, mCenterY, mRadiusLength - mHalfStrokeWidth, mPaint);
	}

	/**
	 * 画选中状态边框
	 * */
	private void drawChecked(Canvas canvas) {
		if (mIsChecked) {
			//画空心圆
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(STROKE_CHECKED_COLOR);
			mPaint.setStrokeWidth(mStrokeWidth);
			canvas.drawCircle(mCenterX, mCenterY, mRadiusLength- mHalfStrokeWidth, mPaint);
		} else {
			//画灰色空心框
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(STROKE_UNCHECKED_COLOR);
			mPaint.setStrokeWidth(mStrokeWidth);
			canvas.drawCircle(mCenterX, mCenterY, mRadiusLength- mHalfStrokeWidth, mPaint);
		}


	}

	public void setChecked(boolean checked) {
		mIsChecked = checked;
		postInvalidate();//线程安全版本的实现
	}

	public boolean isChecked() {
		return mIsChecked;
	}

	public void setTheme(int theme) {
		mTheme = theme;
		mThemeColor = 0xFFF9F4F0;
	}

	public int getTheme() {
		return mTheme;
	}

}
