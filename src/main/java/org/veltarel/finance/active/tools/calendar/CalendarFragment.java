/*
 * Shows a day-by-day calendar as three CalendarView pages (the day before, the day itself and the
 * day after) in a horizontal flow view, placed inside a vertical pager, with a 21-slot date button
 * and a type indicator above them. initViews builds the pages around today and fixes a window from
 * today −10 to today +10 days as minDate and maxDate. Tapping a date or flipping a page re-dates
 * the neighbour pages through selectDate, updatePreviousView and updateNextView, and turns
 * flipping off at either end of the window. On an outer resume, a Bundle handed over by a parent
 * NQFragment is parsed and applied once. Delayed Handler messages keep the date button in step
 * with the visible page, and EventBus events drive the loading dialog, reselection and skin
 * refreshes.
 */
package org.veltarel.finance.active.tools.calendar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import org.ellalix.log.Logger;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.common.StatusBarHelper;
import org.veltarel.finance.event.CalendarLoadingEvent;
import org.veltarel.finance.trade.fragments.NQFragment;
import com.veltarel.calendar.CalendarPresenter;
import com.veltarel.calendar.CalendarMvpView;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.TabCalendarButton;
import org.veltarel.finance.view.TabCalendarView;

/**
 * Serves as its own view callback for the presenter, and as a global-layout listener that
 * refreshOnResume adds and onGlobalLayout removes again after one call.
 */
public class CalendarFragment extends BaseFragment implements ViewTreeObserver.OnGlobalLayoutListener, CalendarMvpView {


    /**
     * Message codes for FragmentHandler: UPDATE_SEGMENT_BUTTON is posted after a page flip,
     * SCROLL_TO_SELECTION after the layout that follows a resume with arguments, and
     * SELECT_CALENDAR moves the button to today.
     */
    private static final int HANDLER_SELECT_CALENDAR = 768;
    private static final int HANDLER_UPDATE_SEGMENT_BUTTON = 90;
    private static final int HANDLER_SCROLL_TO_SELECTION = 628;

    @BindView(R.id.segment_button)
    TabCalendarButton segment_button;

    /**
     * The instances created in initViews; selectDate and the update methods instead ask
     * horizontalFlowView which page is now previous, current or next.
     */
    CalendarView previousView;
    CalendarView currentView;
    CalendarView nextView;

    @BindView(R.id.layout_calendarScrollView)
    VerticalPagerView calendarScrollView;

    /**
     * Builds a route from MainActivity's class name plus cur_tab=news, selected=2 and the given
     * id, date and dataType, then opens it with AppUtils.openPage; those three keys are the names
     * parseArguments reads from its bundle.
     */
    public static void openNewsPage(Context context, String calendarId, String date, String type) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(MainActivity.class.getName()).append("?cur_tab=news&selected=2").append("&id=").append(calendarId)
                .append("&date=").append(date)
                .append("&dataType=").append(type);

        AppUtils.openPage(context, "PAGE", buffer.toString(), null);
    }

    /**
     * Fetched once on first use in refreshOnResume; onGlobalLayout removes the listener through a
     * newly fetched observer instead.
     */
    private ViewTreeObserver layoutObserver;

    private org.veltarel.finance.view.dialog.LoadingDialog loadingDialog;

    /**
     * Arguments taken from the parent NQFragment, read by parseArguments; null means no date to
     * jump to.
     */
    private Bundle bundle;
    private String minDate = "";
    private String maxDate = "";
    /**
     * Today's date with a 1-based month, used when FragmentHandler gets SELECT_CALENDAR.
     */
    private int todayYear;
    private int todayMonth;
    private int todayDay;
    /**
     * Date parsed from the argument's 8-digit string; refreshOnResume jumps to it, and
     * SCROLL_TO_SELECTION moves the date button to it.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * Set true only when parseArguments finds a non-empty id, a dataType from 0 to 2 and an
     * 8-digit date.
     */
    private boolean hasValidDate; //是否带有日期相关的参数
    private String specialId = "";
    private String dateParam = "";
    /**
     * Type index from the arguments; −1 when missing or not a number. Valid values 0–2 are used as
     * the tsbIndicator position.
     */
    private int dataType = -1;
    /**
     * True only when there is no valid date argument; passed to all three pages when they are
     * built.
     */
    private boolean defaultSelection;
    /**
     * Mirrors setUserVisibleHint so that isOuterResumed can check visibility.
     */
    private boolean userVisible = false;

    private Handler handler;

    /**
     * Delegates to createPresenter, which passes the application context rather than the hosting
     * activity.
     */
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_calendar;
    }

    public CalendarPresenter createPresenter() {
        return new CalendarPresenter(getContext().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    Unbinder unbinder;

    @BindView(R.id.layout_horizontalFlowView) HorizontalFlowView horizontalFlowView;

    @BindView(R.id.tsb_indicator)
    TabScrollButton tsbIndicator;

    /**
     * The order matters here: parseArguments must run before hasValidDate picks the button
     * position and defaultSelection, and the handler must exist before the flip listener can post
     * to it.
     */
    @Override
    protected void initViews() {
        if (getParentFragment() instanceof NQFragment) {
            bundle = ((NQFragment) getParentFragment()).getCalendarBundle();
        }
        StatusBarHelper.setTranslucent(getActivity());
        unbinder = ButterKnife.bind(getActivity());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initTodayDate();
        parseArguments();

        handler = new FragmentHandler(this);

        // 21 slots match the 21 days from minDate to maxDate (today −10 to +10); index 10 is the
        // middle slot, today, used when no argument date will move the button.
        segment_button.dayCount = 21;
        if (!hasValidDate) {
            segment_button.setPosition(10);
        }
        segment_button.refresh();
        // A tapped slot re-dates the visible page, with the slot's extraCount, subNumber and
        // number used as year, month and day.
        segment_button.setOnCheckedChangeListener(new TabCalendarButton.OnTabCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, TabCalendarView tabCalendarView) {
                selectDate(tabCalendarView.extraCount, tabCalendarView.subNumber, tabCalendarView.number);
            }
        });

        // All three pages switch type together, so a neighbour page flipped into view already
        // shows the chosen type.
        tsbIndicator.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, TextRange tabScrollItem) {
                Logger.info("devuser--TB_onCheckedChanged position:" + position);
                ((CalendarView) horizontalFlowView.getNowSelectView()).onTypeChange(position);
                ((CalendarView) horizontalFlowView.getPreView()).onTypeChange(position);
                ((CalendarView) horizontalFlowView.getNextView()).onTypeChange(position);
            }
        });

        tsbIndicator.refresh();

        Calendar calendar = Calendar.getInstance();

        defaultSelection = hasValidDate ? false : true;
        // Date keys are the year followed by the two-digit month and day, the same 8-character
        // form parseArguments accepts and minDate/maxDate are compared in.
        String defaultDate = "" + calendar.get(Calendar.YEAR);
        defaultDate += RequestSigner.padTwoDigits(calendar.get(Calendar.MONTH) + 1);
        defaultDate += RequestSigner.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));

        currentView = new CalendarView(getContext(), defaultDate, defaultSelection);
        currentView.emptyStateIndexA = calendar.get(Calendar.YEAR);
        currentView.emptyStateIndexB = calendar.get(Calendar.MONTH) + 1;
        currentView.emptyStateIndexC = calendar.get(Calendar.DAY_OF_MONTH);

        // One shared Calendar walks the offsets: −1 gives yesterday, +2 gives tomorrow, +9 gives
        // today +10 (maxDate) and −20 gives today −10 (minDate).
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        String prevDate = "" + calendar.get(Calendar.YEAR);
        prevDate += RequestSigner.padTwoDigits(calendar.get(Calendar.MONTH) + 1);
        prevDate += RequestSigner.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
        previousView = new CalendarView(getContext(), prevDate, defaultSelection);
        previousView.emptyStateIndexA = calendar.get(Calendar.YEAR);
        previousView.emptyStateIndexB = calendar.get(Calendar.MONTH) + 1;
        previousView.emptyStateIndexC = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.add(Calendar.DAY_OF_MONTH, 2);
        String nextDate = "" + calendar.get(Calendar.YEAR);
        nextDate += RequestSigner.padTwoDigits(calendar.get(Calendar.MONTH) + 1);
        nextDate += RequestSigner.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
        nextView = new CalendarView(getContext(), nextDate, defaultSelection);
        nextView.emptyStateIndexA = calendar.get(Calendar.YEAR);
        nextView.emptyStateIndexB = calendar.get(Calendar.MONTH) + 1;
        nextView.emptyStateIndexC = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.add(Calendar.DAY_OF_MONTH, 9);
        maxDate = maxDate + calendar.get(Calendar.YEAR);
        maxDate = maxDate + RequestSigner.padTwoDigits(calendar.get(Calendar.MONTH) + 1);
        maxDate = maxDate + RequestSigner.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));

        calendar.add(Calendar.DAY_OF_MONTH, -20);
        minDate = minDate + calendar.get(Calendar.YEAR);
        minDate = minDate + RequestSigner.padTwoDigits(calendar.get(Calendar.MONTH) + 1);
        minDate = minDate + RequestSigner.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));


        Logger.info("Calendar maxDate: " + maxDate + "  minDate: " + minDate);
        // Pages are added in previous, current, next order, so the current page starts in the
        // middle.
        horizontalFlowView.addPages(previousView, currentView, nextView);
        calendarScrollView.setContentListView(currentView.getListView()); //设置默认展示的listview

        calendarScrollView.setOnPageChangeListener(new VerticalPagerView.OnPageChangeListener() {
            @Override
            public void onPageScrollStarted(int position) {

            }

            @Override
            public void onPageSettled(int position) {
                Logger.d("calendarScrollView onPageSelected: " + position);
            }

            @Override
            public void onPageChanged(int position) {

            }
        });


        // After each flip, the vertical pager is pointed at the list of the page now shown, and
        // only the neighbour in the direction of travel is re-dated, one day beyond the new page.
        horizontalFlowView.setHorizontalFlowViewSelectChangedListener(new HorizontalFlowView.OnSelectChangedListener() {
            @Override
            public void onPageChanged(boolean isNext) {
                CalendarView selectView = (CalendarView) horizontalFlowView.getNowSelectView();
                calendarScrollView.setContentListView(selectView.getListView());
                if (!isNext) {
                    // The first flag of setFlipEnabled governs flipping back and the second
                    // flipping forward: reaching minDate blocks going back, and reaching maxDate
                    // blocks going forward.
                    if (TextUtils.equals(selectView.getDate(), minDate)) {
                        horizontalFlowView.setFlipEnabled(false, true);
                    } else {
                        horizontalFlowView.setFlipEnabled(true, true);
                        updatePreviousView(selectView.emptyStateIndexA, selectView.emptyStateIndexB, selectView.emptyStateIndexC);
                    }
                } else {
                    if (TextUtils.equals(selectView.getDate(), maxDate)) {
                        horizontalFlowView.setFlipEnabled(true, false);
                    } else {
                        horizontalFlowView.setFlipEnabled(true, true);
                        updateNextView(selectView.emptyStateIndexA, selectView.emptyStateIndexB, selectView.emptyStateIndexC);
                    }
                }

                // The date button follows the flip 100 ms later, through FragmentHandler, using
                // the date held by the page now shown.
                handler.sendEmptyMessageDelayed(HANDLER_UPDATE_SEGMENT_BUTTON, 100);
            }
        });
    }

    /**
     * Does nothing until the fragment is attached; becoming visible again runs the same refresh as
     * an outer resume.
     */
    public void handleHiddenChanged(boolean hidden) {
        Logger.warn("lifeCycle:", this.getClass().getSimpleName(), "onChildHiddenChanged:\t" + hidden);
        if (!isAdded()) {
            return;
        }

        if (!hidden) {
            refreshOnResume();
        } else {
            if (getParentFragment() instanceof NQFragment) {
            }
        }
    }

    @Override
    public void onResume() {
        // Refreshes only when the parent NQFragment shows this tab and the user-visible hint is
        // set.
        super.onResume();
        if (isOuterResumed()) {
            refreshOnResume();
        }
    }

    private void refreshOnResume() {
        // currentView is null until initViews has run, so there is nothing to refresh before that.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (currentView == null) {
            return;
        }
        Logger.info("lifeCycle::", this.getClass().getSimpleName(), "onOuterResume");
        // The parent's bundle is read and then cleared, so a later resume finds no arguments and
        // does not jump to the same date again.
        bundle = ((NQFragment) getParentFragment()).getCalendarBundle();
        parseArguments();
        ((NQFragment) getParentFragment()).setCalendarBundle((Bundle) null);
        // With a valid argument: the special id goes to the current page, all pages and the
        // indicator switch to dataType, and once layout completes onGlobalLayout scrolls the pager
        // and moves the button to the selected date.
        if (hasValidDate) {
            currentView.setSpecialId(specialId);
            tsbIndicator.setPosition(dataType);
            previousView.onTypeChange(dataType);
            currentView.onTypeChange(dataType);
            nextView.onTypeChange(dataType);
            if (layoutObserver == null) {
                layoutObserver = calendarScrollView.getViewTreeObserver();
            }
            layoutObserver.addOnGlobalLayoutListener(this);
            selectDate(selectedYear, selectedMonth, selectedDay);
        }
    }

    /**
     * True only when the parent is an NQFragment, it reports this as its current tab, and
     * userVisible is set; in any other case it is false.
     */
    private boolean isOuterResumed() {
        boolean isNewsTabCurrent = false;
        if (getParentFragment() != null
                && getParentFragment() instanceof NQFragment
                && ((NQFragment) getParentFragment()).isCurrentTab()) {
            if (userVisible) {
                isNewsTabCurrent = true;
                Logger.verbose("lifeCycle:", this.getClass().getSimpleName(), "is resume");
            } else {
                Logger.verbose("lifeCycle:", this.getClass().getSimpleName(), "is not resume");
            }
        } else {
            Logger.verbose("lifeCycle:", this.getClass().getSimpleName(), "is not resume");
        }
        return isNewsTabCurrent;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.warn("lifeCycle:", this.getClass().getSimpleName(), "setUserVisibleHint: " + isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    private void initTodayDate() {
        Calendar calendar = Calendar.getInstance();
        todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Reads id, date and dataType from the bundle. A null bundle only clears hasValidDate, so the
     * other fields keep their earlier values.
     */
    private void parseArguments() {
        if (bundle == null) {
            hasValidDate = false;
            return;
        }
        specialId = bundle.getString("id");
        dateParam = bundle.getString("date");
        try {
            // A missing dataType string makes Integer.parseInt throw NumberFormatException as
            // well, which falls back to −1.
            dataType = Integer.parseInt(bundle.getString("dataType"));
        } catch (NumberFormatException e) {
            dataType = -1;
        }

        if (TextUtils.isEmpty(specialId) || TextUtils.isEmpty(dateParam) || dataType < 0 || dataType > 2) {
            hasValidDate = false;
        } else {
            // Both digits-only and exactly 8 characters are needed: a 7-digit or non-numeric date
            // is rejected before any substring is taken.
            if (!TextUtils.isDigitsOnly(dateParam) || dateParam.length() != 8) {
                hasValidDate = false;
            } else {
                hasValidDate = true;
                // Characters 0–3 give the year, 4–5 the month and 6–7 the day, so the month here
                // is 1-based.
                selectedYear = NumberUtils.toInt(dateParam.substring(0, 4));
                selectedMonth = NumberUtils.toInt(dateParam.substring(4, 6));
                selectedDay = NumberUtils.toInt(dateParam.substring(6, 8));
            }
        }
    }

    /**
     * Stores the date on the page now shown and selects it there, then re-dates each neighbour
     * that lies inside the window. At minDate only the next page is updated and flipping back is
     * blocked; at maxDate the reverse happens.
     */
    private void selectDate(int year, int month, int day) {
        Logger.info("devuser--set2OneDay");
        CalendarView currentView = (CalendarView) horizontalFlowView.getNowSelectView();
        currentView.emptyStateIndexA = year;
        currentView.emptyStateIndexB = month;
        currentView.emptyStateIndexC = day;
        String date = "" + year;
        date += RequestSigner.padTwoDigits(month);
        date += RequestSigner.padTwoDigits(day);
        currentView.setDate(date);
        currentView.onDateSelect(true);
        if (!TextUtils.equals(currentView.getDate(), minDate) && !TextUtils.equals(currentView.getDate(), maxDate)) {
            horizontalFlowView.setFlipEnabled(true, true);
            updatePreviousView(currentView.emptyStateIndexA, currentView.emptyStateIndexB, currentView.emptyStateIndexC);
            updateNextView(currentView.emptyStateIndexA, currentView.emptyStateIndexB, currentView.emptyStateIndexC);
        } else if (TextUtils.equals(currentView.getDate(), minDate)) {
            horizontalFlowView.setFlipEnabled(false, true);
            updateNextView(currentView.emptyStateIndexA, currentView.emptyStateIndexB, currentView.emptyStateIndexC);
        } else if (TextUtils.equals(currentView.getDate(), maxDate)) {
            horizontalFlowView.setFlipEnabled(true, false);
            updatePreviousView(currentView.emptyStateIndexA, currentView.emptyStateIndexB, currentView.emptyStateIndexC);
        }
    }

    /**
     * Calendar.set takes a 0-based month, hence month − 1; stepping back one day with add handles
     * roll-over, so month 1, day 1 becomes month 12, day 31 of the year before.
     */
    private void updatePreviousView(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        int _year = calendar.get(Calendar.YEAR);
        int _month = calendar.get(Calendar.MONTH) + 1;
        int _day = calendar.get(Calendar.DAY_OF_MONTH);
        CalendarView previousView = (CalendarView) horizontalFlowView.getPreView();
        previousView.emptyStateIndexA = _year;
        previousView.emptyStateIndexB = _month;
        previousView.emptyStateIndexC = _day;
        String date = "" + _year;
        date += RequestSigner.padTwoDigits(_month);
        date += RequestSigner.padTwoDigits(_day);
        previousView.setDate(date);
        previousView.onDateSelect(false);
    }

    /**
     * Same as updatePreviousView but one day forward, so the last day of a month rolls over to day
     * 1 of the next month, and of the next year after month 12.
     */
    private void updateNextView(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        int _year = calendar.get(Calendar.YEAR);
        int _month = calendar.get(Calendar.MONTH) + 1;
        int _day = calendar.get(Calendar.DAY_OF_MONTH);
        CalendarView _nextView = (CalendarView) horizontalFlowView.getNextView();
        _nextView.emptyStateIndexA = _year;
        _nextView.emptyStateIndexB = _month;
        _nextView.emptyStateIndexC = _day;
        String date = "" + _year;
        date += RequestSigner.padTwoDigits(_month);
        date += RequestSigner.padTwoDigits(_day);
        _nextView.setDate(date);
        _nextView.onDateSelect(false);
    }

    /**
     * Creates the dialog on first use and reuses it later, showing it again only if it is not
     * already showing.
     */
    public void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else if (loadingDialog == null) {
            loadingDialog = new org.veltarel.finance.view.dialog.LoadingDialog(getActivity());
            loadingDialog.show();
        }
    }

    /**
     * A loading event with showLoading false reselects the date of the button's current slot,
     * which re-dates the visible page and its neighbours.
     */
    public void onEvent(CalendarLoadingEvent loaded) {
        if (loaded.showLoading) {
            showLoadingDialog();
        } else {
            TabCalendarView tabCalendarView = segment_button.getCurTabCalendarView();
            if (tabCalendarView != null) {
                selectDate(tabCalendarView.extraCount, tabCalendarView.subNumber, tabCalendarView.number);
            }
        }
    }

    /**
     * A non-null tsbIndicator stands for bound views; each page's adapter is then notified, so its
     * rows redraw with the new skin.
     */
    public void onEvent(SkinChangeEvent event) {
        if (tsbIndicator != null) {
            tsbIndicator.refresh();
            if (previousView != null) {
                previousView.notifyAdapter();
            }
            if (currentView != null) {
                currentView.notifyAdapter();
            }
            if (nextView != null) {
                nextView.notifyAdapter();
            }
            if (segment_button != null) {
                segment_button.refresh();
            }
        }
    }

    /**
     * Runs once for each registration made in refreshOnResume: it removes itself, scrolls the
     * vertical pager to page 1, then posts SCROLL_TO_SELECTION 100 ms later.
     */
    @Override
    public void onGlobalLayout() {
        if (calendarScrollView == null || handler == null) {
            return;
        }
        calendarScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        calendarScrollView.scrollToPage(1);
        handler.sendEmptyMessageDelayed(HANDLER_SCROLL_TO_SELECTION, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in initViews, whose isRegistered check stops a repeated initViews
        // from registering the same subscriber twice.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the fragment weakly, so a pending delayed message does not keep it reachable. Messages
     * are dropped once the fragment is gone or its activity is finishing.
     */
    static class FragmentHandler extends Handler {

        WeakReference<CalendarFragment> fragmentRef;

        FragmentHandler(CalendarFragment calendarFragment) {
            fragmentRef = new WeakReference<>(calendarFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CalendarFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case HANDLER_UPDATE_SEGMENT_BUTTON:
                    CalendarView currentView = (CalendarView) fragment.horizontalFlowView.getNowSelectView();
                    // The position key is the page's year followed by its two-digit month and day,
                    // the same 8-character form that the page dates use.
                    fragment.segment_button.setPosition(currentView.emptyStateIndexA + RequestSigner.padTwoDigits(currentView.emptyStateIndexB) + RequestSigner.padTwoDigits(currentView.emptyStateIndexC));
                    break;
                case HANDLER_SCROLL_TO_SELECTION:
                    if (fragment.segment_button != null) {
                        fragment.segment_button.setPosition(fragment.selectedYear + RequestSigner.padTwoDigits(fragment.selectedMonth) + RequestSigner.padTwoDigits(fragment.selectedDay));
                    }
                    break;
                case HANDLER_SELECT_CALENDAR:
                    fragment.segment_button.setPosition(fragment.todayYear + RequestSigner.padTwoDigits(fragment.todayMonth) + RequestSigner.padTwoDigits(fragment.todayDay));
                    break;
            }
        }
    }
}
