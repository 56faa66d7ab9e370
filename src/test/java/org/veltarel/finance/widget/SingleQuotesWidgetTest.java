package org.veltarel.finance.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.Call;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.veltarel.finance.Lists;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.Until;
import org.veltarel.finance.common.Preferences;

/** A home-screen quote widget bound to a quote on its configure screen loads it and shows its name and price. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SingleQuotesWidgetTest {

    private Backend backend;

    @After
    public void stop() {
        // the picked quote's timer (SingleQuotesWidget.timers, one for the process) would go on redrawing widget id 1
        // in later tests, which Robolectric's widget broadcasts point at their own widget host
        SingleQuotesWidget.timers.values().forEach(java.util.Timer::cancel);
        SingleQuotesWidget.timers.clear();
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void boundWidgetShowsItsQuote() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(SingleQuotesWidget.class, R.layout.widget_single);
        Preferences.getInstance(app).setChartUpdateTime(id, 60000L);
        // the configure screen lists the quote types and their quotes; a quote picked there binds the widget
        SingleQuotesConfigActivity config = Robolectric.buildActivity(SingleQuotesConfigActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        final ListView quotes = config.findViewById(R.id.rightListView);
        assertTrue("quotes listed", Until.holds(() -> quotes.getAdapter() != null && quotes.getAdapter().getCount() > 1));
        ListView types = config.findViewById(R.id.leftListView);
        int pick = -1;
        for (int t = 0; t < types.getAdapter().getCount() && pick < 0; t++) {
            Lists.tapRow(types, t);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < quotes.getAdapter().getCount() && pick < 0; i++) {
                TextView row = quotes.getAdapter().getView(i, null, quotes).findViewById(R.id.tv_second);
                if ("白银T+D".contentEquals(row.getText())) {
                    pick = i;
                }
            }
        }
        assertTrue("白银T+D listed", pick >= 0);
        Lists.tapRow(quotes, pick);
        assertTrue(config.isFinishing());
        assertEquals(id, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals("6", Preferences.getInstance(app).getSimpleUpdateContent(id));
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(app, SingleQuotesWidget.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));

        TextView name = null;
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View view = widgets.getViewFor(id);
            name = view == null ? null : (TextView) view.findViewById(R.id.widget_single_name);
            if (name != null && name.getText().length() > 0) {
                break;
            }
            Thread.sleep(20);
        }
        Call batch = backend.last("GetBatchQuotes");
        assertEquals("[\"6\"]", batch.param("ids"));
        assertEquals("白银T+D", name.getText().toString());
        TextView price = (TextView) widgets.getViewFor(id).findViewById(R.id.widget_single_price);
        assertTrue(batch.reply() + " has " + price.getText(), price.getText().length() > 0 && batch.reply().contains(price.getText()));
    }
}
