/*
 * Slides two page bitmaps side by side so they follow a horizontal drag, then lets a Scroller
 * finish the slide. doTouchEvent picks a direction once the finger passes TOUCH_SLOP, asks
 * canFlipPage, and loads the page pair through setBitmaps. While dragging it sets mIsDropFlip if
 * the finger turns back by more than DROP_TOUCH_SLOP. On release, startAnimation scrolls mTouch.x
 * back to the down point (drop) or one full width on. computeScroll feeds each scroller position
 * into mTouch and calls flipFinished once the scroller stops. startAnim runs the same slide with
 * no touch by placing mDownX at a screen edge.
 */
package com.neusoft.reader.ui.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.Scroller;

public class TranslateAnimProvider extends AnimationProvider {
	public AnimationType getAnimationType() {
		return AnimationType.ANIM_TRANSLAT;
	}
	
	/**
	 * MAX_DURATION is the time for a slide of one full width; shorter slides get a share of it in
	 * startAnimation.
	 */
	public TranslateAnimProvider(Context context,PageAnimObserver observer) {
		super(context,observer);
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		
		mScroller = new Scroller(mContext);
		MAX_DURATION = 800;
		this.mTouch.x = 0.01f;
		this.mTouch.y = 0.01f;
	}
	
	public boolean doTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	// A new touch ends any running slide first, reporting its result with the drop
        	// flag.
        	autoJudgeAbortFlipAnim();
        	
            mTouch.x = event.getX();
            mTouch.y = event.getY();
            
            this.mDownX = x;
            this.mDownY = y;
            this.mIsTouchChecked = false;
            this.mCheckTouchable = true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
        	 // Once a drag is refused because there is no page that way, every later move in the
        	 // gesture is ignored until the next ACTION_DOWN resets the flag.
        	 if (!mCheckTouchable) {
                 return false;
             }
        	 if (!mIsTouchChecked) {
                 // The direction is settled only once per gesture: a positive mDownX - x means the
                 // finger moved left, which targets the next page.
                 if (Math.abs(mDownX - x) >= TOUCH_SLOP)  {
                	 if (mDownX - x >= TOUCH_SLOP) {
                         // go to next page，to judge if can flip next page
                         if (canFlipPage(PageBitmapManager.PageIndex.NEXT_PAGE)) {
                         	mPageIndex = PageBitmapManager.PageIndex.NEXT_PAGE;
                         	this.mIsTouchChecked = true;
                         	mRecordX = x;
                         	mRecordY = y;
                         	// For the next page the current page goes in mCurPageBitmap and the
                         	// next page in mNextPageBitmap; slidAnimDraw depends on this pairing.
                         	setBitmaps(getBitmap(PageBitmapManager.PageIndex.CUR_PAGE), getBitmap(mPageIndex));
                         } else {
                             mCheckTouchable = false;
                             return false;
                         }
					}
					else if (mDownX - x <= -TOUCH_SLOP) {
						if (canFlipPage(PageBitmapManager.PageIndex.PRE_PAGE)) {
							mPageIndex = PageBitmapManager.PageIndex.PRE_PAGE;
							mIsTouchChecked = true;
							mRecordX = x;
							mRecordY = y;
							// For the previous page the slots are reversed: the previous page goes
							// in mCurPageBitmap and the current page in mNextPageBitmap.
							setBitmaps(getBitmap(mPageIndex), getBitmap(PageBitmapManager.PageIndex.CUR_PAGE));
						}
						else
						{
							mCheckTouchable = false;
							return false;
						}
					}
            	 }
                 else
                 {
                	 // Moves inside the slop are consumed without moving the page.
                	 return true;
                 }
             }
            
			// mRecordX keeps the furthest point reached in the flip direction. With width 1080, a
			// down at 400 and a drag to 200, mRecordX is 200; moving back past 200 +
			// DROP_TOUCH_SLOP sets the drop flag, so the release slides back instead of flipping.
			if (mPageIndex == PageBitmapManager.PageIndex.NEXT_PAGE)
			{
				if (x < mRecordX)
				{
					mRecordX = x;
				}
				
				if ((x - mRecordX) > DROP_TOUCH_SLOP)
				{
					mIsDropFlip = true;
				}
				else
				{
					mIsDropFlip = false;
				}
			}
			else if (mPageIndex == PageBitmapManager.PageIndex.PRE_PAGE)
			{
				if (x > mRecordX)
				{
					mRecordX = x;
				}
				
				if ((mRecordX - x) > DROP_TOUCH_SLOP)
				{
					mIsDropFlip = true;
				}
				else
				{
					mIsDropFlip = false;
				}
			}
   
            mTouch.x = event.getX();
            mTouch.y = event.getY();

            refreshAttachedView();
        } else if (event.getAction() == MotionEvent.ACTION_UP
        		|| event.getAction() == MotionEvent.ACTION_CANCEL) {
            // start playing in normal state
        	if (!mIsTouchChecked)
        	{
        		// Gestures that never settled on a direction, such as taps, go to the base class.
        		return super.doTouchEvent(event);
        	}
        	
        	// The release position is checked the same way, so a turn-back in the last movement
        	// still counts.
        	if (mPageIndex == PageBitmapManager.PageIndex.NEXT_PAGE)
        	{
        		if (x < mRecordX)
        		{
        			mRecordX = x;
        		}
        		if ((x - mRecordX) > DROP_TOUCH_SLOP)
        		{
        			mIsDropFlip = true;
        		}
        		else
        		{
        			mIsDropFlip = false;
        		}
        	}
        	else if (mPageIndex == PageBitmapManager.PageIndex.PRE_PAGE)
        	{
        		if (x > mRecordX)
        		{
        			mRecordX = x;
        		}
        		if ((mRecordX - x) > DROP_TOUCH_SLOP)
        		{
        			mIsDropFlip = true;
        		}
        		else
        		{
        			mIsDropFlip = false;
        		}
        	}
   
        	startAnimation(MAX_DURATION);
        	
        	refreshAttachedView();

            // Resetting here lets the next gesture choose its direction afresh.
            this.mIsTouchChecked = false;
            this.mCheckTouchable = true;
        }
        return true;
    }
	
	
	/**
	 * set the two bitmaps
	 * @param bitmap1 bitmap of current page
	 * @param bitmap2 bitmap when flip page
	 */
	public void setBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
		mCurPageBitmap = bitmap1;
		mNextPageBitmap = bitmap2;
	}

	@Override
	public void drawInternal(Canvas canvas)
	{
		slidAnimDraw(canvas);
	}
	
	private void slidAnimDraw(Canvas canvas) {
		// offsetX is the drag distance from the down point and is negative when the page moves
		// left.
		int offsetX = (int) (mTouch.x - mDownX);
		if (mPageIndex == PageBitmapManager.PageIndex.NEXT_PAGE) {
			// Next page: the current page follows the finger and the next page sits one width
			// beside it. With width 1080 and offsetX -300, the next page is drawn at 780 and the
			// current page at -300.
			if (offsetX <= 0) {
				canvas.drawBitmap(mNextPageBitmap, mWidth + offsetX, 0, mPaint);
			} else {
				canvas.drawBitmap(mNextPageBitmap, offsetX - mWidth, 0, mPaint);
			}
			canvas.drawBitmap(mCurPageBitmap, offsetX, 0, mPaint);
		} else {
			// Previous page: the current page (held in mNextPageBitmap) follows the finger. With
			// offsetX 300 the previous page is drawn at 300 - 1080 = -780.
			canvas.drawBitmap(mNextPageBitmap, offsetX, 0, mPaint);
			if (offsetX <= 0) {
				canvas.drawBitmap(mCurPageBitmap, offsetX + mWidth, 0, mPaint);
			} else {
				canvas.drawBitmap(mCurPageBitmap, offsetX - mWidth, 0, mPaint);
			}
		}
	}
	@Override
	public void computeScroll()
	{
		// computeScrollOffset returns false once the scroller is done; that pass reports the end
		// through flipFinished with the drop flag.
		if (mIsScrolling && mScroller != null
				&& mScroller.computeScrollOffset()) {
			float x = mScroller.getCurrX();
			float y = mScroller.getCurrY();
			mTouch.x = x;
			mTouch.y = y;
			refreshAttachedView();
		}
		else if (mIsScrolling)
		{
			flipFinished(mIsDropFlip);
		}
	}
	
	private void startAnimation(int duration) {
		int dx;
		// dx is chosen so the slide ends at offset 0 for a drop, or at +mWidth (previous) or
		// -mWidth (next). With mDownX 100, touch 400 and width 1080, a previous-page flip gives dx
		// = 1080 + 100 - 400 = 780.
		if (this.mPageIndex == PageBitmapManager.PageIndex.PRE_PAGE)
		{
			if (mIsDropFlip)
			{
				dx = (int) (mDownX - mTouch.x);
			}
			else
			{
				dx = (int) (mWidth + mDownX - mTouch.x);
			}
		}
		else
		{
			if (mIsDropFlip)
			{
				dx = (int) (mDownX - mTouch.x);
			}
			else
			{
				dx = (int) (-mWidth + mDownX - mTouch.x);
			}
		}
		int fx = (int) mTouch.x;
		int fy = (int) mTouch.y;
		// The duration scales with the share of the width left to travel: 780 of 1080 at 800 ms
		// gives 577 ms.
		int slidDuration = (int) (1.0f * Math.abs(dx) * duration / mWidth);

		// Only x moves; y stays where the touch left it.
		mScroller.startScroll(fx, fy, dx, 0, slidDuration);
		mIsScrolling = true;
	}
	
	protected void autoJudgeAbortFlipAnim()
	{
		// A stop is reported only while a slide is still running, so an idle scroller causes no
		// extra flipFinished.
		if (!mScroller.isFinished())
		{
			mScroller.abortAnimation();
			flipFinished(mIsDropFlip);
		}
	}
	@Override
	protected void startAnim(PageBitmapManager.PageIndex pageIndex)
	{
		// Requests for the current page, or for a page the observer refuses, are ignored; with no
		// observer the flip is allowed.
		if (pageIndex == PageBitmapManager.PageIndex.CUR_PAGE
				|| (mObserver != null && !mObserver.canFlipPage(pageIndex)))
		{
			return;
		}
		
		mPageIndex = pageIndex;
		switch (pageIndex) {
		case PRE_PAGE:
			// Starting both points at 0 makes offsetX begin at 0, so startAnimation slides the
			// previous page in across one full width.
			mDownX = 0;
			mTouch.x = 0;
			setBitmaps(getBitmap(mPageIndex), getBitmap(PageBitmapManager.PageIndex.CUR_PAGE));
			startAnimation(MAX_DURATION);
			break;
		case NEXT_PAGE:
			// Starting at mWidth gives offsetX 0 and a slide of -mWidth toward the next page.
			mDownX = mWidth;
			mTouch.x = mWidth;
			setBitmaps(getBitmap(PageBitmapManager.PageIndex.CUR_PAGE), getBitmap(mPageIndex));
			startAnimation(MAX_DURATION);
			break;
		default:
			break;
		}
		refreshAttachedView();
	}
}
