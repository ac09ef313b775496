/*
 * Represents one laid-out text line: it owns an ordered list of inline child nodes, each covering
 * a character range, and folds their sizes and characters into the line's own layout info.
 * layoutStage1 takes the line height, baseline, start offset and character count from the
 * children, and layoutStage2 builds the line's text from each child's fake character and zeroes
 * the width of trailing whitespace. mark and getWillNodesPosX tell a caller where the next node
 * would go on this line. moveRelative and modifyScale shift the line, clip it or rescale its
 * images once it crosses the visible top or bottom bound.
 */
package com.neusoft.html.layout.nodes;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.text.TextHelper;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.layout.RemoveResult;
import com.neusoft.html.layout.nodes.widget.CNImage;

import java.util.ArrayList;
import java.util.List;

/**
 * <P>
 * 本类属于Customize组织Node树中单行的组织节点。其子节点可以是实现LayoutableNode的节点。
 * 该子节点类型为inline的节点，image标签例外。
 * 
 */
public class LineEntry extends AbsCustomizeEntry{
	
	/**
	 * Set only by mark(): true when nothing yet extends the line past its left edge.
	 */
	private boolean mIsLineHead = false;

	/**
	 * X where the next appended node would start, as of the last mark() call.
	 */
	private float mWillNodePosX = 0;

	public LineEntry(LayoutInfo info, int start) {
		super(info);
		this.mChildrenNodes = new ArrayList<LayoutableNode>();
		// Start offset only; layoutStage1 and layoutStage2 replace it with the first child's
		// offset.
		this.mOffset = start;
	}

	/**
	 * 添加子节点
	 * @param node
	 */
	public void addChild(LayoutableNode node) {
		mChildrenNodes.add(node);
	}

	public void addAll(List<LayoutableNode> nodes) {
		// A null or empty list is ignored, so the line never stores a null child list here.
		if (nodes != null && nodes.size() > 0) {
			mChildrenNodes.addAll(nodes);
		}
	}

	/**
	 * 计算末尾字符点
	 * 
	 * @return
	 */
	public int caculateEndIndex() {
		// Exclusive end of the last child's range: a last child at offset 40 with length 1 gives
		// 41. An empty line returns 0, not its start offset.
		int ret = 0;
		int size;
		if (mChildrenNodes != null && (size = mChildrenNodes.size()) > 0) {
			LayoutableNode node = mChildrenNodes.get(size - 1);
			ret = node.getOffset() + node.getContentLength();
		}
		return ret;
	}

	public void mark(){
		mIsLineHead = false;
		// Starts at the line's own left edge, so an empty line counts as a line head.
		mWillNodePosX = getLayoutInfo().getPosX();
		
		int size;
		if (mChildrenNodes != null && (size = mChildrenNodes.size()) > 0) {
			// The last child must be a CustomizeNode or this cast throws ClassCastException.
			LayoutInfo lastNodeLayoutInfo = ((CustomizeNode)mChildrenNodes.get(size - 1)).getLayoutInfo();			
			mWillNodePosX = lastNodeLayoutInfo.getPosX() + lastNodeLayoutInfo.getContentWidth();
			
		}
		
		// Exact float match: a line whose children all have zero width also counts as a line head.
		if(mWillNodePosX == getLayoutInfo().getPosX()){
			mIsLineHead = true;
		}
	}
	
	public float getWillNodesPosX() {
		return mWillNodePosX;
	}

	public boolean isLineHead() {
		return mIsLineHead;
	}

	/**
	 * 第一阶段布局
	 * 
	 * @param entry
	 * @param stage
	 * @param context
	 */
	@Override
	public void layoutStage1(MebPageEntry entry,LayoutInfo parent, LayoutStage stage,
			LayoutContext context) {
		if (mChildrenNodes != null && mChildrenNodes.size() > 0) {
			LayoutInfo iii = null;
			float h = 0;
			float tmp;
			int len = 0;
			// Walks back from the last child, keeping the tallest child's info and summing every
			// child's content length.
			for (int i = mChildrenNodes.size() - 1; i >= 0; i--) {
				LayoutableNode node = mChildrenNodes.get(i);
				LayoutInfo info = node.getLayoutInfo();
				// With `<=`, a tie goes to the earlier child: heights 20, 30, 30 keep index 1.
				if (h <= (tmp = info.getHeight())) {
					h = tmp;
					iii = info;
				}
				len += node.getContentLength();
			}

			/*
			 * 时为空行 或者line 高度为0,
			 */
			if (h <= 0) {
				// All-zero heights give an empty line; the offset and length stay unchanged and
				// the passed stage is stored as is.
				parent.setContentHeight(0);
				parent.setLayoutStage(stage);
				return;
			} else {
				parent.setContentHeight(h);
				// Baseline lies above the tallest child's bottom margin: height 30 with margin 6
				// gives baseline 24.
				parent.setBaseLine(h - iii.getMarginBottom());
				// Fixed STAGE1 here, whatever stage the caller passed.
				parent.setLayoutStage(LayoutStage.STAGE1);
				// 第一个字符的点为 line 的offset
				setOffset(mChildrenNodes.get(0).getOffset());
				// 所有子节点的contentLength的和 为line 的contentLength
				setContentLength(len);
			}
		}

	}

	/**
	 * 第二阶段布局
	 * 
	 * @param entry
	 * @param context
	 */
	@Override
	public void layoutStage2(
			MebPageEntry entry,LayoutInfo parent,
			LayoutContext context) {
		if (mChildrenNodes != null && mChildrenNodes.size() > 0) {
			StringBuilder builder = new StringBuilder();
			char ch;
			float t;
			float bottom = 0;
			boolean isBlankLine = true;
			// Walks backward, prepending each fake character so the string still comes out in
			// child order.
			for (int i = mChildrenNodes.size() - 1; i >= 0; i--) {
				LayoutInfo info = mChildrenNodes.get(i).getLayoutInfo();
				t = info.getMarginBottom();
				if (bottom <= t) {
					bottom = t;
				}
				ch = info.getFakeCharactor();
				builder.insert(0, ch);
				
				// Only whitespace after the last visible character loses its width: for "ab  " the
				// two spaces get width 0. An all-whitespace line gets width 0 on every child.
				if (isBlankLine) {
					if (isWhitespace(ch)) {
						info.setContentWidth(0);
					} else {
						isBlankLine = false;
					}
				}
			}
			final String str = builder.toString();
			parent.setText(str);
			trimEnd();
			// Horizontal placement is worked out from the finished line string, after the trailing
			// widths were zeroed.
			TextHelper.parsingLinePosX(entry, this, parent, str);
			parent.setLayoutStage(LayoutStage.STAGE2);
			setOffset(mChildrenNodes.get(0).getOffset());
		}
	}

	@Override
	public boolean isBlockLayoutNode() {
		return false;
	}


	@Override
	public void setChildLayoutInformation(MebPageEntry entry,LayoutInfo parent,
			LayoutContext context, LayoutableNode child, LayoutInfo childInfo,
			boolean relayoutFlag) {		
	}

	@Override
	public void updateFromLayoutedChild(
			MebPageEntry entry,LayoutInfo parent,
			LayoutContext context, LayoutableNode child, LayoutInfo childInfo) {
	}

	@Override
	public boolean setLayoutInformation(
			MebPageEntry entry,LayoutInfo parent,
			LayoutContext context) {  
		return true;
	}
	
	public void trimEnd() {
	}
	
	public String getSelectText(int start, int length){
		StringBuilder builder = new StringBuilder();
		// start and length are child indexes, not character offsets; a range past the child list
		// throws IndexOutOfBoundsException, and each child must be a CustomizeNode.
		for (int i = start; i < start + length; i++) {
			builder.append(((CustomizeNode)mChildrenNodes.get(i)).getLayoutInfo().getFakeCharactor());
		}
		return builder.toString();
	}
	
	/**
	 *  判断当前行是否是图片节点
	 */
	public boolean isImageBlock(){
		// True only for exactly one child that is a CNImage.
		return mChildrenNodes != null && mChildrenNodes.size() == 1 && mChildrenNodes.get(0) instanceof CNImage;
	}
	
	public boolean hasChildrenNode(){
		return mChildrenNodes != null && mChildrenNodes.size() != 0;
	}
	
	@Override
	public RemoveResult moveRelative(MebPageEntry entry,
			float x, float y, float top,float bottom, boolean verify, boolean remove) {
		if (mLayoutInfo != null) {
			// The move always happens first; the bound checks below test the new position.
			mLayoutInfo.moveRelative(x, y);
			
			float posY = mLayoutInfo.getPosY();
			float posYB = posY + mLayoutInfo.getContentHeight();
			if (verify) {
				// 向下滚动和向上滚动两种情况，做不同的处理
				if (entry.getLayoutOrder()) {
					// Layout order true checks the bottom edge against bottom; false checks the
					// top edge against top.
					if (posYB > bottom) {
						if (remove) {
							// Rescales images to fit the space left between the line top and
							// bottom, then reports code 3 over the line's range; without remove it
							// clears and reports code 2.
							modifyScale(posY, bottom, false);
							return new RemoveResult(3, mOffset,
								mOffset + mContentLength);
						} else {
							clear();
							return new RemoveResult(2, mOffset,
								mOffset + mContentLength);
						}
					}
				} else {
					if (posY < top) {
						if (remove) {
							modifyScale(top, posYB, true);
							return new RemoveResult(3, mOffset,
								mOffset + mContentLength);
						} else {
							clear();
							return new RemoveResult(2, mOffset,
								mOffset + mContentLength);
						}
					}
				}
			}
			// A line that stays in bounds moves its children too, with remove off, and returns
			// null.
			List<LayoutableNode> list = getChildrenToDraw();
			if (list != null) {
				for (LayoutableNode node : list) {
					node.moveRelative(entry,x, y, top, bottom, verify, false);
				}
			}
			return null;
		} else {
			// A line with no layout info reports code 2 over its range.
			return new RemoveResult(2, mOffset,
					mOffset + mContentLength);
		}
	}

	@Override
	public List<LayoutableNode> pickUpUnitNodes() {
		// Built once as a copy of the child list; children added later are not included.
		if (mUnitNodes == null) {
			mUnitNodes = new ArrayList<LayoutableNode>();
			if (mChildrenNodes != null) {
				mUnitNodes.addAll(mChildrenNodes);
			}
		}
		return mUnitNodes;
	}

	@Override
	public float caculateBottomElasticSpace() {
		float space = 0;
		// Uses the line's own bottom margin, not the children's; an empty line reports 0 and
		// stores nothing.
		if (mChildrenNodes != null && mChildrenNodes.size() > 0) {
			space = mLayoutInfo.getMarginBottom();
			mLayoutInfo.setElasticSpace(space);
		}
		return space;
	}

	/**
	 * 修正line的缩放比例(高度)
	 * @param top
	 * @param bottom
	 * @param again 是否需要再次修正line内部滚动
	 */
	public void modifyScale(float top, float bottom, boolean again) {
		if (mLayoutInfo == null) {
			return;
		}
		// Space allowed for images: top 100 and bottom 160 give 60.
		float h = bottom - top;
		boolean needLayout = false;
		List<LayoutableNode> children = getChildrenToDraw();
		for (LayoutableNode node : children) {
			if (node instanceof CNImage) {
				if (((CNImage) node).modifyScale(h)) {
					if (!needLayout) {
						needLayout = true;
					}
				}
			}
		}
		// Moves the line to top before any relayout, so layoutStage1 works from the new position.
		if (again) {
			mLayoutInfo.setPosY(top);
		}
		// Only when at least one CNImage reports a changed scale is stage 1 run again on the
		// line's own info, with a null context.
		if (needLayout) {
			// 需要从新布局
			layoutStage1(mLayoutInfo.getPageEntry(),mLayoutInfo, LayoutStage.STAGE1, null);
		}
	}
	
	/**
	 * Only these five ASCII characters count; other Unicode spaces keep their width.
	 */
	public static boolean isWhitespace(int ch) {
        return ch == ' ' || ch == '\t' || ch == '\n' || ch == '\f' || ch == '\r';
    }
}
