/*
 * Handles the horizontal rule element, whose only layout effect is a forced page break. A rule
 * that is a direct child of body and has the class pageBreakBefore (any case) ends the current
 * page when the page being laid out has not yet reached it. Otherwise it draws nothing, has no
 * children and adds no meb length.
 */
package com.neusoft.html.elements.presentation;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.AbsHtmlElement;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

import java.util.List;

public class HtmlHr extends AbsHtmlElement {
	public static final String ELEMENT = "hr";
	
	public HtmlHr(Tag tag, String baseUri, Attributes attributes){
		super(tag, baseUri, attributes);
	}
	public HtmlHr(Tag tag, String baseUri){
		super(tag, baseUri);
	}
	@Override
	public boolean setLayoutInformation(MebPageEntry mebPageEntry,
			LayoutInfo parentInfo, LayoutContext context) {
		// Always succeeds, so layout proceeds without any block setup for the rule.
		return true;
	}
	@Override
	public void layoutStage1(MebPageEntry mebEntry,
			LayoutInfo parentLayoutInfo, LayoutStage viewerLayoutState,
			LayoutContext context) {
		// The page-break check applies only when the parent is HtmlBody and the class name matches
		// pageBreakBefore, ignoring case.
		if(parentNode instanceof HtmlBody){
			String className = getClassName();
			if(className != null && className.length() > 0){
				if(className.equalsIgnoreCase("pageBreakBefore")){
					int processedOffsetInChapter = mebEntry.getOffsetInChapter();
					boolean pageLayoutOrder = mebEntry.getLayoutOrder();
					// Forward layout: with mOffset 50, processed 40 ends the page before the rule,
					// while processed 50 or more does not. Backward layout: the page ends when
					// processed is past the rule's end offset.
					if(pageLayoutOrder){
						if (processedOffsetInChapter < mOffset){
							mebEntry.setIsPageLayoutOver(true);
						}
					}else{
						if (processedOffsetInChapter > mOffset + mContentLength){
							mebEntry.setIsPageLayoutOver(true);
						}
					}
				}
			}
		}
	}
	/**
	 * Stage 2 is empty because nothing is drawn for the rule.
	 */
	@Override
	public void layoutStage2(MebPageEntry mebPageEntry,
			LayoutInfo parentLayoutInfo, LayoutContext context) {}
	@Override
	public List<LayoutableNode> getChildrenToLayout() {
		return null;
	}
	@Override
	public List<LayoutableNode> getChildrenToDraw() {
		return null;
	}
	/**
	 * Zero, so the rule takes no meb content length.
	 */
	@Override
	public int getNodeMebLength() {
		return 0;
	}
}
