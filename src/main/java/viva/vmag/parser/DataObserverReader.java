/*
 * Adapts a data observer to VMagReader: getBytes forwards to its pagedata2, and both stream
 * methods return null.
 */
package viva.vmag.parser;

import com.huawei.ireader.utils.DataObserver;

import java.io.InputStream;

public class DataObserverReader implements VMagReader {

	private final static String TAG = DataObserverReader.class.getName();

	private DataObserver mObserver;

	public DataObserverReader(DataObserver ob) {
		mObserver = ob;
	}

	public DataObserver getObserver() {
		return mObserver;
	}

	public byte[] getBytes(int offset, int size) {
		// A zero or negative size returns null without calling the observer.
		if (mObserver != null && size > 0) {
			byte[] dst = mObserver.pagedata2(offset, size);
			return dst;
		}

		return null;
	}

	public InputStream getInputStream(int offset, int size) {
		return null;
	}

	public InputStream getInputStream() {
		return null;
	}

}
