/*
 * Keeps a query date range, shows it as "yyyy/MM/dd - yyyy/MM/dd", and lets the user change it
 * through three preset radio buttons or a DatePickerPopup for a custom range. Each accepted change
 * runs in the same order: store startDate and endDate, refresh the text, show a loading dialog,
 * then call OnQueryChangeListener.onQueryChange. The owner reads the range through
 * getFormatStartDate and getFormatEndDate and closes the dialog with dismissLoading. Optional
 * 30-day and 180-day limits, switched on by the setters, apply only to custom ranges.
 */
package org.veltarel.finance.view.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.widget.calendar.DatePickerPopup;

public class DatePickerLayout extends LinearLayout {


    /**
     * 查询起始日期
     */
    private Date startDate;
    /**
     * 查询结束日期
     */
    private Date endDate;


    /**
     * Created on the first showLoading call and reused afterwards.
     */
    private AlertDialog loadingDialog;

    private Context context;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    @BindView(R.id.rb_recent_week)
    RadioButton rbRecentWeek;
    @BindView(R.id.rb_recent_two_week)
    RadioButton rbRecentTwoWeek;
    @BindView(R.id.rb_recent_month)
    RadioButton rbRecentMonth;
    @BindView(R.id.tv_querytime)
    TextView tvQuerytime;
    private OnQueryChangeListener listener;

    /**
     * When true, a custom range whose start is more than 30 days before its end is refused.
     */
    private boolean checkOneMonth = false;

    /**
     * When true, a custom range must start fewer than 180 days before its end.
     */
    private boolean checkSixMonth = false;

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

    public void setListener(OnQueryChangeListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.layout_date_picker, this, true);
        // Binding fills the view fields that updateDateText writes to, so it must come before
        // initDefaultRange.
        ButterKnife.bind(this);
        initDefaultRange();
        formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    }

    /**
     * Default range: the end is now and the start is the same time of day 30 days earlier; no
     * dialog is shown and no listener is notified.
     */
    private void initDefaultRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 0);
        endDate = calendar.getTime();
        calendar.add(Calendar.DATE, -30);
        startDate = calendar.getTime();
        updateDateText();
    }


    @OnClick(R.id.ll_select)
    public void click(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ll_select:

                // The popup opens on the current range; confirming it only calls
                // onDateRangeSelected, which decides whether the popup closes.
                final DatePickerPopup datePickerPopup = new DatePickerPopup(context, startDate, endDate, new DatePickerPopup.OnRangeConfirmListener() {
                    @Override
                    public void onConfirm(DatePickerPopup popup, Date start, Date end) {
                        onDateRangeSelected(popup, start, end);
                    }
                });
                datePickerPopup.show();
                break;
        }
    }


    /**
     * The buttons are kept mutually exclusive here: checking one unchecks the other two, which
     * re-enters this method with checked false and does nothing, and only the checked button is
     * drawn bold.
     */
    @OnCheckedChanged({R.id.rb_recent_week, R.id.rb_recent_two_week, R.id.rb_recent_month})
    public void onRadioCheck(CompoundButton button, boolean checked) {
        switch (button.getId()) {
            case R.id.rb_recent_week:
                if (checked) {
                    rbRecentTwoWeek.setChecked(false);
                    rbRecentMonth.setChecked(false);

                    rbRecentWeek.setTypeface(null, Typeface.BOLD);
                    rbRecentTwoWeek.setTypeface(null, Typeface.NORMAL);
                    rbRecentMonth.setTypeface(null, Typeface.NORMAL);
                    selectLastWeek();
                }
                break;
            case R.id.rb_recent_two_week:
                if (checked) {
                    rbRecentWeek.setChecked(false);
                    rbRecentMonth.setChecked(false);

                    rbRecentWeek.setTypeface(null, Typeface.NORMAL);
                    rbRecentTwoWeek.setTypeface(null, Typeface.BOLD);
                    rbRecentMonth.setTypeface(null, Typeface.NORMAL);
                    selectLastTwoWeeks();
                }
                break;
            case R.id.rb_recent_month:
                if (checked) {
                    rbRecentWeek.setChecked(false);
                    rbRecentTwoWeek.setChecked(false);
                    rbRecentWeek.setTypeface(null, Typeface.NORMAL);
                    rbRecentTwoWeek.setTypeface(null, Typeface.NORMAL);
                    rbRecentMonth.setTypeface(null, Typeface.BOLD);

                    selectLastMonth();
                }
                break;
        }

    }

    /**
     * 选择最近一周
     */
    private void selectLastWeek() {
        // The end keeps the current time of day, and the start is exactly seven days earlier.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 0);
        endDate = calendar.getTime();
        calendar.add(Calendar.DATE, -7);
        startDate = calendar.getTime();
        updateDateText();
        showLoading();
        if (null != listener)
            listener.onQueryChange();
    }

    /**
     * 选择最近两周
     */
    private void selectLastTwoWeeks() {
        // Same steps as selectLastWeek with a 14-day span.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 0);
        endDate = calendar.getTime();
        calendar.add(Calendar.DATE, -14);
        startDate = calendar.getTime();
        updateDateText();
        showLoading();
        if (null != listener)
            listener.onQueryChange();
    }

    /**
     * 选择最近一个月
     */
    private void selectLastMonth() {
        // Uses a fixed 30 days, not a calendar month, matching the default range.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 0);
        endDate = calendar.getTime();
        calendar.add(Calendar.DATE, -30);
        startDate = calendar.getTime();
        updateDateText();
        showLoading();
        if (null != listener)
            listener.onQueryChange();
    }

    /**
     * 自定义日期区间选定后, 校验区间并更新查询时间
     */
    private void onDateRangeSelected(DatePickerPopup picker, Date start, Date end) {

        // Both limits are counted back from the chosen end, not from today.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(end);
        calendar.add(Calendar.DATE, -30);
        Date oneMonthAgo = calendar.getTime();

        calendar.setTime(end);
        calendar.add(Calendar.DATE, -180);
        Date sixMonthAgo = calendar.getTime();


        // A start exactly 30 days before the end passes and one day earlier fails; on failure the
        // popup stays open and the range is unchanged.
        if (checkOneMonth && start.before(oneMonthAgo)) {
            AppUtils.showShortToast(context.getApplicationContext(), "查询时间不得超过30天");
            return;
        }

        // Equality also fails here, so a start exactly 180 days before the end is refused while
        // 179 days is accepted.
        if (checkSixMonth && (start.before(sixMonthAgo) || start.equals(sixMonthAgo))) {
            AppUtils.showShortToast(context.getApplicationContext(), "查询日期必须小于180天");
            return;
        }


        // Only a range that passed the enabled checks closes the popup and replaces startDate and
        // endDate.
        picker.dismiss();
        startDate = start;
        endDate = end;
        updateDateText();
        showLoading();
        if (listener != null) {
            listener.onQueryChange();
        }
        // A custom range matches no preset, so all three buttons are cleared; each uncheck calls
        // onRadioCheck with checked false, which does nothing.
        clearRadioChecks();


    }

    private void clearRadioChecks() {
        rbRecentWeek.setChecked(false);
        rbRecentTwoWeek.setChecked(false);
        rbRecentMonth.setChecked(false);

        rbRecentWeek.setTypeface(null, Typeface.NORMAL);
        rbRecentTwoWeek.setTypeface(null, Typeface.NORMAL);
        rbRecentMonth.setTypeface(null, Typeface.NORMAL);
    }


    private void updateDateText() {
        // The display uses slashes, unlike the yyyyMMdd form returned by the getters.
        String start = RequestSigner.formatDate(startDate, "yyyy/MM/dd");
        String end = RequestSigner.formatDate(endDate, "yyyy/MM/dd");
        String dateText = start + " - " + end;
        tvQuerytime.setText(dateText);
    }

    /**
     * 加载框
     */
    private void showLoading() {

        if (loadingDialog == null) {
            // The first call builds the dialog through DialogHelper; later calls reuse it and show
            // it only if it is hidden.
            loadingDialog = DialogHelper.create2(context).showLoadingDialogWithTips("数据查询中...");
        } else {
            if (!loadingDialog.isShowing())
                loadingDialog.show();
        }
    }

    /**
     * Does nothing before the first showLoading or when the dialog is already hidden.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }


    public interface OnQueryChangeListener {
        public void onQueryChange();
    }


    /**
     * Set in init after initDefaultRange; only the two getters use it, so it is in place before
     * either can be called.
     */
    private SimpleDateFormat formatter;

    /**
     * 获取 查询起始日期
     *
     * @return yyyyMMdd
     */
    public String getFormatStartDate() {
        // Returns eight digits, year then month then day, with no separators.
        return formatter.format(startDate);
    }

    /**
     * 获取 查询结束日期
     *
     * @return yyyyMMdd
     */
    public String getFormatEndDate() {
        return formatter.format(endDate);
    }


    /**
     * 是不是检查一个月内的查询时间
     */
    public void setNeedCheckOneMonth(boolean checkOneMonth) {
        this.checkOneMonth = checkOneMonth;
    }

    /**
     * 是不是检查六个月内的查询时间
     */
    public void setNeedCheckSixMonth(boolean checkSixMonth) {
        this.checkSixMonth = checkSixMonth;
    }


}
