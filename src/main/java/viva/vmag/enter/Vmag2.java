/*
 * A swipeable magazine reader view that shows web-rendered pages in a gallery and turns pages in
 * response to flings, drags, key codes, pull gestures and JavaScript callbacks. The Init task
 * parses the magazine in the background, reads the page ids from meta.xml, and then builds a
 * WebViewAdapter on the UI thread and selects the start page. Before a turn, getCanMoveNextItem
 * asks the adapter for the neighbour's load status; if that page is not ready, it starts loading
 * and records the direction in targetViewPos, and pageFinished performs the turn once that page
 * reports done. View changes from other threads go through Handler messages so they run on the
 * main thread. The static article and image lists are rebuilt on every Init after cleanData drops
 * the old ones, and getArticleImagePathList reads them.
 */
package viva.vmag.enter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.huawei.ireader.utils.DataObserver;
import com.solnorix.mag.Vmag;
import com.solnorix.mag.VmagGallery;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import viva.vmag.parser.ByteArrayReader;
import viva.vmag.parser.Container.Share;
import viva.vmag.parser.Container.VMag;
import viva.vmag.parser.DataObserverReader;
import viva.vmag.render.adapter.PageView;
import viva.vmag.render.adapter.PullToRefreshBase;
import viva.vmag.render.adapter.WebViewAdapter;
import viva.vmag.render.jsInterface.JavascriptInterface;

public class Vmag2 extends VmagGallery implements JavascriptInterface{
	/**
	 * 动态增加模版时，这里需要注意模版名称和位置
	 */
	private String[] fileNames = {"/js/swipe.js","/js/viva_X1_action.js"};
	
	/**
	 * Index into mPagesIdList of the selected page; isCatalog, getCurPageNum and actionPopPictures
	 * all read it.
	 */
	private int mCurPostion = 0;
	/**
	 * The page whose load is awaited; pageFinished ignores completion from any PageView at another
	 * position.
	 */
	private int mNextSelectionIndex = 0;
	/**
	 * Article number to open at; getPageNumByArticleNum turns it into a page index.
	 */
	private int mInitArticleNum = 0;
	/**
	 * Last size applied by setTextView; a repeat of the same size sends no script.
	 */
	private int mFontSize = 0;
	/**
	 * Number of leading consecutive catalog pages, counted in updateNavBar only while it is zero
	 * and reused after that.
	 */
	private int catalogCount = 0;

	// 显示图片数据
	public ArrayList<String> mPagesIdList;
	/**
	 * Distinct article ids in first-seen order, which can include "catalog"; its indexes line up
	 * with mImageList.
	 */
	public static ArrayList<String> mArticleIdList;
	/**
	 * One list per entry of mArticleIdList at the same index; getMetaContent appends each list
	 * empty.
	 */
	public static ArrayList<ArrayList<String>> mImageList;
	

	/**
	 * Holds the catalog page dots and sits at the bottom of a RelativeLayout parent.
	 */
	private LinearLayout mNavBarLayout = null;//条
	/**
	 * Action queued for pageFinished: 1 or -1 turns toward a page that is still loading, 998 hides
	 * the loading text, 999 jumps to jumpPageNum, and 0 means nothing is queued.
	 */
	private int targetViewPos = 0;
	/**
	 * -999 means no jump is pending.
	 */
	public int jumpPageNum = -999;
	/**
	 * Set when a forward drag hits the last non-catalog page; the next ACTION_UP consumes it and
	 * reports the end of the magazine.
	 */
	private boolean mPageEnd = false;	
	private boolean isLoaded = false;
	/**
	 * While true, drags are refused and getCanMoveNextItem does nothing; pageFinished clears it.
	 */
	private boolean isLoading = false;
	/**
	 * False for 500 ms after each selection so flings and drags are ignored while the new page
	 * settles.
	 */
	private boolean bMoveable = true;
	/**
	 * Page that GobackPrevPage returns to; it is recorded before each jump or turn.
	 */
	private int loadedPageNum = 0; 
	/**
	 * 0 after a down, 2 once a horizontal drag has been claimed, and 1 after an up;
	 * getCanMoveNextItem is a no-op while it is 2.
	 */
	private int mTouchEvent = 1;
	
	public Vmag mVag = null;
	private int mOldScrollY = -1;
	private final Handler mHandlerRun = new Handler();
    /**
     * Reposts itself every 200 ms while the selected view's vertical scroll still differs from the
     * last sample.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if(Math.abs(getSelectedView().getScrollY() - mOldScrollY) > 0) {
                mHandlerRun.postDelayed(mRunnable, 200);
            } else {
                try {Thread.sleep(100);} catch (InterruptedException e) { e.printStackTrace(); }
            }
            mOldScrollY = getSelectedView().getScrollY();
        }
    };
	
	private PopDialog dialog = null;
	/**
	 * Target position used by MESSAGE_TURNPAGE.
	 */
	private int turnPage = 0;
	public static final int ACTION_NONE = 0x1000;
	public static final int ACTION_LEFT_CLICKED = 0x1001;
	public static final int ACTION_MIDDLE_CLICKED = 0x1002;
	public static final int ACTION_RIGHT_CLICKED = 0x1003;

	private VMag vmag;
	public WebViewAdapter adapter;
	public static int screenWidth;
	public static int scrrenHeight;
	public static Context context;
	public static DataObserver mObserver;
	private static final int MESSAGE_FOWARD_PAGE = 0x100;
	private static final int MESSAGE_POP_PICTURE = 0x101;
	private static final int MESSAGE_ISLOADING = 0x102;
	private static final int MESSAGE_TURNPAGE = 0x103;
	private static final int MESSAGE_POP_PANEL = 0x104;
	private static final int MESSAGE_INVALIDATE = 0x105;
	private static final int MESSAGE_DIS_PICTURE = 0x106;
	/**
	 * The system touch slop plus 30 px; a move must pass it before it counts as a drag.
	 */
	private final int slop;

	private float initialX;
	private float initialY;

	/**
	 * Handles turnPage messages: arg1 is the target page and arg2 the PullToRefreshBase direction.
	 * A press either scrolls the current page by one view height or, at the top or bottom edge,
	 * moves to the neighbouring page.
	 */
	private final Handler clickHander = new Handler() {
		public void handleMessage(Message msg) {
			int index = getCurPostion();
			// Views are picked by position modulo 3, so position 7 uses webViews[1].
			PageView zoomControls = adapter.webViews[index % 3];// 注意更改
			
			if (msg.arg2 == PullToRefreshBase.PRE_PAGE) {
				if (zoomControls.getScrollY() == 0) {
					// A positive argument asks getCanMoveNextItem about the previous page.
					if (index > 0 && getCanMoveNextItem(1.0F)) { 
						setSelection(msg.arg1);
					}
				} else if (zoomControls.getScrollY() < zoomControls.getHeight()) {
					zoomControls.scrollTo(zoomControls.getScrollX(), 0);
				} else {
					zoomControls.scrollTo(zoomControls.getScrollX(), zoomControls.getScrollY() - zoomControls.getHeight());
				}
				
			} else if (msg.arg2 == PullToRefreshBase.NEXT_PAGE) {
				// Bottom test against the scaled content height. For example, content 1000 at
				// scale 2 gives 2000; with height 800 and scrollY 1200, the sum is 1200 + 800 -
				// 2000 = 0, so the view is at the bottom.
				if (zoomControls.getScrollY() + zoomControls.getHeight()
						- (int)(zoomControls.getContentHeight() * zoomControls.getScale())  >= 0) {
					if (index < getPageCnt() - 1) {
						if (getCanMoveNextItem(-1.0F)) {
							setSelection(msg.arg1);
						}
					} else if (index >= getPageCnt() - 1) {
						if(mObserver!=null){
							mObserver.EndOfMag(true);
							dismissPic();
						}
					}
				} else {
					// With 2000 of scaled content and height 800: at scrollY 300, 1700 is at least
					// 1600, so it scrolls to 1100; at scrollY 500, 1500 is less than 1600, so it
					// clamps to 2000 - 800 = 1200.
					if (zoomControls.getContentHeight() * zoomControls.getScale() - zoomControls.getScrollY() >= zoomControls.getHeight() * 2) {
						zoomControls.scrollTo(zoomControls.getScrollX(), zoomControls.getScrollY() + zoomControls.getHeight());
					} else {
						zoomControls.scrollTo(zoomControls.getScrollX(), (int) (zoomControls.getContentHeight() * zoomControls.getScale()) - zoomControls.getHeight());
					}
				}
			}
		}

	};
	private final Handler javascriptHandler = new Handler();
	/**
	 * Main-thread dispatcher; JavaScript callbacks, jumps and pending turns reach the gallery only
	 * through these messages.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Reinstalls the adapter and selects arg1; targetViewPos 998 makes the next
			// pageFinished for that page hide the loading text.
			case MESSAGE_FOWARD_PAGE: {
				if (mVag != null) {
					mVag.showLoadingText();
					Vmag.data.isloading(false);
				}
				dismissPic();
				setAdapter(adapter);
				targetViewPos = 998;
				jumpPageNum = msg.arg1;
				mNextSelectionIndex = msg.arg1;
				setSelection(msg.arg1);
				break;
			}
			case MESSAGE_POP_PANEL: {
				mObserver.onTouchEvent_Vmag(true);
				break;
			}
			case MESSAGE_POP_PICTURE: {
				dialog = new PopDialog(getContext(), (String) msg.obj);
				dialog.show();
				break;
			}
			case MESSAGE_ISLOADING: {
				// arg1 nonzero means loading has started.
				mObserver.isloading(msg.arg1!=0);
				isLoading = (msg.arg1!=0);
				break;
			}
			// arg1 is a delay in milliseconds, and 0 redraws at once.
			case MESSAGE_INVALIDATE: {
				if (msg.arg1 == 0) {
					invalidate();
				} else {
					postInvalidateDelayed(msg.arg1);
				}
				break;
			}
			// arg1 holds the key code that pageFinished set; both branches select turnPage.
			case MESSAGE_TURNPAGE: {
				if (msg.arg1 == KeyEvent.KEYCODE_DPAD_LEFT) {
					// 上一页
					setAdapter(adapter);
					setSelection(turnPage);
				} else if (msg.arg1 == KeyEvent.KEYCODE_DPAD_RIGHT) {
					// 下一页
					setAdapter(adapter);
					setSelection(turnPage);
				}
				break;
			}
			case MESSAGE_DIS_PICTURE: {
				if (dialog != null) {
					dialog.dismiss(); // 关闭大图
				}
				break;
			}
			default:
				break;
			}
		}
	};


	public Vmag2(Activity context, DataObserver observer, int initArticleNum,
			boolean isOnline, Vmag vag) {
		super(context);
		// These fields are static, so each new instance replaces the context and observer shared
		// by every instance.
		this.context = context;
		this.mObserver = observer;
		this.isOnline = isOnline;
		this.mInitArticleNum = initArticleNum;
		this.mVag = vag;

		setFadingEdgeLength(0);
		setSpacing(-1);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		// This threshold is shared by onTouchEvent and onInterceptTouchEvent.
		slop = ViewConfiguration.get(context).getScaledTouchSlop() + 30;

		mNavBarLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams navParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		navParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mNavBarLayout.setLayoutParams(navParams);
		mNavBarLayout.setOrientation(LinearLayout.HORIZONTAL);
		mNavBarLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

		// 获取实际像素
		DisplayMetrics metric = new DisplayMetrics();
		// Needs the Activity for its window manager; the size is published through the static
		// screen fields.
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		screenWidth = width;
		scrrenHeight = height;
		/**
		 * 模版的获取方式，动态增加模版需要修改
		 */
		getResource(fileNames,Vmag.VMAG_PATH);

		// 完成解析和适配器相关初始化工作
		new Init(context).execute();
		
		// On each selection: locks moves for 500 ms, loads the page if its status is 4098 or 4097
		// (showing the loading text and queueing 998 so pageFinished hides it), otherwise scrolls
		// the page back to the top, records the position, switches to full screen on catalog pages
		// and redraws the dots.
		setOnItemSelectedListener(new OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						bMoveable = false;
						mOldScrollY = 0;
						PageView webView = (PageView) view;
						handler.postDelayed(new Runnable(){
							@Override
							public void run() {
								bMoveable = true;
							}}, 500);
						
						int state = adapter.getLoadStatus(position);
						if(4098 == state || 4097 == state){
							if(mVag != null) {
								mVag.showLoadingText();
								Vmag.data.isloading(false);
							}
							
							targetViewPos = 998;
							mNextSelectionIndex = position;
							adapter.LoadView(position);
						}else if(webView != null){
							webView.scrollTo(webView.getScrollX(), 0);
						}
						mCurPostion = position;
						if(isCatalog()){
							if(!mVag.isFullScreen()){
								mVag.changeFullScreen(true);
							}
						}else{
							if(mVag.isFullScreen()){
							}
						}
						mObserver.isJump(true);
						updateNavBar(position);
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	/**
	 * 手指是否从左向右滑动
	 */
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		if (e2.getX() > e1.getX()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		if(bMoveable){
			int keyCode = 0;
			if(isScrollingLeft(e1,e2)){
				keyCode = KeyEvent.KEYCODE_DPAD_LEFT;  	//上一页
			}else{
				keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;  //下一页
			}
			onKeyDown(keyCode, null);
		}
		return false;
	}

	private void showToast(String str) {
		Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float deltaX = Math.abs(event.getX() - initialX);
			float deltaY = Math.abs(event.getY() - initialY);
			if (deltaY > deltaX && deltaY > slop) {
			} else if (deltaX > slop && (isLoading || !bMoveable)) {
				return false;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		
		if(mVag!=null){
			if(mVag.getloadingLayoutVisibility() == View.VISIBLE) return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			mTouchEvent = 0;
			// Feeds the down to the gallery's own handler so it knows the start point, even though
			// the child page keeps the gesture.
			super.onTouchEvent(event);
			initialX = event.getX();
			initialY = event.getY();
			mObserver.onFling_Vmag(true);
			return false;
		}

		case MotionEvent.ACTION_MOVE: {
			float deltaX = Math.abs(event.getX() - initialX);
			float deltaY = Math.abs(event.getY() - initialY);
			if (deltaY > deltaX && deltaY > slop) {
				return false;
			}
			// Vertical-to-horizontal ratio; for dx 100 and dy 20 it is 0.2, which counts as
			// horizontal. With no movement at all, 0/0 is NaN, the test fails and false is
			// returned.
			float rate = Math.abs(deltaY / deltaX);
			Log.e("Vmag1", "L-R========" + rate);
			
			if(rate<0.3){
				if (deltaX > slop && bMoveable && !isLoading && mVag.getloadingLayoutVisibility()!=VISIBLE) {
					// A negative distance (finger moved left) means the next page.
					boolean bResult = getCanMoveNextItem(event.getX()
							- initialX);
					// Set after the call so the check inside still sees the old value; later moves
					// in the same gesture get false.
					mTouchEvent = 2;
					return bResult;
				}
			}
			return false;
		}

		case MotionEvent.ACTION_CANCEL:
			break;

		case MotionEvent.ACTION_UP: {
			mTouchEvent = 1;
			if (mPageEnd) {
				mPageEnd = false;
				if(mObserver!=null){
					mObserver.EndOfMag(true);
					if(dialog!=null){
						dialog.dismiss();
					}
				}
			}
			return false;
		}
		default:
			break;
		}

		return false;
	}

	/**
	 * movePosition below zero targets the next page, otherwise the previous one. Returns true only
	 * when the neighbour's status is 4100. Any other status queues the direction in targetViewPos,
	 * marks loading and waits for pageFinished. At the last page it sets mPageEnd unless on the
	 * catalog, and at the first page a backward move is refused.
	 */
	public boolean getCanMoveNextItem(float movePosition) {
		if(mTouchEvent!=2 && !isLoading){
			dismissPic();
			int canMoveOffet;
			if (0F > movePosition) {
				canMoveOffet = 1;
			} else {
				canMoveOffet = -1;
			}

			int viewPos = getSelectedItemPosition();
			// Clears any queued 998 or 999 action.
			targetViewPos = 0;
			
			if (getCount() - 1 <= viewPos && 0F > movePosition) {
				// 到最后一页
				if(!isCatalog()){
					mPageEnd = true;
				}
				return false;
			}
			 
			if ((viewPos <= 0 && 0F < movePosition)) {
					// 到第一页
				return false;
			}
			int loadState = adapter.getLoadStatus(viewPos + canMoveOffet);
			if (4100 != loadState) {
				targetViewPos = canMoveOffet;
				if (adapter != null) {
					Message msg = new Message();
					msg.arg1 = 1;
					msg.what = MESSAGE_ISLOADING;
					handler.sendMessage(msg);
					mNextSelectionIndex = viewPos + canMoveOffet;
					// Cancels the task for the page on the opposite side of the current one.
					adapter.cancelViewTask(viewPos - canMoveOffet);
					// Only status 4098 starts an explicit load here.
					if (4098 == loadState) {
						adapter.LoadView(viewPos + canMoveOffet);
					}
				}
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Carries out the queued targetViewPos action when the awaited page reports done. Turns are
	 * sent 300 ms later with turnPage set to the current position plus or minus one. The loading
	 * state is cleared in every case, through the main thread.
	 */
	public void pageFinished(PageView webView, boolean isLoadLoc) {
		if (webView.curPostion != mNextSelectionIndex) {
			return;
		}
		if (1 == targetViewPos) {
			targetViewPos = 0;
			Message msg = new Message();
			msg.arg1 = KeyEvent.KEYCODE_DPAD_RIGHT;
			msg.what = MESSAGE_TURNPAGE;
			turnPage = getCurPostion() + 1;
			loadedPageNum = getCurPostion();
			handler.sendMessageDelayed(msg, 300);
		} else if(-1 ==  targetViewPos) {
			targetViewPos = 0;
			Message msg = new Message();
			msg.arg1 = KeyEvent.KEYCODE_DPAD_LEFT;
			msg.what = MESSAGE_TURNPAGE;
			turnPage = getCurPostion() - 1;
			loadedPageNum = getCurPostion();
			handler.sendMessageDelayed(msg, 300);
		} else if(998 == targetViewPos) {
			if (mVag != null) {
				mVag.hiddenLoadingText();
			}
			targetViewPos = 0;
			postInvalidate();
		} else if(999 == targetViewPos) {
			targetViewPos = 0;
			// The jump happens only if jumpPageNum is a valid page.
			if(jumpPageNum >= 0 && getCount() > jumpPageNum) {
				Message msg = new Message();
				msg.arg1 = jumpPageNum;
				msg.what = MESSAGE_FOWARD_PAGE;
				handler.sendMessageDelayed(msg, 300);
			}
			jumpPageNum = -999;
		}
		if (mObserver != null) {
			handler.post(new Runnable() {
				public void run() {
					mObserver.isloading(false);
					isLoading = false;
				}
			});
		}
	}

	/**
	 * Sent as a message so the dialog is closed on the main thread.
	 */
	private void dismissPic() {
		Message msg2 = new Message();
		msg2.what = MESSAGE_DIS_PICTURE;
		handler.sendMessage(msg2);
	}

	// 配合PullToRefreshBase类翻页
	public void turnPage(int mark, int dir) {
		Message msg = new Message();
		msg.arg1 = mark;
		msg.arg2 = dir;
		turnPage = mark;
		loadedPageNum = getCurPostion();
		clickHander.sendMessage(msg);
	}

	@Override
	@android.webkit.JavascriptInterface
	public void actionForwardPage(String articleId) {
		// indexOf gives the first page of that id, or -1 if the id is not in the list.
		int pageNum = mPagesIdList.indexOf(articleId);
		Message msg = new Message();
		msg.arg1 = pageNum;
		msg.what = MESSAGE_FOWARD_PAGE;
		handler.sendMessage(msg);
		// The message is handled later, so this still records the page before the jump.
		loadedPageNum = getCurPostion();
	}

	/**
	 * 仅当图片与当前页属于同一目录时弹出大图
	 * @param imageId 图片ID
	 */
	@Override
	@android.webkit.JavascriptInterface
	public void actionPopPictures(String imageId) {
		if (null == imageId || imageId.length() <= 0) {
			return;
		}
		
		if (null != dialog && dialog.isShowing()) {
			return;
		}
		
		if (mCurPostion < 0 || mPagesIdList.size() <= mCurPostion) {
			return;
		}
		String curID = mPagesIdList.get(mCurPostion);
		// For example, a current page "x/1.html" and an image "x/p.jpg" share the prefix "x", so
		// the picture is shown.
		if (curID.length() > 0) {
			String cataID = curID.substring(0, curID.indexOf("/")); // 当前目录ID
			if (cataID.length() > 0 && cataID.equals(imageId.substring(0,imageId.indexOf("/")))) {
				Message msg = new Message();
				msg.what = MESSAGE_POP_PICTURE;
				msg.obj = imageId;
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	@android.webkit.JavascriptInterface
	public void actionPlayVideo(String path) {
		if(null!=path&&path.length()>0){
			mObserver.playVideo(path);
		}
	}

	/**
	 * 获取元数据,目录的ID内容,页面内容
	 * 
	 * @param inputData
	 *            meta.xml数据
	 * @param pageIDs
	 *            页面ID
	 * @param articleID
	 *            目录ID
	 */
	public static void getMetaContent(byte[] inputData,
			ArrayList<String> pageIDs,
			ArrayList<String> articleID){

		try {
			if (null == inputData) {
				return;
			}
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(new ByteArrayInputStream(inputData));
			NodeList nList = doc.getDocumentElement().getElementsByTagName(
					"page"); // 包含所有文章页面id

			if (null == nList || nList.getLength() <= 0) {
				return;
			}
			for (int i = 0; i < nList.getLength(); i++) {
				Node pageNode = nList.item(i); // 每项
				if (pageNode.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				// The page id is the text of the element's first child.
				String article_id = pageNode.getFirstChild().getNodeValue(); // 当前的文章ID
				String aid = article_id.substring(0,
						article_id.indexOf("/"));
				if(!articleID.contains(aid)){
					articleID.add(aid); // 文章ID
					ArrayList<String> imagearr = new ArrayList<String>();
					mImageList.add(imagearr);
				}
				pageIDs.add(article_id); // 文章页面id
			}

		} catch (Exception e) {
			Log.e("Vmag2", "getMetaContent", e);
			pageIDs.clear();
			articleID.clear();
		}

	}
	/**
	 * 解析
	 */
	private class Init extends AsyncTask<Void, Void, Void> {

		private boolean parseFailed = false;
		private Context ctx;
		private ArrayList<String> pageIds;
		private ArrayList<String> articleIds;
		
		public Init(Context context) {
			this.ctx = context;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The lists are published even on failure, when they can be empty.
			mPagesIdList = pageIds;
			mArticleIdList = articleIds;
			if(vmag!= null && !parseFailed && !vmag.hasError && !vmag.drmFailed){
				adapter = new WebViewAdapter(ctx, vmag, Vmag2.this,mPagesIdList, Vmag2.this, mObserver);
				mCurPostion = getPageNumByArticleNum(mInitArticleNum);
				int loadStatus = adapter.getLoadStatus(mCurPostion);
				// In online mode with part content present, a start page with status 4098 or 4097
				// is set to 4099.
				if(isOnline && Vmag.getPartContentData != null){
					if(4098 == loadStatus || 4097 == loadStatus){
						adapter.setLoadStatus(mCurPostion , 4099);
					}
				}
				targetViewPos = 998;
				jumpPageNum = mCurPostion;
				mNextSelectionIndex = mCurPostion;
				setAdapter(adapter);
				setSelection(mCurPostion);
			}
		}

		@Override
		protected void onPreExecute() {
			cleanData();
			mImageList = new ArrayList<ArrayList<String>>();
		}

		@Override
		protected Void doInBackground(Void... paramVarArgs) {
			pageIds = new ArrayList<String>();
			articleIds = new ArrayList<String>();
			//首次解析时;
			if(isOnline && Vmag.getPartContentData != null){
				try {
					ByteArrayReader byteArrayReader = new ByteArrayReader(Vmag.getPartContentData);
					vmag = new VMag(byteArrayReader, 0, isOnline);
				} catch (Exception e) {
					parseFailed =true;
					mObserver.vmagParseMessage(1);
					return null;
				}
			}else{
				
				try {
					DataObserverReader dar = new DataObserverReader(mObserver);
					vmag = new VMag(dar, 0,isOnline);
				}catch (Exception e) {
					parseFailed =true;
					mObserver.vmagParseMessage(1);
					return null;
				}
			}
			if(vmag.drmFailed){
				mObserver.vmagParseMessage(2);
				return null;
			}
			if(vmag.hasError){
				mObserver.vmagParseMessage(3);
				return null;
			}
			byte[] meta = vmag.readObject("meta.xml");
			if (meta == null) {
				mObserver.vmagParseMessage(3);
				return null;
			}
			getMetaContent(meta, pageIds, articleIds);
			if (pageIds.isEmpty()) {
				parseFailed = true;
				mObserver.vmagParseMessage(3);
				return null;
			}
			byte[] share = vmag.readObject("share");
			if(share == null){
				parseFailed = true;
				mObserver.vmagParseMessage(1);
				return null;
			}
			// Updates the CSS under VMAG_PATH from the share object before the indexes are built.
			new Share("share", new ByteArrayReader(share), 0).UpdateCssfile(Vmag.VMAG_PATH);
			vmag.initIndexs();
			// Once the indexes are built, later online reads go through the observer.
			if(isOnline){
				DataObserverReader dar = new DataObserverReader(mObserver);
				vmag.setReader(dar);
			}
			return null;
		}
		
	}
	
	@Override
	public void showCatalog() {
		jumpPage(0);
	}
	
	/**
	 * 0 and -1 map to page 0. Without a catalog, article numbers count from 1. For articles
	 * [catalog, x, y] and pages [catalog/1, x/1, x/2, y/1], article 2 is "y" and matches page 3.
	 * Out-of-range numbers give 0.
	 */
	private int getPageNumByArticleNum(int articleNum){
		if(-1 == articleNum || 0 == articleNum){
			return 0;
		}
		if(!isHasCatalog()){
			articleNum -= 1;
		}
		if(null == mArticleIdList || 0 == mArticleIdList.size() || articleNum > mArticleIdList.size()-1){
			return 0;
		}
		String articleId = mArticleIdList.get(articleNum);
		if(null == articleId){
			return 0;
		}
		for(int i=0; i<mPagesIdList.size(); i++){
			if(mPagesIdList.get(i).contains(articleId)){
				return i;
			}
		}
		return 0;
	}
	
	@Override
	public void jumpPage(int articleNum) {
		Message msg = new Message();
		msg.arg1 = getPageNumByArticleNum(articleNum);
		msg.what = MESSAGE_FOWARD_PAGE;
		handler.sendMessage(msg);
		loadedPageNum = getCurPostion();
	}
	
	@Override
	public void reStart(int initArticleNum, boolean isOnline) {
		this.mInitArticleNum = initArticleNum;
		this.isLoaded = false;
		this.isOnline = isOnline;
		new Init(context).execute();
	}
		
	@Override
	public void cleanData() {
		if (adapter != null) {
			adapter.cancelAllTask();
		}
		cleanCacheFile();
		if(null != mArticleIdList){
			mArticleIdList.clear();
			mArticleIdList = null;
		}
		if(null != mImageList){
			mImageList.clear();
			mImageList = null;
		}
	}

	/**
	 * Keeps the top-level css, images, js and sliderLocation.properties entries and deletes
	 * everything else under VMAG_PATH.
	 */
	private void cleanCacheFile(){
		if(null != Vmag.VMAG_PATH){
			File fileDir = new File(Vmag.VMAG_PATH);
			File[] childFiles = fileDir.listFiles();
			if(null != childFiles){
				for(File file : childFiles){
					if(!(file.getName().equals("css")||file.getName().equals("images")||file.getName().equals("js")||file.getName().equals("sliderLocation.properties"))){
						deleteDir(file);
					}
				}
			}
		}
	}
	
	/**
	 * Deletes depth first so each directory is empty before its own delete.
	 */
	private void deleteDir(File fileOrDir){
		if (null != fileOrDir && fileOrDir.exists() && fileOrDir.isDirectory()) {
			for (File file : fileOrDir.listFiles()) {
				if (file.isFile()) {
					file.delete();
				} else if (file.isDirectory()) {
					deleteDir(file);
				}
			}
			fileOrDir.delete();
		} else if (null != fileOrDir && fileOrDir.isFile()) {
			fileOrDir.delete();
		}
	}
	
	@Override
	public boolean isHasCatalog(){
		if(null == mArticleIdList){
			return true;
		}
		boolean hasCatalog = false;
		for(String index : mArticleIdList){
			if(index.equals("catalog")){
				hasCatalog =true;
				break;
			}
		}
		return hasCatalog;
	}
	
	@Override
	public boolean isCatalog() {
		if(null == mPagesIdList){
			return true;
		}
		
		if(0<=mCurPostion && mPagesIdList.size()>mCurPostion){
			String curID = mPagesIdList.get(mCurPostion);
			if (curID.length() > 0) {
				String cataID = curID.substring(0, curID.indexOf("/")); // 当前目录ID
				if (cataID.length() > 0) {
					return cataID.equals("catalog");
				}
			}
		}
		return false;
	}
	
	@Override
	public boolean GobackPrevPage() {
		if(loadedPageNum >= 0){
			Message msg = new Message();
			msg.arg1 = loadedPageNum;
			msg.what = MESSAGE_FOWARD_PAGE;
			handler.sendMessage(msg);
			return true;
		}
		return false;
	}
	
	
	
	@Override
	public int getCurPageNum() {
		if(null != mPagesIdList && 0<=mCurPostion && mPagesIdList.size()>mCurPostion && null != mArticleIdList) {
			String curID = mPagesIdList.get(mCurPostion);
			if (curID.length() > 0) {
				String cataID = curID.substring(0,curID.indexOf("/")); // 当前目录ID
				if (cataID.length() <= 0) {
					return 0;
				}
				int index = mArticleIdList.indexOf(cataID);
				return (isHasCatalog()) ? index : index+1;
			}
		}
		return 0;
	}

	@Override
	public int getPageCount() {
		if(null == mArticleIdList) {
			return 0;
		}
		// The catalog entry is not counted as an article.
		return (isHasCatalog())? mArticleIdList.size()-1 : mArticleIdList.size();
	}
	
	public int getPageCnt() {
		if (mPagesIdList != null) {
			return mPagesIdList.size();
		}
		return 0;
	}
	
	@Override
	public boolean HandleKeyBackEvent() {
		return false;
	}

	@Override
	public LinearLayout getNavBarView() {
		return mNavBarLayout;
	}

	
	
	/**
	 * Dots appear only on catalog pages. With pages [catalog/1, catalog/2, x/1], catalogCount
	 * becomes 2 and the position picks the highlighted dot.
	 */
	private void updateNavBar(int position) {
		mNavBarLayout.removeAllViews();	
		if (mPagesIdList.get(position).startsWith("catalog")) {
			int pageCount = 0;
			if(catalogCount == 0){
				for (int i = 0;i<mPagesIdList.size();i++) {
					if (mPagesIdList.get(i).startsWith("catalog")) {
						catalogCount++;
					}else{
						break;
					} 
				}
			}
			pageCount = catalogCount;
			showNavBar(pageCount, position);
		}
	}
	
	/**
	 * Needs both dot resources and more than one page. Dots shrink to fit the screen: 30 dots of
	 * width 40 on a 1080 px screen need 1200, so each gets 1080 / 30 = 36.
	 */
	private void showNavBar(int pageCount, int index) {
		if (Vmag.dot1 != -999 && Vmag.dot2 != -999 && Vmag.dotWidth > 0
				&& 1 < pageCount) {
			int imgWidth = Vmag.dotWidth;
			int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
			if (screenWidth > 0 && screenWidth < Vmag.dotWidth * pageCount) {
				imgWidth = screenWidth / pageCount;
			}
			for (int i = 0; i < pageCount; i++) {
				ImageView img = new ImageView(context);
				if (i == index) {
					img.setImageResource(Vmag.dot1);
				}
				else{
					img.setImageResource(Vmag.dot2);
				}
				img.setLayoutParams(new LayoutParams(imgWidth,LayoutParams.WRAP_CONTENT));
				mNavBarLayout.addView(img);

			}
		}
	}
	
	public int getCurPostion(){
		return mCurPostion;
	}
	
	public boolean isLoaded() {
		return isLoaded;
	}

	public void setLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}

	public boolean getIsOnline(){
		return isOnline;
	}

	@Override
	public void PlayVideoCallback(String path, String status) {
	}

	@Override
	public void setPageData(int APP_CMD_TYPE, int articleIndex, byte[] part_data) {
		if(APP_CMD_TYPE!=97) return;
		if(VMag.parseGetPartContent(part_data)){ 
			int position = getPageNumByArticleNum(articleIndex);
			String articleUrl= mPagesIdList.get(position);
			if(null == articleUrl)  return;
			final PageView view = (PageView)adapter.getItem(position);
			File file = new File(Vmag.VMAG_PATH+articleUrl);
			
			if(file!=null&&file.exists()){
				adapter.setLoadStatus(position, 4099);
				final StringBuffer url = new StringBuffer("file://"+Vmag.VMAG_PATH);
				url.append(articleUrl).append("?");
				url.append("fontsize="+Vmag.textViewTextSize);
				handler.post(new Runnable() {
					@Override
					public void run() {
						view.loadUrl(url.toString());
					}
				});
			}
		}
	}

	private void getResource(String[] fileNames, String path) {
	}

	/**
	 * Builds a new adapter from the current parse and reselects the same page.
	 */
	public void refreshGallery(){
		 adapter = new WebViewAdapter(context, vmag, this, mPagesIdList, this,mObserver);
		 setAdapter(adapter);
		 setSelection(mCurPostion);
	}
	
	
	@Override
	public void setTextView(int fontSize, int fontTextColor, int fontTextGround, float fontLineHeight, boolean appearanceMode) {
		if(fontSize < 0){
			return;
		}
		if (null != adapter && 0 < adapter.webViews.length) {
			if(mFontSize == fontSize){
			}else{
				mFontSize = fontSize;
				for(int i=0; i<adapter.webViews.length; i++){
					final PageView view = adapter.webViews[i];
					if(view != null){
						String curID = mPagesIdList.get(view.curPostion);
						String cataID = curID.substring(0, curID.indexOf("/"));
						final String url ="javascript:changeFontSize('"+fontSize+"')";
						if(!cataID.equals("catalog")){ 
							javascriptHandler.post(new Runnable() {
								@Override
								public void run() {
									view.loadUrl(url);
								}
							});
						}
					}
				}
			}
			invalidate();
		}
	}
	
	public boolean firstPage(){
		return getCurPostion() <= 0;
	}
	
	public boolean lastPage(){
		 // With no pages, getPageCnt() - 1 is -1, so this is true.
		 return getCurPostion() >= getPageCnt()-1;
	}
	
	/**
	 * Cuts the id at its first slash, so "x/1.html" looks up article "x". Returns null for
	 * "catalog", before any parse, or when the index is past the image lists.
	 */
	public static ArrayList<String> getArticleImagePathList(String articleId){
		int index = articleId.indexOf("/");
		if (index != -1) {
			articleId = articleId.substring(0, index);
		}		
		if (null == mArticleIdList || mArticleIdList.size() <= 0 || articleId.equals("catalog")) {
			return null;
		}		
		index = mArticleIdList.indexOf(articleId);
		if (null == mImageList || index >= mImageList.size()) {
			return null;
		}		
		return mImageList.get(index);
	}
	
	
	
}
