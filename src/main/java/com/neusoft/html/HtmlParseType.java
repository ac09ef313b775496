package com.neusoft.html;

/**
 * What kind of document a chapter's HTML comes from.
 */
public enum HtmlParseType {
    PARSE_MEB_BOOK, PARSE_NORMAL
}
