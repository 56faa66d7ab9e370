package com.veltarel.tcpservice.appTips;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.veltarel.device.util.DeviceInfo2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A start that asks the tips service for the foreground (a start from the background on Android 8.0+) gets it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppTipsServiceTest {

    @After
    public void screenOn() {
        DeviceInfo2.setStateFlag(true);
    }

    @Test
    public void foregroundStartWhileTheScreenIsOffComesToTheForeground() {
        DeviceInfo2.setStateFlag(false); // the screen went off
        AppTipsService service = Robolectric.buildService(AppTipsService.class).create().get();
        service.onStartCommand(new Intent().putExtra("need_foreground_key", true), 0, 1);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }
}
