/*
 * Hosts the two indicator reminder lists as swipeable pages under a two-tab segment bar. initViews
 * sets the tab titles, creates one RemindIndicatorFragment for index 3 and one for index 4, and
 * hands them to a FragmentPagerAdapter before linking the tab bar to the pager. While its view
 * exists, it also listens on the default EventBus for TextHolder events and switches page to match
 * their text.
 */
package org.veltarel.finance.active.me.remind.indicator;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.event.TextHolder;

/**
 * 指标提醒首页
 */
public class RemindIndicatorHomeFragment extends BaseFragment implements BaseView {
    @BindView(R.id.segment_button)
    GKDTabLayout segment_button;
    @BindView(R.id.pager)
    ViewPager pager;
    private IndicatorPagerAdapter pagerAdapter;
    /**
     * Filled in initViews; positions 0 and 1 match tabTitles in the same order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private String[] tabTitles;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_indicator_remind_home;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        // A plain BasePresenter is used because this screen sends no requests of its own.
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        if (tabTitles == null) {
            tabTitles = new String[]{"CG指标", "波段神兵指标"};
        }

        segment_button.setContents(tabTitles);

        // This order fixes which tab shows which list: position 0 shows index 3 and position 1
        // shows index 4.
        fragments.add(RemindIndicatorFragment.newInstance(3));
        fragments.add(RemindIndicatorFragment.newInstance(4));

        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        pagerAdapter = new IndicatorPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);

        segment_button.setViewPager(pager);
    }

    class IndicatorPagerAdapter extends FragmentPagerAdapter {

        public IndicatorPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEvent(TextHolder textHolder) {
        // Only the exact text "bdzb" selects the second page; any other text, including null,
        // selects the first. The tab bar and the pager are set separately.
        if (TextUtils.equals(textHolder.text, "bdzb")) {
            segment_button.selectTab(1);
            pager.setCurrentItem(1);
        } else {
            segment_button.selectTab(0);
            pager.setCurrentItem(0);
        }
    }
}
