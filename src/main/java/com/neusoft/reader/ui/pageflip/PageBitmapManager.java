/*
 * Keeps two reusable page bitmaps, each labelled with the PageIndex it currently holds.
 * getPageBitmap returns the slot already labelled with the requested index. Otherwise it takes a
 * free slot, or the one not holding CUR_PAGE, relabels it and lazily allocates a bitmap at the
 * current size. shift relabels the slots after a turn, so contents stay put while their roles
 * move. A new manager replaces the static instance, and getInstance creates one at 480x800 on
 * demand.
 */
package com.neusoft.reader.ui.pageflip;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class PageBitmapManager {
	public enum PageIndex {
		PRE_PAGE, CUR_PAGE, NEXT_PAGE;
		
		/**
		 * Returns the index one step later; NEXT_PAGE has none and yields null.
		 */
		public PageIndex getNext() {
			switch(this) {
				case PRE_PAGE:
					return CUR_PAGE;
				case CUR_PAGE:
					return NEXT_PAGE;
			}
			return null;
		}
		
		public PageIndex getPrevious() {
			switch(this) {
				case CUR_PAGE:
					return PRE_PAGE;
				case NEXT_PAGE:
					return CUR_PAGE;
			}
			return null;
		}
	}

	public class PageBitmap {
		Bitmap bitmap;
		boolean hasBorder = false;
		Object tag;

		public PageBitmap() {
			try
			{
				// RGB_565 uses two bytes per pixel, so 480x800 takes 768,000 bytes; if allocation
				// fails, bitmap stays null and getBitmap returns null.
				bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(bitmap);
				canvas.drawColor(0xffffffff);
			}catch(OutOfMemoryError e) {
				e.printStackTrace();
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		public void setTag(Object tag) {
			this.tag = tag;
		}
		
		public Object getTag() {
			return tag;
		}
		
		public void setHasBorder(boolean hasBorder) {
			this.hasBorder = hasBorder;
		}
		
		public boolean hasBorder() {
			return hasBorder;
		}
		
		public Bitmap getBitmap() {
			return bitmap;
		}

		public void clear() {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = null;
			System.gc();
		}
	}

	private static PageBitmapManager mInstance;
	private final int SIZE = 2;
	private final PageBitmap[] mPageBitmaps = new PageBitmap[SIZE];
	private final PageIndex[] myIndexes = new PageIndex[SIZE];
	
	private int mWidth;
	private int mHeight;

	public  PageBitmapManager(int w,int h){
		mWidth = w;
		mHeight = h;
		
		if (mInstance != this) mInstance = null;
		mInstance = this;
	}
	
	public static PageBitmapManager getInstance() {
		if (mInstance == null)
			mInstance = new PageBitmapManager(480, 800);
		return mInstance;
	}

	
	public boolean isEmpty() {
		if(mPageBitmaps == null) return true;
		
		try {
			for (int i = 0; i < SIZE; i++) {
				if(mPageBitmaps[i] != null) {
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public void setSize(int w,int h) {
		// An unchanged size is a no-op; otherwise each bitmap is recycled and each label dropped,
		// so the next lookup allocates at the new size.
		if (mWidth == w && mHeight == h)
			return;
		mWidth = w;
		mHeight = h;
		for (int i = 0; i < SIZE; i++) {
			if (mPageBitmaps[i] != null)
				mPageBitmaps[i].clear();
			mPageBitmaps[i] = null;
			myIndexes[i] = null;
		}

		System.gc();
	}

	public PageBitmap getPageBitmap(PageIndex index) {
		for (int i = 0; i < SIZE; i++) {
			if (index == myIndexes[i]) {
				return mPageBitmaps[i];
			}
		}
		//search
		int pos = getInternalIndex(index);
		myIndexes[pos] = index;
		if (mPageBitmaps[pos] == null) {
			mPageBitmaps[pos] = new PageBitmap();
		}
		return mPageBitmaps[pos];
	}

	private int getInternalIndex(PageIndex index) {
		for (int i = 0; i < SIZE; i++) {
			//return first null
			if (myIndexes[i] == null) {
				return i;
			}
		}
		for (int i = 0; i < SIZE; i++) {
			// With no free slot, the first slot not holding CUR_PAGE is reused, so the current
			// page's bitmap is kept.
			if (myIndexes[i] != PageIndex.CUR_PAGE) {
				//return other pos
				return i;
			}
		}
		throw new RuntimeException("That's impossible");
	}
	
	public void reset() {
		for (int i = 0; i < SIZE; i++) {
			myIndexes[i] = null;
		}
	}
	
	public void shift(boolean forward) {
		for (int i = 0; i < SIZE; i++) {
			if (myIndexes[i] != null) {
				// Moving forward relabels NEXT_PAGE as CUR_PAGE and CUR_PAGE as PRE_PAGE; a
				// PRE_PAGE slot becomes null and is free for reuse.
				myIndexes[i] = forward ? myIndexes[i].getPrevious() : myIndexes[i].getNext();
			}
		}
	}
	
	public void resetAllPage() {
		// Drops only the tags, keeping the bitmaps and index labels.
		for (int i = 0; i < SIZE; i++) {
			PageBitmap pageBitmap = mPageBitmaps[i];
			if (pageBitmap != null) {
				pageBitmap.setTag(null);
			}
		}
	}
	public void clear() {
		if (mPageBitmaps != null) {
			for (int i = 0; i < SIZE; i++) {
				if (mPageBitmaps[i] != null)
					mPageBitmaps[i].clear();
				mPageBitmaps[i] = null;
			}
		}

		if (mInstance == this)
			mInstance = null;
	}
}
