package org.veltarel.finance.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import org.veltarel.finance.active.tools.calendar.CalendarView;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.events.CalendarFilterEvent;

/**
 * The calendar's filter: which importance levels (1 to 5 stars) of events are shown. Confirming
 * stores the level, hands it to the calendar pages and has them filter again.
 */
public class CalendarPopupWindow {

    private static final int MAX_LEVEL = 5;

    private final Context context;
    private final PopupWindow popupWindow;
    private final TextView rangeText;
    private int selectedLevel;

    public CalendarPopupWindow(Context context) {
        this.context = context;
        selectedLevel = Math.max(1, Math.min(MAX_LEVEL,
                Preferences.getInstance(context.getApplicationContext()).getCalendarLevel()));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int padding = dp(16);
        content.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText("筛选");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.BLACK);
        content.addView(title);

        rangeText = new TextView(context);
        rangeText.setPadding(0, dp(8), 0, dp(8));
        content.addView(rangeText);

        RadioGroup levels = new RadioGroup(context);
        levels.setOrientation(RadioGroup.HORIZONTAL);
        for (int level = 1; level <= MAX_LEVEL; level++) {
            RadioButton button = new RadioButton(context);
            button.setId(level);
            button.setText(level + "星");
            levels.addView(button);
        }
        levels.check(selectedLevel);
        levels.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectedLevel = checkedId;
                showRange();
            }
        });
        content.addView(levels);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyLevel();
            }
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        content.addView(buttons);

        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        showRange();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private void showRange() {
        String prefix = selectedLevel == MAX_LEVEL ? "" : selectedLevel + "～";
        rangeText.setText("显示" + prefix + "5星事件");
    }

    /** Stores the level and, when it changed, has the calendar pages filter again. */
    private void applyLevel() {
        Preferences.getInstance(context.getApplicationContext()).setCalendarLevel(selectedLevel);
        dismiss();
        if (CalendarView.sharedLevel != selectedLevel) {
            CalendarView.sharedLevel = selectedLevel;
            CalendarFilterEvent event = new CalendarFilterEvent();
            event.showFilter = false;
            EventBus.getDefault().post(event);
        }
    }

    /** Shows the filter at the bottom of the screen. */
    public void show() {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            View root = ((Activity) context).getWindow().getDecorView();
            popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
