/*
 * Builds a synthetic title block from a plain string, styled by a style string from Resource
 * instead of document markup. Style attributes turn into a derived layout context that is computed
 * once and cached. setLayoutInformation adds margin, background and an extra bottom border to the
 * block container the parent info points to. The border uses the title's font colour or a default.
 */
package com.neusoft.html.elements.presentation;

import com.neusoft.html.Resource;
import com.neusoft.html.context.BorderStyle;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.context.Parameter;
import com.neusoft.html.context.StyleAttributeLayoutContext;
import com.neusoft.html.elements.AbsHtmlElement;
import com.neusoft.html.elements.support.attributes.AttributeHelper;
import com.neusoft.html.elements.support.attributes.Margin;
import com.neusoft.html.elements.support.border.SingleBorder;
import com.neusoft.html.elements.support.font.FontAttribute;
import com.neusoft.html.elements.support.font.FontFamily;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.nodes.BlockContainer;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.nodes.Node;

public class HtmlExtralTitle extends AbsHtmlElement {
	public final static String ELEMENT = "extraltitle";
	
	/**
	 * The style string is stored as the style attribute and parsed into mStyleMap, so the style
	 * getters used below can read it. The title text becomes the only child.
	 */
	public HtmlExtralTitle(String extralTitle){
		super(null, "", new Attributes());
		String style = Resource.getExtralTitleStyle();
		attr("style", style);
		this.mStyleMap = AttributeHelper.parseStyle(attr("style"));
		HtmlTextNode text = new HtmlTextNode(extralTitle, "");
		this.addChildren(new Node[]{text});
	}
	@Override
	public boolean setLayoutInformation(MebPageEntry mebPageEntry,
			LayoutInfo parentInfo, LayoutContext context) {
		if(super.setLayoutInformation(mebPageEntry, parentInfo, context)){
			BlockContainer blockContainer = (BlockContainer) parentInfo.getBlockContainer();
			LayoutInfo lastLayoutInfo = blockContainer.getLayoutInfo();
			// set margin
			String margin = getMargin();
			// The margin is parsed relative to BASE_FONT_HEIGHT from the context. An unparseable
			// margin (null result) leaves the container's margin untouched.
			if(margin != null){
				FontAttribute<Float> fontSize = context.getParameter(Parameter.BASE_FONT_HEIGHT);
				Margin parseMargin = AttributeHelper.parseMargin(margin, fontSize.getValue());
				if(parseMargin != null){
					blockContainer.setMargin(parseMargin);
					lastLayoutInfo.setMargin(parseMargin.left, parseMargin.top, parseMargin.right, parseMargin.bottom);
				}
			}
			
			// The extra bottom border is set on the container whether or not a font colour is
			// present.
			blockContainer.setBackground(getBackground());
			SingleBorder extralBottomBorder = createExtralBottomBorder();
			blockContainer.setExtralBottomBorder(extralBottomBorder);
			return true;
		}
		return false;
	}
	private SingleBorder createExtralBottomBorder(){
		String fontColor = getFontColor();
		int width = Resource.getExtralTitleLineWidth();
		SingleBorder exBorder;
		// A non-empty font colour gives a solid line in that colour, with the given fallback value
		// if the colour does not parse. Otherwise the border is built with the true flag and given
		// only the solid style and the Resource width.
		if(fontColor != null && fontColor.length() > 0){
			// set given color
			exBorder = new SingleBorder(false);
			exBorder.setUp(BorderStyle.SOLID, AttributeHelper.stringToColor(fontColor, 0xff000000), width);
		}else {
			// no color given
			exBorder = new SingleBorder(true);
			exBorder.setStyle(BorderStyle.SOLID);
			exBorder.setWidth(width);
		}
		return exBorder;
	}
	@Override
	public int caculateNodeLenght(int startOffset, int startMebOffset, boolean walkIn) {
		// force this node to be at start of block layout node
		return super.caculateNodeLenght(startOffset, startMebOffset, true);
	}
	
	@Override
	public LayoutContext applyStyleAttributes(LayoutContext context) {
		// Computed only on the first call. Later calls return the cached context even if a
		// different context is passed.
		if(mLayoutContext == null){
			final String textIndent = getTextIndent();
			final String textAlign = getTextAlign();
			final String lineHeight = getLineHeight();
			final String fontSize = getFontSize();
			final String fontColor = getFontColor();
			final String fontStyle = getFontStyle();
			final String fontWeight = getFontWeight();
			final String fontFamily = getFontFamily();
			LayoutContext newContext = context;
			
			// textIndent
			if(textIndent != null){
				FontAttribute<?> indent = context.getParameter(Parameter.TEXT_RELATIVE_INDENT);
				FontAttribute<Float> newIndent = AttributeHelper.parseTextIndent(textIndent, (FontAttribute<Float>) indent);
				if(newIndent != indent){
					if(newContext == context){
						newContext = new StyleAttributeLayoutContext(context);
					}
				}
				newContext.setParameter(Parameter.TEXT_RELATIVE_INDENT, newIndent);
			}
			
			// textAlign
			if(textAlign != null){
				FontAttribute<?> align = newContext.getParameter(Parameter.TEXT_ALIGN);
				FontAttribute<Integer> newAlign = AttributeHelper.parseTextAlign(textAlign, (FontAttribute<Integer>) align);
				if(newAlign != align){
					if(newContext == context){
						newContext = new StyleAttributeLayoutContext(context);
					}
				}
				newContext.setParameter(Parameter.TEXT_ALIGN, newAlign);
			}
			
			// lineheight
			if(lineHeight != null){
				FontAttribute<?> oldLineHeight = newContext.getParameter(Parameter.LINE_RELATIVE_HEIGHT);
				FontAttribute<Float> newLineHeight = AttributeHelper.parseRelativeSize(lineHeight, (FontAttribute<Float>) oldLineHeight);
				if(oldLineHeight != newLineHeight){
					if(newContext == context){
						newContext = new StyleAttributeLayoutContext(context);
					}
				}
				newContext.setParameter(Parameter.LINE_RELATIVE_HEIGHT, newLineHeight);
			}
			
			// color
			if(fontColor != null){
				FontAttribute<?> color = context.getParameter(Parameter.FONT_COLOR);
				FontAttribute<Integer> newColor = AttributeHelper.stringToColor(fontColor, (FontAttribute<Integer>) color);
				if(newColor != color){
					if(newContext == context){
						newContext = new StyleAttributeLayoutContext(context);
					}
				}
				newContext.setParameter(Parameter.FONT_COLOR, newColor);
			}else{
				if(newContext == context){
					newContext = new StyleAttributeLayoutContext(context);
				}
				newContext.setParameter(Parameter.FONT_COLOR, 
						context.getParameter(Parameter.EXTRAL_TITLE_COLOR));
			}
			
			// font size
			if(fontSize != null){
				FontAttribute<?> size = context.getParameter(Parameter.FONT_RELATIVE_SIZE);
				FontAttribute<Float> newSize = AttributeHelper.parseRelativeSize(fontSize, (FontAttribute<Float>) size);
				if(newSize != size){
					if(newContext == context){
						newContext = new StyleAttributeLayoutContext(context);
					}
				}
				newContext.setParameter(Parameter.FONT_RELATIVE_SIZE, newSize);
			}
			
			// font style
			if(fontStyle != null){
				FontAttribute<?> style = context.getParameter(Parameter.FONT_STYLE);
				FontAttribute<Integer> newStyle = AttributeHelper.parseFontStyle(fontStyle, (FontAttribute<Integer>) style);
				if(newStyle != style){
					if(newContext == context){
						newContext = new StyleAttributeLayoutContext(context);
					}
				}
				newContext.setParameter(Parameter.FONT_STYLE, newStyle);
			}
			
			// font weight
			if(fontWeight != null){
				FontAttribute<?> weight = context.getParameter(Parameter.FONT_WEIGHT);
				FontAttribute<Integer> newWeight = AttributeHelper.parseFontWeight(fontWeight, (FontAttribute<Integer>) weight);
				if(newWeight != weight){
					if(newContext == context){
						newContext = new StyleAttributeLayoutContext(context);
					}
				}
				newContext.setParameter(Parameter.FONT_WEIGHT, newWeight);
			}
			
			// font family
			if(fontFamily != null){
				context.getParameter(Parameter.FONT_FAMILY);
				// A font family is always wrapped in a new FontFamily object, so it always forces
				// the derived context.
				FontFamily newFamily = new FontFamily(fontFamily);
				if(newContext == context){
					newContext = new StyleAttributeLayoutContext(context);
				}
				newContext.setParameter(Parameter.FONT_FAMILY, newFamily);
			}
			mLayoutContext = newContext;
		}
		return mLayoutContext;
	}
	@Override
	public boolean isBlockLayoutNode() {
		return true;
	}
}
