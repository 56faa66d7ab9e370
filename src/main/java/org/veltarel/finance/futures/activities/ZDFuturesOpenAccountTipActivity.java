/*
 * Shows a futures account-opening tip page. Its main button copies a fixed text to the clipboard,
 * then starts the CFMMC account-opening activity with a fixed broker id. Each creation of the
 * screen also records an account-open event under the key future_open.
 */
package org.veltarel.finance.futures.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cfmmc.app.cfmmckh.activity.CfmmcMainActivity;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.util.AccountBindHelper;


public class ZDFuturesOpenAccountTipActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zd_open_account_tip);
        ((TextView) findViewById(R.id.titleBar).findViewById(R.id.public_tb_tv_title)).setTextColor(getResources().getColor(R.color.public_white_color));
        // The title bar's left icon acts as back.
        findViewById(R.id.titleBar).findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.tv_open_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The copy happens before the next screen opens, so the text is already on the
                // clipboard there.
                org.veltarel.finance.util.AppUtils.copyToClipboard(getApplicationContext(), "Example Corp");
                AppUtils.showShortToast(ZDFuturesOpenAccountTipActivity.this, "内容已复制到剪贴板!");

                Intent intent = new Intent(ZDFuturesOpenAccountTipActivity.this, CfmmcMainActivity.class);
                intent.putExtra("brokerId", "0213");
                intent.putExtra("channel", "");
                intent.putExtra("packName", "");
                startActivity(intent);
            }
        });

        // This runs in onCreate, so each recreation of the activity records the event again.
        AccountBindHelper.recordAccountOpen(getApplicationContext(), "future_open");
    }


    @Override
    protected void onResume() {
        super.onResume();
        super.setStatusBarColor(Color.parseColor(""));
    }

}
