/*
 * Holds the element and attribute names read from the GetCatalogInfoRsp reply, which lists content
 * items, blocks and name/value parameters. Each value is matched as exact text, so its case must
 * stay as in the reply.
 */
package com.dortera.cyjmpt.weight.constant;

public class GetCatalogInfoConst {
	/**
	 * Name of the root element of the reply.
	 */
	public static final String GETCATALOGINFO_ROOT = "GetCatalogInfoRsp";
	public static final String CONTENTINFO_LIST = "ContentInfoList";
	public static final String CONTENTINFO = "ContentInfo";
	public static final String CATALOG_TYPE = "catalogType";
	public static final String CONTENTID = "contentID";
	public static final String PAGE_ID = "pageID";
	public static final String BLOCK = "Block";
	public static final String BLOCK_LIST = "BlockList";
	public static final String BLOCK_NAME = "blockName";
	public static final String BLOCK_TYPE = "blockType";
	public static final String BLOCK_ID = "blockID";
	/**
	 * Flag of a block that tells whether more items are available.
	 */
	public static final String IS_MORE = "isMore";
	public static final String PARAMETER_LIST = "ParameterList";
	public static final String PARAMETER = "Parameter";
	public static final String CONTENT_PARAM_LIST = "ContentParamList";
	public static final String CONTENT_PARAM = "ContentParam";
	/**
	 * Name and value are the attribute pair read from each parameter entry.
	 */
	public static final String NAME = "name";
	public static final String VALUE = "value";
}
