/*
 * Base Volley callback that turns server replies into onSuccess or onFailure calls for a typed
 * response model. Synchronous replies go through handleResponse, which routes by the status field.
 * Asynchronous replies go straight to onAsyncSuccess, a no-op unless overridden. Transport errors
 * always end in onFailure with a null response.
 */
package com.veltarel.data;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseRespModel;

import java.net.ConnectException;

import org.veltarel.finance.common.NoticeActivity;
import org.veltarel.finance.network.VolleyRequestManager;

public abstract class DataResponseCallback<T extends BaseRespModel> implements
        VolleyRequestManager.RequestCallback {
    private Context context;

    /**
     * Rejects any context that is not the Application instance itself, such as an Activity, with
     * an IllegalArgumentException.
     */
    public DataResponseCallback(Context context) {
        if (!(context instanceof Application)) {
            throw new IllegalArgumentException("context must be ApplicationContext");
        }
        this.context = context;
    }

    @Override
    public void onAsyncResponse(Object response) {
        // The cast only checks against BaseRespModel; a different subtype fails later, where the
        // subclass uses it.
        onAsyncSuccess((T) response);
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((T) response);
    }

    public void handleResponse(T response) {
        if (context == null) {
            return;
        }
        if (response != null) {
            Log.d("netty", "--responseCode: " + response.status);
            // Status 1000 is the only success path; 1006, 1014 and every other status become
            // onFailure carrying the response, with desc as the error message, or an empty message
            // when desc is empty.
            if (response.status == 1000) {
                onSuccess(response);
            } else if (response.status == 1006) {
                String message = "";
                if (!TextUtils.isEmpty(response.desc)) {
                    message = response.desc;
                }
                onFailure(new VolleyError(message), response);
            } else if (response.status == 1014) {
                // For 1014, NoticeActivity is opened with the response before the failure callback
                // runs.
                NoticeActivity.openActivity(context, response);
                String message = "";
                if (!TextUtils.isEmpty(response.desc)) {
                    message = response.desc;
                }
                onFailure(new VolleyError(message), response);
            } else {
                String message = "";
                if (!TextUtils.isEmpty(response.desc)) {
                    message = response.desc;
                }
                onFailure(new VolleyError(message), response);
            }
        } else {
            // A null response is reported as a failure with no model.
            onFailure(new VolleyError(""), null);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (context == null) {
            return;
        }
        String msg = "";
        if (error.getCause() instanceof ConnectException) {
            msg = "";
        }
        onFailure(new VolleyError(msg), null);
    }

    public void onAsyncSuccess(T response) {
        // do nothing
    }

    public abstract void onSuccess(T response);

    public abstract void onFailure(VolleyError error, T response);
}
