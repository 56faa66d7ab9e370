/*
 * Polls a market's trading state on one background thread and reports each change to a listener on
 * the activity's UI thread. fetchTradeData requests the trading-time config, and on a response
 * startMonitoring runs with state 2. startMonitoring stops any earlier poll, stores the windows,
 * reports the start state with isFirst true, then schedules a repeating check. Each check derives
 * a state from activeTradeTime and callAuctionTime and publishes it under the monitor lock, but
 * only if the executor it runs on is still current. stopMonitoring resets the state to 0, and
 * startMonitoring with state 0 just stops.
 */
package org.veltarel.finance.active.markets.utils;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.ellalix.log.Logger;
import org.ellalix.utils.DateUtils2;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.model.KChartIntervalModule;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * 交易状态定时检测
 *
 */

public class CallAuctionMonitor {

    //交易状态
    private volatile int tradeState;

    /**
     * Created lazily in startMonitoring and nulled by stopMonitoring; each poll task compares its
     * captured executor against this field to detect that it has been replaced.
     */
    private ScheduledExecutorService scheduler;

    /**
     * Handle of the scheduled poll; stopMonitoring shuts the executor down only when this handle
     * is non-null.
     */
    private Future pollTask;

    /**
     * Trading windows read on every poll; setTradeData can swap them while polling runs, and while
     * null each poll returns without changing the state.
     */
    private KChartIntervalModule.DataBean tradeData;


    private Activity activity;

    private TradeStateListener listener;


    /**
     * The activity is used both to post listener calls to the UI thread and to sign requests; the
     * listener may be null, and every notification checks it.
     */
    public CallAuctionMonitor(Activity activity, TradeStateListener listener) {
        this.activity = activity;
        this.listener = listener;
    }


    /**
     * 非交易状态时启动定时器
     *
     * @param dataBean
     */
    public synchronized void startMonitoring(final KChartIntervalModule.DataBean dataBean, final int startState) {

        // Stopping first leaves at most one poll task and resets the state to 0 before the new
        // start state is stored.
        stopMonitoring();

        // Because stopMonitoring has already run, a start state of 0 leaves monitoring stopped.
        if (startState == 0) {
            return;
        }

        this.tradeState = startState;

        this.tradeData = dataBean;

        // Reports the start state before the first poll, which runs 3 s later, so the UI shows a
        // state right away.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.tradeStateChange(tradeState, true);
            }
        });


        //启动定时任务，检测状态变更
        if (scheduler == null || scheduler.isShutdown()) {
            // After stopMonitoring cancelled a task the field is null, so a fresh single-thread
            // executor is built here.
            scheduler = Executors.newScheduledThreadPool(1);
        }
        if (pollTask == null || pollTask.isCancelled()) {
            // Runs every 3 s after a 3 s delay. Each run starts from the current state, sets 1 if
            // inside any active trading window, and 3 if inside a call-auction window, which wins
            // over 1. Outside all windows the state is 2, or kept when no trading window is known.
            final ScheduledExecutorService owner = scheduler;
            // Example: active windows 9:30–11:30 and 13:00–15:00, auction window 9:15–9:25, and
            // the time is 9:20. The active loop finds no window and sets 2, then the auction loop
            // finds 9:20 and sets 3.
            pollTask = scheduler.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {

                    //当前状态
                    int state = tradeState;
                    //开始定时监听状态变换
                    if (tradeData == null) {
                        // With no data the stored state is left as it is and the listener gets no
                        // call.
                        return;
                    }

                    if (tradeData.activeTradeTime != null && tradeData.activeTradeTime.size() > 0) {
                        Logger.logDebug("CallAuction", "当前时间", System.currentTimeMillis(), "交易时间段", GsonHolder.getInstance().toJson(tradeData.activeTradeTime));
                        state = 2;
                        for (int i = 0; i < tradeData.activeTradeTime.size(); i++) {
                            if (DateUtils2.isBetween(System.currentTimeMillis(), tradeData.activeTradeTime.get(i).itemStart, tradeData.activeTradeTime.get(i).itemEnd)) {
                                state = 1;
                                break;
                            }
                        }
                    }

                    // Auction windows are checked after the active windows so that a match
                    // replaces a 1 or 2 already computed.
                    if (tradeData.callAuctionTime != null && tradeData.callAuctionTime.size() > 0) {
                        for (int i = 0; i < tradeData.callAuctionTime.size(); i++) {
                            Logger.logDebug("CallAuction", "当前时间", System.currentTimeMillis(), "集合竞价", GsonHolder.getInstance().toJson(tradeData.callAuctionTime));
                            if (DateUtils2.isBetween(System.currentTimeMillis(), tradeData.callAuctionTime.get(i).startTime, tradeData.callAuctionTime.get(i).endTime)) {
                                state = 3;
                                break;
                            }
                        }
                    }

                    // Holding the lock orders this update against start and stop. The owner check
                    // drops a result from a run that was already under way when stopMonitoring or
                    // a restart replaced the executor; otherwise it could overwrite the state just
                    // set.
                    synchronized (CallAuctionMonitor.this) {
                        if (scheduler != owner) {
                            return;
                        }
                        // Only an actual change is reported, always with isFirst false.
                        if (state != tradeState) {//状态改变了

                            Logger.logDebug("CallAuction", "交易状态改变", state);
                            tradeState = state;
                            // The value is copied into a final local so the UI runnable reports
                            // this state even if tradeState changes before it runs.
                            final int newState = state;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null)
                                        listener.tradeStateChange(newState, false);
                                }
                            });
                        }
                    }

                }
            }, 3, 3, TimeUnit.SECONDS);
        }

    }

    /**
     * Not synchronized and sends no notification; the next poll simply reads the new windows.
     */
    public void setTradeData(KChartIntervalModule.DataBean dataBean) {
        this.tradeData = dataBean;
    }

    public int getTradeState() {
        return tradeState;
    }

    /**
     * Sets the state to 0 even when nothing was running. cancel(true) interrupts a poll in
     * progress, and the owner check in the task then discards its result.
     */
    public synchronized void stopMonitoring() {
        tradeState = 0;
        if (pollTask != null) {
            pollTask.cancel(true);
            pollTask = null;
            if (scheduler != null && !scheduler.isShutdown()) {
                scheduler.shutdownNow();
                scheduler = null;
            }
        }
    }

    //查询交易时间
    public void fetchTradeData(String code) {
        // The params are built from the instrument code and signed with the activity before being
        // sent to the kline config URL.
        RequestParams params = new RequestParams(code);
        VolleyRequestManager.getInstance().sendEncryptedRequest(
                0, ServerUrls.klineConfigUrl,
                RequestSigner.sign(activity, params), params,
                KChartIntervalModule.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        KChartIntervalModule module = (KChartIntervalModule) response;
                    }

                    @Override
                    public void onResponse(Object response) {
                        final KChartIntervalModule module = (KChartIntervalModule) response;
                        // A response that arrives after the screen has started finishing is
                        // dropped, so no polling starts for a closing activity.
                        if (activity == null || activity.isFinishing())
                            return;

                        Logger.logWarning("TradeTimer", "开始定时");

                        // The listener therefore first sees state 2 with isFirst true; later polls
                        // may move it to 1 or 3. If module.data is null, every poll returns early.
                        startMonitoring(module.data, 2);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    /**
     * @desc 交易状态Listener
     */
    public interface TradeStateListener {
        /**
         * tradeState is 0 when stopped, or 1, 2 or 3 as derived by the poll; isFirst is true only
         * for the call that startMonitoring makes itself.
         */
        void tradeStateChange(int tradeState, boolean isFirst);
    }
}
