/*
 * Carries a PositionType under Parameter.TEXT_ALIGN, so a layout context reads alignment like any
 * other style value.
 */
package com.neusoft.html.elements.support.font;

import com.neusoft.html.context.Parameter;
import com.neusoft.html.elements.support.attributes.PositionType;

/**
 * Text alignment.
 */
public class FontAlign extends FontAttribute<PositionType> {
	public FontAlign(PositionType align) {
		mKey = Parameter.TEXT_ALIGN;
		mValue = align;
	}
}
