/*
 * A single static helper that makes the status bar transparent and lets the activity's content lay
 * out beneath it.
 */
package com.dortera.cyjmpt.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * Lets the content draw under a transparent status bar, keeping the light status bar icons.
     */
    public static void makeStatusBarTransparent(Activity activity) {
        // The translucent-status flag is cleared first; setStatusBarColor has effect only without
        // it and with the next flag set.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = activity.getWindow().getDecorView();
        // OR-ing into the current flags keeps any already set. LAYOUT_FULLSCREEN starts content at
        // the top of the screen, and LAYOUT_STABLE keeps the insets steady.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
