/*
 * Book metadata: title, author, finish and charge flags, cover logo, format type, descriptions and
 * publishing details.
 */
package com.dortera.cyjmpt.weight.constant;

/**
 * The two boolean flags and contentType start as false and 0.
 */
public class MebMetaInf {
	/**
	 * 标题
	 */
	public String bookname;
	/**
	 * 作者
	 */
	public String author;
	/**
	 * 完结标识，
	 * false：非完结
	 * true: 完结
	 */
	public boolean finishflag=false;
	/**
	 * 收费模式标识
	 * false：免费
	 * true: 收费
	 */
	public boolean chargeflag=false;
	
	/**
	 * Charge mode code; no values are defined in this class.
	 */
	public int chargeMode;
	/**
	 * 缩略图图片地址 
	 */
	public Cover logo;
	/**
	 * 格式类型
	 */
	public int contentType=0;
	
	/**
	 * 长描述
	 */
	public String longdescription;
	/**
	 * 短描述
	 */
	public String shortdescription;
	/**
	 * 出版日期
	 */
	public String publisherdate;
	/**
	 * 制作者
	 */
	public String creator;
	/**
	 * 发行方
	 */
	public String publisher;
	
	/**
	 * Display version text; null until it is set.
	 */
	public String mWeakVersion = null;//显示版本信息

	/**
	 * Builds a one-line debug text of the metadata, with the logo shown through Cover's own
	 * toString.
	 */
	@Override
	public String toString() {
		return "MebMetaInf [bookname=" + bookname + ", author=" + author
				+ ", finishflag=" + finishflag + ", chargeflag=" + chargeflag
				+ ", chargeMode=" + chargeMode + ", logo=" + logo
				+ ", contentType=" + contentType + ", longdescription="
				+ longdescription + ", shortdescription=" + shortdescription
				+ ", publisherdate=" + publisherdate + ", creator=" + creator
				+ ", mWeakVersion" + mWeakVersion + "]";
	}
}
