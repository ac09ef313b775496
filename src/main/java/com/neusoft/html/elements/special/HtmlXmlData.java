package com.neusoft.html.elements.special;

import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

/**
 * The &lt;xml&gt; element: kept in the document, never shown.
 */
public class HtmlXmlData extends AbsInvisibleElement {
	public static final String ELEMENT = "xml";

	public HtmlXmlData(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}
}
