package com.neusoft.html.elements.special;

import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

/**
 * The &lt;style&gt; element: kept in the document, never shown.
 */
public class HtmlStyle extends AbsInvisibleElement {
	public static final String ELEMENT = "style";

	public HtmlStyle(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}
}
