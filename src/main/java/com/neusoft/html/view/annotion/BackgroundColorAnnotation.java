/*
 * Paints a solid background color behind the laid-out nodes whose offsets fall in the range from
 * fromIndex up to, but not including, toIndex. createGraphicObjects asks findRectangle for one
 * rectangle per covered node. Each rectangle starts from that node's minimum rectangle. Each one
 * is wrapped in a BackgroundColorObject carrying the stored color. Once a non-empty set of
 * rectangles is found it is cached in mRects, so later calls reuse it whatever nodes they pass.
 */
package com.neusoft.html.view.annotion;

import com.neusoft.html.elements.support.graphic.BackgroundColorObject;
import com.neusoft.html.elements.support.graphic.GraphicsObject;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.view.region.Rectangle;

import java.util.ArrayList;
import java.util.List;

public class BackgroundColorAnnotation implements SpanAnnotation {

    /**
     * Cached rectangles from the first successful findRectangle call; stays null while no node has
     * been found in range.
     */
    protected Rectangle[] mRects;

    private int mToIndex;
    private int mFromIndex;
    private int mColor;

    public BackgroundColorAnnotation(int fromIndex, int toIndex, int color) {
        mToIndex = toIndex;
        mFromIndex = fromIndex;
        mColor = color;
    }

    /**
     * Returns null when nodes is null, when toIndex is not above fromIndex, or when no node's
     * offset lies inside the range.
     */
    private Rectangle[] findRectangle(List<LayoutableNode> nodes) {
        if (mRects == null) {
            // The scratch array gets one slot per offset in the range and is trimmed afterwards to
            // the number actually filled.
            int rectsNum = mToIndex - mFromIndex;
            if (nodes == null || rectsNum <= 0) {
                return null;
            }

            Rectangle[] rects = new Rectangle[rectsNum];
            Rectangle lastRect = rects[0];
            LayoutableNode lastParent = null;
            int index = 0;
            // Nodes are expected in ascending offset order, because the loop stops at the first
            // node at or past toIndex. Example: from=5, to=8, node offsets 3,5,6,7,9. Offset 3 is
            // skipped, 5, 6 and 7 fill three slots, and the loop breaks at 9.
            for (LayoutableNode node : nodes) {
                int nodeOffset = node.getOffset();
                if (nodeOffset < mFromIndex) {
                    continue;
                } else if (nodeOffset >= mToIndex) {
                    break;
                } else {
                    LayoutInfo nodeInfo = node.getLayoutInfo();
                    Rectangle rect = new Rectangle(nodeInfo);
                    rects[index] = rect;
                    Rectangle minRect = nodeInfo.getMinRectangle();
                    rect.set(minRect.left, minRect.top, minRect.right, minRect.bottom);

                    //同一个span
                    LayoutableNode parent = node.getParentLayoutNode();
                    // When two consecutive nodes share a layout parent, the previous rectangle's
                    // right edge is moved to this node's left edge, so rectangles within one span
                    // meet edge to edge.
                    if (lastRect != null && lastParent == parent) {
                        lastRect.set(lastRect.left, lastRect.top, minRect.left, lastRect.bottom);
                    }
                    lastParent = parent;
                    lastRect = rect;
                    index++;
                }
            }
            // Leaving mRects null here means a later call with other nodes will try again.
            if (index == 0) {
                mRects = null;
            } else if (index < rects.length) {
                mRects = new Rectangle[index];
                System.arraycopy(rects, 0, mRects, 0, index);
            } else {
                mRects = rects;
            }
        }
        return mRects;
    }

    @Override
    public List<GraphicsObject> createGraphicObjects(List<LayoutableNode> nodes) {
        // Callers always get a list; it is empty when no rectangle was found.
        mRects = findRectangle(nodes);
        List<GraphicsObject> objList = new ArrayList<GraphicsObject>();
        if (mRects != null) {
            for (Rectangle rect : mRects) {
                objList.add(new BackgroundColorObject(rect.left, rect.top, rect.right, rect.bottom, mColor));
            }
            return objList;
        }
        return objList;
    }

    @Override
    public int fromIndex() {
        return mFromIndex;
    }

    @Override
    public int toIndex() {
        return mToIndex;
    }
}
