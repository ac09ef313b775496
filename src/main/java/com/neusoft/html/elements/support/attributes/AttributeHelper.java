package com.neusoft.html.elements.support.attributes;

import android.graphics.Color;

import com.neusoft.html.context.BorderStyle;
import com.neusoft.html.elements.support.border.MultiBorder;
import com.neusoft.html.elements.support.font.CommonFloatAttribute;
import com.neusoft.html.elements.support.font.FontAlign;
import com.neusoft.html.elements.support.font.FontAttribute;
import com.neusoft.html.elements.support.font.FontColor;
import com.neusoft.html.elements.support.font.FontDecoration;
import com.neusoft.html.elements.support.font.FontStyle;
import com.neusoft.html.elements.support.font.FontWeight;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static parsers that turn style attribute strings into font, colour, margin, position and border
 * values. Most return the given default when the input is null or not recognised.
 */
public class AttributeHelper
{
	// value has grouping Example: (some)(text)
	private static final String BORDER_ATTRIBUTE = "(none|dotted|dashed|solid|double|groove|ridge|inset|outset|round|image)"
			+ "|(thin|medium|thick|[0-9]+\\.?[0-9]*(em)?)" + "|(#[0-9a-fA-F]+|black|blue|gray|green|purple|red|white|yellow|transparent)";

	public static Pattern BORDER_ATTRIBUTE_PATTERN = Pattern.compile(BORDER_ATTRIBUTE);
	public static Matcher MATCHER;

	/**
	 * Only the keys of UNITS_MAP are consulted, through containsKey, so the null value stored for
	 * "em" is never read.
	 */
	private static Map<String, Float> UNITS_MAP = new HashMap<String, Float>();
	private static Map<String, Integer> COLOR_MAP = new HashMap<String, Integer>();
	private static Map<String, Boolean> FONTSTYLE_MAP = new HashMap<String, Boolean>();
	private static Map<String, Boolean> UNDERLINE_MAP = new HashMap<String, Boolean>();
	private static Map<String, Boolean> FONT_WEIGHT = new HashMap<String, Boolean>();
	private static Map<String, PositionType> POSITIONTYPE_MAP = new HashMap<String, PositionType>();
	private static Map<String, PositionType> IMAGE_TYPE_MAP = new HashMap<String, PositionType>();
	private static Map<String, PositionType> TEXTALIGN_MAP = new HashMap<String, PositionType>();
	private static Map<String, BorderStyle> BORDER_STYLE_MAP = new HashMap<String, BorderStyle>();

	public static final int ERROR_COLOR = -1;
	public static final int DEFAULT_BORDER_WIDTH = 2;

	static
	{
		// Font sizes
		UNITS_MAP.put("em", null); // 1em

		// Font colors
		COLOR_MAP.put("black", Color.BLACK);
		COLOR_MAP.put("blue", Color.BLUE);
		COLOR_MAP.put("gray", Color.GRAY);
		COLOR_MAP.put("green", Color.GREEN);
		COLOR_MAP.put("purple", Color.rgb(128, 0, 128));
		COLOR_MAP.put("red", Color.RED);
		COLOR_MAP.put("white", Color.WHITE);
		COLOR_MAP.put("yellow", Color.YELLOW);
		COLOR_MAP.put("transparent", Color.argb(0, 0, 0, 0));

		// Font styles
		FONTSTYLE_MAP.put("normal", false); // default
		FONTSTYLE_MAP.put("italic", true);

		// Font Weight
		FONT_WEIGHT.put("bold", true);
		FONT_WEIGHT.put("normal", false);

		// Text Decoration
		UNDERLINE_MAP.put("normal", false);
		UNDERLINE_MAP.put("underline", true);

		// Position type
		POSITIONTYPE_MAP.put("blockleft", PositionType.BLOCK_LEFT);
		POSITIONTYPE_MAP.put("blockright", PositionType.BLOCK_RIGHT);
		POSITIONTYPE_MAP.put("blockcenter", PositionType.BLOCK_CENTER);
		POSITIONTYPE_MAP.put("inline", PositionType.INLINE);
		POSITIONTYPE_MAP.put("floatleft", PositionType.FLOAT_LEFT);
		POSITIONTYPE_MAP.put("floatright", PositionType.FLOAT_RIGHT);

		// Image position type
		IMAGE_TYPE_MAP.put("blockleft", PositionType.BLOCK_LEFT);
		IMAGE_TYPE_MAP.put("blockright", PositionType.BLOCK_RIGHT);
		IMAGE_TYPE_MAP.put("blockcenter", PositionType.BLOCK_CENTER);

		// Text align
		TEXTALIGN_MAP.put("left", PositionType.NORMAL);
		TEXTALIGN_MAP.put("center", PositionType.CENTER);
		TEXTALIGN_MAP.put("right", PositionType.RIGHT);

		// Border
		BORDER_STYLE_MAP.put("none", BorderStyle.NONE); // default style
		BORDER_STYLE_MAP.put("dotted", BorderStyle.DOTTED);
		BORDER_STYLE_MAP.put("dashed", BorderStyle.DASHED);
		BORDER_STYLE_MAP.put("solid", BorderStyle.SOLID);
		BORDER_STYLE_MAP.put("double", BorderStyle.DOUBLE);
	}

	/**
	 * Parse font
	 * 
	 * @param fontSize
	 *            font size in the form E.g. 0.7em, 1em or 1.2em
	 * @param defaultAttribute
	 *            : attribute with default values
	 * @return font attribute object with font size
	 */
	public static FontAttribute parseRelativeSize(String fontSize, FontAttribute defaultAttribute)
	{
		if (fontSize == null)
			return defaultAttribute;
		String nfontSize = prepareSizeString(fontSize);
		nfontSize.equals("");
		Float size = 0F;
		FontAttribute attr = defaultAttribute;
		if (nfontSize.length() >= 2)
		{
			String unit = nfontSize.substring(nfontSize.length() - 2);
			if (UNITS_MAP.containsKey(unit))
			{
				size = Float.parseFloat(nfontSize.substring(0, nfontSize.length() - 2));
				attr = new CommonFloatAttribute(defaultAttribute.getKey(), size);
			}
		}
		return attr;
	}

	/**
	 * Forms string for using in size
	 * 
	 * @param string
	 *            for forming
	 * @return string
	 */
	private static String prepareSizeString(String string)
	{
		String result = "";
		if (string != null)
			result = string.trim().toLowerCase(Locale.ENGLISH);
		return result;
	}

	/**
	 * Check string and transform to color representation
	 * 
	 * @param word
	 *            for checking
	 * @param defaultAttribute
	 *            attribute with default value
	 * @return new attribute or default value attribute
	 */
	public static FontAttribute stringToColor(String word, FontAttribute defaultAttribute)
	{
		if (word == null)
			return defaultAttribute;
		String mword = word.toLowerCase(Locale.ENGLISH);
		FontAttribute result = defaultAttribute;
		try
		{
			int color = 0;
			if (COLOR_MAP.containsKey(mword))
			{
				color = COLOR_MAP.get(mword);
			}
			else if (mword.startsWith("#"))
			{
				color = Color.parseColor(word);
			}
			else if (word.startsWith("rgb("))
			{
				color = parseAsRGB(word);
			}
			else
			{
				return defaultAttribute;
			}
			result = new FontColor(color);
		}
		catch (Exception e)
		{
		}
		return result;
	}

	/**
	 * Check string and transform to color representation
	 * 
	 * @param word
	 *            for checking
	 * @param defaultAttribute
	 *            attribute with default value
	 * @return new attribute or default value attribute
	 */
	public static int stringToColor(String word, int defaultAttribute)
	{
		if (word == null)
			return defaultAttribute;
		String mword = word.toLowerCase(Locale.ENGLISH);
		int result = defaultAttribute;
		try
		{
			int color = defaultAttribute;
			if (COLOR_MAP.containsKey(mword))
			{
				color = COLOR_MAP.get(mword);
			}
			else if (mword.startsWith("#"))
			{
				color = Color.parseColor(word);
			}
			else if (word.startsWith("rgb("))
			{
				color = parseAsRGB(word);
			}
			result = color;
		}
		catch (Exception e)
		{
		}
		return result;
	}

	/**
	 * 
	 * Parse as rgb attribute
	 * 
	 * @param sRrgb
	 *            string in the form rgb(r, g, b)
	 * @return color value
	 */
	public static int parseAsRGB(String sRrgb)
	{
		int begin = sRrgb.indexOf("(");
		int end = sRrgb.indexOf(")");
		if (begin == -1 || end == -1)
		{
			throw new IllegalArgumentException("Unknown color");
		}
		return parseCommaSeparatedString(sRrgb.substring(begin + 1, end));
	}

	/**
	 * Parse comma separated string
	 * 
	 * @param colors
	 *            : RGB or percent value, separated via comma E.g. r, g, b
	 *            percent
	 * @return color value
	 */
	public static int parseCommaSeparatedString(String colors)
	{
		StringTokenizer t = new StringTokenizer(colors, ",");
		try
		{
			float r = t.hasMoreTokens() ? parseFloatOrPercent(t.nextToken().trim()) : 0;
			float g = t.hasMoreTokens() ? parseFloatOrPercent(t.nextToken().trim()) : 0;
			float b = t.hasMoreTokens() ? parseFloatOrPercent(t.nextToken().trim()) : 0;
			return Color.rgb((int) (r * 255), (int) (g * 255), (int) (b * 255));
		}
		catch (NumberFormatException e)
		{
			throw new IllegalArgumentException("Unknown color");
		}
	}

	/**
	 * Parse style attribute
	 * 
	 * @param style
	 *            attribute E.g. background-color: #000000; color: red
	 * @return HashMap attributeName : attributeValue
	 */
	public static HashMap<String, String> parseStyle(String style)
	{
		HashMap<String, String> attributes = new HashMap<String, String>();
		if (style == null)
			return attributes;
		StringTokenizer tokenizer = new StringTokenizer(style, ";");
		while (tokenizer.hasMoreTokens())
		{
			String declaration = tokenizer.nextToken().trim();
			int index = declaration.indexOf(":");
			if (index == -1)
				continue;

			String property = declaration.substring(0, index).trim().toLowerCase();
			attributes.put(property, declaration.substring(index + 1).trim().toLowerCase());
		}
		return attributes;
	}

	/**
	 * Parse float or percent
	 * 
	 * @param value
	 *            : float or percent
	 * @return parsed value
	 */
	public static float parseFloatOrPercent(String value)
	{
		float f, total;
		if (value.endsWith("%"))
		{
			f = Float.parseFloat(value.substring(0, value.length() - 1));
			total = 100;
		}
		else
		{
			f = Float.parseFloat(value);
			total = 255;
		}
		f = f / total;
		if (f < 0 || f > 1)
			throw new NumberFormatException(value + " is out of Range");
		return f;
	}

	/**
	 * Parse font style
	 * 
	 * @param fontStyle
	 *            : font style
	 * @param defaultAttribute
	 *            : attribute with default values
	 * @return parsed font style attribute object
	 */
	public static FontAttribute parseFontStyle(String fontStyle, FontAttribute defaultAttribute)
	{
		if (fontStyle != null)
		{
			if (FONTSTYLE_MAP.containsKey(fontStyle))
			{
				boolean fontStyleValue = (FONTSTYLE_MAP.get(fontStyle)).booleanValue();
				defaultAttribute = new FontStyle(fontStyleValue);
			}
		}
		return defaultAttribute;
	}

	/**
	 * Parse font weight
	 * 
	 * @param fontWeight
	 *            : font weight
	 * @param defaultAttribute
	 *            : attribute with default values
	 * @return parsed font weight attribute object
	 */
	public static FontAttribute parseFontWeight(String fontWeight, FontAttribute defaultAttribute)
	{
		if (fontWeight != null)
		{
			if (FONT_WEIGHT.containsKey(fontWeight))
			{
				boolean fontWeightValue = (FONT_WEIGHT.get(fontWeight)).booleanValue();
				defaultAttribute = new FontWeight(fontWeightValue);
			}
		}
		return defaultAttribute;
	}

	/**
	 * Parse underline
	 * 
	 * @param underline
	 *            : underline
	 * @param defaultAttribute
	 *            : attribute with default values
	 * @return parsed decoration attribute object
	 */
	public static FontAttribute parseUnderline(String underline, FontAttribute defaultAttribute)
	{
		if (underline != null)
		{
			if (UNDERLINE_MAP.containsKey(underline))
			{
				final boolean underlineVal = (UNDERLINE_MAP.get(underline)).booleanValue();
				defaultAttribute = new FontDecoration(underlineVal);
			}
		}
		return defaultAttribute;
	}

	/**
	 * Parse margin property value
	 * 
	 * @param mStylepar
	 *            :margin value E.g. 1em, 0.1em, 0em 2em
	 * @return Margin : [left,top,right,bottom]
	 */
	public static Margin parseMargin(String mStylepar, float density)
	{
		String mStyle = mStylepar;
		Margin margin = null;
		if (mStyle != null)
		{
			StringTokenizer st = new StringTokenizer(mStyle, " ");
			try
			{
				String[] data = new String[4];
				int cnt = 0;
				while (st.hasMoreTokens())
				{
					mStyle = st.nextToken().trim();
					int len = mStyle.length();
					if (len > 2)
					{
						String unit = mStyle.substring(len - 2, len);
						if (UNITS_MAP.containsKey(unit))
						{
							data[cnt] = mStyle.substring(0, len - 2);
							cnt++;
							continue;
						}
					}
					if (cnt < 4)
					{
						data[cnt] = "0";
						cnt++;
					}
				}
				// values follow the CSS order: top, right, bottom, left
				float left, top, right, bottom;
				if (data[0] == null)
				{
					left = 0.0F;
					top = 0.0F;
					right = 0.0F;
					bottom = 0.0F;
				}
				else if (data[1] == null)
				{
					left = Float.parseFloat(data[0]) * density;
					top = left;
					right = left;
					bottom = left;
				}
				else if (data[2] == null)
				{
					top = Float.parseFloat(data[0]) * density;
					right = Float.parseFloat(data[1]) * density;
					bottom = top;
					left = right;
				}
				else if (data[3] != null)
				{
					top = Float.parseFloat(data[0]) * density;
					right = Float.parseFloat(data[1]) * density;
					bottom = Float.parseFloat(data[2]) * density;
					left = Float.parseFloat(data[3]) * density;
					new Margin(left, top, right, bottom);
				}
				else
				{
					top = Float.parseFloat(data[0]) * density;
					right = Float.parseFloat(data[1]) * density;
					bottom = Float.parseFloat(data[2]) * density;
					left = right;
				}
				margin = new Margin(left, top, right, bottom);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
		return margin;
	}

	/**
	 * Parse position type
	 * 
	 * @param positionTypeString
	 *            parsed position type string
	 * @return position type
	 */
	public static PositionType parsePositionType(String positionTypeString)
	{
		if (positionTypeString != null)
		{
			if (POSITIONTYPE_MAP.containsKey(positionTypeString.trim().toLowerCase()))
			{
				PositionType positionType = POSITIONTYPE_MAP.get(positionTypeString.trim().toLowerCase());
				return positionType;
			}
			else
			{
				return PositionType.INLINE;
			}

		}

		return PositionType.INLINE;
	}

	/**
	 * Parse image <br>
	 * Only supports for BLOCK_LEFT, BLOCK_CENTER & BLOCK_RIGHT <br>
	 * Default is center
	 * 
	 * @param imageTypeString
	 *            parsed image type string
	 * @return position type
	 */
	public static PositionType parseImageType(String imageTypeString)
	{
		if (imageTypeString != null)
		{
			if (IMAGE_TYPE_MAP.containsKey(imageTypeString.trim().toLowerCase()))
			{
				final PositionType positionType = IMAGE_TYPE_MAP.get(imageTypeString.trim().toLowerCase());
				return positionType;
			}
		}

		PositionType type;
		if (imageTypeString == null)
		{
			type = PositionType.BLOCK_CENTER;
		}
		else
		{
			String itype = imageTypeString.trim().toLowerCase();
			if (itype.contains("right"))
			{
				type = PositionType.BLOCK_RIGHT;
			}
			else if (itype.contains("left"))
			{
				type = PositionType.BLOCK_LEFT;
			}
			else
			{
				type = PositionType.BLOCK_CENTER;
			}
		}

		return type;
	}

	/**
	 * Parse text align of block elements<br>
	 * Text align attributes shall be LEFT or RIGHT or CENTER<br>
	 * Otherwise the default value is returned
	 * 
	 * @param textAlignString
	 *            string to parse
	 * @param defaultAttribute
	 *            default value
	 * @return text align attribute
	 */
	public static FontAttribute parseTextAlign(String textAlignString, FontAttribute defaultAttribute)
	{
		if (textAlignString != null)
		{
			if (TEXTALIGN_MAP.containsKey(textAlignString.trim().toLowerCase()))
			{
				defaultAttribute = new FontAlign(TEXTALIGN_MAP.get(textAlignString.trim().toLowerCase()));
			}
		}
		return defaultAttribute;
	}

	/**
	 * Parse text indent attribute
	 * 
	 * @param sIndentValue
	 *            string in the form E.g. 20px, 0.5em, 10%
	 * @param defaultAttribute
	 *            default value
	 * @return parse value of indent
	 */
	public static FontAttribute parseTextIndent(String sIndentValue, FontAttribute defaultAttribute)
	{
		if (sIndentValue == null)
			return defaultAttribute;
		String nfontSize = prepareSizeString(sIndentValue);
		FontAttribute attr = defaultAttribute;
		try
		{
			if (nfontSize.length() >= 2)
			{
				String unit = nfontSize.substring(nfontSize.length() - 2);
				Float size = Float.parseFloat(nfontSize.substring(0, nfontSize.length() - 2));
				if (!UNITS_MAP.containsKey(unit))
				{
					size = 0F;
				}
				attr = new CommonFloatAttribute(defaultAttribute.getKey(), size);
			}
		}
		catch (NumberFormatException ex)
		{
		}
		return attr;
	}

	/**
	 * Parse border properties of style attribute
	 * 
	 * @param borderAttr
	 *            Border property value E.g. thin solid #FF0000
	 * @param leftBorderAttr
	 *            left border property value
	 * @param topBorderAttr
	 *            top border property value
	 * @param rightBorderAttr
	 *            right border property value
	 * @param bottomBorderAttr
	 *            bottom border property value
	 * @param servicesFontSize
	 *            font size used for relative widths
	 * @return MultiBorder
	 */
	public static MultiBorder parseBorder(String borderAttr, String leftBorderAttr, String topBorderAttr, String rightBorderAttr, String bottomBorderAttr,
			float servicesFontSize)
	{
		BorderStyle borderStyle = BorderStyle.NONE;
		int borderColor;
		int borderWidth;
		MultiBorder border = null;

		float DEFAULT_SIZE = Math.max(DEFAULT_BORDER_WIDTH, (servicesFontSize * 100) / 1000);

		if (borderAttr != null && borderAttr.length() > 0)
		{
			String[] borderVal = parseBorderAttribute(borderAttr);
			borderStyle = parseBorderStyle(borderVal[0]);
			if (borderStyle == null || borderStyle == BorderStyle.NONE)
			{
				// A missing or unrecognised style counts as NONE and gets width 0, whatever width
				// was written.
				borderWidth = 0;
			}
			else
			{
				borderWidth = parseBorderWidth(borderVal[1], servicesFontSize);
			}
			// With no colour token, the null input makes stringToColor return GRAY.
			borderColor = stringToColor(borderVal[2], Color.GRAY);
			border = new MultiBorder(borderStyle, borderColor, borderWidth);
		}

		if (leftBorderAttr != null && leftBorderAttr.length() > 0)
		{
			String[] borderVal = parseBorderAttribute(leftBorderAttr);
			borderStyle = parseBorderStyle(borderVal[0]);
			if (borderStyle == null || borderStyle == BorderStyle.NONE)
			{
				borderWidth = 0;
			}
			else
			{
				borderWidth = parseBorderWidth(borderVal[1], servicesFontSize);
			}
			borderColor = stringToColor(borderVal[2], Color.GRAY);
			if (border == null)
			{
				border = new MultiBorder();
			}
			border.getLeftBorder().setUp(borderStyle, borderColor, borderWidth);
		}

		if (topBorderAttr != null && topBorderAttr.length() > 0)
		{
			String[] borderVal = parseBorderAttribute(topBorderAttr);
			borderStyle = parseBorderStyle(borderVal[0]);
			if (borderStyle == null || borderStyle == BorderStyle.NONE)
			{
				borderWidth = 0;
			}
			else
			{
				borderWidth = parseBorderWidth(borderVal[1], servicesFontSize);
			}
			borderColor = stringToColor(borderVal[2], Color.GRAY);
			if (border == null)
			{
				border = new MultiBorder();
			}
			border.getTopBorder().setUp(borderStyle, borderColor, borderWidth);
		}

		if (rightBorderAttr != null && rightBorderAttr.length() > 0)
		{
			String[] borderVal = parseBorderAttribute(rightBorderAttr);
			borderStyle = parseBorderStyle(borderVal[0]);
			if (borderStyle == null || borderStyle == BorderStyle.NONE)
			{
				borderWidth = 0;
			}
			else
			{
				borderWidth = parseBorderWidth(borderVal[1], servicesFontSize);
			}
			borderColor = stringToColor(borderVal[2], Color.GRAY);
			if (border == null)
			{
				border = new MultiBorder();
			}
			border.getRightBorder().setUp(borderStyle, borderColor, borderWidth);
		}

		if (bottomBorderAttr != null && bottomBorderAttr.length() > 0)
		{
			String[] borderVal = parseBorderAttribute(bottomBorderAttr);
			borderStyle = parseBorderStyle(borderVal[0]);
			if (borderStyle == null || borderStyle == BorderStyle.NONE)
			{
				borderWidth = 0;
			}
			else
			{
				borderWidth = parseBorderWidth(borderVal[1], servicesFontSize);
			}
			borderColor = stringToColor(borderVal[2], Color.GRAY);
			if (border == null)
			{
				border = new MultiBorder();
			}
			border.getBottomBorder().setUp(borderStyle, borderColor, borderWidth);
		}

		return border;
	}

	private static BorderStyle parseBorderStyle(String pStyle)
	{
		BorderStyle borderStyle = BorderStyle.NONE; // default value
		if (borderStyle != null && BORDER_STYLE_MAP.containsKey(pStyle))
		{
			borderStyle = BORDER_STYLE_MAP.get(pStyle);
		}
		return borderStyle;
	}

	private static int parseBorderWidth(String width, float servicesFontSize)
	{
		if (width == null)
		{
			return DEFAULT_BORDER_WIDTH;
		}

		float result = DEFAULT_BORDER_WIDTH;

		String nwidth = prepareSizeString(width);
		if (nwidth.equals("thin"))
		{
			result = servicesFontSize * 0.1F;
		}
		else if (nwidth.equals("medium"))
		{
			result = servicesFontSize * 0.2F;
		}
		else if (nwidth.equals("thick"))
		{
			result = servicesFontSize * 0.3F;
		}
		else
		{
			try
			{
				if (nwidth.length() < 2)
				{
					result = Float.parseFloat(nwidth);
				}
				else
				{
					String unit = nwidth.substring(nwidth.length() - 2);
					if (!UNITS_MAP.containsKey(unit))
					{
						result = Float.parseFloat(nwidth);
					}
					else
					{
						result = Float.parseFloat(nwidth.substring(0, nwidth.length() - 2));
						result = servicesFontSize * result;
					}
				}
			}
			catch (NumberFormatException ex)
			{
			}
		}

		return (int) result;
	}

	public static String[] parseBorderAttribute(String borderAttr)
	{
		String[] borderValues = new String[3];
		// value has grouping Example: (some)(text)
		MATCHER = BORDER_ATTRIBUTE_PATTERN.matcher(borderAttr);

		// Actually do the parse
		while (MATCHER.find())
		{
			String parsed = MATCHER.group(1);
			if (parsed != null)
			{
				borderValues[0] = parsed;
			}

			parsed = MATCHER.group(2);
			if (parsed != null)
			{
				borderValues[1] = parsed;
			}

			// Group 3 is the optional "em" nested inside the width group, so the colour
			// alternative is group 4.
			parsed = MATCHER.group(4);
			if (parsed != null)
			{
				borderValues[2] = parsed;
			}
		}

		return borderValues;
	}

	/**
	 * darkPercent 20 gives 20*255/100 = 51, which is added to each channel and capped at 255. Zero
	 * or negative values subtract instead and are floored at 0.
	 */
	public int darkColor(int color, int darkPercent)
	{
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);

		int darkValue = (darkPercent * 255) / 100;
		if (darkValue > 0)
		{
			red = Math.min(red + darkValue, 255);
			green = Math.min(green + darkValue, 255);
			blue = Math.min(blue + darkValue, 255);
		}
		else
		{
			red = Math.max(red + darkValue, 0);
			green = Math.max(green + darkValue, 0);
			blue = Math.max(blue + darkValue, 0);
		}

		return Color.rgb(red, green, blue);
	}

	/**
	 * Multiple attributes parser
	 * 
	 * @param multiAttr
	 *            string of multiple attributes
	 * @return Array containing all the attributes
	 */
	public static String[] parseMultiValues(String multiAttr)
	{
		String[] result = null;
		multiAttr = multiAttr.replaceAll(" +", " ");
		StringTokenizer tokenizer = new StringTokenizer(multiAttr, " ");
		try
		{
			int attrCount = tokenizer.countTokens();
			if (attrCount <= 0)
			{
				return result;
			}
			result = new String[attrCount];
			for (int i = 0; i < attrCount; i++)
			{
				result[i] = tokenizer.nextToken();
			}
		}
		catch (Exception e)
		{
		}
		return result;
	}
}
