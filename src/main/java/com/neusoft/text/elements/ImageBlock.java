/*
 * Block element that lays out one image as a line of its own. ParagraphParser creates it from the
 * matched image tag and fills its attributes. During layout, layoutStageInvariant builds a CNImage
 * from the local path and wraps it in a LineEntry. It passes that line to the container's line
 * breaking. If the line is still unlaid, it sets the alignment from the class attribute and runs
 * stage 1 on the line. Finally it records the image path on the page.
 */
package com.neusoft.text.elements;

import com.neusoft.html.HtmlViewer;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.attributes.AttributeHelper;
import com.neusoft.html.elements.support.attributes.PositionType;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutInfoImpl;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.layout.nodes.BlockContainer;
import com.neusoft.html.layout.nodes.LineEntry;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.widget.CNImage;
import com.neusoft.html.parser.tree.Tag;

import java.util.List;

public class ImageBlock extends AbsTextElement {

    public ImageBlock(String content) {
        super(content, Tag.valueOf("img"));
    }

    @Override
    public List<LayoutableNode> getChildrenToDraw() {
        return null;
    }

    @Override
    public List<LayoutableNode> getChildrenToLayout() {
        return null;
    }

    @Override
    public void layoutStageInvariant(MebPageEntry page, LayoutInfo layoutInfo, LayoutStage layoutStage, LayoutContext layoutContext) {
        BlockContainer blockContainer = layoutInfo.getBlockContainer();

        // The paragraph head and end flags set by the parser are passed on to the enclosing
        // paragraph container.
        blockContainer.setIsParaHead(isParaHeadBlock);
        blockContainer.setIsParaEnd(isParaEndBlock);

        String imgSrc = getImageLocalPath();

        // The placeholder character is set before cloning so the CNImage's layout info carries it.
        layoutInfo.setFakeCharactor('\ue004');
        CNImage image = new CNImage(layoutInfo.clone(), page);
        image.setLocalPath(imgSrc);
        image.setOffset(mOffset);
        image.setText(mOrgText);

        HtmlViewer.getIntance().layoutCustomizeNode(page, image, layoutStage, mLayoutContext);

        LayoutInfo lineLayoutInfo = new LayoutInfoImpl(page);
        LineEntry lineEntry = new LineEntry(lineLayoutInfo, mOffset);
        lineLayoutInfo.setBlockContainer(blockContainer);
        lineEntry.addChild(image);

        if (blockContainer != null) {
        // The final true argument is passed to the container's line breaking along with this
        // element and the new line.
        blockContainer.lineBreaking(page, blockContainer.getLayoutInfo(), blockContainer.getLayoutContext(), this, lineEntry,
                lineLayoutInfo, true);
        }
        String imageClass = getClassName();
        // The class attribute sets the alignment: BLOCK_LEFT becomes LEFT, BLOCK_RIGHT becomes
        // RIGHT, and any other value centres the line.
        PositionType positionType = AttributeHelper.parseImageType(imageClass);
        // Alignment and stage 1 apply only if line breaking left the line at stage NONE.
        if (LayoutStage.NONE.equals(lineLayoutInfo.getLayoutStage())) {
            switch (positionType) {
                case BLOCK_LEFT:
                    lineLayoutInfo.setPositionType(PositionType.LEFT);
                    break;
                case BLOCK_RIGHT:
                    lineLayoutInfo.setPositionType(PositionType.RIGHT);
                    break;
                default:
                    lineLayoutInfo.setPositionType(PositionType.CENTER);
                    break;
            }
            lineEntry.layoutStage1(page, lineLayoutInfo, LayoutStage.STAGE1, null);
        }
        page.addImage(imgSrc);
    }

    @Override
    public boolean isBlockLayoutNode() {
        return true;
    }

    public String getImageLocalPath() {
        // A non-empty filepath attribute wins; a missing or empty one falls back to src.
        String imgSrc = this.attr("filepath");
        if (imgSrc == null || imgSrc.length() <= 0) {
            imgSrc = getImagePath();
        }
        return imgSrc;
    }

    protected String getImagePath() {
        return this.attr("src");
    }

    protected String getImageHeight() {
        return this.attr("height");
    }

    protected String getImageWidth() {
        return this.attr("width");
    }

    protected String getImageClass() {
        return this.attr("class");
    }

}
