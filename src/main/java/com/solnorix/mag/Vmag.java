/*
 * Hosts a magazine reader inside a RelativeLayout and chooses between two renderers: a Vmag1 shown
 * in a PullToRefreshGallery, or a Vmag2 shown in a PullToRefreshWebView. The constructor copies
 * bundled assets to disk, records the screen size and asks the static DataObserver for page data
 * with flag 99 when online or 98 when offline. setPageData inspects the replies with those two
 * flags to pick the renderer and build it; every other flag goes straight to the current renderer.
 * Style setters store their values, using -999 or null for "not set", and forward them to any live
 * renderer. setVmagProperties replays the stored values onto each newly built renderer. Several
 * settings and the DataObserver are static, so they are shared by every instance.
 */
package com.solnorix.mag;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.ireader.utils.DataObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;

import viva.vmag.enter.Vmag2;
import viva.vmag.render.adapter.PullToRefreshWebView;

public class Vmag extends RelativeLayout{
	//解析状态
	public static final int ERROR_PARSE_FAILED = 1,ERROR_DRM_FAILED = 2,ERROR_NOT_ENOUGH_SPACE = 3,
			PARSE_COMPLETE = 0,PARSE_START = -1;

	public static final int VMAG_2002 = 1;
	public static final int VMAG_2012 = 2;
	/**
	 * Paths are relative to VMAG_PATH. getResource strips the leading slash to get the asset name,
	 * so "/js/swipe.js" is read from asset "js/swipe.js".
	 */
	private String fileNames[] = { "/js/swipe.js","/js/viva_X1_action.js","/images/free.png"};

	/**
	 * Static, so each constructor call overwrites it for all instances.
	 */
	public static String VMAG_PATH;
	public Bitmap bitM = null;
	VmagGallery vmag = null;
	private boolean isNewVmag = false;
	private Activity context = null;
	int pagenumber = -1;
	boolean isOnline = false;
	private LoadingFrameLayout loadingLayout = null;

	private boolean isFullScreen = false;
	/**
	 * Holds the whole flag-99 buffer while online. reStart(int, boolean) sets it back to null.
	 */
	public static byte[] getPartContentData;
	public static int isContentOrdered;
	/**
	 * -999 means "not set". dotWidth is filled only by setDotImage.
	 */
	public static int dot1 = -999;
	public static int dot2 = -999;
	public static int dotWidth;
	/**
	 * These share the -999 "not set" value. setVmagProperties applies the text view settings only
	 * when size, text colour, background colour and multiple are all set.
	 */
	public static int textViewTextColor = -999,textViewBgColor = -999;
	public static float textViewTextMultiple = -999;
	public static int textViewTextSize = -999;
	public static int catalogBgImg = -999;
	public static int catalogTitleImg = -999;
	public static int catalogTitleImg2 = -999;
	/**
	 * When true and the Vmag2 renderer is active, draw dims the whole view.
	 */
	public static boolean isNightModeFalse;
	/**
	 * Captured once in the constructor. getScreenWidth and getScreenHeight query the display again
	 * on each call.
	 */
	public static int screenWidth,screenHeight;
	
	/**
	 * The order matters here. context and VMAG_PATH must be set before getResource runs, because
	 * it reads both. The static data must be set before pageData is called. loadingLayout must
	 * exist before addVmag adds it to the layout.
	 */
	public Vmag(Activity context, DataObserver data, int pagenumber, boolean isOnline,
			String path) {
		super(context);
		this.context = context;
		// Static assignment: the observer of the most recently constructed instance is used by all
		// of them.
		Vmag.data = data;
		this.pagenumber = pagenumber;
		this.isOnline = isOnline;
		// Normalises the base directory. Both "/sdcard/x" and "/sdcard/x/" become
		// "/sdcard/x/vmag/".
		if (path.endsWith("/")|| path.endsWith("\\")) {
			VMAG_PATH = path + "vmag/";
		} else {
			VMAG_PATH = path + "/vmag/";
		}
		isFullScreen = true;
		getResource(fileNames, VMAG_PATH);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// The request flags 99 and 98 are the two flags setPageData treats specially when choosing
		// the renderer. Offline the first request sends "0,0".
		if(isOnline){
			data.pageData(99, pagenumber + ",1", -1, 0);
		}else{
			data.pageData(98, "0,0", 0, 8);
		}

		// If creating the layout runs out of memory, the error is reported through data as
		// ERROR_NOT_ENOUGH_SPACE.
		initLoadintText();
	}

	@Override
	public void draw(Canvas canvas) {
		// Children are drawn first, then a half-transparent black layer (alpha 0x7F) is painted
		// over them. This happens only for Vmag2 with isNightModeFalse set.
		super.draw(canvas);
		if(isNewVmag && isNightModeFalse){	
			canvas.drawColor(Color.parseColor("#7F000000"));
		}
	}

	private void initLoadintText(){
		try {
			// On OutOfMemoryError loadingLayout stays null.
			loadingLayout = new LoadingFrameLayout(context);
			loadingLayout.start();
		} catch(OutOfMemoryError e){
			data.vmagParseMessage(ERROR_NOT_ENOUGH_SPACE);
		}
	}
	
	/**
	 * Reads the live display metrics through the Activity's WindowManager rather than the static
	 * screenHeight.
	 */
	public int getScreenHeight() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		this.context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}
	
	public int getScreenWidth(){
		DisplayMetrics outMetrics = new DisplayMetrics();
		this.context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}
	
	/**
	 * Set only in the Vmag1 branch of addVmag. setTextView keeps it so it can update the text
	 * colour later.
	 */
	private PullToRefreshGallery gallery = null;
	/**
	 * Rebuilds the whole child hierarchy. If a renderer already exists, every child view is
	 * removed first. Children are then added in this order: content, loading layout, navigation
	 * bar. Later views draw on top, so the loading layout covers the content and the bar sits
	 * above both.
	 */
	private void addVmag(){
		if(vmag != null){
			this.removeAllViews();
		}
		this.setBackgroundColor(Color.WHITE);
		LinearLayout linearLayout = null;
		PullToRefreshWebView webView = null;
		if(isNewVmag){
			vmag = new Vmag2(context, data, pagenumber, isOnline,Vmag.this);
			linearLayout = (LinearLayout) vmag.getNavBarView();
			webView = new PullToRefreshWebView(context,vmag);
			webView.setPullToRefreshEnabled(false);
		}else{
			// These margins, when set, are handed to Vmag1 before its instance is created.
			if (titleMargin != -999) Vmag1.TITLEMARGIN = titleMargin;
			if (titleMargin2 != -999) Vmag1.TITLEMARGIN2 = titleMargin2;
			// The margins were pushed into Vmag1's statics just above, so this instance is created
			// with them.
			vmag = new Vmag1(context, data, pagenumber, isOnline,Vmag.this);
			gallery = new PullToRefreshGallery(context,vmag);
			gallery.setPullToRefreshEnabled(false);
			// -999 means no text colour or background colour has been set, so the defaults stay in
			// place.
			if(textViewTextColor != -999){
				gallery.setTextColor(textViewTextColor);
			}
			if(textViewBgColor != -999){
				this.setBackgroundColor(textViewBgColor);
			}
		}
		// Runs before the views are attached, so the new renderer receives every previously stored
		// setting.
		setVmagProperties();
		//内容
		RelativeLayout rl = new RelativeLayout(context);
		// The content wrapper fills this view and holds whichever renderer view was just created.
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);  
		rllp.addRule(RelativeLayout.CENTER_VERTICAL);
		if(isNewVmag){
			rl.addView(webView, rllp);
		}else{
			rl.addView(gallery, rllp);
		}
		
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);  
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		this.addView(rl,rlp);
		//正在加载布局
		RelativeLayout.LayoutParams relLayoutParams =new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);  
		relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Added after the content so it draws above it.
		this.addView(loadingLayout, relLayoutParams);
		// Only the Vmag2 path keeps the loading layout visible. With Vmag1 it is hidden at once.
		if(!isNewVmag){
			loadingLayout.setVisibility(GONE);
		}

		loadingLayout.setBackgroundColor(Color.WHITE);
		//导航栏
		if(linearLayout != null){
			// Only the Vmag2 path supplies a navigation bar, and it is added last so it sits on
			// top.
			this.addView(linearLayout);
		}
	}

	public void cleanData(){
		if(vmag != null){
			vmag.cleanData();	
		}
	}

	/**
	 * Does not rebuild the renderer. It clears the renderer's data and the cached buffer, then
	 * re-requests data. The reply passed to setPageData decides whether the existing renderer is
	 * reused. Offline this request sends "0,1", not the constructor's "0,0".
	 */
	public void reStart(int pagenumber, boolean isOnline){
		if(vmag != null){
			vmag.cleanData();
		}
		this.isOnline = isOnline;
		getPartContentData = null;
		this.pagenumber = pagenumber;
		if(isOnline){
			data.pageData(99, this.pagenumber + ",1", -1, 0);
		}else{
			data.pageData(98, "0,1", 0, 8);
		}
	}

	public void release(){
		if(vmag != null){
			vmag.release();
		}
	}

	public void setTitileHeight(int titleHeight, int titleHeight2) {
		if(vmag != null){
			vmag.setTitileHeight(titleHeight,titleHeight2);
		}
	}

	public void jumpPage(int page) {
		if(vmag != null){
			vmag.jumpPage(page);
		}
	}

	public int getCurPageNum() {
		if(vmag != null){
			return vmag.getCurPageNum();
		}
		return 0;
	}

	public int getPageCount() {
		if(vmag != null){
			return vmag.getPageCount();
		}
		return 0;
	}

	/**
	 * Swaps arr[start] and arr[start+1] in place, so the caller's array is changed. It then reads
	 * the two bytes high byte first, giving the little-endian value. Example: {0xE8, 0x03} becomes
	 * {0x03, 0xE8}, which reads as 0x03E8 = 1000. The result is in 0..65535 and needs start+1 <
	 * arr.length.
	 */
	public static int getInt2(byte[] arr,int start){
		//高低位转换(大小端转换)
		byte temp = arr[start];
		arr[start] = arr[start + 1];
		arr[start + 1] = temp;

		int answer = 0;
		for(int i=0;i<2;++i){
			answer <<= 8;
			answer |= 0xFF&arr[start+i];
		}
		return answer;
	}

	//true: Vmag2, false: Vmag1; 类型不同时重新创建
	private void reStart(boolean isNewVmag){
		// Keeps the current renderer when it is not of the other type and just restarts it.
		// Otherwise, including when no renderer exists yet, addVmag builds a fresh one.
		if(isNewVmag){
			if(vmag != null && !(vmag instanceof Vmag1)){
				vmag.reStart(pagenumber, isOnline);
			}else{
				addVmag();
			}
		}else{
			if(vmag != null && !(vmag instanceof Vmag2)){
				vmag.reStart(pagenumber, isOnline);
			}else{
				addVmag();
			}
		}
	}

	/**
	 * Raw screen coordinates from the last ACTION_DOWN and ACTION_MOVE.
	 */
	private float xDown;
	private float xMove;
	private float yDown;
	private float yMove;
	/**
	 * Pixel thresholds compared against raw coordinate differences in onInterceptTouchEvent.
	 */
	private static final int YMOVE_DISTANCE = 50;
	private static final int XMOVE_DISTANCE = 100;
	private static final int XDISTANCE_MIN = -150;
	private static final int XSPEED_MIN = 200;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		createVelocityTracker(event);
		switch(event.getAction()){
		case MotionEvent.ACTION_MOVE:
			xMove = event.getRawX();
			yMove = event.getRawY();

			int distanceX = (int) Math.abs(xMove - xDown);
			Log.e("move_tes","====distanceX:===="+ distanceX);
			if (distanceX < XMOVE_DISTANCE){
				int distanceY = (int) (yMove - yDown);
				Log.e("move_tes","====distanceY:===="+ distanceY);

				// A vertical offset with size from 100 up to 199 fails both tests, so no change is
				// made.
				if(Math.abs(distanceY) >= XSPEED_MIN || Math.abs(distanceY) < XMOVE_DISTANCE ){
					if (distanceY >= YMOVE_DISTANCE) {
						// Unlike changeFullScreen, this branch fires on every qualifying MOVE
						// event, even when the view is already not full screen.
						isFullScreen = false;
						data.onTouchEvent_Vmag(false);
					} else if (distanceY <= -YMOVE_DISTANCE) {
						changeFullScreen(true);
					}
				}

			}
			break;
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX();
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// The tracker is released at gesture end. The next event's createVelocityTracker
			// obtains a new one.
			recycleVelocityTracker();
			break;
		}
		return super.onInterceptTouchEvent(event);
	}


	private VelocityTracker mVelocityTracker;
	/**
	 * Called at the start of every intercepted event, so the tracker exists whenever it is used in
	 * between.
	 */
	private void createVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/**
	 * Requires a tracker obtained by createVelocityTracker. Setting it to null lets the next event
	 * obtain a fresh one.
	 */
	private void recycleVelocityTracker() {
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	/**
	 * computeCurrentVelocity(1000) gives pixels per second. Only the size of the horizontal
	 * component is returned.
	 */
	private int getScrollVelocity() {
		mVelocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) mVelocityTracker.getXVelocity();
		return Math.abs(velocity);
	}

	/**
	 * Reads the internal status_bar_height dimension id through reflection. Any exception along
	 * the way is printed and the method returns 0.
	 */
	public static int getStatusBarHeight(Context context) { 
	    int result = 0; 
	    try { 
	        Class<?> c = Class.forName("com.android.internal.R$dimen"); 
	        Object o = c.newInstance(); 
	        Field field = c.getField("status_bar_height");
	        int resourceId = Integer.parseInt(field.get(o).toString());
	        result = context.getResources().getDimensionPixelSize(resourceId);
	    } catch (Exception e) { 
	        e.printStackTrace(); 
	    } 
	    return result; 
	        } 

	/**
	 * Clears the full-screen flag unconditionally and notifies the observer with true.
	 */
	public void onSliderClick(){
		isFullScreen = false;
		data.onTouchEvent_Vmag(true);
	}

	public boolean isFullScreen(){
		return isFullScreen;
	}

	/**
	 * Acts only when the requested state differs from the current one, so repeated calls send no
	 * duplicate notifications. Entering full screen also queries isCatalog before notifying.
	 */
	public void changeFullScreen(boolean isFullScreen) {
		if(isFullScreen ){
			if(!this.isFullScreen ){
				this.isFullScreen = true;
				isCatalog();
				data.onTouchEvent_Vmag(true);
			}
		} else{
			if(this.isFullScreen ){
				this.isFullScreen = false;
				data.onTouchEvent_Vmag(false);
			}
		}
	}

	/**
	 * Flag 98: the whole buffer is decoded as UTF-8 regardless of length. Text containing "vmag"
	 * selects Vmag1; anything else selects Vmag2. Flag 99: the first two bytes are read
	 * little-endian, and 1000 selects Vmag2. Any other flag goes to the existing renderer, so one
	 * of the first two must have built it already.
	 */
	public void setPageData(int pageFlag, int length, byte[] buffer) {
		if(pageFlag == 98){//解析html代码判断是1.0还是2.0
			String str = null;
			try {
				str = new String(buffer, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			isNewVmag = str.indexOf("vmag") != -1 ? false : true;
			reStart(isNewVmag);
		}else if(pageFlag == 99){
			// Copies the two bytes because getInt2 swaps bytes in place. Without the copy it would
			// change the buffer kept in getPartContentData.
			byte[] bb = new byte[2];
			System.arraycopy(buffer, 0, bb, 0, 2);
			int iii = getInt2(bb, 0);

			if(isOnline){
				// Kept only while online. Offline the previously cached value is left unchanged.
				getPartContentData = buffer;
			}

			//1000 2.0
			isNewVmag = iii == 1000? true : false;
			reStart(isNewVmag);
		}else{
			vmag.setPageData(pageFlag, length, buffer);
		}
	}

	public void showCatalog() {
		if(vmag != null){
			vmag.showCatalog();
		}
	}

	//目录背景图片
	public void setCatalogBgImg(int catalogBgImg) {
		Vmag.catalogBgImg = catalogBgImg;
		if(vmag != null){
			vmag.setCatalogBgImg(Vmag.catalogBgImg);
		}
	}

	private int catalogBgColor = -999;
	/**
	 * Like the other catalog setters: store the value, then forward it only if a renderer exists.
	 * Otherwise it waits for setVmagProperties.
	 */
	public void setCatalogBgColor(int catalogBgColor){
		this.catalogBgColor = catalogBgColor;
		if(vmag != null){
			vmag.setCatalogBgColor(this.catalogBgColor);
		}
	}

	//目录标题图片高度
	private int catalogTitleHeight = -999;
	public void setCatalogTitleHeight(int catalogTitleHeight){
		this.catalogTitleHeight = catalogTitleHeight;
		if(vmag != null){
			vmag.setCatalogTitleHeight(this.catalogTitleHeight);
		}
	}

	//目录标题图片2高度
	private int catalogTitleHeight2 = -999;
	public void setCatalogTitleHeight2(int catalogTitleHeight2){
		this.catalogTitleHeight2 = catalogTitleHeight2;
		if(vmag != null){
			vmag.setCatalogTitleHeight2(this.catalogTitleHeight2);
		}
	}

	//目录标题图片
	public void setCatalogTitleImg(int catalogTitleImg) {
		Vmag.catalogTitleImg = catalogTitleImg;
		if(vmag != null){
			vmag.setCatalogTitleImg(catalogTitleImg);
		}
	}

	//目录标题图片2
	public void setCatalogTitleImg2(int catalogTitleImg2) {
		Vmag.catalogTitleImg2 = catalogTitleImg2;
		if(vmag != null){
			vmag.setCatalogTitleImg2(Vmag.catalogTitleImg2);
		}
	}

	//文字
	public void setTextView(int textViewTextSize,int textViewTextColor,int textViewBgColor,float textViewTextMultiple,boolean isNightModeFalse) {
		// All five values are static. For the Vmag1 path this view also owns the background and
		// the gallery, so they are recoloured here directly. That includes the case before any
		// data has arrived, since isNewVmag starts false.
		Vmag.textViewTextSize = textViewTextSize;
		Vmag.textViewTextColor = textViewTextColor;
		Vmag.textViewBgColor = textViewBgColor;
		Vmag.textViewTextMultiple = textViewTextMultiple;
		Vmag.isNightModeFalse = isNightModeFalse;
		if(vmag != null){
			vmag.setTextView(Vmag.textViewTextSize, Vmag.textViewTextColor, Vmag.textViewBgColor, Vmag.textViewTextMultiple, Vmag.isNightModeFalse);
		}
		if(!isNewVmag){
			this.setBackgroundColor(textViewBgColor);
			if(gallery !=  null){
				gallery.setTextColor(textViewTextColor);
			}
		}
	}

	//文字margin
	private int textViewLeftMargin = -999;
	private int textViewTopMargin = -999;
	private int textViewRightMargin = -999;
	private int textViewBottomMargin = -999;
	/**
	 * setVmagProperties replays the margins only when all four differ from -999.
	 */
	public void setTextViewMargin(int textViewLeftMargin,int textViewTopMargin,int textViewRightMargin,int textViewBottomMargin) {
		this.textViewLeftMargin = textViewLeftMargin;
		this.textViewTopMargin = textViewTopMargin;
		this.textViewRightMargin = textViewRightMargin;
		this.textViewBottomMargin = textViewBottomMargin;
		if(vmag != null){
			vmag.setTextViewMargin(this.textViewLeftMargin, this.textViewTopMargin, this.textViewRightMargin, this.textViewBottomMargin);
		}
	}

	private int catalogItemHeight = -999;
	public void setCatalogItemHeight(int catalogItemHeight) {
		this.catalogItemHeight = catalogItemHeight;
		if(vmag != null){
			vmag.setCatalogItemHeight(catalogItemHeight);
		}
	}

	//item文字大小  颜色 
	private int catalogItemTextTextSize = -999,catalogItemTextTextColor = -999;
	public void setCatalogItemText(int textSize, int textColor) {
		this.catalogItemTextTextSize = textSize;
		this.catalogItemTextTextColor = textColor;
		if(vmag != null){
			vmag.setCatalogItemText(this.catalogItemTextTextSize, this.catalogItemTextTextColor);
		}
	}

	//标题
	private int catalogTitleTextSize = -999,catalogTitleTextColor = -999;
	public void setCatalogTitleText(int textSize, int textColor) {
		catalogTitleTextSize = textSize;
		catalogTitleTextColor = textColor;
		if(vmag != null){
			vmag.setCatalogTitleText(catalogTitleTextSize, catalogTitleTextColor);
		}
	}

	//副标题
	private int catalogSecondTitleText = -999,catalogSecondTitleColor = -999;
	public void setCatalogSecondTitleText(int textSize, int textColor) {
		catalogSecondTitleText = textSize;
		catalogSecondTitleColor = textColor;
		if(vmag != null){
			vmag.setCatalogSecondTitleText(catalogSecondTitleText, catalogSecondTitleColor);
		}
	}

	/**
	 * Besides being replayed, these margins are copied into Vmag1's static fields before a Vmag1
	 * is created in addVmag.
	 */
	private int titleMargin = -999,titleMargin2 = -999;
	//目录标题 边距
	public void setTitleMargin(int leftMargin) {
		titleMargin = leftMargin;
		if(vmag != null){
			vmag.setTitleMargin(titleMargin);
		}
	}

	//目录标题2 边距
	public void setTitleMargin2(int leftMargin) {
		titleMargin2 = leftMargin;
		if(vmag != null){
			vmag.setTitleMargin2(titleMargin2);
		}
	}

	private int catalogItemMargin = -999;
	public void setCatalogItemMargin(int leftMargin) {
		catalogItemMargin = leftMargin;
		if(vmag != null){
			vmag.setCatalogItemMargin(catalogItemMargin);
		}
	}

	public boolean isHasCatalog(){
		if(vmag != null){
			return vmag.isHasCatalog();
		}
		return false;
	}

	public boolean isCatalog(){
		if(vmag != null){
			return vmag.isCatalog();
		}
		return false;
	}

	public boolean HandleKeyBackEvent(){
		if(vmag != null){
			return vmag.HandleKeyBackEvent();
		}
		return false;
	}

	public void PlayVideoCallback(String url, String text){
		if(vmag != null){
			vmag.PlayVideoCallback(url,text);
		}
	}

	public boolean GobackPrevPage(){
		if(vmag != null){
			return vmag.GobackPrevPage();
		}
		return false;
	}

	private boolean hasDivider = false;
	/**
	 * Replayed unconditionally by setVmagProperties, so false is also pushed to each new renderer.
	 */
	public void setHasDivider(boolean flag) {
		hasDivider = flag;
		if(vmag != null){
			vmag.setHasDivider(hasDivider);
		}
	}

	private int catalogItemBgResId = -999;
	public void setCatalogItemBgResId(int resourceId) {
		this.catalogItemBgResId = resourceId;
		if(vmag != null){
			vmag.setCatalogItemBgResId(resourceId);
		}
	}

	private String titleText = null,titleText2 = null;
	public void setTitleText(String text) {
		this.titleText = text;
		if(vmag != null){
			vmag.setTitleText(text);
		}
	}

	public void setTitleText2(String text) {
		this.titleText2 = text;
		if(vmag != null){
			vmag.setTitleText2(titleText2);
		}
	}

	private int titleLocation = -999,titleLocation2 = -999;
	public void setTitleLocation(int location) {
		this.titleLocation = location;
		if(vmag != null){
			vmag.setTitleLocation(titleLocation);
		}
	}

	public void setTitleLocation2(int location) {
		this.titleLocation2 = location;
		if(vmag != null){
			vmag.setTitleLocation2(titleLocation2);
		}
	}

	private Typeface catalogTitleTypeface = null,catalogTitleTypeface2 = null,catalogItemTypeface=null;
	private int catalogTitleTypefaceStyle = -999,catalogTitleTypefaceStyle2 = -999,catalogItemTypefaceStyle = -999;
	public void setCatalogTitleTypeface(Typeface typeface, int style) {
		this.catalogTitleTypeface = typeface;
		this.catalogTitleTypefaceStyle = style;
		if(vmag != null){
			vmag.setCatalogTitleTypeface(catalogTitleTypeface,catalogTitleTypefaceStyle);
		}
	}

	public void setCatalogTitleTypeface2(Typeface typeface, int style) {
		this.catalogTitleTypeface2 = typeface;
		this.catalogTitleTypefaceStyle2 = style;
		if(vmag != null){
			vmag.setCatalogTitleTypeface2(catalogTitleTypeface2,catalogTitleTypefaceStyle2);
		}
	}

	//Item标题字体
	public void setCatalogItemTypeface(Typeface typeface, int style) {
		this.catalogItemTypeface = typeface;
		this.catalogItemTypefaceStyle = style;
		if(vmag != null){
			vmag.setCatalogItemTypeface(catalogItemTypeface,catalogItemTypefaceStyle);
		}
	}

	private int catalogSummaryTextSize = -999,catalogSummaryTextColor = -999;
	/**
	 * setVmagProperties passes these on even while still -999, so a new renderer can receive the
	 * unset value.
	 */
	public void setCatalogSummaryText(int catalogSummaryTextSize, int textColor) {
		this.catalogSummaryTextSize = catalogSummaryTextSize;
		this.catalogSummaryTextColor = textColor;
		if(vmag != null){
			vmag.setCatalogSummaryText(catalogSummaryTextSize, textColor);
		}
	}

	private int catalogFreeImageId = -999,catalogFreeImageWidth = -999,catalogFreeImageHeight = -999;
	public void setCatalogFreeImage(int resId, int width, int height) {
		this.catalogFreeImageId = resId;
		this.catalogFreeImageWidth = width;
		this.catalogFreeImageHeight = height;
		if(vmag != null){
			vmag.setCatalogFreeImage(catalogFreeImageId,catalogFreeImageWidth, catalogFreeImageHeight);
		}
	}

	/**
	 * Not stored, so the setting reaches only the current renderer and is not replayed after a
	 * rebuild.
	 */
	public void setAutoPlay(int time) {
		if(vmag != null){
			vmag.setAutoPlay(time);
		}
	}

	public void prevPage() {
		if(vmag != null){
			vmag.prevPage();
		}
	}

	public void nextPage() {
		if(vmag != null){
			vmag.nextPage();
		}
	}

	private int catalogItemLineWidth = -999,catalogItemLineColor = -999;
	public void setCatalogItemLine(int width, int color) {
		catalogItemLineWidth = width;
		catalogItemLineColor = color;
		if(vmag != null){
			vmag.setCatalogItemLine(catalogItemLineWidth, catalogItemLineColor);
		}
	}

	public void notifyRes(byte[] buffer, int length, int resType) {
		if(vmag != null){
			vmag.notifyRes(buffer, length, resType);
		}
	}

	/**
	 * Only stored in a static field; it is not forwarded to the renderer here.
	 */
	public void setContentOrderedStatus(int isContentOrdered) {
		Vmag.isContentOrdered = isContentOrdered;
	}
	
	/**
	 * inJustDecodeBounds makes decodeResource read only the image size without allocating pixels.
	 * dotWidth is the pixel width of dot1; dot2 is not measured.
	 */
	public void setDotImage(int dot1,int dot2){
		Vmag.dot1 = dot1;
		Vmag.dot2 = dot2;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), dot1, options);
		dotWidth = options.outWidth;
	}

	/**
	 * Replays the stored settings in a fixed order. Most groups are applied only when every part
	 * differs from -999, or for typefaces, when the typeface is non-null and the style is set. For
	 * example, a text size of 14 with the background colour still -999 skips setTextView entirely.
	 * hasDivider and the summary text are always sent.
	 */
	private void setVmagProperties(){
		if(vmag != null){
			//目录背景
			if(catalogBgImg != -999){
				vmag.setCatalogBgImg(catalogBgImg);
			}
			//目录标题图片高度
			if(catalogTitleHeight != -999){
				vmag.setCatalogTitleHeight(catalogTitleHeight);
			}
			//目录标题图片2高度
			if(catalogTitleHeight2 != -999){
				vmag.setCatalogTitleHeight2(catalogTitleHeight2);
			}
			//目录标题图片
			if(catalogTitleImg != -999){
				vmag.setCatalogTitleImg(catalogTitleImg);
			}
			//目录标题图片2
			if(catalogTitleImg2 != -999){
				vmag.setCatalogTitleImg2(catalogTitleImg2);
			}
			//文字
			if(textViewTextSize != -999 && textViewTextColor != -999 && textViewBgColor != -999 && textViewTextMultiple != -999){
				vmag.setTextView(textViewTextSize, textViewTextColor, textViewBgColor, textViewTextMultiple, isNightModeFalse);
			}
			if(textViewLeftMargin != -999 && textViewTopMargin != -999 && textViewRightMargin != -999 && textViewBottomMargin != -999){
				vmag.setTextViewMargin(textViewLeftMargin, textViewTopMargin, textViewRightMargin, textViewBottomMargin);
			}

			//目录 内容item高度
			if(catalogItemHeight != -999){
				vmag.setCatalogItemHeight(catalogItemHeight);
			}

			//文字大小  颜色 
			if( catalogItemTextTextSize != -999 && catalogItemTextTextColor  != -999){
				vmag.setCatalogItemText(catalogItemTextTextSize, catalogItemTextTextColor);
			}

			//标题
			if(catalogTitleTextSize != -999 && catalogTitleTextColor != -999){
				vmag.setCatalogTitleText(catalogTitleTextSize, catalogTitleTextColor);
			}

			//副标题
			if(catalogSecondTitleText != -999 && catalogSecondTitleColor != -999){
				vmag.setCatalogSecondTitleText(catalogSecondTitleText, catalogSecondTitleColor);
			}

			//目录标题 边距
			if(titleMargin != -999){
				vmag.setTitleMargin(titleMargin);
			}

			//目录标题2 边距
			if(titleMargin2 != -999){
				vmag.setTitleMargin2(titleMargin2);
			}

			//目录内容边距
			if(catalogItemMargin != -999){
				vmag.setCatalogItemMargin(catalogItemMargin);
			}

			vmag.setHasDivider(hasDivider);
			if(catalogItemBgResId != -999){
				vmag.setCatalogItemBgResId(catalogItemBgResId);
			}
			if(titleText != null){
				vmag.setTitleText(titleText);
			}
			if(titleText2 != null){
				vmag.setTitleText2(titleText2);
			}
			if(titleLocation != -999){
				vmag.setTitleLocation(titleLocation);
			}

			if(titleLocation2 != -999){
				vmag.setTitleLocation2(titleLocation2);
			}

			if(catalogTitleTypeface != null && catalogTitleTypefaceStyle != -999){
				vmag.setCatalogTitleTypeface(catalogTitleTypeface,catalogTitleTypefaceStyle);
			}

			if(catalogTitleTypeface2 != null && catalogTitleTypefaceStyle2 != -999){
				vmag.setCatalogTitleTypeface2(catalogTitleTypeface2,catalogTitleTypefaceStyle2);
			}

			if(catalogItemTypeface != null && catalogItemTypefaceStyle != -999){
				vmag.setCatalogItemTypeface(catalogItemTypeface,catalogItemTypefaceStyle);
			}

			vmag.setCatalogSummaryText(catalogSummaryTextSize, catalogSummaryTextColor);

			if(catalogFreeImageId != -999 && catalogFreeImageWidth != -999 && catalogFreeImageHeight != -999){
				vmag.setCatalogFreeImage(catalogFreeImageId,catalogFreeImageWidth, catalogFreeImageHeight);
			}

			if(catalogItemLineWidth != -999 && catalogItemLineColor != -999){
				vmag.setCatalogItemLine(catalogItemLineWidth, catalogItemLineColor);
			}
		}
	}

	public void setSelection(int position) {
		if(vmag != null){
			vmag.setSelection(position);
		}
	}

	/**
	 * Reports 2 for Vmag2 and 1 for Vmag1, and also 1 before any data has chosen a renderer.
	 */
	public int contentVersion() {
		//2 Vmag2 //1 Vmag1
		return isNewVmag? 2 : 1;
	}

	/**
	 * Restarts the loading layout's animation as well as showing it. Does nothing if the layout
	 * was never created.
	 */
	public void showLoadingText() {
		if(loadingLayout != null){
			loadingLayout.setVisibility(View.VISIBLE);
			loadingLayout.start();
		}
	}

	/**
	 * Assumes loadingLayout was created in initLoadintText.
	 */
	public void hiddenLoadingText() {
		loadingLayout.setVisibility(View.GONE);
		loadingLayout.stop();
	}

	/**
	 * Reports GONE when the loading layout was never created.
	 */
	public int getloadingLayoutVisibility(){
		if(loadingLayout == null){
			return View.GONE;
		}else{
			return loadingLayout.getVisibility();
		}
	}

	/**
	 * Static, shared by all instances. The constructor sets it and the forwarding methods use it.
	 */
	public  static DataObserver data;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this view.
	 */
	private final Handler handler = new Handler(){
	};

	private static boolean loading;
	//将assets中的资源复制到本地目录
	private void getResource(String files[], String sdPath){
		//创建目录上级目录
		String name[] = new String[]{"/css","/js","/images"};
		// Creates the css, js and images folders under the base path, so the FileOutputStream
		// targets below have a parent directory.
		for (int i = 0; i < name.length; i++) {
			String dirPath = sdPath + name[i];
			File f = new File(dirPath);
			if(!f.exists()){
				f.mkdirs();
			}
		}
		InputStream in = null;
		OutputStream os = null;
		for (int i = 0; i < files.length; i++) {
			// An existing file is never overwritten, so each asset is copied only on the first run
			// for a given path.
			boolean other = new File(sdPath + files[i]).exists();
			if(other){
				continue;
			}
			try {
				in = this.context.getResources().getAssets().open(files[i].substring(1));
				os = new FileOutputStream(sdPath + files[i]);
				byte[] buffer = new byte[1024];
				int head = -1;
				// read returns -1 at end of stream. The loop writes only the bytes actually read,
				// in chunks of up to 1024.
				while((head = in.read(buffer))>0){
					os.write(buffer,0, head);
				}
				os.flush();
			} catch (Exception e) {
				e.printStackTrace();
				// Deletes a partly written file, so the exists() check lets the next run copy it
				// again.
				new File(sdPath + files[i]).delete();
			} finally{
				// The streams are closed in finally whether the copy succeeded or failed. A failed
				// close is only printed.
				if(in != null){
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(os != null){
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void loadLocation(){
	}

	public void saveLocation(int curPageNum, int pageCount){
	}

}
