/*
 * Draws a book digest by stroking a horizontal line along the bottom edge of each of its
 * rectangles with the paint it was given. It keeps the note annotation it belongs to and a link to
 * a foot-note region, which stays null until setFootRegion is called.
 */
package com.neusoft.html.view.region;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.neusoft.html.view.annotion.BookNoteAnnotation;

public class BookDigestRegionSoul extends Soul {

	/**
	 * TextRegion reads this field by reflection, by the name NAME, to register the class as a
	 * supported soul, so renaming it drops that registration.
	 */
	public static String NAME = "BookDigestRegionSoul";

	private BookNoteAnnotation mBookNote;
	private Rectangle[] mDigestRects;
	private Paint mPaint;
	private TextRegion mFootRegion;

	public BookDigestRegionSoul(BookNoteAnnotation bookNote, Rectangle[] digestRects, Paint paint) {
		this.mBookNote = bookNote;
		this.mDigestRects = digestRects;
		this.mPaint = paint;
	}

	public BookNoteAnnotation getBookNoteAnnotation() {
		return this.mBookNote;
	}

	public void setFootRegion(TextRegion footRegion) {
		this.mFootRegion = footRegion;
	}

	public TextRegion getFootRegion() {
		return this.mFootRegion;
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public void draw(Canvas canvas) {
		// With no rectangles or no paint nothing is drawn; null entries in the array are skipped
		// one by one below.
		if (mDigestRects == null || mPaint == null) {
			return;
		}
		for (int i = 0; i < mDigestRects.length; i++) {
			if (mDigestRects[i] != null) {
				// For a rectangle with left 10, right 50 and bottom 30, this draws a line from
				// (10, 30) to (50, 30).
				canvas.drawLine(mDigestRects[i].left, mDigestRects[i].bottom, mDigestRects[i].right,
						mDigestRects[i].bottom, mPaint);
			}
		}
	}
}
