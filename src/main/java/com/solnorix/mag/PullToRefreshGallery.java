package com.solnorix.mag;

import android.content.Context;

import viva.vmag.render.adapter.PullToRefreshBase;

/**
 * Holds the old-format reader: a tap in the middle third shows the host's toolbar.
 */
public class PullToRefreshGallery extends PullToRefreshBase {

	public PullToRefreshGallery(Context context, VmagGallery gallery) {
		super(context, gallery);
	}

	@Override
	protected void onTap(float x) {
		if (x >= getWidth() / 3f && x <= getWidth() * 2 / 3f) {
			((Vmag1) gallery).vmag.onSliderClick();
		}
	}
}
