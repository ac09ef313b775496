/*
 * Spins a view one full turn, 0 to 360 degrees, at a constant rate over the given duration,
 * pivoting on the view's centre. Calling cancel sets a flag that makes getTransformation report
 * the animation as finished, so the spin stops.
 */
package com.solnorix.mag;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class LoadingAnimation extends Animation{
	private int mDuration;
	private boolean mCancel;
	private int mPivotX;
	private int mPivotY;

	public LoadingAnimation(int duration){
		mDuration = duration;
	}

	public void initialize(int width, int height, int parentWidth, int parentHeight){
		super.initialize(width, height, parentWidth, parentHeight);
		// Re-clears the cancel flag whenever the animation is initialized. The pivot becomes the
		// view's centre, for example 16,16 for a 32 by 32 view.
		mCancel = false;
		mPivotX = width / 2;
		mPivotY = height / 2;
		setDuration(mDuration);
		setFillAfter(true);
		setInterpolator(new LinearInterpolator());
	}

	protected void applyTransformation(float interpolatedTime, Transformation transformation)
	{
		Matrix matrix = transformation.getMatrix();
		float rate = interpolatedTime * 360.0F;
		// A pivot of 0,0 rotates about the origin, which is the same as setRotate with no pivot.
		if ((this.mPivotX == 0.0F) && (this.mPivotY == 0.0F)){
			matrix.setRotate(rate);
		} else {
			matrix.setRotate(rate, this.mPivotX, this.mPivotY);
		}
	}

	public void cancel()
	{
		setStartTime(Long.MIN_VALUE);
		this.mCancel = true;
	}

	public boolean getTransformation(long currentTime, Transformation outTransformat)
	{
		// Returning false tells the view the animation has ended, so no further frames are
		// requested.
		if (this.mCancel) {
			return false;
		}
		return super.getTransformation(currentTime, outTransformat);
	}
}
