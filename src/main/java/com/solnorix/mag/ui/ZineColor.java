package com.solnorix.mag.ui;

/**
 * A button or page background colour.
 */
public class ZineColor {
	public int r;
	public int g;
	public int b;

	public ZineColor(int r, int g, int b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}
}
