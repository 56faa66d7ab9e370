/*
 * Renders a remaining time as zero-padded day, hour, minute and second fields inside a horizontal
 * layout. When less than one day is left, it hides the day fields and switches to a different
 * background.
 */
package com.veltarel.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarel.calendar.R;

public class CustomCountDownView extends LinearLayout {

    private TextView dayUnitText;
    private TextView dayText;
    /**
     * The hour, minute and second views are public, so callers can reach them directly.
     */
    public TextView hourText;
    public TextView minuteText;
    public TextView secondText;

    private void initView(Context context) {
        View root = View.inflate(context, R.layout.view_custom_countdown, this);
        dayText = (TextView) root.findViewById(R.id.tv_day);
        dayUnitText = (TextView) root.findViewById(R.id.tv_tian);
        hourText = (TextView) root.findViewById(R.id.tv_hour);
        minuteText = (TextView) root.findViewById(R.id.tv_minute);
        secondText = (TextView) root.findViewById(R.id.tv_second);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public CustomCountDownView(Context context) {
        super(context);
        initView(context);
    }

    public CustomCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Amounts of 0 or less return at once and leave the previous text in place, so the last shown
     * value stays. An int holds at most about 24.8 days of milliseconds.
     */
    public void setRemainTimeInMillis(int remainTimeInMillis) {
        if (remainTimeInMillis <= 0) {
            return;
        }
        // Each unit is the total in that unit minus the larger units. For example, 90061000 ms
        // gives 1 day, 25 - 24 = 1 hour, 1501 - 1440 - 60 = 1 minute and 90061 - 86400 - 3600 - 60
        // = 1 second.
        int dayInt = remainTimeInMillis / (24 * 60 * 60 * 1000);
        int hourInt = (remainTimeInMillis / (60 * 60 * 1000) - dayInt * 24);
        int minuteInt = (remainTimeInMillis / (60 * 1000) - dayInt * 24 * 60 - hourInt * 60);
        int secondInt = (remainTimeInMillis / 1000 - dayInt * 24 * 60 * 60 - hourInt * 60 * 60 - minuteInt * 60);

        String day = String.valueOf(dayInt);
        String hour = String.valueOf(hourInt);
        String minute = String.valueOf(minuteInt);
        String second = String.valueOf(secondInt);

        // One to nine days are padded to two digits, so 3 shows as "03"; ten or more are shown as
        // they are.
        if (dayInt > 0) {
            if (dayInt < 10) {
                setBackgroundResource(R.drawable.calendar_card_count_down_day_bg);
                day = "0" + day;
                dayUnitText.setVisibility(View.VISIBLE);
                dayText.setVisibility(View.VISIBLE);
            } else {
                setBackgroundResource(R.drawable.calendar_card_count_down_day_bg);
                dayUnitText.setVisibility(View.VISIBLE);
                dayText.setVisibility(View.VISIBLE);
            }
        } else {
            setBackgroundResource(R.drawable.calendar_card_count_down_bg);
            dayUnitText.setVisibility(View.GONE);
            dayText.setVisibility(View.GONE);
        }

        // Hours, minutes and seconds are padded to two digits, so 5 minutes shows as "05".
        if (hourInt < 10) {
            hour = "0" + hour;
        }
        if (minuteInt < 10) {
            minute = "0" + minute;
        }
        if (secondInt < 10) {
            second = "0" + second;
        }
        dayText.setText(day);
        hourText.setText(hour);
        minuteText.setText(minute);
        secondText.setText(second);
    }


}
