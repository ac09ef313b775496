/*
 * Draws a horizontal progress bar on a canvas: a full-width background rectangle, then a progress
 * rectangle whose width is scaled by current over max. Geometry comes from the four-argument
 * constructor or from setLayoutParams. The no-argument constructor leaves it all at zero until
 * then.
 */
package com.dortera.cyjmpt.book;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ReaderProgressBar {

	private Paint mPaint;

	/**
	 * 背景颜色
	 */
	private int mBackgroundColor;

	/**
	 * 前景颜色
	 */
	private int mProgressColor;

	// 总数
	private float mMaxCount = 100;

	// 进度
	private float mCurrentCount = 0;

	private float width;

	private float height;

	private float left;

	private float top;

	public ReaderProgressBar(float left, float top, float width, float height) {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mBackgroundColor = 0xFFE6E6E3;
		mProgressColor = 0xFF12C1C2;
		this.width = width;
		this.height = height;
		this.left = left;
		this.top = top;
	}
	
	public ReaderProgressBar() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mBackgroundColor = 0xFFE6E6E3;
		mProgressColor = 0xFF12C1C2;
	}
	
	public void setProgressTheme(int progressTheme) {
		mBackgroundColor = 0xFFE6E6E3;
		mProgressColor  = 0xFF12C1C2;
	}

	public void setColor(int backgroundColor, int progressColor) {
		mBackgroundColor = backgroundColor;
		mProgressColor = progressColor;
	}

	public void setLayoutParams(float left, float top, float width, float height){
		this.width = width;
		this.height = height;
		this.left = left;
		this.top = top;
	}

	public void paint(Canvas canvas) {
		// 背景
		mPaint.setColor(mBackgroundColor);
		canvas.drawRect(left, top, left
				+ width, top + height, mPaint);
		// 前景
		mPaint.setColor(mProgressColor);
		// Example: width 200, max 100 and current 25 give a foreground right edge at left + 50.
		canvas.drawRect(left, top, left
				+ width * mCurrentCount / mMaxCount, top + height, mPaint);
	}

	public void setMaxCount(float max) {
		mMaxCount = max;
	}

	public void setCurrentCount(float current) {
		
		// Only values above the maximum are clamped, so 150 with max 100 becomes 100; values below
		// zero are kept as they are.
		mCurrentCount = current > mMaxCount ? mMaxCount : current;
	}

	public float getMaxCount() {
		return mMaxCount;
	}

	public float getCurrentCount() {
		return mCurrentCount;
	}

	public void clear() {

	}

}
