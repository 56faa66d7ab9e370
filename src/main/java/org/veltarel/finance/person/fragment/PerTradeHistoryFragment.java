/*
 * Builds a two-page history screen in which a delegate history page and a record history page sit
 * in a ViewPager tied to a segment tab control. A title-bar icon finishes the activity. initViews
 * reads select, talentId, subscribeTime and bankType from the activity's intent and passes the
 * last three to both pages through one shared Bundle. When select is 1, it opens the second page.
 */
package org.veltarel.finance.person.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.moduletrade.R;


public class PerTradeHistoryFragment extends BaseFragment implements BaseView{
    @BindView(org.veltarel.finance.R.id.titleBar)
    TitleBar titleBar;
    @BindView(org.veltarel.finance.R.id.segmentButton)
    GKDTabLayout segmentButton;
    @BindView(org.veltarel.finance.R.id.viewPager)
    ViewPager viewPager;

    private List<Fragment> fragments;
    private HistoryPagerAdater pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_per_trade_history;
    }

    public BasePresenter buildPresenter() {
        return new BasePresenter<>(getContext().getApplicationContext());
    }

    @Override
    protected void initViews() {
        String talentId = "";
        String subscribeTime = "";
        String queryMode = "";
        int select = 0;
        // getStringExtra returns null for a missing extra, which replaces the empty defaults, so
        // the pages can receive null values; a missing select falls back to 0.
        if (getActivity().getIntent() != null) {
            select = getActivity().getIntent().getIntExtra("select", 0);
            talentId = getActivity().getIntent().getStringExtra("talentId");
            subscribeTime = getActivity().getIntent().getStringExtra("subscribeTime");
            queryMode = getActivity().getIntent().getStringExtra("bankType");
        }

        PerTradeHistoryDelegateFragment delegateFragment = new PerTradeHistoryDelegateFragment();
        PerTradeHistoryRecordFragment recordFragment = new PerTradeHistoryRecordFragment();

        Bundle bundle = new Bundle();

        bundle.putString("talentId", talentId);
        bundle.putString("subscribeTime", subscribeTime);
        // Passed on under the same bankType key, which PerTradeHistoryDelegateFragment uses to
        // choose its page size.
        bundle.putString("bankType", queryMode);

        delegateFragment.setArguments(bundle);
        recordFragment.setArguments(bundle);

        fragments = new ArrayList<>();

        fragments.add(delegateFragment);
        fragments.add(recordFragment);

        pagerAdapter = new HistoryPagerAdater(getChildFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        // setViewPager and the tab callback below keep the control and the pager in step; the
        // callback moves the pager when a tab is clicked.
        segmentButton.setViewPager(viewPager);

        titleBar.findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        segmentButton.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int position) {
                viewPager.setCurrentItem(position);
            }
        });

        pagerAdapter.notifyDataSetChanged();

        // Only a value of 1 switches pages; 0 or any other value leaves the pager on its first
        // page, the delegate history.
        if (select == 1) {
            segmentButton.selectTab(1);
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Returns the prebuilt fragments by position, so its count is the two pages added in
     * initViews, and fragments must be filled before this adapter is set.
     */
    public class HistoryPagerAdater extends FragmentStatePagerAdapter {

        public HistoryPagerAdater(FragmentManager fm) {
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
