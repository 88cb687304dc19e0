package com.obberel.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog the screens show while they wait for the server.
 */
public class DialogUtil {

    private static ProgressDialog progressDialog;

    public static void progressDialogShow(Context context, String message) {
        progressDialogDismiss();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Closes the dialog; does nothing when none shows.
     */
    public static void progressDialogDismiss() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
}
