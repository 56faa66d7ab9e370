package com.veltarel.calendar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.R;
import org.veltarel.finance.Lists;
import org.veltarel.finance.Servers;
import org.veltarel.finance.Until;
import org.veltarel.finance.common.EmptyActivity;

/**
 * J28: a calendar day page lists that day's releases under a "published" tag; releases below the
 * chosen importance level are left out; a release's row opens its indicator's data page, whose chart
 * card links the release's introduction.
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

        // J28: a release's row opens its indicator's data page; the data centre has no China CPI, so its page fails
        RecyclerView list = (RecyclerView) host.findViewById(R.id.listView_calendar);
        View china = dataPage(host, Lists.row(list, "CPI年率"));
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.shows(china, "网络连接失败")));
        assertEquals("中国", backend.last("infrasturcture/getInfrastructureByType").param("country"));
        assertFalse(Lists.shows(china, "美国CPI年率走势"));

        com.veltarel.calendar.CalendarPreference.getInstance().setCalendarLevel(4);
        assertEquals(2 + 3, rows(host, "20261209"));

        // the US CPI's page holds its chart card, whose 解读 leads to the release's introduction
        View us = dataPage(host, Lists.row((RecyclerView) host.findViewById(R.id.listView_calendar), "CPI年率"));
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.shows(us, "美国CPI年率走势")));
        assertEquals("CPI年率", backend.last("infrasturcture/getInfrastructureByType").param("event"));
        assertEquals(View.VISIBLE, Lists.row(us, "美国CPI年率走势").findViewById(R.id.tv_item_calendar_ration).getVisibility());
    }

    /** Taps a release's row and opens the page it starts. */
    private static View dataPage(Activity host, View row) throws Exception {
        while (shadowOf(host).getNextStartedActivity() != null) {
        }
        row.findViewById(R.id.rl_parent).performClick();
        final Intent[] started = new Intent[1];
        assertTrue(Until.holds(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null));
        return Robolectric.buildActivity(EmptyActivity.class, started[0]).setup().get().getWindow().getDecorView();
    }
}
