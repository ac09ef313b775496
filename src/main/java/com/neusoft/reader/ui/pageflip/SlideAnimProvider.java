/*
 * Animates a horizontal slide: the moving page slides over the page beneath it, with a gradient
 * shadow at its leading edge. On a drag, the first move past TOUCH_SLOP picks the next or previous
 * page and asks canFlipPage. Later moves update mTouch and track the farthest x reached, to detect
 * a reversal larger than DROP_TOUCH_SLOP. On release, startAnimation sends a Scroller from mTouch
 * to an end position; computeScroll copies each step into mTouch and calls flipFinished when the
 * scroller stops. Drawing depends only on offsetX = mTouch.x - mDownX, and startAnim sets up a
 * programmatic flip by placing the virtual touch at a screen edge.
 */
package com.neusoft.reader.ui.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.neusoft.reader.ui.pageflip.PageBitmapManager.PageIndex;

/**
 * 左右滑动翻页 
 * @Package com.neusoft.reader.ui.pageflip
 * @ClassName SlideAnimProvider
 * @Description 左右滑动翻页 
 */
public class SlideAnimProvider extends AnimationProvider {

    /**
     * 阴影渐变颜色
     */
    private final int[] mSimpleBackShadowColors = {892547891, 20132659, 3355443};
    /**
     * 背后左右阴影宽度
     */
    private int mShadowStrokenWidth = 30;
    /**
     * Edge shadow drawable; slidAnimDraw sets its bounds again on every frame.
     */
    private GradientDrawable mSimpleBackShadowDrawableLR;

    public SlideAnimProvider(Context context, PageAnimObserver detector) {
        super(context, detector);

        // 初始化画笔
        mPaint = new Paint();
        mPaint.setStyle(Style.FILL);

        // 这个Drawable是选择页面时出现的那个阴影
        mSimpleBackShadowDrawableLR = new GradientDrawable(Orientation.LEFT_RIGHT, mSimpleBackShadowColors);
        mSimpleBackShadowDrawableLR.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // Drives mTouch during the release animation, slowing down towards the end.
        mScroller = new Scroller(mContext, new DecelerateInterpolator(1.1f));

        mTouch.x = 0.01f; // 不让x,y为0,否则在点计算时会有问题
        mTouch.y = 0.01f;

        // 按屏幕密度计算阴影宽度
        mShadowStrokenWidth = (int) (mContext.getResources().getDisplayMetrics().density * 35);
        // Time in milliseconds for a travel of one full screen width; startAnimation scales it to
        // the real distance.
        MAX_DURATION = 500;
    }

    @Override
    public AnimationType getAnimationType() {
        return AnimationType.ANIM_SLIDE;
    }

    @Override
    public boolean doTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch stops any running slide and resets direction detection for the new
            // gesture.
            abortFlipAnim();

            mTouch.x = event.getX();
            mTouch.y = event.getY();

            mDownX = x;
            mDownY = y;

            mIsTouchChecked = false;
            mCheckTouchable = true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Once a flip has been refused, the rest of the gesture is ignored until the next
            // ACTION_DOWN.
            if (!mCheckTouchable)
                return false;

            if (!mIsTouchChecked) {
                // Moves inside the slop are consumed but choose no direction.
                if (Math.abs(mDownX - x) < TOUCH_SLOP) {
                    return true;
                }

                if (mDownX - x >= TOUCH_SLOP) {
                    if (!canFlipPage(PageIndex.NEXT_PAGE)) {
                        mCheckTouchable = false;
                        return false;
                    }

                    mPageIndex = PageIndex.NEXT_PAGE;
                    mIsTouchChecked = true;
                    mRecordX = x;
                    mRecordY = y;
                    // For next page, the current page is the one that moves and the next page lies
                    // beneath it. The previous-page case swaps the roles, so the previous page
                    // slides in over the current one.
                    setBitmaps(getBitmap(PageIndex.CUR_PAGE), getBitmap(mPageIndex));
                } else if (mDownX - x <= -TOUCH_SLOP) {
                    if (!canFlipPage(PageIndex.PRE_PAGE)) {
                        mCheckTouchable = false;
                        return false;
                    }

                    mPageIndex = PageIndex.PRE_PAGE;
                    mIsTouchChecked = true;
                    mRecordX = x;
                    mRecordY = y;
                    setBitmaps(getBitmap(mPageIndex), getBitmap(PageIndex.CUR_PAGE));
                }
            }

            // mRecordX keeps the leftmost x reached while turning forward. Moving back right by
            // more than DROP_TOUCH_SLOP from that point marks a drop flip, and the release then
            // returns to the current page. Example: leftmost 100, finger now at 100 +
            // DROP_TOUCH_SLOP + 1 gives a drop.
            if (mPageIndex == PageIndex.NEXT_PAGE) {
                if (x < mRecordX) {
                    mRecordX = x;
                }
                if ((x - mRecordX) > DROP_TOUCH_SLOP) {
                    mIsDropFlip = true;
                } else {
                    mIsDropFlip = false;
                }
            } else if (mPageIndex == PageIndex.PRE_PAGE) {
                // For previous page, mRecordX keeps the rightmost x instead, and a drop is a move
                // back left.
                if (x > mRecordX) {
                    mRecordX = x;
                }
                if ((mRecordX - x) > DROP_TOUCH_SLOP) {
                    mIsDropFlip = true;
                } else {
                    mIsDropFlip = false;
                }
            }

            mTouch.x = event.getX();
            mTouch.y = event.getY();
            refreshAttachedView();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (!mIsTouchChecked) {
                // A gesture that never passed the slop, such as a tap, is passed to the base class
                // handling.
                return super.doTouchEvent(event);
            }

            if (mPageIndex == PageIndex.NEXT_PAGE) {
                // Checked again with the release x, because the up position can differ from the
                // last move.
                if (x < mRecordX) {
                    mRecordX = x;
                }
                if (x - mRecordX > DROP_TOUCH_SLOP) {
                    mIsDropFlip = true;
                } else {
                    mIsDropFlip = false;
                }
            } else if (mPageIndex == PageIndex.PRE_PAGE) {
                if (x > mRecordX) {
                    mRecordX = x;
                }
                if ((mRecordX - x) > DROP_TOUCH_SLOP) {
                    mIsDropFlip = true;
                } else {
                    mIsDropFlip = false;
                }
            }

            startAnimation(MAX_DURATION);
            refreshAttachedView();

            // Resets state so the next gesture starts direction detection again.
            mIsTouchChecked = false;
            mCheckTouchable = true;
        }
        return true;
    }

    public void setBitmaps(Bitmap curBitmap, Bitmap nextBitmap) {
        mCurPageBitmap = curBitmap;
        mNextPageBitmap = nextBitmap;
    }

    @Override
    public void drawInternal(Canvas canvas) {
        slidAnimDraw(canvas);
    }

    private void slidAnimDraw(Canvas canvas) {
        int offsetX = (int) (mTouch.x - mDownX);
        if (mPageIndex == PageIndex.NEXT_PAGE) {
            canvas.drawBitmap(mNextPageBitmap, 0, 0, mPaint);
            // A negative offset means the current page has been dragged left. Its shadow sits at
            // its right edge, mWidth + offsetX, and is drawn while any of it is on screen: with
            // width 480 and shadow 70, until offsetX reaches -550.
            if (offsetX < 0) {
                // Top cur page
                canvas.drawBitmap(mCurPageBitmap, offsetX, 0, mPaint);
                if (offsetX > (-mWidth - mShadowStrokenWidth)) {
                    // Draw shadow at the edge of the sliding page
                    mSimpleBackShadowDrawableLR.setBounds(mWidth + offsetX, 0, offsetX + mWidth + mShadowStrokenWidth,
                            mHeight);
                    mSimpleBackShadowDrawableLR.draw(canvas);
                }
            } else {
                // Top cur page
                canvas.drawBitmap(mCurPageBitmap, 0, 0, mPaint);
                mSimpleBackShadowDrawableLR.setBounds(offsetX, 0, mShadowStrokenWidth + offsetX, mHeight);
            }
        } else {
            canvas.drawBitmap(mNextPageBitmap, 0, 0, mPaint);
            if (offsetX > -mShadowStrokenWidth) {
                // Top cur page
                canvas.drawBitmap(mCurPageBitmap, offsetX - mWidth, 0, mPaint);
                mSimpleBackShadowDrawableLR.setBounds(offsetX, 0, mShadowStrokenWidth + offsetX, mHeight);
                mSimpleBackShadowDrawableLR.draw(canvas);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Copies each scroller step into mTouch and redraws. When the scroller stops while
        // mIsScrolling is still set, the flip is reported with its drop flag.
        if (mIsScrolling && mScroller != null && mScroller.computeScrollOffset()) {
            float x = mScroller.getCurrX();
            float y = mScroller.getCurrY();

            mTouch.x = x;
            mTouch.y = y;
            refreshAttachedView();
        } else if (mIsScrolling) {
            flipFinished(mIsDropFlip);
        }
    }

    /**
     * 启动水平滑动动画
     * @param duration
     */
    private void startAnimation(int duration) {
        int dx = 0, dy = 0;

        int desX = 0;
        // Target x values: mDownX + mWidth brings the offset to +mWidth (previous page fully in,
        // or the current page back in place after a forward drop). mDownX - mWidth minus the
        // shadow width moves the page and its shadow fully off the left edge.
        if (mPageIndex == PageIndex.PRE_PAGE) {
            if (!mIsDropFlip) {
                desX = mWidth + mDownX;
                dx = (int) (desX - mTouch.x);
                dy = 0;
            } else {
                desX = -mWidth + mDownX;
                dx = (int) (desX - mTouch.x - mShadowStrokenWidth);
                dy = 0;
            }
        } else {
            if (mIsDropFlip) {
                desX = mWidth + mDownX;
                dx = (int) (desX - mTouch.x);
                dy = 0;
            } else {
                desX = -mWidth + mDownX;
                dx = (int) (desX - mTouch.x - mShadowStrokenWidth);
                dy = 0;
            }
        }

        // Duration scales with distance. Example: width 480, a programmatic next flip has dx = 0 -
        // 480 - 70 = -550, giving 550 * 500 / 480 = 572 ms.
        int spinDuration = (int) (Math.abs(dx) * 1.0f * duration / mWidth);
        mScroller.startScroll((int) mTouch.x, (int) mTouch.y, dx, dy, spinDuration);
        mIsScrolling = true;
    }

    @Override
    protected void startAnim(PageIndex pageIndex) {
        // CUR_PAGE is not a flip target.
        if (pageIndex == PageIndex.CUR_PAGE)
            return;

        // The observer can refuse the flip before any state changes.
        if (mObserver != null && !mObserver.canFlipPage(pageIndex))
            return;

        mPageIndex = pageIndex;
        switch (mPageIndex) {
            case PRE_PAGE:
                // Down and touch at x = 0 give offset 0, so the previous page starts fully
                // off-screen left and slides to +mWidth in 500 ms.
                mDownX = 0;
                mTouch.x = 0;
                setBitmaps(getBitmap(mPageIndex), getBitmap(PageIndex.CUR_PAGE));
                startAnimation(MAX_DURATION);
                break;

            case NEXT_PAGE:
                // Down and touch at the right edge give offset 0, so the current page starts fully
                // in place.
                mDownX = mWidth;
                mTouch.x = mWidth;
                setBitmaps(getBitmap(PageIndex.CUR_PAGE), getBitmap(mPageIndex));
                startAnimation(MAX_DURATION);
                break;
            default:
                break;
        }
        refreshAttachedView();
    }

}
