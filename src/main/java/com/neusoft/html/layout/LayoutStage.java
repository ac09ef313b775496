package com.neusoft.html.layout;

/**
 * How far a node is laid out: not yet, measured (stage 1), or placed with its graphics (stage 2).
 */
public enum LayoutStage {
    NONE, STAGE1, STAGE2
}
