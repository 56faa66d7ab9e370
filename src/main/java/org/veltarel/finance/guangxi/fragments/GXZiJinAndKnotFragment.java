/*
 * Holds two child pages, the fund history query and the daily statement, in a ViewPager linked to
 * a tab layout, with a back icon that finishes the activity. The fragment is registered on
 * EventBus from onViewCreated until onDestroyView. During that time, a TradeEmptyBean event also
 * finishes the hosting activity.
 */
package org.veltarel.finance.guangxi.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.event.TradeEmptyBean;

/**
 * 资金查询和日结单的fragment
 */

public class GXZiJinAndKnotFragment extends BaseFragment {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.tctv_tab)
    public GKDTabLayout tctvTab;

    /**
     * Filled once in initViewPager. The adapter reads from it, so its order (query first,
     * statement second) sets the tab order.
     */
    private List<Fragment> fragments = new ArrayList<>(2);

    private GXQueryZiJinHistoryFragment queryFragment;

    private GXDiurnalKnotFragment knotFragment;

    @OnClick({R.id.public_tb_tv_icon1_left})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
        }
    }


    @Override
    public Presenter createPresenter() {
        // A plain presenter. getViewCallback returns null, so no view callbacks are attached.
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gx_fragment_zijin_and_knot;
    }

    @Override
    protected void initViews() {
        initViewPager();
    }

    private void initViewPager() {
        queryFragment=new GXQueryZiJinHistoryFragment();
        knotFragment=new GXDiurnalKnotFragment();
        fragments.add(queryFragment);
        fragments.add(knotFragment);
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both pages alive while they are off screen.
        mViewPager.setOffscreenPageLimit(2);
        tctvTab.setViewPagerScaled(mViewPager,true);
    }

    /**
     * Hands back the same two instances kept in fragments rather than creating new ones.
     */
    class FragmentAdapter extends FragmentStatePagerAdapter {

        FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            return fragments.get(pos);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so the check matters if
        // the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus delivers the event to this method because of its onEvent name and parameter type.
     * The null check covers a detached fragment.
     */
    public void onEvent(TradeEmptyBean event) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
