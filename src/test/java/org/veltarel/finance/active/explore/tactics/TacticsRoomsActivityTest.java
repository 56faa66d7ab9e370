package org.veltarel.finance.active.explore.tactics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import backend.Backend;

import org.veltarel.finance.Lists;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.bean.ExclusiveBean;

/** J36: the strategy rooms load from the server; a free room opens on its analyses, a VIP room stays shut to a user below silver level. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TacticsRoomsActivityTest {

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void freeRoomOpensAndVipRoomStaysBehindTheGate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        SignedIn.as(app, backend, "13900000005", "member");

        final TacticsRoomsActivity activity = Robolectric.buildActivity(TacticsRoomsActivity.class).setup().get();
        assertTrue(backend.calls().toString(), SignedIn.waitUntil(() -> position(activity, "银牌会员内参") > 0));

        shadowOf(app).clearNextStartedActivities();
        activity.clickItem(position(activity, "银牌会员内参"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(Lists.shows(dialog.getWindow().getDecorView(), "银牌会员"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.clickItem(position(activity, "每日策略"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TacticsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(11, opened.getIntExtra("id", 0));
        final TacticsDetailActivity detail = Robolectric.buildActivity(TacticsDetailActivity.class, opened).setup().get();
        assertTrue(backend.calls("AnalysisTactics").toString(), SignedIn.waitUntil(
                () -> Lists.shows(detail.getWindow().getDecorView(), "黄金日内策略")));
    }

    /** The list position (from 1) that clickItem takes for the room of this name, or 0. */
    private static int position(TacticsRoomsActivity activity, String name) {
        for (int i = 0; i < activity.getStrategyList().size(); i++) {
            ExclusiveBean bean = activity.getStrategyList().get(i);
            if (name.equals(bean.name)) {
                return i + 1;
            }
        }
        return 0;
    }
}
