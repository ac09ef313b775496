/*
 * An image element with a position, a bitmap and a two-byte reader; setImg and paint have empty
 * bodies.
 */
package com.solnorix.mag.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ZineImage extends ZineFather {
	int w, h;
	int x, y;
	private Bitmap img = null;
	Bitmap imgSmall = null;
	int transparency = 180;
	int sAX, sAY;
	boolean isRight = false;
	boolean isLeft = false;
	boolean isDown = false;
	boolean isUp = false;

	public Bitmap getImg() {
		return img;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	// Big-endian two-byte value
	public int getInt2(byte[] str) {
		// Unlike Zine.getInt2, leaves the array untouched and takes the first byte as high, e.g.
		// {0x12, 0x34} gives 4660.
		int aapr = 0;
		for (int i = 0; i < 2; i++) {
			aapr <<= 8;
			aapr |= (str[i] & 0xFF);
		}
		return aapr;
	}

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {
	}

	boolean isDrawSmallImg = false;
	String strTmp = "";
	byte[] width = new byte[2];
	byte[] height = new byte[2];
	long imgMemorry = 0l;

	public void setImg(byte b[]) {
	}

	public void paint(Canvas g) {
	}

}
