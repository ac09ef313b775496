/*
 * Carries an ARGB int under Parameter.FONT_BACKGROUND_COLOR, boxed to Integer when stored.
 */
package com.neusoft.html.elements.support.font;

import com.neusoft.html.context.Parameter;

/**
 * Text background colour, ARGB.
 */
public class FontBackgroundColor extends FontAttribute<Integer> {
	public FontBackgroundColor(int color) {
		mKey = Parameter.FONT_BACKGROUND_COLOR;
		mValue = color;
	}
}
