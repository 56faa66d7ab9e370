/*
 * Hosts a three-page query screen in which a tab strip and a ViewPager are wired together in
 * initViews. Each page is backed by a child fragment stored in an insertion-ordered map keyed by
 * its tab title. The inner adapter finds pages by title, so the titles array and the map must keep
 * the same order and length. Selecting a tab turns swipe-back on for the first tab and off for the
 * others, but only when the host activity is an EmptyActivity. The left toolbar icon finishes the
 * host activity.
 */
package org.veltarel.finance.spdb.fragments;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.LinkedHashMap;

import org.ellalix.log.Logger;
import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;

public class PFTradeHomeQueryFragment extends BaseFragment implements BaseView {

    private String[] titles;
    @BindView(R.id.segment_button)
    GKDTabLayout segment_button;
    @BindView(R.id.pager)
    ViewPager pager;
    /**
     * Insertion order keeps page positions aligned with titles; a duplicate title would overwrite
     * the earlier entry and make getCount smaller than titles.length.
     */
    private LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<>();
    /**
     * Written by the tab listener on every selection.
     */
    private int selectedTab;

    @Override
    public Presenter createPresenter() {
        // Needs the fragment to be attached, since getActivity is dereferenced directly.
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        Logger.logWarning("titleBarLocation", "fragment " + getClass().getSimpleName());
        // titles is set only on the first call, so a later initViews reuses the same array.
        if (titles == null) {
            titles = new String[]{"今日成交", "历史成交", "历史委托"};
        }
        segment_button.setContents(titles);
        segment_button.setViewPagerScaled(pager, true);
        segment_button.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int position) {
                selectedTab = position;
                // swipe-back is only allowed on the first tab
                if (selectedTab == 0) {
                    // With any other host activity, a selection only records the position.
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
        // Keys are taken from titles so that getItem's lookup succeeds; for example, position 1
        // resolves to titles[1], which maps to the history-success fragment.
        fragments.put(titles[0], new PFQueryTodaySuccessFragment());
        fragments.put(titles[1], new PFQueryHistorySuccessFragment());
        fragments.put(titles[2], new PFQueryHistoryDelegateFragment());

        // The child fragment manager makes the pages owned by this fragment rather than by the
        // activity.
        TradePagerAdapter adapter = new TradePagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every other page within range of any current page,
        // so none are torn down while swiping.
        pager.setOffscreenPageLimit(3);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.public_tb_tv_icon1_left})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_tradehome_query;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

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
            // Returns the instance already created in initViews rather than building a new one.
            return fragments.get(getPageTitle(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


        @Override
        public int getItemPosition(Object object) {
            // Every page is reported as changed, so notifyDataSetChanged rebuilds all of them.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }
}
