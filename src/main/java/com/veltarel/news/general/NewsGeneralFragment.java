/*
 * Shows a paged, pull-to-refresh list of news items for one category, with an optional
 * auto-playing banner as the list header. The fragment reads typeId and typeName from its
 * arguments and asks NewsGeneralPresenter for pages. Results come back through the NewsGeneralView
 * callbacks, which switch between the list, an empty view and a network-error view. The page and
 * lastPage fields are shared between the load triggers and those callbacks: each trigger sets page
 * before loadData, and onLoadFailed rolls page back to the last page that loaded. A banner request
 * is sent only after a page result whose isHas flag is set.
 */
package com.veltarel.news.general;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.news.NewsDataManager;
import com.veltarel.news.R;
import com.veltarel.news.home.NewsHomeFragment;
import com.veltarel.news.model.NewsGeneralBannerData;
import com.veltarel.news.model.NewsGeneralBean;
import com.veltarel.news.model.NewsGeneralData;
import com.veltarel.news.widget.AutoPlayGallery;
import com.veltarel.news.widget.BannerAdapter;

import java.util.List;

import org.ellalix.analytics.EventTracker;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.ContextHolder;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

public class NewsGeneralFragment extends BaseFragment implements NewsGeneralView, NewsHomeFragment.Refreshable, PullToRefreshRecycleView.ScrollListener {
    /**
     * Renders every list row; the adapter's getRenderer also builds one lazily if this is still
     * null when it is asked.
     */
    private NewsGeneralItemBinder  itemBinder;
    BannerAdapter galleryAdapter;
    //自动播放轮播图
    private AutoPlayGallery autoPlayGallery;

    private PullToRefreshRecycleView recyclerView;
    private LoadingLayout loadingLayout;
    private LinearLayout networkFailureLayout;
    private Button networkFailureButton;
    private ImageView networkFailureImage;
    private TextView networkFailureText;
    private HeaderFooterAdapter<NewsGeneralBean> adapter;

    private View headerView;

    /**
     * Category id sent with every list and banner request; "100" is used when no argument supplies
     * one.
     */
    private String typeId = "100";
    private String typeName = "";

    /**
     * Page of the request in flight, starting at 1; refresh and retry reset it to 1, and load-more
     * increments it.
     */
    private int page = 1;

    /**
     * Page of the most recent successful load, copied back into page when a request fails so the
     * next load-more asks for the same page again.
     */
    private int lastPage = 1;

    /**
     * Set when scrollToTop starts a smooth scroll, so onScrollStateChanged starts the refresh only
     * once scrolling has stopped.
     */
    private boolean scrollToTopPending = false;

    /**
     * firstLoad lets only the first visible-and-resumed hint trigger a load; userVisible keeps the
     * latest hint for onResume.
     */
    private boolean firstLoad = true;
    private boolean userVisible = false;


    public NewsGeneralPresenter newPresenter() {
        return new NewsGeneralPresenter(getActivity().getApplicationContext());
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_fragment_news_normal;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        initViews5();
        initListeners();
        readArguments();
        setupRecyclerView();
    }

    /**
     * Registers the list with EventTracker, and a second time tagged with the category name when
     * one was passed in.
     */
    private void setupRecyclerView() {
        EventTracker.track(recyclerView);
        if (!TextUtils.isEmpty(typeName)) {
            EventTracker.track(recyclerView, typeName);
        }
    }

    private void initViews5() {
        recyclerView = (PullToRefreshRecycleView) rootView.findViewById(R.id.ptr_recyclerView);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.llyt_loading);
        networkFailureLayout = (LinearLayout) rootView.findViewById(R.id.lly_network_failure);
        networkFailureButton = (Button) rootView.findViewById(R.id.btn_network_failure);
        networkFailureText = (TextView) rootView.findViewById(R.id.tv_network_failure);
        networkFailureImage = (ImageView) rootView.findViewById(R.id.iv_network_failure);
        initRecyclerConfig();
        initHeader();

    }

    /**
     * The header is inflated once here but is attached to the list only by onBannerLoaded when
     * banner data arrives.
     */
    private void initHeader() {
        //初始化轮播图
        headerView = getActivity().getLayoutInflater().inflate(R.layout.news_item_general_head, null);
        autoPlayGallery = (AutoPlayGallery) headerView
                .findViewById(R.id.autoGallery);
        galleryAdapter = new BannerAdapter(getActivity());
        autoPlayGallery.setAdapter(galleryAdapter);
    }

    /**
     * Enables both pull-to-refresh and automatic load-more, and routes scroll events to this
     * fragment's ScrollListener methods.
     */
    private void initRecyclerConfig() {
        adapter = createAdapter();
        itemBinder = new NewsGeneralItemBinder(getActivity());
        itemBinder.setType(typeId);
        recyclerView.setLoadMore(true);
        recyclerView.setRefresh(true);
        recyclerView.initState();
        recyclerView.setAutoLoadMore(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setScrollChangeListener(this);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Every row, whatever its data object, is rendered by the one shared itemBinder.
     */
    private HeaderFooterAdapter<NewsGeneralBean> createAdapter() {
        return new HeaderFooterAdapter<NewsGeneralBean>(null) {
            @Override
            public ItemRenderer getRenderer(Object data) {
                if (null == itemBinder){
                    itemBinder = new NewsGeneralItemBinder(getActivity());
                }
                return itemBinder;
            }
        };
    }


    private void initListeners() {
        recyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onRefresh() {
                // Refresh restarts from page 1; onDataLoaded then clears the current items before
                // adding the new ones.
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Advances page before the request, e.g. from 2 to 3; if it fails, onLoadFailed
                // restores lastPage, here 2.
                page += 1;
                loadData();
            }
        });

        networkFailureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry from the error view reloads page 1 and shows the loading layout until a
                // callback hides it.
                page = 1;
                showLoading();
                loadData();
            }
        });
    }

    /**
     * A missing bundle keeps the defaults; a bundle without typeId yields null, which is replaced
     * by "100", while typeName may stay null.
     */
    private void readArguments() {
        Bundle bun = getArguments();
        if (bun != null) {
            typeId = bun.getString("typeId");
            typeName = bun.getString("typeName");
        }

        if (typeId == null) {
            typeId = "100";
        }
    }

    /**
     * Loads data the first time the fragment becomes visible while added and resumed; on later
     * visibility, scrollToTop refreshes only when NewsDataManager reports the "general" refresh as
     * due.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;

        if (isAdded() && isVisibleToUser && isResumed()) {
            if (firstLoad) {
                firstLoad = false;
                loadData();
            } else if (NewsDataManager.getInstance().isRefreshDue("general")) {
                scrollToTop();
            }
        }
    }

    /**
     * Reloads page 1 on each resume while the latest visibility hint was true.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (userVisible) {
            page = 1;
            loadData();
        }
    }

    /**
     * Sends the current page; the result arrives later in onDataLoaded or onLoadFailed.
     */
    private void loadData() {
        ((NewsGeneralPresenter) presenter).loadData(typeId, page);
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Stamps the "general" refresh time that isRefreshDue checks in setUserVisibleHint, then hides
     * the error and loading layouts.
     */
    private void showContent() {
        NewsDataManager.getInstance().setRefreshTime("general");
        networkFailureLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses the network-failure layout with an empty image and no retry button, and hides the
     * list.
     */
    private void showEmptyView() {
        networkFailureLayout.setVisibility(View.VISIBLE);
        networkFailureText.setText("");
        networkFailureImage.setImageResource(R.drawable.public_empty_ic_empty);
        networkFailureLayout.setVisibility(View.VISIBLE);
        networkFailureButton.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Same layout as the empty view but with the network message and a visible retry button.
     */
    private void showNetworkError() {
        networkFailureLayout.setVisibility(View.VISIBLE);
        networkFailureImage.setImageResource(R.drawable.public_empty_ic_wifi);
        networkFailureText.setText(getResources().getString(R.string.public_network_fail));
        networkFailureButton.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDataLoaded(NewsGeneralData newsGeneralData) {
        // page still holds the number that was requested, so it tells whether to end a
        // pull-refresh or a load-more.
        if (page == 1) {
            recyclerView.stopRefresh(true);
        } else {
            recyclerView.stopLoadMore();
        }

        lastPage = page;
        List<NewsGeneralBean> mList = adapter.getItems();
        // Three outcomes: new items are shown, replacing the list on page 1 and appended
        // otherwise; no items while the list is empty shows the empty view; no items on a later
        // page marks the end of data. Example: page 3 returning 0 items with 20 already shown
        // calls showNoMoreData.
        if (newsGeneralData.getList().size() > 0) {
            showContent();
            recyclerView.setLoadMore(true);
            recyclerView.resetLoadMore();
            if (null != mList) {
                if (page == 1) {
                    mList.clear();
                }
                mList.addAll(newsGeneralData.getList());
            }
            adapter.notifyDataSetChanged();

        } else if (mList == null || mList.size() == 0) {
            showEmptyView();
        } else {
            recyclerView.showNoMoreData();
        }
        //轮播图
        if (newsGeneralData.isHas()) {
            ((NewsGeneralPresenter) presenter).loadBanner(typeId);
        }
    }

    @Override
    public void onLoadFailed(String errorMessage) {
        // refreshing records whether the failed request was page 1 before page is rolled back.
        // Example: load-more of page 4 fails with lastPage 3, so page becomes 3 and the load-more
        // error is shown; a failed first load with no items shows the network-error view instead.
        boolean refreshing = page == 1;
        page = lastPage;
        List<NewsGeneralBean> mList = adapter.getItems();
        if (page == 1 && mList.size() == 0) {
            recyclerView.stopRefresh(false);
            showNetworkError();
        } else if (refreshing) {
            recyclerView.stopRefresh(false);
        } else {
            recyclerView.showLoadMoreError();
        }
        // The message shown is the one passed by the presenter, which sends the generic
        // network-failure string on both of its failure paths.
        AppUtils.showShortToast(ContextHolder.getContext(), errorMessage);
    }

    /**
     * Attaches the prepared header with the new slides only when the banner list is non-null and
     * its count is non-zero; otherwise the header is removed. The adapter is set again on the
     * gallery after its slides change.
     */
    @Override
    public void onBannerLoaded(NewsGeneralBannerData newsGeneralBannerData) {
        //有轮播数据时，显示轮播图
        if (newsGeneralBannerData.getList() != null && newsGeneralBannerData.getCount() != 0) {
            recyclerView.setHeaderView(headerView);
            recyclerView.stopRefresh(true);
            galleryAdapter.setSlides(newsGeneralBannerData.getList());
            galleryAdapter.notifyDataSetChanged();
            autoPlayGallery
                    .setAdapter(galleryAdapter);
        } else {
            recyclerView.setHeaderView(null);
        }
    }

    @Override
    public void onBannerFailed(String errorMessage) {
        AppUtils.showShortToast(ContextHolder.getContext(), errorMessage);
    }

    /**
     * Completes scrollToTop: once the smooth scroll settles, the pending refresh starts and the
     * flag is cleared so later idle states do nothing.
     */
    @Override
    public void onScrollStateChanged(View view, int state) {
        // 滚动到顶部停止后再触发刷新
        if (state == RecyclerView.SCROLL_STATE_IDLE && scrollToTopPending) {
            recyclerView.startRefresh();
            scrollToTopPending = false;
        }
    }

    @Override
    public void onScrolled(View view, int dx, int dy) {
    }

    /**
     * Called through NewsHomeFragment.Refreshable; going through scrollToTop brings the list to
     * the top before the pull-refresh runs.
     */
    @Override
    public void refresh() {
        scrollToTop();
    }

    /**
     * Refreshes at once when the first visible position is 0 or 1; farther down, it scrolls to the
     * top and leaves the refresh to onScrollStateChanged. Relies on the list's layout manager
     * being a LinearLayoutManager.
     */
    private void scrollToTop() {
        if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() <= 1) {
            recyclerView.startRefresh();
        } else {
            scrollToTopPending = true;
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
