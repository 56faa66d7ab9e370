/*
 * Shows three query pages in a ViewPager under a tab bar. initViews fills the title array, links
 * the tab bar to the pager and registers the three page fragments in a map keyed by those titles.
 * It then attaches an adapter that finds pages through the titles, so the array and the map must
 * hold the same strings. Selecting a tab also turns swipe-back on only for the first page, and
 * only when the host is an EmptyActivity.
 */
package org.veltarel.finance.icbc.fragments;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.LinkedHashMap;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;

public class ICBCTradeHomeQueryFragment extends BaseFragment implements BaseView {

    @BindView(R.id.segment_button)
    GKDTabLayout segment_button;
    @BindView(R.id.pager)
    ViewPager pager;

    /**
     * Pages keyed by tab title. A duplicate title would collapse two pages into one entry and
     * shrink getCount.
     */
    private LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<>();
    private String[] titles;
    /**
     * Index of the last selected tab; it is only written and read inside the selection callback.
     */
    private int currentTab = 0;

    @Override
    public Presenter createPresenter() {
        // A plain presenter built on the application context rather than the activity.
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    class QueryPagerAdapter extends FragmentStatePagerAdapter {
        public QueryPagerAdapter(FragmentManager fm) {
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
            // Resolves position to title to fragment. For example, position 1 reads titles[1], the
            // second key put in initViews, and returns the history-success fragment.
            return fragments.get(getPageTitle(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // The count comes from the map, not from titles, so titles needs at least as many
            // entries or getPageTitle indexes past the array.
            return fragments.size();
        }

        /**
         * POSITION_NONE marks every page as stale on notifyDataSetChanged, so ViewPager destroys
         * and rebuilds all current pages.
         */
        @Override
        public int getItemPosition(Object object) {
            // 每次要求刷新
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * A null saved state means no page fragment state is restored after recreation, and pages
         * start fresh.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    @Override
    protected void initViews() {
        // Titles are filled only once; a later initViews call reuses the same strings as map keys.
        if (titles == null) {
            titles = new String[]{"今日成交", "历史成交", "历史委托"};
        }
        segment_button.setViewPager(pager);
        segment_button.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int position) {
                currentTab = position;
                // Swipe-back stays on only for tab 0. The instanceof checks skip any host that is
                // not an EmptyActivity.
                if (currentTab == 0) {
                    if (getActivity() instanceof org.veltarel.finance.common.EmptyActivity)
                        ((org.veltarel.finance.common.EmptyActivity) getActivity()).setSwipeBackEnable(true);
                } else {
                    if (getActivity() instanceof org.veltarel.finance.common.EmptyActivity)
                        ((org.veltarel.finance.common.EmptyActivity) getActivity()).setSwipeBackEnable(false);
                }
            }
        });

        fragments.put(titles[0], new ICBCQueryTodaySuccessFragment());
        fragments.put(titles[1], new ICBCQueryHistorySuccessFragment());
        fragments.put(titles[2], new ICBCQueryHistoryDelegateFragment());

        QueryPagerAdapter pagerAdapter = new QueryPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        // A limit of 3 with three pages keeps every page alive while switching tabs.
        pager.setOffscreenPageLimit(3);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.icbc_fragment_tradehome_query;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
