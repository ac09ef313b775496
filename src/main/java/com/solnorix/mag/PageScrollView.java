/*
 * Shows one magazine page inside a vertical scroll view: a loading area (spinner, message, logo)
 * and a content area holding a full-width page image, an icon under it and a text block under the
 * icon. loadPage clears the page and shows the loading area; once ziI, and optionally str, are
 * filled in, setPage hides the loader, lays out the image and text with sizes and colors read from
 * Vmag1, then reports the finished page back through vmag and its dataO. clearPage releases the
 * bitmap and resets the waiting, isShowPage and isLoaded flags. Touches are not handled directly;
 * they reach the scrolling code only through onTouchE.
 */
package com.solnorix.mag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnorix.mag.ui.ZineIndex;
import com.solnorix.mag.ui.ZinePageImage;

public class PageScrollView extends ScrollView
{
	Vmag1 vmag = null;
	/**
	 * Source of the page bitmap; setPage does nothing while it is null, and clearPage calls
	 * rcBitmap on it and drops it.
	 */
	ZinePageImage ziI = null;
	int id = 0;
	LinearLayout ll = null;
	/**
	 * Zero-based page index; the loading message shows page + 1.
	 */
	int page = 0;
	int noncePage = 0;
	String str = null;
	/**
	 * True from loadPage until setPage or clearPage runs.
	 */
	boolean waiting = false;
	boolean isLoaded = false;
	boolean isShowPage = false;
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	ImageView imgLog = null;
	ZineIndex zineIndex = null;
	/**
	 * Combined height of imgV and imgTuBiao, recomputed whenever the text view resizes; it is the
	 * offset at which the text begins.
	 */
	public float ImgHeight = 0;
	public boolean isText = false;
	int[] textInfo = null;
	public int imgId[] = null;
	/**
	 * Id given to imgV so imgTuBiao can be placed below it; imgTuBiao in turn gets id 2, and ll3
	 * is placed below that.
	 */
	private int imgViewId = 1;
	public boolean isDataReady = false;
	Context context;

	TextView progress_text;
	ProgressBar progress_loading;

	ImageView imgV;
	ImageView imgTuBiao;
	ImageView imgHand;
	public RelativeLayout ll2;
	public RelativeLayout ll3;
	public TextView textView;

	public PageScrollView(Vmag1 mag,int pageNo)
	{
		super(mag.getContext());
		context = mag.getContext();
		vmag = mag;
		page = pageNo;
		ll = new LinearLayout(context);
		addView(ll);
		setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
		setHorizontalFadingEdgeEnabled(false);
		setVerticalFadingEdgeEnabled(true);
		ll.setVerticalGravity(Gravity.CENTER_HORIZONTAL);
		imgLog = new ImageView(context);
		progress_text = new TextView(context);
		progress_loading = new ProgressBar(context);
		// Id 22 lets progress_text be positioned below the spinner through paramsLogRela.
		progress_loading.setId(22);

		RelativeLayout logRela = new RelativeLayout(context);
		RelativeLayout.LayoutParams paramsLogRela = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ll.addView(logRela);
		paramsLogRela.addRule(RelativeLayout.BELOW, 22);
		paramsLogRela.addRule(RelativeLayout.CENTER_HORIZONTAL);
		paramsLogRela.topMargin = 50;

		RelativeLayout.LayoutParams paramsLog = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imgLog.setId(5);
		logRela.addView(imgLog, params);
		paramsLog.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Drops the spinner to about the middle of the space between the top and bottom bars: for
		// height 800, t_Height 60 and b_Height 40 the margin is 700 / 2 - 50 = 300.
		paramsLog.topMargin = (int) (vmag.height - vmag.t_Height - vmag.b_Height) / 2 - 50;
		progress_loading.setVisibility(View.GONE);
		progress_text.setVisibility(View.GONE);
		logRela.addView(progress_loading, paramsLog);
		logRela.addView(progress_text, paramsLogRela);

		imgV = new ImageView(context);
		imgTuBiao = new ImageView(context);
		imgHand = new ImageView(context);
		ll2 = new RelativeLayout(context);
		ll3 = new RelativeLayout(context);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		RelativeLayout.LayoutParams layoutParams_3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ll2.addView(imgV);
		imgV.setId(imgViewId);
		layoutParams_3.addRule(RelativeLayout.BELOW, imgViewId);
		layoutParams_3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams_3.rightMargin = 2;
		ll2.addView(imgTuBiao, layoutParams_3);
		imgTuBiao.setId(2);

		// Text view that keeps the reader at the same relative place in the text when its height
		// changes, for example after a text size change.
		textView = new TextView(context)
		{
			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh)
			{

				// Skipped on the first layout, when there is no old height to scale from.
				if (oldh != 0)
				{

					ImgHeight = imgV.getHeight()
							+ imgTuBiao.getHeight();
					// f is how far past the image the reading position is; it is scaled by new
					// over old height and the image height is added back. With ImgHeight 400,
					// scrollY 600, oldh 1000 and h 2000, f = 200 and the view scrolls to 400 + 400
					// = 800.
					float f = vmag.pa.scrollY - ImgHeight;
					int i = (int) (ImgHeight + h * f / oldh);
					// While the position is still within the image, the scroll is left alone.
					if (f > 0)
					{
						PageScrollView.this.scrollTo(getScrollX(), i);
					}

				}
				super.onSizeChanged(w, h, oldw, oldh);
			}
		};
		rp.addRule(RelativeLayout.BELOW, 2);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = 20;
		layoutParams.leftMargin = 15;
		ll3.addView(textView, layoutParams);
		// Leaves 15 pixels on each side, matching the 15 left margin set above.
		textView.setMaxWidth(Vmag1.width - 30);
		ll2.addView(ll3, rp);

		RelativeLayout.LayoutParams pagereParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pagereParams.addRule(RelativeLayout.CENTER_VERTICAL);
		ll.addView(ll2, pagereParams);

	}

	/**
	 * Places a hand icon at absolute margins inside ll2, on top of the page content; clicks go to
	 * vmag.handListener.
	 */
	public void addButton(int leftMargin, int topMargin, int pageNumber)
	{
		MyImageView button = new MyImageView(vmag.cont, pageNumber);
		button.setImageBitmap(vmag.hand);
		button.setOnClickListener(vmag.handListener);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonParams.leftMargin = leftMargin;
		buttonParams.topMargin = topMargin;
		ll2.addView(button, buttonParams);
	}

	/**
	 * ImageView that records the page number passed to addButton.
	 */
	class MyImageView extends ImageView
	{

		int pageNumber;

		public MyImageView(Context context, int pageNumber)
		{
			super(context);
			this.pageNumber = pageNumber;
		}

	}

	/**
	 * Returns false without scrolling, so the view does not react to touches on its own; onTouchE
	 * forwards them to ScrollView instead.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		return false;
	}


	@Override
	public void fling(int velocityY)
	{

		super.fling(velocityY);
	}

	public void setNoncePage(int p)
	{
		noncePage = p;

	}

	/**
	 * clearPage runs first and resets the flags, so isLoaded and isShowPage become true only after
	 * that reset; waiting is raised last and cleared again by setPage.
	 */
	public void loadPage()
	{
		clearPage();
		isLoaded = true;
		isShowPage = true;
		progress_text.setVisibility(View.VISIBLE);
		progress_loading.setVisibility(View.VISIBLE);
		// Shows the one-based number, so page 0 is announced as 1.
		progress_text.setText("正在装载第 " + (page + 1) + " 页");
		progress_text.setTextColor(vmag.loadTextColor);
		imgLog.setVisibility(View.VISIBLE);
		// Paired with isJump(true) in setPage when this page equals PageAdapter.showPage.
		vmag.dataO.isJump(false);
		waiting = true;
	}

	/**
	 * Hides image and text but keeps their contents and the flags, unlike clearPage.
	 */
	public void gonePage()
	{
		if (imgV != null)
			imgV.setVisibility(View.GONE);
		if (textView != null)
		{
			textView.setVisibility(View.GONE);
		}

	}

	public void clearPage()
	{
		if (imgV != null)
		{
			imgV.setVisibility(View.GONE);
			imgV.setImageBitmap(null);
		}
		// Releases the page bitmap through rcBitmap, drops the reference, then requests a garbage
		// collection.
		if (ziI != null) {
			ziI.rcBitmap();
			ziI = null;
			System.gc();
		}
		if (textView != null)
		{
			textView.setVisibility(View.GONE);
			textView.setText(null);
		}
		if (progress_loading != null)
			progress_loading.setVisibility(View.GONE);
		if (progress_text != null)
		{
			progress_text.setVisibility(View.GONE);
			progress_text.setText(null);
		}
		if (imgLog != null)
		{
			imgLog.setVisibility(View.GONE);
			imgLog.setImageBitmap(null);
		}
		if (imgTuBiao != null)
		{
			imgTuBiao.setVisibility(View.GONE);
			imgTuBiao.setImageBitmap(null);
		}
		waiting = false;
		isShowPage = false;
		isLoaded = false;

	}

	/**
	 * Requires ziI to be set; a non-null str selects text mode, otherwise the image alone is shown
	 * and centered.
	 */
	public void setPage(int pageIndex)
	{
		if (ziI == null)
			return;
		if (progress_loading != null)
			progress_loading.setVisibility(View.GONE);
		if (progress_text != null)
			progress_text.setVisibility(View.GONE);
		if (imgLog != null)
			imgLog.setVisibility(View.GONE);
		if(imgV != null)
		{
			imgV.setVisibility(View.VISIBLE);
			Bitmap repeatBitmap = ziI.getBitmap();
			if(repeatBitmap != null) {
				// Scales the image to the full Vmag1.width keeping its aspect ratio: a 600x900
				// bitmap on a 480-wide screen gets height 900 * 480 / 600 = 720; multiplying
				// before dividing avoids early integer truncation.
				int height = (repeatBitmap.getHeight()*Vmag1.width)/repeatBitmap.getWidth();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Vmag1.width, height);
				imgV.setLayoutParams(params);
				imgV.setImageBitmap(repeatBitmap);
			}
			setImageLayout();

		}
		// Text mode; the non-short-circuit & evaluates both tests, and icon and text are shown
		// under the image.
		if (str != null & textView != null)
		{
			imgTuBiao.setVisibility(View.VISIBLE);
			imgTuBiao.setImageBitmap(vmag.bitM);
			textView.setVisibility(View.VISIBLE);
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < str.length(); i++)
			{
				// Drops every '□' and carriage return before display; str is replaced by the
				// filtered copy, so later calls see the cleaned text.
				if(str.charAt(i) != '□' && str.charAt(i) != '\r') {
					buffer.append(str.charAt(i));
				}
			}
			str = buffer.toString();
			textView.setText(str);
			textView.setTextColor(vmag.Text_Color);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, vmag.Text_Size);
			textView.setLineSpacing(0, vmag.Text_multiple);
			textView.setPadding(vmag.textViewLeftMargin,
					vmag.textViewTopMargin, vmag.textViewRightMargin,
					vmag.textViewBottomMargin);
			ll3.setBackgroundColor(vmag.Background_Color);

		} else
		{
			// Image-only mode: centers the image vertically in the screen height minus the status
			// bar. With height 800, status bar 40 and image 720 the top margin is 20; it goes
			// negative when the image is taller than that space.
			Bitmap repeatBitmap = ziI.getBitmap();
			if(repeatBitmap != null) {
				int height = (repeatBitmap.getHeight()*Vmag1.width)/repeatBitmap.getWidth();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Vmag1.width, height);
				int px = getStatusBarHeight();
				params.topMargin =(vmag.height-px - height )/2;
				imgV.setLayoutParams(params);
			}
		}
		// From here the page reports completion: EndOfPage is called, the one-time isVmag and
		// isInit flags are consumed and reset, and jumping is re-enabled when this is
		// PageAdapter.showPage.
		vmag.setOnItemSelectedListener(vmag.pa.itemSL);
		waiting = false;
		vmag.EndOfPage(isShowPage,page);

		if (Vmag1.isVmag)
		{
			F.log1("isloaded==true");
			vmag.dataO.isloaded(true);
			Vmag1.isVmag = false;
		}
		if (PageAdapter.showPage == page)
		{
			vmag.pa.n_p_Page();
			vmag.dataO.isJump(true);
		}
		if (vmag.isInit)
		{
			vmag.dataO.isInit(true);
			vmag.isInit = false;
		}
		vmag.dataO.vmagParseMessage(0);
		isDataReady = true;
		int tempPageNum = vmag.pageNumTemp;
		// Only when pageIndex matches the page vmag is waiting for is it selected and the loading
		// flags cleared.
		if (pageIndex == vmag.pageNumTemp)
		{
			vmag.setSelection(vmag.pageNumTemp);
			vmag.isLoading = false;
			vmag.dataO.isloading(false);
		}

	}
	
	/**
	 * Empty hook that setPage calls after setting the image; a subclass can override it.
	 */
	public void setImageLayout() {		
	}

	public void readPage()
	{
	}
	/**
	 * True only when the window flags equal exactly these three flags combined; any additional
	 * flag makes it false.
	 */
	private boolean isFullScreen()
	{
		return vmag.cont.getWindow().getAttributes().flags == (WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
				| WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	}
	/**
	 * Sends the event to ScrollView's own handler, bypassing the override above that returns
	 * false; any exception thrown there is swallowed.
	 */
	public void onTouchE(MotionEvent event)
	{
		try
		{
			super.onTouchEvent(event);
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Takes the top of the decor view's visible display frame as the status bar height.
	 */
	public int getStatusBarHeight() {      
        Rect frame = new Rect();  
        vmag.cont.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
        int statusBarHeight = frame.top;  
        return statusBarHeight;         
      } 
	
	public static final int AC_TEXT = 8001;
}
