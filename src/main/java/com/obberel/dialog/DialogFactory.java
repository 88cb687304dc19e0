package com.obberel.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Confirm dialog: a message and up to two buttons. The first button (e.g. "取消") and the second
 * (e.g. "确认") each run their listener and close the dialog; a button that was not set is not shown.
 * Usage: DialogFactory.createDialog(ctx).setMsg(..).setSecondOnClickListener(..).show();
 */
public class DialogFactory {

    private final AlertDialog.Builder builder;

    private DialogFactory(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static DialogFactory createDialog(Context context) {
        return new DialogFactory(context);
    }

    public DialogFactory setMsg(String msg) {
        builder.setMessage(msg);
        return this;
    }

    public DialogFactory setFirstOnClickListener(String text, View.OnClickListener listener) {
        builder.setNegativeButton(text, wrap(listener));
        return this;
    }

    public DialogFactory setSecondOnClickListener(String text, View.OnClickListener listener) {
        builder.setPositiveButton(text, wrap(listener));
        return this;
    }

    public void show() {
        builder.show();
    }

    /** The dialog closes itself after the click; the listener gets the button that was tapped. */
    private static DialogInterface.OnClickListener wrap(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
    }
}
