/*
 * Shows an article's images full screen in a swiping gallery, with a thin bar at the bottom whose
 * highlighted segment marks the current image. The constructor gathers image paths for the article
 * from Vmag2, or failing that from the file names in the article's folder. It then filters them,
 * splits the screen width into one equal segment per image, and opens on the image whose path
 * contains the article name. The constructor and ItemSelectedHandler share mSctParams and mUnitW,
 * so changing the selection moves the segment by resetting its left margin. Tapping any image
 * dismisses the dialog.
 */
package viva.vmag.enter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.mag.Vmag;

import java.io.File;
import java.util.ArrayList;

import viva.vmag.util.FileLastModifiedSort;

public class PopDialog extends Dialog {

	private ArrayList<String> imageList = null;
	private BitmapFactory.Options mOptions;
	private LinearLayout mViewGroup;
	private ImageGallery mGallery;
	private LinearLayout.LayoutParams mSctParams;
	private int mScreenH = 0;
	private int mScreenW = 0;
	private Gallery.LayoutParams mImgLayoutParams;
	private static final int mMargin = 10;
	private static final int mSelectedHeight = 5;
	private static final int mSelectedColor = 0xFF267BB8;
	private static final int mBackGroundColor = 0xFF5C5C5C;
	private static final int mDialogBackground = 0xEE2C2C2D;
	private int mUnitW = 1;
	private final String DELETE_IMG_YM = "ym";
	private final String DELETE_IMG_YJ = "yj";

	public PopDialog(Context context) {
		super(context);
	}

	public PopDialog(Context context, String articleName) {
		super(context, android.R.style.Theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setCanceledOnTouchOutside(true);

		GradientDrawable grad = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT, new int[] {
						mDialogBackground, mDialogBackground, mDialogBackground });
		this.getWindow().setBackgroundDrawable(grad);
		// 添加图片
		
		ArrayList<String> images = Vmag2.getArticleImagePathList(articleName);
		if (images == null || images.size() <= 0) {
			String[] imgs = initImagePath(articleName);
			if(imgs == null || imgs.length <=0){
				// With no images at all, construction stops here: imageList stays null and no
				// content view is set.
				return;
			}
			images = new ArrayList<String>();
			for (String img : imgs) {
				images.add(img);
			}
			if(images.size() <=0){return;}
		}
		imageList = new ArrayList<String>();
		for (int i = 0; i < images.size(); i++) {
			String path = images.get(i);
			if (path == null) {
				continue;
			}
			int subfix = path.lastIndexOf(".");
			int prefix = path.lastIndexOf("/") + 1;
			// Skips a path whose last dot is not after its last slash: a name with no extension,
			// or a dot only in a folder name. For "/a/b/ym.jpg" the name is "ym"; this and "yj",
			// in any letter case, are dropped below.
			if (!(prefix < subfix)) {
				continue;
			}
			String name = (String) path.subSequence(prefix, subfix);
			if (name == null) {
				continue;
			}
			String tempName = name.toLowerCase();
			if (tempName.equals(DELETE_IMG_YM)
					|| tempName.equals(DELETE_IMG_YJ)) {
				continue;
			}
			imageList.add(path);
		}

		// 获取屏幕宽高
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		mScreenW = dm.widthPixels;
		mScreenH = dm.heightPixels;

		// The fallback to 1 avoids dividing by zero when every path was filtered out. With a width
		// of 480 and 4 images each segment is 120; with 7 it is 68, so the bar is 476 wide and
		// sits centred.
		mUnitW = mScreenW / ((imageList.size() > 0) ? imageList.size() : 1);

		mImgLayoutParams = new Gallery.LayoutParams(mScreenW - mMargin * 2,
				mScreenH - mMargin * 2);
		RelativeLayout wrapper = new RelativeLayout(context);
		wrapper.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		mViewGroup = new LinearLayout(context);
		RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(mUnitW
				* imageList.size(), mSelectedHeight);
		lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mViewGroup.setLayoutParams(lps);
		mViewGroup.setOrientation(LinearLayout.HORIZONTAL);
		mViewGroup.setBackgroundColor(mBackGroundColor);
		TextView select = new TextView(context);
		mSctParams = new LinearLayout.LayoutParams(mUnitW, mSelectedHeight);
		select.setBackgroundColor(mSelectedColor);
		// The highlight is child 0 of the bar; ItemSelectedHandler finds it by that index.
		mViewGroup.addView(select, 0);
		
		int position = 0;
		// Keeps the last index whose path contains the article name, or 0 if none matches.
		for(int i=0;i<imageList.size();i++){
			if(-1 < imageList.get(i).indexOf(articleName, 0)){
				position = i;
			}
		}
		
		// The highlight is shifted by whole segments: position 2 with 120-pixel segments gives a
		// left margin of 240.
		mSctParams.setMargins(mUnitW * position, 0, 0, 0);
		select.setLayoutParams(mSctParams);

		mGallery = new ImageGallery(context);
		mGallery.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		mGallery.setSpacing(mMargin);
		mGallery.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				dismiss();
			}
		});
		if (null != imageList)
			mGallery
					.setAdapter(new ImageAdapter(imageList, context, this));
		mGallery.setOnItemSelectedListener(new ItemSelectedHandler());
		mGallery.setSelection(position);

		wrapper.addView(mGallery);
		wrapper.addView(mViewGroup);

		this.setContentView(wrapper);
	}
	
	private String[] initImagePath(final String articlePath){
		
		String realPath = Vmag.VMAG_PATH + articlePath;
		int len = realPath.lastIndexOf(File.separator);
		String parentPath = realPath.substring(0, len+1);
		String[] fileNames =  FileLastModifiedSort.sort(parentPath);
		return fileNames;
		
	}
	

	public class ImageGallery extends Gallery {
		public ImageGallery(Context context) {
			super(context);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Turns every fling into one left or right key press, so a swipe moves exactly one
			// image whatever its speed. A finger moving right goes to the previous image.
			onKeyDown(e1.getX() < e2.getX() ? KeyEvent.KEYCODE_DPAD_LEFT
					: KeyEvent.KEYCODE_DPAD_RIGHT, null);
			return false;
		}
	}

	private class ImageAdapter extends BaseAdapter {

		private ArrayList<String> mImagePath;
		// Context to access application assets
		private Context ctx;
		/**
		 * At most three views are made and reused in turn by position % 3, so the gallery never
		 * holds more decoded images than that.
		 */
		private ImageView[] mImgView = null;

		public ImageAdapter(ArrayList<String> list, Context context,
				PopDialog dlg) {
			this.mImagePath = list;
			this.ctx = context;
			int len = mImagePath.size();
			len = len > 3 ? 3 : len;
			mImgView = new ImageView[len];

			for (int i = 0; i < mImgView.length; i++) {
				mImgView[i] = new ImageView(ctx);
				mImgView[i].setLayoutParams(mImgLayoutParams);
			}
		}

		public int getCount() {
			return mImagePath.size();
		}

		public Object getItem(int position) {
			return mImgView[position % 3];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView,
				ViewGroup parent) {
			ImageView imgView = mImgView[position % 3];

			try {
				// An OutOfMemoryError while loading is reported to Vmag.data with 3 instead of
				// crashing, and the view is still returned.
				imgView.setImageURI(Uri.parse(mImagePath.get(position)));
			} catch (OutOfMemoryError oom) {
				Vmag.data
						.vmagParseMessage(3);
			}

			return imgView;
		}

	}

	private class ItemSelectedHandler implements OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			// Positions past the end of the list leave the highlight where it is.
			if (position > imageList.size() - 1) {
				return;
			}
			TextView childAt = (TextView) mViewGroup.getChildAt(0);
			mSctParams.setMargins(mUnitW * position, 0, 0, 0);
			childAt.setLayoutParams(mSctParams);

		}

		public void onNothingSelected(AdapterView<?> arg0) {
		}

	}
}
