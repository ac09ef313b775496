/*
 * Lays out a video element as one placeholder in the chapter's text flow. During stage 1 the
 * page's current chapter offset and layout order decide whether the video belongs to this pass; if
 * it does, the current block is closed, a new line is broken, and a CNVideo widget built from the
 * element's media data is laid out by HtmlViewer and added to that line. The line is centred when
 * it had not been laid out yet, and a non-null video id is registered on the page.
 * caculateNodeLenght fixes the content length at one character with no editable units, which is
 * the range stage 1 compares against.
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
import com.neusoft.html.layout.nodes.widget.CNVideo;
import com.neusoft.html.layout.nodes.widget.interactive.MediaData;
import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

import java.util.List;

public class HtmlVideo extends AbsHtmlElement{
	public static final String ELEMENT = "video";
	public HtmlVideo(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}
	public HtmlVideo(Tag tag, String baseUri) {
		super(tag, baseUri);
	}
	@Override
	public LayoutContext applyStyleAttributes(LayoutContext layoutContext) {
        this.mLayoutContext = layoutContext;
        return this.mLayoutContext;
	}
	@Override
	public void layoutStage1(MebPageEntry pageEntry, LayoutInfo layoutInfo,
			LayoutStage stage, LayoutContext layoutContext) {
		// layoutOrder chooses between the two branches below; each either returns early or falls
		// through to build the widget.
		BlockContainer blockContainer = layoutInfo.getBlockContainer();  
        boolean layoutOrder = pageEntry.getLayoutOrder();
        int layoutOffset = pageEntry.getOffsetInChapter(); 
        //需要判断当前layoutOffset是否已经超出此节点所在的范围
        if (layoutOrder) {
            // 段首尚未确认时，根据当前位置确认是否为段首
            if (!blockContainer.isParaHeadConfirmed()) {
                // The layout position sits exactly at the video's start, so the video opens its
                // paragraph.
                if (layoutOffset == mOffset) {
                    blockContainer.setIsParaHead(true);
                    blockContainer.setIsParaHeadConfirmed(true);
                } else {
                    // For example, with mOffset 50 and length 1, a layout offset of 51 or more
                    // means the video is already behind the current position and nothing is laid
                    // out.
                    if (layoutOffset >= mOffset + mContentLength) {
                        blockContainer.setIsParaHead(false);
                        blockContainer.setIsParaHeadConfirmed(true);
                        return;
                    }
                    if (layoutOffset >= mOffset) {
                        blockContainer.setIsParaHead(false);
                        blockContainer.setIsParaHeadConfirmed(true);
                        // The position falls inside the video's range, so the page offset skips to
                        // its end instead of laying out a partial video.
                        pageEntry.setOffsetInChapter(mOffset + mContentLength);
                        return;
                    }
                }
            }
            if (layoutOffset >= mOffset + mContentLength)
                return;
        } else {
            if (layoutOffset <= mOffset){ // 前排排版，未超过此标签起始位置，不进行排版
                return;
            }
            // Together with the check above, this catches offsets strictly inside the range; for
            // example, with mOffset 50 and length 3, offset 52 resets the page offset to 50, while
            // offset 53 goes on to layout.
            if (layoutOffset != mOffset + mContentLength && layoutOffset <= mOffset + mContentLength) {
                pageEntry.setOffsetInChapter(mOffset);
                return;
            }
        } 
        // 先处理行分隔的情况
        
        final char META_CHAR = '\ue004';
        // The layout info receives a fixed placeholder character before the line is built.
        layoutInfo.setFakeCharactor(META_CHAR);
        LayoutInfo lLineLayoutInfo = new LayoutInfoImpl(pageEntry);
        // The new line starts at the video's own offset and is attached to the same block
        // container.
        LineEntry lCurLine = new LineEntry(lLineLayoutInfo, mOffset);
        lLineLayoutInfo.setBlockContainer(blockContainer);
        LayoutInfo parentLayoutInfo = blockContainer.getLayoutInfo();
        LayoutContext parentContext = blockContainer.getLayoutContext();
        // The previous block is closed before lineBreaking, which positions the new line; its X
        // and Y are then read from lLineLayoutInfo.
        blockContainer.endLastBlock(pageEntry, true, true);
        blockContainer.lineBreaking(pageEntry, parentLayoutInfo, parentContext, this, lCurLine, lLineLayoutInfo, true);
        // The clone lets the widget take the line's position without changing the caller's
        // layoutInfo.
        LayoutInfo lInfo = layoutInfo.clone(); 
        lInfo.setPosX(lLineLayoutInfo.getPosX());
        lInfo.setPosY(lLineLayoutInfo.getPosY());
        CNVideo video = new CNVideo(lInfo, pageEntry);
        // Media data can be null, which the check further down handles.
        MediaData data = MediaData.parseMediaData(this);
        video.setData(data);
        video.setOffset(mOffset);
        video.setContentLength(mContentLength);
        lInfo.setOwner(video);
        // The widget is laid out with this element's own context and the stage passed in, not the
        // caller's layoutContext.
        HtmlViewer.getIntance().layoutCustomizeNode(pageEntry,video, stage, mLayoutContext);
        lCurLine.addChild(video); 
        // Only a line still at stage NONE is centred and run through stage 1 here.
        if (LayoutStage.NONE.equals(lLineLayoutInfo.getLayoutStage())) {
        	lLineLayoutInfo.setPositionType(PositionType.CENTER);
            lCurLine.layoutStage1(pageEntry, lLineLayoutInfo, LayoutStage.STAGE1, null);
        }
        if(data!=null){
        	// The first entry of imageAttr is taken as the video id, and only a non-null id is
        	// added to the page.
        	String videoId = data.imageAttr[0];
    		if(videoId!=null)
    			pageEntry.addImage(videoId);
        }
	}
	//video作为叶子，它下面应该不可能再有子节点，放行即可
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
		// No layout info is kept: this returns null and setLayoutInfo ignores its argument.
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
	@Override
	public int caculateNodeLenght(int contentOffset,int mebOffset,
			boolean isHidden) {
		//视频仅对应一个占位符，长度为1
		int length = 1;
		this.setOffset(contentOffset);
		this.setContentLength(length);
		// The unit length is 0 whatever isHidden says; for example, contentOffset 20 gives offset
		// 20 and content length 1, and the method returns 1.
		this.mMebContentLength = 0;
		this.mMebOffset = mebOffset;
		return mContentLength;
	}
}
