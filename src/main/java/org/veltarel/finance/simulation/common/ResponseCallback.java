/*
 * Turns raw results from VolleyRequestManager into two business callbacks, onSuccess and
 * onFailure. onResponse hands the model to dispatchResponse, which decides by status.
 * onErrorResponse covers transport failures. onAsyncResponse goes to the optional onAsyncSuccess
 * hook. The data sources also call dispatchResponse directly with models they build themselves.
 */
package org.veltarel.finance.simulation.common;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseRespModel;

import java.net.ConnectException;

import org.veltarel.finance.R;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.activities.NoticeActivity;

/**
 * 封装了处理网络请求结果的逻辑
 * 只暴露出成功与失败的业务层接口
 * 成功的接口已自动处理好业务层回调
 * 失败的接口会回调正确的提示消息
 *
 * 不能向此类中传入非application context对象
 */

public abstract class ResponseCallback<T extends BaseRespModel> implements VolleyRequestManager.RequestCallback {
    private Context context;

    @Override
    public void onAsyncResponse(Object response) {
        T baseRespModel = (T) response;
        onAsyncSuccess(baseRespModel);
    }

    /**
     * 异步响应的回调
     */
    public void onAsyncSuccess(T baseRespModel) {
    }

    @Override
    public void onResponse(Object response) {
        T baseRespModel = (T) response;
        dispatchResponse(baseRespModel);
    }

    public ResponseCallback(Context context) {
        // A null context also fails this instanceof test and is rejected.
        if (!(context instanceof Application)) {
            throw new IllegalArgumentException("context must be ApplicationContext");
        }
        this.context = context;
    }

    public void dispatchResponse(T baseRespModel) {

        if (context == null) {
            return;
        }

        String defaultError = context.getString(R.string.pf_error_sever);

        if (baseRespModel != null) {
            Log.d("netty", "--responseCode: " + baseRespModel.status);
            // Only status 1000 counts as success. Every other status ends in onFailure, with desc
            // as the message, or the default server-error string when desc is empty. Status 1014
            // first opens NoticeActivity with the model. Example: status 1006 with an empty desc
            // gives onFailure(new VolleyError(defaultError), model).
            if (baseRespModel.status == 1000) {
                onSuccess(baseRespModel);
            } else if (baseRespModel.status == 1006) {
                onFailure(new VolleyError(!TextUtils.isEmpty(baseRespModel.desc) ? baseRespModel.desc : defaultError), baseRespModel);
            } else if (baseRespModel.status == 1014) {
                NoticeActivity.openActivity(context, baseRespModel);
                onFailure(new VolleyError(!TextUtils.isEmpty(baseRespModel.desc) ? baseRespModel.desc : defaultError), baseRespModel);
            } else {
                onFailure(new VolleyError(!TextUtils.isEmpty(baseRespModel.desc) ? baseRespModel.desc : defaultError), baseRespModel);
            }
        } else {
            // onFailure's model argument is null here and in onErrorResponse, so implementations
            // must accept a null model.
            onFailure(new VolleyError(defaultError), null);
        }
    }

    public abstract void onSuccess(T baseRespModel);

    public abstract void onFailure(VolleyError error, T baseRespModel);

    @Override
    public void onErrorResponse(VolleyError error) {
        if (context == null) {
            return;
        }
        String defaultError = context.getString(R.string.pf_error_sever);
        String msg = defaultError;

        // Only a ConnectException cause gets the "network error, please check the network and
        // retry" text; other errors get the default server-error message.
        if (error.getCause() instanceof ConnectException) {
            msg = "网络错误，请检查网络后重试";
        }

        onFailure(new VolleyError(msg), null);
    }
}
