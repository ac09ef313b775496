package viva.vmag.render.adapter;

import android.content.Context;

import com.solnorix.mag.VmagGallery;

import viva.vmag.enter.Vmag2;

/**
 * Holds the new-format reader: a tap on the left third turns back, on the right third forward,
 * in the middle shows the host's toolbar.
 */
public class PullToRefreshWebView extends PullToRefreshBase {

	public PullToRefreshWebView(Context context, VmagGallery gallery) {
		super(context, gallery);
	}

	@Override
	protected void onTap(float x) {
		Vmag2 reader = (Vmag2) gallery;
		if (x < getWidth() / 3f) {
			if (!reader.firstPage()) {
				reader.turnPage(reader.getCurPostion() - 1, PRE_PAGE);
			}
		} else if (x > getWidth() * 2 / 3f) {
			reader.turnPage(reader.getCurPostion() + 1, NEXT_PAGE);
		} else {
			reader.mVag.onSliderClick();
		}
	}
}
