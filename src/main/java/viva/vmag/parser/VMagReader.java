package viva.vmag.parser;

import java.io.InputStream;

/**
 * Random access to the bytes of a magazine container.
 */
public interface VMagReader {

	byte[] getBytes(int offset, int size);

	InputStream getInputStream(int offset, int size);

	InputStream getInputStream();
}
