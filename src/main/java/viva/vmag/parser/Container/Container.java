/*
 * Parses one container of a packed magazine file: an 18-byte header, then an index block that
 * names each stored object with its type, offset and length, and gives byte access to those
 * objects through the shared reader. The constructor reads the header first, because only the
 * header holds the size of the index block that follows it. All numbers in the format are
 * little-endian and are decoded by the two static helpers, which reorder the bytes of the buffer
 * they are given. Subclasses reuse the header and index parsing and add their own handling of the
 * entries.
 */
package viva.vmag.parser.Container;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import viva.vmag.parser.VMagReader;

public class Container {

	private static final String TAG = Container.class.getName();

	/**
	 * Absolute start of this container in the reader; every index offset is relative to it.
	 */
	protected int mOffset;

	protected int mSize;

	protected int mType;

	/**
	 * Byte length of the index block that directly follows the 18-byte header.
	 */
	protected int mIndexsLen;

	protected String mCrc;

	protected String mId;

	protected int mElementNO;

	protected ArrayList<Index> mIndexs;

	protected VMagReader mReader;

	public static final int TYPE_ARTICLE = 1001; // 文章

	public static final int TYPE_JPG = 2000; // JPG图片

	public static final int TYPE_PNG = 2001; // PNG图片

	public static final int TYPE_HTML = 2006; // HTML文件

	public static final int TYPE_CSS = 2011; // CSS文件

	public static final int TYPE_JS = 2012; // JavaScript文件

	public static final String ID_META = "meta.xml"; // 描述文件

	public static final String ID_COVER = "cover.png";

	public static final String ID_CATALOG = "catalog";

	public static final String ID_RESOURCE = "resource";

	public static final String ID_SHARE = "share";

	public static final String ID_DRM = "drm";

	public Container() {

	}

	/**
	 * The header must be parsed before the index block is read, since the block's length comes
	 * from the header; the block starts at offset + 18.
	 */
	public Container(final String id, final VMagReader reader, final int offset) {
		this.mId = id;
		this.mReader = reader;
		this.mOffset = offset;
		byte byt[] = null;
		byt = this.mReader.getBytes(this.mOffset, 18);
		parserHeader(byt, 0);
		byt = this.mReader.getBytes(this.mOffset + 18, this.mIndexsLen);
		parserIndexs(byt, 0);
	}

	public void setReader(VMagReader reader) {
		this.mReader = reader;
	}

	/**
	 * Linear search over the parsed index; the first entry whose id matches wins, and null comes
	 * back for a null id or an id that is not listed.
	 */
	public byte[] readObject(String id) {
		if (id == null) {
			return null;
		} else {
			Iterator<Index> iter = mIndexs.iterator();
			Index index;
			while (iter.hasNext()) {
				index = iter.next();
				if (index.id.equals(id)) {
					int startPosition = index.offset;
					return mReader.getBytes(mOffset + index.offset, index.length);
				}
			}
		}
		return null;
	}

	/**
	 * Header layout: 2-byte type, 4-byte size, 8 bytes of text taken as UTF-8, 4-byte index
	 * length, 18 bytes in all; a null or short buffer returns early and leaves the fields at their
	 * defaults.
	 */
	protected void parserHeader(byte[] res, int offset) {
		int pos = offset;
		if ((res == null) || (res.length < offset + 18)) {
			return;
		}
		mType = getInt2(res, pos);
		pos = pos + 2;
		mSize = getInt4(res, pos);
		pos = pos + 4;
		try {
			mCrc = new String(res, pos, 8, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos = pos + 8;
		mIndexsLen = getInt4(res, pos);
	}

	/**
	 * The block starts with a 2-byte entry count; each entry is a 4-byte id length, the id bytes,
	 * a 2-byte type, a 4-byte offset and a 4-byte length, so an id of 5 bytes takes 19 bytes.
	 */
	protected void parserIndexs(byte[] res, int offset) {
		int pos = offset;
		mElementNO = getInt2(res, pos);
		pos = pos + 2;
		mIndexs = new ArrayList<Container.Index>(mElementNO);
		for (int i = 0; i < mElementNO; i++) {
			Index index = new Index();
			int len = getInt4(res, pos);
			pos = pos + 4;
			index.id = new String(res, pos, len);
			pos = pos + len;
			index.type = getInt2(res, pos);
			pos = pos + 2;
			index.offset = getInt4(res, pos);
			pos = pos + 4;
			index.length = getInt4(res, pos);
			pos = pos + 4;
			mIndexs.add(index);
		}
	}

	/**
	 * Little-endian: the two bytes are swapped in place in res and then read high byte first, so
	 * bytes 0x02 0x01 give 0x0102 = 258; reading the same offset a second time returns the swapped
	 * value.
	 */
	public static int getInt2(byte[] res, int offset) {
		byte temp = res[offset];
		res[offset] = res[offset + 1];
		res[offset + 1] = temp;
		int result = 0;
		for (int i = 0; i < 2; i++) {
			result <<= 8;
			result |= (res[offset + i] & 0xFF);
		}
		return result;
	}

	/**
	 * Reverses the four bytes in place and reads them big-endian, so bytes 01 00 00 00 give 1;
	 * like getInt2, it leaves res reordered.
	 */
	public static int getInt4(byte[] res, int offset) {
		byte temp = res[offset];
		res[offset] = res[offset + 3];
		res[offset + 3] = temp;
		temp = res[offset + 1];
		res[offset + 1] = res[offset + 2];
		res[offset + 2] = temp;
		int result = 0;
		for (int i = 0; i < 4; i++) {
			result <<= 8;
			result |= (res[offset + i] & 0xFF);
		}
		return result;
	}

	public ArrayList<Index> getIndexs() {
		return mIndexs;
	}

	/**
	 * One index entry; offset is relative to the owning container's start.
	 */
	public static class Index {

		public String id;

		public int type;

		public int offset;

		public int length;

	}
}
