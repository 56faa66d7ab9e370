/*
 * Shows an ICBCQueryZiJinHistoryFragment and an ICBCDiurnalKnotFragment as swipeable tabs, under a
 * back icon that finishes the host activity. fragmentList is created empty in the constructor and
 * filled in initViews28. The pager adapter then serves pages straight from that list, and the tab
 * layout follows the pager.
 */
package org.veltarel.finance.icbc.fragments;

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

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;

/**
 * 工行资金及结转历史
 */

public class ICBCZiJinAndKnotFragment extends BaseFragment {

    public @BindView(R.id.tctv_tab)
    GKDTabLayout tctvTab;

    private List<Fragment> fragmentList;

    public ICBCZiJinAndKnotFragment() {
        fragmentList = new ArrayList<>(2);
    }

    @Override
    public Presenter createPresenter() {
        // A plain BasePresenter; getViewCallback returns null, so no view callback is handed to
        // it.
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_icbc_zijin_and_knot;
    }

    @Override
    protected BaseView getViewCallback() {
        return null;
    }

    @OnClick({R.id.public_tb_tv_icon1_left})
    public void click(View view) {

        // Only the back icon is handled; other ids do nothing.
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;


        }
    }


    private ICBCQueryZiJinHistoryFragment historyFragment;
    private ICBCDiurnalKnotFragment diurnalFragment;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @Override
    protected void initViews() {
        initViews28();
    }

    private void initViews28() {
        historyFragment = new ICBCQueryZiJinHistoryFragment();
        diurnalFragment = new ICBCDiurnalKnotFragment();


        // The order here is the tab order: position 0 is the history fragment, position 1 the knot
        // fragment.
        fragmentList.add(historyFragment);
        fragmentList.add(diurnalFragment);


        // The adapter uses this fragment's child manager, not the activity's fragment manager.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // With two pages, a limit of 2 keeps the page not on screen attached, so swiping does not
        // rebuild it.
        mViewPager.setOffscreenPageLimit(2);
        tctvTab.setViewPagerScaled(mViewPager, true);
    }

    class TabPagerAdapter extends FragmentStatePagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // Returns the instance built in initViews28 rather than creating a new one for each
            // request.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
