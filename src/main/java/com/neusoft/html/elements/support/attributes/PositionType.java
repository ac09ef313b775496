package com.neusoft.html.elements.support.attributes;

/**
 * Where a block, image or line's content sits.
 */
public enum PositionType {
	NORMAL, LEFT, CENTER, RIGHT, BLOCK_LEFT, BLOCK_RIGHT, BLOCK_CENTER, INLINE, FLOAT_LEFT, FLOAT_RIGHT
}
