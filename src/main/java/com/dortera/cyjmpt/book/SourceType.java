package com.dortera.cyjmpt.book;

/** 书籍来源方式： 文件 ， 在线 ， 下载章节 ， 缓存章节 */
public enum SourceType {
	/**
	 * meb marks a book read from a local file.
	 */
	meb,
	online, //vmg文件
	download_chapter,    //下载章节
	cache_chapter //最近阅读章节
}
