package com.dortera.cyjmpt.weight.constant;

/**
 * 数据段中的文件类型描述信息
 *
 */
public class FileTypeDesc {
	/**
	 * 媒体类型
	 */
	public int mediaType;
	/**
	 * MetaInfo文件偏移地址
	 */
	public int metaInfOffset;
	/**
	 * 通用数据段索引偏移地址
	 */
	public int dataSegIndexOffset;
}
