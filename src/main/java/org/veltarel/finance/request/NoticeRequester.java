package org.veltarel.finance.request;

import android.content.Context;
import android.os.Message;

import com.android.volley.a.RequestParams;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;
import org.veltarel.finance.bean.NewsBean;
import org.veltarel.finance.common.ApiRequestTask;
import org.veltarel.finance.common.ServerUrls;

/**
 * Loads a notice list (GetNoticeListV2; type 1 the user's notices, 2 trade reminders). Its handler
 * gets 3281 when the request starts, 3282 with the ArrayList of NewsBean, 3283 with the reason
 * when it fails.
 */
public class NoticeRequester extends ApiRequestTask {

    public NoticeRequester(Context context) {
        super(context, 3281, 3282, 3283);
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
            ArrayList<NewsBean> list = null;
            if (json.optJSONArray("data") != null) {
                list = gson.fromJson(json.getJSONArray("data").toString(), new TypeToken<ArrayList<NewsBean>>() {
                }.getType());
            }
            msg.what = 3282;
            msg.obj = list != null ? list : new ArrayList<NewsBean>();
        } else {
            msg.what = 3283;
            msg.obj = json.optString("desc");
            apiCode = status;
        }
        return msg;
    }
}
