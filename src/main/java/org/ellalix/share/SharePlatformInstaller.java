/*
 * Offers to download the client app behind a share platform when that app is not installed.
 * promptInstall maps QQ and QZONE to one package and WEIXIN and WEIXIN_CIRCLE to another, then
 * checks the install state through PathConfig. When the package is absent, it shows a two-button
 * dialog whose confirm button starts an ApkDownloader download of the matching apk. Other
 * platforms do nothing.
 */
package org.ellalix.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.download.ApkDownloader;
import com.download.PathConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.ellalix.widget.DialogHelper;

public class SharePlatformInstaller {

    /**
     * platform must not be null, since a switch on a null enum throws NullPointerException.
     */
    public static void promptInstall(final Activity activity, SHARE_MEDIA platform) {

        switch (platform) {
            case QZONE:
            case QQ:
                if (!PathConfig.isAppInstalled(activity.getApplicationContext(), "com.tencent.mobileqq")) {
                    // Only the confirm button has a listener; the decline button passes null.
                    // dismiss runs after download, so if download throws, the dialog stays open
                    // and the error is only printed.
                    DialogHelper.create2(activity).showTwoButtonDialog("安装QQ", "系统检测到QQ尚未安装，请安装最新的QQ", "立即安装", "不了", new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            try {
                                ApkDownloader.getInstance(activity.getApplicationContext()).download("https://static3.metalquotes.example/client/qq.apk", "mobileqq.apk");
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, null);
                }
                break;

            // WEIXIN_CIRCLE shares the WEIXIN check because both map to the same client package.
            case WEIXIN_CIRCLE:
            case WEIXIN:
                if (!PathConfig.isAppInstalled(activity.getApplicationContext(), "com.tencent.mm")) {
                    DialogHelper.create2(activity).showTwoButtonDialog("安装微信", "系统检测到微信尚未安装，请安装最新的微信", "立即安装", "不了", new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            try {
                                ApkDownloader.getInstance(activity.getApplicationContext()).download("https://static3.metalquotes.example/client/weixin.apk", "weixin.apk");
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, null);
                }
                break;

            default:
                break;
        }
    }

}
