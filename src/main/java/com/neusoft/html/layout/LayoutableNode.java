/*
 * Declares what a node taking part in layout must provide: its LayoutInfo, offsets and lengths,
 * two layout passes, and callbacks for placing children, line breaking and moving laid-out
 * content. The layout passes are driven with a page entry, the parent's LayoutInfo and a
 * LayoutContext. The node also supplies separate child lists for layout and for drawing.
 * LayoutInfoImpl stores such a node as its owner, so a node and its info can refer to each other.
 */
package com.neusoft.html.layout;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.layout.nodes.LineEntry;
import com.neusoft.html.layout.nodes.MebPageEntry;

import java.util.List;

public interface LayoutableNode {
    //-------------------------------------------------------------------------------------
    // Get & Set
    //-------------------------------------------------------------------------------------
    LayoutInfo getLayoutInfo();

    void setLayoutInfo(LayoutInfo layoutInfo);

    int getNodeMebOffset();

    int getNodeMebLength();

    void setTag(Object obj);

    void setOffset(int offset);

    Object getTag();

    LayoutableNode getNextNode(int unitCount);

    int getContentLength();

    void setContentLength(int len);

    int getOffset();


    LayoutableNode getParentLayoutNode();

    LayoutContext getLayoutContext();

    int caculateNodeLenght(int offset, int len, boolean outer);

    boolean isBlockLayoutNode();

    boolean hit(int x, int y);

    void clear();

    //-------------------------------------------------------------------------------------
    // Layout manager
    //-------------------------------------------------------------------------------------
    void layoutStage1(MebPageEntry page, LayoutInfo parentInfo, LayoutStage stage,
                           LayoutContext context);

    /**
     * Takes no LayoutStage, unlike layoutStage1; both receive the page, the parent's info and the
     * context.
     */
    void layoutStage2(MebPageEntry page, LayoutInfo parentInfo, LayoutContext context);

    LayoutContext applyStyleAttributes(LayoutContext context);

    float caculateBottomElasticSpace();

    boolean setLayoutInformation(MebPageEntry entry, LayoutInfo info, LayoutContext context);

    void setChildLayoutInformation(MebPageEntry entry, LayoutInfo info, LayoutContext context,
                                   LayoutableNode child, LayoutInfo childInfo, boolean moveTo);

    void updateFromLayoutedChild(MebPageEntry entry, LayoutInfo info, LayoutContext context,
                                 LayoutableNode child, LayoutInfo childInfo);

    void lineBreaking(MebPageEntry page, LayoutInfo info, LayoutContext context, LayoutableNode curChild,
                      LineEntry curLine, LayoutInfo curChildInfo, boolean firstChild);

    /**
     * Besides the offsets, receives the parent's height and width and two column flags, and
     * reports its outcome as a RemoveResult.
     */
    RemoveResult moveRelative(MebPageEntry page, float dx, float dy, float parentHeight,
                              float parentWidth, boolean isColumeLeft, boolean isColumeRight);

    //-------------------------------------------------------------------------------------
    // Children
    //-------------------------------------------------------------------------------------

    List<LayoutableNode> getChildrenToDraw();

    /**
     * Separate from getChildrenToDraw, so the nodes laid out and the nodes drawn can differ.
     */
    List<LayoutableNode> getChildrenToLayout();

    List<LayoutableNode> pickUpUnitNodes();


}
