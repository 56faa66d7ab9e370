/*
 * Offers three choices when a required app is not installed: download its package, open the dialer
 * with the given service number, or cancel, which has no listener attached.
 */
package org.veltarel.finance.navigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.download.ApkDownloader;

import org.ellalix.widget.DialogHelper;

/**
 * QQ客服等未安装提示弹窗
 */

public class QqInstallDialogHelper {

    /**
     * 安装qq提示弹窗
     */
    public static void showInstallQqDialog(final Activity activity, final String phoneNumber) {

        DialogHelper.create2(activity).showThreeButtonDialog("安装QQ",
                "您尚未安装QQ，无法在线咨询。您可下载QQ或者直接拨打客服电话联系", "下载QQ", "电话联系", "取消",
                new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        try {
                            // dismiss sits inside the try, so if the download call throws, the
                            // stack trace is printed and the dialog stays open for another choice.
                            ApkDownloader.getInstance(activity.getApplicationContext()).download("https://static3.finance-app.example/client/qq.apk", "qq.apk");
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        try {
                            Uri dialUri = Uri.parse("tel:" + phoneNumber);
                            // ACTION_DIAL only fills the number into the dialer, so no call
                            // permission is needed; phoneNumber is appended unchecked, and null
                            // yields tel:null.
                            Intent intent = new Intent(Intent.ACTION_DIAL, dialUri);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Unlike the download button, this dismiss runs even when starting the
                        // dialer throws.
                        dialog.dismiss();
                    }
                }, null);
    }

}
