/*
 * Draws a 1-pixel translucent dark border around a rectangle offset by the paint origin, then
 * fills the rectangle with the color_media_background resource colour. The fill is clipped to the
 * same rectangle and drawn after the border, so it covers the border's inner half.
 */
package com.neusoft.html.elements.support.graphic;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.neusoft.fontprovider.AndroidFont;
import com.neusoft.html.Resource;

public class MediaBackgoundColorObject implements GraphicsObject {

    private static final int Shader_Color = 0x30000000;

    private float mLeft;
    private float mTop;
    private float mRight;
    private float mBottom;

    private int mColor;

    private Paint mPaint;

    public MediaBackgoundColorObject(float paramLeft, float paramTop, float paramRight, float paramBottom) {
        mLeft = paramLeft;
        mTop = paramTop;
        mRight = paramRight;
        mBottom = paramBottom;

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

        // save and restore bracket the clip so later drawing on this canvas is not confined to the
        // rectangle.
        canvas.save();
        canvas.clipRect(l, t, r, b);

        canvas.drawColor(Resource.getColor("color_media_background"));
        canvas.restore();
    }

    @Override
    public void clear() {

    }

}
