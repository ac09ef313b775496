package viva.vmag.render.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.solnorix.mag.VmagGallery;

/**
 * Holds a reader and watches its taps without taking them: a subclass turns a tap into a page
 * turn or the reader's toolbar. Pulling is switched off by both callers.
 */
public class PullToRefreshBase extends FrameLayout {
	public static final int PRE_PAGE = 1;
	public static final int NEXT_PAGE = 2;

	protected final VmagGallery gallery;
	private boolean pullToRefreshEnabled = true;
	private int textColor;
	private final GestureDetector tapDetector;

	public PullToRefreshBase(Context context, VmagGallery gallery) {
		super(context);
		this.gallery = gallery;
		addView(gallery, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				onTap(e.getX());
				return false;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		tapDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/** A single tap at x; the left and right thirds and the middle may mean different things. */
	protected void onTap(float x) {
	}

	public void setPullToRefreshEnabled(boolean enabled) {
		pullToRefreshEnabled = enabled;
	}

	/** The colour of the pull label. */
	public void setTextColor(int color) {
		textColor = color;
	}
}
