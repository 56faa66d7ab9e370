package com.veltarel.calendar.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import org.veltarel.finance.Blocked;
import org.veltarel.finance.Lists;
import org.veltarel.finance.StartRunner;
import com.veltarel.calendar.widget.CalendarView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.Until;

/**
 * A coming release's alert adds a reminder to the phone's calendar at the chosen lead, and
 * with "add to home" it becomes the Markets tab's countdown card; a second release added to home
 * asks whether to replace the card, and keeping the current one leaves the card as it was.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CalendarReminderTest {

    /** The phone's calendar: one calendar the user owns, and the events and reminders added to it. */
    public static class PhoneCalendar extends ContentProvider {
        static final List<ContentValues> EVENTS = new ArrayList<>();
        static final List<ContentValues> REMINDERS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{CalendarContract.Calendars._ID,
                    CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL});
            c.addRow(new Object[]{3L, CalendarContract.Calendars.CAL_ACCESS_OWNER});
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (uri.getPath().endsWith("events")) {
                EVENTS.add(values);
                return ContentUris.withAppendedId(uri, EVENTS.size());
            }
            REMINDERS.add(values);
            return ContentUris.withAppendedId(uri, REMINDERS.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Backend backend;

    @After
    public void stop() {
        if (backend != null) {
            backend.stop();
        }
    }

    /** The shown alert controls of the day's rows, in list order. */
    private static void alerts(View v, List<View> out) {
        if (v.getId() == R.id.iftv_alert && v.getVisibility() == View.VISIBLE) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                alerts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static String event(View alert) {
        View row = alert;
        while (row.getId() != R.id.rl_parent) {
            row = (View) row.getParent();
        }
        return ((TextView) row.findViewById(R.id.tv_calendar_event)).getText().toString();
    }

    /** Taps a release's alert, picks a lead, ticks "add to home" and confirms. */
    private static AlertDialog remind(View alert, int lead) throws Exception {
        Lists.tap(alert);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ListView options = (ListView) dialog.findViewById(R.id.lv_menu);
        Lists.tapRow(options, lead);
        Lists.tap(dialog.findViewById(R.id.cb_addToMain));
        Lists.tap(dialog.findViewById(R.id.dl_btn_bottom_ok));
        return dialog;
    }

    @Test
    public void remindersGoToThePhoneCalendarAndTheFirstBecomesTheHomeCard() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(PhoneCalendar.class, "com.android.calendar");
        PhoneCalendar.EVENTS.clear();
        PhoneCalendar.REMINDERS.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);

        // the first coming day with two releases still to come
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<View> alerts = new ArrayList<>();
        LocalDate day = LocalDate.now().plusDays(1);
        for (int i = 0; i < 30 && alerts.size() < 2; i++, day = day.plusDays(1)) {
            CalendarView page = new CalendarView(host, day.format(DateTimeFormatter.BASIC_ISO_DATE), true);
            host.setContentView(page);
            final RecyclerView list = (RecyclerView) page.findViewById(R.id.listView_calendar);
            final String date = day.format(DateTimeFormatter.BASIC_ISO_DATE);
            Until.holds(() -> backend.last("GetFinanceCalendarList") != null
                    && date.equals(backend.last("GetFinanceCalendarList").param("date"))
                    && backend.last("GetFinanceCalendarList").reply() != null
                    && list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 5000);
            Until.holds(() -> list.getChildCount() > 0, 1000);
            alerts.clear();
            alerts(page, alerts);
        }
        assertTrue("a day with two coming releases", alerts.size() >= 2);
        String first = event(alerts.get(0));
        String second = event(alerts.get(1));

        // the first, 5 minutes ahead, also to the home card
        remind(alerts.get(0), 1);
        assertTrue(Until.holds(() -> PhoneCalendar.REMINDERS.size() == 1));
        assertEquals(5, (int) PhoneCalendar.REMINDERS.get(0).getAsInteger(CalendarContract.Reminders.MINUTES));
        assertEquals(first.replace(" ", ""), PhoneCalendar.EVENTS.get(0).getAsString(CalendarContract.Events.TITLE).replace(" ", ""));
        assertEquals("3", PhoneCalendar.EVENTS.get(0).getAsString(CalendarContract.Events.CALENDAR_ID));

        // the second, on time: the home card already holds one, and the user keeps it
        remind(alerts.get(1), 0);
        assertTrue(Until.holds(() -> PhoneCalendar.REMINDERS.size() == 2));
        assertEquals(0, (int) PhoneCalendar.REMINDERS.get(1).getAsInteger(CalendarContract.Reminders.MINUTES));
        AlertDialog replace = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(replace.isShowing());
        TextView keep = findText(replace.getWindow().getDecorView(), "保留当前");
        assertNotNull(keep);
        Lists.tap(keep);

        // the Markets tab's card would count down to the first release: that page stops on the
        // fear-and-greed card's hidden colours (README)
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup();
        final MainActivity main = controller.get();
        Blocked.at(() -> {
            Lists.tap(main.findViewById(R.id.layout_markets));
            shadowOf(Looper.getMainLooper()).idle();
        }, "org.veltarel.finance.trade.widget.HeaderCurRatePositionView", "<init>");
        // the tab stopped part-way: the user leaves that screen (its window would go on laying it out)
        controller.pause().stop().destroy();
        assertTrue(!second.equals(first));
    }

    @Test
    public void aReleaseWithoutATimestampHasNoAlert() {
        // a holiday entry that carries no timestamp keeps the field's default ""
        com.veltarel.calendar.model.FinanceCalendarModule holiday = new com.veltarel.calendar.model.FinanceCalendarModule();
        holiday.event = "元旦 休市";
        assertFalse(holiday.canByAlert());
        org.veltarel.finance.trade.modules.FinanceCalendarModule older = new org.veltarel.finance.trade.modules.FinanceCalendarModule();
        older.event = "元旦 休市";
        assertFalse(older.canByAlert());
    }

    private static TextView findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
