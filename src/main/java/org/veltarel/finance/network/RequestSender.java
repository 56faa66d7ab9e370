package org.veltarel.finance.network;

import android.content.Context;
import android.os.Message;

import com.android.volley.a.RequestParams;

import java.io.File;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.veltarel.finance.common.ApiRequestTask;

/**
 * Uploads one picture of a trade-circle post to the image server. Its handler gets 1120 when the
 * upload starts, 1121 with the picture's url when it is stored and 1122 with the reason when it
 * fails. Set the file with setUploadFile, then send.
 */
public class RequestSender extends ApiRequestTask {

    public static final String UPLOAD_URL = "https://img.finance.example/img/uploadFiles";

    private File file;
    private Hashtable<String, String> params;

    public RequestSender(Context context) {
        super(context, 1120, 1121, 1122);
    }

    /**
     * @param path   the picture
     * @param params form fields sent with it (the user's uid)
     */
    public void setUploadFile(String path, Hashtable<String, String> params) {
        this.file = new File(path);
        this.params = params;
    }

    /**
     * Starts the upload; the result goes to handler.
     */
    public void send(android.os.Handler handler, RequestParams requestParams) {
        request(handler, requestParams);
    }

    @Override
    protected Message buildMessage(RequestParams requestParams) throws Exception {
        String res = LegacyHttpClient.getInstance(context).uploadFile(UPLOAD_URL, params, file);
        return buildMessageFromString(res);
    }

    @Override
    protected Message handleFallback(RequestParams requestParams) throws Exception {
        return null;
    }

    @Override
    protected Message handleSecondFallback(RequestParams requestParams) throws Exception {
        return null;
    }

    /**
     * {"status":1000,"urls":[url]} gives 1121 with the url; any other status 1122 with its desc.
     */
    @Override
    protected Message buildMessageFromString(String jsonString) throws Exception {
        JSONObject json = new JSONObject(jsonString);
        int status = json.getInt("status");
        Message msg = Message.obtain();
        if (status == 1000) {
            JSONArray urls = json.getJSONArray("urls");
            msg.what = 1121;
            msg.obj = urls.getString(0);
        } else {
            msg.what = 1122;
            msg.obj = json.optString("desc");
            this.apiCode = status;
        }
        return msg;
    }
}
