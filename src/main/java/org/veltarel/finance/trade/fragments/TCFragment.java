/*
 * Hosts three swipeable pages (circle, talent, live) in a ViewPager whose tab strip and title bar
 * belong to MainActivity. Page changes reach this fragment from the activity's tab widget through
 * onPageSelected, or from callers through selectTab; both record the shown child in
 * currentFragment and the page number in currentIndex. Only selectTab tells the registered
 * TabSwitchListener, and only when the shown child actually changes. The first visit to the talent
 * or live page shows a one-time guide overlay. The guide is dismissed by tapping the indicator,
 * and a preference flag records that it was seen. On resume or unhide, the activity's bars are
 * reskinned for this section, but only while this fragment is the activity's current one.
 */
package org.veltarel.finance.trade.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.live.fragment.TCLiveFragment;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.trade.presenter.TradeBasePresenter;
import org.veltarel.finance.trade.views.TradeStatusView;

/**
 * 圈子、高手、直播 三个栏目的切换页
 */

public class TCFragment extends BaseFragment implements TradeStatusView {

    /**
     * Set by the adapter's setPrimaryItem for the page the pager actually shows, and by
     * shouldSwitch on a tab change; selectTab puts back the value it had before its own scroll.
     * shouldSwitch compares against it by identity.
     */
    private Fragment currentFragment;
    private ViewPager viewPager;
    /**
     * Rebuilt by every initViews call. Its order (circle, talent, live) must match the position
     * numbers used in onPageSelected, selectTab and TabPagerAdapter.
     */
    private List<Fragment> fragments;
    private TCCircleFragment circleFragment;
    private TalentFragment talentFragment;
    private TCLiveFragment liveFragment;
    MainActivity activity;
    private Context context;
    private TabSwitchListener tabListener;
    /**
     * Set by onPageSelected and selectTab. updateTalentPage checks it, so talent-page updates are
     * dropped while another page is shown.
     */
    private int currentIndex;//当前页index

    @Override
    public Presenter createPresenter() {
        return createTradePresenter();
    }

    public TradeBasePresenter createTradePresenter() {
        return new TradeBasePresenter(getActivity().getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTabTheme();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void initViews() {
        // The cast means this fragment can only be hosted by MainActivity. The activity's tab
        // widget, guide overlay and title views are all reached through this field.
        activity = (MainActivity) getActivity();
        viewPager = (ViewPager) rootView.findViewById(R.id.vp);
        fragments = new ArrayList<>();
        context = getActivity();

        // The null checks keep the same child instances when the view is rebuilt, so state held by
        // those children survives. Only the list and the adapter are new.
        if (talentFragment == null) {
            talentFragment = new TalentFragment();
        }
        if (circleFragment == null) {
            circleFragment = new TCCircleFragment();
        }
        if (liveFragment == null) {
            liveFragment = new TCLiveFragment();
        }
        // Must run after viewPager is looked up, because initTabListener does nothing while
        // viewPager is null.
        initTabListener();

        fragments.add(circleFragment);
        fragments.add(talentFragment);
        fragments.add(liveFragment);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        if (getArguments() != null) {
            // getInt returns 0 when the key is missing, so arguments without "index" open the
            // circle page.
            currentIndex = getArguments().getInt("index");
            selectTab(currentIndex);
        }

        //添加顶部padding
        viewPager.setPadding(0, activity.getStatusBarHeight(activity.getApplicationContext()), 0, 0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The isAdded guard avoids touching resources or the activity once this fragment has been
        // detached.
        if (isAdded()) {
            // Hidden state is forwarded only to the circle and talent children. The live page gets
            // no notice from here.
            if (currentFragment != null) {
                if (currentFragment instanceof TCCircleFragment && circleFragment != null) {
                    circleFragment.notifyChildHidden(hidden);
                } else if (currentFragment instanceof TalentFragment && talentFragment != null) {
                    talentFragment.onChildHiddenChanged(hidden);
                }
            }
            if (!hidden) {
                refreshTabTheme();
            }
        }
    }

    private void initTabListener() {
        if (viewPager != null) {
            // With saving off, the pager does not restore its own page after recreation. The start
            // page comes only from the "index" argument.
            viewPager.setSaveEnabled(false);
            activity.tctvTab.setViewPagerScaled(viewPager, true);
            activity.tctvTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The return value of shouldSwitch is ignored here, so swiping or tapping a
                    // tab never calls tabListener. Only selectTab does that.
                    switch (position) {
                        case 0:
                            shouldSwitch(circleFragment, "CIRCLE");
                            currentIndex = 0;
                            break;
                        case 1:
                            showTalentGuide();
                            shouldSwitch(talentFragment, "LIVE");
                            currentIndex = 1;
                            break;
                        case 2:
                            showLiveGuide();
                            shouldSwitch(liveFragment, "");
                            currentIndex = 2;
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * 用于外部强制跳转到指定页面
     * @param position
     */
    public void selectTab(int position) {
        // Example: the pager shows circle and selectTab(1) is called. setCurrentItem may run
        // setPrimaryItem and set currentFragment to talentFragment. Restoring previous makes
        // shouldSwitch see circle, return true, and notify the listener with 1.
        Fragment previous = currentFragment;
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        currentFragment = previous;
        // If currentFragment was the target page before this call, shouldSwitch returns false and
        // tabListener is not told. currentIndex is still updated. Positions outside 0 to 2 leave
        // currentIndex unchanged, although ViewPager clamps the item it scrolls to.
        switch (position) {
            case 0:
                if (shouldSwitch(circleFragment, "CIRCLE")) {
                    if (this.tabListener != null) {
                        this.tabListener.onTabSelected(0);
                        currentIndex = 0;
                    }
                }
                currentIndex = 0;
                break;
            case 1:
                showTalentGuide();
                if (shouldSwitch(talentFragment, "LIVE")) {
                    if (this.tabListener != null) {
                        this.tabListener.onTabSelected(1);
                        currentIndex = 1;
                    }
                }
                currentIndex = 1;
                break;
            case 2:
                showLiveGuide();
                if (shouldSwitch(liveFragment, "")) {
                    if (this.tabListener != null) {
                        this.tabListener.onTabSelected(2);
                        currentIndex = 2;
                    }
                }
                currentIndex = 2;
                break;
        }
    }

    /**
     * 更新高手榜页
     * @param position
     */
    public void updateTalentPage(int position) {
        // position is passed straight to TalentFragment.selectTab with no range check here.
        if (currentIndex == 1 && talentFragment != null) {
            talentFragment.selectTab(position);
        }
    }

    private TabPagerAdapter pagerAdapter;

    private void showTalentGuide() {
        // The overlay and the transparent status bar appear only until the user taps once. After
        // that the preference flag skips this whole block.
        if (!Preferences.getInstance(getContext()).isGuideTalent()) {
            activity.view_stuHelp.setVisibility(View.VISIBLE);
            activity.setStatusBarColor(getResources().getColor(R.color.public_trans));

            activity.findViewById(R.id.iv_talent_guide).setVisibility(View.VISIBLE);

            // A view holds only one click listener. A later showLiveGuide call replaces this one,
            // and then a tap records only the live flag.
            activity.findViewById(R.id.layout_indicator).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Preferences.getInstance(getContext()).setGuideTalent(true);

                    activity.findViewById(R.id.iv_talent_guide).setVisibility(View.GONE);
                    activity.view_stuHelp.setVisibility(View.GONE);
                    activity.setStatusBarColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
                }
            });
        }
    }

    private void showLiveGuide() {
        if (!Preferences.getInstance(getContext()).isGuideLive()) {
            activity.view_stuHelp.setVisibility(View.VISIBLE);
            activity.setStatusBarColor(getResources().getColor(R.color.public_trans));

            activity.findViewById(R.id.iv_live_guide).setVisibility(View.VISIBLE);


            activity.findViewById(R.id.layout_indicator).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Preferences.getInstance(getContext()).setGuideLive(true);

                    activity.findViewById(R.id.iv_live_guide).setVisibility(View.GONE);
                    activity.view_stuHelp.setVisibility(View.GONE);
                    activity.setStatusBarColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
                }
            });
        }
    }

    /**
     * FragmentPagerAdapter keeps created pages in the child FragmentManager and calls getItem only
     * for pages it has not yet added. The list instances are therefore used only on first
     * creation.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // ViewPager calls this on each layout pass for the page it shows. currentFragment is
            // thus overwritten after any scroll, including the one inside selectTab.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }

    private boolean shouldSwitch(Fragment fragment, String tag) {
        // Compares by reference only. Passing the child already shown returns false and leaves the
        // field unchanged.
        if (currentFragment == fragment) return false;
        currentFragment = fragment;
        return true;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public boolean isTradeVisible() {
        // True only when the activity reports this class as its current page. isCurrentFragment is
        // not shown here, so how it matches is not stated.
        return activity != null && activity.isCurrentFragment(getClass());
    }

    private void refreshTabTheme() {
        // When this section is not on screen nothing changes, so another section's bars are not
        // overwritten.
        if (isTradeVisible()) {
            activity.setStatusBarColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
            activity.titleBar.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
            activity.tvMsg.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            activity.tctvTab.setVisibility(View.VISIBLE);
            activity.newsTab.setVisibility(View.GONE);
            activity.complexQuotesTab.setVisibility(View.GONE);
            activity.middleTab.setVisibility(View.GONE);

            activity.tv_tdTitle.setVisibility(View.GONE);
            activity.mineTitleLeftLayout.setVisibility(View.GONE);
            // Looked up through getActivity() rather than a field, so the title container is
            // searched on each call.
            getActivity().findViewById(R.id.rl_main_title).setVisibility(View.GONE);
            activity.tvTitleCalendar.setVisibility(View.GONE);
        }
    }

    public void setTabListener(TabSwitchListener listener) {
        // A single listener is kept. Setting a new one replaces the old, and null stops notices.
        this.tabListener = listener;
    }

    public interface TabSwitchListener {
        void onTabSelected(int position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tc;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
