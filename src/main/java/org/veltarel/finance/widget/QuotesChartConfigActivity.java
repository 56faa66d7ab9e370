/*
 * Configuration screen for a chart home-screen widget. It fetches the list of supported charts
 * from the quote server and shows it in a list. When the user picks one, it stores that chart's
 * image URL for the widget id, returns RESULT_OK and starts the first image load. Network work
 * runs off the UI thread and reports back through uiHandler: codes 99 to 102 rebuild the widget's
 * RemoteViews, and 3281 to 3283 drive this screen's loading panel. After the first decoded image,
 * a Timer registered in QuotesChartWidget.activeTimers under the widget id repeats the load at the
 * interval stored in Preferences. The interval therefore has to be picked before a list item is
 * tapped for it to reach that timer.
 */
package org.veltarel.finance.widget;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.ellalix.utils.task.TaskExecutor;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.SupportBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.network.NetworkDispatcher;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.SupportChartModelInfo;
import org.veltarel.finance.util.RequestSigner;

public class QuotesChartConfigActivity extends AbstractActivity {
    /**
     * Starts invalid; onCreate replaces it from the launching intent's extras and finishes at once
     * if no id was supplied.
     */
    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Formats the moment of the last successful image load as a 24-hour hour:minute:second tip on
     * the widget.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private ListView configList;
    private LayoutInflater inflater;
    /**
     * Single holder field reassigned on every getView call; it is only meaningful inside that
     * call.
     */
    private ViewHolder viewHolder;
    private LinearLayout updateLayout;
    private TextView updateText;

    /**
     * Parallel arrays: the dialog position indexes both, so they must stay the same length. For
     * example, position 2 picks the "5分钟" label and 300 * 1000 = 300000 ms.
     */
    private final String[] intervalLabels = new String[]{"30秒", "1分钟", "5分钟", "10分钟", "30分钟", "1小时"};
    private final long[] intervalMillis = new long[]{30 * 1000, 60 * 1000, 300 * 1000, 600 * 1000, 1800 * 1000, 3600 * 1000};

    private int selectedInterval = 0;
    /**
     * Built lazily on the first click of the interval row and reused on later clicks.
     */
    AlertDialog intervalDialog = null;

    /*
     * 主线程 Handler 主要用于主线程向UI部分发送Message
     */
    Handler uiHandler = new Handler() {
        // For codes 99 to 102, arg1 carries the widget id. Each branch builds a complete new
        // RemoteViews and passes it to updateAppWidget, so the refresh click intent is attached
        // again every time.
        @Override
        public void handleMessage(Message msg) {
            PendingIntent pendingIntent = null;
            // Broadcast with the custom update action that QuotesChartWidget.onReceive handles by
            // reloading every chart widget. With request code 0 and flags 0, an equal intent
            // yields the same PendingIntent.
            if (msg.what == 99 || msg.what == 100 || msg.what == 101 || msg.what == 102) {
                Intent intent = new Intent("org.veltarel.finance.widget.chart.update");
                pendingIntent = PendingIntent.getBroadcast(QuotesChartConfigActivity.this.getApplicationContext(), 0, intent, 0);
            }
            switch (msg.what) {
                case 99:
                    // Loading state, sent by loadChart before it opens the image stream: shows the
                    // spinner and an updating tip.
                    RemoteViews loadingView = new RemoteViews(getPackageName(), R.layout.widget_single_chart);
                    loadingView.setTextViewText(R.id.widget_update_tips, "正在更新...");
                    loadingView.setViewVisibility(R.id.quotes_progress, View.VISIBLE);
                    loadingView.setOnClickPendingIntent(R.id.widget_schart_refresh, pendingIntent);
                    AppWidgetManager.getInstance(getApplicationContext()).updateAppWidget(msg.arg1, loadingView);
                    break;
                case 100:
                    // obj is the Bitmap decoded in loadChart. It is null when decodeStream could
                    // not decode the data; then the widget is left as it was and no timer is
                    // started.
                    Bitmap bitmap = (Bitmap) msg.obj;
                    if (bitmap != null) {
                        RemoteViews successView = new RemoteViews(getPackageName(), R.layout.widget_single_chart);
                        successView.setImageViewBitmap(R.id.widget_chart_imageview, bitmap);
                        successView.setViewVisibility(R.id.quotes_progress, View.GONE);
                        successView.setTextViewText(R.id.widget_update_tips, timeFormat.format(new Date()));
                        successView.setOnClickPendingIntent(R.id.widget_schart_refresh, pendingIntent);
                        AppWidgetManager.getInstance(getApplicationContext()).updateAppWidget(msg.arg1, successView);

                        // Starts at most one timer per widget id. The map is shared with the
                        // provider, so its onUpdate will not schedule a second one, and its
                        // onDeleted cancels this one. The first run comes after 1000 ms, then
                        // repeats at the stored period; picking "1分钟" gives 60000 ms.
                        if (!QuotesChartWidget.activeTimers.containsKey(msg.arg1)) {
                            Timer timer = new Timer();
                            QuotesChartWidget.activeTimers.put(msg.arg1, timer);
                            timer.schedule(new ChartRefreshTask(msg.arg1, Preferences.getInstance(getApplicationContext()).getChartUpdateContent(msg.arg1)), 1000, Preferences.getInstance(getApplicationContext()).getChartUpdateTime(msg.arg1));
                        }

                        //销毁Bitmap
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    break;

                // Sent when loading the chart picture fails. The old image stays
                // in place and the tip changes to the delayed-quote text.
                case 101:
                    RemoteViews errorView = new RemoteViews(getPackageName(), R.layout.widget_single_chart);

                    errorView.setViewVisibility(R.id.quotes_progress, View.GONE);
                    errorView.setTextViewText(R.id.widget_update_tips, "延时行情");
                    errorView.setOnClickPendingIntent(R.id.widget_schart_refresh, pendingIntent);
                    AppWidgetManager.getInstance(getApplicationContext()).updateAppWidget(msg.arg1, errorView);
                    break;
                case 102:
                    // Market-closed state: hides the spinner and shows the closed tip without
                    // touching the image.
                    RemoteViews closeView = new RemoteViews(getPackageName(), R.layout.widget_single_chart);

                    closeView.setViewVisibility(R.id.quotes_progress, View.GONE);
                    closeView.setTextViewText(R.id.widget_update_tips, "市场休市");
                    closeView.setOnClickPendingIntent(R.id.widget_schart_refresh, pendingIntent);
                    AppWidgetManager.getInstance(getApplicationContext()).updateAppWidget(msg.arg1, closeView);
                    break;

                case 3281: //开始请求
                    // Sent before every list request, so a retry also restores the spinner and the
                    // loading text that a failure replaced.
                    findViewById(R.id.widget_config_loading).setVisibility(View.VISIBLE);
                    findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
                    TextView loadingText = (TextView) QuotesChartConfigActivity.this.findViewById(R.id.loading_text);
                    loadingText.setText("加载中...");
                    break;

                case 3282: //请求成功
                    // obj is the SupportBean built in handleAsyncData. A null bean hides the panel
                    // but leaves the list without an adapter.
                    findViewById(R.id.widget_config_loading).setVisibility(View.GONE);
                    SupportBean bean = (SupportBean) msg.obj;
                    if (bean != null) {
                        final ChartItemAdapter adapter = new ChartItemAdapter(bean);
                        configList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Maps the tapped row back to its chart and stores its image URL
                                // under this widget id. RESULT_OK with the id tells the host to
                                // keep the widget. The first load is queued on TaskExecutor before
                                // finish, and it later posts to uiHandler.
                                SupportBean.SupportChartBean bean = adapter.getBean(position);
                                Preferences.getInstance(getApplicationContext()).setChartUpdateContent(appWidgetId, bean.getImg());
                                Intent resultValue = new Intent();
                                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                                setResult(RESULT_OK, resultValue);
                                loadChart(appWidgetId, bean.getImg());
                                finish();
                            }
                        });
                        configList.setAdapter(adapter);
                    }

                    break;

                case 3283: //请求失败
                    // Failure keeps the panel visible but hides the spinner and turns the text
                    // into a retry control.
                    findViewById(R.id.loading_progress).setVisibility(View.GONE);
                    TextView errorText = (TextView) QuotesChartConfigActivity.this.findViewById(R.id.loading_text);
                    errorText.setText("加载失败,点击重试！");

                    errorText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry reissues the whole request, which first posts 3281 again.
                            loadSupportList();
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before anything else, so backing out or the early finish below makes the host
        // discard the widget; only a list tap replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        setContentView(R.layout.widget_single_chart_config);

        setSwipeBackEnable(false);

        updateLayout = (LinearLayout) findViewById(R.id.fm_auto_update);
        updateText = (TextView) findViewById(R.id.fm_auto_update).findViewById(R.id.fm_md_tv);
        // Shows the first interval label as the default, but no interval is written to Preferences
        // until the user picks one in the dialog.
        updateText.setText("30秒");

        updateText.setTextColor(getResources().getColor(R.color.public_red_color));
        updateLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The first click builds the menu dialog; later clicks re-show the same instance
                // only if it is hidden.
                if (intervalDialog == null) {
                    intervalDialog = DialogHelper
                            .create2(QuotesChartConfigActivity.this)
                            .showCenteredMenuDialog(
                                    getResources().getString(
                                            R.string.auto_refresh_time),
                                    intervalLabels,
                                    true,
                                    new DialogHelper.ItemClickListener() {
                                        @Override
                                        public void onItemClick(
                                                AdapterView<?> parent,
                                                View view, int position,
                                                long id, AlertDialog dialog) {
                                            // The same position selects the stored millis and the
                                            // displayed label, so the two arrays stay aligned.
                                            Preferences.getInstance(
                                                    getApplicationContext())
                                                    .setChartUpdateTime(
                                                            appWidgetId,
                                                            intervalMillis[position]);
                                            updateText.setText(intervalLabels[position]);
                                            intervalDialog.dismiss();

                                        }
                                    }
                            );
                } else {
                    if (!intervalDialog.isShowing()) {
                        intervalDialog.show();
                    }
                }
            }
        });

        configList = (ListView) findViewById(R.id.widget_config_type_list);

        inflater = LayoutInflater.from(this);

        // Runs last, after configList and inflater are assigned, because the 3282 branch and the
        // adapter use both.
        loadSupportList();
    }

    /**
     * 加载微件支持的行情
     */
    private void loadSupportList() {
        RequestParams params = new RequestParams("SupportWidgetChart");
        // Queued before the request, so the loading panel is shown before any result message can
        // arrive.
        uiHandler.sendEmptyMessage(3281);
        // Sends a request signed by RequestSigner whose reply is parsed as SupportChartModelInfo.
        // Only onAsyncResponse acts on the result, and it reaches the UI only through uiHandler
        // messages.
        VolleyRequestManager.getInstance().sendEncryptedRequest(0, ServerUrls.quoteClientUrl, RequestSigner.sign(getApplicationContext(), params), params, SupportChartModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object o) {
                handleAsyncData((SupportChartModelInfo) o);
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((SupportChartModelInfo) o);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                uiHandler.obtainMessage(3283, RequestSigner.getErrorMessage()).sendToTarget();
            }

            public void handleAsyncData(SupportChartModelInfo result) {
                if (result != null) {
                    // Success means status 1000 with non-null data. The data is copied into a new
                    // SupportBean, cached through CacheData and posted as 3282. Any other status
                    // posts 3283 with the server's desc; a null result posts 3283 with the
                    // signer's generic error message.
                    if (result.status == 1000 && result.data != null) {
                        SupportBean bean = new SupportBean();
                        bean.data.addAll(result.data);
                        CacheData.getInstance(getApplicationContext()).saveSupportBean(bean);
                        uiHandler.obtainMessage(3282, bean).sendToTarget();
                    } else {
                        uiHandler.obtainMessage(3283, result.desc).sendToTarget();
                    }

                } else {
                    uiHandler.obtainMessage(3283, RequestSigner.getErrorMessage()).sendToTarget();
                }

            }

            public void handleResponse(SupportChartModelInfo response) {

            }
        });
    }

    /**
     * Backs the list with the SupportBean's list: a row position is the list index and also the
     * item id.
     */
    class ChartItemAdapter extends BaseAdapter {

        SupportBean supportData = new SupportBean();

        public ChartItemAdapter(SupportBean data) {
            supportData = data;
        }

        @Override
        public int getCount() {
            return supportData.getList().size();
        }

        @Override
        public Object getItem(int position) {
            return getBean(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no recycled row, and caches the name view in the row's
            // tag so reused rows skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.widget_single_config_item, null);

                viewHolder = new ViewHolder();
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.nameView.setText(supportData.getList().get(position).getName());
            return convertView;
        }

        public SupportBean.SupportChartBean getBean(int positon) {
            return supportData.getList().get(positon);
        }
    }

    private class ViewHolder {
        TextView nameView;
    }

    /**
     * 定时更新任务
     */
    class ChartRefreshTask extends TimerTask {

        /**
         * The id and URL are fixed when the task is scheduled, so a later change to the stored URL
         * does not reach a timer that is already running.
         */
        private int widgetId;
        private String url;

        public ChartRefreshTask(int widgetId, String url) {
            this.widgetId = widgetId;
            this.url = url;
        }

        @Override
        public void run() {
            // Runs on the Timer's thread; loadChart hands the network work to TaskExecutor, so
            // this returns quickly.
            loadChart(widgetId, url);
        }
    }


    /**
     * 加载图片
     */
    private void loadChart(final int widgetId, final String url) {

        // Posts 99 first, then opens the URL, decodes it and closes the stream in finally, then
        // posts 100 with the bitmap. Any exception along the way, including one from close, posts
        // 101 instead.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A fresh Message is obtained for each send, because a sent Message belongs to
                    // the queue and cannot be reused.
                    Message message = Message.obtain();
                    message.what = 99;
                    message.arg1 = widgetId;
                    uiHandler.sendMessage(message);

                    InputStream inputStream = NetworkDispatcher.getInstance(getApplicationContext()).openStream(url, new RequestParams(), 0);
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                    // New Message because the first one was already handed to the queue.
                    message = Message.obtain();

                    message.what = 100;
                    message.obj = bitmap;
                    message.arg1 = widgetId;
                    uiHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 101;
                    message.arg1 = widgetId;
                    uiHandler.sendMessage(message);
                }
            }
        });
    }

}
