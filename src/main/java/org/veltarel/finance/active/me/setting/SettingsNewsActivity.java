package org.veltarel.finance.active.me.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.LaunchTracker;
import org.veltarel.finance.common.data.SettingData;

/**
 * 资讯设置: whether a new live item (快讯) rings. The live lists read it through
 * SettingData.isLiveSoundOpen (stored under "isLiveSoundOpen", on by default).
 */
public class SettingsNewsActivity extends AbstractActivity {

    private Switch liveSoundSwitch; // 快讯声音提醒switch
    private SettingData settingData;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_news);
        LaunchTracker.trackLaunch(this);
        settingData = SettingData.getInstance(getApplicationContext());
        initViews();
    }

    private void initViews() {
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });

        liveSoundSwitch = (Switch) findViewById(R.id.fm_live_sound).findViewById(R.id.fm_right_switch);
        // The stored value is loaded before the listener is attached, so it is not written back.
        liveSoundSwitch.setChecked(settingData.isLiveSoundOpen());
        liveSoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingData.getEditor().putBoolean("isLiveSoundOpen", isChecked);
                settingData.commitPreferences();
            }
        });
    }
}
