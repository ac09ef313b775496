package com.cyrolin.p2f.p2fplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dortera.stub.BillingService;
import com.dortera.stub.LicenceServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Plays the .p2f package given as the Intent's data, news or comic. Extras: "mode" (0 step,
 * 1 page, else frame; default frame), "obtain" (0 the whole package at once, 1 in two steps: the
 * head, then the start page; default 0, or 1 with a start page), "screen" (0 portrait, 1 landscape
 * scroll) and "page" (1-based start page, default 1).
 * D-pad right and left step forward and back. The billing answer reaches the player once it is ready.
 */
public class P2fActivity extends Activity implements P2fPlayerListener {
    private static final String TAG = "P2fActivity";
    private final Handler main = new Handler(Looper.getMainLooper());
    private byte[] p2f;
    private P2fPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            p2f = Files.readAllBytes(Paths.get(getIntent().getData().getPath()));
        } catch (IOException e) {
            Log.e(TAG, "cannot open the package", e);
            finish();
            return;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int page = extra("page", 1) - 1;
        // The whole package's first chunk carries page 1's picture, so a later start page comes in two steps.
        player = new P2fPlayer(this, null, dm.widthPixels, dm.heightPixels, extra("obtain", page > 0 ? 1 : 0), this, extra("mode", 2), extra("screen", 0));
        setContentView(player);
        player.restart(page);
    }

    private int extra(String name, int fallback) {
        String value = getIntent().getStringExtra(name);
        return value == null ? fallback : Integer.parseInt(value);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            player.nextStep();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            player.preStep();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
        }
    }

    /** end is exclusive; (-1, 0) asks for the whole package. */
    @Override
    public void fetchData(int start, int end) {
        Log.i(TAG, "fetchData " + start + "-" + end);
        final byte[] part = start < 0 ? p2f : Arrays.copyOfRange(p2f, start, Math.min(end, p2f.length));
        main.post(new Runnable() {
            @Override
            public void run() {
                player.p2fDataDoWithProcess(part);
            }
        });
    }

    @Override
    public void notifyState(int state) {
        Log.i(TAG, "notifyState " + state);
        if (state == 0) {
            player.setContentOrderedStatus(isContentOrdered(0));
        }
    }

    @Override
    public void notifyNewsState(int pos) {
    }

    @Override
    public void notifyPageNum(int current, int maxPage) {
        Log.i(TAG, "notifyPageNum " + current + "/" + maxPage);
    }

    @Override
    public void notifyException(Throwable e, Object exceptionData) {
        Log.e(TAG, "notifyException " + e.getMessage(), e);
        main.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(P2fActivity.this, "The package cannot be read", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void isFullScreen(boolean isFullScreen) {
    }

    @Override
    public void onSingleTapClick() {
    }

    @Override
    public void isClickToolBar(int position) {
    }

    @Override
    public int isContentOrdered(int pos) {
        return BillingService.isContentOrdered(getIntent().getDataString(), pos);
    }

    /** The licence server's key, as hex. */
    @Override
    public String getCEKey(long encryptKeyId) {
        Log.i(TAG, "getCEKey " + encryptKeyId);
        return LicenceServer.getContentKey(Long.toString(encryptKeyId));
    }
}
