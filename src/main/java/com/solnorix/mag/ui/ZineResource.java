package com.solnorix.mag.ui;

import java.io.InputStream;

/**
 * One resource cut out of an old-format magazine: its stream or bytes, offset and size.
 */
public class ZineResource {
	private InputStream in;
	private byte[] bytes;
	private int offset;
	private int size;

	public InputStream getIn() {
		return in;
	}

	public void setIn(InputStream in) {
		this.in = in;
	}

	public byte[] getByte() {
		return bytes;
	}

	public void setByte(byte[] bytes) {
		this.bytes = bytes;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
