/*
 * Reads a magazine container file. getHader checks the version tag and compares a stored CRC with
 * a checksum of the rest of the stream. getZineID_offset_size then skips the header and loads the
 * entry table into ht, keyed by each entry's second number. The getZineCommand variants look up an
 * entry's offset and size in a table and read that slice through essa, which the caller must set
 * first. Multi-byte numbers in the file are little-endian; getInt2 and getInt4 decode them by
 * reversing the buffer in place.
 */
package com.solnorix.mag.ui;

import com.solnorix.Zengine.CRCUtil;
import com.solnorix.Zengine.ESSAFileEngine;
import com.solnorix.mag.Vmag1;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class Zine {
	public static int CRCCode;
	public static String Version;
	/**
	 * Charset used to decode the version tag and the CRC text in getHader.
	 */
	public static String StringCode = "UTF-8";
	public static final int TYPE_TextG = 1010;
	public static final int TYPE_Text = 1000;
	public static final int TYPE_Index = 7000;
	public static final int TYPE_GIF = 2000;
	public static final int TYPE_GIFA = 2001;
	public static final int TYPE_PagePICTURE_WEBP = 2010;
	public static final int TYPE_Page_WEBP = 9012;
	public static final int TYPE_MP3 = 3000;
	public static final int TYPE_Call = 7004;
	public static final int TYPE_JPEG = 2002;
	public static final int TYPE_Page = 5001;
	public static final int TYPE_PageColor = 9000;
	public static final int TYPE_PageImage = 9001;
	public static final int ZineMagazineMeta = 10001;

	/**
	 * Several of these ids repeat TYPE_ values (iCover and TYPE_JPEG are both 2002, iFirstPage and
	 * TYPE_Page both 5001, iBackgroundMusic and TYPE_Music both 3003), so one switch cannot use
	 * both as case labels.
	 */
	public static final int iCover = 2002;
	public static final int iFirstPage = 5001;
	public static final int iBackgroundMusic = 3003;
	public static final int iName = 10002;
	public static final int iSubject = 10003;
	public static final int iSort = 10004;
	public static final int iSize = 10005;
	public static final int iDesc = 10006;
	public static final int iAuthor = 10007;
	public static final int iISDN = 10008;
	public static final int iData = 10009;
	public static final int iChannel = 10010;
	public static final int iPlatform = 10011;
	public static final int iContinuous = 10012;

	public static final int TYPE_Flash = 2005;
	public static final int TYPE_FlashC = 2006;
	public static final int TYPE_JPEG2 = 2007;
	public static final int TYPE_PNG = 2004;
	public static final int TYPE_JP2 = 2003;
	public static final int TYPE_Music = 3003;
	public static final int TYPE_WAV = 3002;
	public static final int TYPE_AMR = 3001;
	public static final int TYPE_3GP = 4000;
	public static final int TYPE_MP4 = 4001;
	public static final int TYPE_RM = 4002;
	public static final int TYPE_PageFlash = 9004;
	public static final int TYPE_PageFlashC = 9005;
	public static final int TYPE_Color = 7001;
	public static final int TYPE_Jump = 7002;
	public static final int TYPE_URL = 7003;
	public static final int TYPE_TextUtf16G = 1110;
	public static final int TYPE_TextUtf8G = 1210;
	public static final int TYPE_TextUtf16 = 1100;
	public static final int TYPE_TextUtf8 = 1200;
	public static final int TYPE_TextEng = 1400;
	public static final int TYPE_TextEngG = 1410;
	public static final int TYPE_PageJPGTile = 9003;
	public static final int TYPE_PageJP2Tile = 9002;
	public static final int TYPE_Button = 6011;
	public static final int TYPE_RadioButton = 6031;
	public static final int TYPE_CheckBox = 6021;
	public static final int TYPE_TextUnknown = 1999;
	public static final int TYPE_Catalog = 6101;
	public static final int TYPE_Catalog_ReadAhead = 6102;

	byte[] iVersion = null;
	public int vId = 0;
	byte[] iMagazineID = new byte[8];
	byte[] fileS = new byte[4];
	int fileSize = 0;
	/**
	 * Filled with the 128-byte block that follows the file size in getHader.
	 */
	byte[] iDRMInfo = new byte[128];
	String drmVid = null;
	String drmImei = null;
	String drmImsi = null;
	String drmUserId = null;

	String drmParameter = null;
	String drmType = null;
	byte[] iResever = null;
	String strCRCCode = null;

	/**
	 * Set from the two bytes that follow the entry table in getZineID_offset_size.
	 */
	public int beginID = 0;
	/**
	 * Maps Integer(ver) to int[4] {id, ver, offset, size}; null until getZineID_offset_size runs,
	 * and emptied if that parse throws.
	 */
	public Hashtable ht = null;

	int buttonSize = 0;
	private Vector veZineInfoStr = new Vector();

	public int getButtonSize() {
		return buttonSize;
	}

	public Hashtable pageCount = null;

	public Zine() {

	}

	public Zine(Vmag1 vmag) {
		this.vmag = vmag;
	}

	public ZineInfo zineInfo = null;
	public Vector buttonRect = new Vector();
	Vmag1 vmag = null;
	public ESSAFileEngine essa = null;

	public void saveVZineInfo() {
	}

	/**
	 * Splits st on "%$" and assigns the nth piece to the nth field in fixed order, e.g. "a%$b%$"
	 * gives filePath "a" and fileName "b". Text after the last separator is dropped, so the last
	 * field is kept only if the string ends with "%$". Pieces beyond index 19 are consumed but not
	 * stored. A piece that fails parseInt stops parsing, and the fields set so far are returned.
	 */
	private ZineInfo getZineInfo(String st) {
		ZineInfo zineinfoTmp = new ZineInfo();
		int index = 0;
		int i_index = 0;
		try {
			while (true) {
				if ((index = st.indexOf("%$")) == -1) {
					break;
				}
				String value = st.substring(0, index);
				st = st.substring(index + 2);
				switch (i_index) {
				case 0:
					zineinfoTmp.filePath = value;
					break;
				case 1:
					zineinfoTmp.fileName = value;
					break;
				case 2:
					zineinfoTmp.iName = value;
					break;
				case 3:
					zineinfoTmp.iSubject = value;
					break;
				case 4:
					zineinfoTmp.iSize = value;
					break;
				case 5:// iSort
					zineinfoTmp.iSort = value;
					break;
				case 6:// iDate
					zineinfoTmp.iDate = value;
					break;
				case 7:
					zineinfoTmp.iDesc = value;
					break;
				case 8:
					zineinfoTmp.iAuthor = value;
					break;
				case 9:
					zineinfoTmp.iChannel = Integer.parseInt(value);
					break;
				case 10:
					zineinfoTmp.iISDN = value;
					break;
				case 11:
					zineinfoTmp.iPlatform = Integer.parseInt(value);
					break;
				case 12:
					zineinfoTmp.iScreenSize = Integer.parseInt(value);
					break;
				case 13:
					zineinfoTmp.iManufacturing = Integer.parseInt(value);
					break;
				case 14:
					zineinfoTmp.iVersion = Integer.parseInt(value);
					break;
				case 15:
					zineinfoTmp.iCoverOffset = Integer.parseInt(value);
					break;
				case 16:
					zineinfoTmp.iCoverSize = Integer.parseInt(value);
					break;
				case 17:
					zineinfoTmp.iFirstPageId = Integer.parseInt(value);
					break;
				case 18:
					zineinfoTmp.iBackgroundMusicId = Integer.parseInt(value);
					break;
				case 19:
					zineinfoTmp.isRead = Integer.parseInt(value);
					break;
				}
				i_index++;
			}

		} catch (Exception e) {

			return zineinfoTmp;
		}
		return zineinfoTmp;
	}

	/**
	 * Returns true only for the two known version tags when the stored CRC matches the computed
	 * one. The stream is closed in finally whatever happens. The header read is 8 (tag) + 8 (id) +
	 * 4 (size) + 128 + 356 + 8 (CRC) = 512 bytes, the same count getZineID_offset_size skips.
	 */
	public boolean getHader(InputStream in) {
		try {
			iVersion = new byte[8];
			in.read(iVersion);
			String strV = new String(iVersion, StringCode);
			iVersion = null;
			if (strV.equals("vmag2001") || strV.equals("vmag2002")) {

				iMagazineID = new byte[8];
				in.read(iMagazineID);
				// getLong folds the 8 bytes into an int, so only the last four bytes survive in
				// vId.
				vId = getLong(iMagazineID);
				iMagazineID = null;

				byte[] fileS = new byte[4];
				in.read(fileS);

				fileSize = getInt4(fileS);
				fileS = null;
				in.read(iDRMInfo);
				iResever = new byte[356];
				in.read(iResever);
				iResever = null;
				byte[] crc = new byte[8];
				in.read(crc);
				strCRCCode = new String(crc, StringCode);
				byte b[] = new byte[1024];
				int len = 0;
				// Feeds the remainder of the stream in 1024-byte chunks until read returns -1;
				// CRCUtil.getValue then gives the value compared with the stored one.
				do {
					len = in.read(b);
					CRCUtil.checksum(b, 0, len);

				} while (len != -1);
				int tmpCRC = CRCUtil.getValue();
				// The CRC text is hex, parsed as a long and then cast to int, so "FFFFFFFF"
				// becomes 4294967295 and then -1 to match the int checksum.
				long crCode = Long.parseLong(strCRCCode, 16);
				if ((int) crCode == tmpCRC) {
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			System.out.println(e.toString());
			return false;
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
		// Reached when the version tag is neither known value.
		return false;
	}

	/**
	 * Skips the 512-byte header and expects the marker "EXIF". It then reads two 2-byte counts and
	 * countId 12-byte entries: id and ver as 2 bytes each, offset and size as 4 bytes each. Each
	 * entry goes into ht under its ver. Entries whose id is TYPE_Page or 0 are also numbered in
	 * read order into the returned table. For example, entries (5001, 7), (2002, 8), (0, 9) give
	 * {0:"7", 1:"9"}. Without the marker, ht is empty and the result is empty.
	 */
	public Hashtable getZineID_offset_size(InputStream in) {
		ht = null;
		Hashtable pageTable = new Hashtable();
		try {
			byte[] empty = new byte[512];
			in.read(empty);
			ht = new Hashtable();
			byte[] head = new byte[4];
			byte[] tmp2 = new byte[2];
			in.read(head);
			String strTep = new String(head);
			if (strTep.equals("EXIF")) {
				in.read(tmp2);
				int countId = getInt2(tmp2);
				in.read(tmp2);
				int countIndex = getInt2(tmp2);
				int j = 0;
				int[] idAOffSize;
				for (int i = 0; i < countId; i++) {
					idAOffSize = new int[4];
					in.read(tmp2);
					int id = getInt2(tmp2);
					in.read(tmp2);
					int ver = getInt2(tmp2);
					in.read(head);
					int offset = getInt4(head);
					in.read(head);
					int size = getInt4(head);
					idAOffSize[0] = id;
					idAOffSize[1] = ver;
					idAOffSize[2] = offset;
					idAOffSize[3] = size;
					// A repeated ver replaces the earlier entry in ht.
					ht.put(new Integer(ver), idAOffSize);
					if (Zine.TYPE_Page == id || id == 0) {
						pageTable.put(new Integer(j), "" + ver);
						j++;
					}
				}
				in.read(tmp2);
				beginID = getInt2(tmp2);
				in.read(tmp2);
				String str2 = new String(tmp2, "UTF-8");
				if (str2.equals("##")) {
				}
			}

		} catch (Exception e) {
			// Clearing both tables means the caller sees empty tables rather than a partial parse.
			if (ht != null) {
				ht.clear();
			}
			pageTable.clear();
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
		return pageTable;
	}

	/**
	 * Reads the slice given by the entry stored under id, from essa.readFilePath(). Returns null
	 * when id is absent or the read throws.
	 */
	public ByteArrayInputStream getZineCommand(int id, Hashtable ht) {
		ByteArrayInputStream rseturnbin = null;
		try {
			int[] off_size = (int[]) ht.get(new Integer(id));
			rseturnbin = essa.getArrayByte(essa.readFilePath(), off_size[2],
					off_size[3]);
			off_size = null;

		} catch (Exception e) {

		}
		return rseturnbin;
	}

	/**
	 * Uses the given offset and size directly and reads through essa.readFile() rather than
	 * readFilePath().
	 */
	public ByteArrayInputStream getZineCommand(int offset, int size, String m) {
		ByteArrayInputStream rseturnbin = null;
		try {
			rseturnbin = essa.getArrayByte(essa.readFile(), offset, size);
		} catch (Exception e) {

		}
		return rseturnbin;
	}

	/**
	 * Reads size bytes starting tmpOff bytes into the entry, e.g. entry offset 1000 and tmpOff 200
	 * read from 1200.
	 */
	public ByteArrayInputStream getZineCommandJPGMerge(int id, Hashtable ht,
			int tmpOff, int size) {
		ByteArrayInputStream rseturnbin = null;
		try {
			int[] off_size = (int[]) ht.get(new Integer(id));
			rseturnbin = essa.getArrayByte(essa.readFilePath(), off_size[2]
					+ tmpOff, size);
			off_size = null;

		} catch (Exception e) {

		}
		return rseturnbin;
	}

	/**
	 * Always records the entry's offset and size, and loads the bytes as a stream only when
	 * isFile. Returns null if id is absent or the read yields null.
	 */
	public ZineResource getZineCommandR(int id, Hashtable ht,
			String resourcePath, boolean isFile) {
		ZineResource rseturnbin = new ZineResource();
		int offset;
		int size;
		try {
			int[] off_size = (int[]) ht.get(new Integer(id));
			offset = off_size[2];
			size = off_size[3];
			if (isFile) {
				ByteArrayInputStream bais = essa.getArrayByte(
						essa.readFilePath(), offset, size);
				if (bais == null) {
					return null;
				} else {
					rseturnbin.setIn(bais);
				}
			}
			rseturnbin.setOffset(offset);
			rseturnbin.setSize(size);
		} catch (Exception e) {
			return null;
		}
		return rseturnbin;
	}

	/**
	 * Same as getZineCommandR, but holds the slice as a byte array from essa.getByte.
	 */
	public ZineResource getZineCommandR_A(int id, Hashtable ht,
			String resourcePath, boolean isFile) {
		ZineResource rseturnbin = new ZineResource();
		try {
			int[] off_size = (int[]) ht.get(new Integer(id));
			if (isFile) {
				byte[] bais = essa.getByte(essa.readFilePath(), off_size[2],
						off_size[3]);
				if (bais == null) {
					return null;
				} else {
					rseturnbin.setByte(bais);
				}
			}
			rseturnbin.setOffset(off_size[2]);
			rseturnbin.setSize(off_size[3]);
			off_size = null;
		} catch (Exception e) {
			return null;
		}
		return rseturnbin;
	}

	public Hashtable getHashtable() {
		return ht;
	}

	/**
	 * Parses one 12-byte entry in the same layout as the table and replaces the ht entry with the
	 * same ver. ht must already exist: only IOException is caught, so a null ht throws out of this
	 * method.
	 */
	public boolean setHashtable(byte[] tmp) {
		try {
			int[] idAOffSize = new int[4];
			ByteArrayInputStream in = new ByteArrayInputStream(tmp);
			byte[] tmp2 = new byte[2];
			in.read(tmp2);
			int id = getInt2(tmp2);
			in.read(tmp2);
			int ver = getInt2(tmp2);
			tmp2 = null;
			byte[] head = new byte[4];
			in.read(head);
			int offset = getInt4(head);
			in.read(head);
			int size = getInt4(head);
			idAOffSize[0] = id;
			idAOffSize[1] = ver;
			idAOffSize[2] = offset;
			idAOffSize[3] = size;
			ht.remove(new Integer(ver));
			ht.put(new Integer(ver), idAOffSize);
			idAOffSize = null;
			head = null;
			return true;
		} catch (IOException e) {

			return false;
		}
	}

	/**
	 * Swaps the two bytes in place and then reads them high-first, which decodes little-endian:
	 * {0x34, 0x12} gives 0x1234 = 4660. The caller's array is left reversed.
	 */
	public int getInt2(byte[] str) {
		int i = 0;
		byte b = str[0];
		str[0] = str[1];
		str[1] = b;
		int aapr = 0;
		for (i = 0; i < 2; i++) {
			aapr <<= 8;
			aapr |= (str[i] & 0xFF);
		}
		return aapr;
	}

	public void run() {
	}

	/**
	 * Reverses all four bytes in place, then reads them high-first, e.g. {0x01, 0, 0, 0} gives 1.
	 */
	public int getInt4(byte[] str) {
		int i = 0;
		byte b = str[0];
		str[0] = str[3];
		str[3] = b;
		b = str[1];
		str[1] = str[2];
		str[2] = b;
		int aapr = 0;
		for (i = 0; i < 4; i++) {
			aapr <<= 8;
			aapr |= (str[i] & 0xFF);
		}
		return aapr;
	}

	/**
	 * Big-endian over 8 bytes; each shift pushes earlier bytes out of the int, so the result
	 * equals the last four bytes.
	 */
	public int getLong(byte[] str) {
		int aapr = 0;
		for (int i = 0; i < 8; i++) {
			aapr <<= 8;
			aapr |= (str[i] & 0xFF);
		}
		return aapr;
	}
}
