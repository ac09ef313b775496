package com.neusoft.html.elements.content.semantic;

import com.neusoft.html.parser.nodes.Comment;

/**
 * An HTML comment in a chapter; it is not laid out.
 */
public class HtmlAnnotation extends Comment {

	public HtmlAnnotation(String comment, String baseUri) {
		super(comment, baseUri);
	}
}
