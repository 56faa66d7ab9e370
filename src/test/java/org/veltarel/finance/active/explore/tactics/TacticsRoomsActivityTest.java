package org.veltarel.finance.active.explore.tactics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.StartRunner;
import org.veltarel.finance.Until;
import org.veltarel.finance.trade.module.ModuleNavigator;

/**
 * The strategy rooms load from the server; a tap on a VIP room shows its gate to a user below silver level and
 * opens nothing, a tap on a free room opens its analyses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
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

        // the 独家策略 quick entry, whose strip sits on the Markets tab's first page (stopped by a hidden string, README)
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        ModuleNavigator.navigateToModule(main, "独家策略");
        Intent rooms = StartRunner.started(main, TacticsRoomsActivity.class);
        assertNotNull(rooms);
        final TacticsRoomsActivity activity = Robolectric.buildActivity(TacticsRoomsActivity.class, rooms).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.shows(screen, "银牌会员内参") && row(screen, "每日策略") != null));

        shadowOf(app).clearNextStartedActivities();
        tapRow(row(screen, "银牌会员内参"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(Lists.shows(dialog.getWindow().getDecorView(), "银牌会员"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog.dismiss();

        tapRow(row(screen, "每日策略"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TacticsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(11, opened.getIntExtra("id", 0));
        final TacticsDetailActivity detail = Robolectric.buildActivity(TacticsDetailActivity.class, opened).setup().get();
        assertTrue(backend.calls("AnalysisTactics").toString(), Until.holds(
                () -> Lists.shows(detail.getWindow().getDecorView(), "黄金日内策略")));
    }

    /** A user's tap on a row of the rooms list: the row must be on screen, then the list takes it as its item click. */
    private static void tapRow(View row) {
        Lists.tap(row);
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The row laid out in the shown rooms list that holds the name. */
    private static View row(View v, String name) {
        if (v instanceof ListView && v.isShown()) {
            for (int i = 0; i < ((ListView) v).getChildCount(); i++) {
                View child = ((ListView) v).getChildAt(i);
                if (holds(child, name)) {
                    return child;
                }
            }
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = row(((android.view.ViewGroup) v).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean holds(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (holds(((android.view.ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
