package com.veltarel.news.collect;

import android.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.news.NewsDataManager;
import com.veltarel.news.R;
import com.veltarel.news.model.NewsCollectionBean;

import java.util.List;

import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

/**
 * 收藏列表数据,基于本地缓存
 */
public class NewsCollectionCacheListFragment extends BaseFragment<CollectPresenter> implements BaseView {
    protected PullToRefreshRecycleView refreshView;
    protected HeaderFooterAdapter<NewsCollectionBean> adapter;
    protected LoadingLayout loadingLayout;

    protected LinearLayout emptyLayout;
    protected TextView emptyText;
    protected ImageView emptyImage;
    protected Button retryButton;
    private CollectionItemHolder itemHolder;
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
        setupDeleteMenu();
        refreshData();
    }

    private void setupDeleteMenu() {
        itemHolder.setLongPressListener(new CollectionItemHolder.CollectionLongPressListener() {
            @Override
            public void onLongPress(final NewsCollectionBean collection) {
                dialog = DialogHelper.create2(getContext())
                        .showCenteredMenuDialog("选择操作", new String[]{"删除"}, true, new DialogHelper.ItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position2, long id, AlertDialog alertDialog) {
                                NewsDataManager.getInstance().removeCollect(collection.getId());
                                List<NewsCollectionBean> items = adapter.getItems();
                                if (items != null && items.size() > 0) {
                                    items.remove(collection);
                                    adapter.notifyDataSetChanged();
                                    if (items.size() ==0){
                                        showEmptyState();
                                    }
                                }

                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                dialog.setCanceledOnTouchOutside(true);
                if (dialog != null && !dialog.isShowing()){
                    dialog.show();
                }
            }
        });
    }

    private void bindViews() {
        refreshView = (PullToRefreshRecycleView) rootView.findViewById(R.id.refreshRecycleView);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.lly_network_failure);

        retryButton = (Button) rootView.findViewById(R.id.btn_network_failure);
        emptyText = (TextView) rootView.findViewById(R.id.tv_network_failure);
        emptyImage = (ImageView) rootView.findViewById(R.id.iv_network_failure);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.ll_loading);
        itemHolder = new CollectionItemHolder(getActivity());
    }

    private void setupList() {
        adapter = createAdapter();
        refreshView.setLoadMore(false);
        refreshView.setRefresh(false);
        refreshView.applyConfig();
        refreshView.setAutoLoadMore(false);
        refreshView.setItemAnimator(new DefaultItemAnimator());
        refreshView.setAdapter(adapter);
    }

    private void refreshData() {
        if (presenter != null) {
            List<NewsCollectionBean> items = presenter.getCachedCollects();
            if (items == null || items.size() == 0) {
                showEmptyState();
            } else {
                showContent();
                adapter.setItems(items);
            }
        }
    }

    private HeaderFooterAdapter<NewsCollectionBean> createAdapter() {
        return new HeaderFooterAdapter<NewsCollectionBean>(null) {
            @Override
            public ItemRenderer getRenderer(Object viewType) {
                if (itemHolder == null) {
                    itemHolder = new CollectionItemHolder(getActivity());
                }
                return itemHolder;
            }
        };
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
    protected BaseView getViewCallback() {
        return this;
    }
}
