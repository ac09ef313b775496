/*
 * Binds an array of chapter names to list rows for a catalog screen. Each row is a RelativeLayout
 * holding one single-line TextView that ends in an ellipsis. All styling (background, padding,
 * colour, typeface, size, height) is read from the shared Vmag1 instance each time a row is bound.
 * A trailing icon is shown on a row when the page mapped to that chapter is flagged in
 * readAheadArrayForCatalog and the instance is online and has6102 is set.
 */
package com.solnorix.mag;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ireader.utils.ImageEngine;

public class CatalogAdapter extends BaseAdapter {
	private Vmag1 vmag = null;
	private String[] chapterNameArray = new String[0];

	public CatalogAdapter(Vmag1 vmag,String[] chapterNameArray) {
		this.vmag = vmag;
		this.chapterNameArray = chapterNameArray;
	}

	@Override
	public int getCount() {
		return chapterNameArray.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself (boxed), not the chapter name.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout ret = (RelativeLayout)convertView;
		TextView tv = null;
		// Rows are recycled: a new row stores its TextView as its tag so a reused convertView can
		// get it back without searching.
		if (ret == null) {
			RelativeLayout.LayoutParams rlp = null;
			// A catalogItemHeight of -1 means the row height wraps its content; any other value is
			// used as a fixed pixel height.
			if(vmag.catalogItemHeight == -1){
				rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			}else{
				rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, vmag.catalogItemHeight);
			}
			ret = new RelativeLayout(vmag.cont);
			tv = new TextView(vmag.cont);
			ret.setGravity(Gravity.CENTER_VERTICAL);
			tv.setSingleLine(true);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			ret.addView(tv, rlp);
			ret.setTag(tv);
		} else {
			tv = (TextView) ret.getTag();
		}
		ret.setBackgroundResource(vmag.catalogItemBgResId);
		tv.setPadding(vmag.catalogItemMargin, 0, vmag.catalogItemMargin, 0);
		tv.setTextColor(vmag.catalogItemTextColor);
		tv.setTypeface(vmag.catalogItemTextType,vmag.catalogItemTextTypeFace);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, vmag.catalogItemTextSize);
		tv.setText(chapterNameArray[position]);
		// Cleared before the check below so a recycled row does not keep the icon from the
		// position it showed before.
		tv.setCompoundDrawables(null, null, null, null);
		// pageNumberArray gives each position a 1-based page number as a string. For example, page
		// "5" needs readAheadArrayForCatalog to have at least 5 entries and then reads index 4.
		// Integer.valueOf throws NumberFormatException if the string is not numeric.
		if(vmag.pageNumberArray.length > position){
			String pageNumberstr = vmag.pageNumberArray[position];
			if(vmag.readAheadArrayForCatalog != null 
					&& vmag.readAheadArrayForCatalog.length >= Integer.valueOf(pageNumberstr)){
				if(vmag.readAheadArrayForCatalog[Integer.valueOf(pageNumberstr)-1] 
						&& vmag.isOnline 
						&& vmag.has6102){
					Drawable d = ret.getResources().getDrawable(vmag.mCatalotFreeImgId);
					d = ImageEngine.zoomDrawable(d, vmag.mCatalotFreeImgW, vmag.mCatalotFreeImgH);
					// Bounds are required because setCompoundDrawables, unlike its
					// intrinsic-bounds variant, draws nothing for a drawable with empty bounds.
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					tv.setCompoundDrawables(null, null, d, null);
				}else{
					tv.setCompoundDrawables(null,null,null,null);
				}
			}
		}

		return ret;
	}
}
