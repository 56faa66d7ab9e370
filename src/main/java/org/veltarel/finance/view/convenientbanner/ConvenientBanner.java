/*
 * Carousel view that hosts a looping ViewPager, a row of icon-font indicator dots and an optional
 * timer that moves forward one page per interval. setPages builds the adapter from a holder
 * creator and a data list, and it rebuilds the dots if colours were already given.
 * setIndicatorColors installs a page listener that recolours the dots, forwards events to a user
 * listener and reports selected pages to ShowScreenListener when isOnScreen is true. A touch
 * pauses auto-turning and resumes it afterwards, and a DurationScroller installed by reflection
 * fixes how long a page change takes.
 */
package org.veltarel.finance.view.convenientbanner;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.veltarel.device.info.DeviceGlobals;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.button.round.RoundLinearLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.convenientbanner.holder.HolderCreator;
import org.veltarel.finance.view.convenientbanner.adapter.CBPageAdapter;
import org.veltarel.finance.view.convenientbanner.listener.IconFontPageChangeListener;
import org.veltarel.finance.view.convenientbanner.listener.OnItemClickListener;
import org.veltarel.finance.view.convenientbanner.view.CBLoopViewPager;
import org.veltarel.resource.IconFontTextView;

/**
 * 轮播图控件，支持自动翻页和翻页指示点
 */

public class ConvenientBanner<T> extends RoundLinearLayout {

    /**
     * This is recomputed by updateOnScreenState(). It gates onShowScreen in the page change
     * listeners and in setIsScrollIdle().
     */
    public boolean isOnScreen = true;        // banner的目前的状态和显示于屏幕上的情况，对应消息的“是否可见”的判断
    /**
     * Dots in page order, rebuilt by setIndicatorColors. The same list is handed to
     * IconFontPageChangeListener.
     */
    private ArrayList<IconFontTextView> indicators = new ArrayList<>();

    /**
     * 轮播的ViewPager
     */
    private CBLoopViewPager viewPager;

    /**
     * 翻页点容器
     */
    private LinearLayout pointContainer;
    /**
     * When dots are built, the first dot gets the colour at index 1 and the rest get index 0. The
     * array is kept so setPages can rebuild the dots for new data.
     */
    private int[] indicatorColors;

    /**
     * 翻页点状态改变的监听器
     */
    private IconFontPageChangeListener pageChangeListener;

    private boolean pageable = true;
    /**
     * 轮播控制
     */
    private boolean canLoop = true;

    /**
     * 自动翻页
     */
    private boolean autoTurningEnabled = false;
    /**
     * isTurning is true while the task is scheduled. autoTurningEnabled stays true through a
     * touch-down pause, which tells dispatchTouchEvent to resume.
     */
    private boolean isTurning;
    private long autoTurningInterval;
    /**
     * One runnable instance is posted and removed by reference, so removeCallbacks in stopTurning
     * cancels every pending advance.
     */
    private AutoTurningTask autoTurningTask;
    /**
     * Set into the ViewPager by initScroller. It stays null if that reflection fails.
     */
    private DurationScroller scroller;

    // 翻页点的左右间距
    private int pageMargin;

    // 自定义布局
    private int layoutResId;

    /**
     * adapter,提供绘制每一个视图
     */
    private CBPageAdapter pageAdapter;

    /**
     * 数据源
     */
    private List<T> dataList;

    /**
     * 用户切换事件
     */
    private ViewPager.OnPageChangeListener userPageChangeListener;
    /**
     * Receives the real page index when a page is selected, or when scrolling goes idle, while
     * isOnScreen is true.
     */
    private ShowScreenListener showScreenListener;
    private boolean isScrollIdle;

    /**
     * Without attributes, canLoop stays true and pageMargin and layoutResId stay 0, so the default
     * layout is inflated.
     */
    public ConvenientBanner(Context context) {
        super(context);
        initView(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Styleable indexes 0, 1 and 2 give the loop flag, the dot margin and the custom layout.
        // They must be read before initView, because initView picks the layout from layoutResId.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ConvenientBanner);
        canLoop = typedArray.getBoolean(0, true);
        pageMargin = (int) typedArray.getDimension(1, 0f);
        layoutResId = typedArray.getResourceId(2, 0);
        typedArray.recycle();

        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ConvenientBanner);
        canLoop = typedArray.getBoolean(0, true);
        pageMargin = (int) typedArray.getDimension(1, 0f);
        layoutResId = typedArray.getResourceId(2, 0);
        typedArray.recycle();

        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ConvenientBanner);
        canLoop = typedArray.getBoolean(0, true);
        pageMargin = (int) typedArray.getDimension(1, 0f);
        layoutResId = typedArray.getResourceId(2, 0);
        typedArray.recycle();

        initView(context);
    }

    /**
     * 增加滑动状态
     *
     * @param isScrollIdle
     */
    public void setIsScrollIdle(boolean isScrollIdle) {
        // Only an idle state triggers work. Passing false just records the state.
        this.isScrollIdle = isScrollIdle;
        if (isScrollIdle) {
            // Position is measured again first, so onShowScreen fires only while the banner's top
            // is above the cutoff.
            updateOnScreenState();

            if (this.isOnScreen && showScreenListener != null && viewPager != null) {
                showScreenListener.onShowScreen(getCurrentItem());
            }
        }
    }

    public void setShowScreenListener(ShowScreenListener showScreenListener) {
        this.showScreenListener = showScreenListener;
    }

    public interface ShowScreenListener {
        void onShowScreen(int position);
    }

    /**
     * Marks the banner on screen when its top edge lies above the screen height minus 50 dp.
     * Example: with a 1920 px screen and 50 dp converting to 150 px, the cutoff is 1770, so a top
     * at 1800 gives false and a top at 1200 gives true. Only the top is compared, so a negative y
     * still gives true.
     */
    public void updateOnScreenState() {

        int[] location = new int[2];
        getLocationOnScreen(location);

        if (location[1] < DeviceGlobals.screenHeight - RequestSigner.dpToPx(getContext(), 50)) {

            isOnScreen = true;

        } else {
            isOnScreen = false;
        }
    }

    /**
     * 初始化view
     */
    private void initView(Context context) {
        // Inflating with attachToRoot returns this banner. Any custom layout must therefore
        // contain the cbLoopViewPager and loPageTurningPoint ids, since the lookups below need
        // both.
        View hview;
        if (layoutResId != 0) {
            hview = LayoutInflater.from(context).inflate(layoutResId, this, true);
        } else {
            hview = LayoutInflater.from(context).inflate(R.layout.include_viewpager, this, true);
        }

        viewPager = (CBLoopViewPager) hview.findViewById(R.id.cbLoopViewPager);
        pointContainer = (LinearLayout) hview.findViewById(R.id.loPageTurningPoint);
        // The scroller is swapped before any adapter exists. The auto-turn task is created once
        // and reused for the banner's whole life.
        initScroller();
        autoTurningTask = new AutoTurningTask(this);
        addPageChangeListener();
    }

    private void addPageChangeListener() {
        // This listener is replaced once setIndicatorColors() installs its own listener. After
        // that, the replacement listener applies the same isOnScreen check.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                if (isOnScreen && showScreenListener != null) {
                    showScreenListener.onShowScreen(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 设置数据
     *
     * @param holderCreator            创建页面的holder
     * @param izhuanPageView 数据源
     * @return 当前控件
     */
    public ConvenientBanner setPages(HolderCreator holderCreator, List<T> izhuanPageView) {
        // Data and adapter are replaced on every call, and the pager's loop mode comes from
        // canLoop at this moment.
        this.dataList = izhuanPageView;
        pageAdapter = new CBPageAdapter<T>(holderCreator, dataList);
        viewPager.setAdapter(pageAdapter, canLoop);

        // 设置翻页点颜色
        if (this.indicatorColors != null) {
            // The number of dots follows the size of dataList, so colours given earlier are
            // applied again to rebuild the dots for the new list.
            setIndicatorColors(this.indicatorColors);
        }

        return this;
    }

    /**
     * 是否可见
     *
     * @param visible true/false
     * @return 当前控件
     */
    public ConvenientBanner setPointsVisible(boolean visible) {
        pointContainer.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * 切换时候，点的变换
     *
     * @param indicatorColors 翻页点的颜色
     */

    public ConvenientBanner setIndicatorColors(int[] indicatorColors) {
        // Old dots are removed first, so repeated calls never stack extra dots. Colours are stored
        // even when no data exists yet, which lets setPages build the dots later.
        pointContainer.removeAllViews();
        indicators.clear();
        this.indicatorColors = indicatorColors;
        if (dataList == null) {
            return this;
        }

        // One dot per data item. With an empty list no dots are made, but the listener below is
        // still installed.
        for (int count = 0; count < dataList.size(); count++) {
            // 翻页指示的点
            IconFontTextView pointView = new IconFontTextView(getContext());
            pointView.setTypeFace(3);
            pointView.setText(getContext().getResources().getString(R.string.ic_dot));
            pointView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.dpToPx(getContext(), 4));

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pointView.getLayoutParams();
            // A freshly created view has no layout params yet, so this branch normally builds them
            // at 4 dp square to match the 4 dp glyph.
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(AppUtils.dpToPx(getContext(), 4), AppUtils.dpToPx(getContext(), 4));
            } else {
                lp.width = AppUtils.dpToPx(getContext(), 4);
                lp.height = AppUtils.dpToPx(getContext(), 4);
            }

            // 适当默认值，此值在需要显示的页面进行设置
            if (pageMargin != 0) {
                // A pageMargin of 0 falls back to 5 px on each side. Any other value is used on
                // both sides.
                lp.setMargins(pageMargin, 0, pageMargin, 0);
            } else {
                lp.setMargins(5, 0, 5, 0);
            }

            // The first dot starts in the index-1 colour and every other dot in the index-0
            // colour, so the array needs at least two entries.
            if (indicators.isEmpty()) {
                pointView.setTextColor((this.indicatorColors[1]));
            } else {
                pointView.setTextColor((this.indicatorColors[0]));
            }

            indicators.add(pointView);
            pointContainer.addView(pointView, lp);
        }

        // This replaces any earlier pager listener, including the one from addPageChangeListener.
        // From here on, screen reporting lives in the wrapper below.
        pageChangeListener = new IconFontPageChangeListener(indicators, this.indicatorColors);
        viewPager.setOnPageChangeListener(pageChangeListener);

        // 设置当前点的位置
        pageChangeListener.onPageSelected(viewPager.getRealItem());

        // After the dots are synced to the current real item, this wrapper forwards each callback
        // to userPageChangeListener when one is set, and reports selections to showScreenListener.
        pageChangeListener.setUserListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (userPageChangeListener != null) {
                    userPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (userPageChangeListener != null) {
                    userPageChangeListener.onPageSelected(position);
                }

                if (isOnScreen && showScreenListener != null) {
                    showScreenListener.onShowScreen(position);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (userPageChangeListener != null) {
                    userPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        return this;
    }

    /**
     * 开始翻页
     *
     * @param autoTurningTime 自动翻页时间
     * @return 当前view
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        // 如果已经开启自动翻页，则先关闭之前的翻页
        if (isTurning) {
            // Removing the pending task first stops two copies from being queued, which would
            // advance the pages twice per interval.
            stopTurning();
        }

        //开始翻页
        autoTurningEnabled = true;
        autoTurningInterval = autoTurningTime;
        isTurning = true;
        // The first advance comes one full interval after this call, not right away.
        postDelayed(autoTurningTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        autoTurningEnabled = false;
        isTurning = false;
        removeCallbacks(autoTurningTask);
    }

    /**
     * 通过反射替换ViewPager的Scroller，用于控制滚动时长
     */
    private void initScroller() {
        // Replaces ViewPager's private mScroller field, so every page change uses
        // DurationScroller's duration. If the field is missing or not writable, only a stack trace
        // is printed and scroller stays null.
        Field mField;
        try {
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            scroller = new DurationScroller(viewPager.getContext());
            mField.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void setManualPageable(boolean enabled) {
        viewPager.setCanScroll(enabled);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch down pauses auto-turning. Up, cancel or outside restarts it with a full
        // interval. An explicit stopTurning() clears autoTurningEnabled, so a touch does not
        // restart turning after it.
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_CANCEL ||
                action == MotionEvent.ACTION_OUTSIDE) {
            if (autoTurningEnabled) {
                startTurning(autoTurningInterval);
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            if (autoTurningEnabled) {
                stopTurning();
                // stopTurning() has just cleared the flag. Setting it back is what lets the
                // matching up or cancel event resume turning.
                autoTurningEnabled = true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getCurrentItem() {

        // Returns the data-list index reported by the looping pager, or -1 before the pager
        // exists.
        if (viewPager != null) {
            return viewPager.getRealItem();
        }
        return -1;
    }

    public void setcurrentitem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
    }

    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return userPageChangeListener;
    }

    /**
     * 监听点击事件
     *
     * @return 当前view
     */
    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        if (onItemClickListener == null) {
            viewPager.setOnItemClickListener(null);
            return this;
        }
        viewPager.setOnItemClickListener(onItemClickListener);
        return this;

    }

    /**
     * 滚动的时间
     *
     * @param duration 滚动的时间
     */
    public void setScrollDuration(int duration) {
        // Takes effect on the next page change. It relies on initScroller having installed the
        // scroller.
        scroller.setScrollDuration(duration);
    }

    public int getScrollDuration() {
        return scroller.getScrollDuration();
    }

    /**
     * 获取viewpager 用于设置一些属性
     *
     * @return 返回 viewpager对象
     */
    public CBLoopViewPager getViewPager() {
        return viewPager;
    }

    // 设置是否轮播
    public boolean isCanLoop() {
        return canLoop;
    }

    public boolean isTurning() {
        return isTurning;
    }

    public void setCanLoop(boolean canLoop) {
        // Both the stored flag and the live pager are updated. The stored flag is what the next
        // setPages call passes along with the adapter.
        this.canLoop = canLoop;
        this.viewPager.setCanLoop(canLoop);
    }

    /**
     * Banner翻页任务
     */
    static class AutoTurningTask implements Runnable {
        /**
         * The weak reference lets the banner be collected even while a task is still queued on its
         * handler.
         */
        private final WeakReference<ConvenientBanner> bannerRef;

        AutoTurningTask(ConvenientBanner banner) {
            bannerRef = new WeakReference<>(banner);
        }

        @Override
        public void run() {
            ConvenientBanner banner = bannerRef.get();

            // Stops quietly once the banner is gone or isTurning has been cleared. Otherwise the
            // repost below keeps the chain going.
            if (banner != null && banner.viewPager != null && banner.isTurning) {
                // Moves one past the pager's own current index. Wrapping of that index is left to
                // CBLoopViewPager.
                int page = banner.viewPager.getCurrentItem() + 1;
                banner.viewPager.setCurrentItem(page);
                // Posts itself again with the current interval. The chain ends only when isTurning
                // is false or the task is removed.
                banner.postDelayed(banner.autoTurningTask, banner.autoTurningInterval);
            }
        }
    }

}
