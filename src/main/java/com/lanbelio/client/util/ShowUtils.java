/*
 * Shows a short toast through the application context, so callers need no activity.
 */
package com.lanbelio.client.util;

import android.widget.Toast;

import com.lanbelio.client.MainApplication;

public class ShowUtils {

    public static void toast(String msg) {
        Toast.makeText(MainApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
