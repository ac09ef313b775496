package com.neusoft.html.elements.special;

import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

/**
 * The &lt;base&gt; element: kept in the document, never shown.
 */
public class HtmlBase extends AbsInvisibleElement {
	public static final String ELEMENT = "base";

	public HtmlBase(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}
}
