package org.veltarel.finance.active.me.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.service.QuoteFloatWindowService;
import org.veltarel.finance.service.QuoteNotificationService;
import org.veltarel.finance.util.AppUtils;

/**
 * 行情通知设置：桌面悬浮窗行情与通知栏行情的开关、品种与悬浮窗位置
 */
public class SettingQuoteNotifyActivity extends AbstractActivity {

    private static final int REQUEST_FLOAT_QUOTE = 1;
    private static final int REQUEST_NOTIFY_QUOTE = 2;
    /** FloatPositionActivity answers with the code it is handed under the "" extra. */
    private static final int REQUEST_FLOAT_POSITION = 101;

    private SettingData settingData;
    private Preferences preferences;
    private final Handler handler = new Handler();

    private Switch floatSwitch; // 悬浮窗行情
    private Switch floatForegroundSwitch; // 悬浮窗增强（前台通知）
    private Switch notifySwitch; // 通知栏行情
    private Switch notifyForegroundSwitch; // 通知栏增强（前台通知）
    private TextView floatQuoteText;
    private TextView floatPositionText;
    private TextView notifyQuoteText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_quote_notify);
        settingData = SettingData.getInstance(getApplicationContext());
        preferences = Preferences.getInstance(getApplicationContext());

        floatSwitch = (Switch) findViewById(R.id.fm_float_window).findViewById(R.id.fm_right_switch);
        floatForegroundSwitch = (Switch) findViewById(R.id.fm_float_notification).findViewById(R.id.fm_right_switch);
        notifySwitch = (Switch) findViewById(R.id.fm_quote_notify).findViewById(R.id.fm_right_switch);
        notifyForegroundSwitch = (Switch) findViewById(R.id.fm_notify_service).findViewById(R.id.fm_right_switch);
        floatQuoteText = (TextView) findViewById(R.id.fm_float_quote).findViewById(R.id.public_fm_tv_right);
        floatPositionText = (TextView) findViewById(R.id.fm_float_position).findViewById(R.id.public_fm_tv_right);
        notifyQuoteText = (TextView) findViewById(R.id.fm_notify_quote).findViewById(R.id.public_fm_tv_right);

        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        findViewById(R.id.fm_float_quote).setOnClickListener(this);
        findViewById(R.id.fm_float_position).setOnClickListener(this);
        findViewById(R.id.fm_notify_quote).setOnClickListener(this);

        floatSwitch.setChecked(settingData.isFloatWindowOpen());
        floatForegroundSwitch.setChecked(settingData.isFloatWindowShowNotification());
        notifySwitch.setChecked(settingData.isQuoteNotify());
        notifyForegroundSwitch.setChecked(settingData.isOpenNotificationService());
        showValues();

        floatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // From API 23 the window needs the overlay permission: without it the switch stays
                // off and the system page that grants it opens.
                if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getApplicationContext())) {
                    buttonView.setChecked(false);
                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName())));
                    return;
                }
                settingData.setFloatWindowOpen(isChecked);
                if (isChecked) {
                    AppUtils.startQuoteFloatWindow(SettingQuoteNotifyActivity.this);
                } else {
                    stopService(new Intent(SettingQuoteNotifyActivity.this, QuoteFloatWindowService.class));
                }
            }
        });
        floatForegroundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingData.setFloatWindowShowNotification(isChecked);
                restartFloatWindow();
            }
        });
        notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingData.setQuoteNotify(isChecked);
                if (isChecked) {
                    startService(new Intent(SettingQuoteNotifyActivity.this, QuoteNotificationService.class));
                } else {
                    stopService(new Intent(SettingQuoteNotifyActivity.this, QuoteNotificationService.class));
                }
            }
        });
        notifyForegroundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingData.setOpenNotificationService(isChecked);
                restartNotification();
            }
        });
    }

    private void showValues() {
        floatQuoteText.setText(settingData.getFloatWindowQuoteName());
        floatPositionText.setText(settingData.isBottom() ? "底部" : "居中");
        notifyQuoteText.setText(preferences.getNotigyName());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                finish();
                break;
            case R.id.fm_float_quote:
                startActivityForResult(new Intent(this, FloatQuoteTypeActivity.class), REQUEST_FLOAT_QUOTE);
                break;
            case R.id.fm_float_position:
                startActivityForResult(new Intent(this, FloatPositionActivity.class).putExtra("", REQUEST_FLOAT_POSITION),
                        REQUEST_FLOAT_POSITION);
                break;
            case R.id.fm_notify_quote:
                startActivityForResult(new Intent(this, NotifyTypeActivity.class), REQUEST_NOTIFY_QUOTE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FLOAT_QUOTE && resultCode == Activity.RESULT_OK && data != null) {
            settingData.setFloatWindowQuoteId(data.getStringExtra("qid"));
            settingData.setFloatWindowQuoteName(data.getStringExtra("qname"));
            restartFloatWindow();
        } else if (requestCode == REQUEST_NOTIFY_QUOTE && resultCode == Activity.RESULT_OK && data != null) {
            preferences.setNotificationRequest(data.getStringExtra("qid"));
            preferences.setNotigyName(data.getStringExtra("qname"));
            restartNotification();
        } else if (requestCode == REQUEST_FLOAT_POSITION && resultCode == REQUEST_FLOAT_POSITION) {
            restartFloatWindow();
        }
        showValues();
    }

    /** A running float window is stopped and started again 100 ms later, so it takes the new setting. */
    private void restartFloatWindow() {
        if (!settingData.isFloatWindowOpen()) {
            return;
        }
        stopService(new Intent(this, QuoteFloatWindowService.class));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.startQuoteFloatWindow(SettingQuoteNotifyActivity.this);
            }
        }, 100);
    }

    /** Same for the notification-bar quotes. */
    private void restartNotification() {
        if (!settingData.isQuoteNotify()) {
            return;
        }
        stopService(new Intent(this, QuoteNotificationService.class));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startService(new Intent(SettingQuoteNotifyActivity.this, QuoteNotificationService.class));
            }
        }, 100);
    }
}
