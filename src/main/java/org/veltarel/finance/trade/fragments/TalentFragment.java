/*
 * Builds a collapsing screen whose app bar holds a banner carousel above a two-page ViewPager,
 * with a tab strip and pull-to-refresh around them. Page 0 is a TradeTalentFragment and page 1 a
 * TradeTalentDelegateFragment. currentPosition is the shared page index: tab clicks, swipes and
 * selectTab write it, and refresh and isAtTop read it to pick a page. Banners are fetched through
 * TalentBannerPresenter only while the trade-talent preference switch equals 1, and arrive in
 * showBanners. Visibility changes are passed to the current page as ActionCallback onCancel when
 * shown and onConfirm when hidden or paused.
 */
package org.veltarel.finance.trade.fragments;

import android.content.Intent;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.callback.ActionCallback;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.fragments.TradeTalentDelegateFragment;
import org.veltarel.finance.trade.modules.TradeTalentBannerModel;
import org.veltarel.finance.trade.presenter.TalentBannerPresenter;
import org.veltarel.finance.trade.views.TradeTalentBannerView;
import org.veltarel.finance.trade.widget.TradeTalentBannerHolder;
import org.veltarel.finance.view.WebViewActivity;
import org.veltarel.finance.view.convenientbanner.ConvenientBanner;
import org.veltarel.finance.view.convenientbanner.holder.HolderCreator;
import org.veltarel.finance.view.convenientbanner.listener.OnItemClickListener;
import org.veltarel.finance.view.pullable.PullRefreshLayout;
import org.veltarel.finance.widget.TalentCoordinatorLayout;

public class TalentFragment extends BaseFragment implements TradeTalentBannerView {
    /**
     * Carousel that auto-turns every 5 s only while it has more than one page and the refresh
     * layout is idle.
     */
    ConvenientBanner banner;
    private AppBarOffsetListener appBarOffsetListener;
    private TalentCoordinatorLayout coordinatorLayout;

    private TradeTalentFragment talentFragment;
    private TradeTalentDelegateFragment talentDelegateFragment;

    /**
     * Page the adapter last made primary; target of the visibility callbacks.
     */
    private Fragment currentFragment;
    private boolean userVisible;

    private AppBarLayout appBarLayout;
    private ViewPager viewPager;

    GKDTabLayout tabLayout;
    private PullRefreshLayout pullRefreshLayout;

    private ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<TradeTalentBannerModel> banners = new ArrayList<>();

    /**
     * Index of the page on screen, 0 or 1, kept in step with tabs and pager by their listeners and
     * by selectTab.
     */
    private int currentPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_talent;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public com.welnolin.finance.mvp.Presenter createPresenter() {
        return createTalentPresenter();
    }

    public TalentBannerPresenter createTalentPresenter() {
        return new TalentBannerPresenter(getActivity().getApplicationContext());
    }


    @Override
    protected void initViews() {
        // Registered here and unregistered in onDestroy. initTabLayout runs before the pager
        // exists; this works because its listener touches viewPager only when a tab is clicked.
        EventBus.getDefault().register(this);
        initAppBar();
        initPullRefresh();
        initBanner();
        initTabLayout();
        initViewPager();
    }

    private void initAppBar() {
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
        // Leaves 10 dp, converted to pixels for the screen density, below the header content.
        rootView.findViewById(R.id.head_contentLayout).setPadding(0, 0, 0, AppUtils.dpToPx(getContext(), 10.0F));
        appBarOffsetListener = new AppBarOffsetListener();
        appBarLayout.addOnOffsetChangedListener(appBarOffsetListener);
        coordinatorLayout = (TalentCoordinatorLayout) rootView.findViewById(R.id.talent_coordinator_layout);
        // Gives the coordinator layout a reference back to this fragment, through which it can
        // reach isAtTop.
        coordinatorLayout.setTalentFragment(this);
    }

    private void initTabLayout() {
        tabLayout = (GKDTabLayout) rootView.findViewById(R.id.scroll_button);
        tabLayout.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {

            @Override
            public void onPositionSelected(int position) {
                // A tab click stores the index and moves the pager; the pager's onPageSelected
                // then re-selects the same tab.
                currentPosition = position;
                viewPager.setCurrentItem(position);
            }
        });
    }

    private void initViewPager() {
        if ( null == talentFragment) {
            talentFragment = new TradeTalentFragment();
        }
        if ( null == talentDelegateFragment) {
            talentDelegateFragment = new TradeTalentDelegateFragment();
        }
        // Insertion order fixes the positions: index 0 is the talent list and index 1 the delegate
        // list, matching the checks in onRefresh and isCurrentChildAtTop.
        fragments.add(talentFragment);
        fragments.add(talentDelegateFragment);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        TalentPagerAdapter pagerAdapter = new TalentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                tabLayout.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Restores the tab the parent chose through its "selected" argument; getInt gives 0 when
        // the key is missing, so the first page is the default.
        if (null != getParentFragment().getArguments()) {
            int index = getParentFragment().getArguments().getInt("selected");
            selectTab(index);
        }
    }

    /**
     * Serves pages from the fragments list instead of creating them, so the same two objects
     * always back positions 0 and 1.
     */
    class TalentPagerAdapter extends FragmentStatePagerAdapter {

        TalentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            return fragments.get(index);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the page the pager treats as primary before the base class updates its menu
            // visibility and user-visible hint.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }

    private void initPullRefresh() {
        pullRefreshLayout = (PullRefreshLayout) rootView.findViewById(R.id.pull_refresh_layout);
        TextView lastUpdatedTextView = (TextView) rootView.findViewById(R.id.head_lastUpdatedTextView);
        lastUpdatedTextView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_pull_refresh_text_color));
        ConstraintLayout.LayoutParams headerLayoutParams = (ConstraintLayout.LayoutParams) pullRefreshLayout.getLayoutParams();

        pullRefreshLayout.setLayoutParams(headerLayoutParams);
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(PullRefreshLayout refreshLayout) {
                // A refresh reloads banners only when the switch equals 1. It then reloads just
                // the page at currentPosition: requestData for page 0 and loadFirstPage for page
                // 1.
                if (Preferences.getInstance(getContext().getApplicationContext()).getTradeTalentSwitch() == 1) {
                    ((TalentBannerPresenter)presenter).loadBanners();
                }
                if (currentPosition == 0) {
                    talentFragment.requestData();
                } else if (currentPosition == 1) {
                    talentDelegateFragment.loadFirstPage();
                }
                // The indicator closes straight away rather than after the loads finish.
                pullRefreshLayout.completeRefresh(0);
            }
        });
        pullRefreshLayout.setOnScrollListener(new PullRefreshLayout.ScrollListener() {
            @Override
            public void onScrollStateChanged(PullRefreshLayout refreshView, int scrollState) {
                // State 0 means idle, so the carousel resumes turning every 5000 ms; any other
                // scroll state stops it.
                if (0 == scrollState) {
                    banner.setIsScrollIdle(true);
                    banner.startTurning(5000L);
                } else {
                    banner.setIsScrollIdle(false);
                    banner.stopTurning();
                }
            }
        });
    }

    private void initBanner() {
        // Gated on the same preference switch as refresh; with the switch off, no banner request
        // is made here.
        if (Preferences.getInstance(getContext().getApplicationContext()).getTradeTalentSwitch() == 1) {
            ((TalentBannerPresenter)presenter).loadBanners();
        }
        banner = (ConvenientBanner) rootView.findViewById(R.id.cb_banner);
        banner.getViewPager().setClipToPadding(false);
        banner.setIndicatorColors(new int[]{getContext().getResources().getColor(R.color.public_white_text_color_60),
                getContext().getResources().getColor(R.color.public_white_text_color)});
    }

    /**
     * @param list 轮播列表
     */
    @Override
    public void showBanners(List<TradeTalentBannerModel> list) {
        // The list is copied into banners, which the click listener reads later. One banner shows
        // without points, looping or auto-turn. Two or more loop and turn every 5 s. An empty list
        // stops turning and hides the carousel.
        banners.clear();
        banners.addAll(list);
        if (banners != null && banners.size() > 0) {
            if (banners.size() <= 1) {
                banner.setPointsVisible(false);
                banner.setCanLoop(false);
                banner.stopTurning();
            } else {
                banner.setPointsVisible(true);
                banner.setCanLoop(true);
                banner.startTurning(5000L);
            }

            banner.setPages(new HolderCreator() {
                @Override
                public TradeTalentBannerHolder createHolder() {
                    return new TradeTalentBannerHolder();
                }
            }, banners).setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Rejects a position past the copied list; the chosen banner's actionUrl opens
                    // in WebViewActivity with an empty title.
                    if (position < banners.size()) {
                        TradeTalentBannerModel bannerModel = banners.get(position);
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        intent.putExtra("url", bannerModel.actionUrl);
                        intent.putExtra("title", "");
                        getContext().startActivity(intent);
                    }
                }
            });
            banner.setVisibility(View.VISIBLE);
        } else {
            banner.stopTurning();
            banner.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBannerEmpty() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void selectTab(int index) {
        currentPosition = index;
        // The switch runs 100 ms later on this thread's looper and reads currentPosition at that
        // moment, so a tab click or swipe in between overrides index.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayout.selectTab(currentPosition);
                viewPager.setCurrentItem(currentPosition);
            }
        }, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logWarning("wangxiaominnnnn", "onresume");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stores the flag and, when shown, announces the selection through notifyTabSelected.
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            notifyTabSelected();
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Forwarded only while attached and only if the current page implements ActionCallback:
        // becoming visible calls onCancel, becoming hidden calls onConfirm.
        if (isAdded() && currentFragment != null && currentFragment instanceof ActionCallback) {
            if (isVisibleToUser) {
                ((ActionCallback) currentFragment).onCancel();
            } else {
                ((ActionCallback) currentFragment).onConfirm();
            }
        }
    }

    public void onChildHiddenChanged(boolean isHidden) {
        Logger.logInfo("lifeCycle:", getClass().getSimpleName(), "onChildHiddenChanged:\t" + isHidden);
        // Same mapping as setUserVisibleHint but driven by the hidden flag, so a child that is not
        // hidden gets onCancel.
        if (isAdded() && currentFragment != null && currentFragment instanceof ActionCallback) {
            if (!isHidden) {
                ((ActionCallback) currentFragment).onCancel();
            } else {
                ((ActionCallback) currentFragment).onConfirm();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause is treated like hiding, so the current page gets onConfirm.
        if (isAdded() && currentFragment != null && currentFragment instanceof ActionCallback) {
            ((ActionCallback) currentFragment).onConfirm();
        }
    }

    public boolean isAtTop() {
        // The offset is 0 when the app bar is fully expanded and grows negative as it collapses;
        // down to -10 px counts as top, e.g. -8 passes and -11 fails. The current page must also
        // report being at its own top.
        boolean isAppBarOffset = appBarOffsetListener.getVerticalOffset() >= -10;
        boolean isTop = isAppBarOffset && isCurrentChildAtTop();
        return isTop;
    }

    private boolean isCurrentChildAtTop() {
        // 判断当前页面
        boolean isAtTop;
        // Position 1 asks the delegate list; any other value asks the talent list.
        if (currentPosition == 1) { // 跟单
            isAtTop = talentDelegateFragment.isScrollToTop();
        } else { // 达人
            isAtTop = talentFragment.isListAtTop();
        }
        return isAtTop;
    }

    /**
     * Caches the latest offset the app bar reports; 0 until the first callback.
     */
    static class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
        private int verticalOffset = 0;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            this.verticalOffset = verticalOffset;
        }

        private int getVerticalOffset() {
            return verticalOffset;
        }
    }

    public void notifyTabSelected() {
        // Sends "TAB_TALENT_SELECTED" through the Router with this fragment's context.
        Router.getInstance().invoke(419430400, getContext(), "TAB_TALENT_SELECTED");
    }

    /**
     * Receives skin-change events while registered; no work is done here.
     */
    public void onEvent(SkinChangeEvent event) {

    }
}
