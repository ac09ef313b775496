/*
 * Declares a layout node that draws itself on an Android Canvas, holds text and a background color
 * string, knows its parent, reports whether it is a block and accepts span annotations.
 */
package com.neusoft.html.layout.nodes;

import android.graphics.Canvas;

import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.view.annotion.SpanAnnotation;

public interface CustomizeNode extends LayoutableNode{
    void onDraw(Canvas canvas);

    void setText(String text);

    String getText();

    void setBackground(String color);

    void setParentNode(LayoutableNode parent);

    LayoutableNode getParentNode();

    boolean isBlock();

    void addSpanAnnotation(SpanAnnotation span);

    void draw(Canvas canvas);
}
