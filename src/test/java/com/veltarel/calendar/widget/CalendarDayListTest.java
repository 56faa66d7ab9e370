package com.veltarel.calendar.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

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

/**
 * J28: a calendar day page lists that day's releases under a "published" tag; releases below the
 * chosen importance level are left out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CalendarDayListTest {

    private Backend backend;

    @After
    public void stop() {
        if (backend != null) {
            backend.stop();
        }
    }

    private static int rows(Activity host, String date) throws Exception {
        CalendarView day = new CalendarView(host, date, true);
        host.setContentView(day);
        RecyclerView list = (RecyclerView) day.findViewById(R.id.listView_calendar);
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void dayListsItsReleasesAboveTheChosenLevel() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Wednesday 9 Dec 2026: US CPI (level 5), EIA stocks (4), China CPI (3), all published
        // the pull-to-refresh list adds its header and footer rows to the tag and the three releases
        assertEquals(2 + 4, rows(host, "20261209"));
        assertEquals("20261209", backend.last("GetFinanceCalendarList").param("date"));

        com.veltarel.calendar.CalendarPreference.getInstance().setCalendarLevel(4);
        assertEquals(2 + 3, rows(host, "20261209"));
    }
}
