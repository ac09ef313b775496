/*
 * Shows a loading spinner made of two stacked, centred ImageViews: an outer circle image and an
 * inner image. The outer view is loaded from "circle.png", and the inner view gets no bitmap here.
 * Sizes are set only once the layout is attached to a window. start spins only the circle with a
 * LoadingAnimation that repeats forever, and stop cancels that animation.
 */
package com.solnorix.mag;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.ireader.utils.ImageEngine;

public class LoadingFrameLayout extends FrameLayout{
	/**
	 * Milliseconds per full turn of the circle.
	 */
	private static final int DURATION = 1200;
	private Context mContext;
	private ImageView mCenterImage;
	private ImageView mCircleImage;
	private LoadingAnimation mAnimation ;

	public LoadingFrameLayout(Context context) {
		super(context);
		mContext=context;
		initView();
	}

	public LoadingFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		initView();
	}

	private void initView() {
		mAnimation = new LoadingAnimation(DURATION) ;
		mCircleImage=new ImageView(mContext);
		mCenterImage=new ImageView(mContext);

		setImageResource(mCircleImage,"circle.png");
		this.addView(mCircleImage);
		this.addView(mCenterImage);

	}

	private void setImageResource(ImageView view, String source){
		Bitmap bmp = ImageEngine.initMap(mContext, source);
		view.setImageBitmap(bmp);
	}

	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Sizes are raw pixels. The circle is 32 by 32, and the centre image is 70 percent of
		// that, (int)22.4 = 22 pixels square.
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(32, 32);
		flp.gravity=Gravity.CENTER;
		this.mCircleImage.setLayoutParams(flp);

		int mGifWidth = 32;
		int mGifHeight = 32;
		flp = new FrameLayout.LayoutParams((int)(mGifWidth * 0.7D), (int)(mGifHeight * 0.7D));
		flp.gravity=Gravity.CENTER;
		this.mCenterImage.setLayoutParams(flp);
	}

	/**
	 * Only the circle rotates; the centre image stays still.
	 */
	public void start()
	{
		if (this.mAnimation != null) {
			this.mAnimation.setRepeatMode(-1);
			this.mAnimation.setRepeatCount(Animation.INFINITE);
			this.mCircleImage.startAnimation(this.mAnimation);
		}
	}

	public void stop(){
		if (this.mAnimation != null){
			this.mAnimation.cancel();
		}
	}
}
