/*
 * Represents the head element, which is kept out of layout entirely. setLayoutInformation returns
 * false, and the layout hooks for stage 1, line breaking, and child updates are empty. The element
 * reports no children, no layout info and no next node. Content length is pinned at zero in both
 * directions, so the head takes no chapter offset range. Style context, parent, tag and offset
 * handling forward to the base class.
 */
package com.neusoft.html.elements.presentation;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.AbsHtmlElement;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.layout.nodes.LineEntry;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

import java.util.List;

public class HtmlHead extends AbsHtmlElement {
	public static final String ELEMENT = "head";
	
	public HtmlHead(Tag tag, String baseUri, Attributes attributes){
		super(tag, baseUri, attributes);
	}
	public HtmlHead(Tag tag, String baseUri){
		super(tag, baseUri);
	}
	/**
	 * Returning false makes the base class's layout-information setup stop here for head.
	 */
	@Override
	public boolean setLayoutInformation(MebPageEntry mebPageEntry,
			LayoutInfo parentInfo, LayoutContext context) {
		return false;
	}
	@Override
	public void layoutStage1(MebPageEntry mebPageEntry,
			LayoutInfo parentLayoutInfo, LayoutStage viewerLayoutState,
			LayoutContext context) {}
	@Override
	public void lineBreaking(MebPageEntry mebPageEntry,
			LayoutInfo parentLayoutInfo, LayoutContext context,
			LayoutableNode sourceNode, LineEntry lineEntry,
			LayoutInfo lineEntryLayoutInfo, boolean walkIn) {}
	@Override
	public void setChildLayoutInformation(MebPageEntry mebPageEntry,
			LayoutInfo parentLayoutInfo, LayoutContext context,
			LayoutableNode childNode, LayoutInfo childLayoutInfo,
			boolean isVerticalLayout) {}
	@Override
	public void updateFromLayoutedChild(MebPageEntry mebPageEntry,
			LayoutInfo parentLayoutInfo, LayoutContext context,
			LayoutableNode nodeChild, LayoutInfo childLayoutInfo) {}
	/**
	 * Incoming layout info is discarded, so getLayoutInfo always returns null.
	 */
	@Override
	public void setLayoutInfo(LayoutInfo layoutInfo){}
	@Override
	public LayoutInfo getLayoutInfo() {
		return null;
	}
	@Override
	public LayoutableNode getNextNode(int mebOffset) {
		return null;
	}
	/**
	 * Reported as a block even though it lays nothing out.
	 */
	@Override
	public boolean isBlockLayoutNode() {
		return true;
	}
	@Override
	public LayoutContext applyStyleAttributes(LayoutContext context) {
		return super.applyStyleAttributes(context);
	}
	@Override
	public LayoutableNode getParentLayoutNode() {
		return super.getParentLayoutNode();
	}
	@Override
	public LayoutContext getLayoutContext() {
		return super.getLayoutContext();
	}
	/**
	 * No children are offered for layout or drawing, so the head's subtree is never visited
	 * through these lists.
	 */
	@Override
	public List<LayoutableNode> getChildrenToLayout() {
		return null;
	}
	@Override
	public List<LayoutableNode> getChildrenToDraw() {
		return null;
	}
	/**
	 * Always zero, whatever was computed, so head covers no chapter offsets.
	 */
	@Override
	public int getContentLength() {
		return 0;
	}
	/**
	 * The argument is ignored and zero is stored, which keeps the field in line with
	 * getContentLength.
	 */
	@Override
	public void setContentLength(int contentLength) {
		mContentLength = 0;
	}
	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
	}
	@Override
	public Object getTag() {
		return super.getTag();
	}
	@Override
	public void setOffset(int offset) {
		super.setOffset(offset);
	}
	@Override
	public int getOffset() {
		return super.getOffset();
	}
}
