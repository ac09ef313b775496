/*
 * Carries a family name under Parameter.FONT_FAMILY, stored exactly as given, null included.
 */
package com.neusoft.html.elements.support.font;

import com.neusoft.html.context.Parameter;

/**
 * Font family name.
 */
public class FontFamily extends FontAttribute<String> {
	public FontFamily(String family) {
		mKey = Parameter.FONT_FAMILY;
		mValue = family;
	}
}
