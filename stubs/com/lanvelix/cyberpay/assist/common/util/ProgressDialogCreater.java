// Stand-in for the CyberPay payment SDK's progress dialog: one shown at a time.
package com.lanvelix.cyberpay.assist.common.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogCreater {

    private static ProgressDialog dialog;

    public static void showProgressDialog(Context context) {
        hideProgressDialog();
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hideProgressDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
