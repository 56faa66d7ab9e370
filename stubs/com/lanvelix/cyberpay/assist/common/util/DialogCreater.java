// Stand-in for the CyberPay payment SDK's dialogs: a plain message dialog with one button.
package com.lanvelix.cyberpay.assist.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogCreater {

    public static void showOneBtnDialogForWranWithImg(Context context, String message) {
        show(context, message, null);
    }

    public static void showOneBtnDialogForErrorWithImg(Context context, String message) {
        show(context, message, null);
    }

    public static void showOneBtnDialogForErrorWithImg(Context context, String message,
                                                       DialogInterface.OnClickListener listener) {
        show(context, message, listener);
    }

    private static void show(Context context, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }
}
