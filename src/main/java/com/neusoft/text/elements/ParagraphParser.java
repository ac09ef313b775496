/*
 * Splits a paragraph's content into text and image elements, each with its own offset.
 * parserParagraph scans the content with the IMAGE pattern. Each match becomes an ImageBlock whose
 * attributes come from processImageBlock; text before, between and after the matches becomes
 * TextBlocks. The matchers are static fields reassigned on every call, so all calls share them.
 */
package com.neusoft.text.elements;

import android.graphics.BitmapFactory;

import com.neusoft.html.elements.support.text.PatternReg;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParagraphParser {
	private static Pattern mMatePattern = Pattern.compile(PatternReg.IMAGE, Pattern.CASE_INSENSITIVE);
	private static Matcher mMetaMatcher;

	/**
	 * Group 1 is the attribute name and group 2 the quoted value; the lazy match stops at the
	 * first closing quote.
	 */
	private static final String ATTRIBUTE = "(\\S+)\\s*?=\\s*['\"](.*?)['\"]"; //$NON-NLS-1$
    public static Pattern ATTRIBUTE_PATTERN = Pattern.compile(ATTRIBUTE);
    public static Matcher ATTRIBUTE_MATCHER;
	
	/**
	 * Returns the text between the last '>' before the first "</" and that "</". Example:
	 * "<p>abc</p>" gives "abc". Input with no "</" makes begin -1, and substring then throws.
	 */
	public static String parseDisplayString(String mTextHtml) {
		String str = mTextHtml;
		int begin = str.indexOf("</", 0); //$NON-NLS-1$
		String xx = str.substring(0, begin);
		int lastpo = xx.lastIndexOf(">", xx.length()); //$NON-NLS-1$
		return xx.substring(lastpo + 1, xx.length());
	}

	private static ImageBlock processImageBlock(ImageBlock imageBlock,
			String imageStr) {
		if (imageBlock == null || imageStr == null) {
			return imageBlock;
		}
		// Every name="value" pair in the tag is copied onto the block, trimmed.
		ATTRIBUTE_MATCHER = ATTRIBUTE_PATTERN.matcher(imageStr);
        while (ATTRIBUTE_MATCHER.find()) {
            String var = ATTRIBUTE_MATCHER.group(1);
            String val = ATTRIBUTE_MATCHER.group(2);
            if(var!=null && val!=null) {
                imageBlock.attr(var.trim(), val.trim());
            }
        }
		String width = imageBlock.attr("width");
		String height = imageBlock.attr("height");
		String srcFile = imageBlock.attr("src");
        // Only when there is a src and a dimension is missing; decoding bounds reads the image
        // size without loading its pixels.
        if (srcFile != null && (width == null || height == null)) {
            // decode bounds only to read the missing width and height
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcFile, options);
            if (width == null) imageBlock.attr("width", options.outWidth + ""); //$NON-NLS-1$ //$NON-NLS-2$
            if (height == null) imageBlock.attr("height", options.outHeight + //$NON-NLS-1$
                    ""); //$NON-NLS-1$
        }
		
        return imageBlock;
	}

	public static boolean isStringContainAngleBrackets(String str) {
		// Both characters only need to appear somewhere; their order is not checked.
		if (str.contains("<") && str.contains(">"))
			return true;
		return false;
	}
	
	public static List<AbsTextElement> parserParagraph(TextParagraph textParagraph, int offset, boolean parseImages) {
		List<AbsTextElement> list = new ArrayList<AbsTextElement>();
		
		String content = textParagraph.getContent();
		boolean isParaHead = textParagraph.getIsFromParaHead();
		boolean isParaEnd = textParagraph.getIsToParaEnd();
		
		if(parseImages)
		{
			mMetaMatcher = mMatePattern.matcher(content);

			int index = 0;
			String str = content.trim();
			
			boolean isAllImg = false;
			while (mMetaMatcher.find()) {
				int start = mMetaMatcher.start();
				int end = mMetaMatcher.end();
				String substr = mMetaMatcher.group();
				// If the whole trimmed content is one image tag, a single ImageBlock keeps the
				// full content as its text and no trailing text block is made.
				if (substr.equals(str)) {
					isAllImg = true;
					ImageBlock imageBlock = new ImageBlock(content);
					imageBlock = processImageBlock(imageBlock, substr);
					imageBlock.setOffset(offset);
					// An image counts as length 1, but the offset advances by the tag's length: a
					// 30-character tag gets length 1 and moves the offset by 30.
					imageBlock.setContentLength(1);
					offset += substr.length();
					list.add(imageBlock);
					break;
				} else {
					// Only the first text block before an image takes the paragraph head flag; it
					// is then cleared.
					if (index != start)// text before the image
					{
						String text = content.substring(index, start);
						TextBlock textBlock = new TextBlock(text);
						if (isParaHead) {
							textBlock.setIsParaHeadBlock(true);
							isParaHead = false;
						} else {
							textBlock.setIsParaHeadBlock(false);
						}
						int length = text.length();
						textBlock.setOffset(offset);
						textBlock.setContentLength(length);
						offset += length;
						list.add(textBlock);
					}
					
					ImageBlock imageBlock = new ImageBlock(substr);
					imageBlock = processImageBlock(imageBlock, substr);
					imageBlock.setOffset(offset);
					imageBlock.setContentLength(1);
					offset += substr.length();
					list.add(imageBlock);
					index = end;
				}
			}
			/* 剩余的字符串 */
			if (index < content.length() && isAllImg == false) {
				String text = content.substring(index);
				int length = text.length();
				TextBlock textBlock = new TextBlock(text);

				textBlock.setOffset(offset);
				textBlock.setContentLength(length);

				if (isParaHead && index == 0) {
					textBlock.setIsParaHeadBlock(true);
				} else {
					textBlock.setIsParaHeadBlock(false);
				}
				textBlock.setIsParaEndBlock(isParaEnd);
				
				list.add(textBlock);
			}
		}
		else
		{
			// Without image parsing the whole content becomes a single TextBlock carrying both
			// flags.
			TextBlock textBlock = new TextBlock(content, isParaHead, isParaEnd);
			textBlock.setOffset(offset);
			textBlock.setContentLength(content.length());
			list.add(textBlock);
		}

		return list;
	}

}
