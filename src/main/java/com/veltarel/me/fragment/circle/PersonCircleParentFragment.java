/*
 * Shows a profile's content as a four-page ViewPager of child fragments fetched from the Router,
 * with a GKDTabLayout kept in step with the pager. initViews runs readArguments, initFragments,
 * setupPager and bindListeners in that order, then moves to page 1. A tab tap moves the pager; a
 * page selection updates currentPage, highlights the tab and notifies an optional
 * PageSelectListener. The inner adapter reads the shared fragments list. Each time the fragment
 * becomes visible to the user it sends a browse event through the Router.
 */
package com.veltarel.me.fragment.circle;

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
import com.veltarel.me.R;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.common.data.UserData;

public class PersonCircleParentFragment extends BaseFragment implements BaseView {

    /**
     * Set in readArguments from the access token in UserData, not from the arguments bundle.
     */
    private String userId;
    private String targetUid;//他人的uid

    /**
     * Pages in pager order: circle 0, live 1, article 2, video 3; the adapter reads this list
     * directly, so it must be filled before setupPager runs.
     */
    private List<Fragment> fragments;

    /**
     * Holds the last position passed to onPageSelected and stays 0 until the first selection
     * event.
     */
    private int currentPage;

    @BindView(R.color.form_scroll_button_bg)
    ViewPager vpCircle;

    @BindView(R.color.bright_foreground_material_dark)
    GKDTabLayout tabView;//个人中心的tabview

    private Fragment circleFragment, liveFragment, articleFragment, videoFragment;

    /**
     * Read from the arguments: 0, which is also the default when the bundle or key is absent,
     * hides the tab bar, and any other value shows it.
     */
    private int parentType;


    /**
     * Each call builds a new BasePresenter on the application context instead of returning a
     * cached one.
     */
    public Presenter getPresenter() {
        return createPresenter();
    }

    public BasePresenter createPresenter() {
        return new BasePresenter(getContext().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_parent_circle;
    }

    @Override
    protected void initViews() {
        // Order matters: readArguments sets targetUid before initFragments copies it into the
        // child arguments, and it already needs tabView to be bound; the list is filled before the
        // adapter reads it; listeners are attached before the jump to page 1 so that jump also
        // updates currentPage, the tab and any PageSelectListener.
        readArguments();
        initFragments();
        setupPager();
        bindListeners();

        // Opens on index 1, the live page, not on the circle page at 0.
        vpCircle.setCurrentItem(1);
    }

    private void bindListeners() {
        tabView.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int position) {
                vpCircle.setCurrentItem(position);
            }
        });

        vpCircle.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentPage and the tab are updated before the external listener runs, so the
                // listener sees the new state.
                currentPage = position;
                tabView.selectTab(position);

                if (pageSelectListener != null) {
                    pageSelectListener.onPageSelected2(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only runs when arguments exist; without them userId and targetUid stay null and
            // parentType stays 0.
            userId = UserData.getInstance(getContext()).getAccessToken();
            targetUid = bundle.getString("uid", "");
            parentType = bundle.getInt("parentType");
        }

        if (parentType == 0) {
            tabView.setVisibility(View.GONE);
        } else {
            tabView.setVisibility(View.VISIBLE);
        }

    }

    private void initFragments() {
        fragments = new ArrayList<>();

        // One Bundle instance is shared by all four child fragments, so each receives the same uid
        // and personalCenter set to true.
        Bundle args = new Bundle();
        args.putString("uid", targetUid);
        args.putBoolean("personalCenter", true);

        // child pages are obtained from the router by their route ids
        circleFragment = (Fragment) Router.getInstance().getObject(335544330);
        circleFragment.setArguments(args);

        liveFragment = (Fragment) Router.getInstance().getObject(335544328);
        liveFragment.setArguments(args);

        articleFragment = (Fragment) Router.getInstance().getObject(335544327);
        articleFragment.setArguments(args);

        videoFragment = (Fragment) Router.getInstance().getObject(335544329);
        videoFragment.setArguments(args);

        fragments.add(circleFragment);
        fragments.add(liveFragment);
        fragments.add(articleFragment);
        fragments.add(videoFragment);
    }

    private void setupPager() {
        vpCircle.setAdapter(new CirclePageAdater(getChildFragmentManager()));
    }

    /**
     * getItem hands out the prebuilt instances from fragments instead of creating new ones, and
     * getCount gives 4.
     */
    public class CirclePageAdater extends FragmentStatePagerAdapter {

        public CirclePageAdater(FragmentManager fm) {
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

    public void setTabVisibility(int vis) {
        // Guards calls made before the views are bound or after unbind; selectPage guards vpCircle
        // the same way.
        if (tabView == null) return;
        tabView.setVisibility(vis);
    }

    public interface PageSelectListener {
        void onPageSelected2(int position);
    }

    private PageSelectListener pageSelectListener;

    public void setPageSelectListener(PageSelectListener l) {
        pageSelectListener = l;
    }

    public void selectPage(int index) {
        if (vpCircle == null) return;
        vpCircle.setCurrentItem(index);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The browse event is reported every time the hint turns true, not just the first time.
        if (isVisibleToUser) {
            reportBrowse();
        }
    }

    public void reportBrowse() {
        Router.getInstance().execute(419430400, getContext(), "TALENT_CIRCLE_BROWSE");
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
