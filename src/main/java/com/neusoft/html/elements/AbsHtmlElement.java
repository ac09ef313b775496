/*
 * Lays out parsed HTML elements: it reads style values from attributes or the inline style string,
 * records where the element's text sits in the chapter, and takes part in a recursive layout pass.
 * The static layoutNode drives that pass. For each node it gets the per-page LayoutInfo, applies
 * the style context and calls setLayoutInformation. It then runs setChildLayoutInformation, a
 * recursive layoutNode and updateFromLayoutedChild for each child, and finishes with layoutStage1.
 * Block elements open a BlockContainer inside the enclosing container, and inline children that
 * follow a block are collected into an ExtraBlockContainer. Offsets and lengths come from
 * caculateNodeLenght, so it should run before layout, because a block with zero length adds no
 * container.
 */
package com.neusoft.html.elements;

import com.neusoft.html.Resource;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.context.Parameter;
import com.neusoft.html.elements.support.ElementListSupport;
import com.neusoft.html.elements.support.attributes.AttributeHelper;
import com.neusoft.html.elements.support.border.MultiBorder;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutInfoImpl;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.layout.RemoveResult;
import com.neusoft.html.layout.nodes.BlockContainer;
import com.neusoft.html.layout.nodes.ExtraBlockContainer;
import com.neusoft.html.layout.nodes.LineEntry;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.nodes.Element;
import com.neusoft.html.parser.tree.Tag;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AbsHtmlElement extends Element implements LayoutableNode {

    /**
     * Context stored by applyStyleAttributes and handed on to children; clear sets it to null.
     */
    protected LayoutContext mLayoutContext;
    /**
     * Inline style declarations, built once by parseStyle; the getters fall back to it when the
     * matching attribute is absent.
     */
    protected HashMap<String, String> mStyleMap;
    /**
     * Sum of the children's lengths, set by caculateNodeLenght; with mOffset it gives the
     * element's range in the chapter.
     */
    protected int mContentLength = 0;
    protected int mOffset = 0;
    /**
     * Offset and length on the second (meb) scale, gathered from children in parallel with mOffset
     * and mContentLength.
     */
    protected int mMebOffset;
    protected int mMebContentLength = 0;

    /**
     * parseStyle runs after super so that attr("style") can already see the element's attributes.
     */
    public AbsHtmlElement(Tag tag, String baseUri) {
        super(tag, baseUri);
        parseStyle();
    }

    public AbsHtmlElement(Tag tag, String baseUri, Attributes attributes) {
        super(tag, baseUri, attributes);
        parseStyle();
    }

    @Override
    public List<LayoutableNode> getChildrenToLayout() {
        return ElementListSupport.createListOfLayoutChildren(this);
    }

    @Override
    public List<LayoutableNode> getChildrenToDraw() {
        return ElementListSupport.createListOfLayoutChildren(this);
    }

    /**
     * The base element applies no styling of its own: it keeps the incoming context and returns
     * it, so children inherit it unchanged.
     */
    @Override
    public LayoutContext applyStyleAttributes(LayoutContext context) {
        mLayoutContext = context;
        return mLayoutContext;
    }

    @Override
    public LayoutContext getLayoutContext() {
        return mLayoutContext;
    }

    /**
     * Returns false when a block element has nothing to lay out on this page (zero length, or its
     * range ends before the page starts); otherwise returns true.
     */
    @Override
    public boolean setLayoutInformation(MebPageEntry pageEntry, LayoutInfo layoutInfo, LayoutContext context) {
        layoutInfo.setLayoutWidth((float)context.getParameter(Parameter.LAYOUT_WIDTH).getValue());
        layoutInfo.setLayoutHeight((float)context.getParameter(Parameter.LAYOUT_HEIGHT).getValue());
        BlockContainer outerBlockContainer = layoutInfo.getBlockContainer();

        // A block closes the enclosing container's last block and resets paragraph parameters so
        // that it starts a fresh paragraph; the page entry is the container when none is set yet.
        if (isBlockLayoutNode()) {
            if (outerBlockContainer == null)
                outerBlockContainer = pageEntry;
            outerBlockContainer.endLastBlock(pageEntry, true, true);
            outerBlockContainer.resetParaParams();
        } else if (outerBlockContainer == null) {
            layoutInfo.setBlockContainer(pageEntry);
        }

        if (isBlockLayoutNode()) {
            int offset = mOffset;
            // With in-order layout, a block whose end (the value named start, mOffset +
            // mContentLength) is at or before the page's chapter offset is already on earlier
            // pages. Example: mOffset 100, length 50, page offset 120 gives 150 > 120, so offset =
            // max(100, 120) = 120; a page offset of 150 returns false.
            if (pageEntry.getLayoutOrder()) {
                int start = mOffset + mContentLength;
                if (start <= pageEntry.getOffsetInChapter())
                    return false;
                offset = Math.max(mOffset, pageEntry.getOffsetInChapter());
            }
            int length = mContentLength;
            if (length == 0)
                return false;
            // The block gets a cloned LayoutInfo that points back to the outer container, while
            // this element's info switches to the new container so its children are placed inside
            // it. The container is built with mOffset but added at the clamped offset.
            LayoutInfo blockInfo = layoutInfo.clone();
            BlockContainer blockContainer = new BlockContainer(blockInfo, mOffset, length);
            blockContainer.applyStyleAttributes(context);
            layoutInfo.setBlockContainer(blockContainer);
            blockInfo.setBlockContainer(outerBlockContainer);
            outerBlockContainer.addBlock(blockContainer, blockInfo, offset);
        }
        return true;
    }

    /**
     * Inline children join the current container's extra block if there is one. If the container
     * ends with a block, they start a new ExtraBlockContainer so that text after a block is not
     * merged into it. Otherwise they share the container. Block children share the parent's
     * container and create their own in setLayoutInformation.
     */
    @Override
    public void setChildLayoutInformation(MebPageEntry pageEntry, LayoutInfo layoutInfo, LayoutContext context,
                                          LayoutableNode childNode, LayoutInfo childLayoutInfo, boolean doMeasure) {
        if (!childNode.isBlockLayoutNode()) {
            BlockContainer blockContainer = layoutInfo.getBlockContainer();
            if (blockContainer.mExtraBlockContainer != null) {
                BlockContainer childBlock = blockContainer.mExtraBlockContainer;
                childLayoutInfo.setBlockContainer(childBlock);
            } else if (blockContainer.isEndWithBlock()) {
                blockContainer.endLastBlock(pageEntry, true, true);
                blockContainer.resetParaParams();
                // The extra block is built at the child's own offset but added at that offset
                // clamped to the page start when layout is in order.
                int offset = childNode.getOffset();
                if (pageEntry.getLayoutOrder())
                    offset = Math.max(offset, pageEntry.getOffsetInChapter());
                LayoutInfo childBlockLayoutInfo = new LayoutInfoImpl(pageEntry);
                ExtraBlockContainer childBlock = new ExtraBlockContainer(childBlockLayoutInfo, childNode.getOffset());
                childBlock.applyStyleAttributes(context);
                childLayoutInfo.setBlockContainer(childBlock);
                childBlockLayoutInfo.setBlockContainer(blockContainer);
                blockContainer.addExtraBlock(childBlock, childBlockLayoutInfo, offset);
            } else {
                childLayoutInfo.setBlockContainer(layoutInfo.getBlockContainer());
            }
        } else
            childLayoutInfo.setBlockContainer(layoutInfo.getBlockContainer());
   }

    /**
     * Called by layoutNode after each child has been laid out; it does nothing here.
     */
    @Override
    public void updateFromLayoutedChild(MebPageEntry pageEntry, LayoutInfo layoutInfo, LayoutContext context,
                                        LayoutableNode childNode, LayoutInfo childLayoutInfo) {

    }

    @Override
    public boolean isBlockLayoutNode() {
        // Whether a node is laid out as a block is decided by the parsed tag's block flag.
        return super.isBlock();
    }

    @Override
    public void lineBreaking(MebPageEntry pageEntry, LayoutInfo layoutInfo, LayoutContext context, LayoutableNode childNode, LineEntry lines, LayoutInfo childLayoutInfo, boolean b) {

    }

    /**
     * When setLayoutInformation created a block, layoutInfo now holds that block's own container.
     * Its last child block is closed, the container runs stage 1 with its own info, and the
     * measured width and height are copied back to this element.
     */
    @Override
    public void layoutStage1(MebPageEntry pageEntry, LayoutInfo layoutInfo, LayoutStage layoutStage, LayoutContext context) {
        if (isBlockLayoutNode()) {
            BlockContainer outerBlockContainer = layoutInfo.getBlockContainer();
            outerBlockContainer.endLastBlock(pageEntry, true, true);
            LayoutInfo blockInfo = outerBlockContainer.getLayoutInfo();
            outerBlockContainer.layoutStage1(pageEntry, blockInfo, LayoutStage.STAGE1, context);
            layoutInfo.setContentWidth(blockInfo.getContentWidth());
            layoutInfo.setContentHeight(blockInfo.getHeight());
        }
    }

    @Override
    public void layoutStage2(MebPageEntry pageEntry, LayoutInfo layoutInfo, LayoutContext context) {

    }

    @Override
    public float caculateBottomElasticSpace() {
        return 0;
    }

    @Override
    public RemoveResult moveRelative(MebPageEntry pageEntry, float xOffset, float yOffset, float pageWidth, float availHeight, boolean computeHeight, boolean returnRemoveResult) {
        return null;
    }

    @Override
    public void setLayoutInfo(LayoutInfo layoutInfo) {

    }

    /**
     * Layout info is held per page by MebPageEntry.getLayoutInfo rather than by the element, so
     * this returns null.
     */
    @Override
    public LayoutInfo getLayoutInfo() {
        return null;
    }

    @Override
    public void setContentLength(int length) {
        this.mContentLength = length;
    }

    @Override
    public int getContentLength() {
        return this.mContentLength;
    }

    @Override
    public LayoutableNode getParentLayoutNode() {
        return null;
    }

    /**
     * The style map is consulted only when a style attribute exists; otherwise an absent
     * background-color attribute yields null.
     */
    public String getBackground(){
        String background = attr("background-color");

        if(background==null){
            String style = attr("style");
            if(style!=null){
                background= mStyleMap.get("background-color");
            }
        }
        return background;
    }

    public String getUnderLine(){
        String underline = attr("text-decoration");
        if(underline == null){
            String style = attr("style");
            if(style != null){
                underline = mStyleMap.get("text-decoration");
            }
        }
        return underline;
    }
    public String getFontSize(){
        String fontSize = attr("font-size");
        if(fontSize == null){
            String style = attr("style");
            if(style != null) {
                fontSize = mStyleMap.get("font-size");
            }
        }
        return fontSize;
    }
    /**
     * Unlike getBackground, this falls back to the style map without checking for a style
     * attribute; the later getters follow the same pattern.
     */
    public String getFontColor(){
        String color = attr("color");
        if(color==null){
            color= mStyleMap.get("color");
        }
        return color;
    }
    public String getFontBackgroundColor(){
        String fontBackgroundColor= attr("background-color");
        if(fontBackgroundColor==null){
            fontBackgroundColor= mStyleMap.get("background-color");
        }
        return fontBackgroundColor;
    }
    protected void parseStyle() {
        // The null check builds the map only once, so a repeated call keeps the existing map.
        if (mStyleMap==null)
            mStyleMap= AttributeHelper.parseStyle(attr("style"));

    }
    protected String getFontStyle(){
        String fontStyle= attr("font-style");
        if (null == fontStyle)
            fontStyle= mStyleMap.get("font-style");
        return fontStyle;
    }
    protected String getFontWeight(){
        String fontWeight = attr("font-weight");
        if(null==fontWeight)
            fontWeight=mStyleMap.get("font-weight");
        return fontWeight;
    }
    protected String getFontFamily(){
        String fontFamily = attr("font-family");
        if (null == fontFamily)
            fontFamily = mStyleMap.get("font-family");
        // A family known to Resource.getCustomFont is replaced by the mapped value with spaces
        // removed and lower-cased; for example, a mapped value "My Font" becomes "myfont".
        if(fontFamily != null) {
            String ttf = Resource.getCustomFont(fontFamily);
            if(ttf != null) {
                fontFamily = ttf.replaceAll(" ", "").toLowerCase();
            }
        }
        return fontFamily;
    }
    protected String getTextDecoration(){
        String textDecoration= attr("text-decoration");
        if (null == textDecoration)
            textDecoration=mStyleMap.get("text-decoration");
        return textDecoration;
    }
    protected String getTextIndent(){
        String textIndent= attr("text-indent");
        if (null == textIndent)
            textIndent= mStyleMap.get("text-indent");
        return textIndent;
    }
    protected String getLineHeight(){
        String lineHeight= attr("line-height");
        if (null == lineHeight)
            lineHeight=mStyleMap.get("line-height");
        return lineHeight;
    }
    protected String getTextAlign(){
        String textAlign= attr("text-align");
        if (null == textAlign)
            textAlign= mStyleMap.get("text-align");
        return textAlign;
    }
    protected String getMargin(){
        String margin= attr("margin");
        if (null == margin)
            margin= mStyleMap.get("margin");
        return margin;
    }
    /**
     * The four side getters and getBorder each read their attribute first and then the style entry
     * of the same key.
     */
    protected String getBorderBottom(){
        String marginBottom= attr("border-bottom");
        if (null == marginBottom)
            marginBottom= mStyleMap.get("border-bottom");
        return marginBottom;
    }
    protected String getBorderTop(){
        String marginTop= attr("border-top");
        if (null == marginTop)
            marginTop= mStyleMap.get("border-top");
        return marginTop;
    }
    protected String getBorderLeft(){
        String marginLeft =attr("border-left");
        if (null == marginLeft)
            marginLeft= mStyleMap.get("border-left");
        return marginLeft;
    }
    protected String getBorderRight(){
        String marginRight= attr("border-right");
        if (null == marginRight)
            marginRight= mStyleMap.get("border-right");
        return marginRight;
    }
    protected String getBorder(){
        String border= attr("border");
        if (null == border)
            border= mStyleMap.get("border");
        return border;
    }
    protected String getClassName(){return attr("class");}

    /** Parses the border attributes into a MultiBorder.
     */
    protected MultiBorder processBorder(MebPageEntry pageEntry, LayoutInfo layoutInfo, LayoutContext context) {
        // The context's base font size is passed to the parser together with the shorthand border
        // and the four per-side values.
        float baseFontSize = (float)context.getParameter(Parameter.BASE_FONT_SIZE).getValue();
        return AttributeHelper.parseBorder(getBorder(), getBorderLeft(),
                getBorderTop(), getBorderRight(), getBorderBottom(), baseFontSize);
    }

    /**
     * Besides clearing the parsed node, this drops the style map and the stored context.
     */
    @Override
    public void clear() {
        super.clear();
        if (this.mStyleMap!=null){
            this.mStyleMap.clear();
            this.mStyleMap = null;
        }
        this.mLayoutContext = null;
    }

    /**
     * Defaults to the element itself, so getTag returns this until setTag is called.
     */
    protected Object mObjectTag = this;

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
        this.mOffset = offset;
    }

    @Override
    public int getOffset() {
        return this.mOffset;
    }

    /**
     * Returns the first child whose range end (offset + length) lies beyond the given offset.
     * Example: children covering [0,10) and [10,25) with offset 10: the first ends at 10, which is
     * not greater, so the second is returned. Returns null when there are no children or no child
     * qualifies.
     */
    @Override
    public LayoutableNode getNextNode(int offset) {
        List<LayoutableNode> children = getChildrenToLayout();
        Iterator<LayoutableNode> iterator = null;
        if (children != null) {
            iterator = children.iterator();
        }
        if (iterator != null) {
            while (iterator.hasNext()) {
                LayoutableNode childNode = iterator.next();
                if (!(childNode.getOffset() + childNode.getContentLength() > offset)) {
                    continue;
                }
                return childNode;
            }
        }
        return null;
    }

    @Override
    public boolean hit(int x, int y) {
        return false;
    }

    @Override
    public List<LayoutableNode> pickUpUnitNodes() {
        return null;
    }

    /**
     * Recursively lays out a node and its subtree on one page and returns the node's per-page
     * LayoutInfo; the parentStage argument is not read.
     */
    public static LayoutInfo layoutNode(MebPageEntry pageEntry, LayoutableNode layoutNode, LayoutStage parentStage, LayoutContext context) {

        LayoutInfo layoutInfo = pageEntry.getLayoutInfo(layoutNode);

        LayoutContext childContext = layoutNode.applyStyleAttributes(context);

        layoutNode.setLayoutInformation(pageEntry, layoutInfo, childContext);

        List<LayoutableNode> children = layoutNode.getChildrenToLayout();
        LayoutStage layoutStage = LayoutStage.STAGE2;
        Iterator<LayoutableNode> iterator = null;
        if (children != null)
            iterator = children.iterator();

        if (iterator != null) {
            // The loop stops as soon as the page reports its layout is over, so the remaining
            // children are not visited in this call.
            while (iterator.hasNext() && !pageEntry.isPageLayoutOver()) {
                LayoutableNode childNode = iterator.next();

                LayoutInfo childLayoutInfo = pageEntry.getLayoutInfo(childNode);
                layoutNode.setChildLayoutInformation(pageEntry, layoutInfo, childContext, childNode, childLayoutInfo, false);

                LayoutInfo result = layoutNode(pageEntry, childNode, LayoutStage.STAGE1, childContext);
                LayoutStage resultStage = result.getLayoutStage();

                // The stage starts at STAGE2 and drops to STAGE1 if any child's result reports
                // STAGE1; that value is then handed to layoutStage1.
                if (LayoutStage.STAGE1.equals(resultStage))
                    layoutStage = LayoutStage.STAGE1;
                layoutNode.updateFromLayoutedChild(pageEntry, layoutInfo, childContext, childNode, result);

            }
        }

        layoutNode.layoutStage1(pageEntry, layoutInfo, layoutStage, childContext);
        return layoutInfo;
    }

    /**
     * Assigns contiguous offsets depth-first: each child starts where the previous one ended.
     * Example: offset 100 with children of length 5 and 7 gives child offsets 100 and 105 and a
     * returned length of 12. With no children the length is 0.
     */
    @Override
    public int caculateNodeLenght(int offset, int mebOffset, boolean recursive) {
        List<LayoutableNode> childNodes = getChildrenToLayout();
        Iterator<LayoutableNode> childNodeIterator = null;
        if (childNodes != null) {
            childNodeIterator = childNodes.iterator();
        }

        int length = 0;
        int mebLength = 0;
        if (childNodeIterator != null) {
            while (childNodeIterator.hasNext()) {
                LayoutableNode childNode = childNodeIterator.next();
                int nodeLength = childNode.caculateNodeLenght(offset + length, mebOffset + mebLength, recursive);
                length += nodeLength;
                // The meb length is read from the child after its own caculateNodeLenght has set
                // it, so meb offsets accumulate in the same order.
                mebLength += childNode.getNodeMebLength();
            }
        }
        this.setOffset(offset);
        this.setContentLength(length);

        this.mMebContentLength = mebLength;
        this.mMebOffset = mebOffset;
        return length;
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
