/*
 * Holds a string and a paint and draws the text at left and baseline offsets from the paint
 * origin.
 */
package com.neusoft.html.elements.support.graphic;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TextObject implements GraphicsObject {

    private Paint mPaint;
    private float mLeft;
    private float mTop;
    private String mText;
    private float mBaseLine;

    public TextObject(String text, float left, float top, float baseLine, Paint paint) {
        mPaint = paint;
        mLeft = left;
        mTop = top;
        mText = text;
        mBaseLine = baseLine;
    }

    /**
     * Resets every field so one instance can be reused for a different run of text.
     */
    public void setUp(String text, float left, float top, float baseLine, Paint paint) {
        mPaint = paint;
        mLeft = left;
        mTop = top;
        mText = text;
        mBaseLine = baseLine;
    }

    @Override
    public void paint(float x, float y, Canvas canvas) {
        if (mText != null) {
            canvas.drawText(mText, x + mLeft, y + mBaseLine, mPaint);
        }
    }

    @Override
    public void clear() {
        // After clear, paint skips drawing because mText is null; setUp restores both text and
        // paint.
        mText = null;
        mPaint = null;
    }

    public void setText(String aText) {
        mText = aText;
    }
}
