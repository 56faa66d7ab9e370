package com.veltarel.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import java.time.Duration;

import org.veltarel.finance.Lists;
import org.veltarel.finance.StartRunner;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.trade.activities.LivePlayerActivity;
import org.veltarel.finance.trade.fragments.TCFragment;
import org.veltarel.finance.SignedIn;

/** J35: from the main screen's Explore tab, the live page lists the rooms the live-room server has; a room's row opens its player screen, where an empty chat message is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TCLiveFragmentTest {

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void liveTabListsTheRooms() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
        SignedIn.as(RuntimeEnvironment.getApplication(), backend, "13900000017", "viewer");
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        // a tap within 350 ms of onResume or the last tap counts as a double tap: the user taps a while
        // after the start (on the looper's clock and the wall clock)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(400);
        activity.findViewById(R.id.layout_explorer).performClick();
        SignedIn.waitUntil(() -> explore(activity) != null);
        explore(activity).selectTab(2);

        assertTrue(backend.calls().toString(), SignedIn.waitUntil(
                () -> Lists.shows(activity.getWindow().getDecorView(), "今日金价展望")));

        shownRow(live(explore(activity)).getView(), "今日金价展望").performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("roomId"));
        final LivePlayerActivity room = Robolectric.buildActivity(LivePlayerActivity.class, opened).setup().get();
        assertTrue(SignedIn.waitUntil(() -> Lists.shows(room.getWindow().getDecorView(), "黄金早评")));

        // an empty chat message is refused on the screen
        room.findViewById(R.id.tv_commit).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    /** The list row on screen whose texts hold this one (the row the user taps), or null. */
    private static View shownRow(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            View row = v;
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row.getParent() instanceof RecyclerView ? row : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View row = shownRow(((ViewGroup) v).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    private static TCLiveFragment live(TCFragment explore) {
        for (Fragment f : explore.getChildFragmentManager().getFragments()) {
            if (f instanceof TCLiveFragment) {
                return (TCLiveFragment) f;
            }
        }
        return null;
    }

    private static TCFragment explore(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TCFragment) {
                return (TCFragment) f;
            }
        }
        return null;
    }
}
