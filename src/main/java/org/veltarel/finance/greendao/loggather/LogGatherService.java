/*
 * Uploads stored error logs in batches when started. Each start carries a type extra, net (1) or
 * app (2), and a level extra. The query, JSON encoding and signed request run on TaskExecutor
 * instead of the main thread. After the server's async response, the batch is deleted locally
 * whatever the status, and the service stops itself. A network error keeps the rows and also stops
 * the service; an empty batch stops it at once.
 */
package org.veltarel.finance.greendao.loggather;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;
import com.google.gson.Gson;

import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.task.TaskExecutor;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.greendao.helper.LogErrManager;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * 日志上传服务
 *
 */

public class LogGatherService extends Service {
    /**
     * 每次上传条数
     */
    public static final int QUERY_COUNT = 50;

    public static final int NOMAL_LOG_PERIOD = 10000;

    /**
     * Intent extra keys and values that onStartCommand reads to pick the table and level.
     */
    public static final String TYPE = "type";
    public static final int TYPE_NET = 1;
    public static final int TYPE_APP = 2;
    private Context context;

    private Gson gson = GsonHolder.getGson();

    public static final String LEVEL = "level";

    public static final int LEVEL_NORMAL = 1;

    public static final int LEVEL_SERIOUS = 2;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing type extra falls back to 1, which is TYPE_NET; a missing level falls back
            // to 1, which is LEVEL_NORMAL.
            final int type = intent.getIntExtra(TYPE, 1);
            final int level = intent.getIntExtra(LEVEL, 1);

            if (type == TYPE_NET) {

                // The database query and the request setup run on TaskExecutor, so onStartCommand
                // returns immediately.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        listNetErrLog(level);
                    }
                });

            } else if (type == TYPE_APP) {

                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        listAppErrLog(level);
                    }
                });

            }
        }
        // A null intent, possible if the system restarts the service, skips any upload and only
        // returns the default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logWarning("TestRecei","LoggatherService关闭");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logWarning("TestRecei","LoggatherService开启");

        // The response callbacks check this field and return early while it is null.
        context = getApplicationContext();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * 分页上传列表
     */
    public void listNetErrLog(final int level) {

        // Takes the newest QUERY_COUNT rows at this level; older rows wait for a later start. When
        // the list is null or empty, nothing is sent and the service is stopped.
        final List<NetErrLog> netErrLogList = LogErrManager.getInstance().queryNetErrByLevel(level, QUERY_COUNT);

        if (netErrLogList != null && netErrLogList.size() > 0) {

            // Serializes the whole batch; transient fields such as id, className and level are
            // left out under Gson's default settings.
            final String data = gson.toJson(netErrLogList);

            RequestParams params = new RequestParams("DealWithOriginal");

            params.put("data",data);

            // The signature is computed over params before the same params are sent.
            VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.userInfoUrl, RequestSigner.sign(getApplicationContext(), params), params, BaseRespModel.class, new VolleyRequestManager.RequestCallback<BaseRespModel>() {
                @Override
                public void onResponse(BaseRespModel attachObj) {
                    // This callback only logs; deleting the batch and stopping the service happen
                    // in onAsyncResponse.
                    if (context == null || attachObj == null) {
                        return;
                    }
                    if(attachObj.status == 1000){
                        Logger.logWarning("TestLog", "网络日志上传成功");
                    }else{
                        Logger.logWarning("TestLog", data);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (context == null) {
                        return;
                    }

                    Logger.logWarning("TestLog", "网络日志上传错误");
                    Logger.logWarning("TestLog", data);
                    // The rows are not deleted on an error, so the next start for this type and
                    // level picks them up again.
                    stopSelf();
                }

                @Override
                public void onAsyncResponse(BaseRespModel attachObj) {
                    if (context == null || attachObj == null) {
                        return;
                    }

                    // Both branches delete the batch; status 1000 only changes what is logged, so
                    // a rejected batch is not resent.
                    if (attachObj.status == 1000) {
                        Logger.logVerbose("TestLog" + attachObj.status, data);
                        LogErrManager.getInstance().deleteNetErrLogs(netErrLogList);

                    } else {

                        Logger.logVerbose("TestLog" + "----------->" + attachObj.status, data);
                        LogErrManager.getInstance().deleteNetErrLogs(netErrLogList);
                    }
                    stopSelf();
                }
            });

        } else {
            // Nothing is waiting at this level, so the service ends without sending a request.
            stopSelf();
        }


    }

    /**
     * Does the same as listNetErrLog for the app error table, with the same batch size of
     * QUERY_COUNT rows.
     */
    public void listAppErrLog(final int level) {

        final List<AppErrLog> logList = LogErrManager.getInstance().queryAppErrByLevel(level, QUERY_COUNT);

        if (logList != null && logList.size() > 0) {

            final String data = gson.toJson(logList);

            RequestParams params = new RequestParams("DealWithOriginal");

            params.put("data",data);

            VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.userInfoUrl, RequestSigner.sign(getApplicationContext(), params), params, BaseRespModel.class, new VolleyRequestManager.RequestCallback<BaseRespModel>() {
                @Override
                public void onResponse(BaseRespModel attachObj) {
                    if (context == null || attachObj == null) {
                        return;
                    }
                    if(attachObj.status == 1000){
                        Logger.logWarning("TestLog", "应用日志上传成功");
                    }else{
                        Logger.logWarning("TestLog", data);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (context == null) {
                        return;
                    }

                    Logger.logWarning("TestLog", "应用日志上传失败");
                    Logger.logWarning("TestLog", data);
                    stopSelf();
                }

                @Override
                public void onAsyncResponse(BaseRespModel attachObj) {
                    // Unlike the net callback, this one does not check context before deleting and
                    // stopping.
                    if (attachObj == null) {
                        return;
                    }

                    if (attachObj.status == 1000) {
                        Logger.logVerbose("TestLog" + attachObj.status, data);
                        LogErrManager.getInstance().deleteAppErrLogs(logList);

                    } else {

                        Logger.logVerbose("TestLog" + "----------->" + attachObj.status, data);
                        LogErrManager.getInstance().deleteAppErrLogs(logList);

                    }
                    stopSelf();
                }
            });

        } else {
            stopSelf();
        }

    }

}
