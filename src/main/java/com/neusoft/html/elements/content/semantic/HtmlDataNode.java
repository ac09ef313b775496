package com.neusoft.html.elements.content.semantic;

import com.neusoft.html.parser.nodes.DataNode;

/**
 * Raw script or style data in a chapter; it is not laid out.
 */
public class HtmlDataNode extends DataNode {

	public HtmlDataNode(String data, String baseUri) {
		super(data, baseUri);
	}
}
