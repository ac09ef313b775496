/*
 * Base layout node that holds a child list, a layout info, a layout context, text and offsets, and
 * passes layout, movement, drawing and cleanup down to its children. The constructor makes this
 * node the owner of the given layout info. Later calls rely on that info and the child list being
 * set, and `clear` releases both. `moveRelative` shifts this node, then each child within bounds
 * narrowed by border and margin, and reruns stage 1 when a child reports a non-zero result type.
 * `draw` paints this node's graphic objects at its position, then draws each child in list order.
 */
package com.neusoft.html.layout.nodes;

import android.graphics.Canvas;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.graphic.GraphicsObject;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.layout.RemoveResult;
import com.neusoft.html.view.annotion.SpanAnnotation;
import com.neusoft.html.view.region.TextRegion;

import java.util.ArrayList;
import java.util.List;

/**
定制布局实体基类
*/
public class AbsCustomizeEntry implements CustomizeNode {

    /**
     * Tolerance passed to `LayoutInfo.hit` by `hit`, so a point within this distance of the node's
     * area still counts as a hit.
     */
    public final static int MAX_DISTANCE = 10;
    /**
     * The same list is returned for layout and for drawing. It is created in the constructor and
     * set to null by `clear`.
     */
    protected List<LayoutableNode> mChildrenNodes;
    protected LayoutContext mLayoutContext;
    protected LayoutInfo mLayoutInfo;
    protected int mContentLength = 0;
    protected int mOffset;
    protected String mText;
    protected LayoutableNode mParentNode;
    protected Object mObjectTag;
    /**
     * Flattened unit nodes of all children, built lazily by `pickUpUnitNodes` and discarded by
     * `clear`.
     */
    protected List<LayoutableNode> mUnitNodes;
    /**
     * Created on the first `addSpanAnnotation` call, so it stays null for nodes without
     * annotations.
     */
    protected List<SpanAnnotation> mSpanAnnotions;
    private List<TextRegion> mTextRegions;
    protected int mMebContentLength;
    protected int mMebOffset;
    protected String mBackgroundColor = null;

    public AbsCustomizeEntry(LayoutInfo info) {
        mLayoutInfo = info;
        mChildrenNodes = new ArrayList<LayoutableNode>();
        // A null info is accepted and simply not linked back to this node.
        if(mLayoutInfo != null)
            mLayoutInfo.setOwner(this);
    }

    @Override
    public List<LayoutableNode> getChildrenToLayout() {
        return mChildrenNodes;
    }

    @Override
    public List<LayoutableNode> getChildrenToDraw() {
        return mChildrenNodes;
    }

    @Override
    public LayoutContext applyStyleAttributes(LayoutContext context) {
        mLayoutContext = context;
        return mLayoutContext;
    }

    @Override
    public void layoutStage1(MebPageEntry drawPage, LayoutInfo layoutInfo, LayoutStage nextLayoutStage,
            LayoutContext layoutedSubNodeContext) {

    }

    @Override
    public void layoutStage2(MebPageEntry drawPage, LayoutInfo layoutInfo, LayoutContext layoutContext) {
        // Only nodes with children are handled here, so a leaf node's stage is never marked
        // `STAGE2` by this method.
        if (layoutInfo != null && mChildrenNodes != null && mChildrenNodes.size() > 0) { // have children.
            // Skipping nodes already at `STAGE2` keeps a repeated call from laying out the
            // children a second time.
            if (layoutInfo.getLayoutStage() != LayoutStage.STAGE2) { // is not layout.
                for (LayoutableNode childNode : mChildrenNodes) {
                    // Each child is laid out with its own info and context, not with the ones
                    // passed to this node.
                    childNode.layoutStage2(drawPage, childNode.getLayoutInfo(), childNode.getLayoutContext());
                }
            }
            layoutInfo.setLayoutStage(LayoutStage.STAGE2);
        }
    }

    @Override
    public void lineBreaking(MebPageEntry layoutPage, LayoutInfo layoutInfo, LayoutContext layoutedSubNodeContext,
            LayoutableNode target, LineEntry lineContext, LayoutInfo layoutInfo2, boolean isLast) {

    }

    @Override
    public void updateFromLayoutedChild(MebPageEntry layoutPage, LayoutInfo layoutInfo,
            LayoutContext layoutedSubNodeContext, LayoutableNode target, LayoutInfo targetLayoutInfo) {

    }

    @Override
    public void setChildLayoutInformation(MebPageEntry layoutPage, LayoutInfo layoutInfo,
            LayoutContext layoutedSubNodeContext, LayoutableNode target, LayoutInfo tagetLayoutInfo, boolean startLine) {

    }

    @Override
    public boolean isBlock() {
        return false;
    }

    @Override
    public boolean isBlockLayoutNode() {
        return false;
    }

    @Override
    public boolean setLayoutInformation(MebPageEntry page, LayoutInfo layoutInfo,
            LayoutContext layoutedSubNodeContext) {
        // Replaces the stored info without setting its owner, and always reports success.
        mLayoutInfo = layoutInfo;
        return true;
    }

    @Override
    public LayoutContext getLayoutContext() {
        return mLayoutContext;
    }

    @Override
    public void setContentLength(int length) {
        mContentLength = length;
    }

    @Override
    public int getContentLength() {
        return mContentLength;
    }

    @Override
    public LayoutInfo getLayoutInfo() {
        return mLayoutInfo;
    }

    @Override
    public void setLayoutInfo(LayoutInfo info) {
        mLayoutInfo = info;
    }

    @Override
    public void setText(String text) {
        mText = text;
    }

    @Override
    public String getText() {
        return mText;
    }

    @Override
    public void clear() {
        if (mChildrenNodes != null) {
            mChildrenNodes.clear();
            mChildrenNodes = null;
        }
        mLayoutContext = null;

        // The layout info is cleared before its reference is dropped at the end of this method.
        if (mLayoutInfo != null) {
            mLayoutInfo.clear();
        }

        if (mUnitNodes != null) {
            mUnitNodes.clear();
            mUnitNodes = null;
        }

        if (mTextRegions != null) {
            mTextRegions.clear();
            mTextRegions = null;
        }
        if (mSpanAnnotions != null) {
            mSpanAnnotions.clear();
        }
        // Set to null even when the list was already null, so a later `addSpanAnnotation` starts a
        // fresh list.
        mSpanAnnotions = null;
        mLayoutInfo = null;
    }

    @Override
    public void setParentNode(LayoutableNode node) {
        mParentNode = node;
    }

    @Override
    public LayoutableNode getParentNode() {
        return mParentNode;
    }

    @Override
    public LayoutableNode getNextNode(int offset) {
        return null;
    }

    @Override
    public void setTag(Object tag) {
        mObjectTag = tag;
    }

    @Override
    public Object getTag() {
        return mObjectTag;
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
    public RemoveResult moveRelative(MebPageEntry page, float dx, float dy, float top, float bottom,
            boolean isFirstWithoutMargin, boolean isFirstLine) {
        RemoveResult result = null;
        if (mLayoutInfo != null) {
            mLayoutInfo.moveRelative(dx, dy);
            List<LayoutableNode> childrenToDraw = getChildrenToDraw();

            // Children are bounded inside this node's border and margin. For example, top 100 with
            // border 2 and margin 5 gives 107, and bottom 500 with the same values gives 493.
            float topEdge = top + mLayoutInfo.getBorderTop() + mLayoutInfo.getMarginTop();
            float bottomEdge = bottom - mLayoutInfo.getBorderBottom() - mLayoutInfo.getMarginBottom();
            if (childrenToDraw != null) {
                for (LayoutableNode child : childrenToDraw) {
                    RemoveResult newResult = child.moveRelative(page, dx, dy, topEdge, bottomEdge, isFirstWithoutMargin,
                            isFirstLine);
                    // Only the first child receives `isFirstLine` as passed in. Every later child
                    // gets false.
                    if (isFirstLine) {
                        isFirstLine = false;
                    }
                    // Keeps the first non-null result from the children and ignores the ones that
                    // follow.
                    if (newResult != null && result == null) {
                        result = newResult;
                    }
                }
            }
        }
        // a non-zero type means a child was removed, so lay out again
        if (result != null && result.mType != 0) {
            // Reruns stage 1 with a null context. The body of `layoutStage1` in this class is
            // empty, so the rerun only has an effect in a subclass that overrides it.
            layoutStage1(page, mLayoutInfo, LayoutStage.STAGE1, null);
        }
        return result;
    }

    @Override
    public int caculateNodeLenght(int offset, int maxChars, boolean useSpaceSeg) {
        // Returns the stored length and ignores the offset, character limit and segmentation flag.
        return mContentLength;
    }

    @Override
    public List<LayoutableNode> pickUpUnitNodes() {
        // The list is built once and cached, so later changes to the children show up only after
        // `clear` resets it to null.
        if (mUnitNodes == null) {
            mUnitNodes = new ArrayList<LayoutableNode>();
            if (mChildrenNodes != null) {
                for (LayoutableNode child : mChildrenNodes) {
                    // Recurses into each child, so the result lists unit nodes depth-first in
                    // child order.
                    mUnitNodes.addAll(child.pickUpUnitNodes());
                }
            }
        }
        return mUnitNodes;
    }

    @Override
    public void addSpanAnnotation(SpanAnnotation annotion) {
        if (mSpanAnnotions == null) {
            mSpanAnnotions = new ArrayList<SpanAnnotation>();
        }
        mSpanAnnotions.add(annotion);
    }

    @Override
    public void setBackground(String bkColor) {
        mBackgroundColor = bkColor;
    }

    @Override
    public LayoutableNode getParentLayoutNode() {
        return mParentNode;
    }

    @Override
    public boolean hit(int x, int y) {
        if (mLayoutInfo == null) {
            return false;
        }
        return mLayoutInfo.hit(x, y, MAX_DISTANCE);
    }

    protected void removeTextRegion(TextRegion region) {
        if (mTextRegions != null && region != null) {
            mTextRegions.remove(region);
        }
    }

    @Override
    public float caculateBottomElasticSpace() {
        float elastic = 0.0f;
        // Removing a child shifts the rest left, so both `i` and `length` are decremented and the
        // element now at `i` is checked next. With children A, B(no info), C, B is removed at i=1,
        // then i becomes 1 again and C is examined.
        if (mChildrenNodes != null && mChildrenNodes.size() > 0) {
            int length = mChildrenNodes.size();
            // drop children that have no layout info
            for (int i = 0; i < length; i++) {
                LayoutableNode child = mChildrenNodes.get(i);
                if (child.getLayoutInfo() == null) {
                    length--;
                    i--;
                    mChildrenNodes.remove(child);
                }
            }
            // Only the last remaining child's elastic space is used, and it is also stored in this
            // node's layout info.
            if (length > 0) {
                elastic += mChildrenNodes.get(length - 1).caculateBottomElasticSpace();
                mLayoutInfo.setElasticSpace(elastic);
            }
        }
        return elastic;
    }

    @Override
    public void onDraw(Canvas draw){
        draw(draw);
    }

    @Override
    public void draw(Canvas page) {
        // Own graphics are painted first, so the children drawn afterwards appear on top of them.
        if (mLayoutInfo != null) {
            float paintPosX = mLayoutInfo.getPosX();
            float paintPosY = mLayoutInfo.getPosY();
            List<GraphicsObject> graphicsObjs = mLayoutInfo.getGraphicObjects();
            // Each graphic object is painted relative to this node's position.
            for (GraphicsObject obj : graphicsObjs) {
                obj.paint(paintPosX, paintPosY, page);
            }
        }
        // Every child must be a `CustomizeNode`, because the cast fails for any other
        // `LayoutableNode`.
        if (mChildrenNodes != null) {
            for (LayoutableNode child : mChildrenNodes) {
                ((CustomizeNode) child).draw(page);
            }
        }
    }

    @Override
    public int getNodeMebLength() {
        return mMebContentLength;
    }

    @Override
    public int getNodeMebOffset() {
        return mMebOffset;
    }
}
