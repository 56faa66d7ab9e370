package org.veltarel.finance.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.SettingData;

/** With quote notifications on, the service loads the chosen quote and shows it in the notification bar. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class QuoteNotificationTest {

    private Backend backend;

    @After
    public void stop() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void chosenQuoteIsShownInTheNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        Preferences.getInstance(app).setNotificationRequest("6");
        Preferences.getInstance(app).setNotigyName("白银T+D");
        SettingData.getInstance(app).setQuoteNotify(true);
        // as the system delivers them, the start arrives before the main loop turns again
        shadowOf(Looper.getMainLooper()).runPaused(new Runnable() {
            @Override
            public void run() {
                QuoteNotificationService service = Robolectric.buildService(QuoteNotificationService.class).get();
                service.onCreate();
                service.onStartCommand(new Intent(), 0, 1);
            }
        });

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = shadowOf(manager).getNotification(36512);
            if (shown != null && backend.last("GetBatchQuotes") != null && shown.contentView != null) {
                break;
            }
            Thread.sleep(20);
        }
        assertNotNull(shown);
        assertEquals("[6]", backend.last("GetBatchQuotes").param("ids"));
        View row = shown.contentView.apply(app, new FrameLayout(app));
        assertEquals("白银T+D", ((TextView) row.findViewById(R.id.notification_price_type)).getText().toString());
        String price = ((TextView) row.findViewById(R.id.notification_price_price)).getText().toString();
        assertTrue(price, backend.last("GetBatchQuotes").reply().contains(price));
    }
}
