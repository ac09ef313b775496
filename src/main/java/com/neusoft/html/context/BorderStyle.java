package com.neusoft.html.context;

/**
 * Each line of the note below describes the constant in the same position, starting with NONE.
 */
public enum BorderStyle {
	NONE, DOTTED, DASHED, SOLID, DOUBLE, GROOVE, RIDGE, INSET, OUTSET, IMG, ROUND
	/*
	 * 不显示（与 "hidden" 相同）
	 * 点线
	 * 虚线
	 * 实线
	 * 双线（双线的宽度等于 "border-width" 的值）
	 * 3D Groove 边框。其效果取决于 "border-color" 的值
	 * 3D Ridge 边框。其效果取决于 "border-color" 的值
	 * 3D Inset 边框。其效果取决于 "border-color" 的值
	 * 3D Outset 边框。其效果取决于 "border-color" 的值
	 * 根据border-image的设定绘制图片为边框。
	 * 圆角为边框。
	 */

}
