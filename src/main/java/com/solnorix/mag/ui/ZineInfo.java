/*
 * Listing data for one magazine, filled field by field by Zine.getZineInfo from "%$"-separated
 * text.
 */
package com.solnorix.mag.ui;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ZineInfo implements Serializable {
	public Bitmap img = null;
	public String filePath = null;
	public String fileName = null;
	public String iName = "";
	public String iSubject = "";
	public String iSize = "";
	public String iSort = "";
	public String iDate = "";
	public String iDesc = "";
	public String iAuthor = "";
	public int iChannel;
	public String iISDN = "";
	public int iPlatform;
	public int iScreenSize;
	public int iManufacturing;
	public int iVersion;
	public int iCoverOffset;
	public int iCoverSize;
	public int iFirstPageId;
	public boolean iContinuous = false;
	/**
	 * Remains -1 when the info text has too few fields to reach the background music id.
	 */
	public int iBackgroundMusicId = -1;
	public int isRead = 0;

	public void setImage(boolean saveImg) {
	}

	/**
	 * Name and date joined by a fixed separator.
	 */
	public String toString() {
		return iName + "***-------*******" + iDate;
	}
}
