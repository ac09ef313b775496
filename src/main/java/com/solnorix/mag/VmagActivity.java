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

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Opens the magazine file given as the Intent's data (vmag 1.0 or 2.0) and serves its bytes to
 * Vmag. The extra "page" (1-based) opens a page instead of the catalog. Purchases are answered by
 * the billing service and DRM pages by the licence server.
 */
public class VmagActivity extends Activity implements DataObserver {
	private static final String TAG = "VmagActivity";
	private final Handler main = new Handler(Looper.getMainLooper());
	private RandomAccessFile file;
	private Vmag vmag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			file = new RandomAccessFile(getIntent().getData().getPath(), "r");
		} catch (IOException e) {
			Log.e(TAG, "cannot open the magazine", e);
			finish();
			return;
		}
		String page = getIntent().getStringExtra("page");
		vmag = new Vmag(this, this, page == null ? -1 : Integer.parseInt(page), false, getFilesDir().getPath());
		vmag.setContentOrderedStatus(BillingService.isContentOrdered(file.toString(), 0));
		setContentView(vmag);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && vmag != null) {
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

	@Override
	public void pageData(final int type, String param, int offset, int size) {
		final int pageNumber = Integer.parseInt(param.split(",")[0]);
		final byte[] bytes = pagedata2(offset, size);
		main.post(new Runnable() {
			@Override
			public void run() {
				vmag.setPageData(type, pageNumber, bytes);
			}
		});
	}

	@Override
	public synchronized byte[] pagedata2(int offset, int size) {
		try {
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
	}

	@Override
	public void isJump(boolean jump) {
	}

	@Override
	public void isInit(boolean init) {
	}

	@Override
	public int isContentOrdered(int pageOrArticleNo) {
		return BillingService.isContentOrdered(file.toString(), pageOrArticleNo);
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
		if (plain == null) {
			vmagParseMessage(Vmag.ERROR_DRM_FAILED);
			return;
		}
		vmag.setPageData(type, pageNumber, plain);
	}

	@Override
	public byte[] decrypteContent(byte[] dcf, String contentId) {
		byte[] plain = LicenceServer.decrypt(dcf, contentId);
		if (plain == null) {
			vmagParseMessage(Vmag.ERROR_DRM_FAILED);
		}
		return plain;
	}
}
