/*
 * Reads ranges of a local magazine file, opening a new stream on every call. getBytes skips to the
 * offset and returns exactly size bytes in an array. The ranged getInputStream copies the range
 * into a temp file and returns a stream over it that deletes that file when closed. The plain
 * getInputStream returns a buffered stream over the whole file, which the caller must close.
 */
package viva.vmag.parser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileVMagReader implements VMagReader {

	File file;

	public FileVMagReader(File file) {
		this.file = file;
	}

	public byte[] getBytes(int offset, int size) {
		if (file == null || offset < 0 || size <= 0) {
			return null;
		}
		try {
			FileInputStream inputStream = new FileInputStream(file);
			BufferedInputStream bios = new BufferedInputStream(inputStream);
			byte[] bytes = getBytes(bios, offset, size);
			inputStream.close();
			bios.close();
			return bytes;
		} catch (IOException e) {
			return null;
		}

	}

	public InputStream getInputStream() {
		if (file == null) {
			return null;
		}
		try {
			FileInputStream inputStream = new FileInputStream(file);
			BufferedInputStream bios = new BufferedInputStream(inputStream);
			return bios;
		} catch (IOException e) {
			return null;
		}

	}

	private byte[] getBytes(InputStream is, int offset, int size) {
		try {
			if (offset > 0) {
				long rc = 0;
				long skipSize = 0;
				// skip may move less than asked, so this loops until the offset is reached,
				// stopping if skip reports a negative count.
				while (rc >= 0 && skipSize < offset) {
					rc = is.skip(offset - skipSize);
					skipSize += rc;
				}
			}
			return readData(is, size);
		} catch (IOException e) {
			return null;
		}
	}

	private static final int MAX_SIZE = 1024 * 10;

	public InputStream getInputStream(int offset, int size) {
		if (file == null) {
			return null;
		}
		try {
			FileInputStream rf = new FileInputStream(file);
			File tmpFile = null;
			FileOutputStream fos = null;
			try {
				// move to the requested offset before copying
				if (offset > 0) {
					long rc = 0;
					long skipSize = 0;
					while (rc >= 0 && skipSize < offset) {
						rc = rf.skip(offset - skipSize);
						skipSize += rc;
					}
				}
				// The range is copied into a temp file, so the returned stream ends exactly at
				// offset + size. The temp file is deleted when the returned stream is closed.
				tmpFile = File.createTempFile(
						String.valueOf(System.currentTimeMillis()), null);
				fos = new FileOutputStream(tmpFile);
				// Large ranges are copied in MAX_SIZE chunks: 25,000 bytes go as 10,240, 10,240
				// and 4,520.
				if (size > MAX_SIZE) {
					int read = 0;
					while (read < size) {
						byte[] data = readData(rf, Math.min(MAX_SIZE, size - read));
						fos.write(data);
						read += MAX_SIZE;
					}
				} else {
					byte[] data = readData(rf, size);
					fos.write(data);
				}
				fos.flush();
				fos.close();
				fos = null;
				final File rangeFile = tmpFile;
				InputStream result = new FileInputStream(rangeFile) {
					@Override
					public void close() throws IOException {
						try {
							super.close();
						} finally {
							rangeFile.delete();
						}
					}
				};
				// Clearing this tells the finally block not to delete the file the returned stream
				// now owns.
				tmpFile = null;
				return result;
			} finally {
				try {
					rf.close();
				} catch (IOException ignored) {
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException ignored) {
					}
				}
				if (tmpFile != null) {
					tmpFile.delete();
				}
			}
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * read may return fewer bytes than asked, so this loops until the buffer of exactly size bytes
	 * is full or the stream ends.
	 */
	private byte[] readData(InputStream rf, int size) throws IOException {
		byte[] bytes = new byte[size];
		int rc = 0, readed = 0;
		while (rc >= 0 && readed < size) {
			rc = rf.read(bytes, readed, size - readed);
			readed += rc;
		}
		return bytes;
	}

}
