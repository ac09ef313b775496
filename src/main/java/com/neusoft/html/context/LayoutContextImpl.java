/*
 * Serves as the root layout context, filled with a default for each listed parameter when it is
 * constructed. Values are kept in a TreeMap, which orders keys by their natural order, so
 * Parameter keys must be Comparable and non-null. Keys that were never put return null from
 * getParameter, and setParameter replaces any earlier value for the same key.
 */
package com.neusoft.html.context;

import com.neusoft.html.elements.support.attributes.PositionType;
import com.neusoft.html.elements.support.font.CommonFloatAttribute;
import com.neusoft.html.elements.support.font.FontAlign;
import com.neusoft.html.elements.support.font.FontAttribute;
import com.neusoft.html.elements.support.font.FontBackgroundColor;
import com.neusoft.html.elements.support.font.FontColor;
import com.neusoft.html.elements.support.font.FontDecoration;
import com.neusoft.html.elements.support.font.FontFamily;
import com.neusoft.html.elements.support.font.FontStyle;
import com.neusoft.html.elements.support.font.FontWeight;

import java.util.Map;
import java.util.TreeMap;

public class LayoutContextImpl implements LayoutContext
{
	private Map<Parameter, FontAttribute> mParamters = new TreeMap<Parameter, FontAttribute>();

	public LayoutContextImpl(){


		// The default layout area is 480 by 854, with a base font size and height of 24.
		this.mParamters.put(Parameter.LAYOUT_WIDTH, new CommonFloatAttribute(Parameter.LAYOUT_WIDTH, 480));
		this.mParamters.put(Parameter.LAYOUT_HEIGHT, new CommonFloatAttribute(Parameter.LAYOUT_HEIGHT, 854));
		this.mParamters.put(Parameter.BASE_FONT_SIZE, new CommonFloatAttribute(Parameter.BASE_FONT_SIZE, 24));
        this.mParamters.put(Parameter.BASE_FONT_HEIGHT, new CommonFloatAttribute(Parameter.BASE_FONT_HEIGHT, 24));
		// The base line height is 1.25 times the font height, while the relative font size and
		// line height start at 1.
		this.mParamters.put(Parameter.BASE_LINE_RELATIVE_HEIGHT,
				new CommonFloatAttribute(Parameter.BASE_LINE_RELATIVE_HEIGHT, 1.25f));
		this.mParamters.put(Parameter.FONT_RELATIVE_SIZE, new CommonFloatAttribute(Parameter.FONT_RELATIVE_SIZE, 1));
		this.mParamters.put(Parameter.LINE_RELATIVE_HEIGHT, new CommonFloatAttribute(Parameter.LINE_RELATIVE_HEIGHT, 1));


		// These are ARGB ints: 0xFF000000 is opaque black, and the background 0x00000000 is fully
		// transparent.
		this.mParamters.put(Parameter.FONT_COLOR, new FontColor(0xFF000000));
		this.mParamters.put(Parameter.EXTRAL_TITLE_COLOR, new FontColor(0xFF000000));
		this.mParamters.put(Parameter.FONT_BACKGROUND_COLOR, new FontBackgroundColor(0x00000000));
		this.mParamters.put(Parameter.FONT_FAMILY, new FontFamily("normal"));
		this.mParamters.put(Parameter.FONT_STYLE, new FontStyle(false));
		this.mParamters.put(Parameter.FONT_WEIGHT, new FontWeight(false));
		this.mParamters.put(Parameter.FONT_DECORATION, new FontDecoration(false));
		// The text indent defaults to 2 relative units, and the paragraph margin defaults to 0.
		this.mParamters.put(Parameter.TEXT_RELATIVE_INDENT, new CommonFloatAttribute(Parameter.TEXT_RELATIVE_INDENT, 2));
		this.mParamters.put(Parameter.TEXT_ALIGN, new FontAlign(PositionType.NORMAL));
		this.mParamters.put(Parameter.BASE_PARAGRAPH_MARGIN, new CommonFloatAttribute(Parameter.BASE_PARAGRAPH_MARGIN, 0));
	}
	

	@Override
	public FontAttribute getParameter(Parameter flag)
	{
		return this.mParamters.get(flag);
	}

	@Override
	public LayoutContext setParameter(Parameter key, FontAttribute value)
	{
		mParamters.put(key, value);
		return this;
	}

}
