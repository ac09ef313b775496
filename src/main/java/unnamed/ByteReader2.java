/*
 * Reads little-endian integers from byte arrays. The lowest byte comes first, each byte is masked
 * with 0xFF so its sign bit does not spread, and the bytes are shifted into place and OR-ed
 * together. No method checks bounds, so an index past the array throws
 * ArrayIndexOutOfBoundsException.
 */
package unnamed;

public class ByteReader2 {

	public static int readInt32(byte[] data) {
		byte b0 = data[0];
		byte b1 = data[1];
		byte b2 = data[2];
		byte b3 = data[3];
		// Example: bytes 0x01, 0x02, 0x00, 0x00 give 0x0201 = 513, and 0xFF in all four bytes
		// gives -1.
		return (0xFF & b0) | ((0xFF & b1) << 8) | ((0xFF & b2) << 16)
				| ((0xFF & b3) << 24);
	}

	public static int readInt32At(byte[] data, int offset) {
		byte b0 = data[offset];
		byte b1 = data[(offset + 1)];
		byte b2 = data[(offset + 2)];
		byte b3 = data[(offset + 3)];
		return (0xFF & b0) | ((0xFF & b1) << 8) | ((0xFF & b2) << 16)
				| ((0xFF & b3) << 24);
	}

	public static void writeByte(byte[] data, int offset,
			byte value) {
		data[offset] = value;
	}

	public static boolean isNonZero(int value) {
		return value != 0;
	}

	public static boolean readBoolean(byte[] data, int offset) {
		return data[offset] != 0;
	}

	public static int readInt24(byte[] data, int offset) {
		byte b0 = data[offset];
		byte b1 = data[(offset + 1)];
		byte b2 = data[(offset + 2)];
		return (0xFF & b0) | ((0xFF & b1) << 8) | ((0xFF & b2) << 16);
	}

	public static int readShort(byte[] data, int offset) {
		int i = data[offset];
		int j = data[(offset + 1)];
		// The short cast restores the sign. For example, bytes 0xFF, 0xFF give -1 here, while
		// readUnsignedShort gives 65535 for the same bytes.
		return (short) ((i & 0xFF) | (j & 0xFF) << 8);
	}

	public static int readUnsignedShort(byte[] data, int offset) {
		int i = data[offset];
		int j = data[(offset + 1)];
		return (i & 0xFF) | (j & 0xFF) << 8;
	}

	public static int readUnsignedByte(byte[] data, int offset) {
		return (0xFF & data[offset]);
	}
}
