/*
 * Resolves font family names to Typefaces and builds the text paint for a layout element. Family
 * names have their spaces removed and are lowercased before each lookup, so registration and
 * lookup use the same keys. Built-in families live in FONTFAMILY_MAP. Registered font files live
 * in LOCAL_FONT_MAP and are loaded into FONTFAMILY_MAP on first use, so later lookups reuse the
 * loaded Typeface. createTextpaint reads the size, colour, weight, style, family and decoration
 * parameters from the LayoutContext and stores the finished paint on the element.
 */
package com.neusoft.html.elements.support.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.neusoft.fontprovider.AndroidFont;
import com.neusoft.fontprovider.CustomizeFont;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.context.Parameter;
import com.neusoft.html.layout.nodes.MebPageEntry;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FontFactory {
    public static final String SYSTEM_BOLD = "bold";
    public static final String SYSTEM_NORMAL = "normal";
    public static final String SYSTEM_SANS = "sans-serif";
    public static final String SYSTEM_SERIF = "serif";
    public static final String SYSTEM_MONOSPACE = "monospace";
    /**
     * Key into FONTFAMILY_MAP for names found in neither map. setDefaultFont does not normalise
     * its argument, and a name with no entry ends in the Typeface.DEFAULT fallback.
     */
    private static String mDefaultFont = "normal";
    private static Map<String, Typeface> FONTFAMILY_MAP = new HashMap<String, Typeface>();
    /**
     * Maps a normalised family name to a font file. A file is not opened until getFontFamily first
     * asks for that name.
     */
    private static Map<String, File> LOCAL_FONT_MAP = new HashMap<String, File>();

    static {
        FONTFAMILY_MAP.put("normal", Typeface.DEFAULT);
        FONTFAMILY_MAP.put("bold", Typeface.DEFAULT_BOLD);
        FONTFAMILY_MAP.put("sans-serif", Typeface.SANS_SERIF);
        FONTFAMILY_MAP.put("serif", Typeface.SERIF);
        FONTFAMILY_MAP.put("monospace", Typeface.MONOSPACE);
    }

    public static void setLocalFont(String fontname, File fontFile) {
        if (fontname != null && fontFile != null) {
            // Stored under the normalised key, e.g. "My Font" becomes "myfont", matching the
            // lookup in getFontFamily.
            LOCAL_FONT_MAP.put(fontname.replaceAll(" ", "").toLowerCase(),
                    fontFile);
        }
    }

    public static void removeLocalFont(String fontname) {
        if (fontname != null) {
            LOCAL_FONT_MAP.remove(fontname.replaceAll(" ", "").toLowerCase());
        }
    }

    public static Typeface getFontFamily(String familyName) {
        Typeface face = null;
        // familyName must not be null, since replaceAll is called on it directly.
        familyName = familyName.replaceAll(" ", "").toLowerCase();
        // Built-in and already loaded families take precedence over a local file registered under
        // the same name.
        if (FONTFAMILY_MAP.containsKey(familyName)) {
            face = FONTFAMILY_MAP.get(familyName);
        } else if (LOCAL_FONT_MAP.containsKey(familyName)) {
            File file = LOCAL_FONT_MAP.get(familyName);
            // A missing file leaves face null, so the DEFAULT fallback below applies and nothing
            // is cached; the next call tries the file again.
            if (file.exists()) {
                face = Typeface.createFromFile(file);
                if (face != null) {
                    // Caching under the same key means each file is decoded once; removeLocalFont
                    // only touches LOCAL_FONT_MAP, so a family loaded here stays resolvable after
                    // removal.
                    FONTFAMILY_MAP.put(familyName, face);
                }
            }
        } else {
            face = FONTFAMILY_MAP.get(mDefaultFont);
        }
        if (face == null) {
            face = Typeface.DEFAULT;
        }
        return face;
    }

    public static CustomizeFont createTextpaint(MebPageEntry element,
            Context context, LayoutContext context2) {
        // A non-null paint already on the element for this context is returned as is; otherwise a
        // new one is built and stored with setPaint at the end.
        CustomizeFont paint = element.getPaint(context2);
        if (paint != null) {
            return paint;
        }
        paint = new AndroidFont(TextPaint.ANTI_ALIAS_FLAG);
        paint.setDensity(context.getResources().getDisplayMetrics().density);

        // Size is the base size times the relative factor, e.g. base 16 with relative 1.5 gives
        // 24.
        paint.setTextSize(((Float) context2
                .getParameter(Parameter.BASE_FONT_SIZE).getValue())
                * ((Float) context2.getParameter(Parameter.FONT_RELATIVE_SIZE)
                        .getValue()));
        paint.setColorAttibute((FontColor) context2
                .getParameter(Parameter.FONT_COLOR));
        paint.setFakeBoldText((Boolean) context2.getParameter(
                Parameter.FONT_WEIGHT).getValue());

        // Italic is emulated with a horizontal skew of -0.3 when the style parameter is true;
        // otherwise there is no skew.
        paint.setTextSkewX((Boolean) context2
                .getParameter(Parameter.FONT_STYLE).getValue() ? -(float) 0.3
                : 0);
        paint.setTypeface(getFontFamily((String) context2.getParameter(
                Parameter.FONT_FAMILY).getValue()));
        paint.setUnderlineText((Boolean) context2.getParameter(
                Parameter.FONT_DECORATION).getValue());
        element.setPaint(context2, paint);
        return paint;
    }

    public static void clear() {
    }

    public static void setDefaultFont(String def) {
        mDefaultFont = def;
    }

    public static void parseLocalTTF() {
    }
}
