/*
 * Contract for a page that draws onto a Canvas and handles touch events.
 */
package com.neusoft.reader.page;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface PageModel {
	public void draw(Canvas canvas);
	public boolean onTouchEvent(MotionEvent event);
}
