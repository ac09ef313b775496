package com.neusoft.html.elements.special;

import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

/**
 * The &lt;basefont&gt; element: kept in the document, never shown.
 */
public class HtmlBaseFont extends AbsInvisibleElement {
	public static final String ELEMENT = "basefont";

	public HtmlBaseFont(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}
}
