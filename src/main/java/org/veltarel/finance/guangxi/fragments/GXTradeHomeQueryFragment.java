/*
 * Hosts three trade-query pages in a ViewPager driven by a GKDTabLayout. The tab titles are the
 * keys of an insertion-ordered map from title to fragment, and the pager adapter reads pages back
 * from that map by title. The fragment is registered on the default EventBus from onViewCreated
 * until onDestroyView, and a TradeEmptyBean event closes the host activity. Selecting a tab also
 * switches swipe-back on the host EmptyActivity.
 */
package org.veltarel.finance.guangxi.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.trade.event.TradeEmptyBean;

public class GXTradeHomeQueryFragment extends BaseFragment implements BaseView {
    @BindView(R.id.segment_button)
    GKDTabLayout segment_button;
    @BindView(R.id.pager)
    ViewPager pager;
    /**
     * Filled lazily in initViews; its indexes give the page order for getPageTitle and getItem.
     */
    private String[] tabTitles;
    /**
     * key 为标签标题 值为fragment
     */
    private LinkedHashMap<String, Fragment> pageFragments = new LinkedHashMap<String, Fragment>();


    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        // A plain BasePresenter; this screen makes no requests of its own.
        return new BasePresenter(getActivity().getApplicationContext());
    }

    /**
     * 加载子类的布局
     *
     * @return res id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.gx_fragment_trade_home_query;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //注册eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //解除注册eventbus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initViews() {
        if (tabTitles == null) {
            // Kept if already set, so the same title strings remain the keys of pageFragments.
            tabTitles = new String[]{"今日成交", "历史成交", "历史委托"};
        }
        segment_button.setViewPager(pager);

        segment_button.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int position) {
                // Swipe-back on the host is enabled only while the first tab is selected, and only
                // when the host is an EmptyActivity.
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

        // Each title maps to a new fragment instance; getItem looks pages up by title, so the map
        // and tabTitles must use the same strings.
        Fragment queryTodaySuccessFragment = new GXQueryTodaySuccessFragment();
        pageFragments.put(tabTitles[0], queryTodaySuccessFragment);

        pageFragments.put(tabTitles[1], new GXQueryHistorySuccessFragment());


        pageFragments.put(tabTitles[2], new GXQueryHistoryDelegateFragment());

        TradePagerAdapter tradePagerAdapter = new TradePagerAdapter(getChildFragmentManager());
        pager.setAdapter(tradePagerAdapter);
        // With three pages, a limit of 3 keeps every page alive instead of destroying pages off
        // screen.
        pager.setOffscreenPageLimit(3);
    }

    /**
     * EventBus delivers TradeEmptyBean here by method name; the null check covers delivery after
     * the fragment has been detached.
     */
    public void onEvent(TradeEmptyBean bean) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Pages come from pageFragments, so getItem returns the same instance for a position rather
     * than building a new one.
     */
    class TradePagerAdapter extends FragmentStatePagerAdapter {


        public TradePagerAdapter(FragmentManager fm) {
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
            // Position to title to fragment. Example: position 1 gives tabTitles[1] and then the
            // history-success fragment stored under it.
            return pageFragments.get(getPageTitle(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            // Equals the number of titles as long as every title is put into the map once.
            return pageFragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Any notifyDataSetChanged makes the pager drop and re-add every page.
            return POSITION_NONE;
        }

        /**
         * ViewPager恢复的时候 不需要恢复child fragment
         */
        @Override
        public Parcelable saveState() {
            // Returning null also stops the base adapter from saving each page's fragment state.
            return null;
        }
    }
}
