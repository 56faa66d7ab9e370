/*
 * Base callback for trade replies. It turns each reply model into a call to onDataReceived or
 * onFailure according to its status code, and handles forced logout and notice pages for certain
 * codes. Transport errors become a generic failure. Subclasses supply onDataReceived and onFailure
 * and may override the empty onSuccess(T) hook.
 */
package org.veltarel.finance.guangxi.common;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.log.Logger;
import org.veltarel.tcp.callback.ResponseCallback;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.activities.NoticeActivity;

/**
 * 响应处理器
 */
public abstract class TradeResponseHandler<T extends BaseRespModel> implements ResponseCallback {

    /**
     * Set only to an Application; the constructor rejects any other context.
     */
    private Context context;

    // NetRequest calls onStart(Object) on the reply pool and onSuccess(Object) on the main thread.
    @Override
    public void onStart(Object o) {
        // This path leads through onAsyncResponse to the empty onSuccess(T) hook, not to the
        // status dispatch.
        onAsyncResponse(o);
    }

    @Override
    public void onSuccess(Object o) {
        // This path leads through onResponse to onStart(T), where the reply is dispatched by
        // status.
        onResponse(o);
    }

    public void onAsyncResponse(Object o) {
        onSuccess((T) o);
    }

    public void onResponse(Object o) {
        onStart((T) o);
    }

    public TradeResponseHandler(Context context) {
        if (context instanceof Application)
            this.context = context;
        else
            throw new IllegalArgumentException("context must be ApplicationContext");
    }

    /**
     * 按返回码分发响应结果
     */
    public void onStart(T model) {
        if (context == null) {
            return;
        }
        // Fallback message used when the model is null or its desc is empty.
        String errorTips = context.getString(R.string.pf_error_sever);
        if (model != null) {
            Logger.logVerbose("netty", "--responseCode: " + model.status);
            // 1000 is the success path. 1006 reports the failure, then logs out and shows a
            // notice. 1014 opens the notice page with the model before reporting the failure. Any
            // other code only reports the failure.
            if (1000 == model.status) {
                onDataReceived(model);
            } else if (1006 == model.status) {
                onFailure(new VolleyError(TextUtils.isEmpty(model.desc) ? errorTips : model.desc), model);
                kickOutForLogin();
            } else if (1014 == model.status) {
                NoticeActivity.openActivity(context, model); //用通知页面显示返回内容
                onFailure(new VolleyError(TextUtils.isEmpty(model.desc) ? errorTips : model.desc), model);
            } else {
                onFailure(new VolleyError(TextUtils.isEmpty(model.desc) ? errorTips : model.desc), model);
            }
        } else {
            onFailure(new VolleyError(errorTips), null);
        }
    }

    /**
     * 这里是用户被踢下线的处理
     */
    private void kickOutForLogin() {
        if (context != null) {
            GXTradeData tradeData = GXTradeData.getInstance(context);
            // The argument is ignored; logout only clears the trade token and login time.
            tradeData.logout("");
            NoticeActivity.openActivity(context, "您的账号在其它平台或设备已登录，如非本人操作，请及时修改密码");
        }
    }

    /**
     * 处理成功的返回结果
     */
    public abstract void onDataReceived(T t);

    public void onSuccess(T t) {

    }

    @Override
    public void onError(VolleyError error) {
        if (context == null) {
            return;
        }
        // The incoming error is discarded and replaced with the generic server-error message, with
        // no model.
        onFailure(new VolleyError(context.getString(R.string.pf_error_sever)), null);
    }


    /**
     * 请求失败
     *
     * @param errorModel 请求返回的错误信息
     */
    public abstract void onFailure(VolleyError errorModel, T t);

}
