/*
 * Shows the news home screen as a tab strip over a ViewPager, whose pages are built only after the
 * presenter answers the request for news types. initViews finds the views and starts that request
 * behind a loading layout. onNewsTypesLoaded or onNewsTypesFailed then hides the layout and
 * refills the parallel titles and fragments lists, which the inner adapter reads by index. The
 * adapter stores the shown page in currentFragment, which refreshCurrent and onChildHiddenChanged
 * act on. A red-point listener, bound after each pager setup, toggles the badge on the first tab,
 * and onDestroy unbinds it and leaves the EventBus.
 */
package com.veltarel.news.home;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.news.NewsDataManager;
import com.veltarel.news.R;
import com.veltarel.news.general.NewsGeneralFragment;
import com.veltarel.news.institution.NewsInstitutionFragment;
import com.veltarel.news.lives.NewsLivesFragment;
import org.veltarel.finance.bean.NewsTypeBean;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import de.greenrobot.event.EventBus;
import org.ellalix.router.Router;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.redpoint.RedPointCenter;
import org.veltarel.redpoint.RedPointListener;

public class NewsHomeFragment extends BaseFragment implements NewsHomeView {

    private GKDTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Page fragments, index-aligned with titles: setupTabs adds exactly one title per fragment,
     * and the adapter takes pages from this list and the count from titles.
     */
    private List<Fragment> fragments;
    private List<String> titles = new ArrayList<>();

    /**
     * The page the adapter last made primary; null until the pager first shows a page.
     */
    private Fragment currentFragment;
    private LoadingLayout loadingLayout;


    @Override
    protected int getLayoutId() {
        return R.layout.news_fragment_news_home;
    }

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Passes the application context rather than the activity; public, so a subclass can supply
     * its own presenter.
     */
    public NewsHomePresenter buildPresenter() {
        return new NewsHomePresenter(this.getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        findViews();
        initData();
    }

    private void findViews() {
        tabLayout = (GKDTabLayout) rootView.findViewById(R.id.tb_scroll_button);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_news_pager);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.llyt_loading);
    }

    private void initData() {
        // Created before the request is sent, so setupTabs always has a list to clear and fill.
        fragments = new ArrayList<>();
        loadNewsTypes();
    }


    /**
     * Does nothing if called before findViews has run.
     */
    public void scrollToFirstPage() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0, true);
        }
    }


    private void loadNewsTypes() {
        showLoading();
        ((NewsHomePresenter) presenter).requestNewsTypes();
    }

    private void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onNewsTypesLoaded(List<NewsTypeBean> types) {
        hideLoading();
        setupTabs(types);
    }


    @Override
    public void onNewsTypesFailed(String error) {
        hideLoading();
        // 加载失败，使用默认类型
        NewsHomePresenter newsHomePresenter = (NewsHomePresenter) presenter;
        // Falls back to seven fixed types, so the screen still gets pages when the request fails
        // or returns no data.
        List<NewsTypeBean> defaultTypes = newsHomePresenter.getDefaultNewsTypes();
        setupTabs(defaultTypes);
    }

    /**
     * Tab order is always live news, institution news, the optional router tab, then one tab per
     * type; both lists are cleared first so a second call does not append duplicates.
     */
    private void setupTabs(List<NewsTypeBean> newsTypes) {
        if (titles != null) {
            titles.clear();
        }
        if (fragments != null) {
            fragments.clear();
        }

        //实时资讯
        addLivesTab();

        //机构要闻
        addInstitutionTab();

        // May add nothing; in that case the first type tab sits at index 2 instead of 3.
        addRouterTab();


        //按类型生成tab
        addGeneralTabs(newsTypes);


        // A new adapter is built on every call, so pages from an earlier call are not reused.
        setupPager();
    }


    private void setupPager() {
        NewsStatePagerAdapter pagerAdapter = new NewsStatePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side alive; on page 3 that means pages 1 to 5, so nearby tabs
        // are not rebuilt when swiping back.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setContents(titles);
        tabLayout.setViewPager(viewPager);


        //绑定实时资讯的红点数量
        registerRedPoint();
    }



    public void refreshRedPoint() {
        if(tabLayout==null){
            return;
        }
        // Index 0 is always the live-news tab because setupTabs adds it first; a count of zero or
        // below hides its badge.
        int count = NewsDataManager.getInstance().getLiveCount();
        if (count <= 0) {
            tabLayout.setRedPointVisible(false, 0);
        } else {
            tabLayout.setRedPointVisible(true, 0);
        }

    }

    public void refreshCurrent() {
        if (currentFragment != null) {
            // Pages implementing Refreshable reload themselves; any other page, such as the
            // router-supplied tab, is passed to the router with a message code.
            if (currentFragment instanceof Refreshable) {
                ((Refreshable) currentFragment).refresh();
            } else {
                //其他页面通过Router刷新
                Router.getInstance().send(335544322, currentFragment);
            }

        }
    }

    public interface Refreshable {
        void refresh();
    }


    public void onChildHiddenChanged(boolean hidden) {
        Logger.logVerbose("TestNews", "=====onChildHiddenChanged=====" + hidden);
        // Skips work while this fragment is detached from its activity.
        if (!isAdded()) {
            return;
        }


        if (currentFragment != null) {
            if (currentFragment.isAdded()) {
                // Hidden maps to a false visibility hint, so the current page sees itself as
                // invisible while the parent is hidden.
                currentFragment.setUserVisibleHint(!hidden);
            }

        }
    }


    /**
     * 实时资讯tab
     */
    private void addLivesTab() {
        titles.add("实时资讯");
        fragments.add(new NewsLivesFragment());
    }

    /**
     * 机构要闻tab
     */
    private void addInstitutionTab() {
        titles.add("机构要闻");
        fragments.add(new NewsInstitutionFragment());
    }

    /**
     * 通过路由获取的tab，名称取自NewsDataManager
     */
    private void addRouterTab() {
        String celebrityDynamicsName = NewsDataManager.getInstance().getCelebrityDynamicsName();
        Fragment find = (Fragment) Router.getInstance().find(335544321);
        // The tab is added only when both a non-empty name and a router fragment exist; a title
        // without a page would break index alignment.
        if (!TextUtils.isEmpty(celebrityDynamicsName) && find != null) {
            titles.add(celebrityDynamicsName);
            fragments.add(find);
        }
    }


    /**
     * 其他类型tab
     */
    private void addGeneralTabs(List<NewsTypeBean> newsTypes) {
        for (NewsTypeBean newsType : newsTypes) {
            NewsGeneralFragment generalFragment = new NewsGeneralFragment();

            Bundle args = new Bundle();
            // Each general page receives its type id and name as arguments, read back by
            // NewsGeneralFragment.
            args.putString("typeId", newsType.getTypeId());
            args.putString("typeName", newsType.getName());
            generalFragment.setArguments(args);

            fragments.add(generalFragment);
            titles.add(newsType.getName());
        }
    }


    public class NewsStatePagerAdapter extends FragmentStatePagerAdapter {

        NewsStatePagerAdapter(FragmentManager fm) {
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
        public Parcelable saveState() {
            // Returning null keeps no page state in the saved instance state, so restored pages
            // are built again from the fragments list.
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance instead of creating one, so the page list decides which
            // fragment each position shows.
            return fragments.get(position);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Recorded before the superclass call so refreshCurrent and onChildHiddenChanged act
            // on the page now on screen.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        //废除缓存
        @Override
        public int getItemPosition(Object object) {
            // Every page is reported as gone whenever the data set changes, so each position is
            // instantiated again.
            return POSITION_NONE;
        }

    }

    private void registerRedPoint() {
        RedPointCenter.getInstance().bindNode("realtime_news_id", new RedPointListener() {
            @Override
            public void onCountChanged(final int count) {
                //是否显示实时资讯红点
                refreshRedPoint();
            }
        });

    }


    private void unregisterRedPoint() {
        RedPointCenter.getInstance().unbindNode("realtime_news_id");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews; the red-point node bound in setupPager is
        // released next.
        EventBus.getDefault().unregister(this);
        //释放实时资讯的红点数量
        unregisterRedPoint();
    }

    @Override
    protected BaseView getViewCallback() {
        return getHomeView();
    }

    protected NewsHomeView getHomeView() {
        return this;
    }


    /**
     * Gives the EventBus registration a subscriber method; skin changes trigger no work here.
     */
    public void onEvent(SkinChangeEvent event) {

    }


}
