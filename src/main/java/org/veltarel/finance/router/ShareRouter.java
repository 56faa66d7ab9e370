/*
 * Routes numeric message ids to sharing and third-party-app actions. handleRequest answers ids
 * that produce a value: a launch result, a saved QQ key or a share panel. handleEvent runs actions
 * that return nothing, such as opening share panels, forwarding activity results to the Umeng
 * share SDK, jumping into WeChat or joining a YY channel. Each case first checks the exact length
 * and runtime types of the varargs array and otherwise does nothing or returns the default, so
 * callers must pass arguments in the expected order. Several events build a fresh ShareUmengView,
 * while others take one at params[0] that a caller got earlier from handleRequest, so one panel
 * can be created once and then configured and shared through several events.
 */
package org.veltarel.finance.router;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.duowan.mobile.YYChannelInvokeHelper;
import com.download.ApkDownloader;
import com.download.PathConfig;
import com.tencent.mm.opensdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.veltarel.finance.common.GloableData;
import org.ellalix.log.Logger;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.trade.widget.ShareUmengView;

import org.ellalix.widget.DialogHelper;
import org.ellalix.utils.NumberUtils;
import org.ellalix.share.ShareCallback;
import org.ellalix.utils.AppUtils;

/**
 * 分享模块路由
 */

public class ShareRouter implements BaseMessageHandler {
    /**
     * Returns a value for request ids. object starts as null, so an unknown id, or a panel case
     * with mismatched params, yields null. The launch case yields a Boolean, and the key case
     * yields a String, which is empty when its params do not match.
     */
    @Override
    public Object handleRequest(int msgId, Object... params) {
        Object object = null;

        // Of the request ids, one opens the QQ consult link, one resolves the saved QQ key, and
        // two create share panels.
        switch (msgId) {
            case 33554437: {
                // Expects (Activity, uri string, phone number, float flag); any other shape
                // reaches the final return false without touching anything.
                if (params.length == 4 && params[0] instanceof Activity && params[1] instanceof String
                        && params[2] instanceof String && params[3] instanceof Boolean) {
                    Activity activity = (Activity) params[0];
                    String qqKey = (String) params[1];
                    final String phone = (String) params[2];
                    final boolean isFloat = (boolean) params[3];
                    try {
                        // The key string is used as a URI and opened with ACTION_VIEW;
                        // startActivity throws when no app handles it, and that exception is the
                        // only path into the fallback below.
                        Uri uri = Uri.parse(qqKey);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(it);
                        return true;
                    } catch (Exception e) {
                        // The fallback depends on whether the QQ package is present. If it is
                        // absent, the user is offered a download or a phone call. If it is present
                        // but the launch still failed and the float flag is set, the saved key is
                        // cleared.
                        if (!PathConfig.isAppInstalled(activity.getApplicationContext(), "com.tencent.mobileqq")) {
                            DialogHelper.getInstance(activity)
                                    .showThreeButtonDialog("安装QQ", "您尚未安装QQ，无法在线咨询。您可下载QQ或者直接拨打客服电话联系", "下载QQ", "电话联系", "取消"
                                            , new DialogHelper.DialogClickListener() {
                                                @Override
                                                public void onClick(View v, AlertDialog alertDialog) {
                                                    try {
                                                        // The dialog is dismissed only after download()
                                                        // returns; if it throws, the dialog stays open so
                                                        // the user can retry or cancel.
                                                        ApkDownloader.getInstance(activity.getApplicationContext())
                                                                .download("https://static.finance.example/client/qq.apk", "qq.apk");
                                                        alertDialog.dismiss();
                                                    } catch (Exception e1) {
                                                        e1.printStackTrace();
                                                    }
                                                }
                                            }, new DialogHelper.DialogClickListener() {
                                                @Override
                                                public void onClick(View v, AlertDialog alertDialog) {
                                                    try {
                                                        // The raw phone string is appended to tel:, and
                                                        // ACTION_DIAL only fills in the dialer without
                                                        // placing the call. Dismissal sits outside the try,
                                                        // so the dialog closes even when no dialer exists.
                                                        Uri telUri = Uri.parse("tel:" + phone);
                                                        Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
                                                        activity.startActivity(intent);
                                                    } catch (Exception e1) {
                                                        e1.printStackTrace();
                                                    }
                                                    alertDialog.dismiss();
                                                }
                                            }, null);
                        } else if (isFloat) {
                            // Writing an empty string makes the next key request with openId 0
                            // treat the stored key as missing and save the newly passed key
                            // instead.
                            org.veltarel.finance.common.Preferences.getInstance(activity.getApplicationContext()).setGoSaveQq("");
                        }
                        e.printStackTrace();
                        // false is returned on every failure path, after any dialog has been
                        // shown, so it only reports that the direct launch failed.
                        return false;
                    }

                }
                return false;
            }
            case 33554436: {
                // The result defaults to the empty string, not null, when the params do not match.
                object = "";
                if (params.length == 3 && params[0] instanceof Context && params[1] instanceof String && params[2] instanceof Integer) {
                    Context context = (Context) params[0];
                    String qqKey = (String) params[1];
                    int openId = (int) params[2];
                    // Worked example: with openId 0 and nothing stored, qqKey "k1" is saved and
                    // returned. A later call with "k2" and openId 0 returns the stored "k1". Any
                    // non-zero openId returns the passed key and leaves storage untouched.
                    object = qqKey;
                    org.veltarel.finance.common.Preferences preferences = org.veltarel.finance.common.Preferences.getInstance(context);
                    if (openId == 0) {
                        String qq = preferences.getGoSaveQq();
                        if (TextUtils.isEmpty(qq)) {
                            preferences.setGoSaveQq(qqKey);
                        } else {
                            object = qq;
                        }
                    }
                }
                break;
            }
            case 33554440: {
                if (params.length == 2 && params[0] instanceof Activity && params[1] instanceof Boolean) {
                    Activity activity = (Activity) params[0];

                    boolean isRedService = (boolean) params[1];

                    // The view is handed back to the caller, who can pass it as params[0] to the
                    // event ids that reuse an existing panel.
                    return new ShareUmengView(activity, isRedService);
                }
                // 参数不符时交由下一个分支处理
            }
            case 33554441: {
                // Reached directly or by fall-through. If this (Activity, String) check also
                // fails, break leaves object null, so the caller gets null instead of a view.
                if (params.length == 2 && params[0] instanceof Activity && params[1] instanceof String) {
                    Activity activity = (Activity) params[0];

                    String redPackId = (String) params[1];

                    return new ShareUmengView(activity, redPackId);
                }
                break;
            }
        }
        return object;
    }

    /**
     * Runs actions for event ids and returns nothing; a mismatched parameter array or an unknown
     * id is ignored without any error.
     */
    @Override
    public void handleEvent(int msgId, Object... params) {
        switch (msgId) {
            case 33554433: {
                if (params.length == 4 && params[0] instanceof Activity && params[1] instanceof Integer
                        && params[2] instanceof Integer && params[3] instanceof Intent) {
                    // Forwards the request code, result code and data from the host Activity's
                    // result to the Umeng SDK, so share flows it started in another app can report
                    // back.
                    UMShareAPI.get((Context) params[0]).onActivityResult((int) params[1], (int) params[2], (Intent) params[3]);
                }
                break;
            }
            case 33554434: {
                if (params.length == 6 && params[0] instanceof Activity && params[1] instanceof String
                        && params[2] instanceof String && params[3] instanceof String
                        && params[4] instanceof String && params[5] instanceof String) {

                    final Activity activity = (Activity) params[0];
                    final String title = (String) params[1];
                    final String content = (String) params[2];
                    final String url = (String) params[3];
                    final String bitmap_url = (String) params[4];
                    final String wxPath = (String) params[5];

                    // Opens a new panel, built with false as its boolean flag, with the given
                    // title, text, link, image url and WeChat path. The six-string case further
                    // down does the same, without the log line.
                    new ShareUmengView(activity, false)
                            .showShare(title, content, url, bitmap_url, wxPath);

                    Logger.d("goShare--->" + Thread.currentThread());
                }
                break;
            }
            case 33554435: {

                if (params.length == 2 && params[0] instanceof Context && params[1] instanceof String) {
                    Activity activity = (Activity) params[0];
                    String userNickName = (String) params[1];
                    // The same app id goes to the factory and to registerApp, and registration
                    // happens before any sendReq on this api.
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    boolean installed = api.isWXAppInstalled();
                    if (installed) {
                        // profileType 0 and the fixed extMsg are sent as they are; toUserName
                        // comes straight from the caller's second argument.
                        JumpToBizProfile.Req req = new JumpToBizProfile.Req();
                        req.toUserName = userNickName; // 公众号的id
                        req.profileType = 0;
                        req.extMsg = "extMsg";
                        api.sendReq(req);
                    } else {
                        // Without WeChat only an install prompt is shown, and it closes only when
                        // the download call returns without throwing.
                        DialogHelper.getInstance(activity)
                                .showTwoButtonDialog("安装微信", "系统检测到微信尚未安装，请安装最新的微信"
                                        , "立即安装", "不了", new DialogHelper.DialogClickListener() {
                                            @Override
                                            public void onClick(View v, AlertDialog alertDialog) {
                                                try {
                                                    ApkDownloader.getInstance(activity.getApplicationContext())
                                                            .download("http://static.finance.example/client/weixin.apk", "weixin.apk");
                                                    alertDialog.dismiss();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, null);
                    }
                }

                break;
            }
            case 33554438: {
                if (params.length == 3 && params[0] instanceof Activity && params[1] instanceof String
                        && params[2] instanceof String) {
                    Activity activity = (Activity) params[0];
                    String topId = ((String) params[1]);

                    // Three outcomes. If YY is missing and YY.data is already downloaded, that
                    // file is installed at once. If it is missing and not downloaded, a download
                    // is offered. If it is installed, the room number is copied and the channel is
                    // joined.
                    if (!PathConfig.isAppInstalled(activity.getApplicationContext(), "com.duowan.mobile")) {
                        if (PathConfig.isFileDownloaded("YY.data")) {
                            AppUtils.showToast(activity, "示例直播需安装YY，正在为您零流量安装");
                            // The install path is the shared download directory plus the same file
                            // name the check above looks for.
                            AppUtils.installApk(activity.getApplicationContext(), GloableData.downloadDir + "YY.data");
                        } else {
                            DialogHelper.getInstance(activity)
                                    .showTwoButtonDialog("安装YY", "系统检测到YY语音尚未安装，请安装最新的YY语音！"
                                            , "立即安装", "不了", new DialogHelper.DialogClickListener() {
                                                @Override
                                                public void onClick(View v, AlertDialog alertDialog) {
                                                    try {
                                                        ApkDownloader.getInstance(activity.getApplicationContext())
                                                                .downloadWithMode("https://static.finance.example/client/yy.apk", "YY.data", 1);
                                                        alertDialog.dismiss();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }, null);
                        }
                    } else {
                        // The ClipData clipboard exists from API 11 (HONEYCOMB); older devices use
                        // the text clipboard and its setText.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("label", topId);
                            clipboard.setPrimaryClip(clip);
                        } else {
                            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(topId);
                        }
                        AppUtils.showToast(activity, "房间号已复制到剪贴板，长按即可粘贴");

                        String headersId = ((String) params[2]);
                        // Both ids go through NumberUtils.parseLong; the topId parsed here is the
                        // same string just copied to the clipboard, and params[2] is read only in
                        // this installed branch.
                        YYChannelInvokeHelper.joinChannel(activity, NumberUtils.parseLong(topId), NumberUtils.parseLong(headersId), "示例财经");

                        // The click is reported to both analytics SDKs under one event name, and
                        // only after a join attempt, never on the install paths.
                        MobclickAgent.onEvent(activity.getApplicationContext(), "broadcast_yy_click");
                        StatService.onEvent(activity.getApplicationContext(), "broadcast_yy_click", "click");
                    }
                }

                break;
            }

            case 33554439: {
                if (params.length == 2 && params[0] instanceof Activity && params[1] instanceof SHARE_MEDIA) {
                    Activity activity = (Activity) params[0];
                    SHARE_MEDIA share_media = (SHARE_MEDIA) params[1];

                    // Passes the platform to ShareUtil.showInstallHint; this case adds no logic of
                    // its own.
                    org.veltarel.finance.util.ShareUtil.showInstallHint(activity, share_media);
                }
                break;
            }

            case 33554442: {
                if (params.length == 6 && params[0] instanceof Activity && params[1] instanceof String
                        && params[2] instanceof String && params[3] instanceof String
                        && params[4] instanceof String && params[5] instanceof String) {
                    Activity activity = (Activity) params[0];
                    String title = (String) params[1];
                    String content = (String) params[2];
                    String url = (String) params[3];
                    String bitMap = (String) params[4];
                    String wxPath = (String) params[5];

                    // Same behavior as the earlier six-argument share case, minus the thread log.
                    new ShareUmengView(activity, false)
                            .showShare(title, content, url, bitMap, wxPath);
                }
                break;
            }

            case 33554443: {
                if (params.length == 8 && params[0] instanceof Activity && params[1] instanceof String
                        && params[2] instanceof String && params[3] instanceof String
                        && params[4] instanceof String && params[5] instanceof String
                        && params[6] instanceof String && params[7] instanceof String) {
                    Activity activity = (Activity) params[0];
                    String redPackId = (String) params[1];
                    String rewardCash = (String) params[2];
                    String title = (String) params[3];
                    String content = (String) params[4];
                    String redPackUrl = (String) params[5];
                    String bitMap = (String) params[6];
                    String wxPath = (String) params[7];

                    // The red-pack id and reward amount go into the constructor, while the share
                    // itself uses redPackUrl as its link.
                    new ShareUmengView(activity, redPackId, rewardCash)
                            .showShare(title, content, redPackUrl, bitMap, wxPath);
                }
                break;
            }

            case 33554444: {
                // Ten-argument form with a fresh panel. Indexes 7 and 9 are not checked here: a
                // non-SHARE_MEDIA at 7 becomes null, and a non-ShareCallback at 9 leaves the
                // callback null, so both are optional.
                if (params.length == 10 && params[0] instanceof Activity && params[1] instanceof Boolean
                        && params[2] instanceof String && params[3] instanceof String
                        && params[4] instanceof String && params[5] instanceof String
                        && params[6] instanceof String && params[8] instanceof String) {
                    Activity activity = (Activity) params[0];
                    boolean isShield = (boolean) params[1];
                    String title = (String) params[2];
                    String content = (String) params[3];
                    String url = (String) params[4];
                    String bitMap = (String) params[5];
                    String wxPath = (String) params[6];
                    final SHARE_MEDIA share_media = params[7] instanceof SHARE_MEDIA ? (SHARE_MEDIA) params[7] : null;
                    String shareKey = (String) params[8];
                    ShareCallback shareCallback = null;
                    if (params[9] instanceof ShareCallback) {
                        shareCallback = (ShareCallback) params[9];
                    }
                    // Shares straight to the chosen media under shareKey, passing a null media or
                    // a null callback through unchanged.
                    new ShareUmengView(activity, isShield).shareWithMedia(title, content, url, bitMap, wxPath, share_media, shareKey, shareCallback);

                }

                // Eight-argument form reuses a panel passed at params[0], such as one from
                // handleRequest. Lengths 10 and 8 exclude each other, so at most one block runs.
                // Anything other than a ShareUmengView at index 0 makes this a no-op.
                if (params.length == 8 && params[1] instanceof String
                        && params[2] instanceof String && params[3] instanceof String
                        && params[4] instanceof String && params[5] instanceof String
                        && params[7] instanceof String) {

                    ShareUmengView shareUmengView = null;
                    if (params[0] != null && params[0] instanceof ShareUmengView) {
                        shareUmengView = (ShareUmengView) params[0];
                    }
                    final SHARE_MEDIA share_media = params[6] instanceof SHARE_MEDIA ? (SHARE_MEDIA) params[6] : null;

                    if (shareUmengView != null) {
                        // The reused-panel path always passes a null callback, and params[6] may
                        // be null for the media.
                        shareUmengView.shareWithMedia((String) params[1], (String) params[2], (String) params[3], (String) params[4],
                                (String) params[5], share_media, (String) params[7],
                                null);
                    }
                }
                break;
            }

            case 33554445: {
                if (params.length == 3 && params[0] instanceof Activity && params[1] instanceof String
                        && params[2] instanceof String) {
                    Activity activity = (Activity) params[0];
                    String requestCode = (String) params[1];
                    String bitMap = (String) params[2];

                    // This break keeps the two-argument check below from running; the
                    // three-argument form always builds a new panel from requestCode.
                    new ShareUmengView(activity, requestCode).showSharePic(bitMap);
                    break;
                }

                // The two-argument form shows the picture on an existing panel, and anything other
                // than a ShareUmengView at index 0 does nothing.
                if (params.length == 2 && params[1] instanceof String) {
                    String bitMap = (String) params[1];
                    ShareUmengView shareUmengView = null;
                    if (params[0] != null && params[0] instanceof ShareUmengView) {
                        shareUmengView = (ShareUmengView) params[0];
                    }
                    if (shareUmengView != null) {
                        shareUmengView.showSharePic(bitMap);
                    }
                }
                break;
            }

            case 33554446: {
                if (params.length == 2 && params[1] instanceof View) {
                    ShareUmengView shareUmengView = null;
                    if (params[0] != null && params[0] instanceof ShareUmengView) {
                        shareUmengView = (ShareUmengView) params[0];
                    }
                    // Without a panel there is nothing to attach the view to, so the case ends
                    // early.
                    if (shareUmengView == null) {
                        break;
                    }
                    View view = (View) params[1];
                    shareUmengView.addExtraView(view);
                }
                break;
            }

            case 33554447: {
                if (params.length == 2 && params[1] instanceof Boolean) {
                    ShareUmengView shareUmengView = null;
                    if (params[0] != null && params[0] instanceof ShareUmengView) {
                        shareUmengView = (ShareUmengView) params[0];
                    }
                    boolean showInGuide = (boolean) params[1];
                    if (shareUmengView != null) {
                        // Acts only on an existing panel, for example one that received a view
                        // through the previous case.
                        shareUmengView.setExtraVisible(showInGuide);
                    }
                }
                break;
            }

            case 33554448: {
                if (params.length == 3
                        && params[0] instanceof Activity && params[1] instanceof String && params[2] instanceof Integer) {
                    Activity activity = (Activity) params[0];
                    String wxPath = (String) params[1];
                    Integer siteId = (Integer) params[2];

                    // siteId goes to the constructor, and the second argument, named wxPath, is
                    // what showSharePic receives.
                    new ShareUmengView(activity, siteId).showSharePic(wxPath);
                }
                break;
            }

            case 33554449: {
                if (params.length == 4
                        && params[0] instanceof Activity && params[1] instanceof String && params[2] instanceof String
                        && params[3] instanceof UMShareListener) {
                    Activity activity = (Activity) params[0];
                    String requestCode = (String) params[1];
                    String bitMap = (String) params[2];
                    UMShareListener umShareListener = (UMShareListener) params[3];

                    ShareUmengView shareUmengView = new ShareUmengView(activity, requestCode);
                    // The listener is attached before showSharePic, so it is set when the panel
                    // opens.
                    shareUmengView.setShareListener(umShareListener);
                    shareUmengView.showSharePic(bitMap);
                }
                break;
            }

            case 33554451: {
                if (params.length == 7
                        && params[0] instanceof Activity && params[1] instanceof String && params[2] instanceof String
                        && params[3] instanceof String && params[4] instanceof String && params[5] instanceof String
                        && params[6] instanceof UMShareListener) {
                    Activity activity = (Activity) params[0];
                    String title = (String) params[1];
                    String content = (String) params[2];
                    String targetUrl = (String) params[3];
                    String bitMap = (String) params[4];
                    String wxPath = (String) params[5];
                    UMShareListener umShareListener = (UMShareListener) params[6];

                    ShareUmengView shareUmengView = new ShareUmengView(activity, false);
                    // The listener is set before showShare, as in the picture case above.
                    shareUmengView.setShareListener(umShareListener);
                    shareUmengView.showShare(title, content, targetUrl, bitMap, wxPath);
                }
                break;
            }

            case 33554452: {
                if (params.length == 7
                        && params[0] instanceof Activity && params[1] instanceof String && params[2] instanceof String
                        && params[3] instanceof String && params[4] instanceof String && params[5] instanceof String
                        && params[6] instanceof UMShareListener) {
                    ShareUmengView shareUmengView = new ShareUmengView((Activity) params[0], false);
                    String title = (String) params[1];
                    String content = (String) params[2];
                    String url = (String) params[3];
                    String bitMap = (String) params[4];
                    String wxPath = (String) params[5];

                    // Here the panel is shown first and the listener attached afterwards, the
                    // reverse order of the previous case.
                    shareUmengView.showShare(title, content, url, bitMap, wxPath);

                    UMShareListener umShareListener = (UMShareListener) params[6];
                    if (umShareListener != null) {
                        shareUmengView.setShareListener(umShareListener);
                    }
                    Logger.d("goShare--->" + Thread.currentThread());
                }
                break;
            }
            case 33554450:
                if (params.length == 3
                        && params[0] instanceof Activity
                        && params[1] instanceof String
                        && params[2] instanceof String) {
                    // 小程序的原始ID和页面路径
                    String mWXMiniProgramOriginId = (String) params[1];
                    String mWXMiniProgramPath = (String) params[2];
                    // An empty origin id falls back to the built-in id, while an empty path leaves
                    // req.path unset.
                    if (TextUtils.isEmpty(mWXMiniProgramOriginId)) {
                        mWXMiniProgramOriginId = "YOUR_MINI_PROGRAM_ID";
                    }
                    final String APP_ID = "YOUR_WECHAT_APP_ID";
                    // This api is created without the extra flag and without a registerApp call
                    // before sendReq, unlike the profile-jump case.
                    IWXAPI iwxapi = WXAPIFactory.createWXAPI((Context) params[0], APP_ID);
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = mWXMiniProgramOriginId;
                    if (!TextUtils.isEmpty(mWXMiniProgramPath)) {
                        // 拼接小程序页面路径
                        StringBuilder mWXPath = new StringBuilder();
                        mWXPath.append(mWXMiniProgramPath);
                        req.path = mWXPath.toString();
                    }
                    // miniprogramType 0 selects the release build of the mini program.
                    req.miniprogramType = 0;
                    iwxapi.sendReq(req);
                }
                break;
        }
    }

}
