/*
 * Lays out a p element as a block. setLayoutInformation applies the paragraph's margin and
 * background to its block container. applyStyleAttributes builds, once, the text indent, alignment
 * and line height that the paragraph's content inherits. Style values are written into a new
 * StyleAttributeLayoutContext wrapped around the parent context only once a parsed value differs
 * from the inherited one.
 */
package com.neusoft.html.elements.presentation;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.context.Parameter;
import com.neusoft.html.context.StyleAttributeLayoutContext;
import com.neusoft.html.elements.AbsHtmlElement;
import com.neusoft.html.elements.support.attributes.AttributeHelper;
import com.neusoft.html.elements.support.attributes.Margin;
import com.neusoft.html.elements.support.font.FontAttribute;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.nodes.BlockContainer;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

public class HtmlP extends AbsHtmlElement {
	public static final String ELEMENT = "p";

	public HtmlP(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}

	public HtmlP(Tag tag, String baseUri) {
		super(tag, baseUri);
	}

	@Override
	public boolean setLayoutInformation(MebPageEntry pageEntry,
			LayoutInfo layoutInfo, LayoutContext layoutContext) {
		// Margin and background are applied only when the base class accepts the layout
		// information.
		if (super.setLayoutInformation(pageEntry, layoutInfo, layoutContext)) {
			BlockContainer blockContainer = layoutInfo.getBlockContainer();
			LayoutInfo pageInfo = blockContainer.getLayoutInfo();
			String margin = getMargin();
			if (margin != null) {
				// Margins are parsed relative to the base font height of the context, so relative
				// margin values scale with the text. Both the container and its layout info get
				// the same four values.
				Float fontSize = (Float) layoutContext.getParameter(
						Parameter.BASE_FONT_HEIGHT).getValue();
				Margin v = AttributeHelper.parseMargin(margin, fontSize);
				if (v != null) {
					blockContainer.setMargin(v);
					pageInfo.setMargin(v.left, v.top, v.right, v.bottom);
				}
			}

			blockContainer.setBackground(getBackground());

			return true;
		}
		return false;
	}

	@Override
	public LayoutContext applyStyleAttributes(LayoutContext context) {
		// The context is computed on the first call and cached in mLayoutContext, so later calls
		// ignore their argument and return the cached one.
		if (mLayoutContext == null) {
			LayoutContext tmpContext = context;
			String indent = getTextIndent();
			String align = getTextAlign();
			String lineHeight = getLineHeight();
			getFontBackgroundColor();

			if (indent != null) {
				FontAttribute f1 = tmpContext
						.getParameter(Parameter.TEXT_RELATIVE_INDENT);
				FontAttribute f2 = AttributeHelper
						.parseTextIndent(indent, f1);
				// A new context is created only when parsing returned a different object than the
				// inherited one. When the object is the same, the value is set on whichever
				// context is current, which may still be the caller's.
				if (f2 != f1 && tmpContext == context) {
					tmpContext = new StyleAttributeLayoutContext(context);
				}
				tmpContext.setParameter(Parameter.TEXT_RELATIVE_INDENT, f2);
			}

			if (align != null) {
				FontAttribute f1 = tmpContext.getParameter(Parameter.TEXT_ALIGN);
				FontAttribute f2 = AttributeHelper.parseTextAlign(align, f1);
				if (f1 != f2 && tmpContext == context) {
					tmpContext = new StyleAttributeLayoutContext(context);
				}
				tmpContext.setParameter(Parameter.TEXT_ALIGN, f2);
			}

			if (lineHeight != null) {
				FontAttribute f1 = tmpContext.getParameter(Parameter.LINE_RELATIVE_HEIGHT);
				FontAttribute f2 = AttributeHelper.parseRelativeSize(lineHeight, f1);
				if (f1 != f2 && tmpContext == context) {
					tmpContext = new StyleAttributeLayoutContext(context);
				}
				tmpContext.setParameter(Parameter.LINE_RELATIVE_HEIGHT, f2);
			}

			mLayoutContext = tmpContext;
		}
		return mLayoutContext;
	}

}
