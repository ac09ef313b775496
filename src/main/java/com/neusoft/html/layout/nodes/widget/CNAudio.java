/*
 * Draws an audio player box whose height follows from its width, made of a quality button, a play
 * button, a seek bar and two time labels laid out as child views. setLayoutInformation rebuilds
 * the children from scratch and places them as fractions of the parent width; layoutStage1 sizes
 * the box, adds its border and sets the quality label. Button clicks and seek bar moves are passed
 * on to the EventCallback, with the play state cycled locally first. The host pushes results back
 * through setData, setAudioQuality and setAudioTime, which update the child views when they exist.
 */
package com.neusoft.html.layout.nodes.widget;

import com.neusoft.html.Resource;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.graphic.StrokeRectObject;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutInfoImpl;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;
import com.neusoft.html.layout.nodes.widget.interactive.MediaData;
import com.neusoft.html.layout.nodes.widget.interactive.MediaQuality;

/**
 * 音频视图
 * 
 * 
 */
public class CNAudio extends CNView {
	/**
	 * Height = width × 0.157: a width of 320 gives a height of 50.24.
	 */
	private static final float WH_RATIO = 0.157F;// 高宽比

	private CNButton mQualityButton;
	private CNButton mPlayButton;

	private CNSeekBar mSeekBar;

	private CNTextView mCurrentTimeView;
	private CNTextView mTotalTimeView;

	/**
	 * The audio now playing; setData and setAudioQuality replace it, and it is never left null.
	 */
	private MediaData mData = new MediaData();// 媒体数据
	private MediaData.MediaUrl mMediaUrl = new MediaData.MediaUrl();// 当前音频
	/**
	 * Filled once by getQualities and kept afterwards.
	 */
	private MediaQuality[] mQualities = null;

	private int mTotalTime = 100;
	private int mCurrentTime = 0;
	private boolean mIsAudioLoaded = false;
	
	private CNView.OnClickListener mOnClickListener = new CNView.OnClickListener() {

		@Override
		public void onClick(CNView view) {
			if (view == mQualityButton) {
				if (mEventCallback != null) {
					mEventCallback.changeAudioQuality(CNAudio.this, mMediaUrl,
							getQualities());
				}
			} else if (view == mPlayButton) {
				// Cycles the state: 2→1, 3→4, any other→3. From the start 2, clicks go 1, 3, 4, 3,
				// 4, …
				switch (mAudioState) {
				case 2:
					mAudioState = 1;
					break;
				case 3:
					mAudioState = 4;
					break;
				default:
					mAudioState = 3;
					break;
				}
				// The button is checked in states 1 and 4, unchecked in 3.
				mPlayButton.setChecked(mAudioState == 1
						|| mAudioState == 4);
				if (mEventCallback != null) {
					mEventCallback.playAudio(CNAudio.this, mMediaUrl,
							mAudioState);
					mEventCallback.invalidate(mLayoutInfo.createRect());
				}
			}
		}
	};

	/**
	 * Every seek bar event goes to one callback method with a phase code: start 0, change 1, stop
	 * 2. Start and stop always report fromUser as true.
	 */
	private CNSeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new CNSeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(CNSeekBar seekBar, int progress) {
			if (mEventCallback != null) {
				mEventCallback.onAudioProgressChanged(CNAudio.this,
						mMediaUrl.mUrl, progress, true,
						2);
			}
		}

		@Override
		public void onStartTrackingTouch(CNSeekBar seekBar, int progress) {
			if (mEventCallback != null) {
				mEventCallback.onAudioProgressChanged(CNAudio.this,
						mMediaUrl.mUrl, progress, true,
						0);
			}
		}

		@Override
		public void onProgressChanged(CNSeekBar seekBar, int progress,
				boolean fromUser) {
			if (mEventCallback != null) {
				mEventCallback.onAudioProgressChanged(CNAudio.this,
						mMediaUrl.mUrl, progress, fromUser,
						1);
			}
		}
	};

	/**
	 * Initial play state, the first case in the click handler.
	 */
	private int mAudioState = 2;

	public CNAudio(LayoutInfo info, EventCallback callback) {
		super(info, callback);
	}
	
	
	public void setData(MediaData pairs) {
		mData = pairs;
		// The resource is matched against the new data's src; when nothing matches, an empty
		// MediaUrl takes its place.
		mMediaUrl = MediaData.matchResource(mData, pairs.src);
		if (mMediaUrl == null) {
			mMediaUrl = new MediaData.MediaUrl();
		}
		// The quality button exists only after setLayoutInformation, so the label is only
		// refreshed once layout has begun.
		if (mLayoutInfo != null
				&& mLayoutInfo.getLayoutStage() != LayoutStage.NONE) {
			refreshQualityDrawable();
		}
	}

	/**
	 * 更新质量显示标识
	 */
	private void refreshQualityDrawable() {
		// Falls back to MEDIUM when there is no current URL; each quality maps to its own label.
		MediaQuality quality = MediaQuality.MEDIUM;
		if (mMediaUrl != null) {
			quality = mMediaUrl.mQuality;
		}
		switch (quality) {
		case LOW:
			mQualityButton.setText("流畅");
			break;
		case MEDIUM:
			mQualityButton.setText("标清");
			break;
		case HIGH:
			mQualityButton.setText("高清");
			break;
		}
	}

	@Override
	public boolean setLayoutInformation(
			MebPageEntry entry,LayoutInfo parent,
			LayoutContext context) {
		// Clearing first lets a repeated layout replace the old child views instead of adding
		// more.
		mChildrenNodes.clear();
		
		final float x = parent.getPosX();
		final float y = parent.getPosY();
		final float width = parent.getLayoutWidth();
		final float height = width * WH_RATIO;
		
		float w = 0;
		float h = 0;
		float l = 0;
		float t = 0;
		
		/*
		 * 质量控制按钮
		 */
		LayoutInfo info = new LayoutInfoImpl(entry);
		mQualityButton = new CNButton(info, entry);
		mQualityButton.setOnClickListener(mOnClickListener);
		mQualityButton.setText("高清");// 默认显示高清
		mChildrenNodes.add(mQualityButton);

		// With width 320 and height 50.24 the quality button sits at x+256, y+9.04 and is 52.48 ×
		// 33.66.
		l = x + width * 0.8F;
		t = y + height * 0.18F;
		w = width * 0.164F;
		h = height * 0.67F;
		info.setPosX(l);
		info.setPosY(t);
		info.setLayoutWidth(w);
		info.setLayoutHeight(h);
		
		/*
		 * 播放按钮
		 */
		l = x + width * 0.0328F;
		// A square of half the box height (25.12 at width 320), centred vertically at x+10.5. Its
		// layout width is then set to width × 0.0725 (23.2), not to this side.
		w = height * 0.5F;
		h = w;
		t = y + (height - h) / 2;
		info = new LayoutInfoImpl(entry);
		mPlayButton = new CNButton(info, entry);
		mPlayButton.setOnClickListener(mOnClickListener);
		mPlayButton.setText(null);
		mPlayButton.setCheckSateResId(
				Resource.getDrawable("audio_pause_release"),
				Resource.getDrawable("audio_play_release"));
		mChildrenNodes.add(mPlayButton);

		info.setPosX(l);
		info.setPosY(t);
		info.setLayoutWidth(width * 0.0725F);
		info.setLayoutHeight(h);
		
		/*
		 * SeekBar 进度条
		 */		
		l += h + width * 0.015F;
		// l moved past the play button using h, the play button's height: x+10.5+25.12+4.8 =
		// x+40.42 at width 320. The bar is 204.8 × 22.6, centred vertically.
		w = width * 0.64F;
		h = height * 0.45F;
		t = y + (height - h) / 2;
		info = new LayoutInfoImpl(entry);
		mSeekBar = new CNSeekBar(info, entry);
		mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
		mChildrenNodes.add(mSeekBar);

		info.setPosX(l);
		info.setPosY(t);
		info.setLayoutWidth(w);
		info.setLayoutHeight(h);

		
		/*
		 *  当前Audio播放时间
		 */
		w = width * 0.64F;
		// The labels take the seek bar width minus one twentieth and shift right by that amount:
		// 194.56 wide at x+50.66, at the box top, 40% of its height.
		w = w - w / 20;
		l += w / 20;
		t = y;
		h = height * 0.4F;
		info = new LayoutInfoImpl(entry);
		mCurrentTimeView = new CNTextView(info, entry);
		mCurrentTimeView.setGravity(19);
		mCurrentTimeView.setTextSize(11);
		mCurrentTimeView.setText("00:00");
		mCurrentTimeView.setVisibility(1);
		mChildrenNodes.add(mCurrentTimeView);

		info.setPosX(l);
		info.setPosY(t);
		info.setLayoutWidth(w);
		info.setLayoutHeight(h);

		/*
		 *  整个Audio播放的时间
		 */
		info = new LayoutInfoImpl(entry);
		mTotalTimeView = new CNTextView(info, entry);
		mTotalTimeView.setGravity(21);
		mTotalTimeView.setTextSize(11);
		mTotalTimeView.setText("03:25");
		mTotalTimeView.setVisibility(1);
		mChildrenNodes.add(mTotalTimeView);

		// Both labels share one rectangle and differ only in gravity.
		info.setPosX(l);
		info.setPosY(t);
		info.setLayoutWidth(w);
		info.setLayoutHeight(h);

		return true;
	}

	@Override
	public void layoutStage1(MebPageEntry entry,LayoutInfo parent, LayoutStage stage,
			LayoutContext context) {
		final float width = parent.getLayoutWidth();
		final float height = width * WH_RATIO;

		// The box size is computed again from the width, the same way as in setLayoutInformation.
		parent.setContentWidth(width);
		parent.setContentHeight(height);

		// 边框
		parent.insertGraphicsObject(
				new StrokeRectObject(0, 0, width, height, -1), 0);
		parent.setLayoutStage(stage);
		// Sets the quality label, which needs the button made by setLayoutInformation.
		refreshQualityDrawable();
	}

	public void setAudioQuality(MediaQuality quality) {
		if (mData != null) {
			MediaData.MediaUrl info = mData.findQualityResource(quality);
			// Identity comparison. A quality the data lacks keeps the current audio.
			if (info != null && info != mMediaUrl) {
				mMediaUrl = info;
				refreshQualityDrawable();
				if (mEventCallback != null) {
					mEventCallback.invalidate(mLayoutInfo.createRect());
				}
			}
		}
	}

	private MediaQuality[] getQualities() {
		if (mQualities == null) {
			// Fixed slots MEDIUM, HIGH, LOW; a quality missing from mData leaves its slot null, so
			// the array keeps length 3.
			mQualities = new MediaQuality[3];
			MediaQuality[] qualities = mQualities;
			if (mData.findQualityResource(MediaQuality.MEDIUM) != null) {
				qualities[0] = MediaQuality.MEDIUM;
			}
			if (mData.findQualityResource(MediaQuality.HIGH) != null) {
				qualities[1] = MediaQuality.HIGH;
			}
			if (mData.findQualityResource(MediaQuality.LOW) != null) {
				qualities[2] = MediaQuality.LOW;
			}
		}
		return mQualities;
	}

	/**
	 * 设置Audio时间相关
	 *
	 * @param totalTime
	 *          音频播放的总时间
	 * @param curTime
	 *          音频播放的当前时间
	 * @param progress
	 *          当前进度
	 * @param isPlay
	 *          播放按钮是否为选中状态
	 */
	public void setAudioTime(String totalTime, String curTime, int progress,
                             boolean isPlay) {
		// The first time update after layout reveals both labels together.
		if (mTotalTimeView != null && mCurrentTimeView != null
				&& (!mTotalTimeView.isVisible() || !mCurrentTimeView.isVisible())) {
			mTotalTimeView.setVisibility(0);
			mCurrentTimeView.setVisibility(0);
		}
		// Each view is checked for null because it exists only after setLayoutInformation; before
		// that, calls change nothing.
		if (mTotalTimeView != null) {
			mTotalTimeView.setText(totalTime);
		}
		if (mCurrentTimeView != null) {
			mCurrentTimeView.setText(curTime);
		}
		if (mSeekBar != null) {
			mSeekBar.setProgress(progress);
		}
		if (mPlayButton != null) {
			mPlayButton.setChecked(isPlay);
		}
	}

}
