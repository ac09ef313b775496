/*
 * Fetches magazine data from one URI over HTTP, using a new DefaultHttpClient for each call.
 * Ranged calls send a Range header, while getInputStream() asks for the whole resource. Any status
 * outside 2xx yields null, and I/O failures are logged and yield null as well.
 */
package viva.vmag.parser;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpVMagReader implements VMagReader {

	public static String TAG = HttpVMagReader.class.getName();

	String uri;

	public HttpVMagReader(String uri) {
		this.uri = uri;
	}

	private HttpGet getHttpRequest(int offset, int size) {
		HttpGet request = new HttpGet(uri);
		// The HTTP byte range is inclusive at both ends: offset 100 and size 50 give
		// "bytes=100-149".
		String range = "bytes=" + offset + "-" + (offset + size - 1);
		request.setHeader("Range", range);
		return request;
	}

	/**
	 * An answer outside 2xx carries an error page, not magazine data; its status is logged.
	 */
	private static boolean isSuccess(HttpResponse response) {
		int status = response.getStatusLine().getStatusCode();
		if (status < 200 || status >= 300) {
			Log.e(TAG, "HTTP status " + status);
			return false;
		}
		return true;
	}

	public byte[] getBytes(int offset, int size) {
		byte[] bytes = null;
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(getHttpRequest(offset,
					size));
			if (!isSuccess(response)) {
				return null;
			}

			HttpEntity entity = response.getEntity();
			// The whole response body is held in memory; a partial-content 206 answer counts as
			// success.
			bytes = EntityUtils.toByteArray(entity);
			Log.d(TAG, "=====" + bytes.length);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
		return bytes;
	}

	public InputStream getInputStream(int offset, int size) {
		InputStream content = null;
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(getHttpRequest(offset,
					size));
			if (!isSuccess(response)) {
				return null;
			}
			HttpEntity entity = response.getEntity();
			// The body stream is returned open and unbuffered; closing it is left to the caller.
			content = entity.getContent();

		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}

		return content;
	}

	/**
	 * Sends no Range header and wraps the body in a BufferedInputStream.
	 */
	public InputStream getInputStream() {
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet get = new HttpGet(uri);
			HttpResponse response = httpClient.execute(get);
			if (!isSuccess(response)) {
				return null;
			}
			HttpEntity entity = response.getEntity();
			 InputStream inputStream = entity.getContent();
			 BufferedInputStream bis = new BufferedInputStream(inputStream);
			 return bis;
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
		return null;
	}

}
