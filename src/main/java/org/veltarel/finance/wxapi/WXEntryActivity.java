/*
 * Receives WeChat SDK callbacks for the app. onCreate builds an IWXAPI and passes the launching
 * intent to handleIntent with this activity as handler, and onNewIntent does the same for later
 * intents. The SDK then calls onReq or onResp. onReq opens an in-app page named in a show-message
 * request's JSON extra data, and onResp logs the send result. Both callbacks finish the activity,
 * so it never stays on screen after one callback.
 */
package org.veltarel.finance.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import org.json.JSONObject;
import org.veltarel.finance.util.AppUtils;

/**
 * 描述 :wechat entry activity
 */

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    private IWXAPI api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // An exception from handling the launch intent is printed here and not propagated.
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this newest intent.
        setIntent(intent);
        // Unlike in onCreate, an exception thrown here is not caught.
        api.handleIntent(intent,this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e("WXEntryActivity","onReq: "+baseReq.getType());
        // Only the show-message request is acted on; every other request type goes straight to
        // finish.
        if(baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX){
            ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) baseReq ;
            WXMediaMessage message = req.message;
            WXAppExtendObject mediaObject = (WXAppExtendObject)message.mediaObject;
            Log.e("WXEntryActivity","onReq: "+new StringBuffer()
            .append("description: ").append(message.description).append("\n")
            .append("extInfo: ").append(mediaObject.extInfo).append("\n")
            .append("filePath: ").append(mediaObject.filePath));

            try {
                // extInfo must be a JSON object with a string "path". Bad JSON or a missing key
                // throws here and is caught below, so no page opens.
                JSONObject jsonObject = new JSONObject(mediaObject.extInfo) ;
                String path = jsonObject.getString("path");
                // An empty path is skipped; otherwise the path goes to AppUtils.openLink with the
                // "PAGE" argument.
                if(!TextUtils.isEmpty(path)){
                    AppUtils.openLink(this,"PAGE",path, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not a page was opened or parsing failed.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("WXEntryActivity","onResp: ");
        // A response that arrives while the activity is already finishing is ignored, so finish is
        // not reached again.
        if(isFinishing()) {
            return ;
        }

        // Each known error code logs its own status line. Codes not listed fall to the generic
        // message, and finish follows in every case.
        switch (baseResp.errCode) {
            // 发送成功
            case BaseResp.ErrCode.ERR_OK:
                logStatus("已发送");
                break;
            // 发送取消
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                logStatus("取消发送");
                break;
            // 发送失败
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                logStatus("发送失败");
                break;
            // 发送被拒绝
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                logStatus("发送被拒绝");
                break;
            default:
                logStatus("发送返回");
                break;
        }
        finish();
    }

    /**
     * Logs at error level with an "onReq: " prefix, so response statuses also appear under that
     * label.
     */
    private void logStatus(String content){
        Log.e("WXEntryActivity","onReq: "+content);
    }
}
