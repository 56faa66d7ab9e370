/*
 * A bar that shows one selected day with previous-day and next-day buttons and opens the date
 * popup when the day text is tapped. setShowTime stores the date, writes it and refreshes both
 * buttons: previous is disabled on the earliest allowed day, twelve months back, and next is
 * disabled on today. The day buttons only move selectedDate and report it through onDateChanged.
 * The popup reports its choice through onPickComplete, or closes itself when no listener is set.
 * When the bar is detached it resets the shared DateRangeSelector.
 */
package org.veltarel.finance.widget.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolin.middleware.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.utils.DateUtils2;
import org.veltarel.finance.util.RequestSigner;

/**
 * 单个日期选择控件
 */
public class SingleDatePickerLayout extends FrameLayout implements View.OnClickListener {

    private TextView prevDayView;
    private TextView nextDayView;
    private LinearLayout timeSelectLayout;
    private TextView timeView;

    /**
     * Set once at construction to now minus twelve months, with the time of day kept; only its day
     * is compared.
     */
    private Date minDate;
    private Date selectedDate;

    /**
     * The two flags remember whether a button was greyed out, so it is re-enabled and recoloured
     * only on the change back.
     */
    private boolean prevDayDisabled;
    private boolean nextDayDisabled;

    private OnCompletePickListener listener;

    public SingleDatePickerLayout(Context context) {
        this(context, null);
    }

    public SingleDatePickerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleDatePickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_single_date_picker, this);
        initViews();

        Calendar c = Calendar.getInstance();
        Date today = new Date();
        c.setTime(today);
        c.add(Calendar.MONTH, -12); // 年月比较范围是一年
        minDate = c.getTime();
    }

    /**
     * 设置显示时间
     */
    public void setShowTime(Date date) {

        // The buttons' states are refreshed only here, not in shiftDay.
        selectedDate = date;
        timeView.setText(RequestSigner.formatDate(selectedDate, "yyyy/MM/dd"));

        updatePrevDayState();
        updateNextDayState();
    }

    private void updateNextDayState() {
        try {
            // Next is disabled when the selected day is today. The date is formatted as text and
            // checked by DateUtils2.isToday, and a parse failure leaves the button unchanged.
            boolean isEnable = DateUtils2.isToday(DateUtils2.formatDate(selectedDate, "yyyy-MM-dd"));
            if (isEnable) {
                nextDayDisabled = true;
                setButtonEnabled(nextDayView, false);
            } else {
                if (nextDayDisabled) {
                    setButtonEnabled(nextDayView, true);
                }
                nextDayDisabled = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void updatePrevDayState() {
        boolean minDateEqSelDate = DateRangeSelector.isSameDay(minDate, selectedDate);
        if (minDateEqSelDate) {
            prevDayDisabled = true;
            setButtonEnabled(prevDayView, false);
        } else {
            if (prevDayDisabled) {
                setButtonEnabled(prevDayView, true);
            }
            prevDayDisabled = false;
        }
    }

    /**
     * Disabled buttons also get the faded 30% text colour from the current skin; enabled ones get
     * the 90% colour.
     */
    private void setButtonEnabled(TextView view, boolean isEnabled) {
        if (isEnabled) {
            view.setEnabled(true);
            view.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text_90alph));
        } else {
            view.setEnabled(false);
            view.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text_30alph));
        }
    }

    private void initViews() {
        prevDayView = (TextView) findViewById(R.id.tv_pre_day);
        nextDayView = (TextView) findViewById(R.id.tv_next_day);
        timeSelectLayout = (LinearLayout) findViewById(R.id.ll_time_select);
        timeView = (TextView) findViewById(R.id.tv_time);

        prevDayView.setOnClickListener(this);
        nextDayView.setOnClickListener(this);
        timeSelectLayout.setOnClickListener(this);

        // The arrow glyphs in the button labels come from this asset font.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "welnolin_deal.ttf");
        prevDayView.setTypeface(tf);
        nextDayView.setTypeface(tf);
        prevDayView.getPaint().setFakeBoldText(true);
        nextDayView.getPaint().setFakeBoldText(true);
        prevDayView.setText(getResources().getString(R.string.ic_rjd_choice_left) + "  上一日");
        nextDayView.setText("下一日  " + getResources().getString(R.string.ic_rjd_choice_right));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_pre_day) {
            shiftDay(-1);
        } else if (id == R.id.tv_next_day) {
            shiftDay(1);
        } else if (id == R.id.ll_time_select) {
            openDatePicker();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the shared selection so a later popup starts with no earlier dates.
        DateRangeSelector.reset();
    }

    /**
     * A null selection starts from now. The new date is only passed to the listener; the text and
     * buttons change only if the listener calls setShowTime.
     */
    private void shiftDay(int offset) {
        if (selectedDate == null) {
            selectedDate = new Date();
        }

        Calendar c = Calendar.getInstance();
        c.setTime(selectedDate);
        int day = c.get(Calendar.DATE);
        // Calendar rolls past month ends here, so going back one day from the 1st gives the last
        // day of the previous month.
        c.set(Calendar.DATE, day + offset);
        selectedDate = c.getTime();

        // 刷新
        notifyDateChanged(selectedDate);
    }

    private void openDatePicker() {
        if (selectedDate == null) {
            selectedDate = new Date();
        }
        // The popup needs an Activity context, and no popup is opened while the activity is
        // finishing.
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Single-date mode seeded with the current selection; the popup's end date is ignored.
        new DatePickerPopup(activity, selectedDate, new DatePickerPopup.OnRangeConfirmListener() {
            @Override
            public void onConfirm(DatePickerPopup popup, Date singleDate, Date endDate) {
                notifyPickComplete(popup, singleDate);
            }
        }).show();
    }

    /**
     * A listener that is set takes over dismissing the popup.
     */
    private void notifyPickComplete(DatePickerPopup popup, Date singleDate) {
        if (listener != null) {
            listener.onPickComplete(popup, singleDate);
        } else {
            popup.dismiss();
        }
    }

    private void notifyDateChanged(Date date) {
        if (listener != null) {
            listener.onDateChanged(date);
        }
    }

    /**
     * Unwraps nested ContextWrapper base contexts until an Activity is found, returning null if
     * the chain ends without one.
     */
    private Activity findActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return ((Activity) context);
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public void setOnCompletePickListener(OnCompletePickListener listener) {
        this.listener = listener;
    }

    public interface OnCompletePickListener {
        void onPickComplete(DatePickerPopup popup, Date singleDate);

        void onDateChanged(Date date);
    }
}
