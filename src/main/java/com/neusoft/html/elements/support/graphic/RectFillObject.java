/*
 * Fills a rectangle given by left, top, width and height, offset by the paint origin, in a stored
 * colour.
 */
package com.neusoft.html.elements.support.graphic;

import android.graphics.Canvas;
import android.graphics.Paint;

public class RectFillObject implements GraphicsObject {

    protected float mLeft;
    protected float mTop;
    protected float mWidth;
    protected float mHeight;
    protected int mColor;
    private Paint mPaint;

    /**
     * Fields stay zero, so until a subclass sets them it draws an empty rectangle in colour 0,
     * which is fully transparent.
     */
    public RectFillObject() {
        mPaint = new Paint();
    }

    public RectFillObject(float left, float top, float width, float height, int color) {
        mLeft = left;
        mTop = top;
        mWidth = width;
        mHeight = height;
        mColor = color;

        mPaint = new Paint();
    }

    @Override
    public void paint(float x, float y, Canvas canvas) {

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor);
        mPaint.setStrokeWidth(2);
        canvas.drawRect(x + mLeft, y + mTop, x + mLeft + mWidth, y + mTop + mHeight, mPaint);
    }

    @Override
    public void clear() {

    }

}
