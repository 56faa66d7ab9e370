/*
 * Shows a modal dialog for picking the lowest star level of calendar events to display, using a
 * slider whose 0-based progress maps to level progress+1. Dragging the slider only rewrites the
 * range label. A slider click also records the choice in selectedLevel. The OK button saves that
 * level to CalendarPreference; when it differs from CalendarView.sharedLevel, it also updates that
 * shared value and posts a CalendarOptions event on the default EventBus.
 */
package com.veltarel.calendar.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltarel.calendar.CalendarPreference;
import com.veltarel.calendar.R;
import com.veltarel.calendar.event.CalendarOptions;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;

/**
 * Description：日历筛选dialog
 **/
public class CalendarFilterDialog implements View.OnClickListener, SettingProgressView.OnProgressChangeListener {

    private Context context;

    private Dialog dialog;

    //筛选 TextView
    private TextView levelRangeText;

    private SettingProgressView levelSlider;

    //确定 Button
    private Button okButton;

    private Button cancelButton;

    private int selectedLevel;

    public CalendarFilterDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.public_dialog_style);
        // Touching outside does not close the dialog, so a choice ends through the OK or cancel
        // button.
        dialog.setCanceledOnTouchOutside(false);
        initViews(context);
    }

    private void initViews(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_calendar_filter, null);
        dialog.setContentView(dialogView);
        // 筛选 TextView
        levelRangeText = (TextView) dialogView.findViewById(R.id.tv_cur_level_range);
        levelSlider = (SettingProgressView) dialogView.findViewById(R.id.spv_changelevel);
        // 确定 Button
        okButton = (Button) dialogView.findViewById(R.id.dl_btn_bottom_ok);
        cancelButton = (Button) dialogView.findViewById(R.id.dl_btn_bottom_cancel);
        int level = CalendarPreference.getInstance().getCalendarLevel();
        // The preference holds a 1-based level while the slider uses 0-based progress, so a saved
        // level of 3 puts the slider at 2.
        selectedLevel = level - 1;
        levelSlider.setProgress(selectedLevel);
        levelSlider.setOnProgressChangeListener(this);
        // Level 5 has no range, so the label names only 5-star events; a lower level such as 3 is
        // prefixed as "3～" to show the range up to 5.
        String prefix = level == 5 ? "" : level + "～";
        levelRangeText.setText("显示" + prefix + "5星事件");
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dl_btn_bottom_ok) {
            applyLevel(selectedLevel);
        } else if (id == R.id.dl_btn_bottom_cancel) {
            dismiss();
        }
    }

    @Override
    public void onProgressChange(int progress) {
        Logger.logVerbose("testuser--onProgressChange:" + progress);
        updateLevelText(progress);
    }

    @Override
    public void onClick(int progress) {
        Logger.logVerbose("testuser--onClick:" + progress);
        // Only a click commits the progress; onProgressChange leaves selectedLevel alone, so a
        // drag without a click changes the label but not what OK saves.
        selectedLevel = progress;
        updateLevelText(progress);
    }

    private void updateLevelText(int progress) {
        int level = progress + 1;
        String prefix = level == 5 ? "" : level + "～";
        levelRangeText.setText("显示" + prefix + "5星事件");
    }

    private void applyLevel(int progress) {
        int level = progress + 1;
        CalendarPreference.getInstance().setCalendarLevel(level);
        // 通知刷新数据
        if (CalendarView.sharedLevel != level) {
            CalendarView.sharedLevel = level;
            dismiss();
            EventBus.getDefault().post(new CalendarOptions());
        } else {
            dismiss();
        }
    }

    //显示dialog
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            // Re-reading the preference on every show drops any unconfirmed progress left from an
            // earlier opening.
            int level = CalendarPreference.getInstance().getCalendarLevel();
            selectedLevel = level - 1;
            levelSlider.setProgress(selectedLevel);
            updateLevelText(selectedLevel);
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    //关闭dialog
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
