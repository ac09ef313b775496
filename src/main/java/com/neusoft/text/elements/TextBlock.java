/*
 * A text node for one paragraph piece of a plain-text book inside the HTML layout tree, carrying
 * its string and paragraph-head and paragraph-end flags. During layout, layoutStageInvariant
 * pushes those flags onto the layout info's block container, lays the text out through TextHelper
 * from mOffset, then advances the node to STAGE1. It reports itself as a block node and returns
 * null for both child lists, so the child-related callbacks have nothing to do.
 */
package com.neusoft.text.elements;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.text.TextHelper;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.layout.nodes.BlockContainer;
import com.neusoft.html.layout.nodes.LineEntry;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.parser.tree.Tag;

import java.util.List;

/**<br>
 * 用于提供对文本标签中基本段落(以特殊的字符进行换行)的处理<br>
 *
 */
public class TextBlock extends AbsTextElement {

	public TextBlock(String content) {
		super(content, Tag.valueOf("text"));
	}

	/**
	 * The first flag marks the piece as starting a paragraph and the second as ending one; the
	 * one-argument constructor leaves both at their inherited defaults.
	 */
	public TextBlock(String content, boolean ifParaHead, boolean ifParaEnd){
		this(content);
		isParaEndBlock = ifParaEnd;
		isParaHeadBlock = ifParaHead;
	}
	
	@Override
	public LayoutableNode getParentLayoutNode() {
		// Returns null whenever the parent is absent or not a layout node.
		if (parent() instanceof LayoutableNode) {
			return (LayoutableNode) parent();
		}
		
		return null;
	}

	@Override
	public List<LayoutableNode> getChildrenToDraw() {
		return null;
	}

	@Override
	public List<LayoutableNode> getChildrenToLayout() {
		return null;
	}
	
	@Override
	public String text() {
		return getOrgText();
	}
	
	@Override
	public boolean isBlockLayoutNode() {
		return true;
	}

	/**
	 * The flags are set on the container before the text is laid out, and the stage moves to
	 * STAGE1 only after that layout call returns.
	 */
	@Override
	public void layoutStageInvariant(MebPageEntry container,
			LayoutInfo layoutInfo, LayoutStage stage, LayoutContext context) {
		
		BlockContainer bc = layoutInfo.getBlockContainer();
		
		bc.setIsParaHead(isParaHeadBlock);
		
		bc.setIsParaEnd(isParaEndBlock);
		
		TextHelper.textLayout(this, layoutInfo, mOffset);
		
		layoutInfo.setLayoutStage(LayoutStage.STAGE1);
	}
	
	@Override
	public void setChildLayoutInformation(MebPageEntry container,
			LayoutInfo layoutInfo, LayoutContext context,
			LayoutableNode child, LayoutInfo childInfo, boolean isFirstTime) {
		
	}

	@Override
	public void lineBreaking(MebPageEntry container, LayoutInfo layoutInfo,
			LayoutContext context, LayoutableNode child,
			LineEntry previous, LayoutInfo childInfo, boolean isNew) {
		
	}

	@Override
	public void updateFromLayoutedChild(MebPageEntry container,
			LayoutInfo layoutInfo, LayoutContext context,
			LayoutableNode child, LayoutInfo childLayoutInfo) {
		
	}
	
}
