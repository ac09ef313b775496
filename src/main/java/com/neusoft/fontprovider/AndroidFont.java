/*
 * A TextPaint subclass that implements CustomizeFont by forwarding typeface, stroke, style, colour
 * and path-effect calls to the inherited Paint methods. It also keeps a font-provider tag, which
 * defaults to COMMON, and the last FontColor it was given. Density is read and written straight
 * through TextPaint's public density field. Members such as setTextSize, measureText and
 * getTextWidths come from Paint unchanged.
 */
package com.neusoft.fontprovider;

import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.neusoft.html.elements.support.font.FontAttribute;
import com.neusoft.html.elements.support.font.FontColor;

public class AndroidFont extends TextPaint implements CustomizeFont {
    private	FontProvider mFontProvider = FontProvider.COMMON;
    private FontColor mFontColor;

    public AndroidFont(int flags) {
        super(flags);
    }

    @Override
    public void setTypeface(Object typeface) {
        // The typeface arrives untyped; anything other than an android.graphics.Typeface makes
        // this cast throw ClassCastException.
        super.setTypeface((Typeface)typeface);
    }

    @Override
    public void setFontProvider(FontProvider fontProvider) {
        mFontProvider  = fontProvider;
    }

    @Override
    public FontProvider getFontProvider() {
        return mFontProvider;
    }

    @Override
    public void setFontAttribute(FontAttribute fattr) {
        ;
    }

    @Override
    public void setDensity(float density) {
        super.density = density;
    }

    @Override
    public float getDensity() {
        return super.density;
    }

    @Override
    public float getFontHeight() {
        FontMetrics fm = getFontMetrics();
        // Ascent is negative and descent positive, so ascent -28 and descent 7 give a height of 35
        // at the current text size.
        return fm.descent - fm.ascent;
    }

    @Override
    public void setColorAttibute(FontColor colorInfo) {
        // The FontColor is kept so getColorAttribute can return it. Its value must be an Integer
        // colour, or the cast throws; a null colorInfo throws NullPointerException.
        mFontColor = colorInfo;
        super.setColor((Integer) colorInfo.getValue());
    }

    @Override
    public FontColor getColorAttribute() {
        return mFontColor;
    }

    @Override
    public void setStrokeWidth(int width) {
        super.setStrokeWidth(width);
    }

    @Override
    public PathEffect setPathEffect(PathEffect effect) {
        return super.setPathEffect(effect);
    }

    @Override
    public void setStyle(Style style) {
        super.setStyle(style);
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
    }

    @Override
    public int drawText(String text, int start, int end) {
        return 0;
    }

    @Override
    public int drawText(String text, int index, int count, byte[] bytes, int offset, int length, int align) {
        return 0;
    }

    @Override
    public void destroy() {

    }

}
