/*
 * Hosts three child pages in a ViewPager driven by a tab layout and keeps their shared
 * subscription time in step. initViews reads talentId, subscribeTime and memberId from this
 * fragment's arguments and hands them to the dynamic, current-delegate and current-record children
 * through one Bundle. It also links tab selection and page changes in both directions. Later,
 * setSubscribeTime stores a new value and pushes it to each child. Each time the fragment becomes
 * visible, it pushes the stored value again and routes a trade-browse event.
 */
package org.veltarel.finance.person.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.moduletrade.R;


public class PerTradeFragment extends BaseFragment implements BaseView{

    @BindView(org.veltarel.finance.R.id.tabView)
    GKDTabLayout tabView;

    @BindView(org.veltarel.finance.R.id.viewPager)
    ViewPager viewPager;

    private FragmentAdapter pagerAdapter;

    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Kept as separate fields, in addition to the list, so refreshChildren can reach each child
     * directly; they stay null until initFragments runs.
     */
    private PerTradeDynamicFragment dynamicFragment;//交易动态
    private PerTradeTodayDelegateFragment todayDelegateFragment;//当前委托
    private PerTradeTodayRecordFragment todayRecordFragment;//当前成交

    public String talentId;//导师Id
    /**
     * Children receive this value twice: as an argument when they are created and later through
     * setSubscribeTime.
     */
    public String subscribeTime;//跟投时间,订阅时间,不为空则已经订阅,为空,则未订阅
    public String memberId;//会员ID

    private boolean userVisible;

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_person_trade;
    }

    public BasePresenter buildPresenter() {
        return new BasePresenter<>(getContext().getApplicationContext());
    }

    @Override
    protected void initViews() {
        initFragments();
        initListeners();
    }

    /**
     * 设置跟投时间
     */
    public void setSubscribeTime(String subscribeTime) {
        this.subscribeTime = subscribeTime;
        refreshChildren();
    }

    /**
     * Each null check skips a child that does not exist yet, which happens when a visibility hint
     * or setSubscribeTime arrives before initViews has called initFragments.
     */
    public void refreshChildren() {
        if (dynamicFragment != null) {
            dynamicFragment.setSubscribeTime(subscribeTime);
        }
        if (todayDelegateFragment != null) {
            todayDelegateFragment.setSubscribeTime(subscribeTime);
        }
        if (todayRecordFragment != null) {
            todayRecordFragment.setSubscribeTime(subscribeTime);
        }
    }

    private void initFragments() {

        // Without arguments the three fields keep their current values, which are null on a fresh
        // instance, and those values are passed down.
        if (getArguments() != null) {
            talentId = getArguments().getString("talentId");
            subscribeTime = getArguments().getString("subscribeTime");
            memberId = getArguments().getString("memberId");
        }

        dynamicFragment = new PerTradeDynamicFragment();
        todayDelegateFragment = new PerTradeTodayDelegateFragment();
        todayRecordFragment = new PerTradeTodayRecordFragment();

        // The same Bundle instance is set on all three children, so they read identical values,
        // and a key put into it afterwards would reach every child.
        Bundle bundle = new Bundle();
        bundle.putString("talentId", talentId);
        bundle.putString("subscribeTime", subscribeTime);
        bundle.putString("memberId", memberId);
        dynamicFragment.setArguments(bundle);
        todayDelegateFragment.setArguments(bundle);
        todayRecordFragment.setArguments(bundle);

        // With only three pages, a limit of 3 keeps every page attached, so switching tabs never
        // destroys a child or its loaded list.
        viewPager.setOffscreenPageLimit(3);

        fragments.add(dynamicFragment);
        fragments.add(todayDelegateFragment);
        fragments.add(todayRecordFragment);

        pagerAdapter = new FragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    private void initListeners() {
        // Tab clicks move the pager and page swipes select the tab, so both always show the same
        // position.
        tabView.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int position) {
                viewPager.setCurrentItem(position);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabView.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // Becoming visible resends the current subscribeTime to the children and then records
            // the browse through the router; when the hint turns false, only userVisible changes.
            setSubscribeTime(subscribeTime);
            routeToTradeBrowse();
            return;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 统计交易员浏览
     */
    public void routeToTradeBrowse() {
        // Passes the context and the TALENT_TRADE_BROWSE key to the Router singleton; nothing here
        // reads a result.
        Router.getInstance().route(419430400, getContext(), "TALENT_TRADE_BROWSE");
    }

    /**
     * Serves the prebuilt fragments by index instead of creating new ones, so each position always
     * maps to the same instance and the page count equals the list size.
     */
    private class FragmentAdapter extends FragmentStatePagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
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
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }
}
