package com.neusoft.html.layout.nodes.widget;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;

/**
 * Keeps a progress value in 0..mMax and shows it as the level of the progress drawable.
 */
public class CNProgressBar extends CNView {
    int mMinWidth;
    int mMaxWidth;
    int mMinHeight;
    int mMaxHeight;

    private int mProgress;
    private int mMax;
    private Drawable mCurrentDrawable;
    private Drawable mProgressDrawable;
    private Drawable mBackgroundDrawable;
    private boolean mInDrawing;

    /**
     * Calls from this thread refresh directly and all other threads post. The object must
     * therefore be built on the thread that draws it.
     */
    private long mUiThreadId;

    /**
     * This is the upper end of the android Drawable level range, which is 0..10000.
     */
    private static final int MAX_LEVEL = 10000;

    private RefreshProgressRunnable mRefreshProgressRunnable;

    public CNProgressBar(LayoutInfo layoutInfo, EventCallback eventCallback) {
        super(layoutInfo, eventCallback);

        mUiThreadId = Thread.currentThread().getId();

        initProgressBar();
    }

    private void initProgressBar() {
        mMax = 100;
        mProgress = 0;
        mMinWidth = 24;
        mMaxWidth = 48;
        mMinHeight = 24;
        mMaxHeight = 48;
    }

    /**
     * Define the drawable used to draw the progress bar in progress mode.
     *
     * @param d
     *            the new drawable
     *
     * @see #getProgressDrawable()
     */
    public void setProgressDrawable(Drawable d) {
        boolean needUpdate;
        // The replaced drawable's callback is detached so it stops invalidating this view. Bounds
        // are recomputed only when an existing drawable is replaced, not on the first set.
        if (mProgressDrawable != null && d != mProgressDrawable) {
            mProgressDrawable.setCallback(null);
            needUpdate = true;
        } else {
            needUpdate = false;
        }

        if (d != null) {
            d.setCallback(this);
        }

        mProgressDrawable = d;
        mCurrentDrawable = d;

        postInvalidate();

        if (needUpdate) {
            updateDrawableBounds(getWidth(), getHeight());
        }
    }

    /**
     * <p>
     * Define the drawable used to draw the progress bar in progress mode.
     * </p>
     *
     * @return A drawable object associated with the progress bar.
     *
     * @see #setProgressDrawable(Drawable)
     */
    public Drawable getProgressDrawable() {
        return mProgressDrawable;
    }

    Drawable getCurrentDrawable() {
        return mCurrentDrawable;
    }

    protected boolean verifyDrawable(Drawable who) {
        // Only these two drawables get the padded dirty-rect handling in invalidateDrawable.
        return (who == mProgressDrawable) || (mBackgroundDrawable == who);
    }

    private class RefreshProgressRunnable implements Runnable {
        private int mId;
        private int mProgress;
        private boolean mFromUser;

        RefreshProgressRunnable(int id, int progress, boolean fromUser) {
            mId = id;
            mProgress = progress;
            mFromUser = fromUser;
        }

        /**
         * After running, the runnable puts itself back as the cached instance for the next
         * off-thread refresh.
         */
        public void run() {
            doRefreshProgress(mId, mProgress, mFromUser, true);
            mRefreshProgressRunnable = this;
        }

        public void setup(int id, int progress, boolean fromUser) {
            mId = id;
            mProgress = progress;
            mFromUser = fromUser;
        }
    }

    /**
     * Sets the level of the current drawable (or of its layer with the given
     * id) to the progress relative to the maximum.
     */
    private synchronized void doRefreshProgress(int id, int progress, boolean fromUser, boolean callBackToApp) {
        // A max of 0 gives scale 0 instead of a division by zero. For example, progress 30 of 100
        // gives scale 0.3 and level 3000.
        float scale = mMax > 0 ? progress / (float) mMax : 0;
        final Drawable d = mCurrentDrawable;
        if (d != null) {
            Drawable progressDrawable = null;

            // For a LayerDrawable only the layer with the given id is leveled. If no layer has
            // that id, the whole drawable is leveled.
            if (d instanceof LayerDrawable) {
                progressDrawable = ((LayerDrawable) d).findDrawableByLayerId(id);
            }

            final int level = (int) (scale * MAX_LEVEL);
            (progressDrawable != null ? progressDrawable : d).setLevel(level);
        } else {
            invalidate();
        }
    }

    void onProgressRefresh(float scale, boolean fromUser) {

    }

    private synchronized void refreshProgress(int id, int progress, boolean fromUser) {
        if (mUiThreadId == Thread.currentThread().getId()) {
            doRefreshProgress(id, progress, fromUser, true);
        } else {
            RefreshProgressRunnable r;
            // The cache is cleared while a runnable is pending, so a second off-thread call builds
            // a new one instead of overwriting arguments not yet run.
            if (mRefreshProgressRunnable != null) {
                // Use cached RefreshProgressRunnable if available
                r = mRefreshProgressRunnable;
                // Uncache it
                mRefreshProgressRunnable = null;
                r.setup(id, progress, fromUser);
            } else {
                // Make a new one
                r = new RefreshProgressRunnable(id, progress, fromUser);
            }
            post(r);
        }
    }

    public synchronized void setProgress(int progress) {
        setProgress(progress, false);
    }

    synchronized void setProgress(int progress, boolean fromUser) {
        // Progress is clamped into 0..mMax.
        if (progress < 0) {
            progress = 0;
        }

        if (progress > mMax) {
            progress = mMax;
        }

        if (progress != mProgress) {
            mProgress = progress;
            refreshProgress(android.R.id.progress, mProgress, fromUser);
        }
    }

    /**
     * <p>
     * Returns the current progress.
     * </p>
     *
     * @return the current progress, between 0 and {@link #getMax()}
     *
     * @see #getMax()
     * @see #setProgress(int)
     */
    public synchronized int getProgress() {
        return mProgress;
    }

    /**
     * <p>
     * Return the upper limit of this progress bar's range.
     * </p>
     *
     * @return a positive integer
     *
     * @see #setMax(int)
     * @see #getProgress()
     */
    public synchronized int getMax() {
        return mMax;
    }

    /**
     * <p>
     * Set the range of the progress bar to 0...<code>max</code>.
     * </p>
     *
     * @param max
     *            the upper range of this progress bar
     *
     * @see #getMax()
     * @see #setProgress(int)
     */
    public synchronized void setMax(int max) {
        // A negative max is treated as 0, which makes every refresh scale to 0.
        if (max < 0) {
            max = 0;
        }
        if (max != mMax) {
            mMax = max;
            postInvalidate();

            // Progress is lowered to fit a smaller max but never raised.
            if (mProgress > max) {
                mProgress = max;
            }
            refreshProgress(android.R.id.progress, mProgress, false);
        }
    }

    public void invalidateDrawable(Drawable dr) {
        // Invalidations are ignored while mInDrawing is set.
        if (!mInDrawing) {
            if (verifyDrawable(dr)) {
                final Rect dirty = dr.getBounds();
                final int scrollX = mScrollX + mPaddingLeft;
                final int scrollY = mScrollY + mPaddingTop;

                // Drawable bounds are relative to the padded content origin, so the dirty rect is
                // shifted by scroll plus the left and top padding.
                invalidate(dirty.left + scrollX, dirty.top + scrollY, dirty.right + scrollX, dirty.bottom + scrollY);

            } else {
                super.invalidateDrawable(dr);
            }
        }
    }

    private void updateDrawableBounds(int w, int h) {
        // For example, a width of 200 with 10 px of padding on each side gives right = 180.
        int right = w - mPaddingRight - mPaddingLeft;
        int bottom = h - mPaddingBottom - mPaddingTop;

        if (mProgressDrawable != null) {
            mProgressDrawable.setBounds(0, 0, right, bottom);
        }
    }

    void onStartTrackingTouch() {
    }

    void onStopTrackingTouch() {
    }

}
