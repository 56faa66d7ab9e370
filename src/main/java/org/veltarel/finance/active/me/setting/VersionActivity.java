package org.veltarel.finance.active.me.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.VersionBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;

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

        // The checkbox starts from the stored preference. Taps on the surrounding layout go to
        // AutoCheckClickListener.
        autoCheckBox.setChecked(preferences.isUpdateNotify());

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

    /**
     * Builds either an update prompt or a no-update notice, based on comparing version codes.
     */
    public void showUpdateDialog(VersionBean versionBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");

        // If the package lookup throws, the builder keeps only its title and is still shown, with
        // no message and no button.
        try {
            PackageManager manager = null;
            PackageInfo info = null;
            manager = this.getPackageManager();
            info = manager.getPackageInfo(this.getPackageName(), 0);

            // An update is offered only when the installed code is strictly lower than the
            // server's. Equal or higher codes show the no-update message.
            if (info.versionCode < versionBean.vercode) {
                String mes1 = "服务器版本:" + versionBean.vername + "\r\n";
                String mes2 = "当前版本:" + info.versionName + "\r\n";
                String mes3 = "版本描述" + versionBean.verdesc;

                builder.setMessage(mes1 + mes2 + mes3);
                builder.setPositiveButton("下载最新版",
                        new DownloadClickListener(this, versionBean));
            } else {
                builder.setMessage("当前无可用更新！");
                builder.setPositiveButton("确定", null);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The dialog is skipped while the activity is finishing, because showing a dialog over a
        // closing window can throw.
        if (!this.isFinishing()) builder.show();
    }


    /**
     * Created at field initialization, so it exists before any version check can post to it.
     */
    Handler handler = new VersionHandler(this);
}
