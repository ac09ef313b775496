/*
 * Represents the root html element as a layout node that adds nothing to the layout itself. It
 * reports no children to lay out or draw, no content length and no layout info. It accepts every
 * layout callback without acting, and setLayoutInformation always succeeds. Offset, tag,
 * parent-node and style-context calls are passed straight through to AbsHtmlElement.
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

public class HtmlHtml extends AbsHtmlElement {
	public static final String ELEMENT = "html";

	public HtmlHtml(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}

	public HtmlHtml(Tag tag, String baseUri) {
		super(tag, baseUri);
	}

	@Override
	public void layoutStage1(MebPageEntry mebPageEntry, LayoutInfo layoutInfo,
			LayoutStage stage, LayoutContext context) {
		// do nothing
	}

	@Override
	public List<LayoutableNode> getChildrenToDraw() {
		// Returning null instead of a list means no children are handed over for drawing through
		// this node.
		return null;
	}

	@Override
	public List<LayoutableNode> getChildrenToLayout() {
		// A null list means no children are handed to the layout pass through this node.
		return null;
	}

	@Override
	public boolean isBlockLayoutNode() {
		return false;
	}

	@Override
	public void updateFromLayoutedChild(MebPageEntry mebPageEntry,
			LayoutInfo layoutInfo, LayoutContext context,
			LayoutableNode child, LayoutInfo childLayoutInfo) {
		// do nothing
	}

	@Override
	public void setLayoutInfo(LayoutInfo layoutInfo) {
		// do nothing
	}

	@Override
	public void setChildLayoutInformation(MebPageEntry mebPageEntry,
			LayoutInfo layoutInfo, LayoutContext context,
			LayoutableNode layouter, LayoutInfo nextLayoutInfo,
			boolean isLastChild) {
		// do nothing
	}

	@Override
	public boolean setLayoutInformation(MebPageEntry mebPageEntry,
			LayoutInfo layoutInfo, LayoutContext context) {
		// Always reports success, so this node never blocks layout at the root.
		return true;
	}

	@Override
	public int getContentLength() {
		return 0;
	}

	@Override
	public void setContentLength(int source_contentlength) {
		// The argument is ignored: the stored length is forced to 0, matching getContentLength, so
		// the root takes up no offsets in the chapter.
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
	public LayoutableNode getNextNode(int posX) {
		return null;
	}

	@Override
	public LayoutableNode getParentLayoutNode() {
		return super.getParentLayoutNode();
	}

	@Override
	public LayoutInfo getLayoutInfo() {
		// Returns null even after setLayoutInfo is called, because setLayoutInfo stores nothing.
		return null;
	}

	@Override
	public void setOffset(int offset) {
		super.setOffset(offset);
	}

	@Override
	public int getOffset() {
		return super.getOffset();
	}

	@Override
	public LayoutContext applyStyleAttributes(LayoutContext context) {
		return super.applyStyleAttributes(context);
	}

	@Override
	public LayoutContext getLayoutContext() {
		return super.getLayoutContext();
	}

}
