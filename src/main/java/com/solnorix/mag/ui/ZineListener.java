package com.solnorix.mag.ui;

/**
 * An action a page runs, such as a button's or the music's.
 */
public interface ZineListener {
	void run();
}
