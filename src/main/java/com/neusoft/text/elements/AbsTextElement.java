/*
 * Base element for a text or image piece of a paragraph, holding its raw text and its paragraph
 * head and end flags. setLayoutInformation copies the layout size from the context. For block
 * nodes it also closes the container's last block and opens a ParagraphBlock over the element's
 * range. layoutStage1 first calls the layoutStageInvariant hook, which subclasses fill in. For
 * block nodes it then lays out that ParagraphBlock and copies its size back.
 */
package com.neusoft.text.elements;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.context.Parameter;
import com.neusoft.html.elements.AbsHtmlElement;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.BlockContainer;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;
import com.neusoft.text.layout.nodes.ParagraphBlock;

public class AbsTextElement extends AbsHtmlElement {
	protected String mOrgText;
	protected boolean isParaHeadBlock;
	protected boolean isParaEndBlock;
	
	public String getOrgText()
	{
		return mOrgText;
	}
	
	/**
	 * Builds an element from raw text with an empty base URI; ParagraphParser creates its pieces
	 * this way.
	 */
	public AbsTextElement(String text,Tag tag)
	{
		super(tag,"");
		mOrgText = text;
	}
	
	public AbsTextElement(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
		mObjectTag = this;
	}

	public AbsTextElement(Tag tag, String baseUri) {
		super(tag, baseUri);
		mObjectTag = this;
	}
	public void clear() {
		super.clear();
	}

	public void setIsParaHeadBlock(boolean isParaHeadBlock) {
		this.isParaHeadBlock = isParaHeadBlock;
	}
	
	public void setIsParaEndBlock(boolean isParaEndBlock) {
		this.isParaEndBlock = isParaEndBlock;
	}

	@Override
	public boolean setLayoutInformation(MebPageEntry pageEntry,LayoutInfo layoutInfo, LayoutContext layoutContext) {
		layoutInfo.setLayoutWidth((Float) layoutContext.getParameter(Parameter.LAYOUT_WIDTH).getValue());
		layoutInfo.setLayoutHeight((Float) layoutContext.getParameter(Parameter.LAYOUT_HEIGHT).getValue());
		
		BlockContainer container = layoutInfo.getBlockContainer();
		// Non-block elements only make sure some container is set; block elements each open their
		// own paragraph block.
		boolean isBlock = isBlockLayoutNode();
		if (isBlock) {
			if (container == null) {
				container = pageEntry;
			}
			container.endLastBlock(pageEntry, true, true);
			container.resetParaParams();
			
			int offset = mOffset;
			// When the page's layout order flag is set, elements that end at or before the page's
			// start are skipped, and one that straddles it starts at the page offset. Example:
			// mOffset 100, length 50; a page offset of 120 gives offset 120, while 150 returns
			// false since 150 <= 150.
			if (pageEntry.getLayoutOrder()) {
				if (mOffset + mContentLength <= pageEntry.getOffsetInChapter()) {
					return false;
				}
				offset = Math.max(mOffset, pageEntry.getOffsetInChapter());
			}
			// Elements with no content create no block and report false.
			if(mContentLength == 0)
			{
				return false;
			}
			// After this, layoutInfo points to the new paragraph block and the paragraph's cloned
			// info points to the outer container, linking child to parent.
			LayoutInfo paragraphLayoutInfo = layoutInfo.clone();
			BlockContainer paragraphBlockContainer = new ParagraphBlock(paragraphLayoutInfo);
			paragraphBlockContainer.applyStyleAttributes(layoutContext);
			layoutInfo.setBlockContainer(paragraphBlockContainer);
			paragraphLayoutInfo.setBlockContainer(container);
			container.addBlock(paragraphBlockContainer, paragraphLayoutInfo, offset);
		} else {
			if (container == null) {
				layoutInfo.setBlockContainer(pageEntry);
			}
		}
		
		return true;
	}
	@Override
	public void layoutStage1(MebPageEntry entry, LayoutInfo layoutInfo,LayoutStage stage, LayoutContext layoutContext) {
		layoutStageInvariant(entry, layoutInfo, stage, layoutContext);
		
		boolean isBlock = isBlockLayoutNode();
		if (isBlock) {
			// Relies on setLayoutInformation having placed the ParagraphBlock in layoutInfo for
			// block nodes.
			BlockContainer blockContainer = layoutInfo.getBlockContainer();
			blockContainer.endLastBlock(entry, true, true);
			LayoutInfo childLayoutInfo = blockContainer.getLayoutInfo();
			blockContainer.layoutStage1(entry, childLayoutInfo, LayoutStage.STAGE1, layoutContext);
			
			layoutInfo.setContentWidth(childLayoutInfo.getContentWidth());
			// The content height is taken from the child's full height rather than its content
			// height.
			layoutInfo.setContentHeight(childLayoutInfo.getHeight());
		}
	}
	public void layoutStageInvariant(MebPageEntry entry, LayoutInfo layoutInfo,LayoutStage stage, LayoutContext layoutContext)
	{	
	}
}
