/*
 * Builds a single-row catalog page: a vertical layout with a styled title bar on top and a
 * ListView of chapter names below it, whose first list header is a second styled title. Every look
 * value (text, typeface, size, color, margin, alignment, background image, height, list divider
 * and background) is read from the shared Vmag1 object. Callers change a field there, then call
 * the matching set... method to push it into the live views. The outer adapter reports one item
 * and returns the same prebuilt layout for it, so the whole catalog is one reused view.
 */
package com.solnorix.mag;

import android.graphics.drawable.Drawable;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ireader.utils.ImageEngine;
import com.solnorix.mag.ui.ZineInfo;

public class PageAdapter1 extends BaseAdapter {
	private Vmag1 vmag = null;
	/**
	 * Kept here and also handed to CatalogAdapter, which supplies the chapter rows.
	 */
	String[] chapterNameArray = null;
	ListView listView = null;
	/**
	 * Inner adapter for the chapter list; the title set... methods call notifyDataSetChanged on it
	 * after restyling a title.
	 */
	CatalogAdapter adapter = null;
	TextView textView = null,textViewFirst = null,textViewSecond = null;
	ZineInfo zInfo = null;
	/**
	 * Root view that getView returns for every position; it is built once in the constructor and
	 * never rebuilt.
	 */
	RelativeLayout layout = null;
	LinearLayout innerLayout = null;

	public PageAdapter1(Vmag1 mag,String[] chapterNameArray,ZineInfo zInfo) {
		vmag = mag;
		this.chapterNameArray = chapterNameArray;
		this.zInfo = zInfo;
		layout = new RelativeLayout(mag.cont);
		// The same fill-parent params object is used for both addView calls below: it places the
		// list inside innerLayout and innerLayout inside layout.
		RelativeLayout.LayoutParams parama = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		innerLayout = new LinearLayout(mag.cont);
		innerLayout.setOrientation(LinearLayout.VERTICAL);
		
		// Runs before the list is added, so in the vertical innerLayout the first title sits above
		// the list.
		drawFirstHeaderView();
		
		listView = new ListView(mag.cont);
		adapter = new CatalogAdapter(mag, chapterNameArray);
		// Needs listView to exist already, because it adds the second title as a list header; it
		// runs before setAdapter, the order older ListView versions require for header views.
		drawSecondHeaderView();
		listView.setAdapter(adapter);
		// With hasDivider false the list has no divider; with it true but no drawable set, the
		// ListView keeps its default divider and height.
		if (!vmag.hasDivider) {
			listView.setDivider(null);
		} else {
			if (vmag.mDividerDrwable != null) {
				listView.setDivider(vmag.mDividerDrwable);
				listView.setDividerHeight(vmag.mDividerHeight);
			}
		}
		listView.setOnItemClickListener(vmag.itemListener);
		// A cache color hint of 0 stops the list painting a solid color behind rows while
		// scrolling, so the catalog background color or image stays visible.
		listView.setCacheColorHint(0);
		listView.setBackgroundColor(vmag.catalogBgColor);
		// A background image, when present, replaces the color set just above.
		if(vmag.catalogBgImg != null){
			listView.setBackgroundDrawable(vmag.catalogBgImg);
		}
		innerLayout.addView(listView, parama);
		layout.addView(innerLayout, parama);
		listView.setFadingEdgeLength(0);
	}

	/**
	 * Creates the top title from the vmag title fields and adds it as the first child of
	 * innerLayout; textViewFirst is kept so later set... calls can restyle it.
	 */
	private void drawFirstHeaderView(){
		textViewFirst = new TextView(vmag.cont);
		textViewFirst.setFadingEdgeLength(0);
		textViewFirst.setText(vmag.titleText);
		textViewFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				vmag.catalogTitleTextSize);
		textViewFirst.setTypeface(vmag.catalogTitleTextType,
				vmag.catalogTitleTextTypeFace);
		textViewFirst.setTextColor(vmag.catalogTitleTextColor);
		textViewFirst.setHeight(30);
		textViewFirst.setSingleLine(true);
		textViewFirst.setEllipsize(TruncateAt.END);
		textViewFirst.setPadding(vmag.titleMargin, 0, vmag.titleMargin, 0);
		// titleLocation 0, 1 and 2 align the text left, center and right; any other value leaves
		// the TextView's default gravity.
		switch (vmag.titleLocation) {
		case 0:
			textViewFirst.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			break;

		case 1:
			textViewFirst.setGravity(Gravity.CENTER);
			break;
		case 2:
			textViewFirst.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			break;
		}
		int topwidth = vmag.cont.getWindowManager().getDefaultDisplay().getWidth();
		// The title image is passed to ImageEngine.zoomDrawable with the full display width and
		// the shared catalogTitleHeight, and the result becomes the title background.
		if (vmag.catalogTitleImg != null) {
			Drawable drawable = ImageEngine.zoomDrawable(vmag.catalogTitleImg, topwidth, Vmag1.catalogTitleHeight);
			textViewFirst.setBackgroundDrawable(drawable);
		}
		// This replaces the height of 30 set earlier, so the bar finally measures
		// catalogTitleHeight.
		textViewFirst.setHeight(Vmag1.catalogTitleHeight);
		innerLayout.addView(textViewFirst);	
	}
	
	/**
	 * Works like drawFirstHeaderView but reads the ...2 fields, and wraps the TextView in a
	 * RelativeLayout added as a ListView header, so the second title scrolls with the chapters
	 * instead of staying fixed.
	 */
	private void drawSecondHeaderView(){
		RelativeLayout relativelayout = new RelativeLayout(vmag.getContext());
		RelativeLayout.LayoutParams relativepamas = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				 LayoutParams.WRAP_CONTENT);
		textViewSecond = new TextView(vmag.cont);
		textViewSecond.setFadingEdgeLength(0);
		textViewSecond.setText(vmag.titleText2);
		textViewSecond.setHeight(50);
		textViewSecond.setSingleLine(true);
		textViewSecond.setEllipsize(TruncateAt.END);
		textViewSecond.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				vmag.catalogTitleTextSize2);
		textViewSecond.setTypeface(vmag.catalogTitleTextType2,
				vmag.catalogTitleTextTypeFace2);
		textViewSecond.setTextColor(vmag.catalogTitleTextColor2);
		textViewSecond.setPadding(vmag.titleMargin2, 0, vmag.titleMargin2, 0);
		switch (vmag.titleLocation2) {
		case 0:
			textViewSecond.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			break;

		case 1:
			textViewSecond.setGravity(Gravity.CENTER);
			break;
		case 2:
			textViewSecond.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			break;
		}
		
		int topwidth = vmag.cont.getWindowManager().getDefaultDisplay().getWidth();
		if (vmag.catalogTitleImg2 != null) {
			Drawable drawable = ImageEngine.zoomDrawable(vmag.catalogTitleImg2, topwidth, Vmag1.catalogTitleHeight2);
			textViewSecond.setBackgroundDrawable(drawable);
		}
		textViewSecond.setHeight(Vmag1.catalogTitleHeight2);
		relativelayout.addView(textViewSecond, relativepamas);
		listView.addHeaderView(relativelayout);	
	}
	/**
	 * Builds another header from the first-title fields, without the typeface, and appends it to
	 * the list; each call adds one more header and reassigns textView.
	 */
	public void addHeaderView() {
		RelativeLayout relativelayout = new RelativeLayout(vmag.getContext());
		RelativeLayout.LayoutParams relativepamas = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				 LayoutParams.WRAP_CONTENT);
		textView = new TextView(vmag.cont);
		textView.setFadingEdgeLength(0);
		textView.setText(vmag.titleText);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				vmag.catalogTitleTextSize);
		textView.setTextColor(vmag.catalogTitleTextColor);
		textView.setHeight(30);
		textView.setSingleLine(true);
		textView.setEllipsize(TruncateAt.END);
		textView.setPadding(vmag.titleMargin, 0, vmag.titleMargin, 0);
		switch (vmag.titleLocation) {
		case 0:
			textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			break;

		case 1:
			textView.setGravity(Gravity.CENTER);
			break;
		case 2:
			textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			break;
		}

		int topwidth = vmag.cont.getWindowManager().getDefaultDisplay()
				.getWidth();
		if (vmag.catalogTitleImg != null) {
			Drawable drawable = ImageEngine.zoomDrawable(vmag.catalogTitleImg, topwidth, Vmag1.catalogTitleHeight);
			textView.setBackgroundDrawable(drawable);
		}
		textView.setHeight(Vmag1.catalogTitleHeight);
		relativelayout.addView(textView, relativepamas);
		listView.addHeaderView(relativelayout);
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int index) {
		return index;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return layout;
	}

	/**
	 * Reapplies vmag.catalogBgImg; a null value there clears the list's background drawable.
	 */
	public void setCatalogBgImg() {

		listView.setBackgroundDrawable(vmag.catalogBgImg);
	}

	public void setCatalogBgColor() {
		listView.setBackgroundColor(vmag.catalogBgColor);
	}

	/**
	 * Restyles the first title from the current vmag fields; if textViewFirst was never set the
	 * title is skipped, but the chapter list is still refreshed.
	 */
	public void setCatalogTitleText() {
		if (textViewFirst != null) {
			textViewFirst.setText(vmag.titleText);
			textViewFirst.setTypeface(vmag.catalogTitleTextType,
					vmag.catalogTitleTextTypeFace);
			textViewFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					vmag.catalogTitleTextSize);
			textViewFirst.setTextColor(vmag.catalogTitleTextColor);
			textViewFirst.invalidate();
		}
		adapter.notifyDataSetChanged();
	}

	public void setCatalogTitleText2() {
		if (textViewSecond != null) {
			textViewSecond.setText(vmag.titleText2);
			textViewSecond.setTypeface(vmag.catalogTitleTextType2,
					vmag.catalogTitleTextTypeFace2);
			textViewSecond.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					vmag.catalogTitleTextSize2);
			textViewSecond.setTextColor(vmag.catalogTitleTextColor2);
			textViewSecond.invalidate();
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Rescales vmag.catalogTitleImg to the current display width and catalogTitleHeight and sets
	 * it as the first title's background.
	 */
	public void setCatalogTitleImg() {
		if (textViewFirst != null) {
			int topwidth = vmag.cont.getWindowManager().getDefaultDisplay()
					.getWidth();
			Drawable drawable = ImageEngine.zoomDrawable(vmag.catalogTitleImg, topwidth, Vmag1.catalogTitleHeight);
			textViewFirst.setBackgroundDrawable(drawable);
			textViewFirst.invalidate();
		}
		adapter.notifyDataSetChanged();
	}

	public void setCatalogTitleImg2() {
		if (textViewSecond != null) {
			int topwidth = vmag.cont.getWindowManager().getDefaultDisplay().getWidth();
			Drawable drawable = ImageEngine.zoomDrawable(vmag.catalogTitleImg2, topwidth, Vmag1.catalogTitleHeight2);
			textViewSecond.setBackgroundDrawable(drawable);
			textViewSecond.invalidate();
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Only changes the height; no invalidate or list refresh is issued here.
	 */
	public void setCatalogTitleHeight() {
		if (textViewFirst != null) {
			textViewFirst.setHeight(Vmag1.catalogTitleHeight);
		}
	}

	public void setCatalogTitleHeight2() {
		if (textViewSecond != null) {
			textViewSecond.setHeight(Vmag1.catalogTitleHeight2);
		}

	}

	/**
	 * Uses the same 0/1/2 mapping as at construction; other values leave the current gravity in
	 * place.
	 */
	public void setTitleLocation() {
		if (textViewFirst != null) {
			switch (vmag.titleLocation) {
			case 0:
				textViewFirst.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				break;

			case 1:
				textViewFirst.setGravity(Gravity.CENTER);
				break;
			case 2:
				textViewFirst.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				break;
			}
		}

	}
	public void setTitleLocation2() {
		if (textViewSecond != null) {
			switch (vmag.titleLocation2) {
			case 0:
				textViewSecond.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				break;

			case 1:
				textViewSecond.setGravity(Gravity.CENTER);
				break;
			case 2:
				textViewSecond.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				break;
			}
		}

	}
}
