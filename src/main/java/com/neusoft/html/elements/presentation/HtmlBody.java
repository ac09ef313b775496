/*
 * Represents the body element as a pass-through container in the layout tree. setLayoutInformation
 * always succeeds without calling the superclass, so body contributes no block settings of its
 * own. The layout hooks for stage 1, line breaking, and child updates are empty. The remaining
 * overrides forward to AbsHtmlElement, so children, style and tag handling follow the base
 * behaviour.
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

public class HtmlBody extends AbsHtmlElement {
	public static final String ELEMENT = "body";
	
	public HtmlBody(Tag tag, String baseUri, Attributes attributes){
		super(tag, baseUri, attributes);
	}
	public HtmlBody(Tag tag, String baseUri){
		super(tag, baseUri);
	}
	/**
	 * Returns true to let layout continue into the children, while skipping the base class's own
	 * layout-information setup.
	 */
	@Override
	public boolean setLayoutInformation(MebPageEntry mebPageEntry, LayoutInfo parentInfo,
			LayoutContext context) {
		return true;
	}
	/**
	 * Empty hooks: body performs no positioning itself, so any layout of its content happens
	 * through its children.
	 */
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
	 * No layout info is kept; setLayoutInfo below discards what it receives, so this always
	 * returns null.
	 */
	@Override
	public LayoutInfo getLayoutInfo() {
		return null;
	}
	@Override
	public LayoutableNode getNextNode(int mebOffset) {
		return null;
	}
	/**
	 * Reported as non-block, so body itself opens no block container.
	 */
	@Override
	public boolean isBlockLayoutNode() {
		return false;
	}
	@Override
	public void setLayoutInfo(LayoutInfo layoutInfo) {}
	/**
	 * Children come from the base class, unlike leaf elements in this package, which return null.
	 */
	@Override
	public List<LayoutableNode> getChildrenToLayout() {
		return super.getChildrenToLayout();
	}
	@Override
	public List<LayoutableNode> getChildrenToDraw() {
		return super.getChildrenToDraw();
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
