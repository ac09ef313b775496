package com.neusoft.html.elements.support.border;

import com.neusoft.html.Resource;
import com.neusoft.html.context.BorderStyle;

/**
 * One side of a border: style, colour and width, and where it is drawn once laid out. Without
 * a colour of its own it takes the extra title's colour.
 */
public class SingleBorder {
	private BorderStyle style = BorderStyle.NONE;
	private int color;
	private int width;
	private final boolean useDefaultColor;
	public float startX, startY, endX, endY;

	public SingleBorder(boolean useDefaultColor) {
		this.useDefaultColor = useDefaultColor;
	}

	public void setUp(BorderStyle style, int color, int width) {
		setStyle(style);
		this.color = color;
		this.width = width;
	}

	public void setStyle(BorderStyle style) {
		this.style = style == null ? BorderStyle.NONE : style;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getColor() {
		return useDefaultColor ? Resource.getColor("color_extral_title") : color;
	}

	public BorderStyle getStyle() {
		return style;
	}

	public int getWidth() {
		return width;
	}

	public void setLayoutParams(float startX, float startY, float endX, float endY) {
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
	}
}
