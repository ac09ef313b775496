/*
 * A RelativeLayout that stacks a transparent HtmlViewer over an HtmlSelectView, with both filling
 * the panel, and implements LayoutView by delegating to them. Page content, fonts, spacing and
 * colours go to the viewer; selection, touch and voice-highlight calls go to the select view,
 * which holds a reference to the viewer. Font size, line space and paragraph space are also cached
 * locally so their getters need no viewer call. clear() tears down and nulls both children.
 */
package com.neusoft.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.neusoft.html.elements.support.attributes.Margin;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.reader.page.SelectedContent;

public class MebReadPannel extends RelativeLayout implements LayoutView {
    /**
     * One MATCH_PARENT params object is used for the panel and for both children; clear() sets it
     * to null.
     */
    private ViewGroup.LayoutParams DEFAULT_PARAMS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    private HtmlViewer mPageView;
    private HtmlSelectView mSelectView;
    private Object mPageInfo;
    private float mFontSize;
    private float mLineSpace;
    private float mParagraphSpace;
    private Context mContext;

    public MebReadPannel(Context context) {
        super(context);
        mContext = context;
        setLayoutParams(DEFAULT_PARAMS);
        initView();
    }

    private void initView() {
        mPageView = new HtmlViewer(mContext);
        mSelectView = new HtmlSelectView(mContext);
        // The select view gets the viewer before either is added.
        mSelectView.setPageView(mPageView);
        addView(mSelectView, DEFAULT_PARAMS);
        // The viewer is added after the select view, so it draws on top. Its transparent
        // background lets the select view's highlights show through.
        addView(mPageView, DEFAULT_PARAMS);
        mPageView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void setTextColor(int color) {
        mPageView.setTextColor(color);
    }


    @Override
    public void setLineSpace(float space) {
        // Cached so getLineSpace can answer even though the viewer receives the value in a
        // different form.
        mLineSpace = space;
        mPageView.setLineSpace(0.0F, space);
    }

    @Override
    public float getLineSpace() {
        return mLineSpace;
    }

    @Override
    public void setFontSize(float fontSize) {
        // getTextSize returns this cached value, not a value read from the viewer.
        mFontSize = fontSize;
        mPageView.setTextSize(fontSize);
    }

    @Override
    public int getCurPageWordCount() {
        return mPageView.getPageLength();
    }

    @Override
    public float getDrawWidth() {
        // The viewer's view width in pixels, which is 0 before its first layout pass; the same
        // holds for the height below.
        return mPageView.getWidth();
    }

    @Override
    public float getDrawHeight() {
        return mPageView.getHeight();
    }

    @Override
    public Paint getPaint() {
        return mPageView.getPaint();
    }

    @Override
    public float getTextSize() {
        return mFontSize;
    }

    @Override
    public float getLineHeight() {
        return mPageView.getLineHeight();
    }

    @Override
    public Object getLayoutLibrary() {
        return mPageView;
    }

    /**
     * The entry must be a MebPageEntry. The select view's cache is cleared only when a different
     * object arrives, compared by reference, so setting the same entry again keeps the current
     * selection state.
     */
    public void setPageContent(Object pageEntry) {
        if (mPageView != null) {
            mPageView.setPageEntry((MebPageEntry) pageEntry);
        }
        if (mPageInfo != pageEntry) {
            if (mSelectView != null) {
                mSelectView.clearCache();
            }
        }
        mPageInfo = pageEntry;
    }

    public void setSelectAble(boolean enable) {
        mSelectView.setSelectAble(enable);
    }

    /**
     * After this, methods that use the children without a null check, such as setSelectAble,
     * getSelectText or touchEvent, throw NullPointerException. The null-checked methods return
     * defaults instead.
     */
    public void clear() {
        DEFAULT_PARAMS = null;
        if (mSelectView != null) {
            mSelectView.clear();
            mSelectView = null;
        }
        if (mPageView != null) {
            mPageView.clear();
            mPageView = null;

        }
        mPageInfo = null;
        removeAllViews();
        setBackgroundDrawable(null);
    }

    public String getSelectText() {
        return mSelectView.getSelectedText();
    }

    public int[] getLocation() {
        // Stays at {0, 0} when the select view is gone.
        int[] location = new int[2];
        if (mSelectView != null) {
            mSelectView.getLocationOnScreen2(location);
        }
        return location;
    }

    public void registSelectObserver(Object observer) {
        // The observer must be a SelectStatusNotify, or the cast throws.
        mSelectView.registerSelectedNotify((SelectStatusNotify) observer);
    }

    public void setDragArea(int pixel) {
        if (mSelectView != null) {
            mSelectView.setDragArea(pixel);
        }
    }

    public boolean setTouchSelect(MotionEvent event) {
        Rect rect = new Rect();
        mSelectView.getGlobalVisibleRect2(rect);
        // The event point is tested against the select view's visible rectangle, then made
        // relative to the view's screen location. For example, event (300, 500) with the view at
        // (0, 120) gives point (300, 380).
        if (rect.contains((int) event.getX(), (int) event.getY())) {
            int location[] = new int[2];
            mSelectView.getLocationOnScreen2(location);
            location[0] = (int) event.getX() - location[0];
            location[1] = (int) event.getY() - location[1];
            return mSelectView.setTouchSelect(new PointF(location[0], location[1]));
        }
        return false;
    }

    public boolean touchEvent(MotionEvent event) {
        // Returns true once the event has been passed to an enabled select view, ignoring what
        // that view does with it. When selection is disabled, it returns false without forwarding.
        final boolean pre = mSelectView.isSelectAble();
        if (pre) {
            mSelectView.touchEvent(event);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setDefaultFont(String fontName) {
        // A null name is ignored, so the viewer keeps its current default font.
        if (null != fontName) {
            mPageView.setDefaultFont(fontName);
        }
    }

    @Override
    public void setLayoutScale(int startpoint, int total, float left, float top,
                               float right, float bottom) {
        // One margin object goes to both views, so they lay out against the same area.
        Margin margin = new Margin(left, top, right, bottom);

        mPageView.setLayoutScale(startpoint, total, margin);

        mSelectView.setLayoutScale(startpoint, total, margin);
    }

    @Override
    public void setHightlightColor(int color) {
        if (mSelectView != null) {
            mSelectView.setHightlightColor(color);
        }
    }

    @Override
    public void clearVoiceArea() {
        if (mSelectView != null) {
            mSelectView.clearVoiceArea();
        }
    }

    @Override
    public void caculateVoiceArea(int textLength,int start, int offset, boolean isFirstSentence) {
        if (mSelectView != null) {
            mSelectView.caculateVoiceArea(textLength,start,offset,isFirstSentence);
        }
    }

    @Override
    public SelectedContent getSelectedContent() {
        if(mSelectView != null){
            return mSelectView.getSelectedContent();
        }
        return null;
    }

    @Override
    public void drawBookAnnotations(Canvas canvas, MebPageEntry pageEntry,boolean isDrawThought) {
        // Uses the static instance from HtmlViewer.getIntance() rather than mPageView, so it does
        // not depend on this panel's viewer field.
        HtmlViewer.getIntance().drawBookAnnotations(canvas, pageEntry,isDrawThought);
    }

    @Override
    public void drawTextSelector(Canvas canvas) {
        if(mSelectView != null){
            mSelectView.drawTextSelector(canvas);
        }
    }

    @Override
    public String getPartText(int start, int end) {
        if(mPageView != null){
            return mPageView.getPartText(start, end);
        }
        // Returns an empty string once clear() has released the viewer.
        return "";
    }

    @Override
    public void setBookNoteFootBitmap(Bitmap bitmap) {
        if (mPageView != null) {
            mPageView.setFootNoteBitmap(bitmap);
        }
    }

    @Override
    public void setUnderLineColor(int color) {
        if(mPageView != null){
            mPageView.setUnderLineColor(color);
        }
    }

    @Override
    public void setParagraphSpace(float parahSpace) {
        // Cached like line space; the viewer receives 0 first and the spacing second.
        mParagraphSpace = parahSpace;
        mPageView.setParagraphSpace(0.0F, mParagraphSpace);
    }

    @Override
    public void setExtralTitleColor(int color) {
        if(mPageView != null){
            mPageView.setExtralTitleColor(color);
        }
    }
}
