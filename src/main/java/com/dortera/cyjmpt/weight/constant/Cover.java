package com.dortera.cyjmpt.weight.constant;

/**
 * 封面图片的Spine描述。
 *
 */
public class Cover {
	/**
	 * 高值，相对于缩略细分模式为基础
	 */
	public int height;
	/**
	 * 宽值，相对于缩略细分模式为基础
	 */
	public int width;
	/**
	 * Spine封面图片地址
	 */
	public String herf;
}
