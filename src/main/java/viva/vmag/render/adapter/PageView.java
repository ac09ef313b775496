package viva.vmag.render.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.Window;
import android.webkit.WebView;

import viva.vmag.enter.Vmag2;
import viva.vmag.parser.Container.VMag;

/**
 * WebView for one magazine page that owns at most one LoadArticleTask at a time. Starting a new
 * load cancels the previous task, and each task checks this view against the adapter's list before
 * loading. The constructor records screen metrics in static fields shared by every instance.
 */
public class PageView extends WebView {
	private LoadArticleTask mTask = null;
	VMag mVmag;
	Vmag2 mVmag2;
	public static final int LOAD_UNKOWN = 4097;
	public static final int LOAD_UNLOAD = 4098;
	public static final int LOAD_LOADING = 4099;
	public static final int LOAD_LOADED = 4100;
	public static final int LOAD_JUMPING = 4101;

	/**
	 * Static, so each new PageView overwrites both values.
	 */
	public static int width = 0;
	public static int height = 0;
	/**
	 * 网页当前垂直方向的位置
	 */
	public int curPostion = 0;
	/**
	 * 是否需要重新加载
	 */
	public boolean bNeedReload = false;
	/**
	 * WebView对应的ArticleId
	 */
	public String pageId = "";

	public WebViewAdapter.WebChromeClientHandler webChromeClientHandler = null;

	/**
	 * 
	 * 构造函数。
	 * 
	 * @param context
	 * @param mag
	 * @param viv
	 */
	public PageView(Context context, VMag mag, Vmag2 viv) {
		super(context);
		this.mVmag = mag;
		this.mVmag2 = viv;
		this.setHorizontalScrollBarEnabled(false);
		Activity a = (Activity) context;
		width = a.getWindowManager().getDefaultDisplay().getWidth();
		// Display height minus the top of the content view; for a 1280 display with content top
		// 50, this gives 1230.
		height = a.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
		height = a.getWindowManager().getDefaultDisplay().getHeight() - height;
	}

	@SuppressWarnings("unchecked")
	/**
	 * 
	 * 开启异步解析文章任务。
	 * 
	 * @param articleId
	 *            文章ID
	 */
	public void StartLoadArticleTask(String articleId) {
		// Cancelling makes onCancelled clear the old task's bContinue, so a stale page cannot load
		// over the new one.
		if (null != mTask) {
			try {
				mTask.cancel(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mTask = new LoadArticleTask(articleId, this, mVmag, mVmag2);
		try {
			mTask.execute();
		} catch (Exception e) {
			e.printStackTrace();
			// A start failure is reported as parse message 1, the same code the task uses.
			Vmag2.mObserver.vmagParseMessage(1);
		}
	}

	public void cancelLoadTask() {
		if (null != mTask)
			mTask.cancel(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While the view is offset from its parent's left edge, touches are left unconsumed.
		if ((this.getLeft() != 0))
			return false;
		else
			return super.onTouchEvent(ev);
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

}
