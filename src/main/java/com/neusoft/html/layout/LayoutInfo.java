/*
 * Declares the geometry and drawing state a layout node carries: position, content and layout
 * sizes, margins, borders, padding, baseline, elastic space, bounding rectangles and an ordered
 * list of graphics objects. It also holds links back to the owning node, the page entry and the
 * block container. In LayoutInfoImpl the outer box is content plus margins and borders, and moves
 * shift the attached rectangles along with the position.
 */
package com.neusoft.html.layout;

import com.neusoft.html.elements.support.attributes.PositionType;
import com.neusoft.html.elements.support.graphic.GraphicsObject;
import com.neusoft.html.layout.nodes.BlockContainer;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.view.region.Rectangle;

import java.util.List;

public interface LayoutInfo {

    LayoutStage getLayoutStage();

    char getFakeCharactor();

    void setFakeCharactor(char ch);

    String getText();

    /**
     * LayoutInfoImpl returns the text it just stored, so a caller can set and use it in one
     * expression.
     */
    String setText(String text);

    float getContentWidth();

    float getContentHeight();

    float getPosX();

    float getPosY();

    float getLayoutWidth();

    float getLayoutHeight();

    void setContentWidth(float width);

    void setContentHeight(float height);

    void addGraphicsObjects(List<GraphicsObject> objs);

    void setPosX(float x);

    void setPosY(float y);

    List<GraphicsObject> getGraphicObjects();

    void addGraphicsObject(GraphicsObject obj);

    void moveTo(float x, float y);

    LayoutStage setLayoutStage(LayoutStage stage);

    void moveRelative(float dx, float dy);

    void setPositionType(PositionType type);

    PositionType getPositionType();

    void setPageEntry(MebPageEntry pageEntry);

    void setMinRectangle(Rectangle rect);

    Rectangle getMinRectangle();

    void setMaxRectangle(Rectangle rect);

    Rectangle getMaxRectangle();

    void setLayoutHeight(float h);

    void setLayoutWidth(float w);

    MebPageEntry getPageEntry();

    void setOwner(LayoutableNode owner);

    LayoutableNode getOwner();

    /**
     * In LayoutInfoImpl this clears every graphics object and then drops the list, after which the
     * add methods have no list to work on.
     */
    void clear();

    void insertGraphicsObject(GraphicsObject obj, int index);

    LayoutInfo clone();

    void setBlockContainer(BlockContainer con);

    BlockContainer getBlockContainer();

    float getMarginLeft();

    float getMarginRight();

    float getMarginTop();

    float getMarginBottom();

    float getPaddingLeft();

    float getPaddingRight();

    float getPaddingTop();

    float getPaddingBottom();

    void setMarginLeft(float margin);

    void setMarginTop(float margin);

    void setMarginRight(float margin);

    void setMarginBottom(float margin);

    void setPaddingLeft(float padding);

    void setPaddingTop(float padding);

    void setPaddingRight(float padding);

    void setPaddingBottom(float padding);

    void setMargin(float left, float top, float right, float bottom);

    void setPadding(float left, float top, float right, float bottom);

    void setBorderLeft(float border);

    void setBorderTop(float border);

    void setBorderRight(float border);

    void setBorderBottom(float border);

    float getBorderLeft();

    float getBorderRight();

    float getBorderTop();

    float getBorderBottom();

    void setBorder(float left, float top, float right, float bottom);

    /**
     * In LayoutInfoImpl padding is left out: the result is content height plus the top and bottom
     * margins and borders.
     */
    float getHeight();

    float getWidth();

    void setBaseLine(float baseLine);

    float getBaseLine();

    /**
     * LayoutInfoImpl keeps one background, placed at index 0 of the graphics list ahead of the
     * other objects.
     */
    void addBackgroundObject(GraphicsObject obj);

    void setIsDirty(boolean isDirty);

    boolean isDirty();

    void setElasticSpace(float elasticSpace);

    float getElasticSpace();

    /**
     * padding widens the box on every side before the point is tested.
     */
    boolean hit(int x, int y, int padding);

    Rectangle createRect();
}
