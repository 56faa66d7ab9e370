/*
 * Edits an hourly time range and whether it is enabled, persisting through SettingData. startHour
 * and endHour are indexes into hourOptions and are written to SettingData only while the toggle is
 * on; switching the toggle on writes both at once. The picker dialog updates one end of the range
 * and rejects choosing the same hour as the other end.
 */
package org.veltarel.finance.active.explore.known;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.util.RequestSigner;
import org.ellalix.widget.DialogHelper;

/**
 * 时间段设置页面
 */
public class KnownSettingActivity extends AbstractActivity {

    TextView startTimeView;

    TextView endTimeView;

    ToggleButton enabledToggle;

    /**
     * Index 0–23 into hourOptions; stored values outside that range other than -1 would make the
     * lookups in initViews throw.
     */
    private int startHour;

    private int endHour;

    private SettingData settingData;

    /**
     * Index equals the hour, so picker positions map straight to hours.
     */
    String[] hourOptions = {"00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00",
            "07:00", "08:00", "09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00",
            "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"};

    // 开关状态
    private boolean toggleChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ap);

        settingData = SettingData.getInstance(this);

        toggleChecked = settingData.isTimeRangeEnabled();

        initViews();
    }

    private void initViews() {

        enabledToggle = (ToggleButton) findViewById(R.id.arx);
        View startLayout = findViewById(R.id.ap0);
        startTimeView = (TextView) startLayout.findViewById(R.id.anz);
        View endLayout = findViewById(R.id.ap1);
        endTimeView = (TextView) endLayout.findViewById(R.id.anz);

        findViewById(R.id.ao0).setOnClickListener(this);

        enabledToggle.setOnClickListener(this);

        // -1 in either stored hour means no range was saved; the screen then proposes 22:00 to
        // 08:00 without storing it until the toggle is switched on.
        if (settingData.getStartHour() == -1 || settingData.getEndHour() == -1) {
            startHour = 22;
            endHour = 8;
            startTimeView.setText(hourOptions[startHour]);
            endTimeView.setText(hourOptions[endHour]);
        } else {
            startHour = settingData.getStartHour();
            endHour = settingData.getEndHour();
            startTimeView.setText(hourOptions[startHour]);
            endTimeView.setText(hourOptions[endHour]);
        }

        // Setting the state before attaching the listener keeps the initial value from triggering
        // a write.
        enabledToggle.setChecked(toggleChecked);
        enabledToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingData.setTimeRangeEnabled(isChecked);
                toggleChecked = isChecked;
                // Turning on stores the current hours; turning off leaves the last stored hours in
                // place.
                if (toggleChecked) {
                    settingData.setStartHour(startHour);
                    settingData.setEndHour(endHour);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ao0:
                finish();
                break;
            case R.id.ap0:
                showTimePicker(true);
                break;
            case R.id.ap1:
                showTimePicker(false);
                break;
            default:
                break;
        }
    }

    /**
     * isStart chooses which end the picked hour updates; the dialog is dismissed after every pick,
     * accepted or not.
     */
    private void showTimePicker(final boolean isStart) {
        DialogHelper.getInstance(this)
                .showListDialog(-1, -1, -1, 8, false, isStart ? "开始时间" : "结束时间", hourOptions, new DialogHelper.PickerItemListener() {
            @Override
            public void onItemPicked(AdapterView<?> adapterView, View view, int position, long id, AlertDialog alertDialog) {
                if (isStart) {
                    // Only an equal start and end is rejected, so a range crossing midnight such
                    // as 22:00 to 08:00 is accepted; with the end at 8, picking 08:00 as start
                    // shows a toast and leaves the start unchanged.
                    if (position != endHour) {
                        startTimeView.setText(hourOptions[position]);
                        startHour = position;
                        if (toggleChecked) {
                            settingData.setStartHour(startHour);
                        }
                    } else {
                        RequestSigner.showToast(getApplicationContext(), "开始时间不能于结束时间相等");
                    }
                } else {
                    if (position != startHour) {
                        endTimeView.setText(hourOptions[position]);
                        endHour = position;
                        if (toggleChecked) {
                            settingData.setEndHour(endHour);
                        }
                    } else {
                        RequestSigner.showToast(getApplicationContext(), "结束时间不能于开始时间相等");
                    }
                }
                alertDialog.dismiss();
            }
        });
    }
}
