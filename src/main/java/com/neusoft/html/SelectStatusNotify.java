/*
 * Callback contract for text selection: start, endpoint changes with their heights, finish, redraw
 * and clearing.
 */
package com.neusoft.html;

import android.graphics.PointF;

public interface SelectStatusNotify {
	public abstract void notifySelectFinish();
	public abstract void notifySelectStart();
	public abstract void notifySelectChange(PointF start_point, float start_h,
			PointF end_point, float end_h);
	public abstract void invalidate();
	public abstract void clearSelection();
}
