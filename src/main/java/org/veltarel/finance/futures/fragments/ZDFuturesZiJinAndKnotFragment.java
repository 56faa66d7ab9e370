/*
 * Hosts the futures funds query as two tabbed pages: page 0 is the history query and page 1 the
 * daily statement, in the order they are added to the shared fragments list. initViews builds both
 * pages once and gives the list to an inner FragmentStatePagerAdapter, which reads item and count
 * straight from it, then links the tab bar to the pager. The toolbar's left icon finishes the
 * hosting activity.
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
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;

/**
 * 期货--查询--资金-日结单  Fragment
 */

public class ZDFuturesZiJinAndKnotFragment extends BaseFragment {

    /**
     * Backing list for the pager adapter; its order sets the tab order, and it is filled before
     * setAdapter so the pager sees both pages when it first asks for the count.
     */
    private List<Fragment> fragments = new ArrayList<>(2);

    private ZDFuturesZijinHistoryQueryFragment historyFragment;
    private ZDFuturesDiurnalKnotFragment diurnalKnotFragment;

    @BindView(R.id.tctv_tab)//tab标签栏
    public GKDTabLayout tctvTab;
    @BindView(R.id.view_pager)//和 Tab 标签栏 对应
    ViewPager mViewPager;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zdfutures_zijin_and_knot;
    }

    @Override
    protected BaseView getViewCallback() {
        return null;
    }

    @Override

    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @OnClick({R.id.public_tb_tv_icon1_left})
    public void click(View v) {
        int vid = v.getId();
        //关闭
        if (vid == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        }
    }

    @Override
    protected void initViews() {

        setupViewPager();//初始化ViewPager
    }


    /**
     * 初始化ViewPager
     */
    private void setupViewPager() {
        historyFragment = new ZDFuturesZijinHistoryQueryFragment();//历史查询
        diurnalKnotFragment = new ZDFuturesDiurnalKnotFragment();//日结单

        fragments.add(historyFragment);
        fragments.add(diurnalKnotFragment);

        ZiJinPagerAdapter mPagerAdapter = new ZiJinPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps the page that is not shown alive, so switching tabs does not rebuild either child.
        mViewPager.setOffscreenPageLimit(2);

        //tab标签栏与 ViewPager 关联
        tctvTab.setViewPagerScaled(mViewPager, true);
    }



    //自定义Adapter
    class ZiJinPagerAdapter extends FragmentStatePagerAdapter {
        ZiJinPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            // Hands back the same instance for a position every time, so each page keeps the state
            // held in its fields.
            return fragments.get(pos);
        }

        @Override
        public int getCount() {
            return fragments.size();

        }
    }
}
