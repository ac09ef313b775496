/*
 * Builds a synthetic block element that groups a supplied list of inline nodes. The caller sets
 * the node's meb offset and length directly instead of having them computed. The same list serves
 * for both layout and drawing.
 */
package com.neusoft.html.elements.presentation;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.AbsHtmlElement;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

import java.util.List;

public class HtmlExtraBlock extends AbsHtmlElement {
	List<LayoutableNode> mInlineList;
	
	/**
	 * Creates an element with no tag, an empty base URI and empty attributes, for blocks that have
	 * no source markup.
	 */
	public HtmlExtraBlock(){
		this(null, "", new Attributes());
	}
	public HtmlExtraBlock(Tag tag, String baseUri, Attributes attributes){
		super(tag, baseUri, attributes);
	}
	
	@Override
	public LayoutContext applyStyleAttributes(LayoutContext context) {
		// The given context is cached unchanged, since there are no style attributes to apply.
		mLayoutContext = context;
		return mLayoutContext;
	}
	
	public void setInlineNodes(List<LayoutableNode> inlineList){
		mInlineList = inlineList;
	}
	
	public void setNodeMebOffset(int mebOffset){
		mMebOffset = mebOffset;
	}
	
	public void setNodeMebLength(int mebLength){
		mMebContentLength = mebLength;
	}
	@Override
	public boolean isBlockLayoutNode() {
		return true;
	}
	@Override
	public List<LayoutableNode> getChildrenToLayout() {
		// Returns the list passed to setInlineNodes, or null before that call. Drawing shares the
		// same list.
		return mInlineList;
	}
	@Override
	public List<LayoutableNode> getChildrenToDraw() {
		return mInlineList;
	}
}
