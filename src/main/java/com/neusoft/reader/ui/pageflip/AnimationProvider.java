/*
 * Base for page-turn animations: subclasses supply drawInternal and startAnim, while this class
 * holds the shared flip state and reports to a PageAnimObserver. draw renders a frame and then
 * calls computeScroll so a subclass can advance its Scroller. A flip is live while mIsTouchChecked
 * or mIsScrolling is set; flipFinished clears both, tells the observer the target page and drop
 * flag, and requests a redraw. Page bitmaps come from the PageBitmapManager singleton.
 */
package com.neusoft.reader.ui.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.neusoft.reader.ui.pageflip.PageBitmapManager.PageIndex;

/**
 * 动画效果抽象工厂
 */
public abstract class AnimationProvider {
	/**
	 * Callbacks into the host view: redraw requests, the end of a flip with its target page, a
	 * gate on whether a page may be turned, and a hook given the release point when a touch ends
	 * without starting a flip.
	 */
	public static interface PageAnimObserver{
		void refreshAttachedView();//刷新
		void flipFinished(PageIndex index, boolean dropflip);
		boolean canFlipPage(PageIndex index);
		void checkFlip(int x, int y);
	}

	public abstract AnimationType getAnimationType();

	protected Context mContext;
	protected PageAnimObserver mObserver;

	protected boolean mIsScrolling = false;
	protected boolean mCheckTouchable = true;

	protected PageIndex mPageIndex = PageIndex.CUR_PAGE;
	protected final int NIGHT_COLOR = 0xff1c1c1c;
	protected int mBackgroundColor = 0xffaaaaaa;

	protected int mWidth = 480;
	protected int mHeight = 800;
	protected int mDownX;
	protected int mDownY;
	protected int mRecordX;
	protected int mRecordY;
	protected int TOUCH_SLOP = 10;
	protected int MAX_DURATION = 600;
	
	protected Bitmap mCurPageBitmap = null;
	protected Bitmap mNextPageBitmap = null;
	protected Paint mPaint;//画笔
	protected Scroller mScroller;
	protected PointF mTouch = new PointF();

	protected int DROP_TOUCH_SLOP = 0;
	protected boolean mIsTouchChecked;
	protected boolean mIsDropFlip = false;
	
	protected float mBorderWidth = 0;

	public AnimationProvider(Context context, PageAnimObserver observer) {
		mContext = context;
		mObserver = observer;
		// Both slops scale the platform's density-scaled touch slop; for example, a scaled slop of
		// 8 px gives 16 here and 32 for DROP_TOUCH_SLOP.
		TOUCH_SLOP = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
		DROP_TOUCH_SLOP = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
	}

	public void draw(Canvas canvas) {
		drawInternal(canvas);
		computeScroll();
	}

	/**
	 * refresh attached pager view
	 */
	public void refreshAttachedView() {
		if (mObserver != null) {
			mObserver.refreshAttachedView();
		}
	}

	public boolean doTouchEvent(MotionEvent event) {
		// Returns false once touch handling has been switched off, for example by forceTouchDone.
		if (!mCheckTouchable) {
			return false;
		}
		// when up
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Only a release that never became a flip is passed to checkFlip, with its
			// coordinates.
			if (!mIsTouchChecked) {
				if (mObserver != null) {
					mObserver.checkFlip((int) event.getX(), (int) event.getY());
				}
			}

		}
		return true;
	}
	public void computeScroll() {
	}

	public void abortFlipAnim() {
		if (mScroller != null && !mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		// Stopping the scroller alone would leave the flip flags set, so an active flip is closed
		// through flipFinished with its recorded drop flag.
		if (isInPageFlipping()) {
			flipFinished(mIsDropFlip);
		}
	}

	public void clear() {
		mContext = null;
		mObserver = null;
		mCurPageBitmap = null;
		mNextPageBitmap = null;
		mPaint = null;
		mScroller = null;
		mTouch = null;
	}

	public boolean isInPageFlipping() {
		return mIsTouchChecked || mIsScrolling;
	}

	public Bitmap getBitmap(PageIndex index) {
		return PageBitmapManager.getInstance().getPageBitmap(index).getBitmap();
	}

	public boolean canFlipPage(PageIndex index) {
		return mObserver == null || mObserver.canFlipPage(index);
	}

	protected void flipFinished(boolean dropFlip) {
		// Flags are cleared before the observer is told, and mPageIndex is passed to it before
		// being reset to CUR_PAGE.
		mIsScrolling = false;
		mCheckTouchable = true;
		mIsTouchChecked = false;
		if (mObserver != null) {
			mObserver.flipFinished(mPageIndex, dropFlip);
		}
		mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;
		mIsDropFlip = false;
		refreshAttachedView();
	}

	public void setBackgroundColor(int backgroundColor) {
		mBackgroundColor = backgroundColor;
	}

	public void setScreen(int w, int h) {
		mWidth = w;
		mHeight = h;
	}

	public void startPageFlip(PageIndex direction) {
		// Requests are ignored while a scroll runs, or for CUR_PAGE, which has nowhere to turn.
		if (mIsScrolling) return;
		if (direction == PageIndex.CUR_PAGE) {
			return;
		}
		
		mPageIndex = direction;
		mIsDropFlip = false;
		startAnim(direction);
	}
	
	public void forceTouchDone() {
		mIsTouchChecked = false;
		mCheckTouchable = false;
	}

	public void setBorderWidth(float borderWidth) {
		mBorderWidth = borderWidth;
	}

	/**
	 * draw animation
	 * @param canvas
	 */
	protected abstract void drawInternal(Canvas canvas);

	/***
	 * start page flip with animation
	 * @param direction
	 */
	protected abstract void startAnim(PageIndex direction);
}
