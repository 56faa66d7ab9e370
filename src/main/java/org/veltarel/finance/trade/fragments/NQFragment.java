/*
 * Hosts the news tab as a three-page pager: news at index 0, an economic data page at 1 and the
 * calendar at 2. initViews rebuilds the page list and adapter whenever the view is created,
 * reusing the child fragments kept in fields, and opens currentPage, which callers may set
 * beforehand. Page changes arrive through the activity's newsTab and tell the news and calendar
 * pages whether they are shown. The title bar is styled on resume and when the tab is shown.
 * Calendar arguments are kept in pendingArgs and also handed to the live calendar page.
 */
package org.veltarel.finance.trade.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.calendar.CalendarFragment;
import com.veltarel.data.fragment.RateDecisionURLFragment;
import com.veltarel.news.home.NewsHomeFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.active.data.fragment.DataNewFragment;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.trade.presenter.BaseRespPresenter2;
import org.veltarel.finance.trade.views.PlainTradeView;

/**
 * 新闻行情tab
 */

public class NQFragment extends BaseFragment implements PlainTradeView {


    MainActivity mActivity;
    private ViewPager viewPager;
    private LinearLayout parentLayout;
    private NewsHomeFragment newsFragment;
    private BaseFragment dataFragment; //经济数据页面
    private CalendarFragment calendarFragment;
    private List<Fragment> fragments;
    private NQFragment.NQPagerAdapter pagerAdapter;
    /**
     * Primary page, written by NQPagerAdapter.setPrimaryItem and by switchNewsTab; onHiddenChanged
     * forwards the hidden state to it.
     */
    private Fragment currentFragment;

    /**
     * Page index from 0 to 2, set by the listener on each selection and read by initViews and
     * updateTitleBarForNews.
     */
    public int currentPage;


    /**
     * Last bundle given to saveCalendarArgs or setCalendarBundle; it is kept even before a
     * calendar page exists.
     */
    Bundle pendingArgs = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nq;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    public Presenter newPresenter() {
        return createPresenter();
    }

    /**
     * Builds a BaseRespPresenter2 on the application context; newPresenter just delegates here.
     */
    public BaseRespPresenter2 createPresenter() {
        return new BaseRespPresenter2(getActivity().getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新title
        updateTitleBarForNews();
    }

    /**
     * tab page visibility changed
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isAdded()) {
            // Only the primary child hears the change; after that, the title bar is restyled when
            // the tab appears.
            if (currentFragment != null) {
                if (currentFragment instanceof NewsHomeFragment && newsFragment != null) {
                    newsFragment.onChildHiddenChanged(hidden);
                } else if (currentFragment instanceof CalendarFragment && calendarFragment != null) {
                    calendarFragment.onChildHiddenChanged(hidden);
                } else if (currentFragment instanceof DataNewFragment) {
                    // 数据页不需要通知显示状态
                }
            }

            if (!hidden) {
                updateTitleBarForNews();
            }
        }
    }


    /**
     * 判断是否当前Tab
     */
    public boolean isCurrentTab() {
        return mActivity != null && mActivity.isCurrentFragment(getClass());
    }

    @Override
    protected void initViews() {
        mActivity = (MainActivity) getActivity();

        viewPager = (ViewPager) rootView.findViewById(R.id.vp);
        parentLayout = (LinearLayout) rootView.findViewById(R.id.ll_parent);
        // Before KitKat the status bar height is left out. Top padding is 44 dp plus that height
        // and bottom padding is 50 dp, so with a 60 px status bar the top padding is 44 dp in
        // pixels plus 60.
        int statusBarHeight = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT ? mActivity.getStatusBarHeight(getActivity().getApplicationContext()) : 0;
        //适配状态栏
        parentLayout.setPadding(0, AppUtils.dpToPx(getActivity().getApplicationContext(), 44f) + statusBarHeight, 0, AppUtils.dpToPx(getActivity().getApplicationContext(), 50f));

        // The list is rebuilt for each new view, while the child fragments below are created once
        // and reused.
        fragments = new ArrayList<Fragment>();

        pagerAdapter = new NQPagerAdapter(getChildFragmentManager());

        if (calendarFragment == null) {
            calendarFragment = new com.veltarel.calendar.CalendarFragment();
        }

        if (newsFragment == null) {
            newsFragment = new NewsHomeFragment();
        }


        if (dataFragment == null) {
            // The data page type is fixed at first creation: a slide-free value of 1 selects the
            // URL page with the stored address, and any other value selects the native data page.
            if (Preferences.getInstance(getActivity()).getDataSlideFree() == 1) {
                dataFragment = RateDecisionURLFragment.newInstance(Preferences.getInstance(getActivity()).getDataSlideUrl());
            } else {
                dataFragment = new DataNewFragment();
            }

        }

        // The tab listener is attached before the pages are added and the adapter is set, so it is
        // in place for the first selection.
        initNewsTabs();

        // This order defines the indexes used by onPageSelected and updateTitleBarForNews.
        fragments.add(newsFragment);
        fragments.add(dataFragment);
        fragments.add(calendarFragment);

        viewPager.setAdapter(pagerAdapter);

        // Scrolls to the stored page; currentPage is 0 unless setCurrentPage ran earlier.
        selectNewsPage(currentPage);
    }


    /**
     * 保存传给日历页的参数
     */
    public void saveCalendarArgs(Bundle args) {
        // The bundle goes to an existing calendar page and is also kept, so getCalendarBundle
        // returns it either way.
        if (calendarFragment != null) {
            calendarFragment.setBundle(args);
        }

        this.pendingArgs = args;
    }

    public Bundle getCalendarBundle() {
        return pendingArgs;
    }

    public void setCalendarBundle(Bundle args) {
        this.pendingArgs = args;
    }


    /**
     * 初始化tabs
     */

    private void initNewsTabs() {
        if (viewPager != null) {
            // With saving disabled, the pager does not restore its own page after recreation, and
            // the page comes from currentPage instead; a limit of 3 keeps all three pages alive.
            viewPager.setSaveEnabled(false);
            viewPager.setOffscreenPageLimit(3);
            mActivity.newsTab.setViewPagerScaled(viewPager, true);

            mActivity.newsTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                /**
                 * 滑动viewpager page切换时调用，position page index
                 */

                @Override
                public void onPageSelected(int position) {
                    Logger.log("TestNews", "===onPageSelected===" + position);

                    // Positions outside 0 to 2 fall through without touching currentPage or the
                    // calendar button.
                    switch (position) {
                        case 0:
                            switchNewsTab(newsFragment, "NEWS");
                            // 隐藏日历
                            mActivity.tvTitleCalendar.setVisibility(View.GONE);
                            currentPage = 0;
                            break;
                        case 1:
                            switchNewsTab(dataFragment, "DATA_NEW");
                            currentPage = 1;
                            mActivity.tvTitleCalendar.setVisibility(View.GONE);
                            break;
                        case 2:
                            switchNewsTab(calendarFragment, "CALEANDAR");
                            //显示日历
                            mActivity.tvTitleCalendar.setVisibility(View.VISIBLE);
                            currentPage = 2;
                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int scrollState) {

                }
            });
        }
    }


    /**
     * 滑动
     */
    public void selectNewsPage(int index) {

        if (viewPager == null) return;

        viewPager.setCurrentItem(index, true);

    }

    /**
     * The parameter shadows the field, and the field is set to it. News and calendar are told
     * whether they are hidden, and the data page is told nothing. Both fragments need initView to
     * have run. Each news show is counted in analytics.
     */
    private void switchNewsTab(final Fragment currentFragment, String tag) {

        this.currentFragment = currentFragment;
        if (newsFragment != currentFragment) {
            newsFragment.onChildHiddenChanged(true);
        } else {
            newsFragment.onChildHiddenChanged(false);
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "news_lives_show");
        }

        if (calendarFragment != currentFragment) {
            calendarFragment.onChildHiddenChanged(true);
        } else {
            calendarFragment.onChildHiddenChanged(false);
        }

    }

    /**
     * 刷新新闻页
     */
    public void refreshNews() {
        // Both methods return quietly before the news page is attached; refreshNews scrolls it
        // back to its first page, while stopNews calls its refreshCurrent.
        if (newsFragment == null || !newsFragment.isAdded()) {
            return;
        }
        newsFragment.scrollToFirstPage();
    }


    public void stopNews() {
        if (newsFragment == null || !newsFragment.isAdded()) {
            return;
        }
        newsFragment.refreshCurrent();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }


    /**
     * 更新title bar for news
     */
    private void updateTitleBarForNews() {
        // Acts only while this is the activity's current tab: it shows newsTab and hides the title
        // widgets of the other tabs.
        if (isCurrentTab()) {
            mActivity.setStatusBarColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_trans));
            mActivity.titleBar.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_trans));
            mActivity.tvMsg.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));

            mActivity.tctvTab.setVisibility(View.GONE);
            mActivity.newsTab.setVisibility(View.VISIBLE);
            mActivity.complexQuotesTab.setVisibility(View.GONE);
            mActivity.middleTab.setVisibility(View.GONE);

            mActivity.tv_tdTitle.setVisibility(View.GONE);
            mActivity.mineTitleLeftLayout.setVisibility(View.GONE);
            getActivity().findViewById(R.id.tv_main_title).setVisibility(View.GONE);
            getActivity().findViewById(R.id.rl_main_title).setVisibility(View.GONE);

            // The calendar title button belongs to the calendar page at index 2 and is hidden on
            // the others.
            if (currentPage == 2)
                mActivity.tvTitleCalendar.setVisibility(View.VISIBLE);
            else
                mActivity.tvTitleCalendar.setVisibility(View.GONE);
        }
    }


    public void refreshCalendar() {
        // Acts only after initViews has created the calendar page.
        if (calendarFragment != null)
            calendarFragment.showTipsDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * FragmentPagerAdapter keeps each created page in the child FragmentManager and asks getItem
     * only for pages not yet added there.
     */
    class NQPagerAdapter extends FragmentPagerAdapter {

        public NQPagerAdapter(FragmentManager fm) {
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
            // Keeps currentFragment in step with the page the pager treats as primary, independent
            // of the tab listener.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

    }

    public boolean isDataTabEnabled() {
        return false;
    }
}
