/*
 * Wraps a Dialog whose only content is a ProgressBar. The dialog field is null until builder()
 * runs, so builder() must come before any setter, isShowing, show or dismiss. The setters return
 * this for chaining.
 */
package com.dortera.cyjmpt.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Modal loading spinner. builder() creates the dialog without showing it.
 */
public class LoadingDialog {
    private final Context context;
    private Dialog dialog;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public LoadingDialog builder() {
        // Each call replaces the dialog, so a dialog still showing from an earlier call is no
        // longer reachable through this object.
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        return this;
    }

    public LoadingDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public LoadingDialog setCanceled(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
