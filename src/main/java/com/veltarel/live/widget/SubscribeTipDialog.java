package com.veltarel.live.widget;

import android.app.Activity;
import android.app.AlertDialog;

import org.ellalix.widget.DialogHelper;

/**
 * Tells a viewer of a paid room that a function needs the room's subscription (or a login); the
 * room page offers the subscription itself.
 */
public class SubscribeTipDialog {

    private AlertDialog dialog;

    /**
     * Shows message for the room roomId; nothing when the activity is gone.
     */
    public void show(Activity activity, String message, String roomId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = DialogHelper.create2(activity).showTip(message, "我知道了", null);
    }
}
