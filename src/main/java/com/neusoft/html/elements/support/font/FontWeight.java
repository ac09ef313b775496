/*
 * Carries the bold flag under Parameter.FONT_WEIGHT; true means bold, boxed to Boolean.
 */
package com.neusoft.html.elements.support.font;

import com.neusoft.html.context.Parameter;

/**
 * Bold or not.
 */
public class FontWeight extends FontAttribute<Boolean> {
	public FontWeight(boolean bold) {
		mKey = Parameter.FONT_WEIGHT;
		mValue = bold;
	}
}
