/*
 * Chapter id and page number recorded together for a chapter page that was downloaded.
 */
package com.dortera.cyjmpt.book;

/** 缓存所下载过 章节和页码 */
public class PreparedDownloadElement {
	public String chapterID;      //章节ID
	public int pageNumber;        //页码

	public PreparedDownloadElement(String chapterId, int pageNumber) {
		this.pageNumber = pageNumber;
		this.chapterID = chapterId;
	}
}
