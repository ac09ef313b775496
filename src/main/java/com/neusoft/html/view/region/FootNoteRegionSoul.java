/*
 * Draws a note's bitmap with its top-left corner placed at the top-left corner of a given
 * rectangle. It keeps the note annotation it belongs to and a link to the digest region, which
 * stays null until setDigestRegion is called.
 */
package com.neusoft.html.view.region;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.neusoft.html.view.annotion.BookNoteAnnotation;

public class FootNoteRegionSoul extends Soul {

	/**
	 * TextRegion reads this field by reflection, by the name NAME, to register this class as a
	 * supported soul.
	 */
	public static String NAME = "FootNoteRegionSoul";

	private BookNoteAnnotation mBookNote;
	private Paint mPaint;
	private Bitmap mFootBitmap;
	private Rectangle mFootRect;
	private TextRegion mDigestRegion;

	public FootNoteRegionSoul(BookNoteAnnotation bookNote, Bitmap footBitmap, Rectangle footRect, Paint paint) {
		this.mBookNote = bookNote;
		this.mFootBitmap = footBitmap;
		this.mFootRect = footRect;
		this.mPaint = paint;
	}

	public BookNoteAnnotation getBookNoteAnnotation() {
		return this.mBookNote;
	}

	public void setDigestRegion(TextRegion digestRegion) {
		this.mDigestRegion = digestRegion;
	}

	public TextRegion getDigestRegion() {
		return this.mDigestRegion;
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public void draw(Canvas canvas) {
		// Android's Canvas throws when drawing a recycled bitmap, so a recycled bitmap, like a
		// missing bitmap or rectangle, is skipped here.
		if (mFootBitmap == null || this.mFootBitmap.isRecycled() || this.mFootRect == null) {
			return;
		}
		// Only left and top are used, so the bitmap is drawn at its own size whatever the
		// rectangle's width and height are.
		canvas.drawBitmap(mFootBitmap, mFootRect.left, mFootRect.top, mPaint);
	}

}
