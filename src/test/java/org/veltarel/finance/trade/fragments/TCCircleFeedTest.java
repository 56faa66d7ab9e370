package org.veltarel.finance.trade.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Posts;
import org.veltarel.finance.Servers;
import org.veltarel.finance.Until;

/** J30: from the main screen's Explore tab, the trade circle loads its feed from the circle server and shows the posts in it; its 悬赏 tab lists the reward posts only. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TCCircleFeedTest {

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void circleTabShowsThePostsOfTheFeed() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
        String uid = backend.accounts().register("13900000001", "pw123456", "poster").uid;
        Posts.add(backend, "501", uid, "gold breaks out today");
        Posts.add(backend, "502", uid, "reward: where does silver go").put("messageType", 7);

        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        // a tap within 350 ms of onResume or the last tap counts as a double tap: the user taps a while
        // after the start (on the looper's clock and the wall clock)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(400);
        activity.findViewById(R.id.layout_explorer).performClick();

        assertTrue(backend.calls().toString(), Until.holds(
                () -> Lists.shows(activity.getWindow().getDecorView(), "gold breaks out today")));

        text(activity.getWindow().getDecorView(), "悬赏").performClick();
        assertTrue(backend.calls().toString(), Until.holds(() -> !backend.calls("GroupRewardMessage").isEmpty()
                && Lists.shows(activity.getWindow().getDecorView(), "reward: where does silver go")));
        assertFalse(backend.last("GroupRewardMessage").reply().contains("gold breaks out today"));
    }

    private static View text(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = text(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
