/*
 * Hosts two transfer-history query pages in a swipeable pager with a tab strip above it. initViews
 * builds both pages, each with its own query type, and adds them to the fragments list in order.
 * The inner adapter serves pages from that list by position, so list order is tab order. Choosing
 * a tab turns swipe-back on the host activity on or off, and the left toolbar icon closes the
 * screen.
 */
package org.veltarel.finance.futures.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;

/**
 * 转账查询主界面
 */

public class XJYFutureTransferQueryHomeFragment extends BaseFragment implements BaseView {

    @BindView(R.id.tctv_tab)
    public GKDTabLayout tc_tvTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Pages in tab order; the adapter reads this list by index and takes its page count from its
     * size.
     */
    private List<Fragment> fragments = new ArrayList<>(2);
    private XJYFuturesTransferHistoryQueryFragment firstFragment;
    private XJYFuturesTransferHistoryQueryFragment secondFragment;

    @Override
    public Presenter createPresenter() {
        // A plain BasePresenter built from the application context, since this screen loads
        // nothing itself.
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        firstFragment = new XJYFuturesTransferHistoryQueryFragment();
        // The two pages differ only in this query type, passed through unchanged: 3 for the first
        // tab and 2 for the second.
        firstFragment.setQueryType(3);
        secondFragment = new XJYFuturesTransferHistoryQueryFragment();
        secondFragment.setQueryType(2);

        fragments.add(firstFragment);
        fragments.add(secondFragment);

        // The adapter uses this fragment's child manager, since the pages are nested in it.
        TransferPagerAdapter mAdapter = new TransferPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // With only two pages, a limit of 2 keeps both attached, so switching tabs never tears a
        // page down and rebuilds it.
        mViewPager.setOffscreenPageLimit(2);
        tc_tvTab.setViewPagerScaled(mViewPager, true);
        tc_tvTab.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int position) {
                // Swipe-back is enabled only on the first tab and disabled on any other; if the
                // host is not an EmptyActivity, nothing changes.
                if (position == 0) {
                    if (getActivity() instanceof EmptyActivity) {
                        ((EmptyActivity) getActivity()).setSwipeBackEnable(true);
                    }
                } else {
                    if (getActivity() instanceof EmptyActivity) {
                        ((EmptyActivity) getActivity()).setSwipeBackEnable(false);
                    }
                }
            }
        });

    }

    @OnClick({R.id.public_tb_tv_icon1_left})
    public void click(View v) {
        // Only the left toolbar icon is routed here, and it finishes the host activity.
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xjytransfer_home_query;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * getItem hands back the stored instances rather than new ones, so each page keeps its query
     * type across recreation by the state adapter.
     */
    class TransferPagerAdapter extends FragmentStatePagerAdapter {

        TransferPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Position runs from 0 to getCount() - 1, which here is 0 or 1.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
