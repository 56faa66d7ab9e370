package org.veltarel.finance.trade.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.veltarel.calendar.model.FinanceCalendarModule;
import com.veltarel.live.model.CourseLiveTip;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.AllQuotesFragment;
import org.veltarel.finance.event.MarketsDoubleClickEvent;
import org.veltarel.finance.trade.presenter.BaseRespPresenter2;
import org.veltarel.finance.trade.views.PlainTradeView;
import org.veltarel.finance.view.HeaderView;

/**
 * 综合行情tab：综合页（行情头部与卡片）和报价页，由标题栏的complexQuotesTab切换
 */
public class ComplexQuotesFragment extends BaseFragment implements PlainTradeView {

    /**
     * Set wherever the custom quotes change. The next time this tab shows, the home page reloads
     * its quotes and the flag is cleared.
     */
    public static boolean customQuotesChanged;

    MainActivity mActivity;
    private ViewPager viewPager;
    private LinearLayout parentLayout;
    private ComplexHomeFragment homeFragment;
    private AllQuotesFragment quotesFragment;
    private List<Fragment> fragments;
    private Fragment currentFragment;

    /**
     * The page to show, 0 the home page and 1 the quotes page. May be set before the view exists;
     * initViews selects it.
     */
    private int selectedIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_complex_quotes;
    }

    @Override
    public BaseRespPresenter2 createPresenter() {
        return new BaseRespPresenter2(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        mActivity = (MainActivity) getActivity();

        viewPager = (ViewPager) rootView.findViewById(R.id.vp);
        parentLayout = (LinearLayout) rootView.findViewById(R.id.ll_parent);
        // Same insets as the news tab: the shared title bar above and the bottom tabs below.
        int statusBarHeight = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT ? mActivity.getStatusBarHeight(getActivity().getApplicationContext()) : 0;
        parentLayout.setPadding(0, AppUtils.dpToPx(getActivity().getApplicationContext(), 44f) + statusBarHeight, 0, AppUtils.dpToPx(getActivity().getApplicationContext(), 50f));

        // Page fragments created earlier are reused when the view is built again.
        fragments = new ArrayList<Fragment>();
        if (homeFragment == null) {
            homeFragment = new ComplexHomeFragment();
        }
        if (quotesFragment == null) {
            quotesFragment = new AllQuotesFragment();
        }
        // The order fixes the tab positions: home at 0, quotes at 1.
        fragments.add(homeFragment);
        fragments.add(quotesFragment);

        viewPager.setSaveEnabled(false);
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new ComplexPagerAdapter(getChildFragmentManager()));

        mActivity.complexQuotesTab.setContents(new String[]{"综合", "报价"});
        mActivity.complexQuotesTab.setViewPagerScaled(viewPager, true);
        mActivity.complexQuotesTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectedIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        selectQuoteTab(selectedIndex, "");
    }

    /**
     * Remembers the page to show; used before the view exists.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    /**
     * Shows the page at position. A non-empty typeId also selects that variety type on the quotes
     * page.
     */
    public void selectQuoteTab(int position, String typeId) {
        selectedIndex = position;
        if (viewPager == null) {
            return;
        }
        if (position >= 0 && position < fragments.size() && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position, true);
        }
        if (!TextUtils.isEmpty(typeId) && quotesFragment != null) {
            quotesFragment.selectTab(typeId);
        }
    }

    /**
     * True while this tab is the one MainActivity shows and the fragment is resumed and not
     * hidden. The quotes page counts itself resumed only then.
     */
    public boolean isPageVisible() {
        return isAdded() && isResumed() && !isHidden() && isCurrentTab();
    }

    public boolean isCurrentTab() {
        return mActivity != null && mActivity.isCurrentFragment(getClass());
    }

    /**
     * 财经日历卡片（TCP推送）
     */
    public void updateCalendarCard(FinanceCalendarModule module) {
        if (homeFragment != null && homeFragment.headerView != null) {
            homeFragment.headerView.setMainCardByTcp(module);
        }
    }

    /**
     * 直播提醒（TCP推送）
     */
    public void updateLiveTip(CourseLiveTip liveTip) {
        if (homeFragment != null && homeFragment.headerView != null) {
            homeFragment.headerView.onCourseLiveTcp(liveTip);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isCurrentTab()) {
            updateTitleBar();
            reloadChangedQuotes();
        }
    }

    /**
     * tab page visibility changed. Only the page on screen is told.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isAdded()) {
            if (currentFragment != null) {
                if (currentFragment == quotesFragment) {
                    quotesFragment.setEnabledState(hidden);
                } else if (currentFragment == homeFragment) {
                    homeFragment.onChildHiddenChanged(hidden);
                }
            }
            if (!hidden) {
                updateTitleBar();
                reloadChangedQuotes();
            }
        }
    }

    private void reloadChangedQuotes() {
        if (customQuotesChanged && homeFragment != null && homeFragment.headerView != null) {
            customQuotesChanged = false;
            homeFragment.headerView.refreshQuotes();
        }
    }

    /**
     * 双击行情tab：回到综合页顶部并刷新行情
     */
    public void onEvent(MarketsDoubleClickEvent event) {
        if (currentFragment == homeFragment && homeFragment != null) {
            homeFragment.scrollToTop();
            if (homeFragment.headerView != null) {
                homeFragment.headerView.refreshQuotes();
            }
        }
    }

    /**
     * 更新title bar
     */
    private void updateTitleBar() {
        if (isCurrentTab() && !mActivity.isFinishing()) {
            mActivity.setStatusBarColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_trans));
            mActivity.titleBar.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_trans));
            mActivity.tvMsg.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));

            mActivity.tctvTab.setVisibility(View.GONE);
            mActivity.newsTab.setVisibility(View.GONE);
            mActivity.complexQuotesTab.setVisibility(View.VISIBLE);
            mActivity.middleTab.setVisibility(View.GONE);

            mActivity.tv_tdTitle.setVisibility(View.GONE);
            mActivity.mineTitleLeftLayout.setVisibility(View.GONE);
            mActivity.tvMainTitle.setVisibility(View.GONE);
            getActivity().findViewById(R.id.rl_main_title).setVisibility(View.GONE);
            mActivity.tvTitleCalendar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    class ComplexPagerAdapter extends FragmentPagerAdapter {

        public ComplexPagerAdapter(FragmentManager fm) {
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
            // currentFragment follows the page on screen; onHiddenChanged forwards to it.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * 综合页：行情头部和卡片（HeaderView）放在一个可滚动的页面里
     */
    public static class ComplexHomeFragment extends Fragment {

        HeaderView headerView;
        private ScrollView scrollView;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            if (scrollView == null) {
                scrollView = new ScrollView(getActivity());
                headerView = new HeaderView(getActivity());
                scrollView.addView(headerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else if (scrollView.getParent() != null) {
                ((ViewGroup) scrollView.getParent()).removeView(scrollView);
            }
            return scrollView;
        }

        private boolean isShown() {
            return getParentFragment() instanceof ComplexQuotesFragment
                    && ((ComplexQuotesFragment) getParentFragment()).isPageVisible()
                    && getUserVisibleHint();
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            if (headerView == null) {
                return;
            }
            if (isVisibleToUser && isShown()) {
                headerView.onResume();
            } else if (!isVisibleToUser) {
                headerView.onPause();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (headerView != null && isShown()) {
                headerView.onResume();
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (headerView != null) {
                headerView.onPause();
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            if (headerView != null) {
                headerView.onStop();
            }
        }

        void onChildHiddenChanged(boolean hidden) {
            if (headerView == null) {
                return;
            }
            if (hidden) {
                headerView.onPause();
            } else {
                headerView.onResume();
            }
        }

        void scrollToTop() {
            if (scrollView != null) {
                scrollView.smoothScrollTo(0, 0);
            }
        }
    }
}
