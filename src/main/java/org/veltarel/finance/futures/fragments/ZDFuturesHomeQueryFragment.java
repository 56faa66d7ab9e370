/*
 * Hosts three order-query pages in a ViewPager driven by a tab strip. initViews fills the tab
 * titles, builds a title-to-fragment map in the same order, and gives the pager an adapter that
 * resolves each position through those titles and that map. Selecting a tab also turns the hosting
 * EmptyActivity's swipe-back on or off. The back icon finishes the activity.
 */
package org.veltarel.finance.futures.fragments;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.LinkedHashMap;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;

/**
 * 期货查询界面，今日成交、历史成交、历史委托等tab合在一起
 */

public class ZDFuturesHomeQueryFragment extends BaseFragment implements BaseView {

    /**
     * Insertion order follows tabTitles, and the adapter takes its page count from this map's
     * size, so every title needs exactly one entry here.
     */
    private LinkedHashMap<String/*tab name*/, Fragment/*fragment*/> fragmentsByTitle = new LinkedHashMap<>();

    @BindView(R.id.segment_button)
    GKDTabLayout segment_button;
    @BindView(R.id.pager)
    ViewPager pager;

    private String[]tabTitles;

    /**
     * Last position reported by the tab strip; as an int field it starts at 0.
     */
    private int selectedTab; //默认选中第一个


    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Titles are filled in only when not already set, so an array assigned before initViews is
        // kept.
        if(tabTitles == null){
            tabTitles = new String[]{"今日成交", "历史成交", "历史委托"};
        }
        segment_button.setContents(tabTitles);
        segment_button.setViewPagerScaled(pager, true);

        segment_button.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int position) {
                // Swipe-back on an EmptyActivity host is enabled only for the first tab. For
                // example, selecting position 2 disables it. Any other host activity is left
                // untouched.
                selectedTab = position;

                if (ZDFuturesHomeQueryFragment.this.selectedTab == 0) {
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

        fragmentsByTitle.put(tabTitles[0], new ZDFuturesQueryTodaySuccessFragment());
        fragmentsByTitle.put(tabTitles[1], new ZDFuturesQueryHistorySuccessFragment());
        fragmentsByTitle.put(tabTitles[2], new ZDFuturesQueryHistoryDelegateFragment());

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());

        pager.setAdapter(adapter);
        // With three tabs, a limit of 3 keeps every page retained instead of recreating it when it
        // scrolls out of view.
        pager.setOffscreenPageLimit(3);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.public_tb_tv_icon1_left})
    public void click(View view) {
        if (view.getId() == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zdfutures_home_query;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    class TabPagerAdapter extends FragmentStatePagerAdapter{

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // Resolves a page by title: position 1 gives tabTitles[1], which maps to the
            // history-success fragment, so the array and map orders must agree.
            return fragmentsByTitle.get(getPageTitle(position));

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return fragmentsByTitle.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as changed whenever the
            // adapter is notified, so pages are rebuilt.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter's fragment states are not saved.
            return null;
        }
    }
}
