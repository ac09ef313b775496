/*
 * Draws a 1-pixel translucent dark border around a rectangle given by edges offset from the paint
 * origin, then fills its inside with the colour passed in.
 */
package com.neusoft.html.elements.support.graphic;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.neusoft.fontprovider.AndroidFont;

public class StrokeRectObject implements GraphicsObject {

    public static final int SHADERLAYER_COLOR = 0xffffffff;

    private static final int Shader_Color = 0x30000000;

    private float mLeft;
    private float mTop;
    private float mRight;
    private float mBottom;

    private int mColor;

    private Paint mPaint;

    public StrokeRectObject(float left, float top, float right, float bottom, int color) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
        mColor = color;

        mPaint = new AndroidFont(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Shader_Color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
    }

    @Override
    public void paint(float x, float y, Canvas canvas) {
        float l = x + mLeft;
        float t = y + mTop;
        float r = x + mRight;
        float b = y + mBottom;
        canvas.drawRect(l, t, r, b, mPaint);

        // The fill is clipped to the rectangle and drawn after the border, so it covers the
        // border's inner half; save and restore undo the clip.
        canvas.save();
        canvas.clipRect(l, t , r, b);

        canvas.drawColor(mColor);
        canvas.restore();
    }

    @Override
    public void clear() {

    }

}
