package com.solnorix.mag.ui;

import android.graphics.Canvas;

import com.solnorix.mag.Page;

/**
 * A video clip stored at offset and size inside an old-format magazine file.
 */
public class ZineVideo extends ZineFather {
	Page page;
	String filePath;
	int offset;
	int size;
	String mimeType;

	public ZineVideo(Page page, String filePath, int offset, int size, String mimeType) {
		this.page = page;
		this.filePath = filePath;
		this.offset = offset;
		this.size = size;
		this.mimeType = mimeType;
	}

	/** A clip draws nothing on the page itself. */
	public void paint(Canvas g) {
	}
}
