package com.neusoft.html.elements.support.attributes;

/**
 * A page of text, or a page that is one full-page image.
 */
public enum PageType {
	NORMAL, IMGPAGE
}
