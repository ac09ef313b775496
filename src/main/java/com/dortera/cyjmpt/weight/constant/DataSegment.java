/*
 * Describes one data segment by its index, offset, length, file count and the index entries of its
 * files.
 */
package com.dortera.cyjmpt.weight.constant;

public class DataSegment {
	/**
	 * 数据段中的文件总数
	 */
	public int dataFileCount;
	/**
	 * 数据段索引
	 */
	public int dataSegID;
	/**
	 * 数据段偏移地址
	 */
	public int offset;
	/**
	 * 数据段长度
	 */
	public int length;
	/**
	 * 索引信息结构数组
	 */
	public MebInnerFile[] fileIndexArr;
}
