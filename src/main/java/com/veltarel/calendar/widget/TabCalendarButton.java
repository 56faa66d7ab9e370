/*
 * Builds a horizontally scrolling strip of date tabs, one per day starting tabCount/2 days before
 * today, and tracks which tab is selected. The strip is built on the first measure or on refresh:
 * fillDates fills per-day arrays and a yyyyMMdd-to-index map, and buildTabs turns them into
 * TabCalendarView children inside one horizontal LinearLayout. Taps are recognized in onTouchEvent
 * from the scroll offset and a fixed tab width, reported to the listener, and applied by
 * setSelectedIndex, which updates every tab's selected state and centers the chosen tab when there
 * are more than seven.
 */
package com.veltarel.calendar.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ObjectAnimator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.ellalix.utils.AppUtils;

/**
 * des:横向的
 */

public class TabCalendarButton extends HorizontalScrollView {
    /**
     * Must be set before the first measure or before refresh; if it is 0 at the first measure,
     * nothing is built and that first-measure build does not run again.
     */
    public int tabCount;

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedChangeListener {
        void onTabSelected(int position, TabCalendarView tabView);
    }

    private int tabWidth;

    private ArrayList<TabCalendarView> tabViews;
    /**
     * A no-op default lets onTouchEvent call the listener without a null check.
     */
    private OnCheckedChangeListener listener = new OnCheckedChangeListener() {

        @Override
        public void onTabSelected(int position, TabCalendarView tabView) {

        }
    };

    /**
     * May be set before the tabs exist; buildTabs then marks that tab selected and scrolls to it.
     */
    private int selectedPosition = 0;
    private String[] weekNames;
    private int[] days;
    private int[] months;
    private int[] years;
    private int currentDay = 0;
    private int currentMonth = 0;
    /**
     * Maps yyyyMMdd keys to tab indexes for setPosition(String); unlike the arrays, it is kept
     * after buildTabs.
     */
    private HashMap<String, Integer> dateIndexMap;

    /**
     * 是否已创建标签
     */
    private boolean isLaidOut;
    /**
     * 当前测量的宽度
     */
    private int viewWidth;
    private int viewHeight;
    private Context context;

    public TabCalendarButton(Context context) {
        super(context);
        this.context = context;
    }

    public TabCalendarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setHorizontalScrollBarEnabled(false);
    }

    public void setPosition(int position) {
        // Before the tabs exist, a non-negative position is only stored; setSelectedIndex then
        // returns at once because there are no tabs.
        if ((tabViews == null || tabViews.isEmpty()) && position >= 0) {
            this.selectedPosition = position;
        }
        setSelectedIndex(position, true);
    }

    /**
     * 刷新列表
     */
    public void refresh() {
        buildTabs();
    }

    public void setPosition(String paramString) {
        if (dateIndexMap == null || TextUtils.isEmpty(paramString)) {
            return;
        }
        // The string must be a yyyyMMdd key that fillDates produced for the current strip.
        selectedPosition = dateIndexMap.get(paramString);
        setSelectedIndex(selectedPosition, true);
    }

    private void fillDates() {
        //初始化长度
        days = new int[tabCount];
        weekNames = new String[tabCount];
        months = new int[tabCount];
        years = new int[tabCount];
        dateIndexMap = new HashMap<String, Integer>(tabCount);
        Calendar calendar = Calendar.getInstance();
        //记录今天的日期，比较用
        calendar.setTime(new Date());
        // Calendar months are 0-based, so 1 is added.
        currentMonth = (calendar.get(Calendar.MONTH) + 1);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        //倒退前几天
        calendar.add(Calendar.DAY_OF_YEAR, -tabCount / 2);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        for (int i = 0; i < tabCount; i++) {
            String keyMap = dateFormat.format(calendar.getTime());
            days[i] = calendar.get(Calendar.DAY_OF_MONTH);
            weekNames[i] = weekdayName(calendar.get(Calendar.DAY_OF_WEEK));
            months[i] = (calendar.get(Calendar.MONTH) + 1);
            years[i] = calendar.get(Calendar.YEAR);
            dateIndexMap.put(keyMap, i);
            // Adding to DAY_OF_YEAR rolls month and year over, so dates stay correct across month
            // and year ends.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    private void buildTabs() {
        if (tabCount == 0) {
            return;
        }
        fillDates();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // A HorizontalScrollView holds one direct child, so the previous row is removed before the
        // new one is added.
        this.removeAllViews();
        if (tabViews == null) {
            tabViews = new ArrayList<TabCalendarView>();
        } else {
            tabViews.clear();
        }
        // onTouchEvent maps x positions to tab indexes by dividing by this value, which includes
        // the 10dp left and right margins set below.
        tabWidth = AppUtils.dpToPx(getContext(), 33f) + AppUtils.dpToPx(getContext(), 20f);
        for (int i = 0; i < tabCount; i++) {
            TabCalendarView localTextView = new TabCalendarView(this.context);
            localTextView.subtitle = weekNames[i];
            localTextView.day = days[i];
            localTextView.month = months[i];
            localTextView.year = years[i];
            //表示当天
            if (localTextView.day == currentDay && localTextView.month == currentMonth) {
                localTextView.today = true;
            }
            if (i == selectedPosition) {
                localTextView.setSelected(true);
            } else {
                localTextView.setSelected(false);
            }

            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            localLayoutParams.setMargins(AppUtils.dpToPx(getContext(), 10f), 0, AppUtils.dpToPx(getContext(), 10f), 0);//每天的间隔
            localTextView.setLayoutParams(localLayoutParams);
            localTextView.setTag(i);
            tabViews.add(localTextView);
            layout.addView(localTextView);
        }
        //数据没用了
        weekNames = null;
        days = null;
        months = null;
        years = null;
        addView(layout);
        if (selectedPosition < tabViews.size()) {
            // The first jump needs a measured width and laid-out tabs, so it goes through
            // scrollToTabWhenLaidOut.
            scrollToTabWhenLaidOut(selectedPosition);
        }

    }

    public int getPosition() {
        return selectedPosition;
    }

    public TabCalendarView getCurTabCalendarView() {
        // Returns null until tabs are built, or when the selected position lies beyond them.
        if (tabViews != null && tabViews.size() > selectedPosition) {
            return tabViews.get(selectedPosition);
        }
        return null;
    }

    private int pressedIndex;
    private boolean isClick;
    private float downX;
    private float downY;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isClick = true;
                downX = ev.getX();
                downY = ev.getY();
                // The pressed tab is found by arithmetic, not hit testing: with tabWidth 159,
                // scroll X 300 and touch x 100, (300 + 100) / 159 gives index 2.
                pressedIndex = (int) ((getScrollX() + ev.getX()) / tabWidth);
                break;
            case MotionEvent.ACTION_UP:
                int eUpIndex = (int) ((getScrollX() + ev.getX()) / tabWidth);
                // A tap counts only if the finger lifts over the same tab index, inside the view's
                // height, after never moving more than 10px from the down point.
                if (pressedIndex == eUpIndex && ev.getY() < viewHeight && isClick) {
                    if (eUpIndex >= tabViews.size()) {
                        return super.onTouchEvent(ev);
                    }
                    // The listener runs before the selection changes, so getPosition inside the
                    // callback still returns the previous index.
                    listener.onTabSelected(eUpIndex, tabViews.get(eUpIndex));
                    setSelectedIndex(eUpIndex, true);
                } else {
                    // Otherwise the current selection is reapplied without scrolling.
                    setSelectedIndex(selectedPosition, false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isClick) {
                    double distance = Math.sqrt((downX - ev.getX()) * (downX - ev.getX()) + (downY - ev.getY()) * (downY - ev.getY()));
                    if (distance > 10) {
                        isClick = false;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setSelectedIndex(selectedPosition, false);
                break;
            default:
                break;
        }
        // Every event also reaches HorizontalScrollView, so dragging and flinging still scroll the
        // strip.
        return super.onTouchEvent(ev);
    }

    /**
     * 设置选中的日期
     *
     * @param index:选中的索引
     * @param paramBoolean：是否滚动到选中的日期
     */
    private void setSelectedIndex(int index, boolean paramBoolean) {
        if (tabViews == null || tabViews.size() == 0) {
            return;
        }
        // An index outside the tabs deselects every tab and leaves selectedPosition unchanged.
        for (int i = 0; i < tabCount; i++) {
            if (index == i) {
                tabViews.get(i).setSelected(true);
                selectedPosition = i;
            } else {
                tabViews.get(i).setSelected(false);
            }
        }

        if (tabViews.size() > 7 && paramBoolean && index >= 0 && index < tabViews.size()) {//多于 7 个时才滚动
            scrollToTab(index);
        }
    }

    private void scrollToTab(int index) {
        final int nLeft = tabViews.get(index).getRight();
        final int nWidth = tabViews.get(index).getWidth();
        // Centers the tab: e.g. right edge 800, tab width 159 and view width 1080 give 800 - 619 =
        // 181, which puts the tab's center at the view's center.
        smoothScrollToX(nLeft - (viewWidth + nWidth) / 2);
    }

    private void scrollToTabWhenLaidOut(final int index) {
        // Before the first measure viewWidth is 0 and nothing is scrolled.
        if (viewWidth == 0) {
            return;
        }
        final int nLeft = tabViews.get(index).getRight();
        final int nWidth = tabViews.get(index).getWidth();
        // A zero width means the tabs are not laid out yet, so the check repeats every 50ms on a
        // new Handler until they are, then jumps without animation.
        if (nWidth == 0) {
            //尚未布局完成，稍后重试
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToTabWhenLaidOut(index);
                }
            }, 50);
        } else {
            scrollToX(nLeft - (viewWidth + nWidth) / 2, false);
        }
    }


    private void scrollToX(int destX, boolean animated) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Before Honeycomb the built-in smoothScrollTo animates; otherwise an ObjectAnimator moves
        // the scrollX property from its current value to destX over 300ms.
        if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
            if (animated) {
                smoothScrollTo(destX, 0);
            } else {
                scrollTo(destX, 0);
            }
        } else {
            if (animated) {
                ObjectAnimator animator = ObjectAnimator.ofInt(this, "scrollX", new int[]{destX});
                animator.setDuration(300L);
                animator.start();
            } else {
                scrollTo(destX, 0);
            }
        }

    }

    private void smoothScrollToX(int destX) {
        scrollToX(destX, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        // The measured size feeds tab centering and the tap height check.
        viewHeight = getMeasuredHeight();
        // Building on the first measure ensures viewWidth is known when buildTabs scrolls to the
        // selected tab.
        if (!isLaidOut) {
            buildTabs();
            isLaidOut = true;
        }

    }

    private String weekdayName(int val) {
        String res = "";
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; any other value returns
        // an empty string.
        switch (val) {
            case 1:
                res = "星期日";
                break;
            case 2:
                res = "星期一";
                break;
            case 3:
                res = "星期二";
                break;
            case 4:
                res = "星期三";
                break;
            case 5:
                res = "星期四";
                break;
            case 6:
                res = "星期五";
                break;
            case 7:
                res = "星期六";
                break;
            default:
                break;
        }

        return res;
    }


}
