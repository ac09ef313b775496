package com.neusoft.html.elements.support.font;

import com.neusoft.html.context.Parameter;

/**
 * One style value of a layout context, under the parameter it sets.
 */
public abstract class FontAttribute<T> {
	protected Parameter mKey;
	protected T mValue;

	public Parameter getKey() {
		return mKey;
	}

	public T getValue() {
		return mValue;
	}

	public void setValue(T value) {
		mValue = value;
	}
}
