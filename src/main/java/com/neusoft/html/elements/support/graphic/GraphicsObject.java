package com.neusoft.html.elements.support.graphic;

import android.graphics.Canvas;

/**
 * Something a laid-out node paints: at x, y unless it holds absolute coordinates.
 */
public interface GraphicsObject {
	void paint(float x, float y, Canvas canvas);

	void clear();
}
