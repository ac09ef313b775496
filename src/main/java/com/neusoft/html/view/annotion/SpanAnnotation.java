/*
 * Annotation whose covered layout nodes can be turned into graphics objects to draw.
 */
package com.neusoft.html.view.annotion;

import com.neusoft.html.elements.support.graphic.GraphicsObject;
import com.neusoft.html.layout.LayoutableNode;

import java.util.List;

public interface SpanAnnotation extends Annotation {

    public List<GraphicsObject> createGraphicObjects(List<LayoutableNode> nodes);

}
