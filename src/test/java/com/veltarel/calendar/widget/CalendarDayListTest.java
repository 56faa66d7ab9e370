package com.veltarel.calendar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import backend.Backend;

import java.time.DayOfWeek;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Lists;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.StartRunner;
import org.veltarel.finance.Until;
import org.veltarel.finance.common.EmptyActivity;

/**
 * A calendar day page lists that day's releases under a "published" tag; releases below the
 * chosen importance level are left out; a release's row opens its indicator's data page, whose chart
 * card links the release's introduction.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CalendarDayListTest {

    private Backend backend;

    @After
    public void stop() {
        // the preference singleton outlives the test's application: the level a test chose stays for the next
        com.veltarel.calendar.CalendarPreference.getInstance().setCalendarLevel(1);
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
        // a published release's 利多/利空 tag is an outline around its coloured word, not filled in that colour
        assertTrue(Until.holds(() -> host.findViewById(R.id.tv_effect_left) != null && Lists.shows(host.findViewById(R.id.tv_effect_left), "金银")));
        // drawn at the tag's size with a thin edge (no small picture stretched over it), the word kept off the edge
        View tag = host.findViewById(R.id.tv_effect_left);
        android.graphics.drawable.GradientDrawable outline = (android.graphics.drawable.GradientDrawable) tag.getBackground();
        assertEquals(null, outline.getColor());
        float dp = tag.getResources().getDisplayMetrics().density;
        assertTrue(tag.getPaddingLeft() >= 4 * dp && tag.getPaddingRight() >= 4 * dp);
        com.veltarel.calendar.CalendarPreference.getInstance().setCalendarLevel(4);
        assertEquals(2 + 3, rows(host, "20261209"));
    }

    /**
     * From the News tab's calendar page the user picks a Wednesday on the day strip (today and ten days either
     * side): its EIA stocks row has no data page (it fails); then the Thursday after it, whose US jobless claims
     * row opens its data page, whose chart card leads to the release's introduction.
     */
    @Test
    public void releaseRowOpensItsDataPage() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        Lists.tap(main.findViewById(R.id.layout_news));
        assertTrue(Until.holds(() -> main.newsTab != null && main.newsTab.getTabCount() == 3));
        Lists.tap(main.newsTab.getTabAt(2).view);
        assertTrue(Until.holds(() -> Lists.shown(main.getWindow().getDecorView(), TabCalendarButton.class) != null));
        TabCalendarButton strip = Lists.shown(main.getWindow().getDecorView(), TabCalendarButton.class);
        ViewGroup days = (ViewGroup) strip.getChildAt(0);
        // the strip's first Wednesday that is not the US CPI day (the second Wednesday, the 8th to 14th, where the US
        // and at times China's CPI rows come first and the EIA row can lie below the window); its Thursday is on the strip
        int wed = 0;
        while (date(day(days, wed)).getDayOfWeek() != DayOfWeek.WEDNESDAY || Math.abs(date(day(days, wed)).getDayOfMonth() - 11) <= 3) {
            wed++;
        }
        // the pager has moved to the calendar page
        assertTrue(Until.holds(() -> !Lists.shows(strip, "\u0000") && strip.getGlobalVisibleRect(new Rect())));

        // EIA stocks (every Wednesday): the data centre has none, its page fails
        pick(main, backend, strip, day(days, wed), "EIA原油库存变化");
        View eia = dataPage(main, "美国", "EIA原油库存变化");
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.shows(eia, "网络连接失败")));
        assertEquals("EIA原油库存变化", backend.last("infrasturcture/getInfrastructureByType").param("event"));

        // US jobless claims (every Thursday)
        pick(main, backend, strip, day(days, wed + 1), "初请失业金人数");
        View us = dataPage(main, "美国", "初请失业金人数");
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.shows(us, "美国初请失业金人数走势")));
        assertEquals("美国", backend.last("infrasturcture/getInfrastructureByType").param("country"));
        assertEquals(View.VISIBLE, Lists.row(us, "美国初请失业金人数走势").findViewById(R.id.tv_item_calendar_ration).getVisibility());
        assertFalse(Lists.shows(us, "网络连接失败"));
    }

    private static TabCalendarView day(ViewGroup days, int i) {
        return (TabCalendarView) days.getChildAt(i);
    }

    private static LocalDate date(TabCalendarView day) {
        return LocalDate.of(day.year, day.month, day.day);
    }

    /** Touches a day of the strip and waits for its list to be asked and to show the US release's row. */
    private static void pick(Activity main, Backend backend, TabCalendarButton strip, TabCalendarView day, String release) throws Exception {
        String date = String.format("%d%02d%02d", day.year, day.month, day.day);
        touch(strip, day);
        assertTrue(backend.calls().toString(), Until.holds(() -> backend.calls("GetFinanceCalendarList").stream()
                .anyMatch(c -> date.equals(c.param("date"))) && row(main.getWindow().getDecorView(), "美国", release) != null));
    }

    /**
     * A finger's tap on a day of the strip, which takes taps as touches only (TabCalendarButton.onTouchEvent):
     * the strip scrolls the day into view, the day must be shown with a size inside the window, then a down
     * and an up at its centre go to the window.
     */
    private static void touch(TabCalendarButton strip, View day) {
        shadowOf(Looper.getMainLooper()).idle();
        day.requestRectangleOnScreen(new Rect(0, 0, day.getWidth(), day.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        assertTrue("a user can't tap the day", day.isShown() && day.getWidth() > 0 && day.getHeight() > 0
                && day.getGlobalVisibleRect(shown));
        long now = SystemClock.uptimeMillis();
        View window = strip.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row on the screen (its clicked view) whose title names the country and the release. */
    private static View row(View v, String country, String release) {
        if (v instanceof android.widget.TextView && v.isShown() && v.getWidth() > 0 && v.getGlobalVisibleRect(new Rect())) {
            String text = ((android.widget.TextView) v).getText().toString();
            if (!text.startsWith(country + " ") || !text.endsWith(release)) {
                return null;
            }
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = row(((ViewGroup) v).getChildAt(i), country, release);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a release's row on the day page and opens the page it starts. */
    private static View dataPage(Activity main, String country, String release) throws Exception {
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        View row = row(main.getWindow().getDecorView(), country, release);
        assertNotNull(release, row);
        Lists.tap(row);
        final Intent[] started = new Intent[1];
        assertTrue(Until.holds(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null));
        return Robolectric.buildActivity(EmptyActivity.class, started[0]).setup().get().getWindow().getDecorView();
    }
}
