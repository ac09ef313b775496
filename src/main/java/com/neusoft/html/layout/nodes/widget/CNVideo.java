/*
 * Implements a video placeholder made of child widgets: a thumbnail image, a play button centred
 * over it, and three radio buttons for low, medium and high quality. setLayoutInformation rebuilds
 * all of these children and places them by fixed ratios of the available width. layoutStage1 fixes
 * the overall size, inserts a background and syncs the radio states to the current mMediaUrl.
 * Clicking the image or the play button asks the event callback to play mMediaUrl, and checking a
 * radio button looks up the URL for that quality and asks the callback to switch to it.
 * refreshQualityDrawable uses the radio buttons, so it works only after setLayoutInformation has
 * created them.
 */
package com.neusoft.html.layout.nodes.widget;

import android.util.Log;

import com.neusoft.html.Resource;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.graphic.MediaBackgoundColorObject;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutInfoImpl;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;
import com.neusoft.html.layout.nodes.widget.interactive.MediaData;
import com.neusoft.html.layout.nodes.widget.interactive.MediaQuality;
import com.neusoft.html.layout.nodes.widget.interactive.ScaleType;

public class CNVideo extends CNView {

    // 获得MediaData对象
    private MediaData mData = new MediaData();
    /**
     * The current playback source; it starts as an empty MediaUrl so later code does not receive
     * null.
     */
    private MediaData.MediaUrl mMediaUrl = new MediaData.MediaUrl();

    /************************************************* 布局相关 *************************************************/
    private CNImage mShotImage; // 图片
    private CNButton mPlayButton; // 播放按钮

    /**
     * These three are kept mutually exclusive by the checked-change listener below and by
     * refreshQualityDrawable.
     */
    private CNRadioButton mLRadioButton;
    private CNRadioButton mMRadioButton;
    private CNRadioButton mHRadioButton;

    // 按钮点击的监听
    private CNButton.OnCheckedChangeListener mRadioCheckedChangeListener = new CNButton.OnCheckedChangeListener() {

        // Checking one button unchecks the other two and picks its quality. An uncheck event
        // leaves the quality at MEDIUM.
        @Override
        public void onCheckedChanged(CNButton buttonView, boolean isChecked) {

            // 默认标清
            MediaQuality queality = MediaQuality.MEDIUM;

            // 根据选中的按钮确定质量
            if (buttonView == mLRadioButton && isChecked) {
                mMRadioButton.setChecked(false);
                mHRadioButton.setChecked(false);
                queality = MediaQuality.LOW;
            } else if (buttonView == mMRadioButton && isChecked) {
                mLRadioButton.setChecked(false);
                mHRadioButton.setChecked(false);
                queality = MediaQuality.MEDIUM;
            } else if (buttonView == mHRadioButton && isChecked) {
                mLRadioButton.setChecked(false);
                mMRadioButton.setChecked(false);
                queality = MediaQuality.HIGH;
            }

            // When the quality exists, mMediaUrl is replaced even on an uncheck event, but the
            // callback is asked to switch only when a button was checked.
            MediaData.MediaUrl mediaUrl = mData.findQualityResource(queality);
            if (mediaUrl != null) {
                mMediaUrl = mediaUrl;
                if (isChecked && mEventCallback != null) {
                    mEventCallback.changeVideoQuality(CNVideo.this, mMediaUrl);
                }
            } else {
                // When the requested quality has no resource, the buttons are reset to the quality
                // of the current mMediaUrl and the view is redrawn.
                refreshQualityDrawable();
                if (mEventCallback != null) {
                    mEventCallback.invalidate(mLayoutInfo.createRect());
                }
            }

        }
    };

    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(CNView v) {
            // The image and the play button start playback the same way, with the current URL and
            // the argument 1.
            if (v == mShotImage) {
                if (mEventCallback != null) {
                    mEventCallback.playVideo(CNVideo.this, mMediaUrl,1);
                }
            } else if (v == mPlayButton) {
                if (mEventCallback != null) {
                    mEventCallback.playVideo(CNVideo.this, mMediaUrl,1);
                }
            }
        }
    };

    /**
     * 构造函数 初始化主布局信息
     * 
     * @param layoutInfo
     */
    public CNVideo(final LayoutInfo layoutInfo, final EventCallback callback) {
        super(layoutInfo, callback);

    }

    // 比例常量
    /** 图片宽度和整体宽度比例 */
    private static final float IMGW_RATIO = 0.97f;
    /** 图片高度和图片宽度比例 */
    private static final float IMGWH_RATIO = 0.5628f;
    /** 播放按钮边长和图片高度比例 */
    private static final float PLAY_RATIO = 0.30f;
    /** 图片内间距和整体宽度比例 */
    private static final float IMG_PADDING_RATIO = 0.015f;
    /** 整体高度和整体宽度比例 */
    private static final float WH_RATIO = 0.67f;

    /**
     * 设置数据
     * 
     * @param data
     */
    public void setData(MediaData data) {
        this.mData = data;
        // Picks the resource matching the data's src; if none matches, an empty MediaUrl is used
        // instead of null.
        this.mMediaUrl = MediaData.matchResource(mData, this.mData.src);
        if (this.mMediaUrl == null) {
            this.mMediaUrl = new MediaData.MediaUrl();
        }

        // 刷新
        if (mLayoutInfo != null && mLayoutInfo.getLayoutStage() != LayoutStage.NONE) {
            // Radio states are synced only after layout, since the buttons are created during
            // layout.
            refreshQualityDrawable();
        }
    }

    /**
     * 刷新质量资源
     */
    private void refreshQualityDrawable() {
        // A null mMediaUrl falls back to MEDIUM; the switch then leaves exactly one button
        // checked.
        MediaQuality queality = MediaQuality.MEDIUM;
        if (mMediaUrl != null) {
            queality = mMediaUrl.mQuality;
        }

        switch (queality) {
            case LOW:
                mHRadioButton.setChecked(false);
                mMRadioButton.setChecked(false);
                mLRadioButton.setChecked(true);
                break;
            case MEDIUM:
                mHRadioButton.setChecked(false);
                mMRadioButton.setChecked(true);
                mLRadioButton.setChecked(false);
                break;
            case HIGH:
                mHRadioButton.setChecked(true);
                mMRadioButton.setChecked(false);
                mLRadioButton.setChecked(false);
                break;
            default:
                break;
        }
    }

    /**
     * 获得布局信息
     * 
     * @param layoutPE
     * @param layoutInfo
     * @param layoutContext
     */
    @Override
    public boolean setLayoutInformation(MebPageEntry layoutPE, LayoutInfo layoutInfo, LayoutContext layoutContext) {
        // 基本信息
        float posX = layoutInfo.getPosX();
        float posY = layoutInfo.getPosY();
        float maxLayoutWidth = layoutInfo.getLayoutWidth();
        // Height follows width at 0.67. For width 400: height 268, padding 6, image 388 by about
        // 218.4, placed 6 pixels in from posX and posY.
        float maxLayoutHeight = maxLayoutWidth * WH_RATIO;

        // 图片位置Y 和 内间距
        float padding = maxLayoutWidth * IMG_PADDING_RATIO;

        float imgX = posX + padding;
        float imgY = posY + padding;
        float imgW = maxLayoutWidth * IMGW_RATIO;
        float imgH = imgW * IMGWH_RATIO;

        // 清除子节点
        mChildrenNodes.clear();

        // 添加一个图片
        LayoutInfo imgLayout = new LayoutInfoImpl(layoutPE);
        // The child list is cleared first, so each call replaces the previous image and buttons
        // with new ones.
        mShotImage = new CNImage(imgLayout, layoutPE);
        // 使用缩略图
        String thumbnailShotImage = mData.imageAttr[0];
        // imageAttr holds the thumbnail path at index 0 and its width and height at indexes 1 and
        // 2; with no usable path, the computed image size is passed as strings instead.
        mShotImage.setLocalPath(thumbnailShotImage);
        mShotImage.setScaleType(ScaleType.FILL);
        if((null!=thumbnailShotImage)&&(!thumbnailShotImage.trim().isEmpty())  )
        {
        	mShotImage.setImageWidth(mData.imageAttr[1]);
        	mShotImage.setImageHeight(mData.imageAttr[2]);
        }
        else
        {
        	mShotImage.setImageHeight(imgH + "");
        	mShotImage.setImageWidth(imgW + ""); 	
        }
        mChildrenNodes.add(mShotImage);

        imgLayout.setPosX(imgX);
        imgLayout.setPosY(imgY);
        imgLayout.setLayoutWidth(imgW);
        imgLayout.setLayoutHeight(imgH);

        // 紧接着的Y
        float preIMGAndRadioTop = imgY + imgH + padding;

        // RadioButton 的有效输出空间
        float optimumHeight = maxLayoutHeight - imgH - 3 * padding;

        // RadioButton的宽度
        float radioWidth = (imgW - 4 * padding) / 3;
        // The three buttons share a band 4 paddings narrower than the image, centred in the full
        // width. In the example the band is 364 wide, each button is about 121.3 wide, the band
        // starts at posX + 18, and the buttons sit in a row about 31.6 high below the image and
        // one padding.
        float radioX = posX + (maxLayoutWidth - (imgW - 4 * padding)) / 2;

        // 布局L质量
        LayoutInfo radioLInfo = new LayoutInfoImpl(layoutPE);
        mLRadioButton = new CNRadioButton(radioLInfo, true, layoutPE);// 流畅
        mLRadioButton.setOnCheckedChangeListener(mRadioCheckedChangeListener);
        mLRadioButton.setText("流畅");
        // Left, centre and right scale types align each label within its third of the band.
        mLRadioButton.setScaleType(ScaleType.CENTER_LEFT);
        mChildrenNodes.add(mLRadioButton);

        radioLInfo.setPosX(radioX);
        radioLInfo.setPosY(preIMGAndRadioTop);
        radioLInfo.setLayoutWidth(radioWidth);
        radioLInfo.setLayoutHeight(optimumHeight);

        // 布局M质量
        LayoutInfo radioMInfo = new LayoutInfoImpl(layoutPE);
        mMRadioButton = new CNRadioButton(radioMInfo, false, layoutPE);// 标清
        mMRadioButton.setOnCheckedChangeListener(mRadioCheckedChangeListener);
        mMRadioButton.setText("标清");
        mMRadioButton.setScaleType(ScaleType.CENTER);
        mChildrenNodes.add(mMRadioButton);

        radioMInfo.setPosX(radioX + radioWidth);
        radioMInfo.setPosY(preIMGAndRadioTop);
        radioMInfo.setLayoutWidth(radioWidth);
        radioMInfo.setLayoutHeight(optimumHeight);

        // 布局H质量
        LayoutInfo radioHInfo = new LayoutInfoImpl(layoutPE);
        mHRadioButton = new CNRadioButton(radioHInfo, false, layoutPE);// 高清
        mHRadioButton.setOnCheckedChangeListener(mRadioCheckedChangeListener);
        mHRadioButton.setText("高清");
        mHRadioButton.setScaleType(ScaleType.CENTER_RIGHT);
        mChildrenNodes.add(mHRadioButton);

        radioHInfo.setPosX(radioX + radioWidth * 2);
        radioHInfo.setPosY(preIMGAndRadioTop);
        radioHInfo.setLayoutWidth(radioWidth);
        radioHInfo.setLayoutHeight(optimumHeight);

        // 添加一个播放按钮
        float playBtnWH = PLAY_RATIO * imgH;
        // The play button is a square 0.3 times the image height (about 65.5 in the example),
        // centred across the full width and vertically on imgH measured from posY.
        float playBtnX = posX + (maxLayoutWidth - playBtnWH) / 2;
        float playBtnY = posY + (imgH - playBtnWH) / 2;

        LayoutInfo playLayout = new LayoutInfoImpl(layoutPE);
        mPlayButton = new CNButton(playLayout, layoutPE);
        mPlayButton.setOnClickListener(mOnClickListener);
        mPlayButton.setText("");
        mPlayButton.setCheckSateResId(Resource.getDrawable("video_release"), Resource.getDrawable("video_pressed"));
        mChildrenNodes.add(mPlayButton);

        playLayout.setPosX(playBtnX);
        playLayout.setPosX(playBtnX);
        playLayout.setPosY(playBtnY);
        playLayout.setLayoutWidth(playBtnWH);
        playLayout.setLayoutHeight(playBtnWH);

        // Each call returns true.
        return true;
    }

    /**
     * @see com.neusoft.html.layout.nodes.LayoutDomNode#layoutStage1(MebPageEntry,
     *      com.neusoft.html.layout.LayoutInfo,
     *      com.neusoft.html.layout.LayoutStage,
     *      com.neusoft.html.context.LayoutContext)
     */
    @Override
    public void layoutStage1(MebPageEntry layoutPE, LayoutInfo layoutInfo, LayoutStage layoutStage, LayoutContext layoutContext) {
        Log.i("", "zxc video layoutstage!");

        // 获得布局尺寸 不检查
        float maxLayoutWidth = layoutInfo.getLayoutWidth();
        // Uses the same 0.67 ratio as setLayoutInformation, so the content height covers the image
        // and the radio row.
        float maxLayoutHeight = maxLayoutWidth * WH_RATIO;

        // 固定布局尺寸
        layoutInfo.setContentWidth(maxLayoutWidth);
        // The background is inserted at index 0, ahead of any graphics objects already in the
        // list.
        layoutInfo.setContentHeight(maxLayoutHeight);

        // 插入背景
        layoutInfo.insertGraphicsObject(new MediaBackgoundColorObject(0, 0, maxLayoutWidth, maxLayoutHeight), 0);
        // After the stage is recorded, the radio buttons are synced to the current source's
        // quality.
        layoutInfo.setLayoutStage(layoutStage);

        // 刷新
        refreshQualityDrawable();
    }

}
