/*
 * Tracks a single app-wide progress dialog in a static field, so any caller can close it without
 * holding a reference.
 */
package com.lanbelio.client.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one loading dialog shown while a request runs.
 */
public class DialogHelper {
    private static ProgressDialog loadingDialog;

    public static void showLoadingDialog(Activity activity) {
        // Closes any earlier dialog first; otherwise it would stay on screen with nothing left
        // pointing at it.
        dismissLoadingDialog();
        loadingDialog = ProgressDialog.show(activity, null, "加载中…");
    }

    public static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
