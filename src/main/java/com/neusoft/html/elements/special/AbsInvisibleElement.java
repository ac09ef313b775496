/*
 * Element whose outer-HTML head and tail hooks write nothing, so its own start and end markup is
 * left out of serialized output; toString returns that outer HTML instead of the default object
 * text.
 */
package com.neusoft.html.elements.special;

import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.nodes.Document;
import com.neusoft.html.parser.nodes.Element;
import com.neusoft.html.parser.tree.Tag;

public class AbsInvisibleElement extends Element {

	public AbsInvisibleElement(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}

	@Override
	public void outerHtmlHead(StringBuilder builder, int depth,
			Document.OutputSettings settings) {
	}

	@Override
	public void outerHtmlTail(StringBuilder builder, int depth, Document.OutputSettings settings) {
	}

	@Override
	public String toString() {
		return this.outerHtml();
	}

}
