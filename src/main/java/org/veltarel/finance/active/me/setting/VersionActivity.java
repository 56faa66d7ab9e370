/*
 * Version check screen. A row toggles the update-notify preference, and the check button builds a
 * VersionBean from update data already cached in Preferences and posts it as message 0 to
 * VersionHandler. The handler calls showUpdateDialog, which compares the installed versionCode
 * with the bean's vercode and either reports no update or offers a download. The download button
 * installs an existing file of the expected name from the download directory, or else starts
 * ApkDownloader.
 */
package org.veltarel.finance.active.me.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.download.ApkDownloader;
import com.download.PathConfig;

import java.lang.ref.WeakReference;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.VersionBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.trade.modules.UpdateModule;

public class VersionActivity extends AbstractActivity {
    private Button checkButton;
    private LinearLayout autoCheckLayout;
    CheckBox autoCheckBox;
    private boolean hasChecked = true;
    private AlertDialog dialog = null;
    Preferences preferences;
    ProgressDialog progressDialog;
    AlertDialog updateDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c7);

        preferences = Preferences.getInstance(getApplicationContext());
        autoCheckLayout = (LinearLayout) findViewById(R.id.cy);
        autoCheckBox = (CheckBox) findViewById(R.id.y1);
        checkButton = (Button) findViewById(R.id.y3);

        // The checkbox starts from the stored preference; afterwards the row listener keeps both
        // in step.
        autoCheckBox.setChecked(preferences.isUpdateNotify());

        // The whole row is clickable, not only the checkbox.
        autoCheckLayout.setOnClickListener(new AutoCheckClickListener(this));

        checkButton.setOnClickListener(new CheckVersionClickListener(this));

        ((TextView) findViewById(R.id.dw)).setText("版本检测");

        findViewById(R.id.f4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showUpdateDialog(VersionBean versionBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");

        try {
            PackageManager manager = null;
            PackageInfo info = null;
            manager = this.getPackageManager();
            // Reads the installed package's own version. Example: installed versionCode 12 against
            // server vercode 15 gives the three-part message and a download button, while 15
            // against 15 gives the no-update message.
            info = manager.getPackageInfo(this.getPackageName(), 0);

            if (info.versionCode < versionBean.vercode) {
                String mes1 = "服务器版本:" + versionBean.vername + "\r\n";
                String mes2 = "当前版本:" + info.versionName + "\r\n";
                String mes3 = "版本描述" + versionBean.verdesc;

                // Server name, current name and description are joined with CRLF line breaks.
                builder.setMessage(mes1 + mes2 + mes3);
                builder.setPositiveButton("下载最新版",
                        new DownloadClickListener(this, versionBean));
            } else {
                builder.setMessage("当前无可用更新！");
                builder.setPositiveButton("确定", null);
            }

        } catch (PackageManager.NameNotFoundException e) {
            // If the package info cannot be read, the dialog still shows, with the title only and
            // no button.
            e.printStackTrace();
        }
        // Skipped while the activity is closing, since the dialog needs a live window.
        if (!this.isFinishing()) builder.show();
    }


    /**
     * Created when the activity object is constructed, so its messages run on the thread that
     * built it.
     */
    Handler handler = new VersionHandler(this);

    /**
     * 自动检测开关：点整行即切换勾选并存入设置
     */
    static class AutoCheckClickListener implements View.OnClickListener {
        private final VersionActivity activity;

        AutoCheckClickListener(VersionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Flips the current checkbox state and saves it at once; there is no separate save
            // step.
            boolean checked = !activity.autoCheckBox.isChecked();
            activity.autoCheckBox.setChecked(checked);
            activity.preferences.setUpdateNotify(checked);
        }
    }

    /**
     * 检测新版本：取服务端下发并存在设置里的更新信息，交给 handler 弹出提示
     */
    static class CheckVersionClickListener implements View.OnClickListener {
        private final VersionActivity activity;

        CheckVersionClickListener(VersionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // No network call here; only what Preferences already holds is used.
            UpdateModule update = activity.preferences.getUpdateData();
            VersionBean versionBean = new VersionBean();
            // 只有服务端推送的更新信息（useServer 为 1）才算数
            if (update.useServer == 1) {
                // When useServer is not 1, vercode keeps the initial value VersionBean gives it,
                // and showUpdateDialog compares against that.
                versionBean.vercode = update.versionCode;
            }
            // The displayed server name is the version code as text, whether or not useServer is
            // 1.
            versionBean.vername = String.valueOf(update.versionCode);
            versionBean.verdesc = update.tips;
            // Goes through the handler so the dialog is built in handleMessage, where a closing
            // activity is filtered out.
            activity.handler.obtainMessage(0, versionBean).sendToTarget();
        }
    }

    /**
     * 下载最新版：已下载则安装，否则开始下载
     */
    static class DownloadClickListener implements DialogInterface.OnClickListener {
        private final VersionActivity activity;
        private final VersionBean versionBean;

        DownloadClickListener(VersionActivity activity, VersionBean versionBean) {
            this.activity = activity;
            this.versionBean = versionBean;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            UpdateModule update = activity.preferences.getUpdateData();
            // The file name comes from the version code, e.g. vercode 15 gives
            // financeapp_v15.data; the same name serves the existence check, the install path and
            // the download, so a finished download is found on the next tap.
            String apkName = "financeapp_v" + versionBean.vercode + ".data";
            ApkDownloader downloader = ApkDownloader.getInstance(activity.getApplicationContext());
            // prepare runs before the existence check, so it happens in both branches.
            downloader.prepare(update.apkUrl, apkName);
            if (PathConfig.isFileExists(apkName)) {
                // Installs from GloableData.downloadDir plus the file name, the same directory the
                // download branch writes to.
                AppUtils.installApk(activity.getApplicationContext(), GloableData.downloadDir + apkName);
            } else {
                AppUtils.showShortToast(activity.getApplicationContext(), "正在下载");
                downloader.download(update.apkUrl, apkName, GloableData.downloadDir, 1);
            }
        }
    }

    /**
     * 只弱引用页面；消息 0 带回 VersionBean，弹出更新提示
     */
    static class VersionHandler extends Handler {
        private final WeakReference<VersionActivity> activityRef;

        VersionHandler(VersionActivity activity) {
            activityRef = new WeakReference<VersionActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VersionActivity activity = activityRef.get();
            // Drops the message once the activity is gone or closing.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Other message codes or payload types are ignored.
            if (msg.what == 0 && msg.obj instanceof VersionBean) {
                activity.showUpdateDialog((VersionBean) msg.obj);
            }
        }
    }
}
