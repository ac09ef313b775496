/*
 * Carries an ARGB int under Parameter.FONT_COLOR, boxed to Integer when stored.
 */
package com.neusoft.html.elements.support.font;

import com.neusoft.html.context.Parameter;

/**
 * Text colour, ARGB.
 */
public class FontColor extends FontAttribute<Integer> {
	public FontColor(int color) {
		mKey = Parameter.FONT_COLOR;
		mValue = color;
	}
}
