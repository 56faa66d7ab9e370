/*
 * Shows a pull-to-refresh list of institution news, fetched ten items at a time through
 * NewsInstitutionPresenter, and switches between loading, content, empty and network-error states.
 * Paging uses a cursor: an empty pageId asks for the first page, and a non-empty one holds the
 * idForPage of the last item received. The presenter answers through showNews or showError, and
 * both decide between refresh and load-more handling from whether pageId is empty. The first load
 * happens the first time the fragment is visible and resumed. Later visits scroll up and refresh
 * only once NewsDataManager reports the "institution" refresh as due, using a time that
 * showContent records.
 */
package com.veltarel.news.institution;

import android.content.Context;
import android.content.Intent;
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
import com.veltarel.news.model.NewsInstitutionBean;

import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.ContextHolder;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.util.RequestSigner;

/**
 * Serves as the presenter's view and as its own scroll listener; as a Refreshable, its refresh()
 * scrolls to the top and then starts a pull refresh.
 */
public class NewsInstitutionFragment extends BaseFragment implements NewsHomeFragment.Refreshable, NewsInstitutionView, PullToRefreshRecycleView.ScrollListener {

    private PullToRefreshRecycleView recyclerView;
    private LoadingLayout loadingLayout;
    private LinearLayout networkFailureLayout;
    private TextView networkFailureText;
    private ImageView networkFailureIcon;
    private Button retryButton;
    private HeaderFooterAdapter<NewsInstitutionBean> newsAdapter;
    private NewsInstitutionItem itemBinder;
    /**
     * Paging cursor sent with each request; empty means first page, which also makes showNews and
     * showError treat the response as a refresh.
     */
    private String pageId = "";
    /**
     * Cursor of the last request that got a response; showError rolls pageId back to it so a
     * failed request leaves pageId at a page that was actually shown.
     */
    private String previousPageId = "";
    /**
     * Category sent with every request; being public, it can be changed from outside before a
     * load.
     */
    public String categoryId = "1001";
    /**
     * Holds only the most recent non-empty batch from showNews, not the whole list; onLoadMore
     * takes its last item's idForPage as the next cursor, and sends no request while it is null or
     * empty.
     */
    private List<NewsInstitutionBean> dataList;
    /**
     * Set when scrollToTop must smooth-scroll first; onScrollStateChanged starts the deferred
     * refresh once scrolling comes to rest, then clears it.
     */
    private boolean pendingScrollToTop = false;
    /**
     * True until the fragment is first visible, added and resumed, which triggers the initial load
     * instead of the refresh-due check.
     */
    private boolean firstLoad = true;
    /**
     * Last value given to setUserVisibleHint; onResume reloads only while this is true.
     */
    private boolean userVisible = false;


    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.news_fragment_news_institution;
    }

    public NewsInstitutionPresenter newPresenter() {
        return new NewsInstitutionPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        findViews();
        setListeners();
    }

    private void findViews() {
        recyclerView = (PullToRefreshRecycleView) rootView.findViewById(R.id.ptr_recyclerView);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.llyt_loading);
        networkFailureLayout = (LinearLayout) rootView.findViewById(R.id.lly_network_failure);
        retryButton = (Button) rootView.findViewById(R.id.btn_network_failure);
        networkFailureText = (TextView) rootView.findViewById(R.id.tv_network_failure);
        networkFailureIcon = (ImageView) rootView.findViewById(R.id.iv_network_failure);
        setupAdapter();
    }

    private void setupAdapter() {
        newsAdapter = createAdapter(dataList);
        recyclerView.setLoadMore(true);
        recyclerView.setRefresh(true);
        recyclerView.initRefreshView();
        recyclerView.setAutoLoadMore(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setScrollChangeListener(this);
        recyclerView.setAdapter(newsAdapter);
    }

    private void setListeners() {
        recyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {

            @Override
            public void onLoadFinish() {

            }

            @Override
            public void onRefresh() {
                // A pull refresh clears the cursor so the response replaces the list instead of
                // extending it.
                pageId = "";
                loadData();
            }

            @Override
            public void onLoadMore() {
                if (dataList != null && dataList.size() > 0) {
                    // Example: if the latest batch ended with an item whose idForPage is "abc",
                    // the next request is sent with "abc" as its cursor.
                    pageId = dataList.get(dataList.size() - 1).idForPage;
                    loadData();
                }
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with pageId as showError left it, so the same page that failed is asked
                // for again.
                showLoading();
                loadData();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        // Loading needs the presenter and the views, so the hint does nothing unless the fragment
        // is added and resumed; onResume reloads if it becomes visible before that.
        if (isAdded() && isVisibleToUser && isResumed()) {
            if (firstLoad) {
                firstLoad = false;
                loadData();
            } else if (NewsDataManager.getInstance().isRefreshDue("institution")) {
                scrollToTop();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page.
        if (userVisible) {
            pageId = "";
            loadData();
        }
    }

    /**
     * Each request asks for 10 items after the current cursor; the presenter answers through
     * showNews or showError.
     */
    private void loadData() {
        ((NewsInstitutionPresenter) presenter).loadNews(pageId, 10, categoryId);
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        // Stores the refresh time that setUserVisibleHint later checks with isRefreshDue.
        NewsDataManager.getInstance().setRefreshTime("institution");
        networkFailureLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void showEmpty() {
        networkFailureLayout.setVisibility(View.VISIBLE);
        networkFailureText.setText("暂无数据");
        networkFailureIcon.setImageResource(R.drawable.public_empty_ic_empty);
        networkFailureLayout.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void showNetworkError() {
        networkFailureLayout.setVisibility(View.VISIBLE);
        networkFailureIcon.setImageResource(R.drawable.public_empty_ic_wifi);
        networkFailureText.setText(getResources().getString(R.string.public_network_fail));
        retryButton.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private HeaderFooterAdapter<NewsInstitutionBean> createAdapter(List<NewsInstitutionBean> dataList) {
        return new HeaderFooterAdapter<NewsInstitutionBean>(dataList) {
            @Override
            public ItemRenderer getRenderer(Object itemType) {
                if (itemBinder == null) {
                    // A single renderer is created on first use and shared by every row, since
                    // getRenderer ignores the item type.
                    itemBinder = new NewsInstitutionItem(getActivity());
                }
                return itemBinder;
            }
        };
    }

    @Override
    public void onScrollStateChanged(View scrollView, int scrollState) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && pendingScrollToTop) {
            recyclerView.autoRefresh();
            pendingScrollToTop = false;
        }
    }

    @Override
    public void onScrolled(View scrollView, int dx, int dy) {
    }

    @Override
    public void showNews(List<NewsInstitutionBean> data) {
        // An empty cursor means this response answers a refresh, so the header indicator stops;
        // otherwise the footer's load-more indicator stops.
        if (TextUtils.isEmpty(pageId)) {
            recyclerView.stopRefresh(true);
        } else {
            recyclerView.stopLoadMore();
        }
        // The cursor is committed only once a response arrives, so a later showError can roll back
        // to it.
        previousPageId = pageId;
        List<NewsInstitutionBean> oldData = newsAdapter.getItems();
        if (data.size() > 0) {
            showContent();
            dataList = data;
            recyclerView.setLoadMore(true);
            recyclerView.resetFooter();
            if (oldData != null) {
                // A first-page result replaces the adapter's items; any later page is appended
                // after them.
                if (TextUtils.isEmpty(pageId)) {
                    oldData.clear();
                }
                oldData.addAll(data);
            }

            newsAdapter.notifyDataSetChanged();
        } else {
            // An empty response shows the empty state only when nothing is listed; with items
            // already listed, the footer marks the end of the data instead.
            if (oldData == null || oldData.size() == 0) {
                showEmpty();
            } else {
                recyclerView.showNoMoreData();
            }
        }
    }

    @Override
    public void showError(String msg) {
        // Captured before the rollback, because rolling back can empty pageId even for a failed
        // load-more, e.g. a second-page request made while previousPageId is still empty from the
        // first page.
        boolean refreshing = TextUtils.isEmpty(pageId);
        pageId = previousPageId;
        List<NewsInstitutionBean> oldData = newsAdapter.getItems();
        // The full-page error appears only when a first-page load fails with nothing displayed.
        // A failed refresh with items displayed stops the indicator; a failed load-more shows the
        // footer retry state.
        if (TextUtils.isEmpty(pageId) && oldData.size() == 0) {
            recyclerView.stopRefresh(false);
            showNetworkError();
        } else if (refreshing) {
            recyclerView.stopRefresh(false);
        } else {
            recyclerView.showLoadMoreError();
        }
        // The toast appears for every failure, on top of whichever state was chosen above.
        AppUtils.showShortToast(ContextHolder.getContext(), msg);
    }

    @Override
    public void refresh() {
        scrollToTop();
    }

    private void scrollToTop() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Near the top (first visible position 0 or 1) the refresh starts at once; at position 8,
        // for example, the list scrolls to 0 first and onScrollStateChanged starts the refresh
        // when scrolling stops.
        if (layoutManager.findFirstVisibleItemPosition() <= 1) {
            recyclerView.autoRefresh();
        } else {
            pendingScrollToTop = true;
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Renders each institution row with its title, formatted time and institution name, and opens
     * the item's detail page when the row is tapped.
     */
    class NewsInstitutionItem implements ItemRenderer<NewsInstitutionBean> {
        private Context context;

        NewsInstitutionItem(Context context) {
            this.context = context;
        }


        @Override
        public int getLayoutId() {
            return R.layout.news_item_institution;
        }

        @Override
        public void onRecycle() {

        }


        @Override
        public void onBind(Object viewHolder, final NewsInstitutionBean item, int position) {
            HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) viewHolder;
            // 标题
            holder.setText(R.id.tv_news_title, item.mainTitle);
            // The item's date is shown as a full date and time, down to seconds.
            holder.setText(R.id.tv_news_time, RequestSigner.formatTime(item.date, "yyyy-MM-dd HH:mm:ss"));
            holder.setText(R.id.tv_institution, item.name);
            holder.setOnClickListener(R.id.rl_item_news, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the item's H5 URL, a fixed title and a share mark to the detail
                    // activity.
                    Intent intent = new Intent(context, InstitutionDetailActivity.class);
                    intent.putExtra("url", item.h5URL);
                    intent.putExtra("title", "资讯详情");
                    intent.putExtra("mark", "dataArticle_share");
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public void onViewCreated(View viewHolderView) {

        }

    }
}
