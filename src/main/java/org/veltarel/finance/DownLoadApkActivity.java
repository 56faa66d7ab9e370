/*
 * Starts an update download from a transient fullscreen screen and closes at once. It shows a
 * toast and reads the stored update data. It builds a versioned file name and, when a URL is
 * present, hands the URL, name and GloableData.downloadDir to ApkDownloader before finishing.
 */
package org.veltarel.finance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.download.ApkDownloader;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.trade.modules.UpdateModule;

public class DownLoadApkActivity extends AbstractActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        AppUtils.showShortToast(getApplicationContext(), "正在下载");
        UpdateModule updateModule = Preferences.getInstance(this.getApplicationContext()).getUpdateData();
        // A versionCode of 123 gives "welnolin_v123.data" in GloableData.downloadDir.
        String fileName = "welnolin_v" + updateModule.versionCode + ".data";
        // A null or empty URL skips the download, yet the toast has already shown and the activity
        // still finishes.
        if (!TextUtils.isEmpty(updateModule.apkUrl)) {
            ApkDownloader.getInstance(getApplicationContext()).download(updateModule.apkUrl, fileName, GloableData.downloadDir, 1);
        }
        // Runs on every path, so this screen never stays visible.
        finish();
    }
}
