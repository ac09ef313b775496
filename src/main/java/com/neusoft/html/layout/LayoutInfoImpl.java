/*
 * Stores the mutable layout state of one node in public fields and implements every LayoutInfo
 * method over them. Size queries derive the outer box from content size plus margins and borders,
 * and hit and createRect build on that box from the top-left position. moveTo and moveRelative
 * also move the optional min and max rectangles, truncated to whole pixels. Each constructor
 * creates the graphics list and clear sets it to null. After clear, addGraphicsObject,
 * addGraphicsObjects and addBackgroundObject throw NullPointerException, while
 * insertGraphicsObject does nothing.
 */
package com.neusoft.html.layout;

import com.neusoft.html.elements.support.attributes.PositionType;
import com.neusoft.html.elements.support.graphic.FontObject;
import com.neusoft.html.elements.support.graphic.GraphicsObject;
import com.neusoft.html.layout.nodes.BlockContainer;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.view.region.Rectangle;

import java.util.ArrayList;
import java.util.List;

public class LayoutInfoImpl implements LayoutInfo {
    /**
     * Starts as NORMAL in three constructors; the font constructor leaves it null, and clear also
     * sets it to null.
     */
    public PositionType mPositionType;

    /**
     * Ordered list: addBackgroundObject puts the background at index 0, and insertGraphicsObject
     * places an object at a chosen index.
     */
    public List<GraphicsObject> mGraphicObjects;

    public char mFakeCharacter;
    public float mPosX;
    public float mPosY;
    /**
     * Content size excludes margins and borders; getWidth and getHeight add those.
     */
    public float mContentWidth;
    public float mContentHeight;
    /**
     * Layout width and height are stored apart and are used by neither getWidth, getHeight, hit
     * nor createRect.
     */
    public float mLayoutWidth;
    public float mLayoutHeight;
    public float mBorderLeft;
    public float mBorderTop;

    public BlockContainer mBlockContainer;

    public float mMarginLeft;
    public float mMarginTop;
    public float mMarginRight;
    public float mMarginBottom;

    public float mPaddingLeft;
    public float mPaddingTop;
    public float mPaddingRight;
    public float mPaddingBottom;

    public float mBorderRight;

    public float mBorderBottom;

    public float mBaseLine;

    public MebPageEntry mPageEntry;

    public LayoutableNode mOwner;// The layout node this info belongs to

    public String mText;

    /**
     * Optional rectangles, null until set, kept in step with the position by moveTo and
     * moveRelative.
     */
    public Rectangle mMinRectangle;
    public Rectangle mMaxRectangle;
    public LayoutStage mLayoutStage;
    /**
     * Remembered so the next addBackgroundObject can remove the old background from
     * mGraphicObjects; clear leaves it set.
     */
    public GraphicsObject mBackgroundObject;

    /**
     * Set to true by clear and copied by clone.
     */
    public boolean mIsDirty;

    public float mElasticSpace;

    /**
     * The first three constructors differ only in whether they set the page entry, the owner or
     * both. Each starts at stage NONE, position type NORMAL and an empty graphics list.
     */
    public LayoutInfoImpl(MebPageEntry pageEntry) {
        mPositionType = PositionType.NORMAL;
        mLayoutStage = LayoutStage.NONE;
        mGraphicObjects = new ArrayList<GraphicsObject>();
        this.mPageEntry = pageEntry;
    }

    public LayoutInfoImpl(LayoutableNode owner) {
        mPositionType = PositionType.NORMAL;
        mLayoutStage = LayoutStage.NONE;
        mGraphicObjects = new ArrayList<GraphicsObject>();
        this.mOwner = owner;
    }

    public LayoutInfoImpl(MebPageEntry pageEntry, LayoutableNode owner) {
        mPositionType = PositionType.NORMAL;
        mLayoutStage = LayoutStage.NONE;
        mGraphicObjects = new ArrayList<GraphicsObject>();
        this.mOwner = owner;
        this.mPageEntry = pageEntry;

    }

    /**
     * The bottom margin is taken out of the given height, so getHeight returns the full height
     * again. For example, contentHeight 20 and bottomMargin 4 store 16, and with zero top margin
     * and borders getHeight gives 16 + 4 = 20. The font becomes the first graphics object. posY
     * stays 0 and the position type stays null.
     */
    public LayoutInfoImpl(LayoutableNode owner, char fakeCharacter, float posX, float contentWidth,
                          float contentHeight, float bottomMargin, FontObject font) {
        this.mOwner = owner;
        mLayoutStage = LayoutStage.NONE;
        mGraphicObjects = new ArrayList<GraphicsObject>();
        mFakeCharacter = fakeCharacter;
        mContentHeight = contentHeight - bottomMargin;
        mContentWidth = contentWidth;
        mPosX = posX;
        mMarginBottom = bottomMargin;
        this.addGraphicsObject(font);
    }

    public LayoutStage getLayoutStage() {
        return this.mLayoutStage;
    }

    public char getFakeCharactor() {
        return this.mFakeCharacter;
    }

    public void setFakeCharactor(char fakeChar) {
        this.mFakeCharacter = fakeChar;
    }

    public String getText() {
        return this.mText;
    }

    public String setText(String text) {
        return mText = text;
    }

    public float getContentWidth() {
        return mContentWidth;
    }

    public float getContentHeight() {
        return mContentHeight;
    }

    public float getPosX() {
        return mPosX;
    }

    public float getPosY() {
        return mPosY;
    }

    public void setContentWidth(float contentWidth) {
        this.mContentWidth = contentWidth;
    }

    public void setContentHeight(float contentHeight) {
        this.mContentHeight = contentHeight;
    }

    public void setPosX(float posX) {
        this.mPosX = posX;
    }

    public void setPosY(float posY) {
        this.mPosY = posY;
    }

    /**
     * The rectangles receive the position cast to int, which drops the fraction, so x 10.7 moves
     * them to 10 while mPosX keeps 10.7.
     */
    public void moveTo(float x, float y) {
        this.mPosX = x;
        this.mPosY = y;
        if (mMinRectangle != null) {
            mMinRectangle.moveTo((int) mPosX, (int) mPosY);
        }
        if (mMaxRectangle != null) {
            mMaxRectangle.moveTo((int) mPosX, (int) mPosY);
        }
    }

    public void addGraphicsObject(GraphicsObject obj) {
        mGraphicObjects.add(obj);
    }

    public void addGraphicsObjects(List<GraphicsObject> objs) {
        mGraphicObjects.addAll(objs);
    }

    public List<GraphicsObject> getGraphicObjects() {
        return mGraphicObjects;
    }

    public LayoutStage setLayoutStage(LayoutStage stage) {
        this.mLayoutStage = stage;

        return stage;
    }

    public void setPositionType(PositionType positionType) {
        this.mPositionType = positionType;
    }

    public PositionType getPositionType() {
        return mPositionType;
    }

    public float getLayoutWidth() {
        return mLayoutWidth;
    }

    public float getLayoutHeight() {
        return mLayoutHeight;
    }

    public void setLayoutHeight(float h) {
        this.mLayoutHeight = h;
    }

    public void setLayoutWidth(float w) {
        this.mLayoutWidth = w;
    }

    /**
     * Each delta is truncated before the rectangles move. Two calls with dx 0.5 raise mPosX by
     * 1.0, but the rectangles do not move, because (int) 0.5 is 0.
     */
    public void moveRelative(float dx, float dy) {
        this.mPosX += dx;
        this.mPosY += dy;

        if (mMinRectangle != null) {
            mMinRectangle.moveRelative((int) dx, (int) dy);
        }
        if (mMaxRectangle != null) {
            mMaxRectangle.moveRelative((int) dx, (int) dy);
        }
    }

    public void setPageEntry(MebPageEntry page) {
        this.mPageEntry = page;
    }

    public MebPageEntry getPageEntry() {
        return this.mPageEntry;
    }

    public void setOwner(LayoutableNode o) {
        this.mOwner = o;
    }

    public LayoutableNode getOwner() {
        return this.mOwner;
    }

    /**
     * Page entry, block container, background object and all numeric fields are left as they are;
     * only text, position type, owner, graphics list and rectangles are released.
     */
    public void clear() {
        mText = null;
        mPositionType = null;

        mOwner = null;

        if (mGraphicObjects != null) {
            for (GraphicsObject mGraphicObject : mGraphicObjects) {
                mGraphicObject.clear();
            }
            mGraphicObjects.clear();
            mGraphicObjects = null;
        }

        mMaxRectangle = null;
        mMinRectangle = null;
        mIsDirty = true;
    }

    public void setMinRectangle(Rectangle rect) {
        this.mMinRectangle = rect;
    }

    public Rectangle getMinRectangle() {
        return mMinRectangle;
    }

    public void setMaxRectangle(Rectangle rect) {
        this.mMaxRectangle = rect;
    }

    public Rectangle getMaxRectangle() {
        return mMaxRectangle;
    }

    /**
     * Does nothing after clear has released the list. Otherwise index must lie in 0..size, or
     * List.add throws IndexOutOfBoundsException.
     */
    public void insertGraphicsObject(GraphicsObject obj, int index) {
        if (mGraphicObjects != null) {
            mGraphicObjects.add(index, obj);
        }
    }

    /**
     * Copies stage, position, content and layout sizes, margins, padding, borders, block
     * container, position type, dirty flag and elastic space. The copy gets its own empty graphics
     * list. Text, fake character, baseline, rectangles and background are not carried over, and
     * owner, page entry and block container are shared references.
     */
    @Override
    public LayoutInfo clone() {
        LayoutInfo info = new LayoutInfoImpl(this.mPageEntry, this.mOwner);

        info.setLayoutStage(this.mLayoutStage);
        info.setPosX(this.mPosX);
        info.setPosY(this.mPosY);
        info.setContentWidth(this.mContentWidth);
        info.setContentHeight(this.mContentHeight);
        info.setLayoutHeight(this.mLayoutHeight);
        info.setLayoutWidth(this.mLayoutWidth);
        info.setMarginLeft(this.mMarginLeft);
        info.setMarginTop(this.mMarginTop);
        info.setMarginRight(this.mMarginRight);
        info.setMarginBottom(this.mMarginBottom);
        info.setPaddingLeft(this.mPaddingLeft);
        info.setPaddingTop(this.mPaddingTop);
        info.setPaddingRight(this.mPaddingRight);
        info.setPaddingBottom(this.mPaddingBottom);
        info.setBorderLeft(this.mBorderLeft);
        info.setBorderTop(this.mBorderTop);
        info.setBorderRight(this.mBorderRight);
        info.setBorderBottom(this.mBorderBottom);

        info.setBlockContainer(this.mBlockContainer);
        info.setPositionType(this.mPositionType);

        info.setIsDirty(this.mIsDirty);

        info.setElasticSpace(this.mElasticSpace);

        return info;
    }

    public void setBlockContainer(BlockContainer container) {
        this.mBlockContainer = container;
    }

    public BlockContainer getBlockContainer() {
        return this.mBlockContainer;
    }

    public float getMarginLeft() {
        return this.mMarginLeft;
    }

    public float getMarginRight() {
        return this.mMarginRight;
    }

    public float getMarginTop() {
        return this.mMarginTop;
    }

    public float getMarginBottom() {
        return this.mMarginBottom;
    }

    public float getPaddingLeft() {
        return this.mPaddingLeft;
    }

    public float getPaddingRight() {
        return this.mPaddingRight;
    }

    public float getPaddingTop() {
        return this.mPaddingTop;
    }

    public float getPaddingBottom() {
        return this.mPaddingBottom;
    }

    public void setMarginLeft(float margin) {
        mMarginLeft = margin;
    }

    public void setMarginTop(float margin) {
        mMarginTop = margin;
    }

    public void setMarginRight(float margin) {
        this.mMarginRight = margin;
    }

    public void setMarginBottom(float margin) {
        this.mMarginBottom = margin;
    }

    public void setPaddingLeft(float padding) {
        this.mPaddingLeft = padding;
    }

    public void setPaddingTop(float padding) {
        this.mPaddingTop = padding;
    }

    public void setPaddingRight(float padding) {
        this.mPaddingRight = padding;
    }

    public void setPaddingBottom(float padding) {
        this.mPaddingBottom = padding;
    }

    public void setMargin(float left, float top, float right, float bottom) {
        this.mMarginLeft = left;
        this.mMarginTop = top;
        this.mMarginRight = right;
        this.mMarginBottom = bottom;
    }

    public void setPadding(float left, float top, float right, float bottom) {
        this.mPaddingLeft = left;
        this.mPaddingTop = top;
        this.mPaddingRight = right;
        this.mPaddingBottom = bottom;
    }

    public void setBorderLeft(float border) {
        this.mBorderLeft = border;
    }

    public void setBorderTop(float border) {
        this.mBorderTop = border;
    }

    public void setBorderRight(float border) {
        this.mBorderRight = border;
    }

    public void setBorderBottom(float border) {
        this.mBorderBottom = border;
    }

    public float getBorderLeft() {
        return this.mBorderLeft;
    }

    public float getBorderRight() {
        return this.mBorderRight;
    }

    public float getBorderTop() {
        return this.mBorderTop;
    }

    public float getBorderBottom() {
        return this.mBorderBottom;
    }

    public void setBorder(float left, float top, float right, float bottom) {
        this.mBorderLeft = left;
        this.mBorderTop = top;
        this.mBorderRight = right;
        this.mBorderBottom = bottom;
    }


    /**
     * Padding is not counted. With content 16, margins 2 and 4 and borders 1 and 1, the result is
     * 16 + 2 + 4 + 1 + 1 = 24.
     */
    public float getHeight() {
        return this.mContentHeight + this.mMarginBottom + this.mMarginTop +
                this.mBorderBottom + this.mBorderTop;
    }

    public float getWidth() {
        return this.mContentWidth + this.mMarginLeft + this.mMarginRight +
                this.mBorderLeft + this.mBorderRight;
    }

    public void setBaseLine(float baseLine) {
        this.mBaseLine = baseLine;
    }

    public float getBaseLine() {
        return this.mBaseLine;
    }

    /**
     * The old background is removed only when both it and the new object are non-null. The new
     * object then goes to index 0, ahead of every other graphics object.
     */
    public void addBackgroundObject(GraphicsObject obj) {
        if (mBackgroundObject != null && obj != null) {
            mGraphicObjects.remove(mBackgroundObject);
        }
        mBackgroundObject = obj;
        mGraphicObjects.add(0, mBackgroundObject);
    }


    public void setIsDirty(boolean isDirty) {
        this.mIsDirty = isDirty;
    }

    public boolean isDirty() {
        return this.mIsDirty;
    }

    public void setElasticSpace(float elasticSpace) {
        this.mElasticSpace = elasticSpace;
    }

    public float getElasticSpace() {
        return this.mElasticSpace;
    }

    /**
     * Widens the box at mPosX, mPosY by padding on all sides; left and top are inclusive, right
     * and bottom exclusive. With mPosX 10, width 30 and padding 2, x hits from 8 up to but not
     * including 42. The left < right and top < bottom checks reject a widened box of zero or
     * negative size.
     */
    public boolean hit(int x, int y, int padding) {
        float left = mPosX - padding;
        float right = mPosX + getWidth() + padding;
        float top = mPosY - padding;
        float bottom = mPosY + getHeight() + padding;

        if (left < right && top < bottom && x >= left && x < right && y >= top && y < bottom) {
            return true;
        }

        return false;
    }

    /**
     * Uses the same box as hit without padding, passed to Rectangle as left, top, right and
     * bottom.
     */
    public Rectangle createRect() {
        float left = mPosX;
        float right = left + getWidth();
        float top = mPosY;
        float bottom = top + getHeight();

        return new Rectangle(left, top, right, bottom);
    }
}
