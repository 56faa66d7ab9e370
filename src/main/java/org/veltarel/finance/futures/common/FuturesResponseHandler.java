/*
 * Turns TCP responses into typed onSuccess2 and onFailure calls for simulated-trading requests.
 * handleResponse casts the payload to the model and routes it by status: 1000 succeeds, 1006 also
 * wipes the XJY login data and posts LogoutEvent, 1014 first opens the notice screen with the
 * model, and every other case fails with the server's desc, or with the generic server-error text
 * when desc is empty.
 */
package org.veltarel.finance.futures.common;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.R;
import org.veltarel.finance.futures.events.LogoutEvent;
import org.veltarel.finance.trade.activities.NoticeActivity;
import org.veltarel.tcp.callback.ResponseCallback;

/**
 * 模拟交易请求返回数据处理
 */
public abstract class FuturesResponseHandler<T extends BaseRespModel> implements ResponseCallback {
    private Context context;

    public FuturesResponseHandler(Context context) {
        // Non-Application contexts are refused with IllegalArgumentException.
        if (!(context instanceof Application))
            throw new IllegalArgumentException("context must be ApplicationContext");

        this.context = context;
    }

    @Override
    public void onSuccess(Object object) {
        handleResponse((T) object);
    }

    public void handleResponse(T model) {
        if (context == null) {
            return;
        }
        String ERROR = context.getString(R.string.pf_error_sever);

        if (model != null) {
            Log.d("netty", "--responseCode: " + model.status);
            if (model.status == 1000) {//请求正常
                onSuccess2(model);
            } else if (model.status == 1006) {//token过期
                onFailure(new VolleyError(TextUtils.isEmpty(model.desc) ? ERROR : model.desc), model);
                // Only the XJY login keys are removed here; the ZD store is left untouched.
                XJYFuturesTradeData.getInstance(context).clearLoginData();
                de.greenrobot.event.EventBus.getDefault().post(new LogoutEvent());
            } else if (model.status == 1014) {//存在公告
                // NoticeActivity is started from the Application context before the failure
                // callback runs.
                NoticeActivity.openActivity(context, model);
                onFailure(new VolleyError(TextUtils.isEmpty(model.desc) ? ERROR : model.desc), model);
            } else {
                onFailure(new VolleyError(TextUtils.isEmpty(model.desc) ? ERROR : model.desc), model);
            }
        } else {// 没有返回数据
            onFailure(new VolleyError(ERROR), null);

        }

    }

    @Override
    public void onError(VolleyError error) {
        if (context == null) {
            return;
        }
        onFailure(new VolleyError(context.getString(R.string.pf_error_sever)), null);
    }

    @Override
    public void onStart(Object object) {
        onSuccess((T) object);
    }

    public void onSuccess(T model) {
    }

    public abstract void onSuccess2(T model);

    public abstract void onFailure(VolleyError volleyError, T model);

}
