/*
 * Draws a single character with its paint at a left offset and baseline, relative to the position
 * given to paint.
 */
package com.neusoft.html.elements.support.graphic;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.neusoft.fontprovider.CustomizeFont;

public class FontObject implements GraphicsObject {
    float left;
    float baseLine;
    char font;
    String mText;
    float descent;
    CustomizeFont paint;

    public FontObject(char font, float left, float baseLine,
            CustomizeFont paint) {
        this.font = font;
        this.left = left;
        this.baseLine = baseLine;
        // The one-character string is built once, so each draw reuses it.
        mText = String.valueOf(font);
        this.paint = paint;
    }

    @Override
    public void paint(float x, float y, Canvas canvas) {
        float paintX = x + left;
        float paintY = y + baseLine;
        // The CustomizeFont is cast to Paint here, so the object passed in must be a Paint
        // subclass.
        canvas.drawText(mText, paintX, paintY, (Paint)paint);
    }

    @Override
    public void clear() {
        paint = null;
    }
}
