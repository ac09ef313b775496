/*
 * Implements a horizontal seek bar that turns touch x positions into an integer progress from 0 to
 * mMax, then draws it as a progress strip and a thumb. layoutStage1 creates both graphics objects
 * and adds them to the layout. Press, move, release and single tap each run the same sequence:
 * caculateProgress sets mProgress, refreshDrawable moves the thumb and updates the strip, and then
 * the listener is notified and the view's rectangle is invalidated. refreshDrawable skips each
 * graphics object until layoutStage1 has created it. setProgress clamps the value and redraws but
 * never calls the listener.
 */
package com.neusoft.html.layout.nodes.widget;

import com.neusoft.html.Resource;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.graphic.ColorProgressObject;
import com.neusoft.html.elements.support.graphic.DrawableStatesObject;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;

public class CNSeekBar extends CNView {

    /**
     * Touch-phase constants; nothing in this class reads them.
     */
    public static final int START_TOUCH = 0;
    public static final int CHANGE_TOUCH = 1;
    public static final int STOP_TOUCH = 2;

    /** 当前的进度 */
    private int mProgress = 100;

    /** 最大值 */
    private int mMax = 100;

    /** 进度改变监听 */
    private OnSeekBarChangeListener mOnSeekBarChangeListener;

    /************************************************* 布局相关 ***************************************************************************/
    private DrawableStatesObject mThumbDrawableObject;
    /**
     * Both graphics objects stay null until layoutStage1 runs, which is why refreshDrawable
     * null-checks them; mProgress starts at 100, equal to mMax, so the thumb first sits at the
     * right end.
     */
    private ColorProgressObject mProgressObject;

    /**
     * 构造函数
     * 
     * @param layoutInfo
     * @see CNView#CNView(LayoutInfo, EventCallback)
     * 
     */
    public CNSeekBar(final LayoutInfo layoutInfo, final EventCallback callback) {
        super(layoutInfo, callback);
        this.setScrollable(true);
        this.setClickable(true);
    }

    @Override
    public void layoutStage1(MebPageEntry layoutPE, LayoutInfo layoutInfo, LayoutStage layoutStage, LayoutContext layoutContext) {

        // 获得布局尺寸
        float layoutWidth = layoutInfo.getLayoutWidth();
        float layoutHeight = layoutInfo.getLayoutHeight();

        // 进度条在背景条上的高度位置 即1/3
        float progressHeightLoc = layoutHeight / 3f;

        // 指示进度条布局
        mProgressObject = new ColorProgressObject(0f, progressHeightLoc, layoutWidth, progressHeightLoc);
        layoutInfo.addGraphicsObject(mProgressObject);

        // 固定布局尺寸
        layoutInfo.setContentWidth(layoutWidth);
        layoutInfo.setContentHeight(layoutHeight);
        // Content size is pinned to the full layout box rather than measured, and the stage is
        // recorded so the layout counts as done.
        layoutInfo.setLayoutStage(layoutStage);

        // 创建绘图对象
        mThumbDrawableObject = new DrawableStatesObject(0, 0, (int) layoutHeight, (int) layoutHeight, false);
        layoutInfo.addGraphicsObject(mThumbDrawableObject);

        // 添加指示Thumb,按下和未按下的背景
        mThumbDrawableObject.addDrawableStatesResId(true, Resource.getDrawable("audio_seekbar_thumb"));
        mThumbDrawableObject.addDrawableStatesResId(false, Resource.getDrawable("audio_seekbar_thumb"));

    }

    /**
     * 设置监听
     * 
     * @param l
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        mOnSeekBarChangeListener = l;
    }

    /**
     * 通知外部事件
     * 
     * @param fromUser
     */
    private final void onProgressRefresh(boolean fromUser) {
        if (mOnSeekBarChangeListener != null) {
            OnSeekBarChangeListener listener = mOnSeekBarChangeListener;
            // fromUser is true only when called from onFingerMove.
            listener.onProgressChanged(this, getProgress(), fromUser);
        }
        if (null != mEventCallback) {
            mEventCallback.invalidate(mLayoutInfo.createRect());
        }
    }

    private final void onStartTrackingTouch() {
        if (mOnSeekBarChangeListener != null) {
            OnSeekBarChangeListener listener = mOnSeekBarChangeListener;
            listener.onStartTrackingTouch(this, getProgress());
        }
        if (null != mEventCallback) {
            mEventCallback.invalidate(mLayoutInfo.createRect());
        }
    }

    private final void onStopTrackingTouch() {
        if (mOnSeekBarChangeListener != null) {
            OnSeekBarChangeListener listener = mOnSeekBarChangeListener;
            listener.onStopTrackingTouch(this, getProgress());
        }
        if (null != mEventCallback) {
            mEventCallback.invalidate(mLayoutInfo.createRect());
        }
    }

    /**
     * Callbacks map to gestures: start on press, progress change on move, stop on release or
     * single tap; each receives the already-updated progress.
     */
    public interface OnSeekBarChangeListener {
        /**
         * Notification that the progress level has changed. Clients can use the fromUser parameter to distinguish user-initiated changes from those that
         * occurred programmatically.
         * 
         * @param seekBar
         *            The SeekBar whose progress has changed 进度条
         * @param progress
         *            The current progress level. This will be in the range 0..max
         * @param fromUser
         *            True if the progress change was initiated by the user.
         */
        void onProgressChanged(CNSeekBar seekBar, int progress, boolean fromUser);

        /**
         * Notification that the user has started a touch gesture.
         * 
         * @param seekBar
         *            The SeekBar in which the touch gesture began
         */
        void onStartTrackingTouch(CNSeekBar seekBar, int progress);

        /**
         * Notification that the user has finished a touch gesture.
         * 
         * @param seekBar
         *            The SeekBar in which the touch gesture began 进度条
         */
        void onStopTrackingTouch(CNSeekBar seekBar, int progress);
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * @see com.neusoft.html.layout.nodes.widget.CNView#onFingerPress(int, int)
     */
    @Override
    final void onFingerPress(int xMouse, int yMouse) {
        // The progress is recomputed and drawn before the start notification, so the listener sees
        // the touched position rather than the old one.
        super.onFingerPress(xMouse, yMouse);
        // 计算坐标，并刷新
        mProgress = caculateProgress(xMouse, yMouse);
        refreshDrawable();
        onStartTrackingTouch();
    }

    /**
     * @see com.neusoft.html.layout.nodes.widget.CNView#onFingerRelease(int, int)
     */
    @Override
    final void onFingerRelease(int xMouse, int yMouse) {
        // 计算坐标，并刷新
        mProgress = caculateProgress(xMouse, yMouse);
        // Unlike press and tap, release does not call the superclass handler.
        refreshDrawable();
        onStopTrackingTouch();
    }

    /**
     * @see com.neusoft.html.layout.nodes.widget.CNView#refreshDrawable()
     */
    @Override
    public void refreshDrawable() {
        // 计算Thumb的位置
        if (mProgressObject != null) {
            // The strip receives the raw count, not the fraction.
            mProgressObject.setCurrentCount(mProgress);
        }

        if (mThumbDrawableObject != null) {
            float maxX = mLayoutInfo.getContentWidth();
            float currentLoc = (mProgress * 1.0f) / mMax;
            // 设置left
            int maxLeft = (int) (maxX - mThumbDrawableObject.width) + 2;
            // Centres the thumb on the progress point and then clamps it. With width 200, thumb 20
            // and mMax 100: progress 50 gives 100 - 10 = 90; progress 100 gives 190, clamped to
            // maxLeft 182; progress 0 gives -10, clamped to 0.
            int left = (int) (currentLoc * maxX - mThumbDrawableObject.width / 2);
            if (left < 0) {
                left = 0;
            } else if (left > maxLeft) {
                left = maxLeft;
            }
            mThumbDrawableObject.left = left;
        }
    }

    /**
     * @see com.neusoft.html.layout.nodes.widget.CNView#onFingerSingleTap(int, int)
     */
    @Override
    final void onFingerSingleTap(int eventX, int eventY) {
        // A tap sends only the stop notification, with no matching start.
        super.onFingerSingleTap(eventX, eventY);
        mProgress = caculateProgress(eventX, eventY);
        refreshDrawable();
        onStopTrackingTouch();
    }

    /**
     * @see com.neusoft.html.layout.nodes.widget.CNView#onFingerMove(int, int)
     */
    @Override
    final void onFingerMove(int eventX, int eventY) {
        mProgress = caculateProgress(eventX, eventY);
        refreshDrawable();
        // Each move reports the new progress to the listener as user-initiated.
        onProgressRefresh(true);
    }

    /**
     * 根据触摸坐标计算进度
     * 
     * @param x
     * @param y
     */
    private int caculateProgress(int x, int y) {
        float totalLength = mLayoutInfo.getContentWidth();
        // x is measured from the node's x position minus its left margin. With posX 50, marginLeft
        // 10, content width 200 and touch x 150, the result is (150 - 40) / 200 = 0.55, which
        // gives progress 55.
        float startLoc = mLayoutInfo.getPosX() - mLayoutInfo.getMarginLeft();
        float percent = ((float) (x - startLoc)) / totalLength;

        // Touches left of the bar give 0 and touches right of it give mMax; a zero content width
        // yields an infinite fraction that this clamp also catches.
        if (percent < 0) {
            percent = 0;
        } else if (percent > 1) {
            percent = 1.0f;
        }

        // The cast truncates, so 0.559 of 100 becomes 55.
        return (int) (percent * mMax);
    }

    /**
     * 设置进度
     * 
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        // Programmatic changes go through the private overload with fromUser false, which notifies
        // no listener.
        setProgress(progress, false);
    }

    /**
     * 设置进度
     * 
     * @param progress
     */
    private synchronized void setProgress(int progress, boolean fromUser) {
        // Out-of-range values are clamped to 0..mMax, e.g. -5 becomes 0 and 150 becomes 100.
        if (progress < 0) {
            progress = 0;
        }

        if (progress > mMax) {
            progress = mMax;
        }

        if (progress != mProgress) {
            mProgress = progress;
        }

        // Redraws and invalidates even when the value did not change.
        refreshDrawable();

        // 触发界面刷新
        if (null != mEventCallback && null != mLayoutInfo) {
            mEventCallback.invalidate(mLayoutInfo.createRect());
        }
    }
}
