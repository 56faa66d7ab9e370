/*
 * Shows the signed-in user's collected posts in a pull-to-refresh list that loads more pages on
 * its own, and lets a long press on a row send a one-entry menu request that removes that row when
 * it succeeds. Loading goes through TradeCircleItemPresenter, which reports back through
 * onLoadSuccess and onLoadError. Requests use a cursor: pageId "0" means the first page, and any
 * other value is the id of the last item already shown. pageId holds the cursor of the request in
 * flight and previousPageId holds the last one that succeeded, so a failure can roll back. The
 * first load waits until the fragment is added, resumed and visible, and later resumes reload from
 * the top.
 */
package com.veltarel.circle.base.fragment;

import android.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.circle.R;
import com.veltarel.circle.api.ResultCallback;
import com.veltarel.circle.base.adapter2.CollectedCircleItem;
import com.veltarel.circle.base.view.LoadResultView;
import com.veltarel.circle.base.module.CollectedCircleModel;
import com.veltarel.circle.base.presenter.TradeCircleItemPresenter;

import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.netmodel.BaseResponse;

/**
 * 我收藏的帖子列表
 */
public class TradeCollectionCircleListFragment extends BaseFragment implements View.OnClickListener, LoadResultView<List<CollectedCircleModel>>, PullToRefreshRecycleView.ScrollListener {

    protected PullToRefreshRecycleView refreshRecyclerView;
    protected HeaderFooterAdapter<CollectedCircleModel> adapter;
    protected LoadingLayout loadingLayout;
    protected LinearLayout networkFailureLayout;
    protected TextView networkFailureText;
    protected ImageView networkFailureImage;
    protected Button networkFailureButton;
    /**
     * Circle-crop transformation handed to the row renderer; it is created in initViews2 before
     * itemHelper.
     */
    private CircleCrop imageLoader = null;
    private CollectedCircleItem itemHelper;
    /**
     * Cleared by the first load that runs when the fragment is visible and resumed, so
     * setUserVisibleHint starts the initial request only once.
     */
    private boolean firstLoad = true;
    /**
     * Cursor of the last successful request; onLoadError restores pageId to this value.
     */
    private String previousPageId = "0";
    //上拉加载更多时的最后一条
    private String pageId = "0";
    /**
     * Last value passed to setUserVisibleHint; onResume refreshes only while it is true.
     */
    private boolean userVisible = false;
    /**
     * Kept in a field so the request callbacks can dismiss the menu once the request finishes.
     */
    private AlertDialog actionDialog;

    @Override
    public Presenter createPresenter() {
        // Every request in this fragment casts presenter back to TradeCircleItemPresenter, so the
        // type returned here must match.
        return createPresenter3();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.circle_fragment_collection;
    }

    public TradeCircleItemPresenter createPresenter3() {
        // Only the application context goes to the presenter, so it holds no reference to the
        // activity.
        return new TradeCircleItemPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Order matters: views and itemHelper must exist before the adapter and the listeners use
        // them.
        initViews2();
        initRecyclerView();
        initListeners();
    }

    private void initViews2() {
        imageLoader = new CircleCrop();
        refreshRecyclerView = (PullToRefreshRecycleView) rootView.findViewById(R.id.refreshRecycleView);
        networkFailureLayout = (LinearLayout) rootView.findViewById(R.id.lly_network_failure);
        networkFailureButton = (Button) rootView.findViewById(R.id.btn_network_failure);
        networkFailureText = (TextView) rootView.findViewById(R.id.tv_network_failure);
        networkFailureImage = (ImageView) rootView.findViewById(R.id.iv_network_failure);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.ll_loading);
        // Shared row renderer; createAdapter hands this same instance out for every item.
        itemHelper = new CollectedCircleItem(getActivity(), imageLoader);
    }

    private void initListeners() {
        networkFailureButton.setOnClickListener(this);
        // Long-press flow: null items are ignored, a centred one-entry menu is shown, and choosing
        // it sends the presenter request for that item's id with the current access token.
        itemHelper.setLongClickListener(new CollectedCircleItem.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(final CollectedCircleModel item) {
                if (item == null) {
                    return;
                }
                actionDialog = DialogHelper.create2(getContext()).showCenteredMenuDialog("选择操作", new String[]{"删除"}, true, new DialogHelper.ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog dialog) {
                        ((TradeCircleItemPresenter)presenter).requestSecondAction(item.getId(), getAccessToken(), new ResultCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse response) {
                                // On success the item is removed from the local list instead of
                                // reloading. If that leaves the list empty, the empty state
                                // replaces it.
                                List<CollectedCircleModel> list = adapter.getItems();
                                if (list != null && list.size() > 0) {
                                    list.remove(item);
                                    adapter.notifyDataSetChanged();
                                    int size = list.size();
                                    if(size==0){
                                        showEmpty();
                                    }
                                }
                                // The menu is dismissed after success and after failure alike, but
                                // only while it is still showing.
                                if (actionDialog != null && actionDialog.isShowing()) {
                                    actionDialog.dismiss();
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {
                                // The server message is shown as a toast and the list is left
                                // unchanged.
                                AppUtils.showShortToast(getActivity().getApplication(), msg);
                                if (actionDialog != null && actionDialog.isShowing()) {
                                    actionDialog.dismiss();
                                }
                            }
                        });
                    }
                });
                // Tapping outside closes the menu without sending a request.
                actionDialog.setCanceledOnTouchOutside(true);
                if (actionDialog != null && !actionDialog.isShowing()) {
                    actionDialog.show();
                }
            }
        });
    }

    private void initRecyclerView() {
        adapter = createAdapter();
        // Refresh and load-more are both enabled, and load-more fires by itself at the end of the
        // list; the callbacks below route to refresh() and loadMore().
        refreshRecyclerView.setLoadMore(true);
        refreshRecyclerView.setRefresh(true);
        refreshRecyclerView.initDefaultState();
        refreshRecyclerView.setAutoLoadMore(true);
        refreshRecyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshRecyclerView.setScrollChangeListener(this);
        refreshRecyclerView.setAdapter(adapter);
        refreshRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }

            @Override
            public void onPullEnd() {
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // All four checks must pass, so the first request runs only once, when the fragment is
        // added, resumed and visible. pageId is still "0" at that point, so it asks for the first
        // page.
        if (isAdded() && userVisible && isResumed() && firstLoad) {
            firstLoad = false;
            showLoading();
            ((TradeCircleItemPresenter) presenter).loadCollectedCircles(getAccessToken(), pageId);
        }
    }

    private void loadMore() {
        // These guards let an early callback return quietly before the presenter or adapter
        // exists.
        if (presenter == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        List<CollectedCircleModel> list = adapter.getItems();
        int size = list.size();
        // The next-page cursor is the id of the last item. With no item loaded, no
        // next-page request is made.
        if (size > 0) {
            // For example, if the last row's id is "57", pageId becomes "57" and that value is
            // sent as the cursor.
            pageId = list.get(size - 1).getId();
            ((TradeCircleItemPresenter) presenter).loadCollectedCircles(getAccessToken(), pageId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reloads from the first page, so the result replaces the list even after paging.
        if (userVisible) {
            refresh();
        }
    }

    private void refresh() {
        if (presenter == null) {
            return;
        }
        // Resetting the cursor makes isFirstPage() true, so onLoadSuccess clears the old rows
        // before adding the result.
        pageId = "0";
        ((TradeCircleItemPresenter) presenter).loadCollectedCircles(getAccessToken(), pageId);
    }

    private String getAccessToken() {
        // The token is read from UserData again on each request.
        return UserData.getInstance(getActivity().getApplicationContext()).getUserBean().accessToken;
    }

    @Override
    public void onClick(View v) {
        // Retry from the network-error screen shows the loading view and reloads the first page.
        if (v.getId() == R.id.btn_network_failure) {
            showLoading();
            refresh();
        }
    }

    protected HeaderFooterAdapter<CollectedCircleModel> createAdapter() {
        // Built without items. Every row is drawn by the single itemHelper, which is recreated
        // here if it is null.
        return new HeaderFooterAdapter<CollectedCircleModel>(null) {
            @Override
            public ItemRenderer getRenderer(Object item) {
                if (itemHelper == null) {
                    itemHelper = new CollectedCircleItem(getActivity(), imageLoader);
                }
                return itemHelper;
            }
        };
    }

    @Override
    public void onLoadSuccess(List<CollectedCircleModel> data) {
        // Stops the indicator of the request that started this load. A refresh also resets the
        // load-more footer so paging can resume after an earlier end of data.
        if (isFirstPage()) {
            refreshRecyclerView.stopRefresh(true);
            refreshRecyclerView.resetLoadMore();
        } else {
            refreshRecyclerView.stopLoadMore();
        }

        // Success commits the cursor, so a later failure rolls back to this point.
        previousPageId = pageId;
        List<CollectedCircleModel> currentList = adapter.getItems();
        if (data != null && data.size() > 0) {
            showList();
            if (currentList != null) {
                // A first page replaces the old rows; later pages are appended.
                if (isFirstPage()) {
                    currentList.clear();
                }
                currentList.addAll(data);
            }
            // A page with fewer than 10 rows counts as the last one. For example, 7 rows arrive,
            // they are added, and the footer switches to no more data; exactly 10 rows leave
            // load-more on.
            if (data.size() < 10) {
                refreshRecyclerView.setNoMoreData();
            }
            adapter.notifyDataSetChanged();
        } else {
            // An empty response shows the empty state when it is the first page or nothing is
            // loaded yet. Otherwise it just marks the end of the list.
            if (currentList == null || currentList.size() == 0 || isFirstPage()) {
                // Clearing and notifying here also empties the adapter when a refreshed first page
                // comes back empty.
                if (currentList != null) {
                    currentList.clear();
                    adapter.notifyDataSetChanged();
                }
                showEmpty();
            } else {
                refreshRecyclerView.setNoMoreData();
            }
        }
    }

    @Override
    public void onLoadError(int errCode, String errMsg) {
        // Read before the rollback, because the choice below depends on which request failed. For
        // example, a load-more with pageId "57" fails: firstPage is false, pageId returns to
        // previousPageId, and the footer shows the load error.
        boolean firstPage = isFirstPage();
        pageId = previousPageId;
        // Error code 1006 is handled like an empty result: the refresh indicator stops and the
        // empty state is shown.
        if (errCode == 1006) {
            refreshRecyclerView.stopRefresh(true);
            showEmpty();
        } else {
            List<CollectedCircleModel> currentList = adapter.getItems();
            // The full-screen network error appears only when the first page fails with nothing
            // shown. Otherwise the list stays; a failed refresh is ended and a failed load-more
            // shows the footer load error.
            if (firstPage && currentList.size() == 0) {
                refreshRecyclerView.stopRefresh(false);
                showNetworkError();
            } else if (firstPage) {
                refreshRecyclerView.stopRefresh(false);
            } else {
                refreshRecyclerView.showLoadMoreError();
            }
        }
    }

    private boolean isFirstPage() {
        // The cursor "0" marks the first page; an item id means a later page.
        return TextUtils.equals(pageId, "0");
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same layout as showEmpty, but this variant shows the wifi image, the
     * network-failure text and the retry button, and hides the list and the loading view.
     */
    protected void showNetworkError() {
        networkFailureLayout.setVisibility(View.VISIBLE);
        networkFailureImage.setImageResource(R.drawable.public_empty_ic_wifi);
        networkFailureText.setText(getResources().getString(R.string.public_network_fail));
        networkFailureButton.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        refreshRecyclerView.setVisibility(View.GONE);
    }

    protected void showList() {
        networkFailureLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        refreshRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Same layout as the network error, but with the favourite image, a fixed empty-list text and
     * no retry button.
     */
    protected void showEmpty() {
        networkFailureLayout.setVisibility(View.VISIBLE);
        networkFailureText.setText("您尚未收藏任意文章");
        networkFailureImage.setImageResource(R.drawable.public_empty_ic_favorite);
        networkFailureButton.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        refreshRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Both scroll callbacks are required by PullToRefreshRecycleView.ScrollListener and do nothing
     * here.
     */
    @Override
    public void onScrolled2(View view, int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged2(View view, int newState) {
    }

    @Override
    protected BaseView getViewCallback() {
        // The fragment itself is the view that receives load results from the presenter.
        return this;
    }
}
