/*
 * Gives the base reader that Vmag drives, where every method does nothing or returns a fixed
 * default, so a subclass overrides only what its format supports. Queries default to 0, false or
 * null, so callers such as VmagActivity's Back handling fall through when a reader leaves them
 * alone.
 */
package com.solnorix.mag;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Gallery;

/**
 * What Vmag asks of a reader, Vmag1 (old format) or Vmag2 (new format). A reader overrides what
 * it supports; the rest does nothing.
 */
public abstract class VmagGallery extends Gallery {

	/** Whether the magazine is read from the server rather than a file. */
	public boolean isOnline;

	public VmagGallery(Context context) {
		super(context);
	}

	public void cleanData() {
	}

	/**
	 * The default ignores both arguments and does not set isOnline.
	 */
	public void reStart(int pageNumber, boolean isOnline) {
	}

	public void release() {
	}

	public void setTitileHeight(int titleHeight, int titleHeight2) {
	}

	public void jumpPage(int page) {
	}

	/**
	 * Returns 0 unless overridden, so a reader without paging reports page 0 and no pages.
	 */
	public int getCurPageNum() {
		return 0;
	}

	public int getPageCount() {
		return 0;
	}

	/**
	 * Page bytes from the host arrive here; the default drops them.
	 */
	public void setPageData(int type, int pageNumber, byte[] data) {
	}

	public void notifyRes(byte[] buffer, int length, int resType) {
	}

	public void showCatalog() {
	}

	public void setCatalogBgImg(int res) {
	}

	public void setCatalogBgColor(int color) {
	}

	public void setCatalogTitleHeight(int height) {
	}

	public void setCatalogTitleHeight2(int height) {
	}

	public void setCatalogTitleImg(int res) {
	}

	public void setCatalogTitleImg2(int res) {
	}

	public void setTextView(int size, int color, int bgColor, float multiple, boolean nightMode) {
	}

	public void setTextViewMargin(int left, int top, int right, int bottom) {
	}

	public void setCatalogItemHeight(int height) {
	}

	public void setCatalogItemText(int size, int color) {
	}

	public void setCatalogTitleText(int size, int color) {
	}

	public void setCatalogSecondTitleText(int size, int color) {
	}

	public void setCatalogSummaryText(int size, int color) {
	}

	public void setTitleMargin(int margin) {
	}

	public void setTitleMargin2(int margin) {
	}

	public void setCatalogItemMargin(int margin) {
	}

	/**
	 * Defaults to false, in which case VmagActivity never goes back to the catalog on Back.
	 */
	public boolean isHasCatalog() {
		return false;
	}

	public boolean isCatalog() {
		return false;
	}

	public void setHasDivider(boolean hasDivider) {
	}

	public void setCatalogItemBgResId(int id) {
	}

	public void setTitleText(String title) {
	}

	public void setTitleText2(String title) {
	}

	public void setTitleLocation(int location) {
	}

	public void setTitleLocation2(int location) {
	}

	public void setCatalogTitleTypeface(Typeface typeface, int style) {
	}

	public void setCatalogTitleTypeface2(Typeface typeface, int style) {
	}

	public void setCatalogItemTypeface(Typeface typeface, int style) {
	}

	public void setCatalogFreeImage(int resId, int width, int height) {
	}

	public void prevPage() {
	}

	public void nextPage() {
	}

	public void setCatalogItemLine(int width, int color) {
	}

	public void setAutoPlay(int time) {
	}

	/**
	 * True means the reader consumed Back; the default false lets the host handle it.
	 */
	public boolean HandleKeyBackEvent() {
		return false;
	}

	public void PlayVideoCallback(String url, String text) {
	}

	public boolean GobackPrevPage() {
		return false;
	}

	/** The reader's navigation bar, if it has one. */
	public View getNavBarView() {
		return null;
	}
}
