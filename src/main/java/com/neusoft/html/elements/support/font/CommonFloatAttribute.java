/*
 * Wraps a float as a font attribute, with or without a Parameter key; getFloatValue casts the
 * stored value back to Float and unboxes it.
 */
package com.neusoft.html.elements.support.font;

import com.neusoft.html.context.Parameter;

public class CommonFloatAttribute extends FontAttribute {
    public CommonFloatAttribute(float value) {
        mValue = value;
    }

    public CommonFloatAttribute(Parameter tag, float value) {
        mKey = tag;
        mValue = value;
    }

    public float getFloatValue() {
        return (Float) mValue;
    }
}
