/*
 * Layers overrides on top of a parent context. Lookups check this map first and otherwise ask the
 * parent, so a chain of these contexts inherits from the root.
 */
package com.neusoft.html.context;

import com.neusoft.html.elements.support.font.FontAttribute;

import java.util.Map;
import java.util.TreeMap;

public class StyleAttributeLayoutContext implements LayoutContext
{
	private LayoutContext parentLayoutContext;
	private Map<Parameter, FontAttribute> mParamters;

	/**
	 * The parent must not be null, or looking up any key not set here throws NullPointerException.
	 */
	public StyleAttributeLayoutContext(LayoutContext parentLayoutContext){
		this.parentLayoutContext = parentLayoutContext;
		this.mParamters = new TreeMap<Parameter, FontAttribute>();
	}

	@Override
	public FontAttribute getParameter(Parameter flag) {
		FontAttribute fontAttribute =  mParamters.get(flag);
		// A key stored with a null value also falls through to the parent.
		return fontAttribute == null?parentLayoutContext.getParameter(flag):fontAttribute;
	}

	@Override
	public LayoutContext setParameter(Parameter key, FontAttribute value) {
		 mParamters.put(key, value);
		 return this;
	}

}
