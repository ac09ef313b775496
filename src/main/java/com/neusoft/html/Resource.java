/*
 * Keeps shared registries of drawable ids, colors and custom font names, all keyed by the string
 * constants declared here, plus the style, line spacing and line width used for an extra title.
 * Every field is static, so all instances and callers see one shared set of values. Each
 * constructor call first resets the two media and title colors and the title settings to their
 * defaults, then calls initResource, so a subclass can replace any of them. Lookups of missing
 * keys fall back: 0 for a drawable, Color.WHITE for a color, null for a font.
 */
package com.neusoft.html;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public abstract class Resource {
	public final static String DEFAULT_EXTRAL_TITLE_STYLE = "font-weight:bold;text-indent:0em;font-size:1.33em;margin:2em 0em 1em 0em;line-height:1em";
	public final static float DEFALUT_EXTRAL_LINE_SPACE = 0.6f;
	public final static int DEFALUT_EXTRAL_LINE_WIDTH = 1;
	public final static String EXTRAL_TITLE_LINE_SPACE = "extral_title_line_space";
	public final static String EXTRAL_TITLE_LINE_WIDTH = "extral_title_line_width";
	
	public final static String NOTE_PRESSED = "note_pressed";
	public final static String NOTE_RELEASED = "note_release";
	public final static String VIDEO_PLAY_PRESSED = "video_pressed";
	public final static String VIDEO_PLAY_RRELEASE = "video_release";
	public final static String VIDEO_BACKGROUND = "video_background";
	public final static String AUDIO_SEEKBAR_THUMB = "audio_seekbar_thumb";
	public final static String AUDIO_PLAY_PRESSED = "audio_play_pressed";
	public final static String AUDIO_PAUSE_PRESSED = "audio_pause_pressed";
	public final static String AUDIO_PLAY_RELEASE = "audio_play_release";
	public final static String AUDIO_PAUSE_RELEASE = "audio_pause_release";
	public final static String COLOR_EXTRAL_TITLE = "color_extral_title";
	public final static String COLOR_MEDIA_BACKGOUND = "color_media_background";

	public final static String BUTTON_PRESSED = "button_pressed";
	public final static String BUTTON_RELEASE = "button_release";
	public final static String IMAGE_DEFAULT = "default_image";
	public final static String RADIO_CHECKED = "radio_checked";
	public final static String RADIO_UNCHECKED = "radio_unchecked";
	
	/**
	 * Returns 0 when no id was registered for the key, so callers must treat 0 as "nothing set".
	 */
	public static int getDrawable(String key) {
		Object value = mDrawableResource.get(key);
		if (value != null) {
			return ((Integer) value).intValue();
		}

		return 0;
	}

	/**
	 * A missing key yields Color.WHITE, so an unset color cannot be told apart from one set to
	 * white.
	 */
	public static int getColor(String key) {
		Object value = mColorValues.get(key);
		if (value != null) {
			return ((Integer) value).intValue();
		}

		return Color.WHITE;
	}

	public static void setDrawable(String key, int value) {
		mDrawableResource.put(key, value);
	}
	
	public static void setColor(String key, int value) {
		mColorValues.put(key, value);
	}

	/**
	 * Both key and value lose every space and are lowercased, e.g. ("My Font", "Sans B") is stored
	 * as "myfont" -> "sansb". getCustomFont normalizes its key the same way, so the lookup matches
	 * regardless of spacing or case. A null key or value throws NullPointerException.
	 */
	public static void setCustomFont(String key, String value) {
		mCustomFont.put(key.replaceAll(" ", "").toLowerCase(),value.replaceAll(" ", "").toLowerCase());
	}
	public static String getCustomFont(String key){
		return mCustomFont.get(key.replaceAll(" ", "").toLowerCase());
	}
	
	/**
	 * Called last by the constructor, after the defaults are in place, so the values set here win.
	 */
	protected abstract void initResource();
	
	/*********************** private attrs *****************/
	private static Map<String, Integer> mDrawableResource = new HashMap<String, Integer>();
	private static Map<String, Integer> mColorValues = new HashMap<String, Integer>();
	private static Map<String, String> mCustomFont = new HashMap<String, String>();

	/**
	 * Start at the defaults and are reset to them again by every constructor call.
	 */
	private static String extral_title_style = DEFAULT_EXTRAL_TITLE_STYLE;
	private static float extral_title_line_space = DEFALUT_EXTRAL_LINE_SPACE;
	private static int extral_title_line_width = DEFALUT_EXTRAL_LINE_WIDTH;
	/**
	 * Because the maps and settings are static, creating a second instance overwrites whatever the
	 * first one's initResource set for the same keys.
	 */
	public Resource() {
		setColor(COLOR_MEDIA_BACKGOUND, Color.WHITE);
		setColor(COLOR_EXTRAL_TITLE, Color.BLACK);
		setExtralTitleStyle(DEFAULT_EXTRAL_TITLE_STYLE);
		setExtralTitleStyle(DEFAULT_EXTRAL_TITLE_STYLE);
		setExtralTitleLineSpace(DEFALUT_EXTRAL_LINE_SPACE);
		setExtralTitleLineWidth(DEFALUT_EXTRAL_LINE_WIDTH);
		initResource();
	}
	public static String getExtralTitleStyle() {
		return extral_title_style;
	}

	public static void setExtralTitleStyle(String extral_title_style) {
		Resource.extral_title_style = extral_title_style;
	}

	public static void setExtralTitleLineSpace(float mLineSpace) {
		extral_title_line_space = mLineSpace;
	}

	public static float getExtralTitleLineSpace() {
		return extral_title_line_space;
	}

	public static void setExtralTitleLineWidth(int progress) {
		extral_title_line_width = progress;
	}

	public static int getExtralTitleLineWidth() {
		return extral_title_line_width;
	}
}
