package com.neusoft.html.elements.special;

import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

/**
 * The &lt;bgsound&gt; element: kept in the document, never shown.
 */
public class HtmlBgSound extends AbsInvisibleElement {
	public static final String ELEMENT = "bgsound";

	public HtmlBgSound(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}
}
