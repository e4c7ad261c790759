/*
 * Wraps the platform AlertDialog so each button takes a View.OnClickListener instead of a dialog
 * listener. Both setters delegate to one helper that registers the button and returns the dialog
 * for chaining.
 */
package com.lanbelio.client.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A message with two buttons; a button closes the dialog after its listener, if any, has run.
 */
public class ConfirmDialog extends android.app.AlertDialog {

    public interface OnClickListener extends View.OnClickListener {
    }

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog setPositiveButton(String text, View.OnClickListener listener) {
        return button(BUTTON_POSITIVE, text, listener);
    }

    public ConfirmDialog setNegativeButton(String text, View.OnClickListener listener) {
        return button(BUTTON_NEGATIVE, text, listener);
    }

    /**
     * Turns the callback's button constant back into that button's view for the listener; with a
     * null listener the click only closes the dialog.
     */
    private ConfirmDialog button(int which, String text, final View.OnClickListener listener) {
        setButton(which, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int button) {
                if (listener != null) {
                    listener.onClick(getButton(button));
                }
            }
        });
        return this;
    }
}
