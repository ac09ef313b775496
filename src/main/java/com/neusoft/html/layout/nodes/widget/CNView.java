/*
 * A layout node that acts as an interactive widget: it draws only while visible, reports its size
 * from its layout info, and turns raw MotionEvents into press, move, single tap, double tap, long
 * press and release callbacks. onTouchEvent first offers each event to its CNView children and
 * stops at the first that consumes it, then hit-tests itself and drives a small state machine
 * shared through the touched, pending-press, double-tap and long-click flags. Long-click and
 * short-click runnables are posted with delays on a Handler, so those callbacks run later on that
 * handler's looper instead of inside onTouchEvent. Subclasses change behaviour by overriding the
 * package-private onFinger hooks, isDoubleTapSupported and performLongClick; most base versions do
 * nothing.
 */
package com.neusoft.html.layout.nodes.widget;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.neusoft.html.HtmlViewer;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.graphic.DrawableStatesObject;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.layout.nodes.AbsCustomizeEntry;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;
import com.neusoft.html.layout.nodes.widget.interactive.ScaleType;

/**
 * 自定义控件节点
 * 主要功能是处理控件的绘制，点击，滚动 等等
 */
public class CNView extends AbsCustomizeEntry implements Drawable.Callback,  KeyEvent.Callback, WidgetInterface   {
    /**
     * Shared by all instances and created on first use in showToast, so later messages replace the
     * text of one toast instead of stacking new ones.
     */
    private static Toast toast = null;
    public interface OnClickListener {
        void onClick(CNView v);
    }

    /**
     * Only VISIBLE lets draw and onDraw run; any other value, INVISIBLE included, hides the node.
     */
    public static final int VISIBLE = 0x00000000;
    public static final int INVISIBLE = 0x00000001;

    /**保存控件的基本属性，background, padding等  */
    protected DrawableStatesObject mBackgroundObject;

    /**背景区域距离父节点上下左右的位置  */
    protected int mPaddingTop;
    protected int mPaddingBottom;
    protected int mPaddingLeft;
    protected int mPaddingRight;

    /**scrollbar滚动*/
    protected int mScrollX;                     // the offset of the view content relative to the visible rect of the screen
    protected int mScrollY;

    protected EventCallback mEventCallback;
    protected ScaleType mScaleType = null;

    /*******************************以下是可交互事件相关**************************************/
    private OnClickListener mOnClickListener;     // Clicked event listener
    private boolean mClickable = false;
    private boolean mScrollable = false;

    /**
     * True from an ACTION_DOWN inside the hit area until ACTION_UP or a move out of a
     * non-scrollable view; MOVE and UP do nothing while it is false.
     */
    private boolean mViewIsTouched;
    /**
     * Set when a scrollable view takes a move or a single tap performs a click; it makes the
     * following ACTION_UP return true, and each DOWN clears it.
     */
    private boolean occupyTouchEvent;

    private int mVisibility= VISIBLE;

    private int mPressedX;
    private int mPressedY;
    private int mGravity = Gravity.LEFT;


    /**
     * Set when a second DOWN arrives while a short-click runnable is still queued; movement beyond
     * touch slop and every UP clear it.
     */
    private volatile boolean mPendingDoubleTap;                       // if it is may be a double tap
    /**
     * True from a first DOWN until the finger moves beyond touch slop or lifts; while it is set,
     * the first such move reports onFingerPress once.
     */
    private volatile boolean mPendingPress;
    /**
     * Set by LongClickRunnable and cleared only in postLongClickRunnable, so once set it routes
     * the rest of that gesture to the after-long-press hooks.
     */
    private volatile boolean mLongClickPerformed;

    /**
     * References are kept so later touch events can remove the same runnables from the handler.
     */
    private volatile ShortClickRunnable mPendingShortClickRunnable;
    private volatile LongClickRunnable mPendingLongClickRunnable;

    /**
     * Bound to the looper of the thread that constructs the node.
     */
    private Handler mHandler = new Handler();


    public CNView(LayoutInfo layoutInfo, EventCallback callback) {
        super(layoutInfo);
        mContentLength = 1;
        mEventCallback = callback;
    }

    ///////////////////////////////////////////////////////////////
    // layout相关
    ///////////////////////////////////////////////////////////////
    @Override
    public void layoutStage1(MebPageEntry entry, LayoutInfo layoutParent, LayoutStage stage, LayoutContext renderContext) {

    }

    @Override
    public void layoutStage2(MebPageEntry entry, LayoutInfo layoutParent, LayoutContext renderContext) {
        // Marks the parent's layout as having reached stage 2; a null parent is skipped.
        if (layoutParent != null)
            layoutParent.setLayoutStage(LayoutStage.STAGE2);
    }

    public void setScaleType(ScaleType type){
        mScaleType = type;
    }

    ///////////////////////////////////////////////////////////////
    // 绘制相关
    ///////////////////////////////////////////////////////////////
    public void postInvalidate() {
        // Both this and postInvalidateDelayed do nothing here, so any actual redraw depends on
        // overrides.
        postInvalidateDelayed(0);
    }

    public void invalidate() {
        invalidate(true);
    }

    void invalidate(boolean invalidate){
        if (skipInvalidate())
            return;
    }

    public void invalidate(int l, int t, int r, int b) {
        if (skipInvalidate())
            return;
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // do nothing
    }

    public void postInvalidateDelayed(long delayMilliseconds) {
        // do nothing
    }

    public void refreshDrawable() {
        // do nothing
    }

    public boolean skipInvalidate() {
        return false;
    }

    public int getWidth(){
        // Content width truncated to int; 0 when the node has no layout info.
        return mLayoutInfo != null ? (int)mLayoutInfo.getContentWidth() : 0;
    }

    public int getHeight(){
        return mLayoutInfo != null ? (int)mLayoutInfo.getContentHeight() : 0;
    }

    ///////////////////////////////////////////////////////////////
    // 点击等触摸事件
    ///////////////////////////////////////////////////////////////
    @Override
    public void setOnClickListener(OnClickListener l) {
        // Registering a listener also makes the node clickable, so single taps reach performClick;
        // with a null listener performClick just returns false.
        mClickable = true;
        mOnClickListener = l;
    }

    public boolean performLongClick() {
        // Reporting the long click as handled means LongClickRunnable always sets
        // mLongClickPerformed once it fires.
        return true;
    }

    protected boolean performClick() {
        // The click sound is played before the listener runs; without a listener nothing happens
        // and false is returned.
        if (mOnClickListener != null) {
            playSoundEffect(SoundEffectConstants.CLICK);
            mOnClickListener.onClick(this);
            return true;
        }

        return false;
    }

    protected static void showToast(String text) {
        // Built once with empty text from the viewer's application context; each call then only
        // changes the text and shows it again.
        if (toast == null)
            toast = Toast.makeText(HtmlViewer.getIntance().getApplication(), "", Toast.LENGTH_SHORT);

        toast.setText(text);
        toast.show();
    }

    public void playSoundEffect(int soundConstant) {

    }

    /**
     * touch 事件回调
     * @param event
     * @return  返回true表示控件消费了触摸事件, 返回false 不消费。
     *     返回true 就表示后面的sibling 不会处理touch事件。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without layout info there is no hit area, so the event is declined and no child sees it.
        if (mLayoutInfo == null ) return false;

        int x = (int)event.getX();
        int y = (int)event.getY();
        // Children get the event first; if one consumes it, this node returns at once and its own
        // gesture state is not updated for that event.
        if (mChildrenNodes != null) {
            for (LayoutableNode child : mChildrenNodes) {
                if (child instanceof CNView) {
                    if (((CNView) child).onTouchEvent(event))
                        return true;
                }

            }
        }
        boolean inView = hit(x,y);

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                occupyTouchEvent = false;

                // 如果点击在控件内
                if (inView) {
                    // A second press within the double-tap timeout cancels the queued single tap
                    // and marks a double tap; no long-click runnable is posted and mPendingPress
                    // stays false, so the UP reports onFingerDoubleTap and then onFingerRelease.
                    if (mPendingShortClickRunnable != null) { // in double tap state
                        removeCallbacks(mPendingShortClickRunnable);
                        //如果touch状态上一次点击没释放
                        mPendingShortClickRunnable = null;
                        mPendingDoubleTap = true;
                    } else {
                        // postLongClickRunnable clears mPendingPress, so setting it true must come
                        // after that call.
                        postLongClickRunnable();
                        mPendingPress = true;
                    }

                    mViewIsTouched = true;
                    // The press point is the reference for the touch-slop test and the coordinates
                    // ShortClickRunnable reports.
                    mPressedX = x;
                    mPressedY = y;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mViewIsTouched) {
                    // 如果UP 或 DOWN时有效点击，但是MOVE离开节点，之后如果不是滚动事件，则把节点状态清空 不消费
                    if (!inView && !mScrollable) {
                        if (mPendingLongClickRunnable != null) {
                            removeCallbacks(mPendingLongClickRunnable);
                        }
                        mViewIsTouched = false;
                        mPendingDoubleTap = false;
                        mPendingPress = false;
                        mViewIsTouched = false;
                        occupyTouchEvent = false;

                        return false;
                    }

                    ViewConfiguration configuration = ViewConfiguration.get(HtmlViewer.getIntance().getApplication());
                    int touchSlop = configuration.getScaledTouchSlop();
                    // Example: slop 16 px, pressed at (100,100), now at (110,117): dx is 10, dy is
                    // 17 > 16, so movement is true.
                    boolean movement = (Math.abs(mPressedX - x) > touchSlop || Math.abs(mPressedY - y) > touchSlop);
                    // if it is a fling behavior the view cannot received double tap event
                    if (movement) mPendingDoubleTap = false;
                    //如果longPressed事件已经被触发
                    if (mLongClickPerformed) {
                        // After a long press, moves go only to onFingerMoveAfterLongPress and skip
                        // the tap and drag handling below.
                        onFingerMoveAfterLongPress(x,y);
                    }
                    else {
                        // The first move beyond slop turns the press into a drag: pending clicks
                        // are cancelled, onFingerPress gets the original point once, then clearing
                        // mPendingPress sends this and later moves to onFingerMove.
                        if (mPendingPress && movement /*慢滑*/) {
                            // 如果有short click 或 long click 消息还在队列上，则删除
                            if (mPendingShortClickRunnable != null) {
                                removeCallbacks(mPendingShortClickRunnable);
                                mPendingShortClickRunnable = null;
                            }
                            if (mPendingLongClickRunnable != null) {
                                removeCallbacks(mPendingLongClickRunnable);
                            }

                            onFingerPress(mPressedX, mPressedY);
                            mPendingPress = false;
                        }
                        // 如果按下时很快划出 就已经从mPendingPress = false 移动到了这里。
                        if (!mPendingPress) {
                            //  fling事件
                            onFingerMove(x, y);
                        }
                    }

                    /*** 需要滚动的节点如竖直滑动时不向上层传递*/
                    if (mScrollable) {
                        // A scrollable view consumes the move so parents and later siblings do not
                        // see it, and also marks the coming UP as consumed.
                        occupyTouchEvent = true;
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (mViewIsTouched) {
                    if (mPendingDoubleTap) {
                        onFingerDoubleTap(x, y);
                    }
                    if (mLongClickPerformed) {
                        onFingerReleaseAfterLongPress(x, y);
                    } else {
                        // Lifting before the long-press delay cancels the long click.
                        if (mPendingLongClickRunnable != null) {
                            removeCallbacks(mPendingLongClickRunnable);
                            mPendingLongClickRunnable = null;
                        }
                        if (mPendingPress) {
                            // With double taps supported, the single tap waits for the double-tap
                            // timeout so a second DOWN can cancel it; the base returns false, so
                            // the tap fires at once.
                            if (isDoubleTapSupported()) {
                                if (mPendingShortClickRunnable == null)
                                    mPendingShortClickRunnable = new ShortClickRunnable();
                                postDelayed(mPendingShortClickRunnable, ViewConfiguration.getDoubleTapTimeout());
                            } else
                                onFingerSingleTap(x, y);
                        } else {
                            // A lift after a drag reports a release instead of a tap.
                            onFingerRelease(x, y);
                        }
                    }
                    // Per-gesture flags are reset here; mLongClickPerformed stays as it is until
                    // the next first press.
                    mPendingDoubleTap = false;
                    mPendingPress = false;
                    mViewIsTouched = false;
                    // UP is consumed only when this gesture scrolled or clicked.
                    if (occupyTouchEvent) {
                        occupyTouchEvent = false;
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    private void postLongClickRunnable() {
        // Resets state for a new press before the long-click timer is queued.
        mLongClickPerformed = false;
        mPendingPress = false;
        if (mPendingLongClickRunnable == null)
            mPendingLongClickRunnable = new LongClickRunnable();
        // The delay is twice the system long-press timeout: with a 400 ms timeout the runnable
        // fires after 800 ms.
        postDelayed(mPendingLongClickRunnable, ViewConfiguration.getLongPressTimeout() *2);
    }

    boolean isDoubleTapSupported() {
        return false;
    }

    protected boolean post(Runnable runnable) {
        // The handler is recreated here if it was ever cleared, so posting never fails on a null
        // handler.
        if (mHandler == null)
            mHandler = new Handler();
        return mHandler.post(runnable);
    }

    private void postDelayed(Runnable runnable, long delayMilliseconds) {
        if (mHandler == null)
            mHandler = new Handler();
        mHandler.postDelayed(runnable, delayMilliseconds);
    }

    private void removeCallbacks(Runnable runnable) {
        // With no handler there is nothing queued to remove.
        if (mHandler != null)
            mHandler.removeCallbacks(runnable);
    }

    void onFingerPress(int x, int y) {
    }

    void onFingerSingleTap(int x, int y) {
        // Only clickable views perform the click and claim the touch sequence.
        if (mClickable) {
            occupyTouchEvent = true;
            performClick();
        }
    }

    void onFingerDoubleTap(int x, int y) {
    }

    void onFingerRelease(int x, int y) {
    }

    void onFingerMove(int x, int y) {

    }

    void onFingerMoveAfterLongPress(int x, int y) {
    }

    void onFingerReleaseAfterLongPress(int x, int y) {
        // nothing to do
    }

    @Override
    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    protected void setScrollable(boolean scrollable) {
        mScrollable =scrollable;
    }

    protected boolean getScrollable() {
        return mScrollable;
    }

    @Override
    public boolean hit(int x, int y){
        // Delegates to the layout info's hit test with a fixed argument of 10; false when there is
        // no layout info.
        return mLayoutInfo != null && mLayoutInfo.hit(x,y,10);
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
    }

    public int getVisibility() {
        return mVisibility;
    }

    public boolean isVisible(){

        // Only the exact VISIBLE value counts as visible.
        return mVisibility == VISIBLE ;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Both onDraw and draw skip the parent's drawing while hidden.
        if(isVisible()) {
            super.onDraw(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if(isVisible()) {
            super.draw(canvas);
        }
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    public int getGravity() {
        return mGravity;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events are never handled here; returning false passes them on.
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Drawable scheduling callbacks are ignored, so animated drawables are not driven by this
     * node.
     */
    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {

    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {

    }

    private class LongClickRunnable implements Runnable {
        public void run() {
            // The flag is set only when performLongClick reports the long click as handled.
            if (performLongClick())
                mLongClickPerformed = true;
        }
    }

    private class ShortClickRunnable implements Runnable {
        public void run() {
            // Runs only if no second DOWN cancelled it within the double-tap timeout; it reports
            // the press point, not the release point, and clears state so the next DOWN starts a
            // fresh press.
            onFingerSingleTap(mPressedX, mPressedY);
            mPendingPress = false;
            mPendingShortClickRunnable = null;
        }
    }




}
