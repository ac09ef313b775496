package com.neusoft.reader.ui.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.neusoft.reader.ui.pageflip.PageBitmapManager.PageIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * The page-curl flip: the top page folds over along the line halfway between the touch point and
 * the corner being pulled (top right, the middle of the right edge or bottom right, by where the
 * touch began), showing its back in the background colour and the page under it.
 */
public class SimulateAnimProvider extends AnimationProvider {
	private final Paint mShadowPaint = new Paint();
	private final Paint mBackPaint = new Paint();
	private final Paint mBorderPaint = new Paint();
	private Direction mDirection = Direction.RBANDLT;
	private final int mShadowWidth;

	public SimulateAnimProvider(Context context, PageAnimObserver observer) {
		super(context, observer);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		mBackPaint.setStyle(Paint.Style.FILL);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mScroller = new Scroller(mContext, new DecelerateInterpolator(1.1f));
		mShadowWidth = (int) (mContext.getResources().getDisplayMetrics().density * 25);
		mTouch.x = 0.01f;
		mTouch.y = 0.01f;
		MAX_DURATION = 600;
	}

	@Override
	public AnimationType getAnimationType() {
		return AnimationType.ANIM_SIMULATE;
	}

	@Override
	public boolean doTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			abortFlipAnim();
			mTouch.x = x;
			mTouch.y = y;
			mDownX = x;
			mDownY = y;
			mDirection = y < mHeight / 3 ? Direction.RTANDLB : y > mHeight * 2 / 3 ? Direction.RBANDLT : Direction.RCANDLC;
			mIsTouchChecked = false;
			mCheckTouchable = true;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (!mCheckTouchable) {
				return false;
			}
			if (!mIsTouchChecked) {
				if (Math.abs(mDownX - x) < TOUCH_SLOP) {
					return true;
				}
				PageIndex index = mDownX - x > 0 ? PageIndex.NEXT_PAGE : PageIndex.PRE_PAGE;
				if (!canFlipPage(index)) {
					mCheckTouchable = false;
					return false;
				}
				mPageIndex = index;
				mIsTouchChecked = true;
				mRecordX = x;
				mRecordY = y;
			}
			checkDrop(x);
			mTouch.x = x;
			mTouch.y = y;
			refreshAttachedView();
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (!mIsTouchChecked) {
				return super.doTouchEvent(event);
			}
			checkDrop(x);
			startAnimation();
			refreshAttachedView();
			mIsTouchChecked = false;
			mCheckTouchable = true;
		}
		return true;
	}

	/** Moving back more than DROP_TOUCH_SLOP from the farthest point reached drops the flip. */
	private void checkDrop(int x) {
		if (mPageIndex == PageIndex.NEXT_PAGE) {
			mRecordX = Math.min(mRecordX, x);
			mIsDropFlip = x - mRecordX > DROP_TOUCH_SLOP;
		} else if (mPageIndex == PageIndex.PRE_PAGE) {
			mRecordX = Math.max(mRecordX, x);
			mIsDropFlip = mRecordX - x > DROP_TOUCH_SLOP;
		}
	}

	/**
	 * Next page: the touch point itself pulls the current page, and the flip ends with it past the
	 * left edge. Previous page: that page lies folded away and unfolds as the touch moves right.
	 */
	private void startAnimation() {
		float target;
		if (mPageIndex == PageIndex.NEXT_PAGE) {
			target = mIsDropFlip ? mWidth : -mWidth;
		} else {
			target = mIsDropFlip ? mDownX : mDownX + mWidth;
		}
		int dx = (int) (target - mTouch.x);
		// a whole curl, from one edge past the other, takes MAX_DURATION
		int duration = (int) (Math.abs(dx) * 1.0f * MAX_DURATION / (2 * mWidth));
		mScroller.startScroll((int) mTouch.x, (int) mTouch.y, dx, 0, Math.max(1, duration));
		mIsScrolling = true;
	}

	@Override
	public void computeScroll() {
		if (mIsScrolling && mScroller != null && mScroller.computeScrollOffset()) {
			mTouch.x = mScroller.getCurrX();
			mTouch.y = mScroller.getCurrY();
			refreshAttachedView();
		} else if (mIsScrolling) {
			flipFinished(mIsDropFlip);
		}
	}

	@Override
	protected void startAnim(PageIndex pageIndex) {
		if (pageIndex == PageIndex.CUR_PAGE || (mObserver != null && !mObserver.canFlipPage(pageIndex))) {
			return;
		}
		mPageIndex = pageIndex;
		mDirection = Direction.RBANDLT;
		mDownX = pageIndex == PageIndex.NEXT_PAGE ? mWidth : 0;
		mTouch.x = mDownX;
		mTouch.y = mHeight;
		startAnimation();
		refreshAttachedView();
	}

	@Override
	protected void drawInternal(Canvas canvas) {
		Bitmap top;
		Bitmap under;
		PointF touch;
		if (mPageIndex == PageIndex.PRE_PAGE) {
			top = getBitmap(PageIndex.PRE_PAGE);
			under = getBitmap(PageIndex.CUR_PAGE);
			float progress = (mTouch.x - mDownX) / mWidth;
			touch = new PointF(-mWidth + 2 * mWidth * progress, mTouch.y);
		} else {
			top = getBitmap(PageIndex.CUR_PAGE);
			under = getBitmap(mPageIndex == PageIndex.NEXT_PAGE ? PageIndex.NEXT_PAGE : PageIndex.CUR_PAGE);
			touch = new PointF(mTouch.x, mTouch.y);
		}
		PointF corner = new PointF(mWidth, mDirection == Direction.RTANDLB ? 0 : mHeight);
		if (mDirection == Direction.RCANDLC) {
			corner.y = mHeight / 2f;
			touch.y = corner.y;
		}
		canvas.drawBitmap(under, 0, 0, mPaint);
		float nx = corner.x - touch.x;
		float ny = corner.y - touch.y;
		float length = (float) Math.hypot(nx, ny);
		if (length < 1) {
			canvas.drawBitmap(top, 0, 0, mPaint);
			return;
		}
		nx /= length;
		ny /= length;
		float mx = (corner.x + touch.x) / 2;
		float my = (corner.y + touch.y) / 2;
		List<PointF> page = new ArrayList<PointF>();
		page.add(new PointF(0, 0));
		page.add(new PointF(mWidth, 0));
		page.add(new PointF(mWidth, mHeight));
		page.add(new PointF(0, mHeight));
		List<PointF> flat = clip(page, mx, my, nx, ny, false);
		List<PointF> folded = clip(page, mx, my, nx, ny, true);

		// the part of the top page still lying flat
		canvas.save();
		canvas.clipPath(path(flat));
		canvas.drawBitmap(top, 0, 0, mPaint);
		canvas.restore();

		// a shadow cast on the page beneath, beyond the fold
		canvas.save();
		canvas.clipPath(path(folded));
		int shadow = mBackgroundColor == NIGHT_COLOR ? 0x88000000 : 0x55000000;
		mShadowPaint.setShader(new LinearGradient(mx, my, mx + nx * mShadowWidth, my + ny * mShadowWidth,
				shadow, 0x00000000, Shader.TileMode.CLAMP));
		canvas.drawPaint(mShadowPaint);
		canvas.restore();

		// the folded part, seen from its back, reflected over the fold onto the flat side
		List<PointF> back = new ArrayList<PointF>();
		for (PointF p : folded) {
			float d = (p.x - mx) * nx + (p.y - my) * ny;
			back.add(new PointF(p.x - 2 * d * nx, p.y - 2 * d * ny));
		}
		Path backPath = path(back);
		mBackPaint.setColor(mBackgroundColor);
		canvas.drawPath(backPath, mBackPaint);
		PageIndex topIndex = mPageIndex == PageIndex.PRE_PAGE ? PageIndex.PRE_PAGE : PageIndex.CUR_PAGE;
		if (mBorderWidth > 0 && PageBitmapManager.getInstance().getPageBitmap(topIndex).hasBorder()) {
			mBorderPaint.setStrokeWidth(mBorderWidth);
			mBorderPaint.setColor(mBackgroundColor == NIGHT_COLOR ? 0xff555555 : 0xff888888);
			canvas.drawPath(backPath, mBorderPaint);
		}
	}

	/** The polygon cut to the side of the fold line (through m, normal n) toward or away from n. */
	private static List<PointF> clip(List<PointF> polygon, float mx, float my, float nx, float ny, boolean beyond) {
		List<PointF> out = new ArrayList<PointF>();
		for (int i = 0; i < polygon.size(); i++) {
			PointF a = polygon.get(i);
			PointF b = polygon.get((i + 1) % polygon.size());
			float da = side(a, mx, my, nx, ny, beyond);
			float db = side(b, mx, my, nx, ny, beyond);
			if (da <= 0) {
				out.add(a);
			}
			if ((da < 0 && db > 0) || (da > 0 && db < 0)) {
				float t = da / (da - db);
				out.add(new PointF(a.x + t * (b.x - a.x), a.y + t * (b.y - a.y)));
			}
		}
		return out;
	}

	private static float side(PointF p, float mx, float my, float nx, float ny, boolean beyond) {
		float d = (p.x - mx) * nx + (p.y - my) * ny;
		return beyond ? -d : d;
	}

	private static Path path(List<PointF> points) {
		Path path = new Path();
		for (int i = 0; i < points.size(); i++) {
			if (i == 0) {
				path.moveTo(points.get(i).x, points.get(i).y);
			} else {
				path.lineTo(points.get(i).x, points.get(i).y);
			}
		}
		path.close();
		return path;
	}
}
