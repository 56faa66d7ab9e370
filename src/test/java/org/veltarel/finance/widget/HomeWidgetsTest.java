package org.veltarel.finance.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.Switch;
import android.widget.TextView;

import backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.veltarel.finance.Blocked;
import org.veltarel.finance.Lists;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.Until;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.network.NetworkDispatcher;
import org.veltarel.finance.widget.livenews.UpdateNewsService;
import org.veltarel.finance.widget.livenews.WidgetProvider;
import org.veltarel.finance.widget.livenews.WidgetService;

import com.android.volley.a.RequestParams;

/**
 * The home-screen widgets placed as Android places them (the widget host creates each, sends its
 * provider the update and runs the service the provider starts): the four-quote widget shows the names and
 * prices the quote server answers; the news widgets' lists show the flash news the news server holds;
 * the chart widget's configure screen lists the charts the quote server offers and binds the picked one,
 * whose picture load stops on a first-commit header name "" (OkHttpNetManager.addHeaders, README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = ProviderWidgets.class)
public class HomeWidgetsTest {

    private Backend backend;
    private Application app;

    @After
    public void stop() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void fourQuoteWidgetShowsTheServersQuotes() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(TextWidgetProvider.class, R.layout.widget_four);
        update(TextWidgetProvider.class, id);
        run(TextWidgetService.class);
        // not configured yet: its default quotes 4,2,3,1 (纸白银, 美白银, 纸黄金, 美黄金)
        fourShown(widgets, id, 1, "纸白银", "美白银", "纸黄金", "美黄金");

        // the four quotes picked on the widget's settings screen (TextWidgetConfigActivity keeps them here)
        Preferences.getInstance(app).setQuotationId("5,6,12,13");
        run(TextWidgetService.class, new Intent(app, TextWidgetService.class));
        fourShown(widgets, id, 2, "黄金T+D", "白银T+D", "现货黄金", "现货白银");
        assertTrue(backend.last("GetBatchQuotes").param("ids"), backend.last("GetBatchQuotes").param("ids").contains("\"13\""));
    }

    /** The four-quote widget's settings button opens its settings; a tap on the profit row flips its switch, a second tap flips it back. */
    @Test
    public void fourQuoteSettingsProfitRowTogglesBack() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        app.sendBroadcast(new Intent(app.getString(R.string.widget_action))
                .setComponent(new ComponentName(app, TextWidgetProvider.class))
                .putExtra("type", R.id.widget_setting));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(TextWidgetConfigActivity.class.getName(), settings.getComponent().getClassName());
        TextWidgetConfigActivity config = Robolectric.buildActivity(TextWidgetConfigActivity.class, settings).setup().get();
        View row = config.findViewById(R.id.fm_shop_profit);
        Switch profit = row.findViewById(R.id.fm_right_switch);
        boolean shown = profit.isChecked();
        Lists.tap(row);
        assertEquals(!shown, profit.isChecked());
        Lists.tap(row);
        assertEquals(shown, profit.isChecked());
    }

    /** After the widget's n-th quote request, it shows these four names in order, each as the quote server answered it, and the first one's price. */
    private void fourShown(ShadowAppWidgetManager widgets, int id, int n, String... names) throws Exception {
        int[] kinds = {R.id.kind_1, R.id.kind_2, R.id.kind_3, R.id.kind_4};
        // the widget's service thread applies its views while the test reads them: wait for all four
        assertTrue(backend.calls().toString(), Until.holds(() -> backend.calls("GetBatchQuotes").size() >= n
                && names[0].equals(text(widgets.getViewFor(id), R.id.kind_1)) && names[3].equals(text(widgets.getViewFor(id), R.id.kind_4))));
        String reply = backend.last("GetBatchQuotes").reply();
        for (int i = 0; i < 4; i++) {
            assertEquals(reply, names[i], text(widgets.getViewFor(id), kinds[i]));
            assertTrue(reply + " has " + names[i], reply.contains("\"name\":\"" + names[i] + "\""));
        }
        String price = text(widgets.getViewFor(id), R.id.kind_1_price);
        assertTrue(reply + " has " + price, !price.isEmpty() && reply.contains(price));
    }

    /**
     * Both news widgets (the live-news one and the news module's flash-news one): the provider's update starts
     * its feed service, which the system then runs (a test runs it: Robolectric only records a started service),
     * and the list shows the flash news the news server holds.
     */
    @Test
    public void newsWidgetsListTheFlashNews() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        newsWidgetLists(WidgetProvider.class, R.layout.widget_layout_news, UpdateNewsService.class, WidgetService.class);
        newsWidgetLists(com.veltarel.news.widget.lives.WidgetProvider.class, R.layout.news_widget_layout_news,
                com.veltarel.news.widget.lives.UpdateNewsService.class, com.veltarel.news.widget.lives.WidgetService.class);
    }

    private void newsWidgetLists(Class<? extends AppWidgetProvider> provider, int layout, Class<? extends Service> feed,
                                 Class<? extends RemoteViewsService> list) throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(provider, layout);
        int asked = backend.calls("RealTime").size();
        update(provider, id);
        run(feed);

        assertTrue(backend.calls().toString(), Until.holds(() -> backend.calls("RealTime").size() > asked
                && text(widgets.getViewFor(id), R.id.tv_update_time).length() > 0));
        // the list's rows, as the widget host makes them through the list's adapter service
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(list)
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        rows.onCreate();
        rows.onDataSetChanged();
        String reply = backend.last("RealTime").reply();
        assertTrue(reply, rows.getCount() >= 2);
        for (int i = 0; i < 2; i++) {
            View row = rows.getViewAt(i).apply(app, new FrameLayout(app));
            String news = text(row, R.id.tv_news_title1);
            assertTrue(reply + " has " + news, news.length() > 0 && reply.contains(news));
        }
    }

    @Test
    public void chartWidgetBindsAChartTheServerOffers() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(QuotesChartWidget.class, R.layout.widget_single_chart);
        QuotesChartConfigActivity config = Robolectric.buildActivity(QuotesChartConfigActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        final ListView charts = config.findViewById(R.id.widget_config_type_list);
        assertTrue(backend.calls().toString(), Until.holds(() -> charts.getAdapter() != null && charts.getAdapter().getCount() >= 2));
        String second = text(charts.getAdapter().getView(1, null, charts), R.id.tv_name);
        assertTrue(backend.last("SupportWidgetChart").reply().contains("\"name\":\"" + second + "\""));

        Lists.tapRow(charts, 1);
        assertTrue(config.isFinishing());
        assertEquals(id, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        String chart = Preferences.getInstance(app).getChartUpdateContent(id);
        assertTrue(chart, backend.last("SupportWidgetChart").reply().contains(chart));
        // the picture itself: every picture load of the app stops on the header named "", and the widget says so
        assertTrue(Until.holds(() -> "延时行情".equals(text(widgets.getViewFor(id), R.id.widget_update_tips))));
        Blocked.at(() -> NetworkDispatcher.getInstance(app).openStream(chart, new RequestParams(), 0),
                "org.veltarel.finance.network.OkHttpNetManager", "addHeaders");
    }

    /** The widget host's update of a placed widget. */
    private void update(Class<? extends AppWidgetProvider> provider, int id) {
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(app, provider))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Runs the last start of this service, as the system runs a started service. */
    private void run(Class<? extends Service> type) {
        Intent last = null;
        for (Intent i = Servers.startedService(app, type); i != null; i = Servers.startedService(app, type)) {
            last = i;
        }
        assertTrue(type + " started", last != null);
        run(type, last);
    }

    private void run(Class<? extends Service> type, Intent start) {
        Robolectric.buildService(type, start).create().startCommand(0, 1);
    }

    private static String text(View root, int id) {
        View v = root == null ? null : root.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }
}
