/*
 * Handles what codes 0 and 1 by giving page bytes to that page's view; code 0 also refreshes the
 * text overlay. Code 2 handles a page change: it rebuilds the prefetch queue, shows the new page's
 * text, resets the previous page's zoom, and fills the new page from the cache if its image is
 * missing. It then starts the next fetch when none is running. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * 播放器消息处理器
 * 用于处理播放器的页面切换和加载消息
 */
class PlayerHandler2 extends Handler {

	private final NewsPlayerView playerView;

	/**
	 * 构造函数
	 * @param playerView 新闻播放器视图实例
	 */
	PlayerHandler2(NewsPlayerView playerView) {
		this.playerView = playerView;
	}

	/**
	 * 处理消息
	 * @param msg 消息对象
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			int pageIndex = msg.arg1;
			playerView.deliverPage((byte[]) (byte[]) msg.obj, pageIndex);
			playerView.showPageText(pageIndex);
			break;
		case 1:
			pageIndex = msg.arg1;
			playerView.deliverPage((byte[]) (byte[]) msg.obj, pageIndex);
			break;
		case 2:
			pageIndex = msg.arg1;
			playerView.computePrefetchQueue(pageIndex);
			playerView.showPageText(pageIndex);
			// The zoom reset is skipped until a first page selection has been recorded.
			if (playerView.previousPage != -1) {
				PhotoPageView prevPageView = (PhotoPageView) playerView.adapter.pageViews.get(playerView.previousPage);
				if (prevPageView != null) {
					prevPageView.resetZoom();
				}
			}
			PhotoPageView currentPageView = (PhotoPageView) playerView.adapter.pageViews.get(pageIndex);
			// A page that has no image yet is filled from the cache; this may be null if the page
			// was never fetched.
			if (currentPageView != null && !currentPageView.isImageLoaded()) {
				currentPageView.loadImage(playerView.getPageData(pageIndex));
			}
			// A fetch starts only when nothing is in flight, so fetches run one at a time.
			if (playerView.requesting_pages.size() == 0
					&& playerView.pendingLoad.size() > 0) {
				// The head index is read but not removed; onPageLoaded removes it when the bytes
				// arrive.
				int preloadPageIndex = (Integer) playerView.pendingLoad.get(0);
				PageInfo pageInfo = playerView.getPageInfo(preloadPageIndex);
				PendingRequest request = new PendingRequest(preloadPageIndex, pageInfo.fileName);
				FileEntry fileEntry = (FileEntry) playerView.getConfigList().get(preloadPageIndex + 1);
				
				playerView.requesting_pages.add(request);
				PageLoadTask task = new PageLoadTask(playerView, preloadPageIndex);
				task.execute(new FileEntry[] { fileEntry });
			}
			break;
		}
	}
}
