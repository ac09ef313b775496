/*
 * Shows one page of a reader and animates page turns, choosing an AnimationProvider from the
 * current AnimationType. When no flip is running, onDraw paints the current page bitmap from the
 * PageBitmapManager singleton; during a flip the provider draws and handles touches. The anonymous
 * PageAnimObserver connects provider callbacks back to the widget: it asks the external
 * PageFlipObserver for permission, reports completion, requests redraws and maps taps to trigger
 * regions. Background colour, screen size and border width are kept in fields so each newly built
 * provider gets them again. A TouchHandleObserver, if set, can keep a touch from reaching the
 * provider.
 */
package com.neusoft.reader.ui.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.neusoft.reader.ui.pageflip.AnimationProvider.PageAnimObserver;
import com.neusoft.reader.ui.pageflip.PageBitmapManager.PageBitmap;
import com.neusoft.reader.ui.pageflip.PageBitmapManager.PageIndex;

import java.lang.reflect.Method;

/**
 * 翻页控件封装
 * @Package com.neusoft.reader.ui.pageflip
 * @ClassName PageFlipWidget
 * @Description 翻页控件封装
 */
public class PageFlipWidget extends View {

    /**
     * 是否大于 API 11
     */
    public final static boolean API_11 = Build.VERSION.SDK_INT >= 11;
    /**
     * 翻页观察者
     */
    private PageFlipObserver mObserver;
    /**
     * 翻页动画类型
     */
    private AnimationType mAnimationType = AnimationType.ANIM_SLIDE;
    /**
     * 是否禁用翻页
     */
    private boolean mDisableFlip = false;
    /**
     * 翻页动画实例
     */
    private AnimationProvider mAnimProvider;
    /**
     * 宽度
     */
    protected int mWidth = 480;
    /**
     * 高度
     */
    protected int mHeight = 800;
    /**
     * 翻页动画边界宽度
     */
    private float mBorderWidth = 0;
    /**
     * 翻页动画观察者
     */
    private PageAnimObserver mAnimObserver = new PageAnimObserver() {

        // Without a PageFlipObserver this always returns false, so no flip can start until
        // setPageFlipObserver is called. For the simulate type an approved flip moves the view to
        // a software layer through reflection; wrapAnimationProvider restores the hardware layer
        // when the provider is rebuilt.
        @Override
        public boolean canFlipPage(PageIndex pageIndex) {
            if (mObserver != null) {
                boolean canFlip = mObserver.flipPage(pageIndex, mAnimationType);
                if (canFlip && mAnimationType == AnimationType.ANIM_SIMULATE) {
                    disableHardwareAcceleration(PageFlipWidget.this);
                }
                return canFlip;
            }
            return false;
        }

        @Override
        public void flipFinished(PageIndex pageIndex, boolean fromDropFlip) {
            if (mObserver != null) {
                mObserver.flipFinished(pageIndex, fromDropFlip, mAnimationType);
            }
        }

        @Override
        public void refreshAttachedView() {
            PageFlipWidget.this.postInvalidate();
        }

        @Override
        public void checkFlip(int x, int y) {
            // The centre block between the inner corners of the four corner rects is checked
            // first, so taps there never start a flip. All rects start empty, and an empty Rect
            // contains no point, so taps do nothing until setTriggerRect has been called.
            if (mUnHandledArea.contains(x, y)) {
                return;
            }

            // The right column and the bottom-middle strip go forward; the left column and the
            // top-middle strip go back. The right side is tested first, so a point in both regions
            // turns to the next page.
            if (mRightRect.contains(x, y) || mBottomMiddleRect.contains(x, y)) {
                startPageFlip(PageIndex.NEXT_PAGE);
            } else {
                if (mLeftRect.contains(x, y) || mTopMiddleRect.contains(x, y))
                    startPageFlip(PageIndex.PRE_PAGE);
            }
        }

    };

    /**
     * Default back-page colour, passed to every provider that wrapAnimationProvider creates.
     */
    private int mBackColor = 0xffaaaaaa;
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 触摸处理观察者
     */
    private TouchHandleObserver mTouchObserver;
    /**
     * 左边矩形实例
     */
    private Rect mLeftRect = new Rect(0, 0, 0, 0);
    /**
     * 右边矩形实例
     */
    private Rect mRightRect = new Rect(0, 0, 0, 0);
    /**
     * 上边中间矩形实例
     */
    private Rect mTopMiddleRect = new Rect(0, 0, 0, 0);
    /**
     * 底部中间矩形实例
     */
    private Rect mBottomMiddleRect = new Rect(0, 0, 0, 0);
    /**
     * 不处理的区域实例
     */
    private Rect mUnHandledArea = new Rect(0, 0, 0, 0);

    /**
     * 完成轮播或者回弹的时候, 回调。
     */
    public interface PageFlipObserver {

        /**
         * 开始翻页
         * @param pageIndex
         * @param anim
         * @return
         */
        public boolean flipPage(PageIndex pageIndex, AnimationType anim);

        /**
         * 完成翻页
         * @param pageIndex
         * @param fromDropFlip
         * @param anim
         */
        public void flipFinished(PageIndex pageIndex, boolean fromDropFlip,
                AnimationType anim);
    }

    public PageFlipWidget(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public PageFlipWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // mAnimProvider is still null here, so this always builds a provider, the slide one by
        // default.
        setAnimationType(mAnimationType);
    }

    /**
     * 设置翻页方式
     * @param type
     */
    public void setAnimationType(AnimationType type) {
        // The provider is rebuilt only when the type differs from what the current provider
        // reports, so setting the same type again keeps any running animation.
        if (mAnimProvider==null || mAnimProvider.getAnimationType() != type) {
            mAnimationType = type;
            wrapAnimationProvider();
        }
    }

    /**
     * 设置 Flip Observer
     * @param o
     */
    public void setPageFlipObserver(PageFlipObserver o) {
        mObserver = o;
    }

    /**
     * 设置 Touch Observer
     * @param o
     */
    public void setTouchHandleObserver(TouchHandleObserver o) {
        mTouchObserver = o;
    }

    /**
     * 实例化Provider
     */
    public void wrapAnimationProvider() {
        // The old provider is cleared before it is dropped, so two providers never drive this view
        // at once.
        if (mAnimProvider != null) {
            mAnimProvider.clear();
            mAnimProvider = null;
        }
        // Turns the hardware layer back on, undoing the software layer that a simulate flip may
        // have set.
        manageLayer(this, true);
        switch (mAnimationType) {
        case ANIM_NONE:
            mAnimProvider = new NoneAnimProvider(mContext, mAnimObserver);
            break;
        case ANIM_SLIDE:
            mAnimProvider = new SlideAnimProvider(mContext, mAnimObserver);
            break;
        case ANIM_TRANSLAT:
            mAnimProvider = new TranslateAnimProvider(mContext, mAnimObserver);
            break;
        // Any type without its own case falls through to the simulate provider, and mAnimationType
        // is overwritten so the next comparison in setAnimationType matches the provider.
        case ANIM_SIMULATE:
        default:
            mAnimationType = AnimationType.ANIM_SIMULATE;
            mAnimProvider = new SimulateAnimProvider(mContext, mAnimObserver);
        }
        // The setters only update the provider that exists when they are called, so the stored
        // values must be copied onto each new one.
        mAnimProvider.setBackgroundColor(mBackColor);
        mAnimProvider.setScreen(mWidth, mHeight);
        mAnimProvider.setBorderWidth(mBorderWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With flipping disabled or no provider, the event gets the default View handling.
        if (mAnimProvider == null || mDisableFlip) {
            return super.onTouchEvent(event);
        }

        // The touch observer can refuse an event by returning false; when no observer is set,
        // every event goes to the provider.
        if (mTouchObserver != null && !mTouchObserver.notifyHandleTouch(this, event)) {
            return super.onTouchEvent(event);
        }

        return mAnimProvider.doTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is painted in the static case if the manager is missing or empty, or if the
        // current bitmap is null or recycled.
        if (mAnimProvider != null && mAnimProvider.isInPageFlipping()) {
            mAnimProvider.draw(canvas);
        } else {
            drawStatic(canvas);
        }
    }

    /**
     * 画当前页
     * @param canvas
     */
    public void drawStatic(Canvas canvas) {
        PageBitmap cur = null;
        if (PageBitmapManager.getInstance() != null && !PageBitmapManager.getInstance().isEmpty()) {
            cur = PageBitmapManager.getInstance().getPageBitmap(PageIndex.CUR_PAGE);
        }

        if (cur != null) {
            Bitmap bmp = cur.getBitmap();
            if (bmp != null && !bmp.isRecycled()) {
                canvas.drawBitmap(bmp, 0, 0, null);
            }
        }
    }

    /**
     * 设置背景颜色
     * @param color
     */
    public void setBackPageColor(int color) {
        mBackColor = color;
        if (mAnimProvider != null) {
            mAnimProvider.setBackgroundColor(color);
        }
    }

    /**
     * 停用翻页
     * @param disableFlip
     */
    public void disableFlip(boolean disableFlip) {
        mDisableFlip = disableFlip;
    }

    /**
     * 清理
     */
    public void clear() {
        // After this call there is no provider, so onTouchEvent falls back to default handling and
        // isTurnedFinsihed reports true.
        mLeftRect = null;
        mRightRect = null;
        mTopMiddleRect = null;
        mBottomMiddleRect = null;
        mUnHandledArea = null;

        if (mAnimProvider != null) {
            mAnimProvider.clear();
            mAnimProvider = null;
        }

        mContext = null;
        mObserver = null;
    }

    /**
     * 是否完成翻页
     * @return
     */
    public boolean isTurnedFinsihed() {
        // No provider counts as finished, so callers never wait on a widget that has been cleared.
        return mAnimProvider != null ? !mAnimProvider.isInPageFlipping() : true;
    }

    public void reset() {
    }

    /**
     * 设置屏幕尺寸
     * @param width
     * @param height
     */
    public void setScreen(int width, int height) {
        mWidth = width;
        mHeight = height;
        if (mAnimProvider != null) {
            mAnimProvider.setScreen(mWidth, mHeight);
        }
    }

    /**
     * Abort animation
     */
    public void abortFlipAnim() {
        if (mAnimProvider != null) {
            mAnimProvider.abortFlipAnim();
        }
    }

    /**
     * Start animation
     * @param pageIndex
     */
    public void startPageFlip(PageIndex pageIndex) {
        // Any running animation is aborted first, so a new flip starts from a settled state
        // instead of blending into the old one.
        if (mAnimProvider != null) {
            mAnimProvider.abortFlipAnim();
            mAnimProvider.startAnim(pageIndex);
        }
    }

    /**
     * 设置flip footer 为 Enable
     * @param enable
     */
    public void setFlipFooterEnable(boolean enable) {}

    /**
     * 设置 flipable
     * @param enable
     */
    public void setFlipable(boolean enable) {
        // Writes the same flag as disableFlip, with the opposite meaning.
        mDisableFlip = !enable;
    }

    /**
     * 设置范围
     * @param leftTop
     * @param leftBottom
     * @param rightTop
     * @param rightBottom
     */
    public void setTriggerRect(Rect leftTop, Rect leftBottom, Rect rightTop, Rect rightBottom) {
        // The four corner rects define five regions. Example: leftTop (0,0,100,100), leftBottom
        // (0,700,100,800), rightTop (380,0,480,100), rightBottom (380,700,480,800) give unhandled
        // (100,100,380,700), left (0,0,100,800), right (380,0,480,800), top-middle (100,0,380,100)
        // and bottom-middle (100,700,380,800). A tap at (240,750) turns forward and a tap at
        // (240,400) is ignored.
        mUnHandledArea.set(leftTop.right, leftTop.bottom, rightTop.left, rightBottom.top);
        mLeftRect.set(leftTop.left, leftTop.top, leftBottom.right, leftBottom.bottom);
        mRightRect.set(rightTop.left, rightTop.top, rightBottom.right, rightBottom.bottom);
        mTopMiddleRect.set(leftTop.right, leftTop.top, rightTop.left, rightTop.bottom);
        mBottomMiddleRect.set(leftBottom.right, leftBottom.top, rightBottom.left, rightBottom.bottom);
    }

    /**
     * 设置layer
     * @param view
     * @param hardEnabled
     */
    public void manageLayer(View view, boolean hardEnabled) {
        // Layer types exist only from API 11, so on older versions this does nothing.
        if (!API_11)
            return;

        int layerType = hardEnabled ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE;
        // setLayerType is called only when the type changes, which avoids rebuilding a layer that
        // is already in place.
        if (layerType != view.getLayerType()) {
            view.setLayerType(layerType, null);
        }
    }

    /**
     * disableHardwareLayer;
     * @param view
     */
    public void disableHardwareLayer(View view) {
        if (!API_11)
            return;

        if (view.getLayerType() != View.LAYER_TYPE_NONE) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * disableHardwareAcceleration
     * @param view
     */
    public static void disableHardwareAcceleration(View view) {
        try {
            // The method is looked up by reflection; if it is missing, or the call throws, the
            // exception is ignored and the layer stays as it was.
            Method m = getMethod(View.class, "setLayerType", int.class, Paint.class);
            if (m != null) {
                m.invoke(view, View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Returns null instead of throwing when the method does not exist.
     */
    private static Method getMethod(Class<?> c, String name, Class<?>... parameterTypes) {
        try {
            return c.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
        }
        return null;
    }

    /**
     * Touch done
     */
    public void forceTouchDone() {
        if (mAnimProvider != null) {
            mAnimProvider.forceTouchDone();
        }
        // Also re-enables flipping, so a forced touch end undoes an earlier disableFlip(true).
        mDisableFlip = false;
    }

    /**
     * 设置边框宽度
     * @param width
     */
    public void setBorderWidth(float width) {
        // The value is kept so that a provider created later by wrapAnimationProvider also gets
        // it.
        mBorderWidth = width;
        if (mAnimProvider != null) {
            mAnimProvider.setBorderWidth(mBorderWidth);
        }
    }
}
