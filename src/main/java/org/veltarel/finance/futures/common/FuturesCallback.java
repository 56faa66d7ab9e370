/*
 * Adapts Volley request callbacks into typed success and failure calls for simulated-trading
 * requests. A response is cast to the model type and routed by its status code: 1000 goes to
 * onSuccess, any other status or a missing model goes to onFailure, and a transport error becomes
 * a failure with the generic server-error text. Async deliveries go to the optional
 * onModelReceived hook instead.
 */
package org.veltarel.finance.futures.common;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.R;
import org.veltarel.finance.futures.events.LogoutEvent;
import org.veltarel.finance.network.VolleyRequestManager;

/**
 * 模拟交易请求返回数据处理
 */
public abstract class FuturesCallback<T extends BaseRespModel> implements VolleyRequestManager.RequestCallback {
    private Context context;

    /**
     * Rejects any context that is not the Application, throwing IllegalArgumentException.
     */
    public FuturesCallback(Context ctx) {
        if (!(ctx instanceof Application))
            throw new IllegalArgumentException("context must be ApplicationContext");

        context = ctx;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (context == null) {
            return;
        }
        onFailure(new VolleyError(context.getString(R.string.pf_error_sever)), null);
    }

    @Override
    public void onResponse(Object object) {
        handleResponse((T) object);
    }

    public abstract void onFailure(VolleyError volleyError, T model);

    /**
     * 请求成功回调处理
     *
     * @param model
     */
    public abstract void onSuccess(T model);

    /**
     * 请求异步处理
     *
     * @param model
     */
    public void onModelReceived(T model) {
    }

    @Override
    public void onAsyncResponse(Object object) {
        onModelReceived((T) object);
    }

    public void handleResponse(T model) {
        if (context == null) {
            return;
        }
        String ERROR = context.getString(R.string.pf_error_sever);

        if (model != null) {
            if (model.status == 1000) {
                onSuccess(model);
            } else if (model.status == 1006) {//token过期
                onFailure(new VolleyError(TextUtils.isEmpty(model.desc) ? ERROR : model.desc), model);
                // Failure is reported before the ZD binding and stored login model are cleared and
                // LogoutEvent is posted, so listeners see the logout only after the caller's
                // onFailure has run.
                ZDFuturesTradeData.getInstance(context).clearBinding();
                de.greenrobot.event.EventBus.getDefault().post(new LogoutEvent());
            } else {
                onFailure(new VolleyError(model.desc), model);
            }
        } else {// 没有返回数据
            onFailure(new VolleyError(ERROR), null);

        }
    }

}
