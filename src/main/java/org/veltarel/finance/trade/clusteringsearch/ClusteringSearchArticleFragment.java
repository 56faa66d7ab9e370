/*
 * Shows a paged list of articles for the current search key and switches between the loading,
 * list, empty and network-failure views. When the tab becomes visible while needLoad is set, it
 * clears the list, resets page to 1 and asks the presenter for the first page. Later pages come
 * from automatic load-more using the current page. Results arrive through showArticles, which
 * replaces or appends rows, updates the footer and advances page, or through showError.
 * hideLoading, showError and showEmpty clear needLoad; setNeedRefresh can set it again.
 */
package org.veltarel.finance.trade.clusteringsearch;

import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.ClusterSearchArticleBean;

public class ClusteringSearchArticleFragment extends BaseFragment implements ClusterSearchArticleView {

    @BindView(R.id.rv_article)
    PullToRefreshRecycleView mRecyclerView;

    /**
     * One renderer, created lazily and shared by every row.
     */
    private ClusterSearchArticleItem headerBinder;
    private HeaderFooterAdapter adapter;
    @BindView(R.id.llyt_loading)
    LinearLayout layout_loading;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    /**
     * Holds every row received since the last first-page request. The adapter is handed this same
     * list.
     */
    private List<ClusterSearchArticleBean> articles;
    /**
     * The next page number to request. It starts at 1 and grows by one after each delivered page.
     */
    private int page = 1;
    /**
     * Starts true, so the first time the tab is shown a search runs.
     */
    private boolean needLoad = true;

    /**
     * Marks this tab for a fresh search when it is shown next.
     */
    public void setNeedRefresh(boolean needRefresh) {
        needLoad = needRefresh;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cluster_search_article;
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public ClusterSearchArticlePresenter newPresenter() {
        // getActivity() must be non-null here, so the fragment has to be attached when the
        // presenter is created.
        return new ClusterSearchArticlePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // This must exist before any result arrives, because showArticles adds to it without a
        // null check.
        articles = new ArrayList<>();
        initRecyclerView();
    }

    @OnClick({R.id.btn_network_failure})
    @Override
    public void onClick(View view) {
        // Retry asks again for page 1 with the current search key.
        if (view.getId() == R.id.btn_network_failure) {
            ((ClusterSearchArticlePresenter) presenter).requestArticles(true, ClusteringSearchViewModel.searchKey, 1);
        }
    }

    private void initRecyclerView() {

        // The adapter starts with no data; rows arrive later through setItems in showArticles.
        adapter = createAdapter((ArrayList) null);
        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            // Left empty because pull-to-refresh is turned off during setup below.
            @Override
            public void onRefresh() {

            }

            // Asks for the current page, which showArticles already advanced past the last one
            // delivered.
            @Override
            public void onLoadMore() {
                ((ClusterSearchArticlePresenter) presenter).requestArticles(false, ClusteringSearchViewModel.searchKey, page);
            }

            @Override
            public void onLoadStop() {
            }
        });

        // Load-more is on and fires automatically; pull-to-refresh is off.
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(false);
        mRecyclerView.resetFooter();
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);

    }

    /**
     * Also clears needLoad, so showing the tab again does not restart the search until
     * setNeedRefresh(true) is called.
     */
    @Override
    public void hideLoading() {
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        needLoad = false;
    }


    @Override
    public void showError(Throwable e) {
        layout_loading.setVisibility(View.GONE);
        // If rows are already shown, the error appears in the load-more footer and the list stays.
        // If there are none, the full-screen failure view with its retry button is shown.
        if (articles != null && articles.size() > 0) {
            llyNetWork.setVisibility(View.GONE);
            mRecyclerView.setLoadMore(true);
            mRecyclerView.showLoadMoreError();
        } else {
            llyNetWork.setVisibility(View.VISIBLE);
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
        }
        needLoad = false;
    }

    @Override
    public void showArticles(List<ClusterSearchArticleBean> list, int total) {

        // Page 1 replaces earlier rows; any other page appends to them.
        if (page == 1) {
            articles.clear();
            articles.addAll(list);
        } else {
            articles.addAll(list);
        }

        adapter.setItems(articles);

        // If nothing has accumulated at all, the no-results view replaces the footer handling.
        if (articles.size() <= 0) {
            showEmpty();
        } else {
            mRecyclerView.stopLoadMore();
            // Compares the accumulated count with the server's total. With 20 shown of 20 the
            // footer says there is no more; with 20 of 35 load-more stays available.
            if ((articles.size()) >= total) {
                mRecyclerView.showNoMoreData();
            } else {
                mRecyclerView.showLoadMoreFooter();
            }
        }

        adapter.notifyDataSetChanged();
        // Advanced after every delivery, including an empty one, so the next load-more asks for
        // the following page.
        page++;
    }

    /**
     * Reuses the failure container with a query icon and hides the retry button.
     */
    public void showEmpty() {
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_query);
        tvNetWork.setText(getResources().getString(R.string.tr_search_no_content));
        btnNetWork.setVisibility(View.GONE);
        needLoad = false;
    }

    @Override
    public void showLoading() {
        layout_loading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the tab is visible, attached and flagged. isAdded stops a visibility
        // hint that arrives before attachment from starting a request.
        if (isVisibleToUser && isAdded() && needLoad) {
            if (articles != null) {
                articles.clear();
            }
            showLoading();
            page = 1;
            ((ClusterSearchArticlePresenter) presenter).requestArticles(true, ClusteringSearchViewModel.searchKey, page);
        }
    }


    private HeaderFooterAdapter<ClusterSearchArticleBean> createAdapter(ArrayList<ClusterSearchArticleBean> data) {

        return new HeaderFooterAdapter<ClusterSearchArticleBean>(data) {

            @Override
            public ItemRenderer getRenderer(Object item) {
                // Every item gets the same renderer, built on first request with the hosting
                // activity.
                if (headerBinder == null) {
                    headerBinder = new ClusterSearchArticleItem(getActivity());
                }
                return headerBinder;
            }
        };
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
