/*
 * Keeps at most one progress dialog in a static field: show first dismisses any current one, then
 * builds a dialog that the user cannot cancel.
 */
package com.mivolia.livecricketscore.utility;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Holds the one blocking progress dialog; dismissing when none shows does nothing.
 */
public class MyProgressDialogCrick {
    private static ProgressDialog dialog;

    public static void show(Activity activity, int messageResId) {
        dismiss();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(messageResId));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the static field stops holding the old
        // Activity.
        dialog = null;
    }
}
