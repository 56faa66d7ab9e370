package org.veltarel.finance.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import backend.Backend;

import java.time.Instant;

import org.veltarel.finance.Lists;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.DailyTipsActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.Until;

/**
 * The daily alarm's broadcast fetches the day's important releases and opens the daily tips
 * screen listing them; another broadcast asks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CalendarReceiverTest {

    private Backend backend;

    @After
    public void stop() {
        Backend.shiftClock(0);
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void alarmOpensTheDaysImportantReleases() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        // Wednesday 9 Dec 2026, 8:00 in the market's zone: US CPI (level 5) and EIA stocks (4); China CPI (3) is left out
        Backend.shiftClock(Instant.parse("2026-12-09T00:00:00Z").toEpochMilli() - System.currentTimeMillis());
        // (the start's own screens are not this test's)
        while (shadowOf(app).getNextStartedActivity() != null) {
            continue;
        }
        CalendarReceiver receiver = new CalendarReceiver();

        receiver.onReceive(app, new Intent("org.veltarel.finance.other"));
        receiver.onReceive(app, new Intent("org.veltarel.finance.notify"));
        assertTrue(Until.holds(() -> backend.last("GetDailyMainData") != null && backend.last("GetDailyMainData").reply() != null));
        assertEquals(1, backend.calls("GetDailyMainData").size());

        assertTrue(Until.holds(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent tips = shadowOf(app).getNextStartedActivity();
        assertEquals(DailyTipsActivity.class.getName(), tips.getComponent().getClassName());
        final Activity a = Robolectric.buildActivity(DailyTipsActivity.class, tips).setup().get();
        assertTrue(Until.holds(() -> Lists.shows(a.findViewById(R.id.dl_lv_menu), "美国CPI年率")
                && Lists.shows(a.findViewById(R.id.dl_lv_menu), "美国EIA原油库存变化")));
        assertTrue(!Lists.shows(a.findViewById(R.id.dl_lv_menu), "中国CPI年率"));
        Lists.tap(a.findViewById(R.id.dl_btn_bottom_cancel));
        assertTrue(a.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
