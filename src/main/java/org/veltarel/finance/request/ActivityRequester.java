package org.veltarel.finance.request;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.android.volley.a.RequestParams;

import org.json.JSONObject;
import org.veltarel.finance.common.ApiRequestTask;
import org.veltarel.finance.common.ServerUrls;

/**
 * Sends a request of a page whose reply is only a status and a message (e.g. BaoForgetPassword).
 * Its handler gets 0 when the request starts, 1 with the server's message when it succeeds
 * (status 1000) and 2 with the reason when it fails.
 */
public class ActivityRequester extends ApiRequestTask {

    public ActivityRequester(Activity activity) {
        super(activity, 0, 1, 2);
    }

    public void send(Handler handler, RequestParams params) {
        request(handler, params);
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
        msg.what = status == 1000 ? 1 : 2;
        msg.obj = json.optString("desc");
        if (status != 1000) {
            apiCode = status;
        }
        return msg;
    }
}
