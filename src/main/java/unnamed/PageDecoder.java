/*
 * Parses a page container from four byte arrays and bit-permutes its scrambled bytes in place.
 * load stores the arrays, and readHeaderFields reads the face count and the flag bytes.
 * readDimensions then checks the key bytes in imageData, permutes it and reads the version and
 * size fields. Finally, the start of extraData is permuted. decode does nothing until checkKey has
 * set valid, and the keyIndex that checkKey picks selects the bitOrder row that permuteBits uses.
 * getTableEntry looks up a position and length pair in tableData.
 */
package unnamed;

import android.util.Log;

public final class PageDecoder {
	public int width;
	public int height;

	private final int offsetCount = 12;
	private final int offsetFaceInfo = 21;
	private final int offsetMagic = 22;
	private final int offsetFlags = 23;
	public final int offsetSize = 8;
	private final int offsetZero = 0;
	private final int offsetTwo = 2;
	private final int offsetFive = 5;

	private final int zeroValue = 0;
	private final int oneValue = 1;
	private final int fourValue = 4;
	private final int eightValue = 8;
	private final int fortyValue = 40;
	private final int fortyTwoValue = 42;

	private final int eightOffset = 8;
	private final int tenOffset = 10;
	private final int twelveOffset = 12;
	private final int fourteenOffset = 14;

	private byte[] headerData = null;
	private byte[] tableData = null;
	private byte[] imageData = null;
	private byte[] extraData = null;

	/**
	 * Keeps this value when headerData is too short to read.
	 */
	private int flags = 0x2;
	private boolean compressed = false;
	private boolean interlaced = false;
	private boolean valid = false;

	private int keyIndex = 0;
	public int pageWidth;
	public int pageHeight;

	public int rawWidth;
	public int rawHeight;

	/**
	 * keys and bitOrder are paired by index. checkKey stores the index of the matching key in
	 * keyIndex, which selects a bitOrder row, so both arrays must stay the same length.
	 */
	public final int[] keys = new int[] { 48 };

	public final int blockSize = 5120;
	public final int[][] bitOrder = new int[][] { new int[] { 1, 4, 0, 2, 6,
			7, 3, 5 } };


	private int formatVersion;
	private int subVersion;
	private int sizeField;
	private int faceCount;
	private int faceMaxNum;
	/**
	 * 读取漫画格式版本号、大小，设置宽度和高度
	 */
	private void readDimensions(final int width, final int height) {
		// faceCount comes from readHeaderFields, so that method must run first. The 16-byte
		// minimum covers the fields read below, up to byte 0xd.
		if (imageData == null || (faceCount <= 0) || imageData.length < 0x10) {
			return;
		}
		// checkKey sets valid and keyIndex for decode. Mode 1 skips bytes 0 to 7, so the version
		// bytes at 4 and 5 are read as stored, while sizeField and faceMaxNum are read after
		// permuting.
		checkKey(imageData);

		decode(imageData, 0, 0, 1);

		formatVersion = ByteReader2.readUnsignedByte(imageData, 0x4);
		subVersion = ByteReader2.readUnsignedByte(imageData, 0x5);
		Log.i("faceMaxNum......",faceMaxNum+"");
		faceMaxNum = ByteReader2.readShort(imageData, 0xc);
		sizeField = ByteReader2.readInt32At(imageData, eightOffset);

		this.width = width;
		this.height = height;
		rawWidth = width;
		rawHeight = height;
		// Version 4 and later may carry a size block. The unsigned short at 0x2c gives the block's
		// start, and the one at 0x2e must also be nonzero. Example: a start of 100 reads width at
		// 108, height at 110, raw width at 112 and raw height at 114, and needs at least 116
		// bytes. Otherwise the width and height arguments stay.
		if (formatVersion >= 4 && imageData.length >= 0x30) {
			int i = ByteReader2.readUnsignedShort(imageData, 0x2c);
			int j = ByteReader2.readUnsignedShort(imageData, 0x2e);
			if ((i != zeroValue) && (j != zeroValue)
					&& i + fourteenOffset + 2 <= imageData.length) {
				this.width = ByteReader2.readShort(imageData, i + eightOffset);
				this.height = ByteReader2.readShort(imageData, i + tenOffset);
				rawWidth = ByteReader2.readShort(imageData, i + twelveOffset);
				rawHeight = ByteReader2.readShort(imageData, i + fourteenOffset);
			}
		}

		// Only these four widths set a page size. Any other width keeps the previous pageWidth and
		// pageHeight, which are 0 on a new decoder.
		switch (this.width) {
		default:
			break;
		case 240:
			pageWidth = 240;
			pageHeight = 320;
			break;
		case 320:
			pageWidth = 320;
			pageHeight = 480;
			break;
		case 360:
			pageWidth = 360;
			pageHeight = 640;
			break;
		case 480:
			pageWidth = 480;
			pageHeight = 800;
			break;
		}
		System.gc();
	}

	/**
	 * 解密分块数据
	 */
	private void decryptBlocks(byte[] data, int start, int length) {
		// Walks length-prefixed chunks from start up to the end position length. Each chunk has a
		// 4-byte little-endian size n followed by n bytes, and at most the first blockSize of
		// those bytes are permuted. Example: size 6000 at position 0 permutes bytes 4 to 5123 and
		// moves on to 6004. A size of 0 or less ends the walk, and so does any exception, which
		// leaves the bytes already changed.
		try {
			while (true) {
				if (start >= length) {
					return;
				}

				int i = ByteReader2.readInt32At(data, start);
				if (i <= zeroValue) {
					return;
				}
				start = 4 + start;
				for (int j = zeroValue;; j++) {
					if (j >= i) {
						start += i;
						break;
					}
					int k = start + j;
					int m = 0xFF & ByteReader2.readUnsignedByte(
							data, k);
					ByteReader2.writeByte(data, k,
							(byte) permuteBits(m));
					if (j + oneValue != blockSize) {
						continue;
					}

					start += i;
					break;
				}
			}
		} catch (Exception exception) {
		}
	}

	/**
	 * Output bit i is copied from input bit bitOrder[keyIndex][i]. Only the low 8 bits of value
	 * are read.
	 */
	private int permuteBits(int value) {
		int result = 0;
		for (int i = 0; i < 8; i++)
			if ((1 << bitOrder[keyIndex][i] & value) != 0)
				result |= 1 << i;
		return result;
	}

	/**
	 * Permutes data[offset + i] for i from start up to length - 1, stopping once i reaches
	 * blockSize - 1. Example: start 8 and length 9000 change positions 8 to 5119 past offset. If
	 * an index runs past the array, the exception is swallowed and the bytes already changed are
	 * kept.
	 */
	private void decryptRange(byte[] data, int start, int offset, int length) {
		try {
			for (int i = start; i < length; i++) {
				int index = offset + i;

				int temp = (0xFF & ByteReader2.readUnsignedByte(data, index));
				ByteReader2.writeByte(data, index, (byte) permuteBits(temp));

				if (i + oneValue != blockSize) {
					continue;
				}
				break;
			}
		} catch (Exception exception) {
		}
	}

	/**
	 * 读取头部数据中的页数、标志、压缩与交织标志
	 */
	private void readHeaderFields() {
		// All four fields sit within the first 24 bytes. A shorter header keeps the previous
		// faceCount, flags, compressed and interlaced values.
		if (headerData == null || headerData.length <= offsetFlags) {
			return;
		}
		faceCount = ByteReader2.readInt32At(headerData, twelveOffset);

		flags = ByteReader2.readUnsignedByte(headerData, offsetFaceInfo);

		compressed = ByteReader2
				.readBoolean(headerData, offsetMagic); /* 是否压缩 */

		interlaced = ByteReader2.readBoolean(headerData,
				offsetFlags); /* 是否交织 */
	}

	/**
	 * 解码
	 *
	 * @param data
	 *            : 图像
	 * @param offset
	 *            ：偏移量
	 * @param length
	 *            ：长度
	 * @param mode
	 *            ：解密模式
	 */
	public void decode(byte[] data, int offset, int length, int mode) {
		if (!valid)
			return;
		// A length of 0 means the whole array. For mode 3 length is an end position, and for the
		// other modes it is a count from offset.
		if (length == 0) {
			length = data.length;
		}

		// Modes 3 and 4 act only when formatVersion is above 4, or is 4 with subVersion above 2.
		// Mode 1 skips the first 8 positions, and any other mode changes nothing.
		switch (mode) {
		case 2:
			decryptRange(data, 0, offset, length);
			break;
		case 4:
			if (formatVersion > 4 || (formatVersion == 4 && subVersion > 2)) {
				decryptRange(data, 0, offset, length);
			}
			break;
		case 3:
			if (formatVersion > 4 || (formatVersion == 4 && subVersion > 2)) {
				decryptBlocks(data, offset, length);
			}
			break;
		case 1:
			// 跳过前8个字节
			decryptRange(data, 8, offset, length);
		}

	}

	/**
	 * 解析图像
	 *
	 * @param headerData
	 *            头部数据
	 * @param tableData
	 *            索引表数据
	 * @param imageData
	 *            图像信息数据
	 * @param extraData
	 *            图像部分数据
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 */
	public void load(byte[] headerData, byte[] tableData, byte[] imageData,
			byte[] extraData, int width, int height) {
		this.headerData = headerData;

		this.tableData = tableData;

		this.imageData = imageData;

		this.extraData = extraData;

		// The header is read first because readDimensions needs faceCount. The mode 2 pass over
		// extraData runs only while valid is set, which readDimensions updates through checkKey
		// unless it returns early.
		readHeaderFields();
		readDimensions(width, height);
		decode(this.extraData, 0, 0, 0x2);

	}

	/**
	 * 校验密钥
	 *
	 * @param data
	 *            加密后的后来数据
	 * @return true：正确，false：不正确
	 */
	public boolean checkKey(byte[] data) {
		// Byte 6 must be 255 and byte 7 must be a nonzero value found in keys. An array too short
		// to read throws inside the try and leaves valid false.
		valid = false;

		try {
			if (255 == ByteReader2.readUnsignedByte(data, 6)) {
				int i = ByteReader2.readUnsignedByte(data, 7);
				if (zeroValue != i) {
					int j = 0;
					while (true) {
						if (j >= keys.length) {
							break;
						}
						if (keys[j] == i) {
							valid = true;
							keyIndex = j;
							break;
						}

						j++;
					}
				}
			}
		} catch (Exception exception) {
		}

		return valid;
	}

	public byte[] getExtraData() {
		return extraData;
	}

	/**
	 * 取每一页的索引
	 *
	 * @param index
	 *            索引队列表的地址
	 * @return 每一页图片的绝对地址以及图片的长度
	 */
	public int[] getTableEntry(int index) {
		if (tableData == null) {
			return null;
		}

		int[] arr = new int[2];

		// The last byte read ends at index * 8 + 8. It is computed as a long so that a large index
		// cannot overflow the check. Example: index 2 uses bytes 16 to 23 and needs at least 24
		// bytes.
		long end = (long) index * offsetSize + offsetFive + 3;
		if (index < 0 || end > tableData.length) {
			return arr;
		}

		int offset = index * offsetSize;
		// Byte 0 marks an entry as present. The 3-byte value at +2 is the length and the one at +5
		// is the position. The result is {position, length}, or {0, 0} when the entry is unmarked,
		// has zero length, or is out of range.
		if (ByteReader2.readBoolean(tableData, offset + zeroValue)) {
			int j = ByteReader2.readInt24(tableData, offset + offsetTwo);
			int k = ByteReader2.readInt24(tableData, offset + offsetFive);
			if (j > zeroValue) {
				arr[0] = k;
				arr[1] = j;
			}
		}
		return arr;
	}

	public int getFaceMaxNum(){
        return faceMaxNum;
    }

	public int getFlags() {
		return flags;
	}

	public boolean isCompressed() {
		return compressed;
	}

	public boolean isInterlaced() {
		return interlaced;
	}

	public int getFormatVersion() {
		return formatVersion;
	}

	public int getSubVersion() {
		return subVersion;
	}

	/**
	 * 释放图像
	 */
	public void release() {
		// After this, getTableEntry and getExtraData return null until the next load. Parsed
		// numbers such as width and formatVersion are kept.
		imageData = null;
		extraData = null;
		tableData = null;
		headerData = null;
	}
}
