/*
 * Reads the whole comic file into memory, then serves the player's head and group requests by
 * walking its length-prefixed blocks. Key presses drive the wrapper and then redraw the view. The
 * view paints whatever the wrapper draws. Errors are shown as a toast on the UI thread, and
 * onDestroy stops the wrapper.
 */
package com.dalnobex.comicliveplayerwrapper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.dalnobex.comicliveplayer.ComicLivePlayerListener;
import com.dortera.stub.LicenceServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import unnamed.ByteReader2;
import unnamed.ComicPlayer;

/**
 * Plays the comic-live file given as the Intent's data: length-prefixed blocks (int32
 * little-endian length, then the bytes), the comic's head first, then one block a group.
 * D-pad right and left step, down and up change group. Each group's sound clip plays when it opens.
 */
public class ComicLiveActivity extends Activity implements ComicLivePlayerListener {
	private static final String TAG = "ComicLiveActivity";
	/**
	 * The whole file, read once in onCreate; block() walks it on every request.
	 */
	private byte[] comic;
	private ComicLivePlayerWrapper wrapper;
	private View screen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The file is read before the wrapper exists, so fetchHeadData and fetchData always
			// find comic set; if the read fails, the activity finishes before any wrapper is made.
			comic = Files.readAllBytes(Paths.get(getIntent().getData().getPath()));
		} catch (IOException e) {
			Log.e(TAG, "cannot open the comic", e);
			finish();
			return;
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		wrapper = new ComicLivePlayerWrapper(dm.widthPixels, dm.heightPixels, this, this, true);
		// The view is created before start(), so requestedData, which invalidates it, finds it
		// set.
		screen = new ComicView(this);
		setContentView(screen);
		wrapper.setSoundEnable(true);
		wrapper.start();
	}

	/** Shows what the player draws. */
	private class ComicView extends View {
		ComicView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Repaints only when something calls invalidate or postInvalidate: a handled key, or
			// requestedData.
			wrapper.draw(canvas);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			wrapper.nextStep();
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			wrapper.preStep();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			wrapper.nextGroup();
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			wrapper.preGroup();
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		// Only handled keys reach this redraw; other keys go to super without one.
		screen.invalidate();
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (wrapper != null) {
			wrapper.stop();
		}
	}

	/** Block n of the file, or null past its end. */
	private byte[] block(int n) {
		// Offset of the current block's 4-byte length header. For example, a block of length 10
		// followed by one of length 6 puts block 0's bytes at 4 to 14 and block 1's header at 14,
		// so block 1's bytes run from 18 to 24.
		int offset = 0;
		// The loop stops once fewer than 4 bytes remain for a header, so trailing bytes that are
		// too short give null.
		for (int i = 0; offset + 4 <= comic.length; i++) {
			int length = ByteReader2.readInt32At(comic, offset);
			// The check is written as a subtraction so that offset + 4 + length cannot overflow. A
			// negative length, or one running past the end of the file, ends the walk with null.
			if (length < 0 || length > comic.length - offset - 4) {
				return null;
			}
			if (i == n) {
				return Arrays.copyOfRange(comic, offset + 4, offset + 4 + length);
			}
			offset += 4 + length;
		}
		return null;
	}

	@Override
	public byte[] fetchHeadData(int page, int volume) {
		// Block 0 is the head, whatever page or volume is asked for.
		return block(0);
	}

	@Override
	public byte[] fetchData(int page, int volume) {
		// Group pages start at block 1 because block 0 is the head: page 0 is block 1. A negative
		// page gives null without walking the file.
		return page < 0 ? null : block(page + 1);
	}

	@Override
	public String getCEKey(int index) {
		Log.i(TAG, "getCEKey " + index);
		// The licence server is asked by the index written as a decimal string.
		return LicenceServer.getContentKey(Integer.toString(index));
	}

	@Override
	public void notifyDownloadComplete(boolean success) {
		Log.i(TAG, "notifyDownloadComplete " + success);
	}

	@Override
	public void notifyError(final int code) {
		Log.e(TAG, "notifyError " + code);
		// The Toast is shown through runOnUiThread, so this works from whatever thread reports the
		// error.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only ERROR_NO_LICENCE gets its own message; every other code shows the generic
				// one.
				Toast.makeText(ComicLiveActivity.this, code == ComicPlayer.ERROR_NO_LICENCE ? "No licence for this comic"
						: "The comic cannot be read", Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void playerEnd() {
		Log.i(TAG, "playerEnd");
	}

	@Override
	public void requestedData() {
		// postInvalidate rather than invalidate, so this redraws correctly from any thread.
		screen.postInvalidate();
	}

	@Override
	public void requestingData() {
	}
}
