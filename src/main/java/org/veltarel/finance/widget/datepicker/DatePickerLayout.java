/*
 * Lets the user pick a query date range, either from four preset radio buttons (today, last 7, 14
 * or 30 days) or from a DatePickerPopup opened by tapping the select area. The week, two-week and
 * month presets enable that area, and today disables it. Every accepted change stores startDate
 * and endDate, redraws the range text, shows a loading dialog and calls
 * OnRangeChangedListener.onRangeChanged. The host then reads the range through getFormatStartDate
 * and getFormatEndDate and ends the wait with dismissLoading. The radio buttons are kept mutually
 * exclusive by hand in onCheckedChanged, and popup ranges can be limited by two flags.
 */
package org.veltarel.finance.widget.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnolin.middleware.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.widget.calendar.DatePickerPopup;

/**
 * 查询时间选择 - 周、近两周、近一个月等等
 */
public class DatePickerLayout extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Context context;

    TextView dateText;
    LinearLayout selectLayout;

    RadioButton currentRadio;
    RadioButton recentWeekRadio;
    RadioButton recentTwoWeekRadio;
    RadioButton recentMonthRadio;

    /**
     * Set together by initDefaultRange, the preset methods and onRangeSelected; both start as the
     * current moment, time of day included.
     */
    private Date startDate;

    private Date endDate;

    /**
     * Built at the end of init, after the first updateDateText, which formats through
     * RequestSigner instead.
     */
    private SimpleDateFormat formatter;

    /**
     * Created on the first showLoading and reused afterwards.
     */
    private AlertDialog loadingDialog;

    ImageView arrowImage;

    private OnRangeChangedListener listener;

    public void setListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public DatePickerLayout(Context context) {
        super(context);
        init(context);
    }

    public DatePickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DatePickerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Views are found before initDefaultRange and setCanChoose run, because those write to
     * dateText, arrowImage and selectLayout.
     */
    private void init(Context context) {
        this.context = context;

        View view = LayoutInflater.from(this.context).inflate(R.layout.public_layout_date_picker, this);
        dateText = (TextView) view.findViewById(R.id.tv_querytime);
        selectLayout = (LinearLayout) view.findViewById(R.id.ll_select);
        arrowImage = (ImageView) view.findViewById(R.id.iv_arrow);
        selectLayout.setOnClickListener(this);

        currentRadio = (RadioButton) view.findViewById(R.id.rb_current);
        currentRadio.setOnCheckedChangeListener(this);
        recentWeekRadio = (RadioButton) view.findViewById(R.id.rb_recent_week);
        recentWeekRadio.setOnCheckedChangeListener(this);
        recentTwoWeekRadio = (RadioButton) view.findViewById(R.id.rb_recent_two_week);
        recentTwoWeekRadio.setOnCheckedChangeListener(this);
        recentMonthRadio = (RadioButton) view.findViewById(R.id.rb_recent_month);
        recentMonthRadio.setOnCheckedChangeListener(this);

        ButterKnife.bind(this);
        initDefaultRange();
        // The select area starts with the arrow hidden and clicks off, matching the today range
        // set just above.
        setCanChoose(false);
        formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    }

    /**
     * 初始范围
     */
    private void initDefaultRange() {
        // Same range as selectToday, so the first text reads today to today, but unlike
        // selectToday it shows no loading and calls no listener.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 0);
        endDate = calendar.getTime();

        calendar.add(Calendar.DAY_OF_MONTH, 0);
        startDate = calendar.getTime();

        updateDateText();
    }

    /**
     * True shows the arrow and makes the select area clickable; onClick opens the popup only
     * through that area.
     */
    public void setCanChoose(boolean canChoose) {
        if (canChoose) {
            arrowImage.setVisibility(VISIBLE);
            selectLayout.setClickable(true);
        } else {
            arrowImage.setVisibility(GONE);
            selectLayout.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_select) {
            // The popup is seeded with the current range; its confirm goes through
            // onRangeSelected, which decides whether the popup closes.
            final DatePickerPopup popup = new DatePickerPopup(context, startDate, endDate, new DatePickerPopup.OnRangeConfirmListener() {
                @Override
                public void onConfirm(DatePickerPopup popup, Date start, Date end) {
                    onRangeSelected(popup, start, end);
                }
            });
            popup.show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the branch whose button became checked acts. Unchecking the other three calls back
        // here with isChecked false, which falls through, so the handler does not recurse.
        int id = buttonView.getId();
        if (id == R.id.rb_current) {
            if (isChecked) {
                recentWeekRadio.setChecked(false);
                recentTwoWeekRadio.setChecked(false);
                recentMonthRadio.setChecked(false);
                selectToday();
            }
        } else if (id == R.id.rb_recent_week) {
            if (isChecked) {
                currentRadio.setChecked(false);
                recentTwoWeekRadio.setChecked(false);
                recentMonthRadio.setChecked(false);
                selectRecentWeek();
            }
        } else if (id == R.id.rb_recent_two_week) {
            if (isChecked) {
                currentRadio.setChecked(false);
                recentWeekRadio.setChecked(false);
                recentMonthRadio.setChecked(false);
                selectRecentTwoWeeks();
            }
        } else if (id == R.id.rb_recent_month) {
            if (isChecked) {
                currentRadio.setChecked(false);
                recentWeekRadio.setChecked(false);
                recentTwoWeekRadio.setChecked(false);
                selectRecentMonth();
            }
        }
    }

    /**
     * Today preset: disables custom choice and reports fromChip false, the only path that passes
     * false.
     */
    private void selectToday() {
        setCanChoose(false);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 0);
        endDate = calendar.getTime();

        calendar.add(Calendar.DAY_OF_MONTH, 0);
        startDate = calendar.getTime();
        updateDateText();
        showLoading();
        if (null != listener) {
            listener.onRangeChanged(false);
        }
    }

    /**
     * End is now and start seven days earlier at the same time of day, e.g. end on day 15 gives
     * start on day 8; custom choice is enabled.
     */
    private void selectRecentWeek() {
        setCanChoose(true);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 0);
        endDate = calendar.getTime();

        calendar.add(Calendar.DAY_OF_MONTH, -7);
        startDate = calendar.getTime();
        updateDateText();
        showLoading();
        if (null != listener) {
            listener.onRangeChanged(true);
        }
    }

    /**
     * Same as selectRecentWeek with a 14-day span, e.g. end on day 15 gives start on day 1.
     */
    private void selectRecentTwoWeeks() {
        setCanChoose(true);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 0);
        endDate = calendar.getTime();

        calendar.add(Calendar.DAY_OF_MONTH, -14);
        startDate = calendar.getTime();
        updateDateText();
        showLoading();
        if (null != listener) {
            listener.onRangeChanged(true);
        }
    }

    /**
     * 30-day span counted in calendar days, so the start falls in the previous month across month
     * ends.
     */
    private void selectRecentMonth() {
        setCanChoose(true);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 0);
        endDate = calendar.getTime();

        calendar.add(Calendar.DAY_OF_MONTH, -30);
        startDate = calendar.getTime();
        updateDateText();
        showLoading();
        if (null != listener) {
            listener.onRangeChanged(true);
        }
    }

    /**
     * Validates a popup range against limits measured back from end: date30 and date180 are end
     * minus 30 and 180 days, at end's time of day.
     */
    private void onRangeSelected(DatePickerPopup popup, Date start, Date end) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(end);
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        Date date30 = calendar.getTime();

        calendar.setTime(end);
        calendar.add(Calendar.DAY_OF_MONTH, -180);
        Date date180 = calendar.getTime();

        // Checked in order, so with both flags on the 30-day message wins. A start exactly at
        // date30 passes; a start exactly at date180 is rejected by the equals test. before and
        // equals compare milliseconds, so time of day counts.
        if (needCheckOneMonth && start.before(date30)) {
            AppUtils.showShortToast(context.getApplicationContext(), "查询时间不得超过30天");
        } else if (needCheckSixMonth && (start.before(date180) || start.equals(date180))) {
            AppUtils.showShortToast(context.getApplicationContext(), "查询日期必须小于180天");
        } else {
            // Only success dismisses the popup; on a failed check it stays open so the range can
            // be corrected.
            popup.dismiss();
            this.startDate = start;
            this.endDate = end;
            updateDateText();
            showLoading();
            if (null != listener) {
                listener.onRangeChanged(true);
            }
            // Clears every preset since the range is now custom; the unchecks call
            // onCheckedChanged with false, which does nothing, and the select area stays enabled.
            uncheckAll();
        }
    }

    private void uncheckAll() {
        recentWeekRadio.setChecked(false);
        recentTwoWeekRadio.setChecked(false);
        recentMonthRadio.setChecked(false);
        currentRadio.setChecked(false);
    }

    /**
     * Shows start — end, each as yyyy/MM/dd through RequestSigner.formatDate.
     */
    private void updateDateText() {
        String startText = RequestSigner.formatDate(startDate, "yyyy/MM/dd");
        String endText = RequestSigner.formatDate(endDate, "yyyy/MM/dd");
        dateText.setText(startText + " — " + endText);
    }

    /**
     * The first call creates the dialog through DialogHelper; later calls re-show that same dialog
     * only if it is hidden, so repeated range changes reuse one dialog.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(context).showLoadingDialogWithTips("数据查询中...");
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Ends the wait started by showLoading; the host calls it after handling onRangeChanged. Does
     * nothing if no dialog exists or it is already hidden.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Both bounds come out as eight digits, year then month then day, in the default locale.
     */
    public String getFormatStartDate() {
        return formatter.format(startDate);
    }

    public String getFormatEndDate() {
        return formatter.format(endDate);
    }

    /**
     * fromChip is false only for the today preset; the other presets and an accepted popup range
     * pass true.
     */
    public interface OnRangeChangedListener {

        void onRangeChanged(boolean fromChip);
    }

    /**
     * Turns on the 30-day limit in onRangeSelected; preset ranges are never checked against it.
     */
    public void setNeedCheckOneMonth(boolean needCheckOneMonth) {
        this.needCheckOneMonth = needCheckOneMonth;
    }

    public void setNeedCheckSixMonth(boolean needCheckSixMonth) {
        this.needCheckSixMonth = needCheckSixMonth;
    }

    /**
     * Both limits start off, so popup ranges go unchecked until a setter turns them on.
     */
    private boolean needCheckOneMonth = false;
    private boolean needCheckSixMonth = false;
}
