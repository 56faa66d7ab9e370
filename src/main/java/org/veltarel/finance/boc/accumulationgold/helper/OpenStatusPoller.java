/*
 * Asks the server for the account-opening status once per second and reports the first decisive
 * answer, or a 10-second timeout, to a listener. startPolling creates a one-thread scheduled
 * executor, schedules queryOpenStatus starting at once, and posts a timeout check on a Handler. A
 * response code of "1" or "2" sets finished, stops polling and calls the matching listener method.
 * Every path that notifies the listener also nulls it, so at most one callback is delivered.
 */
package org.veltarel.finance.boc.accumulationgold.helper;

import android.content.Context;
import android.os.Handler;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.ellalix.log.Logger;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.BocGetOpenStatusModelInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * desc   : 查询开户状态的轮询方案
 */


public class OpenStatusPoller {

    // 查询状态的循环任务
    private Future pollTask;
    // 是否已经查得结果
    private boolean finished = false;

    private ScheduledExecutorService executor;
    private Context context;
    private OpenStatusListener listener;

    public OpenStatusPoller(Context context, OpenStatusListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void startPolling() {

        // The executor is recreated after stopPolling has shut it down, so the same instance can
        // be started again.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newScheduledThreadPool(1);
        }

        // The null and cancelled check keeps repeated startPolling calls from scheduling a second
        // loop.
        if (pollTask == null || pollTask.isCancelled()) {
            // Fixed delay with a zero initial delay: the first query runs immediately, and each
            // later run starts one second after the previous run() returns.
            pollTask = executor.scheduleWithFixedDelay(new Runnable() {

                // This counter belongs to the runnable and is used only for the log lines.
                int count = 0;

                @Override
                public void run() {
                    Logger.logDebug("TradePFRouuter", "开始轮询");
                    count++;
                    queryOpenStatus();
                    Logger.logDebug("TradePFRouuter", "第" + count + "次");
                }
            }, 0, 1, TimeUnit.SECONDS);
        }

        // new Handler() binds to the calling thread's Looper, so startPolling has to be called on
        // a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Example: with no decisive reply within 10 s, polling stops and onTimeout fires
                // once. If a decisive reply came first, finished is true and nothing happens here.
                if (!finished) { // 10s到了还没有结果，直接取消任务，回调超时

                    stopPolling();
                    if (listener != null) {
                        listener.onTimeout();
                        listener = null;
                    }
                }
            }
        }, 10 * 1000);
    }

    public void stopPolling() {

        // Executor shutdown sits inside this check, so a second call does nothing. cancel(true)
        // interrupts a run that is in progress.
        if (pollTask != null) {
            pollTask.cancel(true);
            pollTask = null;

            if (executor != null && !executor.isShutdown()) {
                executor.shutdownNow();
                executor = null;
            }
        }
    }

    // 轮询查询服务器状态
    private void queryOpenStatus() {

        RequestParams mParams = new RequestParams("accountStatus/getOpenStatus");
        mParams.put("accessToken", UserData.getInstance(context).getAccessToken());
        VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.bocGoldUrl, RequestSigner.sign(context, mParams), mParams, BocGetOpenStatusModelInfo.class, new VolleyRequestManager.RequestCallback<BocGetOpenStatusModelInfo>() {
            @Override
            public void onResponse(BocGetOpenStatusModelInfo result) {
                // Only codes "1" and "2" end polling. Any other code, and any network error, is
                // ignored, so polling goes on until the timeout.
                if (result.data.code.equals("1")) {
                    finished = true;

                    // 停止任务
                    stopPolling();
                    // 通知外部成功
                    if (listener != null) {
                        listener.onOpenSuccess();
                        listener = null;
                    }

                } else if (result.data.code.equals("2")) {
                    finished = true;

                    // 停止任务
                    stopPolling();
                    // 通知外部失败
                    if (listener != null) {
                        listener.onOpenFailed();
                        listener = null;
                    }
                }
            }

            @Override
            public void onAsyncResponse(BocGetOpenStatusModelInfo result) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    public interface OpenStatusListener {
        void onOpenSuccess();

        void onOpenFailed();

        void onTimeout();
    }
}
