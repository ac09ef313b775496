/*
 * Text leaf that lays out a run of characters within the page layout. layoutStage1 passes the node
 * and the font stored by setPaint to TextHelper.textLayout, so that font is null until setPaint is
 * called. caculateNodeLenght fills the shared offset and length fields that later offset-based
 * code reads. Because the node has no children and keeps no layout info of its own, its
 * tree-walking and child-layout methods return null, false or 0, or do nothing.
 */
package com.neusoft.html.elements.presentation;

import com.neusoft.fontprovider.CustomizeFont;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.context.Parameter;
import com.neusoft.html.elements.support.text.TextHelper;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.layout.RemoveResult;
import com.neusoft.html.layout.nodes.LineEntry;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.parser.nodes.TextNode;

import java.util.List;

public class HtmlTextNode extends TextNode implements LayoutableNode {
	
	protected int mContentLength = 0; /*此标记总内容长度(包括此节点与子节点的长度)*/
	protected Object mObjectTag;
	protected LayoutContext mLayoutContext;
	protected int mOffset;
    /**
     * Equals the text length, or 0 when caculateNodeLenght was told the node is hidden.
     */
    private int mMebContentLength; //最小编辑单元长度
    protected int mMebOffset; //最小编辑单元起始位置
	
	protected static final String ELEMENT = "#text";
	/**
	 * Font handed to TextHelper during stage 1; only setPaint assigns it.
	 */
	private CustomizeFont mPaint;
	
	public HtmlTextNode(String text, String baseUri) {
		super(text, baseUri);
	}
	public String text(){
		return text;
	}
	@Override
	public void layoutStage1(MebPageEntry pageEntry, LayoutInfo layoutInfo,
			LayoutStage stage, LayoutContext layoutContext) {
		// The stage and layoutContext arguments are not used; measuring uses only the page, this
		// node, the layout info and mPaint.
		TextHelper.textLayout(pageEntry, this, layoutInfo, mPaint);
        // Marks the layout info as having finished stage 1 once text layout returns.
        layoutInfo.setLayoutStage(LayoutStage.STAGE1);
	}

	@Override
	public boolean setLayoutInformation(MebPageEntry pageEntry,
			LayoutInfo layoutInfo, LayoutContext layoutContext) {
        // Both sizes come from the context's parameters, so their values must be Float objects or
        // the casts throw ClassCastException.
        layoutInfo.setLayoutWidth((Float) layoutContext.getParameter(Parameter.LAYOUT_WIDTH).getValue());
        layoutInfo.setLayoutHeight((Float) layoutContext.getParameter(Parameter.LAYOUT_HEIGHT).getValue());
		// Always reports success.
		return true;
	}

	@Override
	public LayoutContext applyStyleAttributes(LayoutContext parentContext) {
		// A text node adds no style of its own and simply shares its parent's context object.
		mLayoutContext = parentContext;
		return mLayoutContext;
	}

	@Override
	public LayoutContext getLayoutContext() {
		return mLayoutContext;
	}

	@Override
	public LayoutableNode getParentLayoutNode() {
		// A parent that is not a LayoutableNode yields null rather than a cast failure.
		return (parent() instanceof LayoutableNode)?(LayoutableNode)parent():null;
	}

	@Override
	public List<LayoutableNode> getChildrenToLayout() {
		return null;
	}

	@Override
	public List<LayoutableNode> getChildrenToDraw() {
		return null;
	}

	@Override
	public LayoutInfo getLayoutInfo() {
		// No layout info is kept: the getter always returns null and the setter below discards its
		// argument.
		return null;
	}

	@Override
	public void setLayoutInfo(LayoutInfo layoutInfo) {
	}

	@Override
	public boolean isBlockLayoutNode() {
		return false;
	}

	@Override
	public void layoutStage2(MebPageEntry pageEntry, LayoutInfo layoutInfo,
			LayoutContext layoutContext) {
	}

	@Override
	public List<LayoutableNode> pickUpUnitNodes() {
		return null;
	}

	@Override
	public void lineBreaking(MebPageEntry pageEntry, LayoutInfo layoutInfo,
			LayoutContext layoutContext, LayoutableNode fromChild,
			LineEntry lineContainer, LayoutInfo lineLayoutInfo,
			boolean autoBreak) {
	}

	@Override
	public LayoutableNode getNextNode(int level) {
		return null;
	}

	@Override
	public void setChildLayoutInformation(MebPageEntry pageEntry,
			LayoutInfo layoutInfo, LayoutContext layoutContext,
			LayoutableNode child, LayoutInfo childLayoutInfo, boolean autoBreak) {
	}

	@Override
	public float caculateBottomElasticSpace() {
		return 0;
	}

	@Override
	public void updateFromLayoutedChild(MebPageEntry entry,
			LayoutInfo parentLayoutInfo, LayoutContext layoutContext,
			LayoutableNode child, LayoutInfo childLayoutInfo) {		
	}

	@Override
	public RemoveResult moveRelative(MebPageEntry pageEntry, float xOffset,
			float yOffset, float positionLimitTop, float positionLimitBottom,
			boolean recusive, boolean change) {
		return null;
	}

	@Override
	public void setContentLength(int contentLength) {
		mContentLength = contentLength;
	}

	@Override
	public int getContentLength() {
		return mContentLength;
	}
	
	@Override
	public void setTag(Object tag) {
		this.mObjectTag = tag;
	}
	
	@Override
	public Object getTag() {
		return this.mObjectTag;
	}
	@Override
	public void setOffset(int offset) {
		mOffset = offset;
	}
	@Override
	public int getOffset() {
		return mOffset;
	}
	@Override
	public boolean hit(int x, int y) {
		return false;
	}
	@Override
	public int getNodeMebLength() {
		return mMebContentLength;
	}
	@Override
	public int getNodeMebOffset() {
		return this.mMebOffset;
	}
	public void setPaint(CustomizeFont paint) {
		this.mPaint = paint;
	}
	@Override
	public int caculateNodeLenght(int contentOffset,int mebOffset,
			boolean isHidden) {
		// A null text counts as length 0.
		int length = (this.text!=null)?(this.text.length()):0;
		this.setOffset(contentOffset);
		this.setContentLength(length);
		// For example, text "abc" with contentOffset 10, mebOffset 4 and isHidden false gives
		// offset 10, content length 3, unit length 3 and unit offset 4, and returns 3; with
		// isHidden true the content length stays 3 but the unit length becomes 0.
		if(isHidden)
			this.mMebContentLength = 0;
		else
			this.mMebContentLength = length;
		this.mMebOffset = mebOffset;
		return mContentLength;
	}
}
