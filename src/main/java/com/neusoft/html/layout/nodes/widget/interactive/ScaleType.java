package com.neusoft.html.layout.nodes.widget.interactive;

/**
 * How a widget's image fits its box.
 */
public enum ScaleType {
    FILL, CENTER, CENTER_LEFT, CENTER_RIGHT, FIT_CENTER, ALIGN_RIGHT
}
