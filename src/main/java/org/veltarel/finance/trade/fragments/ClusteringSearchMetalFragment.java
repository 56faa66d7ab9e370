/*
 * Shows paged search results for metals, using the shared ClusteringSearchViewModel.searchKey, in
 * a list that loads more pages and cannot be pulled to refresh. Requests go out through the
 * presenter's requestMetals(flag, key, page). Results come back through the ClusterSearchMetalView
 * methods showMetals, showError, showLoading and hideLoading, which switch among a loading panel,
 * a failure or empty panel, and the list. Two fields decide when to fetch. needLoad makes the tab
 * start a new page-1 search the next time it becomes visible, and pageNo tracks the next page to
 * ask for. Callers mark the tab as stale through setNeedRefresh.
 */
package org.veltarel.finance.trade.fragments;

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

import org.ellalix.log.Logger;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.ClusterSearchMetalBean;
import org.veltarel.finance.trade.clusteringsearch.ClusterSearchMetalItem;
import org.veltarel.finance.trade.clusteringsearch.ClusterSearchMetalPresenter;
import org.veltarel.finance.trade.clusteringsearch.ClusterSearchMetalView;
import org.veltarel.finance.trade.clusteringsearch.ClusteringSearchViewModel;

/**
 * 金属分类
 */
public class ClusteringSearchMetalFragment extends BaseFragment implements ClusterSearchMetalView {
    @BindView(R.id.rv_metal)
    PullToRefreshRecycleView mRecyclerView;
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
     * This is the single renderer for every row. Whichever of initRecyclerView or getRenderer runs
     * first creates it.
     */
    private ClusterSearchMetalItem metalHelper;

    private HeaderFooterAdapter adapter;
    private List<ClusterSearchMetalBean> metalList;
    /**
     * This is the next page to request. It is reset to 1 when a fresh search starts and goes up by
     * one after every showMetals call.
     */
    private int pageNo = 1;
    /**
     * While true, the next visible call to setUserVisibleHint starts a page-1 request.
     * hideLoading, showError and showEmpty set it to false.
     */
    private boolean needLoad = true;//是否需要重新请求网络

    /**
     * Marks this tab for a fresh search when it is shown next.
     */
    public void setNeedRefresh(boolean needRefresh) {
        needLoad = needRefresh;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cluster_search_metal;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public ClusterSearchMetalPresenter newPresenter() {
        // This needs the fragment to be attached, because getActivity() is dereferenced. It passes
        // the application context, so the presenter is not given the activity.
        return new ClusterSearchMetalPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        metalList = new ArrayList<>();
        initRecyclerView();
    }

    @Override
    public void hideLoading() {
        // Clearing needLoad here means that showing the tab again only redraws the list and does
        // not fetch again.
        needLoad = false;
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void initRecyclerView() {
        // The adapter starts with no items. showMetals later hands it the list through setItems.
        adapter = createAdapter((ArrayList) null);
        //设置加载监听
        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {//refresh无效
            }


            @Override
            public void onLoadComplete() {

            }

            @Override
            public void onLoadMore() {
                Logger.logDebug("onLoadMore----> \t");
                ((ClusterSearchMetalPresenter) presenter).requestMetals(false, ClusteringSearchViewModel.searchKey, pageNo);
            }
        });

        // Only load-more is enabled and pull-to-refresh is off, which is why onRefresh above is
        // empty.
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(false);
        mRecyclerView.initLoadMoreFooter();
        mRecyclerView.setAutoLoadMore(true);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(this.adapter);

        if (metalHelper == null) {
            metalHelper = new ClusterSearchMetalItem(getActivity());
        }

        // When a row reports that a quote was added, the whole list is redrawn so that row shows
        // the change.
        metalHelper.setAddListener(new ClusterSearchMetalItem.AddQuoteListener() {
            @Override
            public void onQuoteAdded() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void showError(Throwable e) {
        layout_loading.setVisibility(View.GONE);
        // If items are already shown, the list stays and only the footer shows the failure, so
        // scrolling can retry. If no items are shown, the full failure panel appears with its
        // retry button.
        if (metalList != null && metalList.size() > 0) {
            llyNetWork.setVisibility(View.GONE);
            mRecyclerView.setLoadMore(true);
            mRecyclerView.showLoadMoreFailed();

        } else {
            llyNetWork.setVisibility(View.VISIBLE);
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
        }

        // After an error the tab does not retry by itself when shown again. The retry button is
        // the way back.
        needLoad = false;
    }

    @Override
    @OnClick({R.id.btn_network_failure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_network_failure:
                ((ClusterSearchMetalPresenter) presenter).requestMetals(true, ClusteringSearchViewModel.searchKey, 1);
                break;
        }
    }

    @Override
    public void showMetals(List<ClusterSearchMetalBean> metalList, int total) {
        // The parameter shadows the field, so this.metalList is the list kept across pages. Page 1
        // replaces its contents and later pages are appended.
        if (pageNo == 1) {
            this.metalList.clear();
            this.metalList.addAll(metalList);
        } else {
            this.metalList.addAll(metalList);
        }
        adapter.setItems(this.metalList);
        // If nothing has arrived even after merging, the empty panel is shown and the load-more
        // footer is left as it was.
        if (this.metalList.size() <= 0) {
            showEmpty();

        } else {
            mRecyclerView.stopLoadMore();
            // For example, with total 45, pages of 20 and 20 give 40 items and more stay
            // available. A third page of 5 gives 45 items, which meets the total, so loading
            // stops.
            if (this.metalList.size() >= total) {//已加载条数达到总条数即视为加载完
                mRecyclerView.setLoadMoreFinished();//加载结束

            } else {
                mRecyclerView.setLoadMoreAvailable();
            }
        }
        adapter.notifyDataSetChanged();
        // This runs after every result, including an empty one, so the next load-more asks for the
        // following page.
        pageNo++;
    }

    public void showEmpty() {
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_query);
        // The empty state hides the retry button, unlike the network-failure state that shares
        // this panel.
        tvNetWork.setText(getResources().getString(R.string.tr_search_no_content));
        btnNetWork.setVisibility(View.GONE);
        needLoad = false;
    }

    @Override
    public void showLoading() {
        layout_loading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        // This hides the list until hideLoading makes it visible again.
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is still null before initViews has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints can arrive before the fragment is added, when the presenter and views
        // are not ready yet, so both branches check isAdded().
        if (isVisibleToUser && isAdded()) {
            if (needLoad) {
                if (metalList != null) {
                    // The old items are cleared and pageNo is reset so the coming response is
                    // handled as page 1 in showMetals.
                    metalList.clear();
                }
                pageNo = 1;
                ((ClusterSearchMetalPresenter) presenter).requestMetals(true, ClusteringSearchViewModel.searchKey, pageNo);
            } else {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

        } else {
            if (isAdded()) {
                // A stale tab that is hidden switches to the loading panel now, so old results are
                // not shown when it comes back into view.
                if (needLoad) {
                    showLoading();
                }
            }
        }
    }

    /**
     * 创建适配器
     */
    private HeaderFooterAdapter<ClusterSearchMetalBean> createAdapter(ArrayList<ClusterSearchMetalBean> items) {
        return new HeaderFooterAdapter<ClusterSearchMetalBean>(items) {
            @Override
            public ItemRenderer getRenderer(Object type) {
                if (metalHelper == null) {
                    metalHelper = new ClusterSearchMetalItem(getActivity());
                }
                return metalHelper;
            }
        };
    }
}
