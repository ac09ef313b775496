/*
 * Shows a block of text passed in the launching intent, with a bitmap decoded from the app's
 * assets, inside a scrolling view hosted by a custom Gallery. onCreate builds the scroll view
 * first and stores it in a field. It then creates the adapter, whose bind fills the item list with
 * that same field reference, and sets the gallery as the content view. The gallery subclass
 * overrides scroll and fling so the base Gallery motion is not run, and it records at touch-down
 * and touch-up whether the selection changed.
 */
package com.solnorix.mag;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;

public class MagText extends Activity {
	ScrollView scrollView = null;
	AsyncTask taskLoader = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "textC" extra is the string Page puts in when a text action is triggered.
		String text = getIntent().getStringExtra("textC");
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(80, 80);
		scrollView = new ScrollView(this);
		scrollView.setScrollContainer(true);
		scrollView.setFocusable(true);
		scrollView.setBackgroundColor(Color.rgb(216, 224, 240));

		TextView textView = new TextView(this);
		ImageView imageView = new ImageView(this);
		// initMap returns null when the asset cannot be opened or decoded, so the ImageView may
		// end up with no bitmap.
		Bitmap bitmap = initMap("end.p");
		imageView.setImageBitmap(bitmap);

		textView.setText(text);
		textView.setTextColor(Color.rgb(0, 0, 0));

		LinearLayout li = new LinearLayout(this);
		li.setVerticalGravity(1);

		li.addView(imageView);
		li.addView(textView);

		scrollView.addView(li);
		// The scroll view is handed to the gallery as its item view, so it gets Gallery layout
		// params that fill the gallery in both directions.
		scrollView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));

		StandardGallery pagerGallery = new StandardGallery(this);

		PageGalleryAdapter adapter = new PageGalleryAdapter(this);
		// bind must run after scrollView is assigned above, because it copies the current field
		// value into the adapter's list.
		adapter.bind(this);
		pagerGallery.setAdapter(adapter);
		setContentView(pagerGallery);
	}

	public class StandardGallery extends Gallery {
		/**
		 * Minimum horizontal fling distance in pixels, compared strictly against the absolute
		 * difference between the two event x positions.
		 */
		private final int MINI_FLIP_DISTANCE = 150;
		/**
		 * Selected position captured at ACTION_DOWN; onFling resets it to -1.
		 */
		private int _tempIndex = -1;

		/**
		 * Set at ACTION_UP when the selection differs from _tempIndex; onFling and each
		 * ACTION_DOWN clear it.
		 */
		private boolean _indexChanged;
		public StandardGallery(Context context) {
			super(context);
			initialize();
		}

		public StandardGallery(Context context, AttributeSet attrs) {
			super(context, attrs);
			initialize();
		}

		private void initialize() {
			setSpacing(0);
			setHorizontalFadingEdgeEnabled(false);
		}

		/**
		 * Returns true without calling Gallery.onScroll, so finger drags do not move the items.
		 */
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return true;
		}

		/**
		 * The base fling is never called. A fling from x=300 to x=100 gives -200, which passes the
		 * 150 threshold and takes the leftward branch when not on the last item. Every fling ends
		 * by resetting the touch-tracking fields.
		 */
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			float eventdistance = e2.getX() - e1.getX();
			int totalSize = getCount();
			int currentPos = getSelectedItemPosition();
			if (Math.abs(eventdistance) > MINI_FLIP_DISTANCE) {

				if (eventdistance < 0) {
					if (currentPos < totalSize - 1) {
						if (_indexChanged) {

						} else {
						}
					} else {
					}

				} else {

					if (currentPos > 0) {
						if (_indexChanged) {

						} else {

						}
					} else {
					}
				}
			}
			_indexChanged = false;
			_tempIndex = -1;
			return true;
		}

		/**
		 * Events still reach Gallery's own handling after the bookkeeping, so selection and clicks
		 * keep working.
		 */
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				_tempIndex = getSelectedItemPosition();
				_indexChanged = false;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (_tempIndex != getSelectedItemPosition()) {
					_indexChanged = true;
				}
			}
			return super.onTouchEvent(event);
		}

	}

	/**
	 * Any exception from opening or decoding leaves the result null, and errors from close are
	 * ignored, so callers must handle a null bitmap.
	 */
	public Bitmap initMap(String name) {
		Bitmap bitmap = null;
		InputStream is = null;
		try {

			is = this.getAssets().open(name);
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {

		} finally {
			try {
				is.close();
			} catch (Exception ioe) {
			}
		}
		return bitmap;
	}

	public class PageGalleryAdapter extends BaseAdapter {
		private final ArrayList<ScrollView> _alGalleryItems;
		private Activity activity;

		public PageGalleryAdapter(Activity activity) {

			this.activity = activity;
			_alGalleryItems = new ArrayList<ScrollView>();

		}

		/**
		 * Clears the list and adds the activity's scrollView ten times, so getCount reports 10 and
		 * every position maps to the same view.
		 */
		public void bind(Context context) {
			_alGalleryItems.clear();
			try {
				int i = 0;
				for (i = 0; i < 10; i++) {
					_alGalleryItems.add(scrollView);
				}
			} catch (Exception e) {
			}

			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return _alGalleryItems.size();
		}

		@Override
		public Object getItem(int position) {
			return _alGalleryItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * convertView is ignored; the stored view for the position is returned as is.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			return _alGalleryItems.get(position);
		}
	}

}
