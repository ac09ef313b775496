/*
 * Turns pages with no animation. A horizontal drag past TOUCH_SLOP picks the next or previous page
 * and draws that page's bitmap at once, and lifting the finger completes the flip. Programmatic
 * turns through startAnim load the bitmaps and finish immediately.
 */
package com.neusoft.reader.ui.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.neusoft.reader.ui.pageflip.PageBitmapManager.PageIndex;

public class NoneAnimProvider extends AnimationProvider{

	@Override
	public AnimationType getAnimationType() {
		return AnimationType.ANIM_NONE;
	}

	public NoneAnimProvider(Context context,
			PageAnimObserver observer) {
		super(context, observer);
		mTouch.x = 0.01f;
		mTouch.y = 0.01f;
	}
	
	public boolean doTouchEvent(MotionEvent event) {
		int x = (int)event.getX();
		int y = (int)event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {//按下时
			// A new press first stops any running flip, so the gesture starts from idle state.
			abortFlipAnim();
			mTouch.x = event.getX();
			mTouch.y = event.getY();
			mDownX = x;
			mDownY = y;
			mIsTouchChecked = false;
			mCheckTouchable = true;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (!mCheckTouchable) {
				return false;
			}
			if (!mIsTouchChecked) {
				// Until the horizontal drag reaches TOUCH_SLOP, moves are consumed without
				// choosing a direction; for example, with a slop of 16, moving from x=200 to x=190
				// does nothing.
				if (Math.abs(mDownX-x) < TOUCH_SLOP) {
					return true;
				}
				// Dragging left targets the next page; the current page goes first in setBitmaps
				// and the next page second.
				if (mDownX-x>= TOUCH_SLOP) {
					if (!canFlipPage(PageIndex.NEXT_PAGE)) {
						// A refused flip disables handling until the next ACTION_DOWN resets
						// mCheckTouchable.
						mCheckTouchable = false;
						return false;
					}
					mPageIndex = PageIndex.NEXT_PAGE;
					mIsTouchChecked = true;
					setBitmaps(getBitmap(PageIndex.CUR_PAGE), getBitmap(mPageIndex));
				} else if (mDownX-x<= -TOUCH_SLOP) {
					if (!canFlipPage(PageIndex.PRE_PAGE)) {
						mCheckTouchable = false;
						return false;
					}
					mIsTouchChecked = true;
					mPageIndex = PageIndex.PRE_PAGE;
					setBitmaps(getBitmap(mPageIndex), getBitmap(PageIndex.CUR_PAGE));
				}
			}
			mTouch.x = event.getX();
			mTouch.y = event.getY();
			refreshAttachedView();
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (!mIsTouchChecked) {
				// A release without a chosen direction falls back to the base tap handling.
				return super.doTouchEvent(event);
			}
			flipFinished(false);
			refreshAttachedView();
			
			mIsTouchChecked = false;
			mCheckTouchable = true;		
		}
		
		return true;
	}
	
	public void setBitmaps(Bitmap bm1, Bitmap bm2) {
		mCurPageBitmap = bm1;
		mNextPageBitmap = bm2;
	}
	@Override
	public void drawInternal(Canvas canvas) {
		noneAnimDraw(canvas);
	}
	private void noneAnimDraw(Canvas canvas) {
		// For PRE_PAGE the previous page is stored in mCurPageBitmap, so drawing the first bitmap
		// shows it.
		if (mPageIndex == PageIndex.NEXT_PAGE) {
			canvas.drawBitmap(mNextPageBitmap,0,0,mPaint);
		}else {
			canvas.drawBitmap(mCurPageBitmap, 0, 0, mPaint);
			
			}
	}
	@Override
	protected void startAnim(PageIndex direction) {

		if (direction == PageIndex.CUR_PAGE || (mObserver != null && !mObserver.canFlipPage(direction))) {//非当前页才有动画
			return;
		}
		
		mPageIndex = direction;
		switch (direction) {
		case PRE_PAGE:
			mDownX = 0;
			mTouch.x = 0;
			setBitmaps(getBitmap(mPageIndex), getBitmap(PageIndex.CUR_PAGE));
			flipFinished(false);
			refreshAttachedView();
			break;
		case NEXT_PAGE:
			mDownX = mWidth;
			mTouch.x = mWidth;
			setBitmaps(getBitmap(PageIndex.CUR_PAGE), getBitmap(mPageIndex));
			flipFinished(false);
			refreshAttachedView();
			break;
		}
	}

}
