/*
 * Opens WeChat content from the app through the WeChat open SDK: a mini program page, or an
 * official account's profile page. Each static method creates its own IWXAPI with the fixed
 * APP_ID, fills one request and sends it, and nothing is kept between calls.
 */
package org.ellalix.sdkwechat;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatHelper {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final int SUBSCRIBE_PROFILE_TYPE = 0;

    /**
     * 跳转到微信小程序
     *
     * @param context
     * @param appOriginId 微信小程序原始id （微信公众平台查看）
     * @param path        微信小程序具体页面
     */
    public static void launchMiniProgram(Context context, String appOriginId, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // 原始id为空时使用默认的微信小程序原始id
        req.userName = TextUtils.isEmpty(appOriginId) ? "YOUR_MINI_PROGRAM_ORIGIN_ID" : appOriginId;
        if (!TextUtils.isEmpty(path)) {
            req.path = path;
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * 打开公众号资料页
     *
     * @param context
     * @param subscribeUserName 公众号原始Id
     */
    public static void openBizProfile(Context context, String subscribeUserName) {
        // Unlike launchMiniProgram, the API here is created with signature checking on and
        // registered with APP_ID before the profile request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);

        JumpToBizProfile.Req req = new JumpToBizProfile.Req();
        req.toUserName = subscribeUserName;
        req.profileType = SUBSCRIBE_PROFILE_TYPE;
        req.extMsg = "extMsg";
        api.sendReq(req);
    }

}
