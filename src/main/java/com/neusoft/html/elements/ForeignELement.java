/*
 * Element used for any tag without a registered class: its ELEMENT key is the fallback the factory
 * looks up, and it adds nothing to AbsHtmlElement.
 */
package com.neusoft.html.elements;

import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

public class ForeignELement extends AbsHtmlElement {
	public static final String ELEMENT = "null";

	public ForeignELement(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}
	public ForeignELement(Tag tag, String baseUri) {
		super(tag, baseUri);
	}
}
