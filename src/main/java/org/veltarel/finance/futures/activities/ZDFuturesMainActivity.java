/*
 * Looks up the broker's access address and forwards the user to one of two account-opening
 * screens. onCreate copies its launch extras into fields, shows a blocking loading dialog and
 * calls ManagerUtil.getCfmmcUrl. The callback picks the target activity from the returned flag and
 * passes the same extras plus the url on. Each callback branch ends in finish, which dismisses the
 * loading dialog.
 */
package org.veltarel.finance.futures.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;

import com.cfmmc.app.cfmmckh.common.HttpCallback;
import com.cfmmc.app.cfmmckh.common.ManagerUtil;

import java.util.Map;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;

public class ZDFuturesMainActivity extends AbstractActivity {

    private AlertDialog dialog;
    private String recommendName = "Example Corp";
    private String inputElementName = "";
    private String recDepartment = "";

    private String branchNo = "";
    private String brokerId = "";
    private String channel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // getStringExtra returns null for a missing key. An absent extra therefore replaces the
        // field's default with null, and that null is forwarded later.
        if (getIntent() != null) {
            brokerId = getIntent().getStringExtra("brokerId");
            channel = getIntent().getStringExtra("channel");
            recommendName = getIntent().getStringExtra("recommendName");
            inputElementName = getIntent().getStringExtra("inputElementName");
            recDepartment = getIntent().getStringExtra("recDepartment");
            branchNo = getIntent().getStringExtra("branchNo");
        }

        showLoading();

        ManagerUtil.getCfmmcUrl("", brokerId, new HttpCallback() {
            @Override
            public void fail(String errMsg) {
                // Looper.prepare gives the calling thread the message queue a Toast needs.
                // Looper.loop then blocks this thread while it runs that queue.
                Looper.prepare();
                AppUtils.showShortToast(ZDFuturesMainActivity.this, "获取访问地址失败");
                finish();
                Looper.loop();
            }

            @Override
            public void success(Map<String, Object> map) {
                if (null == map) {
                    Looper.prepare();
                    AppUtils.showShortToast(ZDFuturesMainActivity.this, "获取访问地址为空");
                    finish();
                    Looper.loop();
                    return;
                }

                String flag = (String) map.get("flag");
                Logger.logWarning("FutureMainActivity::flag:" + flag);
                String url = (String) map.get("url");

                Intent intent;
                // Only flags "4" and "5" lead onward, to FuturesSjkhMainActivity and
                // FuturesCfmmcMainActivity. Any other value, including null, shows a toast and
                // finishes.
                if ("4".equals(flag)) {
                    intent = new Intent(ZDFuturesMainActivity.this, FuturesSjkhMainActivity.class);
                } else if ("5".equals(flag)) {
                    intent = new Intent(ZDFuturesMainActivity.this, FuturesCfmmcMainActivity.class);
                } else {
                    Looper.prepare();
                    AppUtils.showShortToast(ZDFuturesMainActivity.this, "");
                    finish();
                    Looper.loop();
                    return;
                }

                // The target screen receives the same extras this one was started with, plus the
                // url from the lookup.
                intent.putExtra("brokerId", brokerId);
                intent.putExtra("", url);
                intent.putExtra("channel", channel);
                intent.putExtra("recommendName", recommendName);
                intent.putExtra("inputElementName", inputElementName);
                intent.putExtra("recDepartment", recDepartment);
                intent.putExtra("branchNo", branchNo);
                // The next screen is started before finish, so this screen does not stay in the
                // back stack.
                startActivity(intent);
                finish();
            }
        });

    }

    private void showLoading() {
        // The dialog is built once and made non-cancellable, so neither a touch outside nor back
        // dismisses it while the lookup runs.
        if (dialog == null) {
            dialog = DialogHelper.create2(this).showLoadingDialog();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Clearing the reference lets a later showLoading build a fresh dialog.
            dialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.setStatusBarColor(Color.TRANSPARENT);
        super.onResume();
    }


    @Override
    public void finish() {
        dismissLoading();
        super.finish();
        // Zero animation ids turn off the closing transition.
        overridePendingTransition(0, 0);
    }
}
