/*
 * Implements a text label that measures its string with its own Paint and places a single
 * TextObject in its layout box according to its gravity. layoutStage1 gets the text height from
 * the font metrics and the width from measureText, picks a left/top offset for the gravity, turns
 * top into a baseline, and sets the content size to the measured text. setText runs that layout
 * again once the view has been laid out. setTextSize converts a unit and value into pixels for the
 * paint.
 */
package com.neusoft.html.layout.nodes.widget;

import android.content.res.Resources;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.graphic.TextObject;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;

public class CNTextView extends CNView {

    // 文本绘图对象
    private TextObject mTextObj;

    // 文本画笔
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 构造函数
     * 
     * @param layoutInfo
     * @param callback
     */
    public CNTextView(final LayoutInfo layoutInfo, final EventCallback callback) {
        super(layoutInfo, callback);

        // Field initializers, including mTextSize = 16 declared below, run right after super(), so
        // the setTextSize call that follows sees 16 and sets the paint to 16 sp converted to
        // pixels.
        mPaint.setColor(0xff666666);

        // 设置默认FontSzie
        setTextSize(mTextSize);
    }

    // 文本大小
    private float mTextSize = 16.0f;

    /**
     * @see com.neusoft.html.layout.nodes.widget.CNView#layoutStage1(MebPageEntry,
     *      com.neusoft.html.layout.LayoutInfo,
     *      com.neusoft.html.layout.LayoutStage,
     *      com.neusoft.html.context.LayoutContext)
     */
    @Override
    public void layoutStage1(MebPageEntry layoutPE, LayoutInfo layoutInfo, LayoutStage layoutStage, LayoutContext layoutContext) {
        // 获得布局尺寸
        float layoutWidth = layoutInfo.getLayoutWidth();
        float layoutHeight = layoutInfo.getLayoutHeight();

        // 计算文字高度
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float textAscent = fm.ascent;
        float textDcent = fm.descent;
        // ascent is negative, so for ascent -15 and descent 4 the line height is 19.
        float textHeight = textDcent - textAscent;

        // 如果未空则赋值
        if (mText == null) {
            // A null text is stored as empty, which measures to width 0.
            mText = "";
        }

        // 计算文字宽度
        float textWidth = mPaint.measureText(mText);

        // 计算文本显示位置
        int gravity = getGravity();

        // 文本内容摆放的top left
        float left = 0f;
        float top = 0f;
        // Only these exact gravity values are matched; any other combination falls to default and
        // leaves the text at 0,0.
        switch (gravity) {
            case Gravity.LEFT:
                left = 0;
                break;
            case Gravity.RIGHT:
                // Right-aligned text gets a negative left when it is wider than the layout.
                left = layoutWidth - textWidth;
            	break;
            case Gravity.CENTER:
                left = (layoutWidth - textWidth) / 2f;
                top = (layoutHeight - textHeight) / 2f;
            	break;
            case Gravity.LEFT|Gravity.CENTER_VERTICAL:
                top = (layoutHeight - textHeight) / 2f;
            	break;
            case Gravity.RIGHT|Gravity.CENTER_VERTICAL:
                left = layoutWidth - textWidth;
                top = (layoutHeight - textHeight) / 2f;
            	break;
            default:
                break;
        }

        // 文字开始绘画的位置
        top = top + textHeight - textDcent;

        // top now holds the baseline: adding the height minus the descent shifts it down by the
        // ascent's magnitude, so top 0 becomes 15 in the example above. The TextObject is created
        // once and then reused through setUp, so a relayout does not add a second object.
        if (mTextObj == null) {
            mTextObj = new TextObject(mText, left, 0f, top, mPaint);
            layoutInfo.addGraphicsObject(mTextObj);
        } else {
            mTextObj.setUp(mText, left, 0f, top, mPaint);
        }

        // 固定布局尺寸
        layoutInfo.setContentWidth(textWidth);
        // The content size reports the text's own extent, not the layout box it was aligned in.
        layoutInfo.setContentHeight(textHeight);
        layoutInfo.setLayoutStage(layoutStage);
    }

    /**
     * 设置文本
     * 
     * @param text
     */
    @Override
    public void setText(String text) {
        // Relayout happens only after the first layout pass, reusing the stored page entry, stage
        // and context.
        super.setText(text);

        // 发出刷新
        if (mLayoutInfo != null && mLayoutInfo.getLayoutStage() != LayoutStage.NONE) {
            // 重新布局
            layoutStage1(mLayoutInfo.getPageEntry(), mLayoutInfo, mLayoutInfo.getLayoutStage(), mLayoutContext);
        }
    }

    /***
     * 设置文本大小
     * 
     * @param textSize
     */
    public void setTextSize(float textSize) {
        // A bare number is treated as scale-independent pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /***
     * 设置文本大小
     * 
     * @param unit
     * @param textSize
     */
    public void setTextSize(int unit, float textSize) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // The converted size is truncated to whole pixels, e.g. 16 sp at a scaled density of 2.0
        // becomes 32.
        mTextSize = (int) TypedValue.applyDimension(unit, textSize, metrics);
        mPaint.setTextSize(mTextSize);
    }
}
