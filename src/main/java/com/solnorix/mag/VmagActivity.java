/*
 * Connects the Vmag reader to its data. Vmag asks for page bytes through the DataObserver
 * callbacks, and pageData and isContentOrdered send their answers back through answer, which posts
 * setPageData to the main thread. Offline reads happen on the calling thread from the open file;
 * online fetches run one at a time on the worker. Payment is checked once in onCreate, and a start
 * page that is not paid for waits in pendingStart until isloaded.
 */
package com.solnorix.mag;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dortera.stub.BillingService;
import com.dortera.stub.LicenceServer;
import com.huawei.ireader.utils.DataObserver;

import com.dortera.cyjmpt.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import viva.vmag.parser.HttpVMagReader;

/**
 * Opens the magazine file given as the Intent's data (vmag 1.0 or 2.0) and serves its bytes to
 * Vmag; with the extra "server" (the magazine server's address) it reads the magazine online
 * instead, fetching on a worker. The extra "page" (1-based) opens a page instead of the catalog.
 * Purchases are answered by the billing service and DRM pages by the licence server.
 */
public class VmagActivity extends Activity implements DataObserver {
	private static final String TAG = "VmagActivity";
	private final Handler main = new Handler(Looper.getMainLooper());
	/**
	 * Runs online fetches one at a time, in the order they are submitted; onDestroy stops it with
	 * shutdownNow, which interrupts the running task and drops queued ones.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	/**
	 * Opened only when there is no server extra; pagedata2 reads it while holding the instance
	 * lock.
	 */
	private RandomAccessFile file;
	private String server;
	private Vmag vmag;
	/**
	 * A 1-based start page held back because it is not paid for; isloaded jumps to it once, and
	 * only if it is above zero.
	 */
	private int pendingStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		server = getIntent().getStringExtra("server");
		if (server == null) {
			try {
				file = new RandomAccessFile(getIntent().getData().getPath(), "r");
			} catch (IOException e) {
				Log.e(TAG, "cannot open the magazine", e);
				// Without the file there is nothing to serve, so the activity ends before Vmag is
				// built; vmag stays null, which onKeyDown and onDestroy check.
				finish();
				return;
			}
		}
		String page = getIntent().getStringExtra("page");
		// -1 when there is no page extra; an extra that is not a number makes parseInt throw
		// NumberFormatException.
		int start = page == null ? -1 : Integer.parseInt(page);
		// The purchase state asked for page 0; it is also passed to Vmag as its ordered status.
		int paid = BillingService.isContentOrdered(magazine(), 0);
		// Unpaid, the start page is picked from the catalog once it shows, through the same purchase check.
		if (paid == 0 && BillingService.isContentOrdered(magazine(), start) == 0) {
			// Example: an unpaid page extra "5" gives pendingStart 5 and start -1, so the catalog
			// opens first; with no extra, pendingStart becomes -1, which isloaded ignores.
			pendingStart = start;
			start = -1;
		}
		vmag = new Vmag(this, this, start, server != null, getFilesDir().getPath());
		vmag.setContentOrderedStatus(paid);
		vmag.setCatalogFreeImage(R.drawable.catalog_free, 48, 20);
		setContentView(vmag);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && vmag != null) {
			// The reader gets the first chance to consume Back; after that a page goes back to the
			// catalog, and on the catalog Back falls to the default handling.
			if (vmag.HandleKeyBackEvent()) {
				return true;
			}
			if (vmag.isHasCatalog() && !vmag.isCatalog()) {
				vmag.showCatalog();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		worker.shutdownNow();
		if (vmag != null) {
			vmag.release();
			vmag.cleanData();
		}
		try {
			if (file != null) file.close();
		} catch (IOException e) {
			Log.e(TAG, "close", e);
		}
	}

	private String magazine() {
		// The id BillingService checks: the server address when online, the Intent's data string
		// when offline.
		return server != null ? server : getIntent().getDataString();
	}

	@Override
	public void pageData(final int type, String param, final int offset, final int size) {
		// Only the text before the first comma is the page number: param "12,x" gives 12.
		final int pageNumber = Integer.parseInt(param.split(",")[0]);
		if (server == null) {
			// Offline the read happens right here on the calling thread, but the answer is still
			// posted to the main thread.
			answer(type, pageNumber, pagedata2(offset, size));
			return;
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				// Type 99 is fetched from the server as "first?page=N"; every other type is a
				// range read of offset and size.
				answer(type, pageNumber, type == 99 ? fetch("first?page=" + pageNumber) : pagedata2(offset, size));
			}
		});
	}

	private void answer(final int type, final int pageNumber, final byte[] bytes) {
		main.post(new Runnable() {
			@Override
			public void run() {
				vmag.setPageData(type, pageNumber, bytes);
			}
		});
	}

	/** A whole answer of the magazine server, or null. */
	private byte[] fetch(String path) {
		try (InputStream in = new HttpVMagReader(server + path).getInputStream()) {
			return in == null ? null : in.readAllBytes();
		} catch (IOException e) {
			Log.e(TAG, "fetch " + path, e);
			return null;
		}
	}

	@Override
	public synchronized byte[] pagedata2(int offset, int size) {
		if (server != null) {
			return new HttpVMagReader(server + "range").getBytes(offset, size);
		}
		try {
			// The length is clamped to what is left in the file: with a 1000-byte file, offset 900
			// and size 200 give 100 bytes; an offset past the end gives an empty array.
			byte[] bytes = new byte[(int) Math.max(0, Math.min(size, file.length() - offset))];
			file.seek(offset);
			file.readFully(bytes);
			return bytes;
		} catch (IOException e) {
			Log.e(TAG, "read " + offset + "+" + size, e);
			return null;
		}
	}

	@Override
	public void vmagParseMessage(final int code) {
		Log.i(TAG, "vmagParseMessage " + code);
		// Only these three codes show a toast, and it is posted to the main thread whichever
		// thread reported the code.
		if (code == Vmag.ERROR_PARSE_FAILED || code == Vmag.ERROR_DRM_FAILED || code == Vmag.ERROR_NOT_ENOUGH_SPACE) {
			main.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(VmagActivity.this, code == Vmag.ERROR_DRM_FAILED ? "No licence for this page"
							: "The magazine cannot be read", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	@Override
	public void isloading(boolean loading) {
		Log.i(TAG, "isloading " + loading);
	}

	@Override
	public void isloaded(boolean loaded) {
		Log.i(TAG, "isloaded " + loaded);
		// This runs once: pendingStart is cleared before the jump is posted, and values of 0 or -1
		// never jump.
		if (loaded && pendingStart > 0) {
			final int page = pendingStart;
			pendingStart = 0;
			main.post(new Runnable() {
				@Override
				public void run() {
					vmag.jumpPage(page);
				}
			});
		}
	}

	@Override
	public void isJump(boolean jump) {
	}

	@Override
	public void isInit(boolean init) {
	}

	/**
	 * Online, a page paid for, or in a chapter that the 6102 catalog marks free (the flag behind
	 * the "Free" badge), is readable: it is fetched and handed to the reader (97).
	 */
	@Override
	public int isContentOrdered(final int pageOrArticleNo) {
		int paid = BillingService.isContentOrdered(magazine(), pageOrArticleNo);
		if (server != null && paid == 0 && vmag.vmag instanceof Vmag1) {
			Vmag1 reader = (Vmag1) vmag.vmag;
			boolean[] free = reader.readAheadArrayForCatalog;
			// The free flags are 0-based and page numbers are 1-based, so page 3 reads free[2];
			// the range check keeps out 0 and numbers past the array.
			if (reader.has6102 && free != null && pageOrArticleNo > 0 && pageOrArticleNo <= free.length && free[pageOrArticleNo - 1]) paid = 1;
		}
		// Online, a readable page is fetched on the worker and answered with type 97; offline
		// nothing is fetched here.
		if (server != null && paid == 1) {
			worker.execute(new Runnable() {
				@Override
				public void run() {
					answer(97, pageOrArticleNo, fetch("page?page=" + pageOrArticleNo));
				}
			});
		}
		return paid;
	}

	@Override
	public void EndOfMag(boolean end) {
		Log.i(TAG, "EndOfMag " + end);
	}

	@Override
	public void onFling_Vmag(boolean fling) {
	}

	@Override
	public void onTouchEvent_Vmag(boolean touch) {
	}

	@Override
	public void playVideo(String path) {
		Log.i(TAG, "playVideo " + path);
	}

	@Override
	public void decrypteContent(byte[] dcf, String contentId, int type, int pageNumber) {
		final byte[] plain = LicenceServer.decrypt(dcf, contentId);
		// On failure the DRM toast is shown and the page gets no data; on success setPageData is
		// called directly on this thread, not through answer.
		if (plain == null) {
			vmagParseMessage(Vmag.ERROR_DRM_FAILED);
			return;
		}
		vmag.setPageData(type, pageNumber, plain);
	}

	@Override
	public byte[] decrypteContent(byte[] dcf, String contentId) {
		byte[] plain = LicenceServer.decrypt(dcf, contentId);
		// The failure is reported, and null is still returned to the caller.
		if (plain == null) {
			vmagParseMessage(Vmag.ERROR_DRM_FAILED);
		}
		return plain;
	}
}
