package com.veltarel.common.ui.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens a screen by its class.
 */
public class ActivityNavigator {

    /**
     * Starts target; from a context that is no activity it starts in a new task.
     */
    public static void open(Context context, Class<?> target) {
        Intent intent = new Intent(context, target);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
