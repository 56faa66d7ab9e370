package org.veltarel.finance.active.markets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import java.time.Instant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Blocked;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.Lists;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.StartRunner;
import org.veltarel.finance.Until;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.trade.activities.QuickModuleConfigActivity;
import org.veltarel.finance.trade.module.ModuleRegistry;

/**
 * The seasonal tool, a module of the services screen, lists the varieties it covers and shows the
 * first one's change in each month of the last ten years and how the current month went before; picking
 * another variety in its chooser loads that one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SeasonToolTest {

    private Backend backend;

    @After
    public void stop() {
        Backend.shiftClock(0);
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void seasonalToolShowsTheMonthsOfTwoVarieties() throws Exception {
        Backend.shiftClock(Instant.parse("2026-12-15T02:30:00Z").toEpochMilli() - System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup();
        FragmentActivity main = controller.get();
        // the module grid's 全部服务 sits on the Markets tab's home page, whose fear-and-greed card stops
        // on its hidden colours (README); so the test does what that page's quick entry does first (it
        // stores a new user's default modules, QuickEntryView.java:47), then opens the services screen as
        // 全部服务 does
        Blocked.at(() -> {
            Lists.tap(main.findViewById(R.id.layout_markets));
            shadowOf(Looper.getMainLooper()).idle();
        }, "org.veltarel.finance.trade.widget.HeaderCurRatePositionView", "<init>");
        // the tab stopped part-way: the user leaves that screen (its window would go on laying it out)
        controller.pause().stop().destroy();
        ModuleRegistry.loadModules(app);
        Activity services = Robolectric.buildActivity(QuickModuleConfigActivity.class).setup().get();
        RecyclerView grid = services.findViewById(R.id.recyclerView);
        assertTrue(Until.holds(() -> {
            if (Lists.tapTarget(grid, "季节性工具图") == null) {
                grid.scrollBy(0, 200);
                return false;
            }
            return true;
        }));
        Lists.tap(Lists.tapTarget(grid, "季节性工具图"));
        Intent started = shadowOf(services).getNextStartedActivity();
        if (started == null) {
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        Activity tool = Robolectric.buildActivity(EmptyActivity.class, started).setup().get();
        TextView desc = tool.findViewById(R.id.tv_desc);
        TextView name = tool.findViewById(R.id.tv_quote_name);
        assertTrue(Until.holds(() -> desc.getText().toString().startsWith("近10年数据显示，12月份")));
        String first = backend.last("seasonalToolChart").param("qid");
        assertEquals("黄金T+D", name.getText().toString());
        assertEquals("5", first);
        // picking the variety already shown only closes the chooser
        Lists.tap(tool.findViewById(R.id.cl_quote_name));
        View chooser = shadowOf(app).getLatestPopupWindow().getContentView();
        Lists.tap(Lists.tapTarget(chooser, "黄金T+D"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, backend.calls("seasonalToolChart").size());
        Lists.tap(tool.findViewById(R.id.cl_quote_name));
        Lists.tap(Lists.tapTarget(shadowOf(app).getLatestPopupWindow().getContentView(), "现货白银"));
        assertTrue(Until.holds(() -> backend.calls("seasonalToolChart").size() == 2 && name.getText().toString().equals("现货白银")));
        assertEquals("13", backend.last("seasonalToolChart").param("qid"));
        assertTrue(Until.holds(() -> tool.findViewById(R.id.cl_content).isShown()));
    }
}
