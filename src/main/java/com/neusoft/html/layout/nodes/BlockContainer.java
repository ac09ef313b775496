/*
 * Lays out a box that stacks child nodes (lines and nested blocks) from top to bottom, with an
 * optional border, margin and extra bottom line, and tracks the character range
 * mNodeOffset..mNodeOffset+mNodeLength that the whole block covers. lineBreaking and addBlock
 * place each new child under the content already laid out and append it, and endLastBlock finishes
 * the newest child and adds its height to the block's content height. layoutStage1 rebuilds the
 * shown range and size from the children, and layoutStage2 turns the box into border, background,
 * line and annotation graphics. When the shown range starts after the block's start or ends before
 * its end, the top or bottom border and margin are zeroed, so a block split across pages loses the
 * decoration on its cut edge. moveRelative shifts the block and its children, and re-runs stage 1
 * when a child reports removed content.
 */
package com.neusoft.html.layout.nodes;

import com.neusoft.html.Resource;
import com.neusoft.html.context.BorderStyle;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.context.Parameter;
import com.neusoft.html.elements.support.attributes.AttributeHelper;
import com.neusoft.html.elements.support.attributes.Margin;
import com.neusoft.html.elements.support.attributes.PositionType;
import com.neusoft.html.elements.support.border.MultiBorder;
import com.neusoft.html.elements.support.border.SingleBorder;
import com.neusoft.html.elements.support.font.CommonFloatAttribute;
import com.neusoft.html.elements.support.graphic.BackgroundColorObject;
import com.neusoft.html.elements.support.graphic.BorderObject;
import com.neusoft.html.elements.support.graphic.LineObject;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.layout.RemoveResult;
import com.neusoft.html.view.annotion.SpanAnnotation;
import com.neusoft.text.layout.nodes.ParagraphBlock;

import java.util.List;

public class BlockContainer extends AbsCustomizeEntry {

    // 当前游标移动的方向,true为向尾部方向移动，false为向头部方向移动,由子类具体化
    protected boolean mIsForwardOrder = true;
    /**
     * Whether the shown part starts at a paragraph head. For a ParagraphBlock, isParagraphHead
     * returns this flag instead of comparing offsets, and lineBreaking indents a first line only
     * while it is true.
     */
    protected boolean isFromParaHead = true;
    /**
     * Set by setIsParaEnd and reset to true by resetParaParams.
     */
    protected boolean isToParaEnd = true;

    protected boolean isParaHeadConfirmed = false;
    /**
     * When true, endLastBlock keeps a NORMAL-aligned last line as it is instead of switching it to
     * LEFT.
     */
    protected boolean isParaEndConfirmed = false;

    // 边框
    protected MultiBorder mBorder;
    //边距
    protected Margin mMargin;
    /**
     * Set by addExtraBlock to the block it appended; every addBlock call resets it to null first.
     */
    public ExtraBlockContainer mExtraBlockContainer;
    /**
     * The last child whose height endLastBlock has already added to the content height, so
     * repeated calls for the same child add it only once.
     */
    private LayoutableNode mMarkedNode;
    //底部附加边线
    private SingleBorder mExtralBottomBorder;
    // 起始偏移量
    protected int mNodeOffset;
    // 字符所占长度
    protected int mNodeLength;

    /**
     * Leaves the node range at offset 0 and length 0 until setNodeOffset and setNodeLength are
     * called.
     */
    public BlockContainer(LayoutInfo layoutInfo) {
        super(layoutInfo);
        mMarkedNode = null;
    }

    /**
     * The range given here is the block's full extent; layoutStage1 and moveRelative compare the
     * children's actual range with it to tell whether the block was cut.
     */
    public BlockContainer(LayoutInfo layoutInfo, int startPosition, int length) {
        super(layoutInfo);
        mNodeOffset = startPosition;
        mNodeLength = length;
        mMarkedNode = null;
    }

    /**
     * Rebuilds offset, length and size from the children and writes them into the given layout
     * info, which is the node's own in the calls shown. With no layout info, no children, or only
     * children without layout info, the node is cleared instead.
     */
    @Override
    public void layoutStage1(MebPageEntry rootPage, LayoutInfo parentLayoutInfo,
                             LayoutStage typeStage, LayoutContext layoutContext) {
        //确认子Node是否有合法情况
        if (parentLayoutInfo == null || mChildrenNodes == null) {
            // clear() drops border, margin, context and the extra line, so an empty block draws
            // nothing.
            this.clear();
            return;
        }
        int size = mChildrenNodes.size();
        if (size <= 0) {
            clear();
            return;
        }
        float contentHeight = 0;
        // Sums the child heights. A child with no layout info is removed, and both i and size step
        // back so the same index is read again, now holding the next child; e.g. [A h=10, B no
        // info, C h=12] gives height 22 and size 2.
        for (int i = 0; i < size; ++i) {
            LayoutableNode node = mChildrenNodes.get(i);
            LayoutInfo info = node.getLayoutInfo();
            if (info != null) {
                contentHeight += info.getHeight();
            } else {
                size--;
                i--;
                mChildrenNodes.remove(node);
            }
        }
        if (size > 0) {
            LayoutableNode startNode = mChildrenNodes.get(0);
            LayoutableNode endNode = mChildrenNodes.get(size - 1);
            setOffset(startNode.getOffset());
            // The length spans from the first child's start to the last child's end; children at
            // 100..130 and 150..170 give offset 100 and length 70.
            setContentLength(endNode.getOffset() + endNode.getContentLength() - mOffset);
            // A start later than the block's own start means the top lies on an earlier page, so
            // the top border and margin are zeroed in both the layout info and the style objects.
            if (mOffset > mNodeOffset) {//去掉多余部分
                if (mBorder != null) {
                    parentLayoutInfo.setBorderTop(0);
                    mBorder.getTopBorder().setStyle(BorderStyle.NONE);
                }
                if (mMargin != null) {
                    parentLayoutInfo.setMarginTop(0);
                    mMargin.top = 0;
                }
            }
            // Same test for the bottom: with a range of 0..200 and children ending at 150, the
            // bottom border, bottom margin and extra bottom line are all dropped. The layout-info
            // values are zeroed even when no border or margin object exists.
            if (mOffset + mContentLength < mNodeOffset + mNodeLength) {
                if (mBorder != null) {
                    mBorder.getBottomBorder().setStyle(BorderStyle.NONE);
                }
                parentLayoutInfo.setBorderBottom(0);
                if (mMargin != null) {
                    mMargin.bottom = 0;
                }
                parentLayoutInfo.setMarginBottom(0);
                if (mExtralBottomBorder != null) {
                    mExtralBottomBorder = null;
                }
            }
            // The content width is the layout width minus the left and right margins and borders.
            parentLayoutInfo.setContentWidth(parentLayoutInfo.getLayoutWidth()
                    - parentLayoutInfo.getMarginLeft() - parentLayoutInfo.getMarginRight()
                    - parentLayoutInfo.getBorderLeft() - parentLayoutInfo.getBorderRight());
            parentLayoutInfo.setContentHeight(contentHeight);
            // Places the box so that the first child sits just under the top border and margin.
            // This must come after the trimming above, because those values may just have been set
            // to 0.
            parentLayoutInfo.setPosY(startNode.getLayoutInfo().getPosY()
                    - parentLayoutInfo.getBorderTop() - parentLayoutInfo.getMarginTop());
            // endLastBlock re-runs stage 1 only for children still at stage NONE, and adds heights
            // only for children past NONE.
            parentLayoutInfo.setLayoutStage(typeStage);
        } else {
            clear();
            return;
        }
    }

    /**
     * Runs after the base stage 2 and adds graphics only when the content has a positive width and
     * height.
     */
    @Override
    public void layoutStage2(MebPageEntry rootPage, LayoutInfo layoutInfo, LayoutContext layoutContext) {
        super.layoutStage2(rootPage, layoutInfo, layoutContext);
        if (layoutInfo != null && layoutInfo.getContentHeight() > 0 && layoutInfo.getContentWidth() > 0) {
            // The bottom elastic space is taken off the bottom edge, so the border and background
            // stop above it.
            float bottomElasticSpace = caculateBottomElasticSpace();
            // These four values are the border box, the outer box minus the margins; posX 10,
            // width 200 and margins of 5 on each side give a left of 15 and a right of 205.
            float marginLeft = layoutInfo.getPosX() + layoutInfo.getMarginLeft();
            float marginTop = layoutInfo.getPosY() + layoutInfo.getMarginTop();
            float marginRight = layoutInfo.getPosX() + layoutInfo.getWidth() - layoutInfo.getMarginRight();
            float marginBottom = layoutInfo.getPosY() + layoutInfo.getHeight() - layoutInfo.getMarginBottom() - bottomElasticSpace;

            if (mBorder != null) {
                mBorder.setLayoutParams(marginLeft, marginTop,
                        marginRight, marginBottom);
                layoutInfo.addGraphicsObject(new BorderObject(mBorder));
            }
            if (mBackgroundColor != null && mBackgroundColor.length() > 0) {
                // 0 is the fallback passed to stringToColor, so a string it cannot parse adds no
                // background.
                int color = AttributeHelper.stringToColor(mBackgroundColor, 0);
                // 0 is the fallback passed to stringToColor, so a string it cannot parse adds no
                // background.
                if (color != 0) {
                    // The background is inset by the border widths so that it fills only the
                    // inside of the border.
                    layoutInfo.addBackgroundObject(new BackgroundColorObject(marginLeft + layoutInfo.getBorderLeft(),
                            marginTop + layoutInfo.getBorderTop(),
                            marginRight - layoutInfo.getBorderRight(),
                            marginBottom - layoutInfo.getBorderBottom(), color));
                }
            }
            if (mExtralBottomBorder != null) {
                // The extra line sits below the border box by a gap of font height × (line height
                // × base line height − 1) × the title line-space factor. With a font height of 20,
                // a base of 1.0 and a line height of 1.5, baseSpaceVal is 10 before the factor is
                // applied.
                float baseFontHeight = (float) mLayoutContext.getParameter(Parameter.BASE_FONT_HEIGHT).getValue();
                float baseLineRelativeHeight = (float) mLayoutContext.getParameter(Parameter.BASE_LINE_RELATIVE_HEIGHT).getValue();
                float currentLineRelativeHeight = (float) mLayoutContext.getParameter(Parameter.LINE_RELATIVE_HEIGHT).getValue() * baseLineRelativeHeight;
                float baseSpaceVal = baseFontHeight * (currentLineRelativeHeight - 1);
                float space = baseSpaceVal * Resource.getExtralTitleLineSpace();

                // Equal start and end Y values make the line horizontal.
                mExtralBottomBorder.setLayoutParams(marginLeft, marginBottom + space, marginRight, marginBottom + space);
                layoutInfo.addGraphicsObject(new LineObject(mExtralBottomBorder));
            }
            //添加批注
            if (mSpanAnnotions != null && mSpanAnnotions.size() > 0) {
                // pickUpUnitNodes() is called again for each annotation, and each annotation
                // builds its own graphics from that result.
                for (SpanAnnotation spanAnnotation : mSpanAnnotions) {
                    layoutInfo.addGraphicsObjects(spanAnnotation.createGraphicObjects(pickUpUnitNodes()));
                }
            }
        }
    }


    /**
     * Sets the position, width, alignment and bottom gap of a new line inside this block, then
     * appends the line to the children. X starts at the inner left edge and the width is the inner
     * width. Y depends on whether children already exist.
     */
    @Override
    public void lineBreaking(MebPageEntry rootPage, LayoutInfo rootLayoutInfo,
                             LayoutContext layoutContext, LayoutableNode context, LineEntry lineEntry,
                             LayoutInfo lineLayoutInfo, boolean splitContinue) {
        //重设 行位置对齐方式
        float lineX = mLayoutInfo.getPosX() + mLayoutInfo.getMarginLeft() + mLayoutInfo.getBorderLeft();
        // The block's top is the default Y; it is replaced or increased below.
        float lineY = mLayoutInfo.getPosY();
        float lineWidth = mLayoutInfo.getLayoutWidth() - mLayoutInfo.getMarginLeft() - mLayoutInfo.getMarginRight() - mLayoutInfo.getBorderLeft() - mLayoutInfo.getBorderRight();
        PositionType lineAlign = (PositionType) layoutContext.getParameter(Parameter.TEXT_ALIGN).getValue();
        float baseFontHeight = (float) layoutContext.getParameter(Parameter.BASE_FONT_HEIGHT).getValue();
        int lineEntryCount = 0;
        boolean isFirstLine = false;
        if (mChildrenNodes != null) {
            lineEntryCount = mChildrenNodes.size();
        }
        if (lineEntryCount > 0) {
            LayoutableNode lastLineEntry = mChildrenNodes.get(lineEntryCount - 1);

            // With existing children, the line starts under the content already recorded in
            // rootLayoutInfo: its Y plus the top margin and border plus the content height.
            lineY = rootLayoutInfo.getPosY() + rootLayoutInfo.getMarginTop() + rootLayoutInfo.getBorderTop() + rootLayoutInfo.getContentHeight();
            // Following a nested block, the new line counts as the first line of a run and can
            // receive a first-line indent.
            if (!(lastLineEntry instanceof LineEntry)) {
                isFirstLine = true;
            }
        } else {
            //add margin
            if (mMargin == null && !mLayoutInfo.getBlockContainer().isFirstChild(this)) {
                CommonFloatAttribute marginAttribute = (CommonFloatAttribute) mLayoutContext.getParameter(Parameter.BASE_PARAGRAPH_MARGIN);
                float margin = marginAttribute.getFloatValue() * baseFontHeight;
                mMargin = new Margin(true);
                mMargin.setUp(0, margin, 0, 0);
                mLayoutInfo.setMargin(mMargin.left, mMargin.top, mMargin.right, mMargin.bottom);
            }
            //非段落头时去掉上边框和上边距
            if (!isParagraphHead(lineEntry.getOffset())) {
                if (mBorder != null) {
                    mLayoutInfo.setBorderTop(0);
                    mBorder.getTopBorder().setStyle(BorderStyle.NONE);
                }
                if (mMargin != null) {
                    mLayoutInfo.setMarginTop(0);
                    mMargin.top = 0;
                }
            }
            isFirstLine = true;
        }
        // The indent applies only to a first line in a block that starts at a paragraph head. The
        // top margin and border are added only while the block is empty, because otherwise the Y
        // taken from rootLayoutInfo already includes them.
        if (isFromParaHead && isFirstLine) {
            if (lineEntryCount == 0) {
                lineY += mLayoutInfo.getMarginTop() + mLayoutInfo.getBorderTop();
            }
            if (!splitContinue) {//非continue时首行缩进
                float baseFontSize = (float) layoutContext.getParameter(Parameter.BASE_FONT_SIZE).getValue();
                float textRelativeIndentVal = (float) layoutContext.getParameter(Parameter.TEXT_RELATIVE_INDENT).getValue();
                float extralLineSpace = baseFontSize * textRelativeIndentVal;

                lineX += extralLineSpace;
                lineWidth -= extralLineSpace;
            }
        }

        float baseLineRelativeHeight = (float) layoutContext.getParameter(Parameter.BASE_LINE_RELATIVE_HEIGHT).getValue();
        float lineRelativeHeight = (float) layoutContext.getParameter(Parameter.LINE_RELATIVE_HEIGHT).getValue();
        // The gap under each line is (line height × base line height − 1) × base font height, e.g.
        // (1.5 × 1.0 − 1) × 20 = 10. Ratios below 1 would make it negative, so it is clamped to 0.
        float extralLineSpace = (lineRelativeHeight * baseLineRelativeHeight - 1) * baseFontHeight;

        if (extralLineSpace < 0) {
            extralLineSpace = 0;
        }

        // If the indent pushes the left edge past the block's right edge, the line is pinned 0.01
        // inside that edge with a width of 0.01. A negative width likewise becomes 0.01, so the
        // width stays positive.
        float layoutX = mLayoutInfo.getPosX() + mLayoutInfo.getLayoutWidth();
        if (lineX > layoutX) {
            lineX = layoutX - 0.01f;
            lineWidth = 0.01f;
        } else {
            if (lineWidth < 0) {
                lineWidth = 0.01f;
            }
        }
        lineLayoutInfo.setPositionType(lineAlign);
        lineLayoutInfo.setLayoutWidth(lineWidth);
        lineLayoutInfo.setPosX(lineX);
        lineLayoutInfo.setPosY(lineY);
        lineLayoutInfo.setMarginBottom(extralLineSpace);
        lineEntry.applyStyleAttributes(layoutContext);
        // The line is appended before the page check, so it stays a child even when it overflows.
        mChildrenNodes.add(lineEntry);
        // In forward layout, a line starting below the page's bottom Y ends page layout, and its
        // bottom gap is dropped.
        if (rootPage.getLayoutOrder() && lineY > rootPage.mBottomY) {
            rootPage.setIsPageLayoutOver(true);
            lineLayoutInfo.setMarginBottom(0);
        }

    }


    /**
     * The field is assigned after addBlock because addBlock resets it to null.
     */
    public void addExtraBlock(ExtraBlockContainer node, LayoutInfo layoutInfo, int positionIndex) {
        addBlock(node, layoutInfo, positionIndex);
        this.mExtraBlockContainer = node;
    }

    /**
     * Places a nested block under the current content at the inner left edge and appends it. If
     * this is the first child, the top decoration is first settled by the paragraph-head test on
     * positionIndex: it is zeroed when that index is past the head, or a system margin is added
     * when none exists.
     */
    public void addBlock(BlockContainer node, LayoutInfo layoutInfo, int positionIndex) {
        mExtraBlockContainer = null;
        if (mChildrenNodes.size() == 0) {
            if (!isParagraphHead(positionIndex)) {
                if (mBorder != null) {
                    mLayoutInfo.setBorderTop(0);
                    mBorder.getTopBorder().setStyle(BorderStyle.NONE);
                }
                if (mMargin != null) {
                    mLayoutInfo.setMarginTop(0);
                    mMargin.top = 0;
                }
            } else if (mMargin == null && !mLayoutInfo.getBlockContainer().isFirstChild(this)) {
                CommonFloatAttribute marginAttribute = (CommonFloatAttribute) mLayoutContext.getParameter(Parameter.BASE_PARAGRAPH_MARGIN);
                float baseFontHeight = (float) mLayoutContext.getParameter(Parameter.BASE_FONT_HEIGHT).getValue();
                float margin = marginAttribute.getFloatValue() * baseFontHeight;
                mMargin = new Margin(true);
                mMargin.setUp(0, margin, 0, 0);
                mLayoutInfo.setMargin(mMargin.left, mMargin.top, mMargin.right, mMargin.bottom);
            }
        }
        float lineX = mLayoutInfo.getPosX() + mLayoutInfo.getMarginLeft() + mLayoutInfo.getBorderLeft();
        // Y is the block's top plus content height, top margin and top border; 100 + 40 + 10 + 1
        // gives 151.
        float lineY = mLayoutInfo.getPosY() + mLayoutInfo.getContentHeight() + mLayoutInfo.getMarginTop() + mLayoutInfo.getBorderTop();
        float lineWidth = mLayoutInfo.getLayoutWidth() - mLayoutInfo.getMarginLeft() - mLayoutInfo.getMarginRight() - mLayoutInfo.getBorderLeft() - mLayoutInfo.getBorderRight();

        float layoutX = mLayoutInfo.getPosX() + mLayoutInfo.getLayoutWidth();
        // Uses the same 0.01 clamping as lineBreaking, so a child never receives a non-positive
        // width.
        if (lineX > layoutX) {
            lineX = layoutX - 0.01f;
            lineWidth = 0.01f;
        } else {
            if (lineWidth < 0) {
                lineWidth = 0.01f;
            }
        }

        // The layout info passed in belongs to the child, so its position and width are set here
        // rather than this block's.
        layoutInfo.setPosX(lineX);
        layoutInfo.setPosY(lineY);
        mChildrenNodes.add(node);
        layoutInfo.setLayoutWidth(lineWidth);
    }

    /**
     * Finishes the newest child and returns it: the last child in forward order, the first child
     * in reverse order. Returns null when there are no children.
     */
    public LayoutableNode endLastBlock(MebPageEntry rootPage, boolean isContinue, boolean mIsParaEnd) {
        if (mChildrenNodes != null) {
            int count = mChildrenNodes.size();
            if (count > 0) {
                LayoutableNode lastNode;
                if (mIsForwardOrder) {
                    lastNode = mChildrenNodes.get(count - 1);
                } else {
                    lastNode = mChildrenNodes.get(0);
                }
                LayoutInfo info = lastNode.getLayoutInfo();
                if (info != null) {
                    LayoutStage layoutStage = info.getLayoutStage();
                    // Only when continuing and the child is still unstaged: a NORMAL-aligned last
                    // line becomes LEFT at an unconfirmed paragraph end, and a nested block is
                    // finished recursively. The child then runs stage 1.
                    if (isContinue && LayoutStage.NONE == layoutStage) {
                        if (lastNode instanceof LineEntry) {//修改最后一行position
                            PositionType positionType = info.getPositionType();
                            if (PositionType.NORMAL.equals(positionType) && mIsParaEnd && !isParaEndConfirmed) {
                                info.setPositionType(PositionType.LEFT);
                            }
                        } else if (lastNode instanceof BlockContainer) {
                            ((BlockContainer) lastNode).endLastBlock(rootPage, isContinue, mIsParaEnd);
                        }
                        lastNode.layoutStage1(rootPage, info, LayoutStage.STAGE1, lastNode.getLayoutContext());
                    }
                    // A child still at stage NONE, such as one handled when not continuing, adds
                    // nothing. mMarkedNode stops the same child from being counted twice.
                    if (lastNode != mMarkedNode && info.getLayoutStage() != LayoutStage.NONE) {
                        mLayoutInfo.setContentHeight(mLayoutInfo.getContentHeight() + info.getHeight());
                        mMarkedNode = lastNode;
                    }
                }
                return lastNode;
            }
        }
        return null;
    }

    public boolean getLayoutOrder() {
        return mIsForwardOrder;
    }

    public void setLayoutOrder(boolean order) {
        mIsForwardOrder = order;
    }

    public boolean isParaHeadConfirmed() {
        return isParaHeadConfirmed;
    }

    public boolean isParaEndConfirmed() {
        return isParaEndConfirmed;
    }

    public void setIsParaHeadConfirmed(boolean isParaHeadConfirmed) {
        this.isParaHeadConfirmed = isParaHeadConfirmed;
    }

    public void setIsParaEndConfirmed(boolean isParaEndConfirmed) {
        this.isParaEndConfirmed = isParaEndConfirmed;
    }

    public void setIsParaHead(boolean isFromParaHead) {
        this.isFromParaHead = isFromParaHead;
    }

    public void setIsParaEnd(boolean isParaEnd) {
        isToParaEnd = isParaEnd;
    }

    /**
     * Restores the defaults: the shown part runs from paragraph head to paragraph end, and neither
     * end is confirmed.
     */
    public void resetParaParams() {
        isFromParaHead = true;
        isToParaEnd = true;
        isParaHeadConfirmed = false;
        isParaEndConfirmed = false;
    }

    public MultiBorder getBorder() {
        return mBorder;
    }

    public void setBorder(MultiBorder border) {
        mBorder = border;
    }

    public Margin getMargin() {
        return mMargin;
    }

    public void setMargin(Margin margin) {
        mMargin = margin;
    }

    /**
     * Shifts this block and each drawable child by spanX and spanY, giving the children the
     * vertical range inside the border and margin. A child result of type 3 only requests stage 1
     * again. Other non-zero results are merged into one result of type 1 that spans the smallest
     * start and largest end cursor. The block re-runs layoutStage1 whenever anything was removed
     * or requested.
     */
    @Override
    public RemoveResult moveRelative(MebPageEntry rootPage, float spanX, float spanY, float topY, float bottomY, boolean bRefreshElasticNode, boolean bLastNode) {
        boolean bNeedLayout1 = false;
        RemoveResult mResult = null;
        if (mLayoutInfo != null) {
            mLayoutInfo.moveRelative(spanX, spanY);
            List<LayoutableNode> mChildren = getChildrenToDraw();
            // The children's top limit excludes the top border and margin.
            float childTopY = topY + mLayoutInfo.getBorderTop() + mLayoutInfo.getMarginTop();
            // 系统设置的边距不计入子节点的上边界
            if (mMargin != null && mMargin.isSystemSetting) {
                childTopY = topY + mLayoutInfo.getBorderTop();
            }
            float childBottomY = bottomY - mLayoutInfo.getBorderBottom() - mLayoutInfo.getMarginBottom();
            boolean forwardOrder = rootPage.getLayoutOrder();

            // In forward order, only the first child visited receives bLastNode, because the flag
            // is cleared after that call. In reverse order, only the last child in the list
            // receives it.
            boolean lastNode = forwardOrder && bLastNode;
            if (mChildren != null) {
                boolean clearTopPadding = true;
                boolean clearBottomPadding = true;
                LayoutableNode lastEntry;
                if (mChildren.size() > 0) {
                    lastEntry = mChildren.get(mChildren.size() - 1);
                } else {
                    lastEntry = null;
                }
                for (LayoutableNode element : mChildren) {
                    if (!forwardOrder) {
                        if (lastEntry == element) {
                            if (bLastNode) {
                                lastNode = true;
                            }
                        } else {
                            lastNode = false;
                        }
                    }
                    RemoveResult result = element.moveRelative(rootPage, spanX, spanY, childTopY, childBottomY, bRefreshElasticNode, lastNode);
                    if (lastNode) {
                        if (forwardOrder) {
                            lastNode = false;
                            bLastNode = false;
                        }
                    }
                    if (result != null) {
                        // A type-3 result is dropped after setting the flag, so it never widens
                        // the merged range.
                        if (result.mType == 3) {
                            bNeedLayout1 = true;
                            result = null;
                        }
                    }
                    if (result != null) {
                        if (result.mType != 0) {
                            if (mResult == null) {
                                mResult = new RemoveResult(1, result.mStartCursor, result.mEndCursor);
                            } else {
                                mResult.mStartCursor = Math.min(mResult.mStartCursor, result.mStartCursor);
                                mResult.mEndCursor = Math.max(mResult.mEndCursor, result.mEndCursor);
                            }
                            // With a block range of 100..150, a removed range starting at 100
                            // strips the top border and margin, and one ending at 150 strips the
                            // bottom. Each side is stripped at most once.
                            if (clearTopPadding && mResult.mStartCursor == mNodeOffset) {//去掉marginTop
                                if (mBorder != null) {
                                    mLayoutInfo.setBorderTop(0);
                                    mBorder.getTopBorder().setStyle(BorderStyle.NONE);
                                }
                                if (mMargin != null) {
                                    mLayoutInfo.setMarginTop(0);
                                    mMargin.top = 0;
                                }
                                clearTopPadding = false;
                            }
                            if (clearBottomPadding
                                    && mResult.mEndCursor == mNodeOffset + mNodeLength) {
                                if (mBorder != null) {
                                    mLayoutInfo.setBorderBottom(0);
                                    mBorder.getBottomBorder().setStyle(BorderStyle.NONE);
                                }
                                if (mMargin != null) {
                                    mLayoutInfo.setMarginBottom(0);
                                    mMargin.bottom = 0;
                                }
                                clearBottomPadding = false;
                            }
                            // The children's range is recomputed after any trimming, with a
                            // system-set margin again left out of the top.
                            childTopY = topY + mLayoutInfo.getBorderTop()
                                    + (mMargin != null && mMargin.isSystemSetting ? 0 : mLayoutInfo.getMarginTop());
                            childBottomY = bottomY - mLayoutInfo.getBorderBottom()
                                    - mLayoutInfo.getMarginBottom();
                        }
                    }
                }
            }
        }
        if ((mResult != null && mResult.mType != 0) || bNeedLayout1) {
            // The null context passed to stage 1 is not used by BlockContainer's own layoutStage1.
            layoutStage1(rootPage, mLayoutInfo, LayoutStage.STAGE1, null);
        }
        return mResult;
    }

    public void setNodeOffset(int offset) {
        mNodeOffset = offset;
    }

    public void setNodeLength(int length) {
        mNodeLength = length;
    }

    public int getNodeOffset() {
        return mNodeOffset;
    }

    public int getNodeLength() {
        return mNodeLength;
    }

    public boolean isFirstChild(LayoutableNode node) {
        // Compares by identity and is false for a block with no children.
        return mChildrenNodes != null && mChildrenNodes.size() > 0
                && mChildrenNodes.get(0) == node;
    }

    public boolean isBlockEnd(int offset) {
        // True only at the exact end offset, e.g. 150 for offset 100 and length 50.
        return (offset == mNodeOffset + mNodeLength);
    }

    public boolean isEndWithBlock() {
        // True when the newest child in list order is a nested block rather than a line.
        return mChildrenNodes != null && mChildrenNodes.size() > 0
                && mChildrenNodes.get(mChildrenNodes.size() - 1) instanceof BlockContainer;
    }

    @Override
    public void clear() {
        if (mMargin != null) {
            mMargin.top = 0;
        }
        super.clear();
        mBorder = null;
        mMargin = null;
        mMarkedNode = null;
        mLayoutContext = null;
        mExtralBottomBorder = null;
    }

    /**
     * A ParagraphBlock answers with its own flag. Any other block treats every offset at or before
     * its start as a head; with an offset of 100, 100 gives true and 101 gives false.
     */
    public boolean isParagraphHead(int offset) {
        if (this instanceof ParagraphBlock) {
            return isFromParaHead;
        }
        return offset <= mNodeOffset;
    }

    /**
     * layoutStage1 drops this line when the bottom is cut, and clear() drops it as well.
     */
    public void setExtralBottomBorder(SingleBorder border) {
        mExtralBottomBorder = border;
    }

}
