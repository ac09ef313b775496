/*
 * A data holder for one piece of a plain-text book's paragraph. It keeps the text, whether the
 * piece starts or ends its paragraph, its offset within the paragraph, and its byte offset and
 * length in the source data. Offset and length can only be set through the three-argument
 * constructor.
 */
package com.neusoft.text.elements;

/**<br>
 * 数据类, 用于装载电子书中基本段落<br>
 * 以换行符('\r','\n',"\r\n")作为界定<br>
 *
 */
public class TextParagraph{
	private String mContent;
	private boolean mIsFromParaHead;
	private boolean mIsToParaEnd;
	private int mOffsetInParagraph;
	
	/**
	 * Both stay 0 when the one-argument constructor is used.
	 */
	private int mByteOffset = 0;
	private int	mByteLength = 0;
	
	public TextParagraph (String content) {
		mContent = content;
	}
	
	public TextParagraph (String content, int start, int length) {
		mContent = content;
		mByteOffset = start;
		mByteLength = length;
	}
	
	public String getContent() {
		return mContent;
	}
	
	public boolean getIsFromParaHead() {
		return mIsFromParaHead;
	}
	
	public boolean getIsToParaEnd() {
		return mIsToParaEnd;
	}
	
	public void setIsFromParaHead(boolean value) {
		mIsFromParaHead = value;
	}
	
	public void setIsToParaEnd(boolean value) {
		mIsToParaEnd = value;
	}
	
	public void setContent(String content) {
		mContent = content;
	}
	
	public void setOffsetInPagagraph(int value) {
		mOffsetInParagraph = value;
	}
	
	public int getOffsetInParagraph() {
		return mOffsetInParagraph;
	}
	
	/**
	 * Only the content and the two flags are printed; offsets and byte positions are left out.
	 */
	@Override
	public String toString() {
		String result = "ParagraphEntry[" +
				"mContent = " + mContent +
				", mIsFromParaHead = " + mIsFromParaHead +
				", mIsToParaEnd = " + mIsToParaEnd +
				"]";
		
		return result;
	}

	public int byteOffset() {
		return mByteOffset;
	}
	
	public int byteLength() {
		return mByteLength;
	}
	
}
