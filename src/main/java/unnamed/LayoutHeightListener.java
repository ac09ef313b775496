/*
 * Runs once before the next draw after body text is set, sizing the scroll area to wrap content
 * for up to four lines or to the fixed scrollHeight otherwise.
 */
package unnamed;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 布局高度监听器
 * 用于监听和调整页面布局高度
 */
class LayoutHeightListener implements ViewTreeObserver.OnPreDrawListener {

	final NewsPlayerView playerView;

	/**
	 * 构造函数
	 * @param playerView 新闻播放器视图实例
	 */
	LayoutHeightListener(NewsPlayerView playerView) {
		this.playerView = playerView;
	}

	/**
	 * 在绘制前调整布局高度
	 * @return 是否继续绘制
	 */
	@Override
	public boolean onPreDraw() {
		if (playerView.textView.getLineCount() <= 4) {
			playerView.pagerScroll.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
			playerView.pagerScroll.getLayoutParams().height = playerView.scrollHeight;
		}
		playerView.textView.getViewTreeObserver().removeOnPreDrawListener(this);
		// The listener removes itself first, so it fires only once. Returning false cancels this
		// drawing pass, so the next pass uses the new height.
		return false;
	}

}
