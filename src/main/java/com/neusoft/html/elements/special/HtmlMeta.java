package com.neusoft.html.elements.special;

import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

/**
 * The &lt;meta&gt; element: kept in the document, never shown.
 */
public class HtmlMeta extends AbsInvisibleElement {
	public static final String ELEMENT = "meta";

	public HtmlMeta(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}
}
