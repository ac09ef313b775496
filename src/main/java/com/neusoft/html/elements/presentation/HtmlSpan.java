/*
 * Handles a span element, which is inline. applyStyleAttributes derives font color, size, style,
 * weight, family and decoration for the span's text, caching the result in mLayoutContext. It
 * creates a StyleAttributeLayoutContext over the parent context only when a value actually
 * changes. setLayoutInformation turns a background color into an annotation on the span's chapter
 * range, and layoutStage1 only marks the stage as done.
 */
package com.neusoft.html.elements.presentation;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.context.Parameter;
import com.neusoft.html.context.StyleAttributeLayoutContext;
import com.neusoft.html.elements.AbsHtmlElement;
import com.neusoft.html.elements.support.attributes.AttributeHelper;
import com.neusoft.html.elements.support.font.FontAttribute;
import com.neusoft.html.elements.support.font.FontFamily;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.BlockContainer;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;
import com.neusoft.html.view.annotion.BackgroundColorAnnotation;

public class HtmlSpan extends AbsHtmlElement {
	public static final String ELEMENT = "span";

	public HtmlSpan(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}

	public HtmlSpan(Tag tag, String baseUri) {
		super(tag, baseUri);
	}

	@Override
	public LayoutContext applyStyleAttributes(LayoutContext context) {
		// Computed once; after the first call the cached context is returned no matter which
		// context is passed in.
		if (mLayoutContext == null) {
			LayoutContext tmpContext = context;
			String fontHeight = getFontSize();
			String color = getFontColor();
			getFontBackgroundColor();
			String fontStyle = getFontStyle();
			String fontWeight = getFontWeight();
			String fontFamily = getFontFamily();
			String underLine = getUnderLine();

			if (color != null) {
				// Each inherited value is read from the parent context, not tmpContext; each
				// parameter is set only once here, so the two give the same inherited value.
				FontAttribute c1 = context.getParameter(Parameter.FONT_COLOR);
				FontAttribute c2 = AttributeHelper.stringToColor(color, c1);
				// The same copy-on-first-change rule is used for every attribute, so a span whose
				// values all match its parent shares the parent's context object.
				if (c1 != c2 && tmpContext == context) {
					tmpContext = new StyleAttributeLayoutContext(context);
				}
				tmpContext.setParameter(Parameter.FONT_COLOR, c2);
			}

			if (fontHeight != null) {
				FontAttribute h1 = context
						.getParameter(Parameter.FONT_RELATIVE_SIZE);
				FontAttribute h2 = AttributeHelper.parseRelativeSize(fontHeight,
						h1);
				if (h1 != h2 && tmpContext == context) {
					tmpContext = new StyleAttributeLayoutContext(context);
				}
				tmpContext.setParameter(Parameter.FONT_RELATIVE_SIZE, h2);
			}

			if (fontStyle != null) {
				FontAttribute st1 = context.getParameter(Parameter.FONT_STYLE);
				FontAttribute st2 = AttributeHelper.parseFontStyle(fontStyle,
						st1);

				if (st2 != st1 && tmpContext == context) {
					tmpContext = new StyleAttributeLayoutContext(context);
				}
				tmpContext.setParameter(Parameter.FONT_STYLE, st2);
			}

			if (fontWeight != null) {
				FontAttribute we1 = context.getParameter(Parameter.FONT_WEIGHT);
				FontAttribute we2 = AttributeHelper.parseFontWeight(fontWeight,
						we1);
				if (we2 != we1 && tmpContext == context) {
					tmpContext = new StyleAttributeLayoutContext(context);
				}
				tmpContext.setParameter(Parameter.FONT_WEIGHT, we2);
			}

			if (fontFamily != null) {
				context.getParameter(Parameter.FONT_FAMILY);
				// A font family always creates a new FontFamily object, so it always forces a
				// separate context, with no comparison against the inherited family.
				if (tmpContext == context) {
					tmpContext = new StyleAttributeLayoutContext(context);
				}
				tmpContext.setParameter(Parameter.FONT_FAMILY, new FontFamily(
						fontFamily));
			}

			if (underLine != null) {
				FontAttribute un1 = context.getParameter(Parameter.FONT_DECORATION);
				FontAttribute un2 = AttributeHelper.parseUnderline(underLine, un1);
				if (un2 != un1 && tmpContext == context) {
					tmpContext = new StyleAttributeLayoutContext(context);
				}
				tmpContext.setParameter(Parameter.FONT_DECORATION, un2);
			}
			mLayoutContext = tmpContext;
		}
		return mLayoutContext;
	}

	@Override
	public boolean setLayoutInformation(MebPageEntry pageEntry,
			LayoutInfo layoutInfo, LayoutContext layoutContext) {
		if (super.setLayoutInformation(pageEntry, layoutInfo, layoutContext)) {
			String bgColor = getBackground();
			// A non-empty background becomes a color annotation from mOffset to mOffset +
			// mContentLength on the block container, with -1 passed to stringToColor as the
			// fallback.
			if (bgColor != null && bgColor.length() > 0) {
				BlockContainer c = layoutInfo.getBlockContainer();
				BackgroundColorAnnotation a = new BackgroundColorAnnotation(mOffset,
						mOffset + mContentLength,
						AttributeHelper.stringToColor(bgColor, -1));
				c.addSpanAnnotation(a);
			}
			return true;
		}
		return false;
	}

	@Override
	public void layoutStage1(MebPageEntry pageEntry, LayoutInfo layoutInfo,
			LayoutStage layoutStage, LayoutContext layoutContext) {
		// A span places no content of its own; marking STAGE1 only records that its stage-1 step
		// has run.
		layoutInfo.setLayoutStage(LayoutStage.STAGE1);
	}

	@Override
	public boolean isBlockLayoutNode() {
		return false;
	}

}
