/*
 * Reacts to the daily alarm broadcast by fetching the day's calendar data and, when it holds
 * events, opening DailyTipsActivity with that data. onReceive keeps the Context in a field and
 * starts the signed network request. The Volley callbacks post the outcome to a Handler, whose
 * success branch reads that field to launch the activity. The context must therefore be stored
 * before requestDailyData is called, since the response arrives after onReceive has returned.
 */
package org.veltarel.finance.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.google.gson.Gson;

import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.DailyTipsActivity;
import org.veltarel.finance.bean.CalendarBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.DailyMainDataModelInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * 闹钟通知广播
 */
public class CalendarReceiver extends BroadcastReceiver {

    /**
     * Set in onReceive and read later by showDailyTips, which runs from the handler once the
     * response is in.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only broadcasts carrying this exact action are handled; CalendarService schedules its
        // alarm with the same string.
        if (intent != null && !TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals("org.veltarel.finance.notify")) {
            this.context = context;
            requestDailyData(context); // 执行动作
        }
    }

    /**
     * 加载数据失败提示
     */
    private final static int REQUEST_DAILY_MESSAGE_FAIL = 3303;
    /**
     * 加载数据成功
     */
    private final static int REQUEST_DAILY_MESSAGE_SUCCESS = 3302;
    /**
     * 异步处理handler
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_DAILY_MESSAGE_SUCCESS:
                    // msg.obj carries the data object taken from the successful response.
                    CalendarBean bean = (CalendarBean) msg.obj;

                    showDailyTips(bean);
                    break;
            }
        }

    };

    /**
     * 展示全面屏的提示
     */
    private void showDailyTips(CalendarBean bean) {
        // An empty event list shows nothing; otherwise the whole bean travels to the activity as
        // one JSON string under the "data" extra.
        if(bean.getEventList().size() > 0) {
            Gson gson = GsonHolder.getGson();
            Intent intent = new Intent(context,
                    DailyTipsActivity.class);
            intent.putExtra("data", gson.toJson(bean));
            // Starting an activity from a context that is not an Activity, as in a broadcast
            // receiver, requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 加载数据
     */
    private void requestDailyData(Context context) {
        if (context != null) {
            // The request names the GetDailyMainData operation; RequestSigner turns it into the
            // signed parameters sent to the base API URL, and the reply is parsed as
            // DailyMainDataModelInfo.
            RequestParams r = new RequestParams(
                    "GetDailyMainData");

            VolleyRequestManager.getInstance().addRequest(
                    0, ServerUrls.baseApiUrl, RequestSigner.getRequestParams(
                            context
                                    .getApplicationContext(),
                            r), r, DailyMainDataModelInfo.class,
                    new VolleyRequestManager.RequestCallback() {
                        @Override
                        public void onResponse(Object response) {
                            DailyMainDataModelInfo dailyMainDataModelInfo = (DailyMainDataModelInfo) response;
                            if (dailyMainDataModelInfo != null) {
                                // Success needs both status 1000 and a non-null data object; any
                                // other status, or a missing data field, sends the server's desc
                                // text as the failure payload.
                                if (dailyMainDataModelInfo.status == 1000
                                        && dailyMainDataModelInfo.data != null) {
                                    handler.obtainMessage(REQUEST_DAILY_MESSAGE_SUCCESS,
                                            dailyMainDataModelInfo.data).sendToTarget();
                                } else {
                                    handler.obtainMessage(REQUEST_DAILY_MESSAGE_FAIL,
                                            dailyMainDataModelInfo.desc).sendToTarget();
                                }
                            } else {
                                // A null response and a network error both send the generic
                                // message from RequestSigner.
                                handler.obtainMessage(REQUEST_DAILY_MESSAGE_FAIL,
                                        RequestSigner.getErrorMessage()).sendToTarget();
                            }
                        }

                        @Override
                        public void onAsyncResponse(Object responseAsync) {

                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            handler.obtainMessage(REQUEST_DAILY_MESSAGE_FAIL,
                                    RequestSigner.getErrorMessage()).sendToTarget();
                        }
                    });
        }

    }

}
