package com.veltarel.news.collect;

import android.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.news.NewsCallback;
import com.veltarel.news.R;
import com.veltarel.news.model.NewsCollectBean;
import com.veltarel.news.model.NewsCollectData;

import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.ContextHolder;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.netmodel.BaseResponse;

/**
 * 收藏列表数据: 基于后台
 */
public class NewsCollectionListFragment extends BaseFragment<CollectPresenter>
        implements View.OnClickListener, CollectionCallback<NewsCollectData>, PullToRefreshRecycleView.ScrollListener {
    protected PullToRefreshRecycleView refreshView;
    protected HeaderFooterAdapter<NewsCollectBean> adapter;
    protected LoadingLayout loadingLayout;

    protected LinearLayout emptyLayout;
    protected TextView emptyText;
    protected ImageView emptyImage;
    protected Button retryButton;
    private CollectItemBinder itemHolder;
    private boolean firstLoad = true;
    private String cursorId = "0";
    private String prevCursorId ="0";//上一次成功获取的游标ID
    private boolean visibleToUser = false;
    private AlertDialog dialog;

    @Override
    public CollectPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_fragment_collect_list;
    }

    public CollectPresenter newPresenter() {
        return new CollectPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        bindViews();
        setupList();
        setupRefresh();
    }

    private void bindViews() {
        refreshView = (PullToRefreshRecycleView) rootView.findViewById(R.id.refreshRecycleView);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.lly_network_failure);

        retryButton = (Button) rootView.findViewById(R.id.btn_network_failure);
        emptyText = (TextView) rootView.findViewById(R.id.tv_network_failure);
        emptyImage = (ImageView) rootView.findViewById(R.id.iv_network_failure);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.ll_loading);
        itemHolder = new CollectItemBinder(getActivity());
    }

    private void setupList() {
        retryButton.setOnClickListener(this);
        itemHolder.setLongClickListener(new CollectItemBinder.OnCollectLongClickListener() {
            @Override
            public void onCollectLongClick(final NewsCollectBean collect) {
                //删除收藏
                dialog = DialogHelper.create2(getContext())
                        .showCenteredMenuDialog("选择操作", new String[]{"删除"}, true, new DialogHelper.ItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog alertDialog) {
                                if (collect == null) return;
                                //发送删除收藏
                                presenter.removeCollect(getAccessToken(), collect.getId(), new NewsCallback<BaseResponse>() {
                                    @Override
                                    public void onSuccess(BaseResponse response) {
                                        List<NewsCollectBean> items = adapter.getItems();
                                        if (items != null && items.size() > 0) {
                                            items.remove(collect);
                                            adapter.notifyDataSetChanged();
                                            if (items.size() == 0) {
                                                showEmptyState();
                                            }
                                        }
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int errnum, String errmsg) {
                                        AppUtils.showShortToast(getActivity().getApplication(), errmsg);
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                            }
                        });
                dialog.setCanceledOnTouchOutside(true);
                if (dialog != null && !dialog.isShowing()){
                    dialog.show();
                }
            }
        });
    }

    private void setupRefresh() {
        adapter = createAdapter();
        refreshView.setLoadMore(true);
        refreshView.setRefresh(true);
        refreshView.applyConfig();
        refreshView.setAutoLoadMore(true);
        refreshView.setItemAnimator(new DefaultItemAnimator());
        refreshView.setScrollChangeListener(this);
        refreshView.setAdapter(adapter);
        refreshView.setLoadMore(true);
        refreshView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {
                refreshFirstPage();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }

            @Override
            public void onLoadNone() {

            }
        });
    }

    private void loadMore() {
        if (presenter != null) {
            List<NewsCollectBean> items = adapter.getItems();
            int size = items.size();
            if (size > 0) {
                cursorId = items.get(size - 1).getId();
                presenter.loadCollects(getAccessToken(), cursorId);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (isAdded() && isVisibleToUser && this.isResumed() && firstLoad) {
            firstLoad = false;
            showLoading();
            presenter.loadCollects(getAccessToken(), cursorId);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (visibleToUser){
            refreshFirstPage();
        }
    }

    private void refreshFirstPage() {
        if (presenter != null) {
            cursorId = "0";
            presenter.loadCollects(getAccessToken(), cursorId);
        }
    }

    private String getAccessToken() {
        return UserData.getInstance(getActivity().getApplicationContext()).getUserBean().accessToken;
    }

    private HeaderFooterAdapter<NewsCollectBean> createAdapter() {
        return new HeaderFooterAdapter<NewsCollectBean>(null) {
            @Override
            public ItemRenderer getRenderer(Object viewType) {
                if (itemHolder == null) {
                    itemHolder = new CollectItemBinder(getActivity());
                }
                return itemHolder;
            }
        };
    }


    @Override
    public void onSuccess(NewsCollectData data) {

        if (TextUtils.equals(cursorId, "0")) {
            refreshView.stopRefresh(true);
            refreshView.resetNoMoreData();
        } else {
            refreshView.stopLoadMore();
        }
        prevCursorId = cursorId;
        List<NewsCollectBean> items = adapter.getItems();
        if (data == null || data.getNewsList() == null || data.getNewsList().size() <= 0) {
            //进入空白页
            if (items == null || items.size() == 0) {
                showEmptyState();
            } else {
                refreshView.setNoMoreData();
            }

        } else {
            showContent();
            if (items != null) {
                if (TextUtils.equals(cursorId, "0")) {
                    items.clear();
                }
                items.addAll(data.getNewsList());
            }
            if (data.getNewsList().size() < 10){
                refreshView.setNoMoreData();
            }
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onFail(String errmsg) {
        boolean refreshing = TextUtils.equals(cursorId, "0");
        cursorId = prevCursorId;
        List<NewsCollectBean> items = adapter.getItems();
        //非分页查询  进入加载失败页面
        if (TextUtils.equals(cursorId, "0") && items.size() == 0) {
            refreshView.stopRefresh(false);
            showNetworkError();
        } else if (refreshing) {
            refreshView.stopRefresh(false);
        } else {
            refreshView.showLoadFailed();
        }

        AppUtils.showShortToast(ContextHolder.getContext(), errmsg);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_network_failure) {
            showLoading();
            refreshFirstPage();
        }
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    protected void showNetworkError() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(R.drawable.public_empty_ic_wifi);
        emptyText.setText(getResources().getString(R.string.public_network_fail));
        retryButton.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
    }

    protected void showContent() {
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
    }

    protected void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyText.setText("您尚未收藏任意文章");
        emptyImage.setImageResource(R.drawable.public_empty_ic_favorite);
        retryButton.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(View recyclerView, int newState) {

    }

    @Override
    public void onScrolled(View recyclerView, int dx, int dy) {

    }
}
