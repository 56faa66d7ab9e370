/*
 * Finishes a futures login handed over through the router. It reads a login model from the Intent,
 * passes it to ZdfSessionHelper.login, and then sends the fund account from ZDFuturesTradeData to
 * the futures server. Next it posts a RefreshEvent and finishes the calling activity. The upload's
 * outcome is only logged, and the event and finish don't depend on it. Other codes, and every
 * handleResponseMessage call, do nothing.
 */
package org.veltarel.finance.router;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.ellalix.router.RouterHandler;
import org.veltarel.finance.futures.ZdqhServerConfig;
import org.veltarel.finance.futures.common.FuturesCallback;
import org.veltarel.finance.futures.common.ZDFuturesTradeData;
import org.veltarel.finance.futures.common.ZdfSessionHelper;
import org.veltarel.finance.futures.events.RefreshEvent;
import org.veltarel.finance.futures.models.ZDFuturesLoginModel;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

public class TradeZDRouter implements RouterHandler {

    @Override
    public void handleMessage(int what, Object... params) {
        switch (what) {
            case 268435456:
                if (params.length == 2) {
                    if (params[0] instanceof Activity && params[1] instanceof Intent) {
                        final Activity activity = (Activity) params[0];
                        final Intent intent = (Intent) params[1];
                        if (null != intent) {
                            // The model comes from the "zdLoginModel" extra. If that extra is
                            // absent the value is null and is still passed to login.
                            ZDFuturesLoginModel zdFuturesLoginModel = intent.getParcelableExtra
                                    ("zdLoginModel");
                            ZdfSessionHelper.login(activity, zdFuturesLoginModel);
                        }

                        // 上传资金账号
                        RequestParams requestParams = new RequestParams("user/uploadUserInfo");
                        // The account is read only after ZdfSessionHelper.login has run, and it is
                        // the only field sent besides the request path.
                        requestParams.put("fundAccount", ZDFuturesTradeData.getInstance(activity).getAccount());
                        VolleyRequestManager.getInstance().sendTimedRequest(1,
                                ZdqhServerConfig.futuresServerUrl,
                                RequestSigner.sign(activity.getApplicationContext(), requestParams), requestParams, BaseRespModel.class,
                                new FuturesCallback<BaseRespModel>(activity.getApplicationContext()) {
                                    @Override
                                    public void onSuccess(BaseRespModel response) {
                                        Logger.w("uploadzd", "成功--" + response.desc);
                                    }

                                    @Override
                                    public void onFailure(VolleyError error, BaseRespModel
                                            response) {
                                        // The log text falls back to a fixed failure word, or
                                        // "status:desc" when a response body exists; status 500
                                        // with desc "x" logs "500:x".
                                        String message = "失败";
                                        if (response != null) {
                                            message = response.status + ":" + response.desc;
                                        }
                                        Logger.w("uploadzd", "失败--" + message);
                                    }
                                });
                        // RefreshEvent is posted without reference to the upload callbacks, so
                        // subscribers may refresh before the upload outcome is logged.
                        EventBus.getDefault().post(new RefreshEvent());

                        // The activity is finished whatever the upload result. The callback was
                        // built with the application context, so it does not need the activity
                        // afterwards.
                        activity.finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Object handleResponseMessage(int what, Object... params) {
        return null;
    }
}
