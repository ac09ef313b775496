package com.dortera.cyjmpt.book;

import android.graphics.Canvas;

/**
 * Bottom strip of a reader page showing battery, time and the page's share of the book. paint
 * draws it onto the page canvas.
 */
public interface FooterArea {
	
	/** 设置电量百分比*/
	public void setPercent(String s);
	/** 设置当前系统时间到底部显示区域 */
	public void setTime(String time);
	/**
	 * 设置是否使能
	 * @param enabled
	 */
	public void setEnable(boolean enabled);
	
	/**
	 * 设置当前电量格数
	 * @param level
	 */
	public void setBatteryLevel(int level);
	
	/**
	 * 设置当前页占全书的百分比
	 * @param share
	 */
	public void setShare(String share);
	/**
	 * 设置当前主题
	 * @param mTheme
	 */
	public void setTheme(int mTheme,int mFontColor);

	public void paint(Canvas canvas, boolean isPages);

	/** 设置控件布局 */
	public void setLayoutScale(int footer_area_height, int preference_bar_padding, float mPageWidth, float mPageHeight,
			float scaleHeight, float mFontScaleWidth);
	/**获取footer区域高度*/
	public int getHeight();
	/**获取footer区域宽度*/
	public int getWidth();
	
	
	void clear();
}
