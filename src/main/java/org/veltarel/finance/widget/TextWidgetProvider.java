/*
 * Drives a home-screen app widget. It pushes the widget_four layout, routes taps on the widget to
 * screens or preference changes, and starts TextWidgetService with different "type" extras on
 * screen on and off, on a manual update, and on enable and disable. onReceive caches the context,
 * a WidgetHandler and the AppWidgetManager before it hands the broadcast to the base class, so the
 * lifecycle callbacks the base class dispatches can use them. The handler turns message 0 into a
 * plain service start and message 1 into a start with type 2, always through the context cached on
 * the provider.
 */
package org.veltarel.finance.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.SplashActivity;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.util.AppUtils;

public class TextWidgetProvider extends AppWidgetProvider {

    private RemoteViews remoteViews;

    /**
     * Cached from the first broadcast this instance receives. WidgetHandler reads this field, not
     * the context passed to refreshWidget.
     */
    private Context context;
    private AppWidgetManager appWidgetManager;
    private WidgetHandler handler;
    private List<AppWidgetProviderInfo> installedProviders;

    @Override
    public void onDisabled(Context context) {
        // The handler exists only after onReceive has run on this instance. Message 1 starts the
        // service with type 2 before the Is44WidgetShow flag is cleared.
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
        Preferences.getInstance(context).setIs44WidgetShow(false);
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        // Needs no null check when reached from the system, because onReceive creates the handler
        // before super.onReceive dispatches here.
        handler.sendEmptyMessage(0);
        Preferences.getInstance(context).setIs44WidgetShow(true);
        super.onEnabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each update clears the MarketHasDataOnNotServer flag, then resets the layout and asks
        // the handler to start the service.
        Preferences.getInstance(context).setMarketHasDataOnNotServer(false);
        refreshWidget(context);
    }

    /**
     * Once the last widget is removed, this stops the service outright and clears both flags.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        // Counts the instances of this provider still placed. Cleanup runs only when none remain,
        // so removing one of several widgets leaves the service running.
        if (AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, TextWidgetProvider.class)).length == 0) {
            Preferences.getInstance(context).setMarketHasDataOnNotServer(false);
            Preferences.getInstance(context).setIs44WidgetShow(false);
            Intent i = new Intent(context, TextWidgetService.class);
            context.stopService(i);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // These fields are filled once and then kept. They must be set before super.onReceive,
        // which dispatches to the lifecycle callbacks that use them.
        if (this.context == null) {
            this.context = context;
        }
        if (handler == null) {
            handler = new WidgetHandler(this);
        }
        if (appWidgetManager == null) {
            appWidgetManager = AppWidgetManager.getInstance(context);
        }

        if (installedProviders == null) {
            installedProviders = appWidgetManager.getInstalledProviders();
        }
        super.onReceive(context, intent);
        if (intent == null) {
            return;
        }
        // A broadcast without an action stops here, after the base class has already handled it.
        if (TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        // Uses contains rather than equals, so any action string that includes the widget_action
        // text counts as a tap from the widget.
        if (intent.getAction().contains(context.getString(R.string.widget_action))) {
            // getInt returns 0 for a missing key, so a missing type and a zero type both end here.
            // The other values are view ids of the tapped widget element.
            if (intent.getExtras() == null || intent.getExtras().getInt("type") == 0) {
                return;
            }
            // Prepared before the switch but used only by the four layout cases, through
            // openQuotes.
            Intent openIntent = new Intent(context, QuotesTradeActivity.class);
            openIntent.putExtra("launchTag", "s_w_441");
            openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            switch (intent.getExtras().getInt("type")) {
                // Any of the four margin areas flips the same single ShowMargin preference, so
                // true becomes false and false becomes true. The widget is then redrawn.
                case R.id.kind_1_margin_lly:
                case R.id.kind_2_margin_lly:
                case R.id.kind_3_margin_lly:
                case R.id.kind_4_margin_lly:
                    boolean is;
                    is = !Preferences.getInstance(context).isShowMargin();
                    Preferences.getInstance(context).setShowMargin(is);
                    refreshWidget(context);
                    break;
                case R.id.widget_setting:
                    Intent intentSetting = new Intent(context, TextWidgetConfigActivity.class);
                    intentSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", 3);
                    intentSetting.putExtras(bundle);
                    context.startActivity(intentSetting);
                    break;

                case R.id.widget_image_update:
                    // From API 26 a service started in this situation must use
                    // startForegroundService; older releases use startService. The manual update
                    // button sends type 1.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent gpsIntent = new Intent(context, TextWidgetService.class);
                        gpsIntent.putExtra("type", 1);
                        context.startForegroundService(gpsIntent);
                    } else {
                        Intent gpsIntent = new Intent(context, TextWidgetService.class);
                        gpsIntent.putExtra("type", 1);
                        context.startService(gpsIntent);

                    }

                    break;
                case R.id.widget_logo:
                    Intent upIntent = new Intent(context, SplashActivity.class);
                    upIntent.putExtra("launchTag", "s_w_441");
                    upIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(upIntent);
                    break;

                // The four quote areas map to positions 0 to 3 in the saved quotation id list.
                case R.id.widget_layout_1:
                    openQuotes(context, openIntent, 0);
                    break;
                case R.id.widget_layout_2:
                    openQuotes(context, openIntent, 1);
                    break;
                case R.id.widget_layout_3:
                    openQuotes(context, openIntent, 2);
                    break;
                case R.id.widget_layout_4:
                    openQuotes(context, openIntent, 3);
                    break;
            }

        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            // Screen on starts the service with type 0. Screen off only sends handler message 1,
            // which starts it with type 2.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent gpsIntent = new Intent(context, TextWidgetService.class);
                gpsIntent.putExtra("type", 0);
                context.startForegroundService(gpsIntent);
            } else {
                Intent gpsIntent = new Intent(context, TextWidgetService.class);
                gpsIntent.putExtra("type", 0);
                context.startService(gpsIntent);
            }


        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }

        }

    }

    /**
     * Splits the saved comma-separated quotation ids and opens the entry at position, passing
     * every id as a QuotesBean so the opened screen gets the whole list. For example, ids "a,b,c"
     * with position 1 put id "b", three beans and index 1. With ids "a,b" and position 2, the
     * length check fails and nothing opens.
     */
    private void openQuotes(Context context, Intent openIntent, int position) {
        String id = Preferences.getInstance(context).getQuotationId();
        String ids[] = id.split(",");
        if (ids.length > position) {
            openIntent.putExtra("id", ids[position]);
            ArrayList<QuotesBean> quotesBeans = new ArrayList<>();
            for (int i = 0; i < ids.length; i++) {
                QuotesBean quotesBean = new QuotesBean();
                quotesBean.id = ids[i];
                // Every bean gets the same fixed name; only the id differs.
                quotesBean.name = "行情";
                quotesBeans.add(quotesBean);
            }
            openIntent.putParcelableArrayListExtra("beans", quotesBeans);
            openIntent.putExtra("index", position);
            AppUtils.openSplash(context, openIntent);
        }

    }


    /**
     * 重置微件布局并启动刷新服务
     */
    public void refreshWidget(Context context) {

        // With a null context, nothing is pushed and no service start is requested.
        if (context == null) {
            return;
        }
        // A fresh RemoteViews with no setters applied, so the update replaces the shown views with
        // the bare layout.
        remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.widget_four);

        ComponentName thisWidget = new ComponentName(context,
                TextWidgetProvider.class);

        // Updating by ComponentName applies to every placed instance of this provider.
        AppWidgetManager.getInstance(context).updateAppWidget(thisWidget, remoteViews);
        // handler is null if this instance has not yet received a broadcast; in that case only the
        // layout reset happens.
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }

    }


    /**
     * Holds the provider weakly, so queued messages do not keep it reachable; once it has been
     * collected, messages are dropped. It runs on the looper of the thread that created it in
     * onReceive.
     */
    static class WidgetHandler extends Handler {
        WeakReference<TextWidgetProvider> providerRef;

        public WidgetHandler(TextWidgetProvider provider) {
            providerRef = new WeakReference<TextWidgetProvider>(provider);
        }


        @Override
        public void handleMessage(Message msg) {
            TextWidgetProvider weakRef = providerRef.get();
            if (weakRef == null) return;
            Intent serviceIntent;
            switch (msg.what) {
                case 0:
                    // Uses the provider's cached context; without one, nothing starts.
                    if (weakRef.context == null) {
                        return;
                    }
                    // Message 0 is the only start in this class that carries no type extra.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        serviceIntent = new Intent(weakRef.context, TextWidgetService.class);
                        weakRef.context.startForegroundService(serviceIntent);
                    } else {
                        serviceIntent = new Intent(weakRef.context, TextWidgetService.class);
                        weakRef.context.startService(serviceIntent);
                    }

                    break;
                case 1:
                    if (weakRef.context == null) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent gpsIntent = new Intent(weakRef.context, TextWidgetService.class);
                        gpsIntent.putExtra("type", 2);
                        weakRef.context.startForegroundService(gpsIntent);
                    } else {
                        Intent gpsIntent = new Intent(weakRef.context, TextWidgetService.class);
                        gpsIntent.putExtra("type", 2);
                        weakRef.context.startService(gpsIntent);
                    }

                    break;
                default:
                    break;
            }

        }
    }

}
