/*
 * Holds regular-expression source strings as public static fields and compiles none of them here.
 * One group classifies single characters: control, visible ASCII, blank, and punctuation barred
 * from the start or end of a line. INDEPEDENT_WORD splits text into words with their surrounding
 * punctuation. Every part of it is optional, so it also matches an empty string. Group 2 holds the
 * leading punctuation and blanks, group 6 a run of visible ASCII, group 7 any other single
 * character, and group 8 the trailing punctuation. A last group finds HTML tags, images,
 * paragraphs and styled spans.
 */
package com.neusoft.html.elements.support.text;

public class PatternReg {

  /**
   * Control Characters: C0:\x00-\x1f. C1:\x80-\x9f. Delete character: \x7f
   */
  public static String CONTROL_CHAR = "[\\x00-\\x1f\\x80-\\x9f\\x7f]";

  /**
   * ASCII visible characters:\x21-\x7e
   */
  public static String ASCII_CHAR = "[\\x21-\\x7e]";

  /**
   * Undraw character include control character and the private use area
   * character \\ue004
   */
  public static String UNDRAW_CHAR = "[\\x00-\\x1f\\x80-\\x9f\\x7f\\ue004]";

  public static String SPACE_CHAR = "[\\xa0\\x20\\u3000\\ue004]";
  public static String LINE_HEAD_UNDRAW = "[\\x0a\\x0d\\x20\\xa0\\u3000\\ue004\\x00-\\x1f\\x80-\\x9f\\x7f]";
  /**
   * Unlike LINE_HEAD_UNDRAW, which matches one character, this anchors a run of one or more such
   * characters to the end of the input.
   */
  public static String LINE_END_UNDRAW = "[\\x0a\\x0d\\x20\\xa0\\u3000\\ue004\\x00-\\x1f\\x80-\\x9f\\x7f]+$";
  public static String PUN_DOUBLE_CHAR = "[\u2026\u2014]";
  public static String PUN_NOTEND_CHAR = "[\u201c\uff08\u007b\u3010\u2018\u300a\u3008\u300c\uff5b\u0028]";

  public static String PUN_NOTSTART_CHAR = "[\uff0c\u3002\u3001\uff1b\uff1a\uff1f\uff01\uff09\u007d\u3011\u2026\uff5e\u2014\u2019\u300b\u201d\u002c\u002e\u003b\u003a\u003f\u0021\uff0e\u0029\u3009\uff5d\uff3d\u300d]";// 正文不出现在行头 包括倒引号
  /**
   * Matches one word together with its leading opening punctuation and its
   * trailing closing punctuation.
   */
  public static String INDEPEDENT_WORD = "(([\u201c\u300c\uff08{\u3010\u2018\u300a\u3008\uff5b(\\x0a\\x0d\\x20\\xa0\\u3000\\ue004\\x00-\\x1f\\x7f-\\x9f]*)((([\u2026\u2500]{2})|([\\x21-\\x7e]+)|(.))?)([\uff0c\u3002\u3001\uff1b\uff1a\uff1f\uff01\uff09}\u3011\u300d\u2026\uff5e\u2014\u2019\u300b\u201d,.;:?!\uff0e)\u3009\uff5d>\uff3d]*))\n?";
  /**
   * Group 1 captures the src value and group 2 the rest of the tag up to the next '>'. Either
   * quote character may open or close the value.
   */
  private final static String HTML_IMG_REGEX = "<img.*?src\\s*?=\\s*?[\"'](.*?)[\"'](.*?)>";
  private final static String CSS_REGEX = "(<strong>.*?</strong>)|(<span.*?>.*?</span>)";
  private final static String HTML_IMG_TAG_REGEX = "(<img.*?/>)";
  private final static String HTML_BODY_REGEX = "<body>.*?</body>";
  /**
   * Group 1 is the inner text. Without the DOTALL flag '.' stops at a line break, so a paragraph
   * spanning lines is not matched.
   */
  private final static String HTML_PARAGRAPH_REGEX = "<p.*?>(.*?)</p>";

  public static String IMAGE_SRC = HTML_IMG_REGEX;
  public static String TAB_CHAR = "\t";

  public static String CSS = CSS_REGEX;
  public static String IMAGE = HTML_IMG_TAG_REGEX;
  public static String ENGLISH_CHAR = "[a-zA-Z]";

  public static String HTML_BODY = HTML_BODY_REGEX;
  public static String HTML_PARAGRAPH = HTML_PARAGRAPH_REGEX;
  public static String TAG_PATTERN_VALID = "(<img)|(<p)|(</p>)|(<div)|(</div>)|(<!--)|(-->)|(<h1)|(</h1>)|(<h2)|(</h2>)|(<h3)|(</h3>)|(<h4)|(</h4>)|(<h5)|(</h5>)|(<h6)|(</h6>)|(<li>)|(</li>)|(<dt>)|(<dd>)";
  public static String TAG_PATTERN_To_BLANK = "(<p></p>)|(<p>)|(<p\\s+?.*?>)|(<!--.*?-->)|(<br\\s*?/>)|((<b>)|(</b>))|(<div>)|(<div\\s+?.*?>)|(<h\\d>)|(<h\\d\\s+?.*?>)|(<li>)|(<li\\s+?.*?>)|(<dt>)|(<dt\\s+?.*?>)|(<dd>)|(<dd\\s+?.*?>)|(<span>)|(<span\\s+?.*?>)|(</span>)|(<strong>)|(<strong\\s+?.*?>)|(</strong>)|(<small>)|(<small\\s+?.*?>)|(</small>)";
  /**
   * Each closing-tag alternative tries the form followed by a newline first, so that newline is
   * consumed with the tag.
   */
  public static String TAG_PATTERN_To_BREAK = "(</p>\n|</p>)|(<br>)|(<br */>)|(</div>\n|</div>)|(</h\\d>\n|</h\\d>)|(</li>\n|</li>)|(</dt>\n|</dt>)|(</dd>\n|</dd>)";

}
