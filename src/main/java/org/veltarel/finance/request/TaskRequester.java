package org.veltarel.finance.request;

import android.content.Context;
import android.os.Message;

import com.android.volley.a.RequestParams;

import org.json.JSONObject;
import org.veltarel.finance.bean.YuanbaoTask;
import org.veltarel.finance.common.ApiRequestTask;
import org.veltarel.finance.common.ServerUrls;

/**
 * Reports a finished gold (元宝) task (CompleteGoldTask). Its handler gets 10231 when the request
 * starts, 10232 with the YuanbaoTask the server returns, 10233 with the reason when it fails.
 */
public class TaskRequester extends ApiRequestTask {

    public TaskRequester(Context context) {
        super(context, 10231, 10232, 10233);
    }

    @Override
    protected Message buildMessage(RequestParams params) throws Exception {
        return buildMessageFromString(get(ServerUrls.quoteClientUrl, params));
    }

    @Override
    protected Message handleFallback(RequestParams params) throws Exception {
        return null;
    }

    @Override
    protected Message handleSecondFallback(RequestParams params) throws Exception {
        return null;
    }

    @Override
    protected Message buildMessageFromString(String content) throws Exception {
        JSONObject json = new JSONObject(content);
        int status = json.getInt("status");
        Message msg = Message.obtain();
        if (status == 1000) {
            msg.what = 10232;
            msg.obj = json.optJSONObject("data") == null ? null
                    : gson.fromJson(json.getJSONObject("data").toString(), YuanbaoTask.class);
        } else {
            msg.what = 10233;
            msg.obj = json.optString("desc");
            apiCode = status;
        }
        return msg;
    }
}
