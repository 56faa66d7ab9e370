/*
 * Shows a pushed title and content on a full page, both taken from the launching intent along with
 * a back_open_app flag. When that flag is set, swipe-back is turned off, and leaving through the
 * back key or the left title icon first starts SplashActivity, so a page opened while the app was
 * in the background leads back into the app; the close button only finishes.
 */
package org.veltarel.finance.active.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltarel.device.util.DeviceInfo2;
import com.umeng.analytics.MobclickAgent;

import org.veltarel.finance.R;
import org.veltarel.finance.SplashActivity;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.LaunchTracker;

public class ShowNotifyMsgActivity extends AbstractActivity {

    TextView titleView;
    TextView contentView;
    Button closeButton;
    String title = "标题";
    String content = "";
    private boolean backOpenApp = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_notify_msg);
        LaunchTracker.trackLaunch(this);
        MobclickAgent.onEvent(getApplicationContext(), "push_show");
        DeviceInfo2.updateScreenSize(this);
        titleView = (TextView) findViewById(R.id.public_tb_tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        closeButton = (Button) findViewById(R.id.btn_close);
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        closeButton.setOnClickListener(this);
        Intent i = getIntent();
        // getStringExtra returns null for a missing key, so the default title is replaced, and a
        // TextView shows null as empty text.
        title = i.getStringExtra("title");
        content = i.getStringExtra("content");
        backOpenApp = i.getBooleanExtra("back_open_app", false);
        titleView.setText(title);
        contentView.setText(content);
        // Turning swipe-back off leaves the back key and the left icon as the ways out, and both
        // start SplashActivity first.
        if (backOpenApp) {
            setSwipeBackEnable(false);
        } else {
            setSwipeBackEnable(true);
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (backOpenApp) {
            Intent i = new Intent(ShowNotifyMsgActivity.this, SplashActivity.class);
            startActivity(i);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Close finishes without starting SplashActivity, even when backOpenApp is true.
            case R.id.btn_close:
                finish();
                break;
            case R.id.public_tb_tv_icon1_left:
                // Same relaunch rule as onBackPressed: SplashActivity starts only when the page
                // was opened from the background.
                if (backOpenApp) {
                    Intent i = new Intent(ShowNotifyMsgActivity.this, SplashActivity.class);
                    startActivity(i);
                }
                finish();
                break;

        }
    }
}
