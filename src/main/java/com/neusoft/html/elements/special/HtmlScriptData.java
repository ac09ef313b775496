package com.neusoft.html.elements.special;

import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

/**
 * The &lt;script&gt; element: kept in the document, never shown.
 */
public class HtmlScriptData extends AbsInvisibleElement {
	public static final String ELEMENT = "script";

	public HtmlScriptData(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}
}
