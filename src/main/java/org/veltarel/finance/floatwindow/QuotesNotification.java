/*
 * Builds and posts one status-bar notification that shows one, two or three quotes with price,
 * change and name, each row opening SplashActivity with extras naming the quote. Settings for
 * price type, change display and colours are read at construction and refreshed only by explicit
 * calls; the icon and colour fields hold zero until updateFlagResources runs. showNotification
 * keeps a single Notification object, swaps its contentView on each call, picks a layout by list
 * size, fills rows directly or through bindPriceRow and posts it under id 36512, which
 * cancelNotification also uses.
 */
package org.veltarel.finance.floatwindow;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.HashMap;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.SplashActivity;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.SettingData;

public class QuotesNotification {

    HashMap<String, Notification> notifications = new HashMap<>();
    Context context;
    /**
     * Built once from the builder on the first call and reused afterwards, with only its view,
     * icon, intent and flags replaced.
     */
    Notification notification;
    private NotificationManager notificationManager;
    /**
     * Re-entry guard: a call made while it is true returns without posting anything.
     */
    private boolean updating;

    Preferences preferences;
    SettingData settingData;
    /**
     * Chooses, in the single-quote layout, between the absolute change and the percent change.
     */
    private boolean showMarginValue;
    private int priceType;

    /**
     * Set from the first quote on each show call.
     */
    int currentIcon;
    int upIcon;
    int downIcon;
    int upColor;
    int downColor;
    int upBackground;
    int downBackground;
    int neutralColor;
    String[] idArray = null;

    public QuotesNotification(Context context) {
        this.context = context;
        initSettings();
    }

    /**
     * Reads every setting the notification needs and the system notification service in one place,
     * so the constructor leaves the object ready apart from the flag resources.
     */
    private void initSettings() {
        settingData = SettingData.getInstance(context);
        preferences = Preferences.getInstance(context);
        showMarginValue = preferences.isShowMargin();
        priceType = settingData.getShowPriceType();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        idArray = preferences.getNotificationRequest().split(",");
    }

    public void refreshPriceType() {
        priceType = settingData.getShowPriceType();
    }

    /**
     * With isColor true, a rising quote is red and a falling one green; otherwise the pair is
     * swapped, e.g. upColor becomes public_green_color. Neutral is grey in both schemes.
     */
    public void updateFlagResources() {
        neutralColor = R.color.tr_main_color_gray;
        if (SettingData.getInstance(context).isColor()) {
            upIcon = R.drawable.up_flag;
            downIcon = R.drawable.down_flag;
            upColor = R.color.public_red_color;
            downColor = R.color.public_green_color;
            upBackground = R.drawable.public_corner_bg_red;
            downBackground = R.drawable.public_corner_bg_green;
        } else {
            upIcon = R.drawable.up_flag_1;
            downIcon = R.drawable.down_flag_1;
            downColor = R.color.public_red_color;
            upColor = R.color.public_green_color;
            upBackground = R.drawable.public_corner_bg_green;
            downBackground = R.drawable.public_corner_bg_red;
        }
    }

    public void showNotification(ArrayList<QuotesBean> data, boolean futures) {
        // Null or empty data posts nothing.
        if (data == null || data.size() == 0) return;
        if (updating) {
            return;
        }
        updating = true;
        // Read fresh on each call instead of from the cached priceType.
        final int showPriceType = settingData.getShowPriceType();

        // The first quote drives the ticker text and the small icon for every layout.
        QuotesBean bean = data.get(0);
        String flagName = bean.getName();
        String tickerText = flagName + " " + bean.getBuy() + " " + bean.getSell();
        if (futures)
            tickerText += " 延时行情";

        long when = System.currentTimeMillis();
        // Zero change counts as rising for the icon, while the row colouring below treats zero as
        // neutral.
        if (bean.getMarginDouble() >= 0) {
            currentIcon = upIcon;
        } else {
            currentIcon = downIcon;
        }

        Notification.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // From O on the builder needs a channel id; on either path it is used only when no
            // notification exists yet.
            builder = new Notification.Builder(context, "quotes_price");
        } else {
            builder = new Notification.Builder(context);
        }

        // When, icon and ticker are set only on the first build, so later calls keep the first
        // ticker text and time.
        if (notification == null) {
            notification = builder.build();
            notification.when = when;
            notification.icon = R.drawable.ic_icon_small;
            notification.tickerText = tickerText;
        }

        if (preferences.isAvailable()) {
            // This flag is only ever set here, never cleared, so once on it stays on the reused
            // object.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
        }
        // Lists larger than three match no branch, so the contentView set by an earlier call is
        // posted again.
        if (data.size() == 1) {
            notification.contentView = new RemoteViews(context.getPackageName(),
                    R.layout.notification_price);

            Intent intent = new Intent(context, SplashActivity.class);
            intent.putExtra("launchTag", "s_n1");
            intent.putExtra("id", bean.getId());
            intent.putExtra("quote_name", bean.getName());
            intent.putExtra("view", "Notifycation");
            intent.putExtra("toWhich", 2);
            // The request code is derived from the quote id, e.g. id "10" gives 36522; distinct
            // codes keep PendingIntents apart, and FLAG_UPDATE_CURRENT replaces extras on a
            // matching one.
            PendingIntent operation = PendingIntent.getActivity(context,
                    NumberUtils.toInt(bean.getId()) + 36512, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentIntent = operation;
            notification.icon = currentIcon;

            // The price is written before the change branches so the zero-change branch can
            // overwrite it with "--".
            notification.contentView.setTextViewText(R.id.notification_price_price,
                    org.veltarel.finance.common.SettingData.getPriceString(bean, showPriceType));

            if (bean.getMarginDouble() > 0) {
                // Rising case: the up background and colour, then the change with a leading "+",
                // either absolute or as a percent whose "%" is stripped, reformatted and appended
                // again.
                notification.contentView.setImageViewResource(R.id.notification_price_mariv, upBackground);
                notification.contentView.setTextColor(R.id.notification_price_price, context.getResources().getColor(upColor));
                if (showMarginValue) {
                    notification.contentView.setTextViewText(R.id.notification_price_mar, "+" + bean.marginString);
                } else {
                    notification.contentView.setTextViewText(R.id.notification_price_mar, "+" + NumberUtils.formatDecimal(bean.getMarginPercent().replace("%", "")) + "%");
                }
            } else if (bean.getMarginDouble() < 0) {
                // Falling case uses the down resources and adds no prefix to the change text.
                notification.contentView.setImageViewResource(R.id.notification_price_mariv, downBackground);
                notification.contentView.setTextColor(R.id.notification_price_price, context.getResources().getColor(downColor));
                if (showMarginValue) {
                    notification.contentView.setTextViewText(R.id.notification_price_mar, bean.marginString);
                } else {
                    notification.contentView.setTextViewText(R.id.notification_price_mar, NumberUtils.formatDecimal(bean.getMarginPercent().replace("%", "")) + "%");
                }
            } else {
                // Zero change: special-list ids keep their price text, others with a price of zero
                // or less show "--"; the change is a fixed "0.00%".
                if (QuotesUtils.isInSpecialList(bean.id)) {

                } else {
                    double mPrice = org.veltarel.finance.common.SettingData.getPriceDouble(bean, showPriceType);
                    if (mPrice <= 0) {
                        notification.contentView.setTextViewText(R.id.notification_price_price, "--");
                    }
                }
                notification.contentView.setTextColor(R.id.notification_price_price, context.getResources().getColor(neutralColor));
                notification.contentView.setImageViewResource(R.id.notification_price_mariv, R.drawable.tr_corner_bg_gray);
                notification.contentView.setTextViewText(R.id.notification_price_mar, "0.00%");
            }
            if (futures)
                notification.contentView.setTextViewText(R.id.notification_price_type, bean.getName() + "(延时)");
            else notification.contentView.setTextViewText(R.id.notification_price_type, bean.getName());

        } else if (data.size() == 2) {
            // Two quotes use the multi-row layout; fixed request codes per slot keep each row's
            // intent separate.
            notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_price_muti);

            Intent intent = new Intent(context, SplashActivity.class);
            intent.putExtra("launchTag", "s_n1");
            intent.putExtra("id", bean.getId());
            intent.putExtra("quote_name", bean.getName());
            intent.putExtra("view", "Notifycation");
            // Each row's intent carries the whole list plus its own index, so the opened screen
            // receives all shown quotes.
            putBeansExtras(intent, data, 0);
            intent.putExtra("toWhich", 2);
            PendingIntent operation = PendingIntent.getActivity(context,
                    36513, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // The first row's click and the notification's own content intent share one
            // PendingIntent.
            notification.contentView.setOnClickPendingIntent(R.id.ll_notify, operation);
            notification.contentIntent = operation;
            notification.icon = currentIcon;

            bindPriceRow(bean, showPriceType, futures,
                    R.id.notification_price_price, R.id.notification_price_mar, R.id.notification_price_type);

            //----------------------------------bean1 以及点击事件

            QuotesBean bean1 = data.get(1);
            Intent intent1 = new Intent(context, SplashActivity.class);
            intent1.putExtra("launchTag", "s_n1");
            intent1.putExtra("id", bean1.getId());
            intent1.putExtra("quote_name", bean1.getName());
            intent1.putExtra("view", "Notifycation");
            putBeansExtras(intent1, data, 1);
            intent1.putExtra("toWhich", 2);
            PendingIntent operation1 = PendingIntent.getActivity(context,
                    36514, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentView.setOnClickPendingIntent(R.id.ll_notify1, operation1);

            bindPriceRow(bean1, showPriceType, futures,
                    R.id.notification_price_price1, R.id.notification_price_mar1, R.id.notification_price_type1);

            // In the two-row layout the add button opens SplashActivity with toWhich set to 3 and
            // isNotify set to true.
            Intent quotesIntent = new Intent(context, SplashActivity.class);
            quotesIntent.putExtra("launchTag", "s_n_setting");
            quotesIntent.putExtra("toWhich", 3);
            quotesIntent.putExtra("isNotify", true);
            PendingIntent quotesOperation = PendingIntent.getActivity(context,
                    36515, quotesIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            notification.contentView.setOnClickPendingIntent(R.id.iv_add, quotesOperation);

        } else if (data.size() == 3) {
            notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_price_muti);

            Intent intent = new Intent(context, SplashActivity.class);
            intent.putExtra("launchTag", "s_n1");
            intent.putExtra("id", bean.getId());
            intent.putExtra("quote_name", bean.getName());
            intent.putExtra("view", "Notifycation");
            putBeansExtras(intent, data, 0);
            intent.putExtra("toWhich", 2);
            PendingIntent operation = PendingIntent.getActivity(context,
                    36513, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            notification.contentView.setOnClickPendingIntent(R.id.ll_notify, operation);
            notification.contentIntent = operation;
            notification.icon = currentIcon;

            bindPriceRow(bean, showPriceType, futures,
                    R.id.notification_price_price, R.id.notification_price_mar, R.id.notification_price_type);

            //----------------------------------bean1 以及点击事件
            QuotesBean bean1 = data.get(1);
            Intent intent1 = new Intent(context, SplashActivity.class);
            intent1.putExtra("launchTag", "s_n1");
            intent1.putExtra("id", bean1.getId());
            intent1.putExtra("quote_name", bean1.getName());
            intent1.putExtra("view", "Notifycation");
            putBeansExtras(intent1, data, 1);
            intent1.putExtra("toWhich", 2);
            PendingIntent operation1 = PendingIntent.getActivity(context,
                    36514, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentView.setOnClickPendingIntent(R.id.ll_notify1, operation1);

            bindPriceRow(bean1, showPriceType, futures,
                    R.id.notification_price_price1, R.id.notification_price_mar1, R.id.notification_price_type1);

            // With three rows the add button is hidden and the third row is shown in its place.
            notification.contentView.setViewVisibility(R.id.iv_add, View.GONE);
            notification.contentView.setViewVisibility(R.id.ll_notify2, View.VISIBLE);

            QuotesBean bean2 = data.get(2);
            Intent intent2 = new Intent(context, SplashActivity.class);
            intent2.putExtra("launchTag", "s_n1");
            intent2.putExtra("id", bean2.getId());
            intent2.putExtra("quote_name", bean2.getName());
            intent2.putExtra("view", "Notifycation");
            putBeansExtras(intent2, data, 2);
            intent2.putExtra("toWhich", 2);
            PendingIntent operation2 = PendingIntent.getActivity(context,
                    36515, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentView.setOnClickPendingIntent(R.id.ll_notify2, operation2);

            bindPriceRow(bean2, showPriceType, futures,
                    R.id.notification_price_price2, R.id.notification_price_mar2, R.id.notification_price_type2);
        }

        // A fixed id means each call replaces the posted notification, and cancelNotification
        // removes it by the same id.
        notificationManager.notify(36512, notification);
        updating = false;
    }

    /**
     * Stores the full quote list under "beans" and the tapped row's position under "index".
     */
    private void putBeansExtras(Intent intent, ArrayList<QuotesBean> data, int index) {
        intent.putParcelableArrayListExtra("beans", data);
        intent.putExtra("index", index);
    }

    /**
     * Multi-row formatting writes into the shared notification's current contentView, so it must
     * run after that view is set. Rising and falling rows colour both price and change and show
     * "absolute , percent", e.g. "+x , +y%"; zero change shows "0.00 , 0.00%" in neutral grey,
     * with "--" for a non-positive price on ids outside the special list.
     */
    private void bindPriceRow(QuotesBean bean, int priceType, boolean futures, int priceId, int marginId, int typeId) {
        notification.contentView.setTextViewText(priceId, SettingData.getPriceString(bean, priceType));
        if (bean.getMarginDouble() > 0) {
            notification.contentView.setTextColor(priceId, context.getResources().getColor(upColor));// 设置每个item的字体颜色
            notification.contentView.setTextColor(marginId, context.getResources().getColor(upColor));
            notification.contentView.setTextViewText(marginId, "+" + bean.marginString + " , +"
                    + NumberUtils.formatDecimal(bean.getMarginPercent().replace("%", ""))
                    + "%");
        } else if (bean.getMarginDouble() < 0) {
            notification.contentView.setTextColor(priceId, context.getResources().getColor(downColor));// 设置每个item的字体颜色
            notification.contentView.setTextColor(marginId, context.getResources().getColor(downColor));
            notification.contentView.setTextViewText(marginId, bean.marginString + " , "
                    + NumberUtils.formatDecimal(bean.getMarginPercent().replace("%", ""))
                    + "%");
        } else {
            if (QuotesUtils.isInSpecialList(bean.id)) {
            } else {
                double mPrice = org.veltarel.finance.common.SettingData.getPriceDouble(bean, priceType);
                if (mPrice <= 0) {
                    notification.contentView.setTextViewText(priceId, "--");
                }
            }
            notification.contentView.setTextColor(priceId, context.getResources().getColor(neutralColor));// 设置每个item的字体颜色
            notification.contentView.setTextColor(marginId, context.getResources().getColor(neutralColor));
            notification.contentView.setTextViewText(marginId, "0.00 , 0.00%");
        }
        // The name label gets a fixed suffix for futures data.
        if (futures)
            notification.contentView.setTextViewText(typeId, bean.getName() + "(延时)");
        else notification.contentView.setTextViewText(typeId, bean.getName());

    }

    public void cancelNotification() {
        if (notificationManager == null) {
            return;
        }

        // Removes the notification posted by showNotification; does nothing when no manager was
        // obtained.
        notificationManager.cancel(36512);
    }

    public void refreshPreferences() {
        if (preferences != null) {
            // Re-reads the change-display setting, which applies on the next showNotification
            // call.
            showMarginValue = preferences.isShowMargin();
        }
    }
}
