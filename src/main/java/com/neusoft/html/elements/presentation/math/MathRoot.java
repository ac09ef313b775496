/*
 * Math root element whose layout and drawing children both come from
 * ElementListSupport.createMathChildren, which is called again on every request rather than
 * cached; the constructors hand everything else to AbsHtmlElement.
 */
package com.neusoft.html.elements.presentation.math;

import com.neusoft.html.elements.AbsHtmlElement;
import com.neusoft.html.elements.support.ElementListSupport;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

import java.util.List;

public class MathRoot extends AbsHtmlElement {
	
	public static final String ELEMENT = "math";
	public MathRoot(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}
	public MathRoot(Tag tag, String baseUri) {
		super(tag, baseUri);
	}
	@Override
	public List<LayoutableNode> getChildrenToLayout() {
		return ElementListSupport.createMathChildren(this);
	}
	@Override
	public List<LayoutableNode> getChildrenToDraw() {
		return ElementListSupport.createMathChildren(this);
	}
}
