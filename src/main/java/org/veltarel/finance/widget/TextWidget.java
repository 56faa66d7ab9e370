/*
 * Keeps the widget's enabled state in Preferences, redraws the widget from the kb layout, and runs
 * periodic updates through a static Handler that starts UpdateService and schedules it with
 * AlarmManager. Taps come back as broadcasts whose action contains the R.string.np string and
 * whose "type" extra holds a view id. onReceive maps that id to the splash screen, the
 * configuration screen, a manual service run, a quote trade screen, or a margin-display toggle.
 * The handler does nothing until onEnabled, onUpdate or onDeleted has stored a context in
 * appContext.
 */
package org.veltarel.finance.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.widget.RemoteViews;

import java.util.ArrayList;

import org.veltarel.finance.R;
import org.veltarel.finance.SplashActivity;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.service.UpdateService;

public class TextWidget extends AppWidgetProvider {
    /**
     * Static so the static updateHandler can reach it; it is set only in onEnabled, onUpdate and
     * onDeleted, and until then handler messages do nothing.
     */
    private static Context appContext;
    private Intent widgetIntent;
    /**
     * Replaced on each refreshWidget call, so this provider instance only keeps the most recent
     * layout.
     */
    private RemoteViews views;

    @Override
    public void onDisabled(Context context) {
        // Only clears the flag; cancelling the alarm and stopping the service happen in onDeleted
        // through message 1.
        Preferences.getInstance(context).setWidgetEnabled(false);
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        appContext = context;
        Preferences.getInstance(context).setWidgetEnabled(true);
        super.onEnabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        appContext = context;
        // The update flag is cleared before the redraw that follows.
        Preferences.getInstance(context).setWidgetUpdateFlag(false);
        this.refreshWidget(context);
    }

    public void refreshWidget(Context context) {
        // With a null context nothing is redrawn and no handler message is sent.
        if(context != null) {
            this.widgetIntent = new Intent(context.getString(R.string.np));
            this.views = new RemoteViews(context.getPackageName(), R.layout.kb);
            // Updates every instance of this provider through its ComponentName, not only the ids
            // passed to onUpdate.
            AppWidgetManager.getInstance(context).updateAppWidget(new ComponentName(context, TextWidget.class), this.views);
            // Every refresh, including margin toggles, restarts the service and re-arms the alarm
            // through message 0.
            updateHandler.sendEmptyMessage(0);
        }

    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        appContext = context;
        // Message 1 cancels the alarm and stops the service once the last widget is removed.
        if(AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, TextWidget.class)).length == 0) {
            updateHandler.sendEmptyMessage(1);
            Preferences.getInstance(context).setWidgetUpdateFlag(false);
            Preferences.getInstance(context).setWidgetEnabled(false);
        }
    }

    private void openQuoteAt(Context context, Intent intent, int index) {
        // The stored ids are comma-separated, so "a,b" gives two ids; for index 2 or 3 the check
        // below fails and no activity starts.
        String[] quoteIds = Preferences.getInstance(context).getWidgetQuoteIds().split(",");
        if(quoteIds.length > index) {
            intent.putExtra("id", quoteIds[index]);
            // All stored ids go into the list, each with the same placeholder name, so the trade
            // screen gets the whole list plus the tapped position.
            ArrayList beans = new ArrayList();

            for(int j = 0; j < quoteIds.length; ++j) {
                QuotesBean bean = new QuotesBean();
                bean.id = quoteIds[j];
                bean.name = "行情";
                beans.add(bean);
            }

            intent.putParcelableArrayListExtra("beans", beans);
            intent.putExtra("index", index);
            RequestSigner.startActivity(context, intent);
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        try {
            if(TextUtils.isEmpty(intent.getAction())) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A missing "type" extra reads as 0 and is ignored, as are actions that do not contain the
        // np string.
        if(intent.getAction().contains(context.getString(R.string.np)) && intent.getExtras() != null && intent.getExtras().getInt("type") != 0) {
            // Built before the switch but used only by the four quote cases; NEW_TASK is needed
            // because the activity is started from a receiver context, not an Activity.
            Intent tradeIntent = new Intent(context, QuotesTradeActivity.class);
            tradeIntent.putExtra("launchTag", "s_w_441");
            tradeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent i;
            switch(intent.getExtras().getInt("type")) {
                case R.id.ajv:
                    Intent splashIntent = new Intent(context, SplashActivity.class);
                    splashIntent.putExtra("launchTag", "s_w_441");
                    splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(splashIntent);
                    break;
                case R.id.ajw:
                    i = new Intent(context, TextWidgetConfigActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    // The configuration screen is opened with index 3.
                    bundle.putInt("index", 3);
                    i.putExtras(bundle);
                    context.startActivity(i);
                    break;
                case R.id.ajx:
                    Intent serviceIntent = new Intent(context, UpdateService.class);
                    // isAuto false marks this run as user-requested rather than alarm-driven.
                    serviceIntent.putExtra("isAuto", false);
                    context.startService(serviceIntent);
                    break;
                case R.id.ajz:
                    // The four quote slots map in order to indices 0 through 3 of the stored id
                    // list.
                    this.openQuoteAt(context, tradeIntent, 0);
                    break;
                case R.id.ak5:
                    this.openQuoteAt(context, tradeIntent, 1);
                    break;
                case R.id.aka:
                    this.openQuoteAt(context, tradeIntent, 2);
                    break;
                case R.id.akg:
                    this.openQuoteAt(context, tradeIntent, 3);
                    break;
                // All four margin ids flip one shared preference and then redraw the widget.
                case R.id.ak1:
                case R.id.ak7:
                case R.id.akc:
                case R.id.aki:
                    if(!Preferences.getInstance(context).isShowMargin()) {
                        Preferences.getInstance(context).setShowMargin(true);
                    } else {
                        Preferences.getInstance(context).setShowMargin(false);
                    }

                    this.refreshWidget(context);
                    break;
                default:
                    break;
            }
        }

    }

    // 0 starts the update service and schedules it repeatedly; 1 cancels and stops it.
    static Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Intent intent;
            PendingIntent pintent;
            Time time;
            switch(message.what) {
                // Starts the service once right away; the repeating alarm is added only if an
                // update interval is set.
                case 0:
                    if(TextWidget.appContext != null) {
                        intent = new Intent(TextWidget.appContext, UpdateService.class);
                        // Request code 0 and an equal Intent are used here and in case 1, so the
                        // cancel there matches the PendingIntent registered here.
                        pintent = PendingIntent.getService(TextWidget.appContext, 0, intent, 0);
                        TextWidget.appContext.startService(intent);
                        // An interval of -1 means no repeating alarm, so the service runs just
                        // this once.
                        if(Preferences.getInstance(TextWidget.appContext).getUpdateTime() != -1L) {
                            // The alarm type is 1 (RTC_WAKEUP), its first trigger is the current
                            // wall-clock time, and it repeats every getUpdateTime() milliseconds.
                            time = new Time();
                            time.setToNow();
                            ((AlarmManager) TextWidget.appContext.getSystemService("alarm")).setRepeating(1, time.toMillis(true), Preferences.getInstance(TextWidget.appContext).getUpdateTime(), pintent);
                        }
                    }
                    break;
                case 1:
                    if(TextWidget.appContext != null) {
                        intent = new Intent(TextWidget.appContext, UpdateService.class);
                        // Rebuilding an equal PendingIntent is enough for AlarmManager.cancel to
                        // find and remove the scheduled alarm.
                        pintent = PendingIntent.getService(TextWidget.appContext, 0, intent, 0);
                        ((AlarmManager) TextWidget.appContext.getSystemService("alarm")).cancel(pintent);
                        // Stops any running instance after the alarm is cancelled, so no further
                        // runs are scheduled.
                        TextWidget.appContext.stopService(intent);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Gives other classes the same static handler, so they can send message 0 or 1.
     */
    public static Handler getUpdateHandler() {
        return updateHandler;
    }

}
