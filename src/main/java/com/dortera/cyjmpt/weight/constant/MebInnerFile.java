/*
 * Index entry for one file stored inside a data segment.
 */
package com.dortera.cyjmpt.weight.constant;

/**
 * The compress and billing flags use 0 and 1; certID is the billing check ID.
 */
public class MebInnerFile {
	/**
	 * 文件偏移地址
	 */
	public int offset;
	/**
	 * 文件长度
	 */
	public int length;
	/**
	 * 文件名字长度
	 */
	public int nameLength;
	/**
	 * 是否压缩：
	 * 0，不压缩；
	 * 1，压缩
	 */
	public int compress;
	/**
	 * 是否计费项：
	 * 0，不计费；
	 * 1，计费
	 */
	public int billing;
	/**
	 * 计费项认证ID
	 */
	public String certID;
	/**
	 * 文件名
	 */
	public String fileName;
	
	
	/**
	 * Each description ends with "\r\n", so joined entries print one per line.
	 */
	@Override
	public String toString() {
		return "MebInnerFile [offset=" + offset + ", length=" + length
				+ ", nameLength=" + nameLength + ", compress=" + compress
				+ ", billing=" + billing + ", certID=" + certID + ", fileName="
				+ fileName + "]\r\n";
	}
}
