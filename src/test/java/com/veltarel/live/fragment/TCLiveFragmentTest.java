package com.veltarel.live.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import backend.Backend;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.trade.fragments.TCFragment;
import org.veltarel.finance.SignedIn;

/** J35: from the main screen's Explore tab, the live page lists the rooms the live-room server has. */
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
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a tap within 350 ms of onResume or the last tap counts as a double tap: the user taps a while
        // after the start (on the looper's clock and the wall clock)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(400);
        activity.findViewById(R.id.layout_explorer).performClick();
        SignedIn.waitUntil(() -> explore(activity) != null);
        explore(activity).selectTab(2);

        assertTrue(backend.calls().toString(), SignedIn.waitUntil(
                () -> SignedIn.shows(activity.getWindow().getDecorView(), "今日金价展望")));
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
