package com.neusoft.html.elements.special;

import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

/**
 * The &lt;link&gt; element: kept in the document, never shown.
 */
public class HtmlLink extends AbsInvisibleElement {
	public static final String ELEMENT = "link";

	public HtmlLink(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}
}
