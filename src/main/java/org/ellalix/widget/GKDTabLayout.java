/*
 * Turns a TabLayout into tabs built from inflated custom views, one per label, with the layout
 * chosen by the tab type. A tab shows it is selected through bold text, an indicator image and
 * text size, since the stock underline indicator is removed. The constructor reads the tab type,
 * layout type, indicator resource and a semicolon-separated label list from XML. It then applies
 * the tab mode, builds the tabs and computes the text size range. Tab selection moves the bound
 * ViewPager, and the nested page listener selects tabs in return, forwarding every page event to
 * an optional external listener. When scaling is on, text sizes are interpolated between min and
 * max while pages are dragged, or animated over 150 ms when a page is selected without a drag.
 */
package org.ellalix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * GKDTabLayout
 * <p>
 * attr{@link R.styleable#GKDTabLayout_tab_layout_type} 默认 = 1
 * <p>
 * 当 tabType=1 且 layoutType=2 时：若是标签最多4个，则会平分布局的宽度；若是多于4个，则不会平分，会滑动显示
 */
public class GKDTabLayout extends TabLayout {

    /**
     * 标签类型
     */
    private int tabType;

    /**
     * 布局类型
     */
    private int layoutType;

    /**
     * 选中标签下标
     */
    private int selectedIndex = 0;

    /**
     * 标签名数组
     */
    private String[] contents;

    /**
     * 选中标签因为滑动切换时，是否要整体缩放
     */
    private boolean scaleText = false;

    /**
     * 在滑动选中标签时是否是第一次选中
     */
    private boolean firstSelection = true;

    /**
     * Tablayout指示器
     */
    private int indicatorResId = 0;

    /**
     * 联动操作的ｖｉｅｗＰａｇｅｒ
     */
    private ViewPager viewPager;

    /**
     * 最小字体大小
     */
    private int minTextSize;

    /**
     * 最大字体大小
     */
    private int maxTextSize;

    /**
     * 字体差值
     */
    private int textSizeDelta;

    /**
     * 选中标签的回调
     */
    private OnTabSelectedCallback tabSelectedCallback;

    /**
     * External listener that GkdOnPageChangeListener forwards every ViewPager event to; it is read
     * on each event, so it can be set before or after setViewPager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * 页面滑动监听
     */
    private GkdOnPageChangeListener pageListener;

    /**
     * 选中GKDTabLayout的Item监听
     */
    public interface OnTabSelectedCallback {
        /**
         * Called with the tab position on each new selection, and on reselection only after
         * deselectCurrentTab has set selectedIndex to -1.
         */
        void onPositionSelected(int position);
    }

    /**
     * 设置选中标签回调
     */
    public void setOnTabSelectedListener(OnTabSelectedCallback callback) {
        this.tabSelectedCallback = callback;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.pageChangeListener = onPageChangeListener;
    }

    /**
     * 滑动监听
     */
    public static class GkdOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * lastScrollState keeps the state from before the latest change, so onPageSelected can
         * tell whether the selection followed a drag.
         */
        private int scrollState;
        private int lastScrollState;
        /**
         * True while the selection animation owns the text sizes, so onPageScrolled does not write
         * over them; it is cleared when scrolling returns to idle.
         */
        private boolean animating = false;
        /**
         * lastPage is the previously selected page, whose tab the animation shrinks; currentPage
         * is the new one, whose tab grows.
         */
        private int currentPage = 0;
        private int lastPage = 0;
        /**
         * Latest animated offset in pixels, added to the small size and taken from the large size.
         */
        private float animOffset;
        /**
         * Kept so that a running animation can be cancelled when another selection arrives before
         * it ends.
         */
        private ValueAnimator animator;
        /**
         * Held weakly so that the listener, which the ViewPager holds, does not keep the layout
         * alive; each callback returns early once it is cleared.
         */
        private final WeakReference<GKDTabLayout> layoutRef;
        /**
         * Last sizes written by onPageScrolled, in pixels.
         */
        private float prevTextSize;
        private float nextTextSize;
        /**
         * Text views resized by the current animation; they still point at the old pair when a new
         * selection cancels it.
         */
        private TextView prevTab;
        private TextView nextTab;

        public GkdOnPageChangeListener(GKDTabLayout layout) {
            this.layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The forwarding to the external listener happens before any early return, so it gets
            // every scroll event.
            GKDTabLayout layout = layoutRef.get();
            if (layout == null) {
                return;
            }
            if (layout.pageChangeListener != null) {
                layout.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            // No interpolation runs when scaling is off, while an animation runs, or when no size
            // range was set, because applyTextSizeRange assigns textSizeDelta only for tab types 0
            // and 2.
            if (!layout.scaleText || animating || layout.textSizeDelta <= 0) {
                return;
            }
            final TextView prev = layout.getTabTextView(position);
            // On the last page there is no tab at position + 1, so this returns and sizes stay as
            // they are.
            final TextView next = layout.getTabTextView(position + 1);
            if (prev == null || next == null) {
                return;
            }
            layout.post(new Runnable() {
                @Override
                public void run() {
                    // With min 48 px, max 60 px (delta 12) and an offset of 0.25, prev becomes 60
                    // - 3 = 57 px and next becomes 48 + 3 = 51 px, so the two sizes swap as the
                    // offset reaches 1.
                    prevTextSize = layout.maxTextSize - layout.textSizeDelta * positionOffset;
                    prev.setTextSize(TypedValue.COMPLEX_UNIT_PX, prevTextSize);
                    nextTextSize = layout.minTextSize + layout.textSizeDelta * positionOffset;
                    next.setTextSize(TypedValue.COMPLEX_UNIT_PX, nextTextSize);
                }
            });
        }

        @Override
        public void onPageSelected(int position) {
            // Recorded before the layout check, so lastPage stays in step with the pager even
            // after the layout is gone.
            currentPage = position;
            final GKDTabLayout layout = layoutRef.get();
            if (layout == null) {
                return;
            }
            // After a tab tap this tab is already selected, so it lands in onTabReselected; after
            // a swipe it fires onTabSelected, whose setCurrentItem targets the page that is
            // already current.
            layout.selectTab(position);
            if (layout.pageChangeListener != null) {
                layout.pageChangeListener.onPageSelected(position);
            }

            // An animation runs only when the previous scroll state was idle, meaning the
            // selection did not come from a drag, whose sizes onPageScrolled already set.
            if (layout.scaleText && lastScrollState == ViewPager.SCROLL_STATE_IDLE && layout.textSizeDelta > 0) {
                animating = true;
                // The snap to final sizes must happen before prevTab and nextTab are reassigned
                // below, because until then they refer to the cancelled animation's tabs.
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                    //防止出现两个TextView都为大字体，或都为小字体的情况
                    if (layout.maxTextSize > 0 && layout.minTextSize > 0) {
                        nextTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, layout.maxTextSize);
                        prevTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, layout.minTextSize);
                    }
                }

                // Animates whole pixels from 0 to delta in 150 ms, and a null interpolator gives
                // linear timing; with delta 12, a value of 4 sets prev to max - 4 and next to min
                // + 4.
                animator = ValueAnimator.ofInt(0, layout.textSizeDelta);
                animator.setDuration(150);
                animator.setInterpolator((Interpolator) null);

                // lastPage still holds the earlier selection here, because it is updated only at
                // the end of this method.
                prevTab = layout.getTabTextView(lastPage);
                nextTab = layout.getTabTextView(currentPage);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // ofInt yields Integer values, which are unboxed here and stored as a
                        // float.
                        animOffset = (int) animation.getAnimatedValue();
                        if (prevTab == null || nextTab == null) {
                            return;
                        }
                        GKDTabLayout layout = layoutRef.get();
                        if (layout == null) {
                            return;
                        }
                        // A zero size means no range was computed for this tab type, so sizes are
                        // left alone.
                        if (layout.maxTextSize == 0 || layout.minTextSize == 0) {
                            return;
                        }
                        prevTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, layout.maxTextSize - animOffset);
                        nextTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, layout.minTextSize + animOffset);
                    }
                });
                animator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                        // If a scroll is still in progress the flag stays set, and
                        // onPageScrollStateChanged clears it once the state returns to idle.
                        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                            animating = false;
                        }

                    }

                    @Override
                    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

                    }
                });
                animator.start();
            }

            // Updated even when no animation ran, so the next selection knows which tab to shrink.
            lastPage = currentPage;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The old state must be saved before scrollState is overwritten, or the drag check in
            // onPageSelected would see the new state twice.
            lastScrollState = scrollState;
            scrollState = state;
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                animating = false;
            }
            final GKDTabLayout layout = layoutRef.get();
            if (layout == null) {
                return;
            }
            if (layout.pageChangeListener != null) {
                layout.pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    public GKDTabLayout(Context context) {
        this(context, null);
    }

    public GKDTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GKDTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.GKDTabLayout);
        // Defaults: tab type 0 and layout type 1 when the attributes are absent.
        tabType = typedArray.getInt(R.styleable.GKDTabLayout_tab_type, 0);
        layoutType = typedArray.getInt(R.styleable.GKDTabLayout_tab_layout_type, 1);
        indicatorResId = typedArray.getResourceId(
                R.styleable.GKDTabLayout_tab_indicator, 0);
        // For example "A;B;C" is later split into three tabs.
        String tabContent = typedArray.getString(R.styleable.GKDTabLayout_tab_contents);
        typedArray.recycle();

        // 设置去除 TabLayout 的 SelectedIndicator
        setSelectedTabIndicator(null);

        // Tab ripple uses the transparent color resource.
        setTabRippleColorResource(R.color.public_trans);

        // 设置监听
        addOnTabSelectedListener(new OnTabSelectedListener() {

            @Override
            public void onTabSelected(Tab tab) {
                Logger.logWarning("GkdTabLayout", "onTabSelected");

                // Also decides which tab setContents passes as selected when it rebuilds the tabs.
                selectedIndex = tab.getPosition();
                if (tabSelectedCallback != null) {
                    tabSelectedCallback.onPositionSelected(tab.getPosition());
                }

                if (viewPager != null) {
                    // Smooth scroll; its onPageSelected comes back through selectTab as a
                    // reselection of this tab.
                    viewPager.setCurrentItem(tab.getPosition(), true);
                }
                View view = tab.getCustomView();
                if (view != null) {
                    TextView textView = view.findViewById(R.id.tb_text);
                    ImageView imageView = view.findViewById(R.id.iv_indicator);
                    textView.setTypeface(null, Typeface.BOLD);
                    textView.setSelected(true);
                    // Fixed sizes apply when scaling is off, or on the first selection after tabs
                    // are built, since no scroll has set sizes yet; otherwise the page listener
                    // sizes the text.
                    if (tabType == 0 && (!scaleText || firstSelection)) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    }
                    if (tabType == 2 && (!scaleText || firstSelection)) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    }

                    if (imageView != null) {
                        imageView.setVisibility(VISIBLE);
                    }
                    // isInEditMode skips the skin manager in the layout editor preview.
                    if (tabType == 3 && !isInEditMode()) {
                        ConstraintLayout constraint = view.findViewById(R.id.cl_content);
                        constraint.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.gkd_tab_two_3_item));
                    }
                }
                // Cleared after any selection, so later scaled selections leave sizes to the page
                // listener.
                firstSelection = false;
            }

            @Override
            public void onTabUnselected(Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView textView = view.findViewById(R.id.tb_text);
                    ImageView imageView = view.findViewById(R.id.iv_indicator);
                    textView.setTypeface(null, Typeface.NORMAL);
                    textView.setSelected(false);
                    // With scaling on, the unselected size is left to the page listener, which
                    // shrinks it.
                    if (tabType == 0 && !scaleText) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    }
                    if (tabType == 2 && !scaleText) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    }
                    if (imageView != null) {
                        imageView.setVisibility(GONE);
                    }
                    if (tabType == 3) {
                        ConstraintLayout constraintLayout = view.findViewById(R.id.cl_content);
                        constraintLayout.setBackground(null);
                    }
                }
            }

            @Override
            public void onTabReselected(Tab tab) {
                // Acts only after deselectCurrentTab, restoring the selected styling and page for
                // the tab that TabLayout still treats as selected; text size is not touched here.
                if (selectedIndex == -1) {
                    selectedIndex = tab.getPosition();
                    if (tabSelectedCallback != null) {
                        tabSelectedCallback.onPositionSelected(tab.getPosition());
                    }

                    if (viewPager != null) {
                        viewPager.setCurrentItem(tab.getPosition(), true);
                    }
                    View view = tab.getCustomView();
                    if (view != null) {
                        TextView textView = view.findViewById(R.id.tb_text);
                        ImageView imageView = view.findViewById(R.id.iv_indicator);
                        textView.setTypeface(null, Typeface.BOLD);
                        textView.setSelected(true);
                        //显示箭头
                        if (imageView != null) {
                            imageView.setVisibility(VISIBLE);
                        }
                    }
                }
            }
        });

        // Runs before setContents, which sets the mode itself for type 1 with layout 2.
        applyTabMode();

        if (!TextUtils.isEmpty(tabContent)) {
            setContents(tabContent.split(";"));
        }

        // 设置背景
        if (tabType == 3 && !isInEditMode()) {
            setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.gkd_tab_two_3_bg));
        }

        // Child 0 is the tab strip; type 5 in layout 2 gets 12 dp of padding on each side of it.
        if (tabType == 5 && layoutType == 2) {
            getChildAt(0).setPadding(AppUtils.dpToPx(getContext(), 12), 0, AppUtils.dpToPx(getContext(), 12), 0);
        }

        applyTextSizeRange();
    }

    /**
     * Sizes are in pixels: type 0 spans 16 to 20 dp and type 2 spans 14 to 16 dp; other types keep
     * their earlier values, 0 by default, which turns scaling off.
     */
    private void applyTextSizeRange() {
        if (tabType == 0) {
            minTextSize = AppUtils.dpToPx(getContext(), 16);
            maxTextSize = AppUtils.dpToPx(getContext(), 20);
            textSizeDelta = maxTextSize - minTextSize;
        }

        if (tabType == 2) {
            minTextSize = AppUtils.dpToPx(getContext(), 14);
            maxTextSize = AppUtils.dpToPx(getContext(), 16);
            textSizeDelta = maxTextSize - minTextSize;
        }
    }

    /**
     * Type 3 always uses fixed mode, types 4 and 5 use it only in layout 2, and everything else
     * scrolls.
     */
    private void applyTabMode() {
        // 防止在外部调用 setContents 修改TabMode时出现布局变化
        if (tabType == 1 && layoutType == 2 && contents != null) {
            return;
        }
        if (tabType == 3) {
            setTabMode(MODE_FIXED);
        } else if (tabType == 4 && layoutType == 2) {
            setTabMode(MODE_FIXED);
        } else if (tabType == 5 && layoutType == 2) {
            setTabMode(MODE_FIXED);
        } else {
            setTabMode(MODE_SCROLLABLE);
        }
    }

    /**
     * 设置Tab的标签，供外部使用
     */
    public void setContents(String[] tabContents) {
        // Identical labels, including null against null, skip the rebuild, so the selection and
        // sizes stay as they are.
        if (Arrays.equals(tabContents, this.contents)) {
            return;
        }
        if (tabContents != null && tabContents.length > 0) {
            // A copy is stored so that later changes to the caller's array cannot affect the next
            // comparison.
            contents = Arrays.copyOf(tabContents, tabContents.length);
        } else {
            contents = tabContents;
        }

        // 目前只有tabType=1支持：标签数多于4个时滑动显示，否则平分布局
        if (tabType == 1 && layoutType == 2 && tabContents != null) {
            assert tabContents != null;
            // Five labels give a scrolling strip; four or fewer share the width in fixed mode.
            if (tabContents.length > 4) {
                setTabMode(MODE_SCROLLABLE);
            } else {
                setTabMode(MODE_FIXED);
            }
        }

        // A null or empty array is stored but leaves the existing tabs in place.
        if (tabContents != null && tabContents.length > 0) {
            // 先清空
            removeAllTabs();
            // Reset so that the tab selected during addTab gets its fixed selected size.
            firstSelection = true;
            for (int index = 0; index < tabContents.length; index++) {
                final Tab tab = newTab();
                LinearLayout layout = tab.view;
                // Minimum width 0 lets each tab size to its content plus the padding from
                // setItemPadding.
                layout.setMinimumWidth(0);
                setItemPadding(layout, index);
                View tabView = createTabView(tabContents[index]);
                tab.setCustomView(tabView);
                // Only the tab at selectedIndex is added as selected; with -1, or an index past
                // the end, none is.
                addTab(tab, index == selectedIndex);
            }
        }
    }

    /**
     * 设置Tab的标签，供外部使用
     */
    public void setContents(List<String> tabContents) {
        // An empty or null list returns without storing anything, unlike the array overload.
        if (tabContents == null || tabContents.size() == 0) {
            return;
        }
        String[] tabs = tabContents.toArray(new String[tabContents.size()]);
        setContents(tabs);
    }

    /**
     * Reads contents, which setContents assigns before building tabs; a single label matches the
     * first-item branches. For type 2, inner tabs get 14 dp on each side, so neighbouring labels
     * sit 28 dp apart.
     */
    private void setItemPadding(LinearLayout layout, int index) {
        // Type 1 indents only the first tab, by 4 dp, when the strip scrolls (layout 1, or more
        // than four labels).
        if (tabType == 1 && index == 0 && (layoutType == 1 || contents.length > 4)) {
            layout.setPadding(AppUtils.dpToPx(getContext().getApplicationContext(), 4), 0, 0, 0);
        } else if (tabType == 2) {
            if (index == 0) {
                if (layoutType == 1) {
                    layout.setPadding(0, 0, AppUtils.dpToPx(getContext().getApplicationContext(), 14), 0);
                } else {
                    layout.setPadding(AppUtils.dpToPx(getContext().getApplicationContext(), 16), 0, AppUtils.dpToPx(getContext().getApplicationContext(), 14), 0);
                }
            } else if (index == this.contents.length - 1) {
                if (layoutType == 1) {
                    layout.setPadding(AppUtils.dpToPx(getContext().getApplicationContext(), 14), 0, 0, 0);
                } else {
                    layout.setPadding(AppUtils.dpToPx(getContext().getApplicationContext(), 14), 0, AppUtils.dpToPx(getContext().getApplicationContext(), 16), 0);
                }
            } else {
                layout.setPadding(AppUtils.dpToPx(getContext().getApplicationContext(), 14), 0, AppUtils.dpToPx(getContext().getApplicationContext(), 14), 0);
            }
        } else if (tabType == 4) {
            // Type 4: layout 1 uses 16 dp at the outer edges and 10 dp between tabs, layout 3
            // drops the outer edges, and other layouts get no padding.
            if (layoutType == 1) {
                if (index == 0) {
                    layout.setPadding(AppUtils.dpToPx(getContext().getApplicationContext(), 16), 0, AppUtils.dpToPx(getContext().getApplicationContext(), 10), 0);
                } else if (index == this.contents.length - 1) {
                    layout.setPadding(AppUtils.dpToPx(getContext().getApplicationContext(), 10), 0, AppUtils.dpToPx(getContext().getApplicationContext(), 16), 0);
                } else {
                    layout.setPadding(AppUtils.dpToPx(getContext().getApplicationContext(), 10), 0, AppUtils.dpToPx(getContext().getApplicationContext(), 10), 0);
                }
            } else if (layoutType == 3) {
                if (index == 0) {
                    layout.setPadding(0, 0, AppUtils.dpToPx(getContext().getApplicationContext(), 10), 0);
                } else if (index == this.contents.length - 1) {
                    layout.setPadding(AppUtils.dpToPx(getContext().getApplicationContext(), 10), 0, 0, 0);
                } else {
                    layout.setPadding(AppUtils.dpToPx(getContext().getApplicationContext(), 10), 0, AppUtils.dpToPx(getContext().getApplicationContext(), 10), 0);
                }
            } else {
                layout.setPadding(0, 0, 0, 0);
            }
        } else if (tabType == 5) {
            // Type 5 gives the first tab a 16 dp left inset only in layout 1; every other tab gets
            // 4 dp on each side.
            if (index == 0 && layoutType == 1) {
                layout.setPadding(AppUtils.dpToPx(getContext().getApplicationContext(), 16), 0, AppUtils.dpToPx(getContext().getApplicationContext(), 4), 0);
            } else {
                layout.setPadding(AppUtils.dpToPx(getContext().getApplicationContext(), 4), 0, AppUtils.dpToPx(getContext().getApplicationContext(), 4), 0);
            }
        } else {
            layout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Every item layout must contain tb_text, and iv_indicator as well once an indicator resource
     * is set; type 0 and unknown types use the default item layout.
     */
    private View createTabView(String name) {
        View view = null;
        if (tabType == 1) {
            view = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_tab_type_two_1, null);
        } else if (tabType == 2) {
            view = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_tab_type_two_2, null);
        } else if (tabType == 3) {
            view = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_tab_type_two_3, null);
        } else if (tabType == 4) {
            view = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_tab_type_three, null);
        } else if (tabType == 5) {
            view = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_tab_type_four, null);
        } else {
            view = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_tab_type_one, null);
        }
        TextView title = view.findViewById(R.id.tb_text);
        title.setText(name);

        ImageView indicator = view.findViewById(R.id.iv_indicator);
        // Applies only to tabs built after setIndicator is called.
        if (indicatorResId != 0) {
            indicator.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(indicatorResId));
        }
        return view;
    }

    /**
     * 主动选择某个Tab
     */
    public void selectTab(int position) {
        // An out-of-range position yields no tab and is ignored.
        if (getTabAt(position) != null) {
            Tab tabAt = getTabAt(position);
            tabAt.select();
        }
    }

    /**
     * Silently ignored when the tab is missing or its layout has no red_point view.
     */
    public void setRedPointVisible(boolean visible, int position) {
        Tab tabAt = getTabAt(position);
        if (tabAt == null || tabAt.getCustomView() == null) {
            return;
        }
        RedPointView rlHasNew = tabAt.getCustomView().findViewById(R.id.red_point);
        if (rlHasNew == null) {
            return;
        }
        rlHasNew.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setNewVisible(boolean visible, int position) {
        Tab tabAt = getTabAt(position);
        if (tabAt == null || tabAt.getCustomView() == null) {
            return;
        }
        ImageView ivNew = tabAt.getCustomView().findViewById(R.id.iv_new);
        if (ivNew == null) {
            return;
        }
        ivNew.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Returns null for positions out of range, which makes onPageScrolled skip resizing.
     */
    private TextView getTabTextView(int position) {
        if (getTabAt(position) == null) {
            return null;
        }
        Tab tab = getTabAt(position);
        if (tab == null || tab.getCustomView() == null) {
            return null;
        }
        TextView textView = tab.getCustomView().findViewById(R.id.tb_text);
        return textView;
    }

    /**
     * A single listener instance is reused; it is removed from the old pager and from the new one
     * before being added, so it is never registered twice, and passing null unbinds.
     */
    public void setViewPager(ViewPager vp) {
        if (this.viewPager != null && this.pageListener != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = vp;
        if (this.viewPager == null) {
            return;
        }
        if (this.pageListener != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        if (pageListener == null) {
            pageListener = new GkdOnPageChangeListener(this);
        }
        this.viewPager.addOnPageChangeListener(pageListener);
    }

    /**
     * 设置标签类型（同 tab_type）及滑动切换时是否缩放；在 setContents 之前调用，之后建的标签按此类型布局
     */
    public void setTabStyle(boolean scaled, int tabType) {
        // applyTextSizeRange assigns sizes only for types 0 and 2, so moving to another type keeps
        // the earlier range.
        this.scaleText = scaled;
        this.tabType = tabType;
        applyTabMode();
        applyTextSizeRange();
    }

    /**
     * Follows vp's pages (see setViewPager).
     */
    public void bindViewPager(ViewPager vp) {
        setViewPager(vp);
    }

    public void setViewPagerScaled(ViewPager vp, boolean scaled) {
        // scaleText is set before binding, so it is already in effect on the first page event.
        this.scaleText = scaled;
        setViewPager(vp);
    }

    public void deselectCurrentTab() {
        // TabLayout still treats the tab as selected, so tapping it again goes through
        // onTabReselected, which restores it because of the -1.
        selectedIndex = -1;
        Tab tab = getTabAt(getSelectedTabPosition());
        if (tab == null) {
            return;
        }
        View view = tab.getCustomView();
        if (view != null) {
            TextView textView = view.findViewById(R.id.tb_text);
            ImageView imageView = view.findViewById(R.id.iv_indicator);
            textView.setTypeface(null, Typeface.NORMAL);
            textView.setSelected(false);
            if (tabType == 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
            if (tabType == 2) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            imageView.setVisibility(GONE);
        }
    }

    /**
     * 设置文字颜色
     */
    public void setTextColor(int color) {
        // Only tabs that already exist are recoloured; tabs built later keep the color from their
        // layout.
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab == null || tab.getCustomView() == null) {
                continue;
            }
            View view = tab.getCustomView();
            TextView textView = view.findViewById(R.id.tb_text);
            textView.setTextColor(color);
        }
    }

    /**
     * 设置指示器图标的资源
     */
    public void setIndicator(int indicatorResId) {
        // Tabs already built keep their indicator image; the value is used by createTabView.
        this.indicatorResId = indicatorResId;
    }
}
