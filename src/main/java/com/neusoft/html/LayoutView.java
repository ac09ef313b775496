/*
 * Contract for one reading page, implemented by MebReadPannel. It shows a laid-out page entry and
 * sets fonts, spacing, colours and margins. It also handles touch-driven text selection and
 * voice-reading highlight areas, and draws selection and annotation overlays onto a canvas.
 * Parameters typed as Object are cast by the implementation: the page entry to MebPageEntry and
 * the observer to SelectStatusNotify.
 */
package com.neusoft.html;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.reader.page.SelectedContent;

public interface LayoutView {
    // 显示前面绘制的document的一页数据
    public void setPageContent(Object pageEntry);


    // 设置选择开关
    public void setSelectAble(boolean enable);

    // 获取当前选择的文字
    public String getSelectText();

    // 获取pageview的位置
    public int[] getLocation();

    // 提供给外部查询当前selectview给那个控件获取触点事件
    public void registSelectObserver(Object observer);

    // 释放数据内存
    public void clear();

    /**
     * MebReadPannel treats the two ints as a start point and a total, and builds one margin from
     * the four floats.
     */
    public void setLayoutScale(int width, int height, float left, float top,
                               float right, float bottom);

    // 设置缺省字体
    public void setDefaultFont(String fontName);

    /**
     * 设置默认字体大小
     *
     * @param fontSize
     */
    public void setFontSize(float fontSize);

    /**
     * 获取当前页字符数目
     *
     * @return
     */
    public int getCurPageWordCount();

    public float getDrawWidth();

    public float getDrawHeight();

    public void setHightlightColor(int color);

    public void setExtralTitleColor(int color);

    public void setUnderLineColor(int color);

    /**
     * 设置文字颜色
     */
    public void setTextColor(int color);

    public float getLineSpace();

    public boolean setTouchSelect(MotionEvent event);

    public void setDragArea(int gap);

    public boolean touchEvent(MotionEvent event);

    public float getTextSize();

    public float getLineHeight();

    public void setLineSpace(float lineSpace);

    public void setParagraphSpace(float parahSpace);

    public Paint getPaint();

    /**
     * MebReadPannel returns its inner HtmlViewer here.
     */
    public Object getLayoutLibrary();
    public void clearVoiceArea();
    public void caculateVoiceArea(int textLength, int start,int offset,boolean isFirstSentence);
    public SelectedContent getSelectedContent();
    public void drawTextSelector(Canvas canvas) ;
    public String getPartText(int start,int end);
    public void drawBookAnnotations(Canvas canvas, MebPageEntry pageEntry,boolean isDrawThought) ;
    public void setBookNoteFootBitmap(Bitmap bitmap);
}
