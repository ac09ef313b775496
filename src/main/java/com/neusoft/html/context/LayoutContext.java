/*
 * Reads and writes layout parameters by key; setParameter returns the context so calls can chain.
 */
package com.neusoft.html.context;

import com.neusoft.html.elements.support.font.FontAttribute;

public interface LayoutContext
{
	/**
	 * 得到一个布局参数
	 */
	public FontAttribute getParameter(Parameter flag);

	/**
	 * 设置一个布局参数
	 */
	public LayoutContext setParameter(Parameter key, FontAttribute value);

}
