/*
 * Copies an input stream to an output stream in 256-byte chunks until end of stream, flushing at
 * the end and returning the byte count. readAll uses it to collect a stream into an array. Neither
 * method closes the input stream.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtil2 {
	public static int copyStream(OutputStream output, InputStream input) throws IOException {
		int len, total = 0;
		byte[] buff = new byte[256];
		while (true) {
			len = input.read(buff);
			if (len == -1)
				break;
			output.write(buff, 0, len);
			total += len;
		}
		output.flush();
		return total;
	}

	public static byte[] readAll(InputStream input) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		byte[] res;

		copyStream(bos, input);
		res = bos.toByteArray();

		bos.close();
		return res;
	}

}
