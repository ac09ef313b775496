/*
 * Carries the underline flag under Parameter.FONT_DECORATION; true means underlined, boxed to
 * Boolean.
 */
package com.neusoft.html.elements.support.font;

import com.neusoft.html.context.Parameter;

/**
 * Underlined or not.
 */
public class FontDecoration extends FontAttribute<Boolean> {
	public FontDecoration(boolean underline) {
		mKey = Parameter.FONT_DECORATION;
		mValue = underline;
	}
}
