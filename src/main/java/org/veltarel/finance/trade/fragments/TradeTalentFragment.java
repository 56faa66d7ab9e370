/*
 * Hosts a tabbed set of talent-ranking lists. The presenter loads the tab list, and each tab's
 * typeId gets one TradeTalentListFragment, paged by a ViewPager that is built in code and added to
 * a frame container. Tabs load when the fragment becomes visible or resumes while visible, but
 * only when the refresh time stored in Preferences under this class's name has expired. Becoming
 * invisible, or onConfirm, stores a new time. The tab strip and the pager drive each other,
 * EventBus events reload or reset the current tab's list, and a failed load removes the pager and
 * shows a retry panel.
 */
package org.veltarel.finance.trade.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.callback.ActionCallback;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.event.EmptyModelAc;
import org.veltarel.finance.trade.event.TradeStepResult;
import org.veltarel.finance.trade.modules.TradeTalentRankModel;
import org.veltarel.finance.trade.modules.TradeTalentTabModel;
import org.veltarel.finance.trade.presenter.TradeTalentTabPresenter;
import org.veltarel.finance.trade.views.TradeTalentTabView;

public class TradeTalentFragment extends BaseFragment implements ActionCallback, TradeTalentTabView {
    private GKDTabLayout tabLayout;
    /**
     * Position of the selected tab, set from the tab strip's callback; the event handlers and
     * isListAtTop read it to find the current list.
     */
    public int currentTabIndex = 0;
    private LoadingLayout loadingLayout;
    public ArrayList<TradeTalentTabModel> tabModels;
    ArrayList<TradeTalentRankModel.TradeTalentRankModelData> rankModels;
    private FrameLayout containerLayout;
    ViewPager viewPager;

    private Preferences preferences;
    NestedScrollView contentScrollView;
    Button retryButton;
    ImageView emptyIconView;
    TextView emptyTextView;

    private TradeTalentViewPagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private boolean userVisible;
    /**
     * The typeId of each tab in tab order; the pager adapter maps each position to a typeId
     * through it, and its size is the page count.
     */
    private ArrayList<Integer> typeIds = new ArrayList<>();
    /**
     * One list fragment per typeId, kept across tab reloads, so a tab that stays in a new set
     * keeps its existing fragment.
     */
    private SparseArray<TradeTalentListFragment> listFragments = new SparseArray();

    public TradeTalentFragment() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Leaving the visible state stores the refresh time, which makes the next loadIfVisible
        // skip the request until it expires.
        if (!userVisible) {
            if (isAdded()) {
                preferences.setNewsCircleTime(this.getClass().getSimpleName());
            }
        }
        if (userVisible && isAdded()) {
            loadIfVisible();
        }

    }

    protected void loadIfVisible() {
        if (!userVisible) {
            return;
        }
        // The key is the class's simple name, the same one that setUserVisibleHint and onConfirm
        // write.
        if (preferences.isNewsCircleExpired(this.getClass().getSimpleName())) {
            requestData();
        }
    }

    TradeTalentFragment self;

    @Override
    public Presenter createPresenter() {
        return createModel();
    }

    @Override
    protected void initViews() {
        // preferences is set first because loadIfVisible and setUserVisibleHint read it as soon as
        // the fragment is added.
        preferences = Preferences.getInstance(getContext());
        bindViews();
        initData();
    }

    private void bindViews() {
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
        tabLayout = (GKDTabLayout) rootView.findViewById(R.id.tab_layout);
        contentScrollView = (NestedScrollView) rootView.findViewById(R.id.nested_network_failure);
        retryButton = (Button) rootView.findViewById(R.id.btn_network_failure);
        emptyIconView = (ImageView) rootView.findViewById(R.id.iv_network_failure);
        emptyTextView = (TextView) rootView.findViewById(R.id.tv_network_failure);
        // Retry asks the presenter for the tab list again.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    ((TradeTalentTabPresenter) presenter).loadTalentTabs();
                }
            }
        });
        // Registers the onEvent handlers below; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        self = this;

        containerLayout = (FrameLayout) rootView.findViewById(R.id.fl_container);
        // The pager is built here, but it is added to containerLayout only when tabs arrive, and
        // it is removed again on error.
        viewPager = new ViewPager(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(layoutParams);
        // The pager's child fragments are placed under this id, and findViewById with it tells
        // whether the pager is attached.
        viewPager.setId(R.id.vp_trade_talent);
    }

    private void initData() {
        tabModels = new ArrayList<>();
        rankModels = new ArrayList<>();
        contentScrollView.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color));
    }

    @Override
    public void showTalentTabs(List<TradeTalentTabModel> list) {
        loadingLayout.setVisibility(View.GONE);
        View exist = containerLayout.findViewById(R.id.vp_trade_talent);
        if (exist == null) {
            // Index 0 makes the pager the first child of the frame, drawn beneath any other
            // children.
            containerLayout.addView(viewPager, 0);
        }
        // A single tab hides the tab strip.
        if (list.size() == 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
        contentScrollView.setVisibility(View.GONE);
        tabModels.clear();
        tabModels.addAll(list);
        typeIds.clear();
        int i;
        List<String> tabs = new ArrayList<>();
        // For each tab, records its typeId and creates a list fragment, with the string typeId as
        // its argument, only when none exists for that key. For example, tabs "3" and "7" give
        // typeIds [3, 7]; a later set of "7" and "9" reuses the fragment under 7 and creates one
        // for 9.
        for (i = 0; i < tabModels.size(); i++) {
            tabs.add(tabModels.get(i).name);
            int typeId = NumberUtils.toInt(tabModels.get(i).typeId);
            typeIds.add(typeId);
            TradeTalentListFragment fragment = listFragments.get(typeId);
            if (fragment == null) {
                Bundle bundle = new Bundle();
                bundle.putString("typeId", tabModels.get(i).typeId);
                fragment = new TradeTalentListFragment();
                fragment.setArguments(bundle);
                listFragments.put(typeId, fragment);
            }
        }
        tabLayout.setContents(tabs);
        // The adapter is created once, and later tab sets only notify it; because getItemPosition
        // returns POSITION_NONE, the pager then rebuilds every page against the new typeIds.
        if (pagerAdapter == null) {
            pagerAdapter = new TradeTalentViewPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        tabLayout.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int i) {
                currentTabIndex = i;
                viewPager.setCurrentItem(currentTabIndex);
            }
        });
        // The previous page listener is removed so that repeated tab loads do not stack listeners
        // on the pager.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                tabLayout.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Reselects currentTabIndex as it was left by the previous tab set, or the first tab if
        // the new set no longer has that index.
        if (currentTabIndex >= typeIds.size()) {
            currentTabIndex = 0;
        }
        tabLayout.selectTab(currentTabIndex);
    }



    @Override
    public void showTabError() {
        // Removing the pager and the tab strip leaves only the failure panel, with its network
        // image, message and visible retry button.
        loadingLayout.setVisibility(View.GONE);
        View view = containerLayout.findViewById(R.id.vp_trade_talent);
        if (view != null) {
            containerLayout.removeView(viewPager);
        }
        tabLayout.setVisibility(View.GONE);
        contentScrollView.setVisibility(View.VISIBLE);
        emptyIconView.setImageResource(R.drawable.public_empty_ic_wifi);
        emptyTextView.setText(getResources().getString(R.string.public_network_fail));
        retryButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTabEmpty() {
        // Shows the loading layout again and hides the failure panel; the pager and the tab strip
        // are left as they were.
        contentScrollView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void requestData() {
        ((TradeTalentTabPresenter) presenter).loadTalentTabs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps onDestroy from unregistering when initViews never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public TradeTalentTabPresenter createModel() {
        return new TradeTalentTabPresenter(getActivity().getApplicationContext());
    }

    public void onEvent(EmptyModelAc empty) {
        // Ignored until tabs have loaded; otherwise it reloads the first page of the current tab's
        // list.
        if (typeIds == null || typeIds.size() == 0) {
            return;
        }
        int typeId = typeIds.get(currentTabIndex);
        TradeTalentListFragment fragment = listFragments.get(typeId);
        fragment.loadFirstPage();
    }

    public void onEvent(TradeStepResult tradeStepResult) {
        // Only a result with stepCode 1 resets and reloads the current tab's list.
        if (tradeStepResult == null || tradeStepResult.stepCode != 1) {
            return;
        }
        if (typeIds == null || typeIds.size() == 0) {
            return;
        }
        int typeId = typeIds.get(currentTabIndex);
        TradeTalentListFragment fragment = listFragments.get(typeId);
        fragment.resetAndLoad();
    }

    public void onEvent(SkinChangeEvent event) {
        // A skin change repaints the failure panel's background.
        contentScrollView.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color));
    }

    public boolean isListAtTop() {
        // Reports top when no tabs are loaded or the failure panel is showing; otherwise the
        // current tab's list decides.
        if (typeIds == null || typeIds.size() == 0 || contentScrollView.getVisibility() == View.VISIBLE) {
            return true;
        }
        int typeId = typeIds.get(currentTabIndex);
        return listFragments.get(typeId).isScrollToTop();
    }

    @Override
    public void onCancel() {
        // Once tabs exist, this goes through the visibility and expiry checks of loadIfVisible;
        // without tabs it asks the presenter again after 200 ms, whatever the visibility.
        if (tabModels != null && tabModels.size() != 0) {
            loadIfVisible();
        } else {
            //标签尚未加载时延迟请求
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((TradeTalentTabPresenter) presenter).loadTalentTabs();
                }
            }, 200L);
        }
    }

    @Override
    public void onConfirm() {
        // Storing the time means a loadIfVisible before it expires makes no request.
        preferences.setNewsCircleTime(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming while visible repeats the expiry check, so returning to the screen reloads only
        // after the stored time has expired.
        if (userVisible && isAdded()) {
            loadIfVisible();
        }
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_talent;
    }


    /**
     * Pages come from listFragments through typeIds, so the adapter keeps no fragment list of its
     * own.
     */
    public class TradeTalentViewPagerAdapter extends FragmentStatePagerAdapter {
        TradeTalentViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            int typeId = typeIds.get(position);
            return listFragments.get(typeId);
        }

        @Override
        public int getCount() {
            return typeIds.size();
        }

        @Override
        public int getItemPosition(Object object) {
            //tab变化时，刷新掉缓存
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * Returning null saves no page state with the pager, so pages are rebuilt from
         * listFragments instead of being restored.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
