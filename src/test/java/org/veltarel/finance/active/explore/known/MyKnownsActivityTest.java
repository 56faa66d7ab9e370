package org.veltarel.finance.active.explore.known;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import java.net.URLDecoder;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.Lists;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;

/** The Q&A screen lists the analysts one can ask; a question to one is refused while empty, sent with text, and its session is then listed. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyKnownsActivityTest {

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void aQuestionToAnAnalystReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        SignedIn.as(app, backend, "13900000015", "asker");

        final MyKnownsActivity activity = Robolectric.buildActivity(MyKnownsActivity.class).setup().get();
        Lists.tap(activity.findViewById(R.id.n7));
        final ListView contacts = (ListView) activity.findViewById(R.id.mu);
        assertTrue(backend.calls().toString(), SignedIn.waitUntil(() -> position(contacts, "分析师甲") >= 0));

        int at = position(contacts, "分析师甲");
        Lists.tapRow(contacts, at);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewQuestionActivity.class.getName(), opened.getComponent().getClassName());
        final NewQuestionActivity ask = Robolectric.buildActivity(NewQuestionActivity.class, opened).setup().get();

        // any character shows the send button; a blank question is refused
        ((EditText) ask.findViewById(R.id.m9)).setText("  ");
        assertEquals(View.VISIBLE, ask.findViewById(R.id.mb).getVisibility());
        Lists.tap(ask.findViewById(R.id.mb));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.last("QASend"));
        // the send button takes taps again 200 ms after the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ((EditText) ask.findViewById(R.id.m9)).setText("金价还会涨吗");
        Lists.tap(ask.findViewById(R.id.mb));
        assertTrue(backend.calls().toString(), SignedIn.waitUntil(() -> backend.last("QASend") != null
                && backend.last("QASend").reply() != null && backend.last("QASend").reply().contains("session_id")));
        assertTrue(URLDecoder.decode(backend.last("QASend").param("content"), "UTF-8").contains("金价还会涨吗"));

        Lists.tap(activity.findViewById(R.id.n3));
        assertTrue(backend.calls().toString(), SignedIn.waitUntil(
                () -> Lists.shows(activity.findViewById(R.id.my), "金价还会涨吗")));
    }

    @Test
    public void theNoChatsLayoutShowsOnlyWithoutChats() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        SignedIn.as(app, backend, "13900000016", "quiet");

        MyKnownsActivity activity = Robolectric.buildActivity(MyKnownsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView chats = (ListView) activity.findViewById(R.id.my);
        int rows = chats.getAdapter().getCount() - chats.getHeaderViewsCount() - chats.getFooterViewsCount();
        assertEquals(rows == 0 ? View.VISIBLE : View.GONE, activity.findViewById(R.id.mw).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mz).getVisibility());
    }

    /** The position of the list row showing this text, or -1. */
    private static int position(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (holds(row, text)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean holds(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (holds(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
