/*
 * Feeds a Gallery of magazine pages from a fixed pool of three PageView web views, and every
 * position reuses the slot at position % 3. Each slot has three pieces of state: a load status,
 * the adapter position it last showed, and a two-second blank-page check. The status is 4097 after
 * a reset, 4098 when no load was started, 4099 while loading and 4100 once finished. getView
 * either returns a slot that already holds the requested page or wipes it and starts a new load,
 * from a local file when one exists or through the view's article task. The web client sets 4100
 * when a page finishes and tells Vmag2 and the observer, and the chrome client closes a
 * full-screen custom view on back.
 */
package viva.vmag.render.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;

import com.huawei.ireader.utils.DataObserver;
import com.solnorix.mag.Vmag;

import java.io.File;
import java.util.ArrayList;

import viva.vmag.enter.Vmag2;
import viva.vmag.parser.Container.VMag;
import viva.vmag.render.jsInterface.JavascriptInterface;

public class WebViewAdapter extends BaseAdapter {


    private static final String TAG = WebViewAdapter.class.getName();
    /**
     * context
     */
    protected Context mContext;
    protected DataObserver mObserver = null;
    /**
     * id list 页面索引列表
     */
    protected ArrayList<String> mPagesIdList;

    /**
     * web view pool 页面控件池
     */
    public PageView[] webViews;
    /**
     * Load status per pool slot, indexed by position % 3; init fills every slot with 4097.
     */
    private int[] viewStauts;//下载页面标识。
    //当前设置页面位置
    private int[] viewPositon;
    VMag mVmag;
    Vmag2 mVmag2;
    int viewScrollX = 0;
    int viewScrollY = 0;
    protected final Handler handler = new Handler();
    /**
     * One blank-page check per slot; StartTimer schedules it and StopTimer cancels it.
     */
    private Runnable[] runnables;//查询网页加载是否出错的标识。

    public WebViewAdapter(Context context, VMag vmag, Vmag2 v2, ArrayList<String> list,
                          JavascriptInterface jsInterface, DataObserver observer) {
        mContext = context;
        mPagesIdList = list;
        mVmag = vmag;
        mVmag2 = v2;
        mObserver = observer;
        // Runs last because init reads mContext, mVmag and mVmag2 when it builds the pool.
        init(jsInterface);
    }

    protected final Handler timerHandler = new Handler();

    /**
     * 初始化web view 控件池
     */
    private void init(JavascriptInterface jsInterface) {
        // The pool size of three must match the % 3 used by every accessor below.
        webViews = new PageView[3];

        for (int i = 0; i < webViews.length; i++) {

            webViews[i] = new PageView(mContext, mVmag, mVmag2);

            webViews[i].getSettings().setJavaScriptEnabled(true);
            //允许执行JavaScript

            webViews[i].setLayoutParams(new Gallery.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));

            webViews[i].setWebViewClient(new WebViewClientHandler()); //添加web client
            WebChromeClientHandler webChromehandler = new WebChromeClientHandler();
            webChromehandler.mWebView = webViews[i];
            webViews[i].webChromeClientHandler = webChromehandler;
            webViews[i].setWebChromeClient(webChromehandler); //添加web 出错处理的client
            // Exposes mVmag2 to page scripts under the name Android.
            webViews[i].addJavascriptInterface(mVmag2, "Android");

            // Network images stay blocked until onPageFinished lifts the block.
            webViews[i].getSettings().setBlockNetworkImage(true); // 加载前，将图片隐藏
            webViews[i].getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); //提高渲染的优先级

            webViews[i].setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the WebView's own long-press
                    // handling never runs.
                    return true;
                }
            });
            webViews[i].setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        }

        viewStauts = new int[3];
        for (int i = 0; i < viewStauts.length; i++)
            viewStauts[i] = 4097;
        viewPositon = new int[3];
        for (int i = 0; i < viewPositon.length; i++)
            viewPositon[i] = -2;
        runnables = new Runnable[3];

        for (int i = 0; i < runnables.length; i++) {
            final int pos = i;
            // Each runnable captures its slot index, so a check on position 5 always inspects
            // webViews[2].
            runnables[pos] = new Runnable() {

                @Override
                public void run() {
                    Picture pic = webViews[pos].capturePicture();
                    // A zero width or height after two seconds counts as a blank page, and the
                    // whole gallery is asked to refresh.
                    if (pic.getWidth() == 0 || pic.getHeight() == 0) {
                        mVmag2.refreshGallery();
                    }
                }
            };
        }
    }

    //创建一个新的页面控件
    private PageView newWebView(int position) {
        PageView newone;
        // Replaces the pooled view for that slot; the setup repeats init's but sets no Gallery
        // layout params.
        webViews[position % 3] = newone = new PageView(mContext, mVmag, mVmag2);

        newone.getSettings().setJavaScriptEnabled(true); //允许执行JavaScript
        newone.setWebViewClient(new WebViewClientHandler()); //添加web client
        WebChromeClientHandler webChromehandler = new WebChromeClientHandler();
        webChromehandler.mWebView = newone;
        newone.webChromeClientHandler = webChromehandler;
        newone.setWebChromeClient(webChromehandler); //添加web 出错处理的client
        newone.addJavascriptInterface(mVmag2, "Android");
        newone.getSettings().setBlockNetworkImage(true); // 加载前，将图片隐藏
        newone.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); //提高渲染的优先级
        newone.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        newone.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        return newone;
    }

    @Override
    public int getCount() {
        return mPagesIdList.size();
    }

    @Override
    public Object getItem(int postion) {
        // Several positions share one view, e.g. positions 1, 4 and 7 all return webViews[1].
        return webViews[postion % 3];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setLoadStatus(int postion, int status) {
        // The status belongs to the slot, not the position: setting position 4 also overwrites
        // what position 1 reads.
        viewStauts[postion % 3] = status;
    }

    public int getLoadStatus(int postion) {
        return viewStauts[postion % 3];
    }

    /**
     * 标识当前需要加载的页面位置
     *
     * @param position
     */
    public void setViewPosition(int position) {
        // Records which position now owns the slot, so getViewPosition(1) returns 4 after
        // setViewPosition(4).
        viewPositon[position % 3] = position;
    }

    /**
     * 获得页面的位置，负数代表未加载或差移除页面
     *
     * @param position
     * @return
     */
    public int getViewPosition(int position) {
        return viewPositon[position % 3];
    }

    public class WebViewClientHandler extends WebViewClient {

        /**
         * Last URL that triggered a reload; a second error on the same URL is not retried.
         */
        private String mRetriedUrl = null;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Local file links load in the same view; any other URL goes to an external
            // ACTION_VIEW activity.
            if (url != null && url.startsWith("file://")) {
                view.loadUrl(url);
                return true;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an Activity; if no
                // app handles the URL, the exception is ignored and nothing opens.
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            PageView pageView = (PageView) view;
            if (null != pageView) {

                // Skips pages already finished (4100) and slots whose load was never started
                // (4098), so pageFinished(true) fires once per load.
                if (getLoadStatus(pageView.curPostion) != 4100
                        && getLoadStatus(pageView.curPostion) != 4098) {
                    if (mObserver != null)
                        if (mVmag2 != null)
                            if (!mVmag2.isLoaded()) {
                                mVmag2.setLoaded(true);
                                mObserver.isloaded(true);
                            }
                    setLoadStatus(pageView.curPostion, 4100);  //改变状态
                    if (mVmag2 != null)
                        mVmag2.pageFinished(pageView, true);    //标识webvie，一遍滚动往后加载视图。
                }
                // Lifted on every finish, including the skipped cases, so images show once the
                // page is done.
                view.getSettings().setBlockNetworkImage(false); // 加载完成后，将图片显示出来
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            PageView pageView = (PageView) view;
            // Starts the two-second blank check for the slot showing this page.
            StartTimer(pageView.curPostion);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            PageView pageView = (PageView) view;
            // A null failing URL always passes this test, while a repeat of the last retried URL
            // does not. The result is one reload per distinct URL.
            if (null != pageView && (failingUrl == null || !failingUrl.equals(mRetriedUrl))) {
                mRetriedUrl = failingUrl;
                pageView.reload();
            }
        }


    }

    public class WebChromeClientHandler extends WebChromeClient {

        public PageView mWebView = null;
        private View mCustomView = null;
        private CustomViewCallback mCustomViewCallback = null;
        private Button mCustomViewBackground = null;

        /**
         * Returns true only when a custom view was open and has now been hidden, so the caller can
         * consume the back key.
         */
        public boolean HandleKeyBackEvent() {
            if (mCustomView != null) {
                onHideCustomView();
                return true;
            }
            return false;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {


        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onHideCustomView() {
            if (mCustomView == null)
                return;

            if (mCustomViewBackground != null) {
                // The custom view and its background button were attached to the activity's
                // content frame, reached through the web view's root view.
                FrameLayout decorView = (FrameLayout) ((ViewGroup) mWebView.getParent()).getRootView().findViewById(android.R.id.content);
                decorView.removeView(mCustomView);
                decorView.removeView(mCustomViewBackground);
                mCustomViewBackground = null;
            }

            mCustomView.setVisibility(View.GONE);
            mCustomView = null;
            // The WebView must be told the custom view is gone before the page view is shown
            // again.
            mCustomViewCallback.onCustomViewHidden();
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载文章视图
     *
     * @param curPostion
     * @return
     */
    public View getView(int curPostion, View convertView, ViewGroup parent) {
        // webview的位置在adapter上的position只有3个 0 1 2
        // ，这样控制器可以相对循环的加载正确的内容，控制器控制的是一个view的pool， 控制器在动画结束或者页面结束滑动的时候
        // 通知adapter正确的view位置和正确的position
        final PageView tempView = webViews[curPostion % 3];
        String pageId = mPagesIdList.get(curPostion);
        if (tempView != null) {
            // Same page still loading (4099): the slot is returned untouched so the load in
            // progress is not restarted.
            if (pageId.equals(tempView.getPageId()) && getLoadStatus(curPostion) == 4099) { //如果页面id和状态一直，直接返回
                return tempView;
            }

            // Same page already finished: pageFinished is called with false instead of reloading.
            if (pageId.equals(tempView.getPageId()) && getLoadStatus(curPostion) == 4100) {
                if (mVmag2 != null) {
                    if (mVmag2.mVag != null) {
                        if (mVmag2 != null)
                            mVmag2.pageFinished(tempView, false); //标识webvie，一遍滚动往后加载视图。
                    }
                }
                return tempView;
            }
            //当页面不一致，或者状态未完成时清空页面视图缓存。
            tempView.cancelLoadTask();
            StopTimer(curPostion);
            tempView.clearView();
            tempView.clearCache(true);
        }
        tempView.curPostion = curPostion;
        setLoadStatus(curPostion, 4097);  //改变状态
        setViewPosition(curPostion);
        tempView.setPageId(pageId);
        // Vmag.VMAG_PATH is joined to the page id as is, with no separator added.
        File f = new File(Vmag.VMAG_PATH + pageId);
        if (f.exists()) {
            setLoadStatus(curPostion, 4099);  //改变状态
            final StringBuffer url = new StringBuffer("file://" + Vmag.VMAG_PATH
                    + pageId + "?");
            url.append("fontsize=" + Vmag.textViewTextSize); //文章字体的大小
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    tempView.loadUrl(url.toString());
                    return;
                }
            };
            // The 200 ms delay defers loadUrl until after getView has returned the view.
            handler.postDelayed(runnable, 200);
            return tempView;
        } else {
            // When online, content is not ordered and this is not the jump target, no load starts
            // and the slot stays at 4098.
            if ((mVmag2 != null && mVmag2.getIsOnline()) && Vmag.isContentOrdered == 0 && curPostion != mVmag2.jumpPageNum) {
                setLoadStatus(curPostion, 4098);  //改变状态
            } else {
                setLoadStatus(curPostion, 4099);  //改变状态
                tempView.StartLoadArticleTask(pageId);
            }
        }
        return tempView;

    }

    /**
     * Starts the article task for a position whatever its status, which can start a page that
     * getView left at 4098.
     */
    public void LoadView(int position) {
        PageView tempView = webViews[position % 3];
        String pageId = mPagesIdList.get(position);
        setLoadStatus(position, 4099);  //改变状态
        tempView.setPageId(pageId);
        tempView.StartLoadArticleTask(pageId);

    }

    public void StartTimer(int position) {
        // Scheduled from onPageStarted; fires after 2000 ms unless StopTimer removes it first.
        handler.postDelayed(runnables[position % 3], 2000);
    }

    public void StopTimer(int position) {
        // removeCallbacks drops every pending instance of this slot's runnable.
        handler.removeCallbacks(runnables[position % 3]);
    }

    public void cancelAllTask() {
        for (int i = 0; i < webViews.length; i++) {
            PageView tempView = webViews[i];
            if (tempView != null)
                tempView.cancelLoadTask();
        }
    }

    public void cancelViewTask(int postion) {
        // Rejects negative positions and positions above the list size; the rest map to a slot by
        // % 3.
        if (postion < 0 || postion > mPagesIdList.size())
            return;

        PageView tempView = webViews[postion % 3];
        if (tempView != null)
            tempView.cancelLoadTask();
    }

    public boolean HandleKeyBackEvent(int postion) {
        PageView pageView = webViews[postion % 3];
        // Delegates to the chrome client of the slot at this position; a slot without one reports
        // the key as not handled.
        if (pageView.webChromeClientHandler != null)
            return pageView.webChromeClientHandler.HandleKeyBackEvent();
        return false;
    }
}
