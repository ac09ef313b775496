/*
 * Defines the paint-like contract that a font implementation must meet: provider tag, density,
 * metrics, colour, stroke and style setters, text measurement and two drawText forms. Many
 * signatures match android.graphics.Paint exactly, so a Paint subclass such as AndroidFont
 * inherits them without declaring them again.
 */
package com.neusoft.fontprovider;

import android.graphics.Paint;
import android.graphics.PathEffect;

import com.neusoft.html.elements.support.font.FontAttribute;
import com.neusoft.html.elements.support.font.FontColor;

public interface CustomizeFont {
    void setFontProvider(FontProvider fontProvider);
    FontProvider getFontProvider();
    void setDensity(float density);
    float getDensity();
    float getFontHeight();
    Paint.FontMetrics getFontMetrics();
    float getTextSize();
    void setColorAttibute(FontColor colorInfo);
    FontColor getColorAttribute();
    /**
     * Typed as Object; AndroidFont casts it to android.graphics.Typeface.
     */
    void setTypeface(Object typeface);
    void setStrokeWidth(int width);
    PathEffect setPathEffect(PathEffect effect);
    void setStyle(Paint.Style style);
    void setColor(int color);
    void setTextSize(float size);
    void setTextSkewX(float skewX);
    float measureText(String str);
    int getTextWidths(String chars, float[] widths);
    void setFakeBoldText(boolean bold);
    void setUnderlineText(boolean underline);
    int drawText(String text, int start, int end);
    int drawText(String text, int index, int count, byte[] bytes, int offset, int length, int align);
    void destroy();

    public abstract void setFontAttribute(FontAttribute fattr);
}
