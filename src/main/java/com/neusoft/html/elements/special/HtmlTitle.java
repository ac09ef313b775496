package com.neusoft.html.elements.special;

import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

/**
 * The &lt;title&gt; element: kept in the document, never shown.
 */
public class HtmlTitle extends AbsInvisibleElement {
	public static final String ELEMENT = "title";

	public HtmlTitle(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}
}
