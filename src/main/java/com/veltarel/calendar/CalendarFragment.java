/*
 * Shows one day at a time as three CalendarView pages (previous, selected, next day) inside a
 * HorizontalFlowView the user flips, with a vertical pager holding the selected page's list, a tab
 * layout choosing a data type, and a strip of date tabs. initViews builds the pages around today
 * and fixes a window of today minus ten to today plus ten days. Flipping or choosing a date
 * re-dates the neighbouring pages and blocks flipping past either end of the window. A Bundle
 * given through setBundle is read on resume or when the fragment is shown; when valid, it sets the
 * data type, a special id and a starting date. Delayed handler messages then move the date-tab
 * strip to match.
 */
package com.veltarel.calendar;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.calendar.event.CalendarOptions;
import com.veltarel.calendar.widget.CalendarFilterDialog;
import com.veltarel.calendar.widget.CalendarView;
import com.veltarel.calendar.widget.HorizontalFlowView;
import com.veltarel.calendar.widget.TabCalendarButton;
import com.veltarel.calendar.widget.TabCalendarView;
import com.veltarel.calendar.widget.VerticalPagerView;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.util.RequestSigner;

/**
 * 日历
 */
public class CalendarFragment extends BaseFragment implements ViewTreeObserver.OnGlobalLayoutListener,CalendarMvpView {

    /**
     * Holds what ButterKnife.bind returned for the activity in initViews.
     */
    Unbinder unbinder2;
    @BindView(org.veltarel.finance.R.color.viewfinder_mask)
    TabCalendarButton segment_button;
    @BindView(R.color.public_title_bg_color)
    GKDTabLayout tsbIndicator;
    @BindView(R.color.sk_dialog_bg)
    VerticalPagerView calendarScrollView;
    @BindView(R.color.sk_dialog_main_line)
    HorizontalFlowView horizontalFlowView;

    /**
     * A CalendarHandler created in initViews; the flip listener and onGlobalLayout post delayed
     * messages to it.
     */
    private Handler handler;
    /**
     * Set by setBundle, read once by parseArguments and cleared there, so each Bundle takes effect
     * only once.
     */
    private Bundle arguments;
    private CalendarFilterDialog calendarDialog;
    private ViewTreeObserver treeObserver;

    /**
     * minDate and maxDate start empty and are filled once in initViews by appending year, month
     * and day; they are compared as strings with CalendarView.getDate.
     */
    private String minDate = "";
    private String maxDate = "";
    private String specialId = "";

    private String dateString = "";
    /**
     * Stays -1 unless the argument parses to a value from 0 to 2.
     */
    private int dataType = -1;
    private boolean hasValidArgs;

    /**
     * Today's date, set by initToday; handler message 768 moves the tab strip to it.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    /**
     * The starting date from a valid Bundle; refreshOnResume selects it, and message 628 moves the
     * tab strip to it.
     */
    private int initYear;
    private int initMonth;
    private int initDay;
    /**
     * True only when initViews ran without valid arguments, and passed to each CalendarView it
     * creates.
     */
    private boolean showFutureDates;

    /**
     * These fields keep the three views created in initViews, but after flips the flow view's
     * previous, selected and next roles can fall on different objects, so selection code asks
     * horizontalFlowView instead.
     */
    CalendarView prevCalendarView;
    CalendarView nextCalendarView;
    CalendarView currentCalendarView;

    private boolean userVisible = false;

    @Override
    public Presenter createPresenter() {
        // Returns the concrete CalendarPresenter built by newPresenter.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_calendar;
    }

    public CalendarPresenter newPresenter() {
        // Uses the application context so the presenter does not hold the activity.
        return new CalendarPresenter(getContext().getApplicationContext());
    }


    @Override
    protected void initViews() {
        Router.getInstance().attach(301989889, getActivity());
        unbinder2 = ButterKnife.bind(getActivity());
        // The check stops a repeated initViews call from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initToday();
        // Must run before the tab and page setup below, since both read hasValidArgs.
        parseArguments();
        handler = new CalendarHandler(this);
        // 21 tabs, one for each day from today minus ten to today plus ten.
        segment_button.tabCount = 21;
        if (!hasValidArgs) {
            // Without valid arguments, the strip starts on the middle tab, index 10 of 0 to 20.
            segment_button.setPosition(10);
        }
        segment_button.refresh();
        // Tapping a date tab re-dates the selected page and both neighbours through selectDate.
        segment_button.setOnCheckedChangeListener(new TabCalendarButton.OnCheckedChangeListener() {
            @Override
            public void onTabSelected(int position, TabCalendarView tabCalendarView) {
                selectDate(tabCalendarView.year, tabCalendarView.month, tabCalendarView.day);
            }
        });

        // A data-type change goes to all three pages, so a page flipped in next already shows the
        // same type.
        tsbIndicator.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int tab2) {
                ((CalendarView)horizontalFlowView.getNowSelectView()).onTypeChange(tab2);
                ((CalendarView)horizontalFlowView.getPreView()).onTypeChange(tab2);
                ((CalendarView)horizontalFlowView.getNextView()).onTypeChange(tab2);
            }
        });


        Calendar calendar = Calendar.getInstance();
        showFutureDates = !hasValidArgs;
        // Calendar.MONTH counts from zero, hence the +1; every date string here uses this same
        // year, month, day concatenation so the string comparisons with minDate and maxDate match.
        String date = "" + calendar.get(Calendar.YEAR);
        date += RequestSigner.padZero(calendar.get(Calendar.MONTH) + 1);
        date += RequestSigner.padZero(calendar.get(Calendar.DAY_OF_MONTH));
        currentCalendarView = new CalendarView(getContext(), date, showFutureDates);
        currentCalendarView.year = calendar.get(Calendar.YEAR);
        currentCalendarView.month = calendar.get(Calendar.MONTH) + 1;
        currentCalendarView.day = calendar.get(Calendar.DAY_OF_MONTH);

        // The calendar now holds yesterday, for the previous page.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        String prevDate = "" + calendar.get(Calendar.YEAR);
        prevDate += RequestSigner.padZero(calendar.get(Calendar.MONTH) + 1);
        prevDate += RequestSigner.padZero(calendar.get(Calendar.DAY_OF_MONTH));
        prevCalendarView = new CalendarView(getContext(), prevDate, showFutureDates);
        prevCalendarView.year = calendar.get(Calendar.YEAR);
        prevCalendarView.month = calendar.get(Calendar.MONTH) + 1;
        prevCalendarView.day = calendar.get(Calendar.DAY_OF_MONTH);

        // Two days on from yesterday is tomorrow, for the next page.
        calendar.add(Calendar.DAY_OF_MONTH, 2);
        String nextDate = "" + calendar.get(Calendar.YEAR);
        nextDate += RequestSigner.padZero(calendar.get(Calendar.MONTH) + 1);
        nextDate += RequestSigner.padZero(calendar.get(Calendar.DAY_OF_MONTH));
        nextCalendarView = new CalendarView(getContext(), nextDate, showFutureDates);
        nextCalendarView.year = calendar.get(Calendar.YEAR);
        nextCalendarView.month = calendar.get(Calendar.MONTH) + 1;
        nextCalendarView.day = calendar.get(Calendar.DAY_OF_MONTH);

        // Nine days on from tomorrow is today plus ten, the last day that can be reached;
        // Calendar.add rolls over month and year ends.
        calendar.add(Calendar.DAY_OF_MONTH, 9);
        maxDate += calendar.get(Calendar.YEAR);
        maxDate += RequestSigner.padZero(calendar.get(Calendar.MONTH) + 1);
        maxDate += RequestSigner.padZero(calendar.get(Calendar.DAY_OF_MONTH));
        // Twenty days back gives today minus ten, the earliest day.
        calendar.add(Calendar.DAY_OF_MONTH, -20);
        minDate += calendar.get(Calendar.YEAR);
        minDate += RequestSigner.padZero(calendar.get(Calendar.MONTH) + 1);
        minDate += RequestSigner.padZero(calendar.get(Calendar.DAY_OF_MONTH));
        Logger.logDebug("Calendar maxDate: " + maxDate + "  minDate: " + minDate);

        // The order prev, current, next sets the flow view's starting neighbours.
        horizontalFlowView.addViews(prevCalendarView, currentCalendarView, nextCalendarView);
        // The vertical pager scrolls the selected page's list; each flip hands it the new page's
        // list.
        calendarScrollView.setContentListView(currentCalendarView.getListView());
        calendarScrollView.setOnPageChangeListener(new VerticalPagerView.OnPageChangeListener() {
            @Override
            public void onPageScrollRequested(int page) {

            }

            @Override
            public void onPageScrollStarted(int page) {

            }

            @Override
            public void onPageSelected(int pageNumber) {
                Logger.logWarning("calendarScrollView onPageSelected: " + pageNumber);
            }
        });
        horizontalFlowView.setHorizontalFlowViewSelectChangedListener(new HorizontalFlowView.SelectChangedListener() {
            @Override
            public void onSelectChanged(boolean next) {
                CalendarView view = (CalendarView) horizontalFlowView.getNowSelectView();
                calendarScrollView.setContentListView(view.getListView());
                // On a backward flip, reaching minDate blocks flipping further back; otherwise the
                // new previous page is set to the day before the new selected one.
                if (!next) {
                    if (TextUtils.equals(view.getDate(), minDate) ){
                        horizontalFlowView.setFlipEnabled(false, true);
                    } else {
                        horizontalFlowView.setFlipEnabled(true, true);
                        updatePreView(view.year, view.month, view.day);
                    }
                } else {
                    // On a forward flip, reaching maxDate blocks flipping further forward;
                    // otherwise the new next page is set to the day after.
                    if (TextUtils.equals(view.getDate(), maxDate)) {
                        horizontalFlowView.setFlipEnabled(true, false);
                    } else {
                        horizontalFlowView.setFlipEnabled(true, true);
                        updateNextView(view.year, view.month, view.day);
                    }
                }
                // After 100 ms, message 90 moves the date-tab strip to the selected page's date.
                handler.sendEmptyMessageDelayed(90, 100);
            }
        });
    }

    public void onChildHiddenChanged(boolean hidden) {
        Logger.logInfo("lifeCycle:", getClass().getSimpleName(), "onChildHiddenChanged:\t" + hidden);
        // Refreshes only when the fragment is attached and just became visible.
        if (isAdded() && !hidden) {
            refreshOnResume();
        }
    }

    public void setBundle(Bundle bundle) {
        // Only stores the Bundle; it is applied by the next refreshOnResume.
        this.arguments = bundle;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshOnResume();
    }

    private void refreshOnResume() {
        // Returns early before initViews has built the pages, or while the activity is closing.
        if (getActivity() == null || getActivity().isFinishing()
                || currentCalendarView == null) {
            return;
        }
        Logger.logDebug("lifeCycle::", getClass().getSimpleName(), "onOuterResume");
        parseArguments();
        // Because parseArguments clears arguments, a later resume without a new setBundle call
        // finds no valid arguments and changes nothing.
        if (!hasValidArgs) {
            return;
        }
        currentCalendarView.setSpecialId(specialId);
        tsbIndicator.selectTab(dataType);
        prevCalendarView.onTypeChange(dataType);
        currentCalendarView.onTypeChange(dataType);
        nextCalendarView.onTypeChange(dataType);
        if (treeObserver == null) {
            treeObserver = calendarScrollView.getViewTreeObserver();
        }
        // One-shot listener: onGlobalLayout removes itself after the next layout, then snaps the
        // pager and posts message 628.
        treeObserver.addOnGlobalLayoutListener(this);
        selectDate(initYear, initMonth, initDay);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.logInfo("lifeCycle:", getClass().getSimpleName(), "setUserVisibleHint: " + isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    private void initToday() {
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Null arguments mean no valid input; parsing a Bundle always clears it afterwards.
     */
    private void parseArguments() {
        if (arguments == null) {
            hasValidArgs = false;
            return;
        }
        specialId = arguments.getString("");
        dateString = arguments.getString("date");

        try {
            // A missing or non-numeric value makes parseInt throw NumberFormatException, which
            // leaves dataType at -1.
            dataType = Integer.parseInt(arguments.getString("dataType"));
        } catch (NumberFormatException ignored) {
            dataType = -1;
        }
        // Valid only with a non-empty special id, a non-empty date and a data type of 0, 1 or 2.
        if (TextUtils.isEmpty(specialId) || TextUtils.isEmpty(dateString) || !(dataType >= 0 && dataType <= 2)) {
            hasValidArgs = false;
        } else if (!TextUtils.isDigitsOnly(dateString) || dateString.length() != 8) {
            hasValidArgs = false;
        } else {
            hasValidArgs = true;
            initYear = NumberUtils.toInt(dateString.substring(0, 4));
            initMonth = NumberUtils.toInt(dateString.substring(4, 6));
            initDay = NumberUtils.toInt(dateString.substring(6, 8));
        }
        // 销毁
        arguments = null;
    }

    /**
     * Puts the date on the selected page, then re-dates the neighbours. At minDate only the next
     * page is updated and backward flips are blocked, and at maxDate the reverse. Any other date,
     * including one outside the window, enables both directions.
     */
    private void selectDate(int year, int month, int day) {
        Logger.logDebug("");
        CalendarView view = (CalendarView) horizontalFlowView.getNowSelectView();
        view.year = year;
        view.month = month;
        view.day = day;
        view.setDate(year + RequestSigner.padZero(month) + RequestSigner.padZero(day));
        view.onSelect(true);
        if (TextUtils.equals(view.getDate(), minDate) || TextUtils.equals(view.getDate(), maxDate)) {
            if (TextUtils.equals(view.getDate(), minDate)) {
                horizontalFlowView.setFlipEnabled(false, true);
                updateNextView(view.year, view.month, view.day);
            } else if (TextUtils.equals(view.getDate(), maxDate)) {
                horizontalFlowView.setFlipEnabled(true, false);
                updatePreView(view.year, view.month, view.day);
            }
        } else {
            horizontalFlowView.setFlipEnabled(true, true);
            updatePreView(view.year, view.month, view.day);
            updateNextView(view.year, view.month, view.day);
        }
    }

    /**
     * Calendar.add rolls back across month and year ends; for example, month 1 day 1 becomes month
     * 12 day 31 of the year before.
     */
    private void updatePreView(int baseYear, int baseMonth, int baseDay) {
        Calendar cal = Calendar.getInstance();
        cal.set(baseYear, baseMonth - 1, baseDay);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        CalendarView view = (CalendarView) horizontalFlowView.getPreView();
        view.year = year;
        view.month = month;
        view.day = day;
        view.setDate(year + RequestSigner.padZero(month) + RequestSigner.padZero(day));
        // false marks the neighbour as not the selected page.
        view.onSelect(false);
    }

    private void updateNextView(int baseYear, int baseMonth, int baseDay) {
        Calendar cal = Calendar.getInstance();
        // Mirrors updatePreView, moving one day forward instead.
        cal.set(baseYear, baseMonth - 1, baseDay);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        CalendarView view = (CalendarView) horizontalFlowView.getNextView();
        view.year = year;
        view.month = month;
        view.day = day;
        view.setDate(year + RequestSigner.padZero(month) + RequestSigner.padZero(day));
        view.onSelect(false);
    }

    public void showTipsDialog() {
        // Creates the dialog on first use and reuses it afterwards; if it is already showing,
        // nothing happens.
        if (calendarDialog != null && !calendarDialog.isShowing()) {
            calendarDialog.show();
        } else if (calendarDialog == null) {
            calendarDialog = new CalendarFilterDialog(getActivity());
            calendarDialog.show();
        }
    }

    public void onEvent(CalendarOptions options) {
        // When options are disabled, the pages are re-synced to the current date tab instead of
        // opening a dialog.
        if (!options.enabled) {
            TabCalendarView tabCalendarView = segment_button.getCurTabCalendarView();
            if (tabCalendarView != null) {
                selectDate(tabCalendarView.year, tabCalendarView.month, tabCalendarView.day);
            }
            return;
        }
        // When enabled, a new dialog is built each time and replaces the one showTipsDialog would
        // reuse.
        calendarDialog = new CalendarFilterDialog(getActivity());
        calendarDialog.show();
    }

    public void onEvent(SkinChangeEvent event) {
        // A null tab layout means the views are not bound, so there is nothing to redraw.
        if (tsbIndicator == null) {
            return;
        }
        if (prevCalendarView != null) {
            prevCalendarView.notifyDataChanged();
        }
        if (currentCalendarView != null) {
            currentCalendarView.notifyDataChanged();
        }
        if (nextCalendarView != null) {
            nextCalendarView.notifyDataChanged();
        }
        if (segment_button != null) {
            segment_button.refresh();
        }
    }

    @Override
    public void onGlobalLayout() {
        if (calendarScrollView == null || handler == null) {
            return;
        }
        // Removed at once so the snap runs only after the first layout following refreshOnResume.
        calendarScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        calendarScrollView.snapToPage(1);
        // After 100 ms, message 628 moves the date-tab strip to the starting date.
        handler.sendEmptyMessageDelayed(628, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Holds the fragment through a WeakReference so pending delayed messages do not keep it alive;
     * a message is dropped once the fragment is collected or its activity is gone or closing.
     */
    static class CalendarHandler extends Handler {
        WeakReference<CalendarFragment> fragmentRef;

        CalendarHandler(CalendarFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final CalendarFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                // 90 moves the strip to the selected page's date, 768 to today, and 628 to the
                // starting date from the arguments.
                case 90:
                    CalendarView view = (CalendarView) fragment.horizontalFlowView.getNowSelectView();
                    fragment.segment_button.setPosition(view.year + RequestSigner.padZero(view.month) + RequestSigner.padZero(view.day));
                    break;
                case 768:
                    fragment.segment_button.setPosition(fragment.currentYear + RequestSigner.padZero(fragment.currentMonth) + RequestSigner.padZero(fragment.currentDay));
                    break;
                case 628:
                    if (fragment.segment_button != null) {
                        fragment.segment_button.setPosition(fragment.initYear + RequestSigner.padZero(fragment.initMonth) + RequestSigner.padZero(fragment.initDay));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
