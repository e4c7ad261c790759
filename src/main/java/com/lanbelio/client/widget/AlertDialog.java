/*
 * Lets callers chain calls on ConfirmDialog: builder() and setMsg() return the same dialog, so
 * nothing is built beyond the constructor.
 */
package com.lanbelio.client.widget;

import android.content.Context;

/**
 * ConfirmDialog with a builder-style start: new AlertDialog(context).builder().setMsg(...).
 */
public class AlertDialog extends ConfirmDialog {

    public AlertDialog(Context context) {
        super(context);
    }

    public AlertDialog builder() {
        return this;
    }

    public AlertDialog setMsg(String msg) {
        setMessage(msg);
        return this;
    }
}
