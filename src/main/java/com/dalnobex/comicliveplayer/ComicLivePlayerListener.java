/*
 * Declares the callbacks a comic player uses to pull page and head data, keys, and to report
 * progress, errors and end.
 */
package com.dalnobex.comicliveplayer;

public interface ComicLivePlayerListener {
	public byte[] fetchData(int page, int volume);
	public String getCEKey(int index);
	public void notifyDownloadComplete(boolean success);
	public void notifyError(int code);
	public void playerEnd();
	public void requestedData();
	public void requestingData();
	public byte[] fetchHeadData(int page, int volume);
}
