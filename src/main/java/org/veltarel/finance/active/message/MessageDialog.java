package org.veltarel.finance.active.message;

import android.content.Context;

/**
 * The publish notice as the cancel screens and the article service call it.
 */
public class MessageDialog extends NotificationHelper {

    public MessageDialog(Context context) {
        super(context);
    }

    public void showNotice(String title, String tickerText, String text, boolean autoCancel) {
        show(title, tickerText, text, autoCancel);
    }

    public void showServiceNotice(String title, String tickerText, String text, boolean autoCancel) {
        show(title, tickerText, text, autoCancel);
    }
}
