/*
 * Callback notified by HtmlElementFactory each time it creates a node, with one method for each
 * node kind it reports separately: images, body, head, text, data and comments, plus handleOther
 * for every other element.
 */
package com.neusoft.html.elements;

import com.neusoft.html.elements.content.semantic.HtmlDataNode;
import com.neusoft.html.elements.presentation.HtmlBody;
import com.neusoft.html.elements.presentation.HtmlHead;
import com.neusoft.html.elements.presentation.HtmlImg;
import com.neusoft.html.elements.presentation.HtmlTextNode;
import com.neusoft.html.parser.nodes.Comment;
import com.neusoft.html.parser.nodes.Node;

public interface DocumentObserver {
	public void handleHtmlImg(HtmlImg img);
	
	public void handleBody(HtmlBody body);
	
	public void handleHead(HtmlHead head);
	
	public void handleTextNode(HtmlTextNode textNode);
	
	public void handleData(HtmlDataNode data);
	
	public void handleOther(Node other);
	
	public void handleComment(Comment comment);
}
