package com.dortera.cyjmpt.weight.constant;

/**
 * 存储Spine的dataBlock的href和id
 *
 */
public class DataBlockItem {
	/**
	 * Spine dataBlock href
	 */
	public String href;
	/**
	 * Spine ID
	 */
	public String blockid;
}
