/*
 * Holds the parse and layout result for one chapter. As a DocumentObserver, it acts only on image
 * callbacks, which it collects into mImageList; every other callback ignores its node.
 * transformOffset converts positions in two directions. Layout offsets count tag characters, while
 * "meb" offsets count only original content. To convert, it finds the deepest node that contains
 * the position and applies that node's offset difference. The conversion needs mBodyElement to be
 * set and to be a LayoutableNode. clear() frees the body tree recursively and then nulls both
 * lists.
 */
package com.neusoft.html;

import com.neusoft.html.elements.DocumentObserver;
import com.neusoft.html.elements.content.semantic.HtmlDataNode;
import com.neusoft.html.elements.presentation.HtmlAudio;
import com.neusoft.html.elements.presentation.HtmlBody;
import com.neusoft.html.elements.presentation.HtmlHead;
import com.neusoft.html.elements.presentation.HtmlImg;
import com.neusoft.html.elements.presentation.HtmlTextNode;
import com.neusoft.html.elements.presentation.HtmlVideo;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.parser.nodes.Comment;
import com.neusoft.html.parser.nodes.Document;
import com.neusoft.html.parser.nodes.Element;
import com.neusoft.html.parser.nodes.Node;

import java.util.ArrayList;
import java.util.List;

public class HtmlDocumentRsp implements DocumentObserver {
    /**
     * Images in the order the parser reported them; null nodes are skipped.
     */
    public List<HtmlImg> mImageList = new ArrayList<HtmlImg>();
    /**
     * Emptied and set to null by clear().
     */
    public List<LayoutableNode> mParagrahpList = new ArrayList<LayoutableNode>();
    public Document mDocument;
    public Element mHtmlElement;
    public Element mBodyElement;
    public LayoutableNode mBodyElementf;
    private String mChapterId = null;
    // 当前章节被计算的数据起始位置（包括字母标签）
    public int mDataOffsetInChapter = 0;
    public int mContentLength; // 实例内容长度（包括字母标签）
    public int mMebContentLength = 0; // 实例有效（原书中的）内容长度
    public String mExtralTitle = null; // 章首可能出现的标题信息
    public boolean mHasPageImage = false; // 是否有分页图片

    public HtmlDocumentRsp(String chapterId) {
        mChapterId = chapterId;
    }

    @Override
    public void handleComment(Comment node) {
    }

    @Override
    public void handleHead(HtmlHead node) {
    }

    @Override
    public void handleBody(HtmlBody node) {
    }

    @Override
    public void handleTextNode(HtmlTextNode node) {
    }

    @Override
    public void handleHtmlImg(HtmlImg node) {
        // Null callbacks are dropped, so the list never holds null entries.
        if (null != node) {
            mImageList.add(node);
        }
    }

    @Override
    public void handleData(HtmlDataNode node) {
    }

    @Override
    public void handleOther(Node node) {
    }

    /**
     * The tree is released before the lists are nulled. After this, a handleHtmlImg call would
     * reach a null mImageList.
     */
    public void clear() {
        clearDocumentData();
        if (mImageList != null) {
            mImageList.clear();
            mImageList = null;
        }
        if (mParagrahpList != null) {
            mParagrahpList.clear();
            mParagrahpList = null;
        }
    }

    /**
     * Post-order teardown: each child subtree is cleared fully, then the child list is emptied,
     * and only then is the node itself cleared.
     */
    private void clearLayoutableNode(LayoutableNode layoutable) {
        List<LayoutableNode> childrens = layoutable.getChildrenToDraw();
        if (childrens != null) {
            for (LayoutableNode subNode : childrens) {
                clearLayoutableNode(subNode);
            }
            // The list is emptied after the loop, so it is never changed while it is being
            // iterated.
            childrens.clear();
        }
        layoutable.clear();
    }

    /**
     * This method is synchronized, but clear() handles the lists outside that lock.
     */
    public synchronized void clearDocumentData() {
        if (mBodyElement != null) {
            // The body element must implement LayoutableNode, or this cast throws
            // ClassCastException.
            clearLayoutableNode((LayoutableNode) mBodyElement);
            mBodyElement = null;
        }

        if (mDocument != null) {
            mDocument.clear();
            mDocument = null;
        }
    }

    public String getChapterId() {
        return mChapterId;
    }

    public void setChapterId(String mChapterId) {
        this.mChapterId = mChapterId;
    }

    public void setDataOffsetInChapter(int contentOffset) {
        this.mDataOffsetInChapter = contentOffset;
    }

    public int getDataOffsetInChapter() {
        return mDataOffsetInChapter;
    }

    public static enum TranformType {
        FRONT_PRIORITY, BACK
    }

    /**
     * With isLayout true, it maps a layout offset to a meb offset; with false, it maps a meb
     * offset back to a layout offset. In both directions, a position outside any node passes
     * through unchanged, apart from the range checks.
     */
    public int transformOffset(int offset, boolean isLayout) {
        int offsetInChapter = offset;
        if (isLayout) {
            // Positions before the chapter's data start snap to that start.
            if (offset < mDataOffsetInChapter) {
                return mDataOffsetInChapter;
            }
            // With zero length at a zero start, this returns -1 before any node search.
            if (mContentLength + mDataOffsetInChapter <= 0) {
                return mDataOffsetInChapter + mContentLength - 1;
            }

            // Top-level children are searched in order, and the first one that contains the offset
            // supplies its deepest matching descendant.
            List<LayoutableNode> childrens = ((LayoutableNode) mBodyElement)
                    .getChildrenToLayout();
            if (childrens != null) {
                LayoutableNode layoutNode = null;
                for (LayoutableNode subNode : childrens) {
                    layoutNode = getNodeByLayoutOffset(subNode, offset);
                    if (layoutNode != null) {
                        break;
                    }
                }

                if (layoutNode != null) {
                    if (layoutNode instanceof HtmlTextNode) {
                        // A text node with no meb length has no counterpart in the original, so
                        // every position inside it maps to the node's meb start.
                        if (layoutNode.getNodeMebLength() == 0) {
                            offsetInChapter = layoutNode.getNodeMebOffset();
                        } else {
                            // The distance into the node is preserved. For example, node offset
                            // 120, meb offset 100 and layout offset 125 give 105.
                            offsetInChapter = layoutNode.getNodeMebOffset()
                                    + offset - layoutNode.getOffset();
                        }
                    } else if (layoutNode instanceof HtmlImg
                            || layoutNode instanceof HtmlVideo
                            || layoutNode instanceof HtmlAudio) {
                        // Any position inside an image, video or audio node maps to that node's
                        // single meb start.
                        offsetInChapter = layoutNode.getNodeMebOffset();
                    } else {
                        offsetInChapter = layoutNode.getNodeMebOffset()
                                + offset - layoutNode.getOffset();
                    }
                }
            }
            // The result is clamped to the meb window. With start 1000 and meb length 500, 900
            // becomes 1000 and 1600 becomes 1499.
            if (offsetInChapter < mDataOffsetInChapter) {
                offsetInChapter = mDataOffsetInChapter;
            } else if (offsetInChapter >= mMebContentLength
                    + mDataOffsetInChapter) {
                offsetInChapter = mDataOffsetInChapter + mMebContentLength - 1;
            }
        } else {
            if (offsetInChapter <= mDataOffsetInChapter) {
                return mDataOffsetInChapter;
            }
            // A meb offset at or past the meb end returns the last layout position, which uses
            // mContentLength and not mMebContentLength.
            if (offsetInChapter >= mMebContentLength + mDataOffsetInChapter) {
                return mDataOffsetInChapter + mContentLength - 1;
            }
            List<LayoutableNode> childrens = ((LayoutableNode) mBodyElement)
                    .getChildrenToLayout();
            if (childrens != null) {
                LayoutableNode layoutNode = null;
                for (LayoutableNode subNode : childrens) {
                    layoutNode = getNodeByMebOffset(subNode, offsetInChapter);
                    if (layoutNode != null) {
                        break;
                    }
                }

                if (layoutNode != null) {
                    if (layoutNode instanceof HtmlTextNode) {
                        // This is the inverse of the layout branch: node offset 120, node meb
                        // offset 100 and meb offset 105 give layout offset 125.
                        offsetInChapter = layoutNode.getOffset() + offsetInChapter
                                - layoutNode.getNodeMebOffset();
                    } else if (layoutNode instanceof HtmlImg
                            || layoutNode instanceof HtmlVideo
                            || layoutNode instanceof HtmlAudio) {
                        // Media nodes map back to their layout start.
                        offsetInChapter = layoutNode.getOffset();
                    } else {
                        offsetInChapter = layoutNode.getOffset() + offsetInChapter
                                - layoutNode.getNodeMebOffset();
                    }
                }
            }
        }

        return offsetInChapter;
    }

    /**
     * Matches on the half-open range [offset, offset + length), so a node with zero content length
     * never matches. It returns the deepest matching descendant, the node itself if no child
     * matches, or null if the offset lies outside the node.
     */
    private LayoutableNode getNodeByLayoutOffset(LayoutableNode layoutNode,
                                                 int offset) {
        int nodeOffset = layoutNode.getOffset();
        int nodeLength = layoutNode.getContentLength();
        LayoutableNode ret = null;
        if (nodeOffset <= offset && nodeOffset + nodeLength > offset) {
            List<LayoutableNode> childrens = layoutNode.getChildrenToLayout();
            LayoutableNode subLayoutNode = null;
            if (childrens != null && childrens.size() > 0) {

                for (LayoutableNode subNode : childrens) {
                    subLayoutNode = getNodeByLayoutOffset(subNode, offset);
                    if (subLayoutNode != null) {
                        break;
                    }
                }
            }
            ret = (subLayoutNode == null) ? layoutNode : subLayoutNode;
        }
        return ret;
    }

    /**
     * Same search as getNodeByLayoutOffset, but over meb ranges. Nodes with zero meb length are
     * never returned, although their ancestors can still match.
     */
    private LayoutableNode getNodeByMebOffset(LayoutableNode layoutNode, int offset) {
        int nodeOffset = layoutNode.getNodeMebOffset();
        int nodeLength = layoutNode.getNodeMebLength();
        LayoutableNode ret = null;

        if (nodeOffset <= offset && nodeOffset + nodeLength > offset) {
            List<LayoutableNode> childrens = layoutNode.getChildrenToLayout();
            LayoutableNode subLayoutNode = null;
            if (childrens != null && childrens.size() > 0) {

                for (LayoutableNode subNode : childrens) {
                    subLayoutNode = getNodeByMebOffset(subNode, offset);
                    if (subLayoutNode != null) {
                        break;
                    }
                }
            }
            ret = (subLayoutNode == null) ? layoutNode : subLayoutNode;
        }
        return ret;
    }

}
