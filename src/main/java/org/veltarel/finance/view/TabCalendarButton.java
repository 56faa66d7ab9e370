/*
 * A horizontal strip of dayCount day tabs centred on today, each a TabCalendarView 48 dp wide
 * inside one horizontal LinearLayout. dayCount must be set before the first measure, because
 * onMeasure calls buildTabs once; later changes need refresh(). buildTabs gets each tab's date
 * fields from initData, marks today and the selected index, and scrolls the selection into view.
 * On touch, a tap's x position plus the scroll offset, divided by tabWidth, gives the tab index.
 * That index is passed to the listener, then to selectTab, which highlights it and smoothly
 * centres it.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;

/**
 * Description: 横向滚动的日期选择按钮
 */
public class TabCalendarButton extends HorizontalScrollView {

    public interface OnTabCheckedChangeListener {
        public void onCheckedChanged(int position, TabCalendarView tabView);
    }

    /**
     * 选中监听
     */
    private TabCalendarButton.OnTabCheckedChangeListener listener = new TabCalendarButton.OnTabCheckedChangeListener() {

        @Override
        public void onCheckedChanged(int position, TabCalendarView tabView) {

        }
    };
    private Context context;

    /**
     * downPosition is the tab index under ACTION_DOWN, and position is the selected index, kept by
     * selectTab.
     */
    private int downPosition;
    private int position = 0;

    /**
     * The number of tabs. With zero, buildTabs builds nothing; otherwise dayCount/2 days come
     * before today.
     */
    public int dayCount;
    /**
     * 文字选中颜色
     */
    private int textPressColor;
    /*
     * 文字默认颜色
     */
    private int textNormalColor;
    /**
     * 文字marker颜色
     */
    private int markColor;
    /**
     * 字体大小
     */
    private float largeTextSize;
    private float mediumTextSize;
    private float smallTextSize;
    private int tabWidth;
    private int measuredWidth;
    private int measuredHeight;
    private boolean initialized;// 初始化

    private ArrayList<TabCalendarView> tabViews;
    private String[] weekdayNames;
    /**
     * Maps each tab's yyyyMMdd date string to its index, for setPosition(String); it is the only
     * date data kept after buildTabs.
     */
    private HashMap<String, Integer> indexByDate;
    private int[] dates;
    private int[] months;
    private int currentMonth = 0;
    private int currentDay = 0;
    private int[] years;

    public TabCalendarButton(Context context) {
        super(context);
        this.context = context;
    }

    public TabCalendarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Styleable indices 2, 3 and 5 are read by position. The one-argument constructor skips
        // this, leaving all three colours 0 and the scroll bar enabled.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SegmentButton);
        textPressColor = ta.getColor(2, 0xffffffff);
        textNormalColor = ta.getColor(3, 0xff888888);
        markColor = ta.getColor(5, 0xff0000ff);
        setHorizontalScrollBarEnabled(false);
        ta.recycle();
    }

    /**
     * 设置选中监听
     */
    public void setOnCheckedChangeListener(TabCalendarButton.OnTabCheckedChangeListener listener) {
        this.listener = listener;

    }

    /**
     * 设置初始位置
     */
    public void setPosition(int position) {
        // Before the tabs exist, a non-negative index is stored for buildTabs to select, and
        // selectTab returns at once. Afterwards, selectTab updates position only for an index from
        // 0 to dayCount - 1; any other index unselects every tab and leaves position as it was.
        if ((tabViews == null || tabViews.isEmpty()) && position >= 0) {
            this.position = position;
        }
        selectTab(position, true);
    }

    public void setPosition(String date) {
        try {
            // For a date with no tab, or before any build, get yields null, and the unboxing
            // throws. The catch prints it and the selection stays unchanged.
            int i = indexByDate.get(date);
            this.position = i;
            selectTab(position, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setTextPressColor(int textColor) {
        this.textPressColor = textColor;
    }

    public int getTextPressColor() {
        return this.textPressColor;
    }

    public void setTextNormalColor(int textColor) {
        this.textNormalColor = textColor;
    }

    public int getTextNormalColor() {
        return this.textNormalColor;
    }

    public void refresh() {
        // The tabs are rebuilt from the current dayCount and today's date, and the same index,
        // position, is selected again.
        buildTabs();
    }

    /**
     * 星期
     */
    private String weekdayName(int day) {
        String name = "";
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; any other value gives an
        // empty name.
        switch (day) {
            case 1:
                name = "星期日";
                break;
            case 2:
                name = "星期一";
                break;
            case 3:
                name = "星期二";
                break;
            case 4:
                name = "星期三";
                break;
            case 5:
                name = "星期四";
                break;
            case 6:
                name = "星期五";
                break;
            case 7:
                name = "星期六";
                break;
        }
        return name;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        dates = new int[dayCount];
        weekdayNames = new String[dayCount];
        months = new int[dayCount];
        years = new int[dayCount];
        indexByDate = new HashMap<String, Integer>(dayCount);

        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        calendar.setTime(now);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Example: dayCount 7 moves back -7/2 = -3 days, so today lands at index 3; dayCount 6
        // also starts 3 days back.
        calendar.add(Calendar.DAY_OF_YEAR, -dayCount / 2);
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        for (int i = 0; i < dayCount; i++) {
            String dateFormat = df.format(calendar.getTime());
            dates[i] = calendar.get(Calendar.DAY_OF_MONTH);
            weekdayNames[i] = weekdayName(calendar.get(Calendar.DAY_OF_WEEK));
            months[i] = calendar.get(Calendar.MONTH) + 1;
            years[i] = calendar.get(Calendar.YEAR);
            indexByDate.put(dateFormat, i);
            // Adding to DAY_OF_YEAR carries over month and year ends, which is why each tab stores
            // its own month and year.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        // These are pixel sizes for the tabs' day number, title and sub-number text.
        largeTextSize = AppUtils.dpToPx(context, 14.0F);
        mediumTextSize = AppUtils.dpToPx(context, 10.0F);
        smallTextSize = AppUtils.dpToPx(context, 9.0F);
    }

    /**
     * 绘制
     */
    private void buildTabs() {

        // 数据是否初始化判断
        if (dayCount == 0) {
            return;
        }
        // 初始化数据
        initData();

        // 容器
        LinearLayout mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        mLayout.setLayoutParams(lp);
        // A HorizontalScrollView may host only one direct child, so the old row is removed before
        // the new one is added.
        removeAllViews();

        // 容器嵌入
        if (tabViews == null) {
            tabViews = new ArrayList<TabCalendarView>();
        } else {
            tabViews.clear();
        }

        TextView tmpTextView = new TextView(context);
        tmpTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

        tabWidth = AppUtils.dpToPx(context, 48.0F);
        for (int i = 0; i < dayCount; i++) {
            TabCalendarView tabView = new TabCalendarView(context);
            tabView.selectedColor = markColor;
            tabView.pressedColor = textPressColor;
            tabView.normalColor = textNormalColor;
            tabView.numberTextSize = largeTextSize;
            tabView.titleTextSize = mediumTextSize;
            tabView.subTextSize = smallTextSize;
            tabView.title = weekdayNames[i];
            tabView.number = dates[i];
            tabView.subNumber = months[i];
            tabView.extraCount = years[i];
            // Today is found by day and month only, and its tab is flagged to be drawn red.
            if (tabView.number == currentDay && tabView.subNumber == currentMonth) {
                // 默认显示今天
                tabView.isRed = true;
            }

            if (i == position) {
                tabView.setSelected(true);
            } else {
                tabView.setSelected(false);
            }

            LinearLayout.LayoutParams tabViewLp = new LinearLayout.LayoutParams(
                    tabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            tabView.setLayoutParams(tabViewLp);
            // 设置位置
            tabView.setTag(i);

            // tabView is pressed in onTouchEvent
            tabViews.add(tabView);
            mLayout.addView(tabView);
        }

        // These arrays were only needed to fill the tabs, so they are released; initData builds
        // them again on the next rebuild.
        weekdayNames = null;
        dates = null;
        months = null;
        years = null;

        addView(mLayout);


        // This runs from onMeasure after measuredWidth is set. A position beyond the last tab is
        // not scrolled to.
        if (position < tabViews.size()) {
            scrollToTabDelayed(position);
        }

    }

    /**
     * 获取位置
     */
    public int getPosition() {
        return position;
    }

    /**
     * 获取当前选中的日期控件
     */
    public TabCalendarView getCurTabCalendarView() {
        // Returns null when there are no tabs or when position is beyond the last one.
        return tabViews != null && tabViews.size() > position
                ? tabViews.get(position)
                : null;
    }

    // event
    private float downX, downY;
    // 允许点击
    private boolean clickPending;
    // 点击移动距离的阈值，超过此阈值，clickPending设置为false
    private static final double TOUCH_SLOP = 10;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clickPending = true;
                downX = ev.getX();
                downY = ev.getY();
                // Example: scrollX 100, touch x 50 and tabWidth 96 give (100 + 50) / 96 = 1, the
                // second tab.
                int x = (int) ((getScrollX() + ev.getX()) / tabWidth);
                downPosition = x;
                break;
            case MotionEvent.ACTION_MOVE:
                if (clickPending && Math.sqrt((downX - ev.getX())
                        * (downX - ev.getX()) + (downY - ev.getY())
                        * (downY - ev.getY())) > TOUCH_SLOP) {
                    clickPending = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                int x1 = (int) ((getScrollX() + ev.getX()) / tabWidth);
                // A tap counts only if it ends on the tab it started on, the finger never moved
                // more than TOUCH_SLOP, and the lift happened above the view's bottom edge.
                if (downPosition == x1) {
                    if (ev.getY() < measuredHeight && clickPending) {
                        // Touching past the last tab changes nothing and goes straight to the
                        // scroll view.
                        if (x1 >= tabViews.size()) {
                            return super.onTouchEvent(ev);
                        }
                        // The listener runs before selectTab, so getPosition() inside the callback
                        // still returns the previous index.
                        listener.onCheckedChanged(x1, tabViews.get(x1));
                        selectTab(x1, true);
                    } else {
                        // Anything that is not a tap re-selects the current tab without scrolling,
                        // undoing any pressed look.
                        selectTab(position, false);
                    }
                } else {
                    selectTab(position, false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                selectTab(position, false);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 选中与滑动
     */
    private void selectTab(int selectedIndex, boolean allowScroll) {
        if (tabViews == null || tabViews.size() == 0) {
            return;
        }

        for (int i = 0; i < dayCount; i++) {
            if (selectedIndex == i) {
                tabViews.get(i).setSelected(true);
                position = i;
            } else {
                tabViews.get(i).setSelected(false);
            }
        }

        // With 7 or fewer tabs there is no centring scroll, and out-of-range indices are never
        // scrolled to.
        if (tabViews.size() > 7 && allowScroll && selectedIndex >= 0 && selectedIndex < tabViews.size()) {
            scrollToTab(selectedIndex);
        }
    }

    /**
     * 滑动
     */
    private void scrollToTab(int index) {
        // 控件RIGHT坐标-（自身宽+控件宽）/2
        int xx = tabViews.get(index).getRight() - (tabViews.get(index).getWidth() + measuredWidth) / 2;
        smoothScrollToX(xx);
    }

    /**
     * 滑动到指定位置，控件宽度尚未确定时延迟重试
     */
    private void scrollToTabDelayed(final int tab) {

        // Before the first measure there is no width to centre against, so the call does nothing.
        if (measuredWidth == 0) {
            return;
        }

        int xx = tabViews.get(tab).getRight();
        int ww = tabViews.get(tab).getWidth();
        // A zero width means the tab has not been laid out yet, so the call retries every 50 ms
        // until it has. The jump is instant, not animated.
        if (ww == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToTabDelayed(tab);
                }
            }, 50L);
        } else {
            // 控件RIGHT坐标-（自身宽+控件宽）/2
            scrollToX(xx - (ww + measuredWidth) / 2, false);
        }
    }

    private void scrollToX(int x, boolean smooth) {
        // Below Honeycomb the built-in smoothScrollTo is used; otherwise a nineoldandroids
        // ObjectAnimator animates the scrollX property over 300 ms.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            if (smooth) {
                smoothScrollTo(x, 0);
            } else {
                scrollTo(x, 0);
            }
        } else {
            if (smooth) {
                com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator.ofInt(this,
                        "scrollX", new int[]{x});
                animator.setDuration(300L);
                animator.start();
            } else {
                scrollTo(x, 0);
            }

        }
    }

    private void smoothScrollToX(int x) {
        scrollToX(x, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 记录自身宽高
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        if (!initialized) {
            buildTabs();
            initialized = true;
        }

    }
}
