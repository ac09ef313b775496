package com.neusoft.html.elements.special;

import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

/**
 * The &lt;noframes&gt; element: kept in the document, never shown.
 */
public class HtmlNoFrames extends AbsInvisibleElement {
	public static final String ELEMENT = "noframes";

	public HtmlNoFrames(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}
}
