/*
 * Shows a swipeable pager of page images with a bottom overlay holding a title, a "current/total"
 * counter and scrollable body text. Page bytes are fetched through the listener by PageLoadTask,
 * written to CacheStore under this view's cacheKey, and posted to PlayerHandler2, which hands them
 * to the page views. The shared Vectors pendingLoad (page indices still to fetch) and
 * requesting_pages (fetches in progress) decide what loads next: a new fetch starts from the head
 * of pendingLoad when requesting_pages is empty, or when a fetch completes. Config list entries
 * are offset by one from page indices, so page i reads entry i + 1.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyrolin.p2f.p2fplayer.P2fPlayer;
import com.cyrolin.p2f.p2fplayer.P2fPlayerListener;

import java.util.HashMap;
import java.util.Vector;

/**
 * 新闻播放器视图组件
 * 负责处理新闻内容的展示和播放控制
 */
public class NewsPlayerView extends RelativeLayout implements ViewPager.OnPageChangeListener {
	ImagePagerAdapter adapter;
	TextView textView;
	ScrollView pagerScroll;

	public PagerView pager;
	/**
	 * Height in pixels that caps the body text area at about four lines. It is computed in the
	 * constructor before the controls are built.
	 */
	int scrollHeight;
	private RelativeLayout controlLayout;
	private TextView titleText;
	private TextView pageNumberText;
	private Context context;
	private P2fPlayerListener listener;
	private int currentPage;
	public int min_p = 1;
	/**
	 * Number of pages queued ahead of and behind the current one. The forward scan also includes
	 * the current page itself.
	 */
	public int preload = 3;
	/**
	 * Integer page indices in fetch order. While a fetch is running, its page is put at the head
	 * so onPageLoaded can remove it.
	 */
	Vector pendingLoad = new Vector();
	/**
	 * Stays at -1 until the first page selection, so the handler skips its zoom reset until there
	 * is a real earlier page.
	 */
	int previousPage = -1;
	Vector requesting_pages = new Vector(); // 请求中
	/**
	 * Maps a page index (autoboxed) to true once its bytes are cached, so computePrefetchQueue
	 * does not queue it again.
	 */
	public HashMap loaded_pages = new HashMap();
	/**
	 * The what code for loaded-page messages, 0 unless set. The handler treats 0 as image plus
	 * text and 1 as image only.
	 */
	private int messageWhat;
	/**
	 * Created in a field initializer, so it binds to the looper of the thread that runs this
	 * constructor.
	 */
	private Handler phandler = new PlayerHandler2(this);
	/**
	 * Set when the pager starts settling at the first or last page. It tells a real page change
	 * apart from a drag past the edge.
	 */
	private boolean gestureDetected = false;
	private P2fPlayer newsPlayer;
	public int viewWidth;
	public int viewHeight;
	/**
	 * Only toggleControls changes this flag and the overlay's visibility together.
	 */
	private boolean controlsVisible = false;
	private Point screenSize;
	private float titleSize; // 标题字体大小
	private float contentSize; // 正文字体大小
	private int bottomMargin; // 底部标题栏距离底部的距离
	private int padding; // 内边距
	private int txt_line_spacing; // 正文行间距
	/**
	 * Creation timestamp, passed to every CacheStore read and write as the key for this instance's
	 * pages.
	 */
	private String cacheKey; // 缓存标识

	/**
	 * 构造函数
	 */
	public NewsPlayerView(P2fPlayer player, Context context, int width,
			int height, P2fPlayerListener listener) {
		super(context);
		this.context = context;
		this.newsPlayer = player;
		this.viewWidth = width;
		this.viewHeight = height;
		this.listener = listener;
		// Computed before setupPager, because setupPager reads it.
		this.cacheKey = "" + System.currentTimeMillis();
		
		this.setBackgroundColor(0xff000000);
		initScreenSize();
		
		// The context is cast to Activity, so this view must be built with an Activity context.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// Converts 50 dp to pixels; at density 2.0 this gives 100.
		bottomMargin = (int) (50 * metrics.density);
		
		// Picks text sizes, padding and line spacing by density bucket: up to 160 dpi, up to 240
		// dpi, and above.
		if (metrics.densityDpi <= 160) {
			titleSize = 16;
			contentSize = 14;
			padding = 3;
			txt_line_spacing = 1;
		} else if (metrics.densityDpi <= 240) {
			titleSize = 17;
			contentSize = 15;
			padding = 4;
			txt_line_spacing = 2;
		} else {
			titleSize = 18;
			contentSize = 15;
			padding = 10;
			txt_line_spacing = 5;
		}

		// 根据屏幕密度计算滚动视图的最大高度（四行正文）
		Paint paint = new Paint();
		// One line's height is the font's descent minus ascent, rounded up, for the body text
		// size.
		paint.setTextSize(contentSize);
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		float lineHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
		float maxHeight;
		
		if (metrics.densityDpi <= 160) {
			// At low density the height is four lines plus spacing, plus top and bottom padding.
			// For example, a line height of 17 gives (17 + 1) * 4 + 3 * 2 = 78.
			maxHeight = (lineHeight + txt_line_spacing) * 4 + (padding * 2);
		} else if (metrics.densityDpi <= 240) {
			// Higher density buckets add a larger fixed allowance to each line (10, 20 or 38) in
			// place of txt_line_spacing.
			maxHeight = (lineHeight + 10) * 4 + (padding * 2);
		} else if (metrics.densityDpi <= 320) {
			maxHeight = (lineHeight + 20) * 4 + padding * 2 + 2;
		} else {
			maxHeight = (lineHeight + 38) * 4 + padding * 2;
		}
		
		// Truncates toward zero, so a fractional height loses up to one pixel.
		scrollHeight = (int) maxHeight;
		// Runs last, because createControls reads scrollHeight, padding and the text sizes set
		// above.
		setupPager(context);
	}

	
	/**
	 * 获取网络类型
	 * @param context 上下文环境
	 * @return 网络类型：0-无网络 1-WiFi 2-WAP 3-移动网络
	 */
	public static int getNetworkType(Context context) {
		// Stays 0 when there is no active network, or when the active one is not a connected Wi-Fi
		// or mobile network.
		int type = 0;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		
		if (networkInfo != null) {
			int networkType = networkInfo.getType();
			NetworkInfo.State networkState = networkInfo.getState();
			if ((networkType == ConnectivityManager.TYPE_WIFI)
					&& (networkState == NetworkInfo.State.CONNECTED)) {
				type = 1;
			} else if ((networkType == ConnectivityManager.TYPE_MOBILE)
					&& (networkState == NetworkInfo.State.CONNECTED)) {
				String apn = networkInfo.getExtraInfo();
				// A mobile APN name ending in "wap", in any case, counts as WAP (2); any other
				// name, or no name, counts as mobile (3).
				if (apn != null && apn.toLowerCase().endsWith("wap")) {
					type = 2;
				} else {
					type = 3;
				}
			}
		}
		return type;
	}

	

	/**
	 * 从缓存中读取页面数据
	 */
	private byte[] readCachedPage(FileEntry entry, int pageIndex) {
		// Returns null both for a missing entry and for empty cached bytes, so callers treat empty
		// data as not cached.
		if (entry != null) {
			byte[] sdCardData = CacheStore.read(entry.fileName, cacheKey);
			if (hasData(sdCardData)) {
				return sdCardData;
			}
		}
		return null;
	}

	/**
	 * 初始化页面视图
	 * @param context 上下文环境
	 */
	private void setupPager(Context context) {
		LayoutParams fullScreenLayout = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pager = new PagerView(context);
		// Keeps two pages on each side of the current one alive in the pager.
		pager.setOffscreenPageLimit(2);
		adapter = new ImagePagerAdapter(context, this, getConfigList());
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		
		// Resumes at the saved page. An index of 0 or less leaves the pager on its first item.
		currentPage = newsPlayer.getHistoryPageIndex();
		if (currentPage > 0) {
			pager.setCurrentItem(currentPage, false);
		}
		addView(pager, fullScreenLayout);
		// The controls are added after the pager, so they are drawn on top of the images.
		controlLayout = createControls(context);
		addView(this.controlLayout);
		
		// controlsVisible is read here, while the view is being built.
		if (!controlsVisible) {
			controlLayout.setVisibility(View.GONE);
		} else {
			controlLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置页面图片
	 */
	final void deliverPage(byte[] imageData, int pageIndex) {
		// When no page view is stored for this index, the bytes are dropped. The page can still
		// load from the cache later through getPageData.
		PhotoPageView pageView = (PhotoPageView) adapter.pageViews.get(pageIndex);
		if (pageView != null) {
			pageView.loadImage(imageData);
		}
	}

	/**
	 * 检查数据是否有效
	 */
	private boolean hasData(byte[] imageData) {
		return imageData != null && imageData.length > 0;
	}

	/**
	 * 创建控制面板
	 */
	private RelativeLayout createControls(Context context) {
		RelativeLayout layout = new RelativeLayout(context);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.setLayoutParams(layoutParams);
		// Bottom padding lifts the whole overlay bottomMargin pixels above the bottom edge.
		layout.setPadding(0, 0, 0, bottomMargin);
		

		
		// 创建文本显示区域
		LayoutParams contentParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Starts at the four-line cap. showPageText switches it to wrap content for short text.
		contentParams.height = scrollHeight;
		contentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		pagerScroll = new ScrollView(context);
		pagerScroll.setBackgroundColor(0x7f000000);
		pagerScroll.setLayoutParams(contentParams);
		// The ids 1, 2 and 3 let the RelativeLayout rules below place siblings relative to each
		// other.
		pagerScroll.setId(1);
		pagerScroll.setScrollbarFadingEnabled(false);
		pagerScroll.setPadding(2, padding, 2, padding);
		
		// 创建正文文本视图
		LayoutParams textParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textView = new TextView(context);
		textView.setId(2);
		textView.setLayoutParams(textParams);
		textView.setLineSpacing(txt_line_spacing, 1);
		textView.setSingleLine(false);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(contentSize);
		// The first text is the page's raw text, with any title line still in it. showPageText
		// splits the title off later.
		PageInfo pageInfo = getPageInfo(currentPage);
		if (pageInfo != null && pageInfo.text != null) {
			textView.setText(pageInfo.text);
		}
		pagerScroll.addView(textView);
		layout.addView(pagerScroll);
		
		// 创建标题和页码显示区域
		LayoutParams titleBarParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Puts the title bar directly above the text area, so it moves up as the text area grows.
		titleBarParams.addRule(RelativeLayout.ABOVE, pagerScroll.getId());
		RelativeLayout titleBar = new RelativeLayout(context);
		titleBar.setBackgroundColor(0x7f000000);
		titleBar.setLayoutParams(titleBarParams);
		titleBar.setPadding(2, 0, 2, 2);
		
		// 创建页码显示视图
		LayoutParams pageNumberParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pageNumberParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pageNumberParams.addRule(RelativeLayout.CENTER_VERTICAL);
		pageNumberText = new TextView(context);
		pageNumberText.setId(3);
		pageNumberText.setPadding(10, 2, 10, 2);
		pageNumberText.setLayoutParams(pageNumberParams);
		pageNumberText.setGravity(Gravity.CENTER);
		pageNumberText.setTextColor(Color.WHITE);
		pageNumberText.setTextSize(contentSize);
		titleBar.addView(pageNumberText);
		
		// 创建标题文本视图
		LayoutParams titleTextParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The title fills the space left of the page number and is cut off with an ellipsis on one
		// line.
		titleTextParams.addRule(RelativeLayout.LEFT_OF, pageNumberText.getId());
		titleText = new TextView(context);
		titleText.setLayoutParams(titleTextParams);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(titleSize);
		titleText.setSingleLine(true);
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		titleBar.addView(titleText);
		layout.addView(titleBar);
		
		return layout;
	}

	/**
	 * 更新页面文本信息
	 */
	final void showPageText(int pageIndex) {
		PageInfo pageInfo = getPageInfo(pageIndex);
		String title = null;
		String content = null;
		
		if (pageInfo != null && pageInfo.text != null) {
			// The title ends at the first '\r', or at the first '\n' if there is none.
			int separatorIndex = pageInfo.text.indexOf('\r');
			if (separatorIndex < 0) {
				separatorIndex = pageInfo.text.indexOf('\n');
			}
			
			// A separator at index 0 or at the last character gives no title. Otherwise
			// "Title\r\nBody" splits at index 5 into "Title" and "Body", with the leftover '\n'
			// trimmed away.
			if (separatorIndex > 0 && separatorIndex < pageInfo.text.length() - 1) {
				title = pageInfo.text.substring(0, separatorIndex).trim();
				content = pageInfo.text.substring(separatorIndex + 1).trim();
			} else {
				content = pageInfo.text;
			}
		}
		
		// 更新页码显示
		String pageText = (pageIndex + 1) + "/" + newsPlayer.getPageCount();
		pageNumberText.setText(pageText);
		// 更新标题
		titleText.setText(title == null ? "" : title);
		
		// 更新正文内容
		if (content != null && content.length() > 0) {
			pagerScroll.setVisibility(View.VISIBLE);
			// 滚动到顶部
			pagerScroll.scrollTo(0, 0);
			
			// The scroll is reset to the top first, so new text always starts at its first line.
			textView.setText(content);
			// 根据行数调整滚动区域高度
			int lineCount = textView.getLineCount();
			// The line count is 0 until the TextView has been laid out; the height decision then
			// waits for the pre-draw listener.
			if (lineCount > 0) {
				if (lineCount <= 4) {
					pagerScroll.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				} else {
					pagerScroll.getLayoutParams().height = scrollHeight;
				}
			} else if (controlsVisible) {
				// The deferred resize is only set up while the controls are visible. When they are
				// hidden, the text area keeps its previous height.
				ViewTreeObserver observer = textView.getViewTreeObserver();
				observer.addOnPreDrawListener(new LayoutHeightListener(this));
			}
		} else {
			// With no body text, the whole text area is hidden, leaving only the title bar.
			pagerScroll.setVisibility(View.GONE);
		}
	}

	/**
	 * 启动预加载任务
	 */
	private void startPrefetch(int currentPageIndex) {
		// Does nothing until the page list has at least one entry.
		if (getPageInfo(0) != null) {
			computePrefetchQueue(currentPageIndex);
			// Starts at most one fetch here, and only when none is already running.
			if (pendingLoad.size() > 0 && requesting_pages.size() == 0) {
				int pageIndex = ((Integer) pendingLoad.get(0)).intValue();
				// Config entry pageIndex + 1 holds the byte range for page pageIndex.
				FileEntry entry = (FileEntry) getConfigList().get(pageIndex + 1);
				PendingRequest pending = new PendingRequest(pageIndex, entry.fileName);
				requesting_pages.add(pending);
				PageLoadTask task = new PageLoadTask(this, pageIndex);
				task.execute(new FileEntry[] { entry });
			}
		}
	}

	/**
	 * 计算预加载队列
	 */
	final void computePrefetchQueue(int currentPageIndex) {
		// Rebuilds the queue from scratch. For example, with current page 5, preload 3, 20 pages
		// and none loaded, the result is [5, 6, 7, 8, 4, 3, 2].
		pendingLoad.clear();
		// -10 is a sentinel that never equals a page index reached by the scans.
		int requestingPage = -10;
		if (requesting_pages.size() > 0) {
			requestingPage = ((PendingRequest) requesting_pages.elementAt(0)).getPageIndex();
			Integer pageObj = Integer.valueOf(requestingPage);
			pendingLoad.add(pageObj);
		}
		
		// 预加载后面的页面
		for (int i = 0; i <= preload; i++) {
			// The scan stops at the last page, or at the in-flight page, which is already at the
			// head. With page 7 in flight, the example above becomes [7, 5, 6, 4, 3, 2].
			int nextPageIndex = currentPageIndex + i;
			if (nextPageIndex >= newsPlayer.getMaxPage() || nextPageIndex == requestingPage) {
				break;
			} else if (loaded_pages.get(nextPageIndex) == null) {
				Integer pageObj = Integer.valueOf(nextPageIndex);
				pendingLoad.add(pageObj);
			}
		}
		
		// 预加载前面的页面
		for (int i = -1; i >= -preload; i--) {
			// Looks backwards up to preload pages, stopping at index 0 or at the in-flight page.
			int prevPageIndex = currentPageIndex + i;
			if (prevPageIndex < 0 || prevPageIndex == requestingPage) {
				break;
			} else if (loaded_pages.get(prevPageIndex) == null) {
				Integer pageObj = Integer.valueOf(prevPageIndex);
				pendingLoad.add(pageObj);
			}
		}
	}

	/**
	 * 初始化屏幕尺寸信息
	 */
	private void initScreenSize() {
		screenSize = new Point();
		DisplayMetrics metrics = getResources()
				.getDisplayMetrics();
		screenSize.x = metrics.widthPixels;
		screenSize.y = metrics.heightPixels;
	}

	

	/**
	 * 加载下一个待加载页面
	 */
	private void loadNextPending() {
		// Nothing is left to fetch once the queue is empty.
		if (pendingLoad.size() <= 0) {
			return;
		}
		
		// The head is read but not removed here; onPageLoaded removes it when its bytes arrive.
		int pageIndex = ((Integer) pendingLoad.get(0)).intValue();
		PageInfo pageInfo = getPageInfo(pageIndex);
		// The cache name comes from the page list, but the byte range comes from config entry
		// pageIndex + 1. The page must exist in the page list.
		PendingRequest pending = new PendingRequest(pageIndex, pageInfo.fileName);
		FileEntry entry = (FileEntry) getConfigList().get(pageIndex + 1);
		requesting_pages.add(pending);
		PageLoadTask task = new PageLoadTask(this, pageIndex);
		task.execute(new FileEntry[] { entry });
	}


	/**
	 * 获取屏幕尺寸
	 */
	public Point getScreenSize() {
		return screenSize;
	}

	/**
	 * 图片解码处理
	 * @param imageData 图片数据
	 * @param offset 偏移量
	 * @param length 数据长度
	 * @return 解码后的Bitmap
	 */
	public Bitmap decodeBitmap(byte[] imageData, int offset, int length) {
		if (imageData == null || imageData.length == 0) {
			return null;
		}
		
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
			// sample size can be chosen first.
			options.inJustDecodeBounds = true;
			Bitmap tempBitmap = BitmapFactory.decodeByteArray(
					imageData, 0, imageData.length, options);
			if (tempBitmap != null) {
				tempBitmap.recycle();
			}
			
			if (options.inSampleSize <= 1) {
				options.inSampleSize = 1;
			}
			
			// Raises the sample size until pixels divided by it is at most 2764800. For example,
			// 4000 × 3000 = 12,000,000 gives 3,000,000 at 4 and 2,400,000 at 5, so 5 is used.
			while (((options.outHeight * options.outWidth) / options.inSampleSize) > 2764800) {
				options.inSampleSize++;
			}
			
			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			
			Bitmap resultBitmap = BitmapFactory.decodeByteArray(
					imageData, 0, imageData.length, options);
			if (resultBitmap == null) {
				return null;
			}
			
			return resultBitmap;
		} catch (OutOfMemoryError e) {
			// Out of memory is logged and reported to the listener, and the caller gets null
			// instead of a bitmap.
			Log.e("NewsPlayer", "bitmap-- " + e);
			listener.notifyException(e, "OutOfMemoryError");
			return null;
		}
	}

	/**
	 * 获取页面信息
	 * @param pageIndex 页面索引
	 * @return 页面信息对象
	 */
	public PageInfo getPageInfo(int pageIndex) {
		Vector p2fPageList = newsPlayer.getP2fPageList();
		if (p2fPageList == null) {
			return null;
		}
		
		int pageCount = p2fPageList.size();
		// Gives null for an empty list or an index past its end.
		if (pageCount > 0 && pageIndex < pageCount) {
			return (PageInfo) p2fPageList.get(pageIndex);
		}
		
		return null;
	}

	/**
	 * 请求页面数据
	 */
	public void requestData(int offset, int length, int pageIndex) {
		if (listener != null) {
			int networkType = NewsPlayerView.getNetworkType(context);
			// Runs on the PageLoadTask worker thread. With no network and obtainType 0, both
			// queues are cleared, but the fetch is still requested.
			if (networkType == 0
					&& newsPlayer.obtainType == 0) {
				clearPendingRequests();
			}
			listener.fetchData(offset, length);
		}
	}

	/**
	 * 设置控制面板可见性
	 */
	public void setControlsVisible(boolean visible) {
		controlsVisible = visible;
	}

	/**
	 * 页面加载完成回调
	 */
	public void onPageLoaded(byte[] pageData) {
		// The incoming bytes are assigned to the oldest in-flight request; with no request in
		// flight, they are ignored.
		if (requesting_pages.size() > 0) {
			PendingRequest pending = (PendingRequest) requesting_pages
					.elementAt(0);
			String cacheId = pending.fileName;
			int pageIndex = pending.getPageIndex();
			// Marking the page as loaded keeps later prefetch scans from queuing it again.
			loaded_pages.put(pageIndex, true);
			CacheStore.write(pageData, cacheKey, cacheId);
			// The in-flight page is put at the head of pendingLoad, so it is removed only when it
			// matches.
			if (((Integer) pendingLoad.get(0)).intValue() == pageIndex) {
				pendingLoad.remove(0);
			}
			requesting_pages.remove(0);
			// Only the current page and its direct neighbours are sent for display; others stay
			// cached for getPageData.
			if (pageIndex >= currentPage - 1 && pageIndex <= currentPage + 1) {
				Message msg = new Message();
				msg.what = messageWhat;
				msg.arg1 = pageIndex;
				msg.obj = pageData;
				phandler.sendMessage(msg);
			}
			// Chains the next fetch, so the queue drains one page at a time.
			loadNextPending();
		}
	}

	/**
	 * 当前页面加载完成回调
	 */
	public void onCurrentPageLoaded(byte[] pageData, int pageIndex) {
		// The loaded page becomes current before caching, posting and rebuilding the prefetch
		// queue around it.
		currentPage = pageIndex;
		FileEntry entry = (FileEntry) getConfigList().get(pageIndex + 1);
		loaded_pages.put(pageIndex, true);
		CacheStore.write(pageData, cacheKey, entry.fileName);
		if (pageIndex >= currentPage - 1 && pageIndex <= currentPage + 1) {
			Message msg = new Message();
			msg.what = messageWhat;
			msg.arg1 = pageIndex;
			msg.obj = pageData;
			phandler.sendMessage(msg);
		}
		startPrefetch(currentPage);
	}

	/**
	 * 获取最大页数
	 */
	public int getMaxPage() {
		return newsPlayer.getMaxPage();
	}

	/**
	 * 设置消息标识
	 */
	public void setMessageWhat(int what) {
		messageWhat = what;
	}

	/**
	 * 获取配置列表
	 */
	public Vector getConfigList() {
		return newsPlayer.getP2fConfigList();
	}

	/**
	 * 跳转到指定页面
	 */
	public void goToPage(int pageIndex) {
		// Clamped to the range 0 through getMaxPage() - 1.
		int targetPage = Math.max(0, Math.min(pageIndex, getMaxPage() - 1));
		currentPage = targetPage;
		pager.setCurrentItem(currentPage, false);
		// Sends the same page-change message as onPageSelected, so the text, zoom reset and
		// prefetch are updated.
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = currentPage;
		phandler.sendMessage(msg);
	}

	/**
	 * 切换控制面板显示状态
	 */
	public void toggleControls() {
		if (!controlsVisible) {
			controlLayout.setVisibility(View.VISIBLE);
			controlsVisible = true;
		} else {
			controlLayout.setVisibility(View.GONE);
			controlsVisible = false;
		}
		if (listener != null) {
			// The listener is told about every toggle, whether the controls are shown or hidden.
			listener.onSingleTapClick();
		}
	}

	/**
	 * 获取页面数据
	 */
	public byte[] getPageData(int pageIndex) {
		Vector configList = getConfigList();
		// Config entry 0 is not a page, so a list of 11 entries covers pages 0 to 9.
		if (configList != null && configList.size() > 0
				&& pageIndex < configList.size() - 1) {
			FileEntry entry = (FileEntry) configList.get(pageIndex + 1);
			return readCachedPage(entry, pageIndex);
		}
		return null;
	}

	/**
	 * 重置播放器状态
	 */
	public void reset() {
		// Unlike clearPendingRequests, this also clears CacheStore.
		clearQueues();
	}

	/**
	 * 跳转到下一页
	 */
	public void nextPage() {
		int nextPageIndex = Math.min(currentPage + 1, getMaxPage());
		pager.setCurrentItem(nextPageIndex);
	}

	/**
	 * 跳转到上一页
	 */
	public void previousPage() {
		int prevPageIndex = Math.max(0, currentPage - 1);
		pager.setCurrentItem(prevPageIndex);
	}

	/**
	 * 获取当前页码
	 */
	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * 获取当前页面数据
	 */
	public byte[] getCurrentPageData() {
		return getPageData(currentPage);
	}

	/**
	 * 清空所有队列
	 */
	public void clearQueues() {
		if (requesting_pages != null) {
			requesting_pages.removeAllElements();
		}
		if (pendingLoad != null) {
			pendingLoad.removeAllElements();
		}
		// The whole store is cleared.
		CacheStore.clear();
	}

	/**
	 * 清空待处理请求
	 */
	public void clearPendingRequests() {
		if (requesting_pages.size() > 0) {
			requesting_pages.removeAllElements();
		}
		if (pendingLoad.size() > 0) {
			pendingLoad.removeAllElements();
		}
	}

	/**
	 * 页面滚动状态变化回调
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		// 第一页向左翻动时触发
		if (currentPage == 0) {
			// At the first page, settling means the pager is really moving to another page.
			if (state == ViewPager.SCROLL_STATE_SETTLING) {
				gestureDetected = true;
			} else if (state == ViewPager.SCROLL_STATE_IDLE) {
				// Reaching idle without settling means a drag at the edge that changed nothing.
				// That is reported as state 4 at the first page and 3 at the last.
				if (!gestureDetected) {
					listener.notifyState(4);
				} else {
					gestureDetected = false;
				}
			}
		}
		// 最后一页向右翻动时触发
		else if (currentPage == getMaxPage() - 1) {
			if (state == ViewPager.SCROLL_STATE_SETTLING) {
				gestureDetected = true;
			} else if (state == ViewPager.SCROLL_STATE_IDLE) {
				if (!gestureDetected) {
					listener.notifyState(3);
				} else {
					gestureDetected = false;
				}
			}
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The earlier page is remembered so the handler can reset its zoom.
		previousPage = currentPage;
		currentPage = position;
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = currentPage;
		phandler.sendMessage(msg);
	}

}
