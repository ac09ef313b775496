/*
 * A font attribute keyed to BASE_FONT_SIZE that holds a float, read back through getFloatValue.
 */
package com.neusoft.html.elements.support.font;

import com.neusoft.html.context.Parameter;

public class FontSize extends FontAttribute {
    public FontSize(float value) {
        mKey = Parameter.BASE_FONT_SIZE;
        mValue = value;
    }

    public float getFloatValue() {
        return (Float) mValue;
    }
}
