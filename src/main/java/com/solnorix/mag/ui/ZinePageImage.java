package com.solnorix.mag.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A page's picture, decoded from JPEG, PNG or WebP bytes.
 */
public class ZinePageImage {
	private Bitmap bitmap;

	public void setImg(byte[] data) {
		bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public void setwebpToBitmap(byte[] data) {
		setImg(data);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void rcBitmap() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
