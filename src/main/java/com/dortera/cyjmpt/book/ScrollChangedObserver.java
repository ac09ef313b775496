package com.dortera.cyjmpt.book;

/**
 * Called while the page scrolls, with the movement deltas.
 */
public interface ScrollChangedObserver {
	
	/**
	 * 滚屏时通知
	 * @param deltaX
	 * @param deltaY
	 */
	void notifyScrollChange(int deltaX, int deltaY);
}
