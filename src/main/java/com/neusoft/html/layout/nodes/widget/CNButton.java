/*
 * Lays out a clickable, checkable widget as two graphics objects on its parent LayoutInfo: a
 * full-box background that switches drawable by checked state, and a line of text centered in the
 * box. The constructor sets default drawables and a 14 sp text size. setChecked and setText only
 * reach objects that layoutStage1 has created, so before layout they change fields alone and the
 * drawing picks them up when layout builds it. Subclasses reuse the checked state, the resource
 * ids and the listener.
 */
package com.neusoft.html.layout.nodes.widget;

import android.content.res.Resources;
import android.graphics.Paint;
import android.util.TypedValue;

import com.neusoft.html.Resource;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.attributes.PositionType;
import com.neusoft.html.elements.support.graphic.DrawableStatesObject;
import com.neusoft.html.elements.support.graphic.TextObject;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;

public class CNButton extends CNView{
    protected PositionType mTextPosition = PositionType.CENTER;

    public interface OnCheckedChangeListener {
        public void onCheckedChanged(CNButton button, boolean isChecked);
    }
    private TextObject mTextObj;
    protected int mUnCheckedResId;
    protected int mCheckedResId;
    protected OnCheckedChangeListener mOnCheckedChangeListener;
    protected boolean mChecked;
    /**
     * Pixel size used to build the layout paint; the constructor overwrites it with 14 sp
     * converted to pixels.
     */
    private float mTextSize=18;//经验值

    public CNButton(LayoutInfo layoutInfo, EventCallback eventCallback) {
        super(layoutInfo,eventCallback);
        mTextPosition=PositionType.LEFT;
        mChecked=false;
        int normal= Resource.getDrawable("button_release");
        int checked=Resource.getDrawable("button_pressed");
        setCheckSateResId(normal,checked);//默认
        setClickable(true);
        setTextSize(14);

    }

    /**
     * Baseline y is the margin left after centering the ascent-to-descent height, plus that
     * height, minus descent: box 40, ascent -14, descent 4 gives height 18 and baseline 11 + 18 -
     * 4 = 25. The horizontal offset centers the measured width. Content size is the whole layout
     * box, and posX is written back unchanged.
     */
    @Override
    public void layoutStage1(MebPageEntry mebpage,LayoutInfo parent, LayoutStage stage, LayoutContext layoutcontext) {
        float boxwidth=parent.getLayoutWidth();
        float boxhight=parent.getLayoutHeight();
        float posX=parent.getPosX();
        parent.getPosY();

        Paint tP=new Paint(Paint.ANTI_ALIAS_FLAG);
        tP.setTextSize(mTextSize);
        int text_color= 0xff666666;
        tP.setColor(text_color);
        Paint.FontMetrics fm=tP.getFontMetrics();
        float tb=fm.ascent;
        float tbM=fm.descent;
        float textHeight=tbM-tb;
        // Built with the current mChecked so a state set before layout is shown; refreshState can
        // only reach it after this point.
        mBackgroundObject=new DrawableStatesObject(0,0,(int)boxwidth,(int)boxhight,mChecked);
        parent.addGraphicsObject(mBackgroundObject);
        mBackgroundObject.addDrawableStatesResId(true,mCheckedResId);
        mBackgroundObject.addDrawableStatesResId(false,mUnCheckedResId);
        // Null text is stored back as empty so measureText and TextObject always get a string.
        if(mText==null)mText="";
        float textwidth=tP.measureText(mText);
        mTextObj= new TextObject(mText,(boxwidth-textwidth)/2, 0,((boxhight-textHeight)/2)+textHeight-tbM,tP);
        parent.addGraphicsObject(mTextObj);
        parent.setPosX(posX);
        parent.setContentWidth(boxwidth);
        parent.setContentHeight(boxhight);
        parent.setLayoutStage(stage);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener){
        mOnCheckedChangeListener=listener;
    }
    /**
     * Only a real change refreshes the drawing and notifies; the listener runs after the state and
     * background are already updated.
     */
    public void setChecked(boolean checked){
        if(mChecked!=checked){
            mChecked=checked;
            refreshState();
            if(mOnCheckedChangeListener!=null){
                mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
            }
        }
    }

    protected void refreshState(){
        if(null!=mBackgroundObject)
            ((DrawableStatesObject)mBackgroundObject).setCurrentState(mChecked);

    }
    public void setTextPosition(PositionType pos){
        mTextPosition=pos;

    }

    public void setCheckSateResId(int checked,int unchecked){
        mCheckedResId=checked;
        mUnCheckedResId=unchecked;

    }





    /**
     * The text object keeps the position measured at the last layout; only its string changes
     * here.
     */
    @Override
    public void setText(String text){
        super.setText(text);
        if(null!=mTextObj){
            mTextObj.setText(text);
        }
    }

    public void setTextSize(float size){
        setTextSize(TypedValue.COMPLEX_UNIT_SP , size);
    }

    /**
     * Set the text size to the given value in the given unit, converted to
     * pixels with the system display metrics.
     *
     * @param unit The desired dimension unit.
     * @param size The desired size in the given units.
     */
    public void setTextSize(int unit, float size) {
        // Result is truncated to whole pixels and only used by the next layoutStage1: 14 sp with
        // scaledDensity 2.0 gives 28.
        size=(int) TypedValue.applyDimension(unit, size,
                Resources.getSystem().getDisplayMetrics());
        mTextSize=size;

    }




}
