/*
 * Lays out a radio button as a square state icon followed by its label, both sized from a text
 * height of 14 units scaled by screen density, and aligns the pair inside the box by mScaleType.
 * The icon object carries the checked state, so refreshState is redirected to it. A tap can only
 * turn the button on.
 */
package com.neusoft.html.layout.nodes.widget;

import android.graphics.Paint;

import com.neusoft.html.HtmlViewer;
import com.neusoft.html.Resource;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.attributes.PositionType;
import com.neusoft.html.elements.support.graphic.DrawableStatesObject;
import com.neusoft.html.elements.support.graphic.TextObject;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;

public class CNRadioButton extends CNButton {
    private TextObject mTextObj;
    private DrawableStatesObject mRadioObject;


    /**
     * Checked drawable is passed first, matching setCheckSateResId's parameter order; the initial
     * state is set directly, without notifying any listener.
     */
    public CNRadioButton(LayoutInfo layoutInfo,boolean checked, EventCallback eventCallback) {
        super(layoutInfo,eventCallback);
        mTextPosition=PositionType.LEFT;
        mChecked=checked;
        int checked_drawable=Resource.getDrawable("radio_checked");
        int unchecked_drawable=Resource.getDrawable("radio_unchecked");
        setCheckSateResId(checked_drawable, unchecked_drawable);
        setClickable(true);
    }

    @Override
    public void layoutStage1(MebPageEntry mebpage,LayoutInfo parent, LayoutStage stage, LayoutContext layoutcontext) {
        float boxwidth=parent.getLayoutWidth();
        float boxhight=parent.getLayoutHeight();
        float posX=parent.getPosX();
        parent.getPosY();

        Paint tP=new Paint(Paint.ANTI_ALIAS_FLAG);
        tP.setTextSize(14*HtmlViewer.getIntance().getDensity());
        int text_color= 0xff666666;
        tP.setColor(text_color);
        Paint.FontMetrics fm=tP.getFontMetrics();
        tP.getTextSize();
        float tb=fm.ascent;
        float tbM=fm.descent;
        float textHeight=tbM-tb;
        if(mText==null)mText="";


        float textwidth=tP.measureText(mText);
        // Label starts at 1.3 text heights, leaving room for the icon of side textHeight plus a
        // gap; its baseline is centered the same way as in CNButton.
        mTextObj= new TextObject(mText,textHeight*1.3f, 0,((boxhight-textHeight)/2)+textHeight-tbM,tP);

        // Box 200 wide with text 60 wide and 20 high gives a total of 86; CENTER moves posX by 57,
        // CENTER_RIGHT by 114, and every other type keeps it.
        float totalWidth=textwidth+textHeight*1.3f;
        switch (mScaleType) {//暂时只考虑居中和左右
            case CENTER:{
                posX+=(boxwidth-totalWidth)/2;
                break;
            }
            case CENTER_LEFT:{
                break;
            }
            case CENTER_RIGHT:{
                posX+=boxwidth-totalWidth;
                break;
            }
            default: {
                break;
            }
        }

        // Icon square sits at x 0, vertically centered, and is built with the current mChecked.
        mRadioObject=new DrawableStatesObject(0,((int)(boxhight-textHeight))/2, (int)textHeight,(int)textHeight,mChecked);
        mRadioObject.addDrawableStatesResId(true, mCheckedResId);
        mRadioObject.addDrawableStatesResId(false, mUnCheckedResId);
        parent.addGraphicsObject(mRadioObject);
        parent.addGraphicsObject(mTextObj);
        parent.setPosX(posX);
        // Content width covers only the icon and label, not the full box.
        parent.setContentWidth(totalWidth);
        parent.setContentHeight(boxhight);
        parent.setLayoutStage(stage);
    }

    @Override
    void onFingerSingleTap(int stageX, int stageY) {
        super.onFingerSingleTap(stageX, stageY);
        // An already checked button stays checked; turning it off needs setChecked(false).
        if(!mChecked){
            setChecked(true);
        }
    }

    @Override
    protected void refreshState() {
        // Null until layoutStage1 runs; the state is picked up at construction then.
        if(null!=mRadioObject)
            mRadioObject.setCurrentState(mChecked);
    }

}
