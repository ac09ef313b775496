/*
 * Abstract base for page elements, holding a type and an id and requiring paint. It also provides
 * static helpers for scroll arithmetic and for finding where a line of text must break.
 */
package com.solnorix.mag.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class ZineFather {
	int type;
	int id;

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Integer scaling of |offsetY| by off_y/imageHeight, e.g. offsetY -50, off_y 200, imageHeight
	 * 400 gives 25; imageHeight 0 throws ArithmeticException.
	 */
	public static int getMove_Y(int off_y, int imageHeight, int offsetY) {
		return Math.abs(offsetY) * off_y / imageHeight;
	}

	public static int getScrollSize(int timeForIMG, int scrollSegmentSize,
			int totalTime) {
		// Integer division can give 0, e.g. 3*10/40, so the result is raised to at least 1.
		int n=timeForIMG * scrollSegmentSize / totalTime;
		if(n>0){
			return n;
		}else{
			return 1;
		}
		
	}

	/**
	 * Adds each char's measured width and returns how many chars fit in fontWidth1. A newline
	 * returns the index just after it, and -1 means the whole string fits. When newWordFlg is set,
	 * an overflow backs up to just after the last char outside codes 48..127, so a run of such
	 * chars is not split. If the whole run is such chars, it returns i.
	 */
	public static int cutStringComputeRight(String t, int fontWidth1,
			boolean newWordFlg, Paint f) {
		int totalWidth = 0;
		for (int i = 0; i < t.length(); i++) {
			if (t.charAt(i) == '\n') {
				return i + 1;
			}
			char[] c = new char[] { t.charAt(i) };
			totalWidth += f.measureText(c, 0, 1);

			if (totalWidth > fontWidth1) {
				if (newWordFlg) {
					for (int len1 = i - 1; len1 >= 0; len1--) {
						if ((t.charAt(len1) >= 48 && t.charAt(len1) < 128)) {

						} else {
							return len1 + 1;
						}
					}
					return i;
				} else {
					return i;
				}
			}
		}
		return -1;
	}

	public abstract void paint(Canvas g);
}
