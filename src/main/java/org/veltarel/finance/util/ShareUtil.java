/*
 * Shares trade-circle posts through ShareUmengView. It builds a title from the author's nickname,
 * a formatted time, the first small image and a link made from the post id, then hands them to the
 * view. It also checks whether the app behind a share target is installed, and shows a dialog
 * naming the app to install.
 */
package org.veltarel.finance.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.View;

import com.veltarel.circle.base.module.TradeCircleImageModel;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import org.ellalix.share.ShareCallback;
import org.ellalix.share.ShareUmengView;
import org.ellalix.widget.DialogHelper;

public class ShareUtil {

    /**
     * 提示安装微信或QQ
     */
    public static void showInstallHint(Activity baseActivity, SHARE_MEDIA mediaType) {
        // 提示内容
        String hintContent = "";
        String prefix = "请安装";
        String suffix = "后操作";
        // Share types outside the QQ, WEIXIN and SINA groups leave the hint empty, but the dialog
        // is still shown.
        if (mediaType == SHARE_MEDIA.QQ || mediaType == SHARE_MEDIA.QZONE) {
            // QQ或QQ空间
            hintContent = prefix + "QQ" + suffix;
        } else if (mediaType == SHARE_MEDIA.WEIXIN || mediaType == SHARE_MEDIA.WEIXIN_CIRCLE) {
            // 微信或朋友圈
            hintContent = prefix + "微信" + suffix;
        } else if (mediaType == SHARE_MEDIA.SINA) {
            hintContent = prefix + "微博" + suffix;
        }
        // 提示对话框
        DialogHelper.create2(baseActivity).showTitledDialog("提示", hintContent, "我知道了", new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View view, AlertDialog dialog) {
                dialog.dismiss();
            }
        });
    }


    public static void shareTradeCircle(Activity activity, SHARE_MEDIA shareMediaType, TradeCircleModule tCModule) {
        doShareTradeCircle(activity, shareMediaType, tCModule);
    }

    private static void doShareTradeCircle(final Activity activity, SHARE_MEDIA shareType, TradeCircleModule tCModule) {

        // The post time is formatted as year-month-day hour:minute for the share text.
        String timeStr = RequestSigner.formatDate(Long.valueOf(tCModule.time), "yyyy-MM-dd HH:mm");

        ArrayList<TradeCircleImageModel> images = tCModule.images;

        String imagePath = "";

        // Posts with no images share an empty image path; images itself must not be null, because
        // size() is called on it.
        if (images.size()!=0) {
            imagePath = images.get(0).image_small;
        }
        String shareContent = tCModule.content;
        String goToUrl = "https://share.app.example/g" + tCModule.id + ".html";

        ShareUmengView view= new ShareUmengView(activity,true);
        // The callback ignores success, error and cancel, so this method reports no outcome to its
        // caller.
        view.shareToPlatform("来自"+tCModule.nick+"的帖子",shareContent,goToUrl,timeStr,imagePath,shareType, tCModule.id, new ShareCallback() {
            @Override
            public void onSuccess(SHARE_MEDIA platform) {
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        });
        // The target uid is set only after shareToPlatform has already been called on the view.
        view.setTargetUid(tCModule.uid);

    }


    /**
     * 检测是否安装分享应用
     *
     * @return 是否安装了分享的应用
     */
    public static boolean isShareAppInstalled(Activity mActivity, SHARE_MEDIA shareMediaType) {
        PackageManager pm = mActivity.getPackageManager();
        Object obj = null;

        // 微信或者微信朋友圈
        if (shareMediaType == SHARE_MEDIA.WEIXIN
                || shareMediaType == SHARE_MEDIA.WEIXIN_CIRCLE) {
            // 微信
            obj = pm.getLaunchIntentForPackage("com.tencent.mm");
            // An app counts as installed when the package manager returns a launch intent for its
            // package.
            return obj != null;

        } else if (shareMediaType == SHARE_MEDIA.QQ || shareMediaType == SHARE_MEDIA.QZONE) {
            // QQ或者QQ空间
            obj = pm.getLaunchIntentForPackage("com.tencent.mobileqq");
            return obj != null;

        } else if (shareMediaType == SHARE_MEDIA.SINA) {
            // SINA is reported as installed without any check; every other unlisted type returns
            // false.
            return true;
        } else {
            return false;
        }
    }
}
