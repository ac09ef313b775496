/*
 * Holds shared names and numbers for reading markup: attribute names, CSS style and font property
 * names, border keywords and widths, image size keys, and a few special characters. All members
 * are static constants, so they can be used without an instance.
 */
package com.neusoft.html.context;

public class Constant {

	public final static String ATTR_ID = "id";
	public final static String ATTR_CLASS = "class";
	public final static String ATTR_STYLE = "style";
	public final static String ATTR_XREF = "xref";
	/**
	 * A namespaced attribute name, matched with its prefix included.
	 */
	public final static String ATTR_HREF = "xlink:href";

	public static final char IMAGE = '\u56fe';
	/**
	 * This is a code point in the Unicode Private Use Area, so it cannot clash with ordinary text
	 * characters.
	 */
	public static final char IMAGE_SPACE = 0xe004;

	/**
	 * These are numeric widths whose names match the border keywords further down.
	 */
	public static final int THIN = 1;
	public static final int MEDIUM = 2;
	public static final int THICK = 4;

	public final static char SPACE = 0x0020;

	// for <img> tag
	public final static String SRC = "src";
	public final static String LOCAL_PATH = "filepath";

	public final static String CLASS = "class";
	public final static String IMG_CLASS_NOTE = "note";
	public final static String IMG_CLASS_PAGE = "imgpage";
	public final static String HR_CLASS_PAGE = "pageBreakBefore";

	// Style
	public final static String TEXT_ALIGN = "text-align";
	public final static String BACKGROUND = "background";
	public final static String BACKGROUND_COLOR = "background-color";
	public final static String TEXT_INDENT = "text-indent";// 缩进
	public final static String MARGIN = "margin";// 页边距

	/**
	 * The name says underline, but the value is the whole text-decoration property.
	 */
	public final static String UNDERLINE = "text-decoration";// 文字装饰
	public final static String LINE_HEIGHT = "line-height";// 行高

	// Font
	public final static String FONT_FAMILY = "font-family";
	public final static String FONT_COLOR = "color";
	public final static String FONT_SIZE = "font-size";
	public final static String FONT_STYLE = "font-style";
	public final static String FONT_WEIGHT = "font-weight";

	// Border
	public final static String BORDER = "border";
	public final static String BORDER_TOP = "border-top";
	public final static String BORDER_LEFT = "border-left";
	public final static String BORDER_BOTTOM = "border-bottom";
	public final static String BORDER_RIGHT = "border-right";

	public final static String BORDER_THIN = "thin";
	public final static String BORDER_MEDIUM = "medium";
	public final static String BORDER_THICK = "thick";

	// Image
	public final static String WIDTH = "width";
	public final static String HEIGHT = "height";

	public static final int MAX_CHAR_PADDING = 2;

}
