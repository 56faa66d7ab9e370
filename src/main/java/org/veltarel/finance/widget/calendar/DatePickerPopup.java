/*
 * Shows a full-screen calendar popup for picking either one date or a start/end range, and reports
 * the confirmed choice to an OnRangeConfirmListener. The chosen dates live in the shared
 * DateRangeSelector singleton: the constructors seed it, the calendar callbacks refresh the
 * summary text, and confirm() reads it back and checks it. Set-up must run in a fixed order: the
 * mode flag is set first, then the layout is inflated, views are found and bound and the
 * CalendarView is configured, and only then is the PopupWindow built. show() prepares the calendar
 * before the window appears, and dismiss() unbinds listeners and releases the calendar.
 */
package org.veltarel.finance.widget.calendar;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnolin.middleware.R;

import java.util.Date;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.DateUtils2;
import org.veltarel.finance.widget.calendar.widget.CalendarConfig;
import org.veltarel.finance.widget.calendar.widget.CalendarListener;
import org.veltarel.finance.widget.calendar.widget.CalendarView;

/**
 * 单个或日期范围弹出框
 */
public class DatePickerPopup implements View.OnClickListener {

    private CalendarView calendarView;
    private TextView confirmButton;
    private ImageView closeButton;
    private View contentView;
    private PopupWindow popupWindow;
    private View outsideTouchView;
    private LinearLayout popLayout;
    /**
     * Stops the back key and the outside-touch area from dismissing the popup twice; the close
     * button and dismiss() itself never set it.
     */
    private boolean dismissed = false;
    /**
     * Reused for every summary line; showRangeText empties it before appending.
     */
    private StringBuilder dateTextBuilder = new StringBuilder();

    private Context context;

    private OnRangeConfirmListener cmListener; // 确认单个或范围选择
    private TextView dataText;
    /**
     * True for a start/end range and false for one date; findViews, bindCalendarConfig, the
     * calendar callbacks and confirm() all branch on it.
     */
    private boolean rangeMode;

    /**
     * Range mode: both dates are written to the shared selector before the views are built, so the
     * calendar's starting month comes from startDate.
     */
    public DatePickerPopup(Context context, Date startDate, Date endDate, OnRangeConfirmListener listener) {
        this.context = context;

        DateRangeSelector.getInstance().setStartDate(startDate);
        DateRangeSelector.getInstance().setEndDate(endDate);

        this.cmListener = listener;
        // Must be set before initPopup, because findViews and bindCalendarConfig read it.
        this.rangeMode = true;

        initPopup();
        // Runs after initPopup because dataText only exists once findViews has run; nothing is
        // shown when startDate is null.
        showRangeText(startDate, endDate);
    }

    /**
     * Single mode: only the selector's single date is seeded, and no summary text is written
     * because findViews hides that text view.
     */
    public DatePickerPopup(Context context, Date singleDate, OnRangeConfirmListener listener) {
        this.context = context;

        DateRangeSelector.getInstance().setSingleDate(singleDate);

        this.cmListener = listener;
        this.rangeMode = false;

        initPopup();
    }

    private void initPopup() {
        contentView = LayoutInflater.from(context).inflate(R.layout.calendar_popup_window, null);
        // Focus on the content view lets the key listener below receive the back key.
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        findViews();
        bindListeners();
        bindCalendarConfig();

        // The window fills the screen, so the dimmed outside area is part of contentView and is
        // handled by the touch_outside click.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * The calendar opens on the month of the start date in range mode or of the single date
     * otherwise, and on the current month if that date is null.
     */
    private void bindCalendarConfig() {
        Date date = null;
        if (rangeMode) {
            date = DateRangeSelector.getInstance().getStartDate();
        } else {
            date = DateRangeSelector.getInstance().getSingleDate();
        }
        if (date == null) {
            date = today();
        }

        // The month key uses the same "yyyy/MM" pattern as the month keys built by
        // DateRangeSelector.buildCalendarCells; select mode 1 is range and 0 is single, and night
        // mode follows whether an external skin is loaded.
        CalendarConfig config = CalendarConfig.create().setSelectable(true).setMonthKey(DateUtils2.formatDate(date, "yyyy/MM"))
                .setSelectMode(rangeMode ? 1 : 0)
                .setNightMode(SkinManager.getInstance().isExternalSkin());

        calendarView.setCalendarConfig(config);
    }

    private void bindListeners() {

        calendarView.setOnCalendarListener(new CalendarListener() {
            @Override
            public void onDateSelected(Date date) {
                // In range mode a first tap only shows the start date; in single mode a tap
                // confirms at once, so no confirm button is needed.
                if (rangeMode) {
                    showRangeText(date, null);
                } else {
                    confirm();
                }
            }

            @Override
            public boolean isRangeValid(int offsetIndex, int dayOfMonth) {
                return false;
            }

            @Override
            public void onRangeSelected(Date startDate, Date endDate) {
                if (rangeMode) {
                    showRangeText(startDate, endDate);
                }
            }
        });

        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes the back key once; after dismissed is set, later key
                // events fall through with false.
                if (!dismissed) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // 弹窗显示时,点击返回键,要做另外处理
                        dismissed = true;

                        if (popupWindow != null) {
                            dismiss();
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        outsideTouchView.setOnClickListener(this);
        popLayout.setOnClickListener(this); // pop的父布局设置空的点击事件, 供其覆盖
    }

    private void showRangeText(Date start, Date end) {

        if (start == null) {
            return;
        }

        // Clears the previous summary so each call shows only the latest dates.
        clearText();

        dateTextBuilder.append("开始:").append(DateUtils2.formatDate(start, "yyyy/MM/dd"));
        // With no end date only the start part is shown; with one, the end date and a day count
        // from DateUtils2.daysBetween are appended.
        if (end != null) {
            dateTextBuilder.append(" ~ ").append("结束:").append(DateUtils2.formatDate(end, "yyyy/MM/dd")).append(" (共").append(DateUtils2.daysBetween(start, end)).append("天)");
        }

        dataText.setText(dateTextBuilder.toString());
    }

    private void clearText() {
        if (dateTextBuilder.length() > 0) {
            dateTextBuilder.delete(0, dateTextBuilder.length());
        }
    }

    /**
     * Checks the shared selector rather than any local copy, warns with a toast and returns when a
     * needed date is missing, and does not dismiss the popup itself; that is left to the listener.
     */
    private void confirm() {
        if (rangeMode) {
            if (DateRangeSelector.getInstance().getStartDate() == null) {
                AppUtils.showShortToast(context, "请选择开始日期");
                return;
            }

            if (DateRangeSelector.getInstance().getEndDate() == null) {
                AppUtils.showShortToast(context, "请选择结束日期");
                return;
            }

            if (cmListener != null) {
                cmListener.onConfirm(this, DateRangeSelector.getInstance().getStartDate(), DateRangeSelector.getInstance().getEndDate());
            }
        } else {
            if (DateRangeSelector.getInstance().getSingleDate() == null) {
                AppUtils.showShortToast(context, "请选择日期");
                return;
            }
            if (cmListener != null) {
                // Single mode passes null as the end time.
                cmListener.onConfirm(this, DateRangeSelector.getInstance().getSingleDate(), null);
            }
        }
    }

    private void findViews() {
        calendarView = (CalendarView) contentView.findViewById(R.id.calendarView);
        dataText = (TextView) contentView.findViewById(R.id.tv_data);
        confirmButton = (TextView) contentView.findViewById(R.id.tv_confirm);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        outsideTouchView = contentView.findViewById(R.id.touch_outside);
        popLayout = (LinearLayout) contentView.findViewById(R.id.ll_pop);
        View line = contentView.findViewById(R.id.view_line);

        // Single mode hides the summary, the confirm button and the divider, since a tap confirms
        // directly.
        if (!rangeMode) {
            dataText.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the confirm and close listeners and releases the calendar before closing the window.
     */
    public void dismiss() {
        if (popupWindow != null) {
            confirmButton.setOnClickListener(null);
            closeButton.setOnClickListener(null);
            calendarView.release();
            popupWindow.dismiss();
        }
    }

    public void show() {
        // The calendar is set up before the window is shown so it has content when it appears.
        calendarView.setupCalendar();
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    private Date today() {
        return new Date();
    }

    @Override
    public void onClick(View v) {
        // A tap on ll_pop matches none of these ids, so clicks inside the panel do nothing.
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            confirm();
        } else if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.touch_outside) {
            if (!dismissed) {
                dismissed = true;
                if (popupWindow != null) {
                    dismiss();
                }
            }
        }
    }

    /**
     * endTime is null when the popup is in single-date mode.
     */
    public interface OnRangeConfirmListener {
        void onConfirm(DatePickerPopup popup, Date startTime, Date endTime);
    }
}
