/*
 * Holds the key names used to read and write the fields of block and catalog entries. The grouping
 * comments mark keys used only by blocks, keys shared by blocks and catalogs, and keys used only
 * by catalogs. Each value is the literal key, so changing a value changes which field is looked
 * up.
 */
package com.dortera.cyjmpt.weight.constant;

/**
 * blockList and catalogID名字名。
 */
public class BlockEntryKeyConst {
	
	/**
     * blockList and catalogID名字名
     */
	// for block
	public static final String Data = "data";
	/**
	 * Key of the entry count in a block.
	 */
	public static final String Count = "count";
	/**
	 * The constant is named Pos but its key text is "position".
	 */
	public static final String Pos = "position";
	// for Block and Catalog
	public static final String Name = "name";
	public static final String Description = "description";
	public static final String Recommend = "recommend";
	public static final String Image = "image";
	/**
	 * Keys differ in case: this one ends in upper-case "ID", while ContentId and ChapterId end in
	 * "Id". Lookups must match the exact text.
	 */
	public static final String CatalogId = "catalogID";
	public static final String CatalogName = "catalogName";
	public static final String Id = "id";
	public static final String PromotionDesc = "promotionDesc";
	public static final String ChapterId = "chapterId";
	// for Catalog
	public static final String AuthorId = "authorID";
	public static final String Label = "label";
	public static final String MinimumPrice = "minimumPrice";
	public static final String ContentId = "contentId";
	public static final String ContentType = "contentType";
	public static final String BookScore = "bookScore";
	public static final String ContentName = "contentName";
	public static final String SinglePrice = "singlePrice";
	public static final String CpPrice = "cpPrice";
	public static final String CpDiscount = "cpDiscount";
	public static final String AuthorName = "authorName";
	public static final String SmallLogo = "smallLogo";
	public static final String BigLogo = "bigLogo";
	public static final String OriginalCost = "originalCost";
	public static final String AdObjectType = "adObjectType";
	/**
	 * Key of the discount amount.
	 */
	public static final String DiscountAmount ="discountAmount";	
	
 	/**
 	 * These icon and sale-status keys come after the catalog group, and nothing here limits them
 	 * to blocks or catalogs.
 	 */
 	public static final String  IconUrl="iconUrl";
 	public static final String  IconUrlBig="iconUrlBig";
 	public static final String  IconUrlSmall="iconUrlSmall";
 	/**
 	 * Key of the sale status.
 	 */
 	public static final String  SaleStatus="saleStatus";
 	
 	/**
 	 * 是否更新数据
 	 */
 	public static final String IsUpdate = "isUpdate";
}
