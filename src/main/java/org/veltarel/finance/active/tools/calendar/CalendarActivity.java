/*
 * Shows a day-by-day calendar limited to a 21-day window running from ten days before today to ten
 * days after. The calendar is built from three pages (previous, current and next day) in a
 * horizontal flow view, and the current page's list is handed to a vertical pager. onCreate reads
 * an optional id, date and type from the intent, builds the pages and the minDate/maxDate bounds,
 * and wires the listeners. The type indicator switches the type of all three pages, while the day
 * tab button, swipes and a title double-click change the date. selectDate and the swipe listener
 * keep the neighbour pages one day either side of the current page and turn off flipping at a
 * bound. Day tab button updates are posted through ActivityHandler after a short delay.
 */
package org.veltarel.finance.active.tools.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import org.ellalix.log.Logger;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.StatusBarHelper;
import org.veltarel.finance.events.CalendarFilterEvent;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.TabCalendarButton;
import org.veltarel.finance.view.TabCalendarView;
import org.veltarel.finance.view.popup.CalendarPopupWindow;

public class CalendarActivity extends AbstractActivity{
    /**
     * These views are filled by ButterKnife.bind in onCreate and set to null by unbind in
     * onDestroy, so they must not be touched after onDestroy.
     */
    @BindView(R.id.segment_button) TabCalendarButton segment_button;
    @BindView(R.id.layout_calendarScrollView) VerticalPagerView calendarScrollView;
    @BindView(R.id.public_tb_tv_title) TextView tv_title;
    @BindView(R.id.public_tb_tv_right) TextView tv_right;
    @BindView(R.id.layout_horizontalFlowView) HorizontalFlowView horizontalFlowView;
    @BindView(R.id.tsb_indicator)
    TabScrollButton tsbIndicator;


    /**
     * Holds the most recently created popup; a new instance is made on every open from the right
     * title button or from a filter event.
     */
    private CalendarPopupWindow popupWindow;

    /**
     * Today's date with a 1-based month, set once by initToday; a title double-click and the
     * CURRENT_DATE message jump back to it.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;

    /**
     * 默认是否是当天的日历
     */
    private boolean isDefaultMode;

    /**
     * Time of the previous title click, compared with the next click to detect a double-click
     * within 350 ms.
     */
    private long lastClickTime;
    /**
     * minDate and maxDate start empty and are built once in onCreate by appending year, padded
     * month and padded day, so they compare equal to page dates composed the same way.
     */
    private String minDate = "";
    private String maxDate = "";
    private String specialId = ""; // 指定的id
    private String dateExtra = ""; // 外部传来要显示的日期

    /**
     * -1 means no type was given; parseIntent accepts only 0, 1 or 2 as a specified type.
     */
    private int dataType = -1;

    private boolean isDateSpecified; // 是否要指定日期，外部指定

    /**
     * Parsed from the 8-digit date extra with a 1-based month; these are read only when
     * isDateSpecified is true.
     */
    private int selectedYear; // 指定的年
    private int selectedMonth; // 指定的月
    private int selectedDay; // 指定的日

    private Handler handler;
    Unbinder unbinder;

    /**
     * FLAG_ACTIVITY_NEW_TASK is required by Android when an activity is started from a context
     * that is not an Activity, such as an application context.
     */
    public static void openActivity(Context context) {
        Intent intent = new Intent(context, CalendarActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * All extras are passed as strings, including dataType, which parseIntent turns into a number.
     * If any value is missing or invalid, the activity opens on today with no specified date.
     */
    public static void openActivity(Context context, String calendarId, String date, String dataType) {
        Intent intent = new Intent(context, CalendarActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("id", calendarId);
        intent.putExtra("date", date);
        intent.putExtra("dataType", dataType);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info("CalendarActivity--> endTime:" + System.currentTimeMillis());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        Logger.info("CalendarActivity--> startTime:" + System.currentTimeMillis());

        StatusBarHelper.setTranslucent(this);
        // Binding must follow setContentView so the ids can be found in the inflated layout.
        unbinder = ButterKnife.bind(this);

        // Both calls must run before the code below, which reads isDateSpecified and the selected
        // and current date fields.
        initToday();
        parseIntent();

        // Created before the listeners that post ADJUST messages to it are registered.
        handler = new ActivityHandler(this);

        tv_right.setVisibility(View.VISIBLE);
        // 21 matches the window from minDate to maxDate (today−10 to today+10), and position 10 is
        // the middle of positions 0..20, which corresponds to today.
        segment_button.dayCount = 21;

        if (!isDateSpecified) {
            segment_button.setPosition(10);
        }

        segment_button.refresh();
        segment_button.setOnCheckedChangeListener(new TabCalendarButton.OnTabCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int lastCheckedId, TabCalendarView tabCalendarView) {
                // The tab's extraCount, subNumber and number are passed as year, month and day.
                selectDate(tabCalendarView.extraCount, tabCalendarView.subNumber, tabCalendarView.number);
            }
        });

        // The new type is applied to the current page and to both neighbours, so a page swiped
        // into view already shows the same type.
        tsbIndicator.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, TextRange tabScrollItem) {
                Logger.info("shenyulei--TB_onCheckedChanged position:" + position);
                ((CalendarView)horizontalFlowView.getNowSelectView()).onTypeChange(position);
                ((CalendarView)horizontalFlowView.getPreView()).onTypeChange(position);
                ((CalendarView)horizontalFlowView.getNextView()).onTypeChange(position);
            }
        });
        tsbIndicator.refresh();

        Calendar today = Calendar.getInstance();

        isDefaultMode = !isDateSpecified;

        /**
         * 初始日历布置
         */
        String dateString;
        // The page date string is the year followed by padZero of the 1-based month and of the
        // day, the same composition used for minDate, maxDate and selectDate.
        dateString = "" + today.get(Calendar.YEAR);
        dateString = dateString + RequestSigner.padZero(today.get(Calendar.MONTH) + 1);
        dateString = dateString + RequestSigner.padZero(today.get(Calendar.DAY_OF_MONTH));

        CalendarView calendarViewToday = new CalendarView(this, dateString, isDefaultMode);
        calendarViewToday.emptyStateIndexA = today.get(Calendar.YEAR);
        calendarViewToday.emptyStateIndexB = today.get(Calendar.MONTH) + 1;
        calendarViewToday.emptyStateIndexC = today.get(Calendar.DAY_OF_MONTH);

        // The one Calendar instance is shifted step by step: −1 gives yesterday, +2 gives
        // tomorrow, +9 gives today+10 for maxDate, and −20 gives today−10 for minDate.
        today.add(Calendar.DAY_OF_MONTH, -1);
        String dateStringYesterday;
        dateStringYesterday = "" + today.get(Calendar.YEAR);
        dateStringYesterday = dateStringYesterday + RequestSigner.padZero(today.get(Calendar.MONTH) + 1);
        dateStringYesterday = dateStringYesterday + RequestSigner.padZero(today.get(Calendar.DAY_OF_MONTH));

        CalendarView calendarViewYesterday = new CalendarView(this, dateStringYesterday, isDefaultMode);
        calendarViewYesterday.emptyStateIndexA = today.get(Calendar.YEAR);
        calendarViewYesterday.emptyStateIndexB = today.get(Calendar.MONTH) + 1;
        calendarViewYesterday.emptyStateIndexC = today.get(Calendar.DAY_OF_MONTH);

        today.add(Calendar.DAY_OF_MONTH, 2);
        String dateStringTomorrow;
        dateStringTomorrow = "" + today.get(Calendar.YEAR);
        dateStringTomorrow = dateStringTomorrow + RequestSigner.padZero(today.get(Calendar.MONTH) + 1);
        dateStringTomorrow = dateStringTomorrow + RequestSigner.padZero(today.get(Calendar.DAY_OF_MONTH));

        CalendarView calendarViewTomorrow = new CalendarView(this, dateStringTomorrow, isDefaultMode);
        calendarViewTomorrow.emptyStateIndexA = today.get(Calendar.YEAR);
        calendarViewTomorrow.emptyStateIndexB = today.get(Calendar.MONTH) + 1;
        calendarViewTomorrow.emptyStateIndexC = today.get(Calendar.DAY_OF_MONTH);

        today.add(Calendar.DAY_OF_MONTH, 9);
        maxDate += today.get(Calendar.YEAR);
        maxDate += RequestSigner.padZero(today.get(Calendar.MONTH) + 1);
        maxDate += RequestSigner.padZero(today.get(Calendar.DAY_OF_MONTH));

        today.add(Calendar.DAY_OF_MONTH, -20);
        minDate += today.get(Calendar.YEAR);
        minDate += RequestSigner.padZero(today.get(Calendar.MONTH) + 1);
        minDate += RequestSigner.padZero(today.get(Calendar.DAY_OF_MONTH));
        // today becomes the first day.

        // 如果外部指定类型，就显示对应的类型
        if (isDateSpecified) {
            // When the intent gave a valid type, the indicator and all three pages start on that
            // type instead of their default.
            tsbIndicator.setPosition(dataType);
            calendarViewYesterday.setType(dataType);
            calendarViewToday.setType(dataType);
            calendarViewTomorrow.setType(dataType);
        }

        Logger.info("Calendar maxDate: " + maxDate + "  minDate: " + minDate);

        // Pages are added in the order yesterday, today, tomorrow; today's list is given to the
        // vertical pager because today is the page shown first.
        horizontalFlowView.addPages(calendarViewYesterday, calendarViewToday, calendarViewTomorrow);
        calendarScrollView.setContentListView(calendarViewToday.getListView());

        calendarScrollView.setOnPageChangeListener(new VerticalPagerView.OnPageChangeListener() {
            @Override
            public void onPageChanged(int viewIndex) {
                Logger.debug("calendarScrollView onPageSelected: " + viewIndex);

                // Index 0 and index 1 set the same title and show the right button; any other
                // index leaves the toolbar unchanged.
                if (viewIndex == 1) {
                    tv_title.setText(getResources().getString(R.string.data));
                    tv_right.setVisibility(View.VISIBLE);

                } else if (viewIndex == 0) {
                    tv_title.setText(getResources().getString(R.string.data));
                    tv_right.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStarted(int viewIndex) {

            }

            @Override
            public void onPageSettled(int viewIndex) {

            }
        });

        // 如果指定日期，要手动设置选中
        if (isDateSpecified) {
            // The listener removes itself, so it runs only once, after the first layout. It
            // scrolls the pager to page 1, then sets the day button to the specified date 100 ms
            // later.
            calendarScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    calendarScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    calendarScrollView.scrollToPage(1);
                    handler.sendEmptyMessageDelayed(ADJUST_SEGMENT_BUTTON_BY_SELECTED_SPECIFIED_DATE, 100);
                }
            });
        }

        horizontalFlowView.setHorizontalFlowViewSelectChangedListener(new HorizontalFlowView.OnSelectChangedListener() {
            @Override
            public void onPageChanged(boolean isForward) {
                CalendarView currentSelectCalendarView = (CalendarView) horizontalFlowView.getNowSelectView();
                // After every swipe the vertical pager is pointed at the list of the page that is
                // now current.
                calendarScrollView.setContentListView(currentSelectCalendarView.getListView());

                if (!isForward) {
                    // A backward swipe that lands on minDate disables further backward flipping.
                    // Any other backward landing refills the previous page with the day before the
                    // current page.
                    if (TextUtils.equals(currentSelectCalendarView.getDate(), minDate)) {
                        horizontalFlowView.setFlipEnabled(false, true);
                    } else {
                        horizontalFlowView.setFlipEnabled(true, true);
                        updatePreView(currentSelectCalendarView.emptyStateIndexA, currentSelectCalendarView.emptyStateIndexB,
                                currentSelectCalendarView.emptyStateIndexC);
                    }
                } else {
                    // The forward case mirrors the backward one, using maxDate and the next page.
                    if (TextUtils.equals(currentSelectCalendarView.getDate(), maxDate)) {
                        horizontalFlowView.setFlipEnabled(true, false);
                    } else {
                        horizontalFlowView.setFlipEnabled(true, true);
                        updateNextView(currentSelectCalendarView.emptyStateIndexA, currentSelectCalendarView.emptyStateIndexB,
                                currentSelectCalendarView.emptyStateIndexC);
                    }
                }

                // The day button is re-synced 100 ms later from whichever page is current when the
                // message runs.
                handler.sendEmptyMessageDelayed(ADJUST_SEGMENT_BUTTON_BY_SELECTED_DAY_CHANGED, 100);
            }
        });

        // 如果指定日期，调整选中
        if (isDateSpecified) {
            // The id is given to the today page, which is the current page at this point;
            // selectDate then moves that page to the specified date.
            calendarViewToday.setSpecialId(specialId);
            selectDate(selectedYear, selectedMonth, selectedDay);
        }
    }

    /**
     * 初始化当天日期
     */
    private void initToday() {
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);

        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 解析intent，主要是想指定一个日期显示
     */
    private void parseIntent() {

        Intent intent = getIntent();

        // With no intent, the activity falls back to today's calendar.
        if (intent == null) {
            isDateSpecified = false;
            return;
        }

        specialId = intent.getStringExtra("id");
        dateExtra = intent.getStringExtra("date");

        // Integer.parseInt throws NumberFormatException for null as well as for non-numeric text,
        // so a missing dataType extra also ends as -1.
        try {
            String type = intent.getStringExtra("dataType");
            dataType = Integer.parseInt(type);
        } catch (NumberFormatException e) {
            dataType = -1;
        }

        // A specified date needs all three values: a non-empty id, a non-empty date, and a type in
        // 0..2.
        if (TextUtils.isEmpty(specialId) || TextUtils.isEmpty(dateExtra) ||
                dataType < 0 || dataType > 2) {
            isDateSpecified = false;
            return;
        }

        // The date must be exactly eight digits, because the substrings below assume fixed
        // positions.
        if (!TextUtils.isDigitsOnly(dateExtra) || dateExtra.length() != 8) {
            isDateSpecified = false;
            return;
        }

        isDateSpecified = true;
        // The first four digits are the year, the next two the month, and the last two the day.
        selectedYear = NumberUtils.toInt(dateExtra.substring(0, 4));
        selectedMonth = NumberUtils.toInt(dateExtra.substring(4, 6));
        selectedDay = NumberUtils.toInt(dateExtra.substring(6, 8));
    }

    /**
     * Message codes that let ActivityHandler tell its three delayed day-button updates apart.
     */
    private static final int ADJUST_SEGMENT_BUTTON_BY_SELECTED_SPECIFIED_DATE = 628;
    private static final int ADJUST_SEGMENT_BUTTON_BY_SELECTED_CURRENT_DATE = 768;
    private static final int ADJUST_SEGMENT_BUTTON_BY_SELECTED_DAY_CHANGED = 90;

    /**
     * The handler is static and holds only a WeakReference, so a pending delayed message does not
     * keep a destroyed activity in memory.
     */
    static class ActivityHandler extends Handler {
        WeakReference<CalendarActivity> activityRef;
        ActivityHandler(CalendarActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            CalendarActivity activity = activityRef.get();

            // Messages are dropped if the activity has been collected or is finishing.
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case ADJUST_SEGMENT_BUTTON_BY_SELECTED_SPECIFIED_DATE: {
                        if (activity.segment_button != null) {
                            // The position is passed as a date string composed like the page
                            // dates: year, padded month, padded day.
                            activity.segment_button.setPosition(activity.selectedYear
                                    + RequestSigner.padZero(activity.selectedMonth) + RequestSigner.padZero(activity.selectedDay));
                        }
                        break;
                    }

                    case ADJUST_SEGMENT_BUTTON_BY_SELECTED_CURRENT_DATE: {
                        activity.segment_button.setPosition(activity.currentYear
                                + RequestSigner.padZero(activity.currentMonth) + RequestSigner.padZero(activity.currentDay));
                        break;
                    }

                    case ADJUST_SEGMENT_BUTTON_BY_SELECTED_DAY_CHANGED: {
                        CalendarView currentSelectCalendarView = (CalendarView)activity.horizontalFlowView.getNowSelectView();
                        activity.segment_button.setPosition(currentSelectCalendarView.emptyStateIndexA
                                + RequestSigner.padZero(currentSelectCalendarView.emptyStateIndexB)
                                + RequestSigner.padZero(currentSelectCalendarView.emptyStateIndexC));
                        break;
                    }
                }
            }
        }
    }



    /**
     * Moves the current page to the given date and marks it selected with onDateSelect(true), then
     * refills the neighbours and sets the flip limits. It is used for tab clicks, filter events,
     * the specified date and a title double-click.
     */
    private void selectDate(int year, int month, int day) {
        Logger.info("shenyulei--set2OneDay");
        CalendarView currentSelectCalendarView = (CalendarView) horizontalFlowView.getNowSelectView();
        currentSelectCalendarView.emptyStateIndexA = year;
        currentSelectCalendarView.emptyStateIndexB = month;
        currentSelectCalendarView.emptyStateIndexC = day;

        String monthStr = RequestSigner.padZero(month);
        String dayStr = RequestSigner.padZero(day);

        currentSelectCalendarView.setDate(currentSelectCalendarView.emptyStateIndexA + monthStr + dayStr);
        currentSelectCalendarView.onDateSelect(true);

        // Exactly one neighbour is left untouched at a bound: at minDate only the next page is
        // refilled and backward flipping is off. A date equal to neither bound, including one
        // outside the window, refills both neighbours and enables both directions.
        if (!TextUtils.equals(currentSelectCalendarView.getDate(), minDate) &&
                !TextUtils.equals(currentSelectCalendarView.getDate(), maxDate)) {
            horizontalFlowView.setFlipEnabled(true, true);
            updatePreView(currentSelectCalendarView.emptyStateIndexA, currentSelectCalendarView.emptyStateIndexB,
                    currentSelectCalendarView.emptyStateIndexC);
            updateNextView(currentSelectCalendarView.emptyStateIndexA, currentSelectCalendarView.emptyStateIndexB,
                    currentSelectCalendarView.emptyStateIndexC);
        } else if (TextUtils.equals(currentSelectCalendarView.getDate(), minDate)) {
            horizontalFlowView.setFlipEnabled(false, true);
            updateNextView(currentSelectCalendarView.emptyStateIndexA, currentSelectCalendarView.emptyStateIndexB,
                    currentSelectCalendarView.emptyStateIndexC);
        } else if (TextUtils.equals(currentSelectCalendarView.getDate(), maxDate)) {
            horizontalFlowView.setFlipEnabled(true, false);
            updatePreView(currentSelectCalendarView.emptyStateIndexA, currentSelectCalendarView.emptyStateIndexB,
                    currentSelectCalendarView.emptyStateIndexC);
        }
    }

    /**
     * Calendar months are 0-based, hence month − 1. Adding −1 day rolls across boundaries: month 3
     * day 1 becomes the last day of month 2, and month 1 day 1 of year Y becomes month 12 day 31
     * of Y−1. The neighbour gets onDateSelect(false), unlike the current page.
     */
    private void updatePreView(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        int currentSubCalendarEmptyStateIndexA = calendar.get(Calendar.YEAR);;
        int currentSubCalendarEmptyStateIndexB = calendar.get(Calendar.MONTH) + 1;
        int currentSubCalendarEmptyStateIndexC = calendar.get(Calendar.DAY_OF_MONTH);
        CalendarView preCalendarView = (CalendarView)horizontalFlowView.getPreView();
        preCalendarView.emptyStateIndexA = currentSubCalendarEmptyStateIndexA;
        preCalendarView.emptyStateIndexB = currentSubCalendarEmptyStateIndexB;
        preCalendarView.emptyStateIndexC = currentSubCalendarEmptyStateIndexC;
        String dateMonth2 = RequestSigner.padZero(currentSubCalendarEmptyStateIndexB);
        String dateDay2 = RequestSigner.padZero(currentSubCalendarEmptyStateIndexC);
        preCalendarView.setDate(currentSubCalendarEmptyStateIndexA + dateMonth2 + dateDay2);
        preCalendarView.onDateSelect(false);
    }

    /**
     * This mirrors updatePreView with +1 day; for example, month 12 day 31 of year Y becomes month
     * 1 day 1 of Y+1.
     */
    private void updateNextView(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        int currentSubCalendarEmptyStateIndexA = calendar.get(Calendar.YEAR);;
        int currentSubCalendarEmptyStateIndexB = calendar.get(Calendar.MONTH) + 1;
        int currentSubCalendarEmptyStateIndexC = calendar.get(Calendar.DAY_OF_MONTH);
        CalendarView nextCalendarView = (CalendarView)horizontalFlowView.getNextView();
        nextCalendarView.emptyStateIndexA = currentSubCalendarEmptyStateIndexA;
        nextCalendarView.emptyStateIndexB = currentSubCalendarEmptyStateIndexB;
        nextCalendarView.emptyStateIndexC = currentSubCalendarEmptyStateIndexC;
        String dateMonth2 = RequestSigner.padZero(currentSubCalendarEmptyStateIndexB);
        String dateDay2 = RequestSigner.padZero(currentSubCalendarEmptyStateIndexC);
        nextCalendarView.setDate(currentSubCalendarEmptyStateIndexA + dateMonth2 + dateDay2);
        nextCalendarView.onDateSelect(false);
    }

    @Override
    @OnClick({R.id.public_tb_tv_title, R.id.public_tb_tv_right, R.id.public_tb_iv_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tb_iv_left:
                finish();
                break;

            case R.id.public_tb_tv_title:
                // lastClickTime is updated on every click, so clicks at 0, 300 and 600 ms trigger
                // the jump to today at 300 ms and again at 600 ms. After the jump, the day button
                // follows 200 ms later.
                if (System.currentTimeMillis() - lastClickTime <= 350) {
                    Logger.info("onclick title double click");
                    selectDate(currentYear, currentMonth, currentDay);
                    handler.sendEmptyMessageDelayed(ADJUST_SEGMENT_BUTTON_BY_SELECTED_CURRENT_DATE, 200);
                }

                lastClickTime = System.currentTimeMillis();

                break;

            case R.id.public_tb_tv_right:
                popupWindow = new CalendarPopupWindow(this);
                popupWindow.show();
                break;
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(CalendarFilterEvent event) {
        // showFilter opens a new filter popup. Otherwise the current page is re-selected from the
        // day button's current tab, and a null tab does nothing.
        if (event.showFilter) {
            popupWindow = new CalendarPopupWindow(this);
            popupWindow.show();
        } else {
            TabCalendarView tabCalendarView = segment_button.getCurTabCalendarView();
            if (tabCalendarView != null) {
                selectDate(tabCalendarView.extraCount, tabCalendarView.subNumber, tabCalendarView.number);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the bound views and click listeners. Pending handler messages are removed
        // first, so none run against the unbound views.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroy();
    }
}
