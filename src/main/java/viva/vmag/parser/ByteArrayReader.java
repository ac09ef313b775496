/*
 * Serves byte ranges from an in-memory array. Only getBytes returns data; both stream methods
 * return null.
 */
package viva.vmag.parser;

import java.io.InputStream;

public class ByteArrayReader implements VMagReader {

	private final static String TAG = ByteArrayReader.class.getName();

	private byte[] mData;

	public ByteArrayReader(byte[] data) {
		mData = data;
	}

	public InputStream getInputStream() {
		return null;
	}

	public byte[] getBytes(int offset, int size) {
		if (mData != null) {
			// A range must fit inside the array: with a length of 100, offset 90 and size 10 pass,
			// while size 11 gives null.
			if (size <= 0 || size + offset > mData.length) {
				return null;
			}
			byte[] dst = new byte[size];
			System.arraycopy(mData, offset, dst, 0, dst.length);
			return dst;
		}

		return null;
	}

	public InputStream getInputStream(int offset, int size) {
		return null;
	}

}
