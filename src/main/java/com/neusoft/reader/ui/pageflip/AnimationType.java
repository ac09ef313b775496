package com.neusoft.reader.ui.pageflip;

/**
 * 动画效果
 */
public enum AnimationType {
	/**
	 * ANIM_NONE switches pages at once, with no intermediate frames.
	 */
	ANIM_NONE,   //无
	ANIM_SIMULATE,  //模拟
	ANIM_SLIDE,  //滑动
	ANIM_TRANSLAT //线性
}
