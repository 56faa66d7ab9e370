package com.veltarel.live.act;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import backend.Accounts;
import backend.Backend;

import java.util.Map;

import org.veltarel.finance.Lists;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;

/** My subscriptions list the live rooms the server keeps me subscribed to, not the others. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LivingMySubscritionRoomActivityTest {

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void listsTheSubscribedRooms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        Accounts.User me = SignedIn.as(app, backend, "13900000016", "viewer");
        for (Map<String, Object> room : backend.live().liveRooms) {
            if ("101".equals(room.get("room_id"))) {
                room.put("subscribers", java.util.Collections.singleton(me.uid));
            }
        }

        final LivingMySubscritionRoomActivity activity = Robolectric.buildActivity(LivingMySubscritionRoomActivity.class).setup().get();
        // a room's row shows its topic and its teacher
        assertTrue(backend.calls().toString(), SignedIn.waitUntil(() -> Lists.shows(activity.getWindow().getDecorView(), "今日金价展望")));
        assertFalse(Lists.shows(activity.getWindow().getDecorView(), "库存数据解读"));
        // the subscribed room is on air: its row shows 直播中, not the ended badge
        assertTrue(Lists.shows(Lists.shownRow(activity.getWindow().getDecorView(), "今日金价展望"), "直播中"));
        // with one room the notice to subscribe more shows below the room, not over it
        View row = Lists.shownRow(activity.getWindow().getDecorView(), "今日金价展望");
        View notice = activity.findViewById(R.id.rl_subscription_notice);
        int[] rowAt = new int[2], noticeAt = new int[2];
        row.getLocationOnScreen(rowAt);
        notice.getLocationOnScreen(noticeAt);
        assertTrue(Lists.shows(notice, "订阅更多直播间") && noticeAt[1] >= rowAt[1] + row.getHeight());
    }
}
