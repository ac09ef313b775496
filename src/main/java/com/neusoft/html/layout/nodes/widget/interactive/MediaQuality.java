package com.neusoft.html.layout.nodes.widget.interactive;

/**
 * A media stream's quality.
 */
public enum MediaQuality {
    LOW, MEDIUM, HIGH
}
