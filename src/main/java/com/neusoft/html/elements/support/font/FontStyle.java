/*
 * Carries the italic flag under Parameter.FONT_STYLE; true means italic, boxed to Boolean.
 */
package com.neusoft.html.elements.support.font;

import com.neusoft.html.context.Parameter;

/**
 * Italic or not.
 */
public class FontStyle extends FontAttribute<Boolean> {
	public FontStyle(boolean italic) {
		mKey = Parameter.FONT_STYLE;
		mValue = italic;
	}
}
