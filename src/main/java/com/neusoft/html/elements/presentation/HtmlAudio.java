/*
 * Lays out an HTML audio element as one inline widget that takes exactly one character of chapter
 * offset. caculateNodeLenght fixes that offset and length first, and layoutStage1 then relies on
 * them. layoutStage1 compares the page entry's processed offset with the node's range, for forward
 * or backward page layout, to decide whether to skip, jump past, or lay out the node. When it lays
 * out, it closes the open block, breaks a new line entry into the block container, and hangs a
 * CNAudio node carrying parsed media data on that line. The element keeps no layout info or
 * children of its own.
 */
package com.neusoft.html.elements.presentation;

import com.neusoft.html.HtmlViewer;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.AbsHtmlElement;
import com.neusoft.html.elements.support.attributes.PositionType;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutInfoImpl;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.layout.nodes.BlockContainer;
import com.neusoft.html.layout.nodes.LineEntry;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.widget.CNAudio;
import com.neusoft.html.layout.nodes.widget.interactive.MediaData;
import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

import java.util.List;

public class HtmlAudio extends AbsHtmlElement {
	public final static String ELEMENT = "audio";
	
	public HtmlAudio(Tag tag, String baseUri, Attributes attributes){
		super(tag, baseUri, attributes);
	}
	public HtmlAudio(Tag tag, String baseUri){
		super(tag, baseUri);
	}
	@Override
	public LayoutContext applyStyleAttributes(LayoutContext context) {
		// The incoming context is cached unchanged because the element adds no style. layoutStage1
		// later hands this cached context to layoutCustomizeNode.
		mLayoutContext = context;
		return mLayoutContext;
	}

	/**
	 * Nothing is stored, so getLayoutInfo returns null. The laid-out state lives in the CNAudio
	 * node and its line entry.
	 */
	@Override
	public void setLayoutInfo(LayoutInfo info) {
		//nothing do
	}

	@Override
	public LayoutInfo getLayoutInfo() {
		return null;
	}

	@Override
	public void layoutStage1(MebPageEntry mebEntry,
			LayoutInfo parentLayoutInfo, LayoutStage viewerLayoutState,
			LayoutContext context) {
		BlockContainer blockContainer = (BlockContainer) parentLayoutInfo.getBlockContainer();
		boolean pageLayoutOrder = mebEntry.getLayoutOrder();
		int processedOffsetInChapter = mebEntry.getOffsetInChapter();
		// Forward layout. While the paragraph head is unconfirmed, the first matching branch below
		// settles it. Example with mOffset 10 (end 11): processed 10 makes this node the head and
		// it is laid out; processed 11 or more confirms not-head and skips; processed 5 falls
		// through to the check after this block.
		if(pageLayoutOrder){
			if(!blockContainer.isParaHeadConfirmed()){
				if (processedOffsetInChapter == mOffset){
					// *blockContainer->head tag*
					blockContainer.setIsParaHead(true);
					blockContainer.setIsParaHeadConfirmed(true);
				}else if (processedOffsetInChapter >= mOffset + mContentLength){
					// *non head tag, and node margin justify start*
					blockContainer.setIsParaHead(false);
					blockContainer.setIsParaHeadConfirmed(true);
					return; // do not need do this one time
				}else if(processedOffsetInChapter >= mOffset){
					blockContainer.setIsParaHead(false);
					blockContainer.setIsParaHeadConfirmed(true);
					int nodeEndOffset = mOffset + mContentLength;
					mebEntry.setOffsetInChapter(nodeEndOffset);// set the offset to end of this node
					return;
				}
			}
			// Once the head is confirmed, a node that ends at or before the processed offset is
			// already placed.
			if(processedOffsetInChapter >= mOffset + mContentLength){
				return;
			}
		}else{
			// Backward layout. With mOffset 10 (end 11): processed 10 or less means the node lies
			// after the page, so it is skipped. Processed 11 reaches the layout below.
			if(processedOffsetInChapter <= mOffset){
				return;
			}else if(processedOffsetInChapter != mOffset + mContentLength
					&& processedOffsetInChapter <= mOffset + mContentLength){
				int nodeEndOffset = mOffset;
				mebEntry.setOffsetInChapter(nodeEndOffset);
				return;
			}
		}
		
		// process one node (with offset between start and end)
		parentLayoutInfo.setFakeCharactor('\ue004');
		LayoutInfo jointTextLayoutInfo = new LayoutInfoImpl(mebEntry);
		LineEntry jointTextLineEntry = new LineEntry(jointTextLayoutInfo, mOffset);
		jointTextLayoutInfo.setBlockContainer(blockContainer);
		LayoutInfo lastFreeLayoutInfo = blockContainer.getLayoutInfo();
		LayoutContext lastParentLayoutContext = blockContainer.getLayoutContext();
		// The last block is closed before line breaking, so the audio starts on its own line at
		// mOffset.
		blockContainer.endLastBlock(mebEntry, true, true);
		blockContainer.lineBreaking(mebEntry, lastFreeLayoutInfo, lastParentLayoutContext, this, jointTextLineEntry, jointTextLayoutInfo, true);
		// The widget gets a clone of the parent info so that its position can differ from the
		// parent. It is placed where line breaking put the joint line entry.
		LayoutInfo imageLayoutInfo = parentLayoutInfo.clone();
		imageLayoutInfo.setPosX(jointTextLayoutInfo.getPosX());
		imageLayoutInfo.setPosY(jointTextLayoutInfo.getPosY());
		CNAudio audioNode = new CNAudio(imageLayoutInfo, mebEntry);
		// set data
		MediaData data = MediaData.parseMediaData(this);
		audioNode.setData(data);
		audioNode.setOffset(mOffset);
		audioNode.setContentLength(mContentLength);
		imageLayoutInfo.setOwner(audioNode);
		HtmlViewer.getIntance().layoutCustomizeNode(mebEntry, audioNode, viewerLayoutState, mLayoutContext);
		jointTextLineEntry.addChild(audioNode);
		// If line breaking left the line entry unlaid (stage NONE), it is centred and laid out
		// here for stage 1.
		if(LayoutStage.NONE.equals(jointTextLayoutInfo.getLayoutStage())){
			jointTextLayoutInfo.setPositionType(PositionType.CENTER);
			jointTextLineEntry.layoutStage1(mebEntry, jointTextLayoutInfo, LayoutStage.STAGE1, null);
		}
	}

	@Override
	public int caculateNodeLenght(int startOffset, int startMebOffset, boolean walkIn) {
		//audio will always have 1 length
		setOffset(startOffset);
		setContentLength(1);
		mMebContentLength = 0; 
		mMebOffset = startMebOffset;
		return mContentLength;
	}
	
	/**
	 * Only to conform with the layout engine
	 */
	@Override
	public void lineBreaking(MebPageEntry mebEntry,
		LayoutInfo parentLayoutInfo, LayoutContext context,
		LayoutableNode sourceNode, LineEntry lineEntry,
		LayoutInfo lineEntryLayoutInfo, boolean walkIn) {}
	@Override
	public boolean isBlockLayoutNode() {
		return false;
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
	public List<LayoutableNode> getChildrenToLayout() {
		return null;
	}
	@Override
	public List<LayoutableNode> getChildrenToDraw() {
		return null;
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
	@Override
	public LayoutableNode getNextNode(int mebOffset) {
		return null;
	}
}
