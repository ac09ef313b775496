package com.huawei.ireader.utils;

/**
 * The host's side of a magazine reader: it serves the magazine's bytes, answers purchase and DRM
 * questions, and hears of the reader's state.
 */
public interface DataObserver {

	/**
	 * Asks for size bytes at offset; the host answers later with Vmag.setPageData(type, page,
	 * bytes). param is "page,flag". Type 98 is the first 8 bytes, 99 the online first packet.
	 */
	void pageData(int type, String param, int offset, int size);

	/** Reads size bytes at offset at once; called on worker threads. */
	byte[] pagedata2(int offset, int size);

	/** -1 start, 0 page shown, 1 parse failed, 2 DRM failed, 3 IO error or no space. */
	void vmagParseMessage(int code);

	void isloading(boolean loading);

	void isloaded(boolean loaded);

	void isJump(boolean jump);

	void isInit(boolean init);

	/** 0 when the page or article is not purchased. */
	int isContentOrdered(int pageOrArticleNo);

	void EndOfMag(boolean end);

	void onFling_Vmag(boolean fling);

	void onTouchEvent_Vmag(boolean touch);

	void playVideo(String path);

	/** Decrypts a DRM page; the host answers with Vmag.setPageData(type, pageNumber, plain). */
	void decrypteContent(byte[] dcf, String contentId, int type, int pageNumber);

	/** Decrypts a DRM index record at once. */
	byte[] decrypteContent(byte[] dcf, String contentId);
}
