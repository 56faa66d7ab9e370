package org.veltarel.finance.request;

import android.content.Context;
import android.os.Message;

import com.android.volley.a.RequestParams;

import org.json.JSONObject;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.ApiRequestTask;
import org.veltarel.finance.common.ServerUrls;

/**
 * Loads the user's details (GetUserInfo). Its handler gets 3211 when the request starts, 3212 with
 * the UserBean, 3213 with the reason when it fails.
 */
public class UserInfoTask extends ApiRequestTask {

    public UserInfoTask(Context context) {
        super(context, 3211, 3212, 3213);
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
        if (status == 1000 && json.optJSONObject("data") != null) {
            msg.what = 3212;
            msg.obj = gson.fromJson(json.getJSONObject("data").toString(), UserBean.class);
        } else {
            msg.what = 3213;
            msg.obj = json.optString("desc");
            apiCode = status;
        }
        return msg;
    }
}
