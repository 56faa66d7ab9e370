/*
 * Shows a talent's trade activity as a paged list that loads more as the user scrolls. initViews
 * copies talentId and the subscription flag into TradeDynamicPresenter, then sets up the list and
 * the retry button. loadPage asks the presenter for a page, and the presenter answers through
 * showLoading, showDynamic, showEmpty or showError with the same page value. A value equal to
 * pageStart is a first load that switches the full-screen states and resets the list; any other
 * value is a load-more keyed by the last item's id.
 */
package org.veltarel.finance.person.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.moduletrade.R;

import org.veltarel.finance.person.adapter.TradeDynamicItem;
import org.veltarel.finance.person.adapter.TradeDynamicTopItem;
import org.veltarel.finance.person.module.TradeDynamicItemModule;
import org.veltarel.finance.person.module.TradeDynamicModule;
import org.veltarel.finance.person.presenter.TradeDynamicPresenter;
import org.veltarel.finance.person.view.TradeDynamicView;

/**
 * 交易动态
 */

public class PerTradeDynamicFragment extends BaseFragment implements TradeDynamicView {

  @BindView(org.veltarel.finance.R.id.refresh_recyclerview)
  PullToRefreshRecycleView refreshRecycleView;
  @BindView(org.veltarel.finance.R.id.loadingView)
  LoadingLayout loadingLayout;
  @BindView(org.veltarel.finance.R.id.ll_network)
  LinearLayout llyNetwork;
  @BindView(org.veltarel.finance.R.id.iv_network_failure)
  ImageView ivNetworkFailure;
  @BindView(org.veltarel.finance.R.id.tv_network_failure)
  TextView tvNetworkFailure;
  @BindView(org.veltarel.finance.R.id.nv_scrolly)
  NestedScrollView scrollView;
  @BindView(org.veltarel.finance.R.id.btn_network)
  Button btnNetwork;

  /**
   * A single renderer reused for every type 0 row, refreshed with subscribeTime each time it is
   * handed out.
   */
  private TradeDynamicItem headerHolder;

  private String talentId;
  private String subscribeTime;
  private boolean visible;

  private HeaderFooterAdapter<TradeDynamicItemModule> adapter;

  private List<TradeDynamicItemModule> items = new ArrayList<>();
  /**
   * Id of the last row shown, sent as the page value for load-more; loadPage resets it to
   * pageStart on a first load.
   */
  private int lastId;
  /**
   * Page value that marks a first load; each show method compares against it.
   */
  private int pageStart = 0;
  /**
   * A page shorter than this means there is no more data.
   */
  private int pageSize = 20;


  @Override
  protected int getLayoutId() {
    return R.layout.tr_fragment_history_dynamic;
  }

  @Override
  public TradeDynamicPresenter createPresenter() {
    return new TradeDynamicPresenter(getContext().getApplicationContext());
  }

  @Override
  protected void initViews() {
    if (getArguments() != null) {
      talentId = getArguments().getString("talentId");
      subscribeTime = getArguments().getString("subscribeTime");
    }
    ((TradeDynamicPresenter) presenter).talentId = talentId;
    // subscribe is "1" when subscribeTime is non-empty and "0" otherwise.
    if (!TextUtils.isEmpty(subscribeTime)) {
      ((TradeDynamicPresenter) presenter).subscribe = "1";
    } else {
      ((TradeDynamicPresenter) presenter).subscribe = "0";
    }
    setupRefresh();
    setupNetworkRetry();
  }

  private void setupNetworkRetry() {
    btnNetwork.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Retry always restarts from the first page.
        loadPage(pageStart);
      }
    });
  }

  private void setupRefresh() {
    adapter = createAdapter();
    refreshRecycleView.setLoadMore(true);
    // Pull-to-refresh is off and its header hidden; only automatic load-more at the bottom is
    // used.
    refreshRecycleView.setRefresh(false);
    refreshRecycleView.disableHeader();
    refreshRecycleView.setAutoLoadMore(true);
    refreshRecycleView.setItemAnimator(new DefaultItemAnimator());
    refreshRecycleView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
      // A refresh call loads the first page directly, without resetting lastId as loadPage does.
      @Override
      public void onRefresh() {
        ((TradeDynamicPresenter) presenter).loadDynamic(pageStart);
      }

      @Override
      public void onLoadMore() {
        // Load-more passes lastId as the page value.
        loadPage(lastId);
      }

      @Override
      public void onCancel() {

      }
    });

    refreshRecycleView.setAdapter(adapter);
  }

  public void loadPage(int page) {
    // A first load resets lastId, so an id left from the earlier list is not reused.
    if (page == pageStart) {
      lastId = pageStart;
    }
    ((TradeDynamicPresenter) presenter).loadDynamic(page);
  }


  public void setSubscribeTime(String subscribeTime) {
    this.subscribeTime = subscribeTime;
    // The presenter flag is updated only if the presenter exists; the field is stored either way.
    if (presenter != null) {
      if (!TextUtils.isEmpty(subscribeTime)) {
        ((TradeDynamicPresenter) presenter).subscribe = "1";
      } else {
        ((TradeDynamicPresenter) presenter).subscribe = "0";
      }
    }
    // A visible page reloads from the first page so the list matches the new subscription.
    if (visible) {
      loadPage(pageStart);
    }
  }

  @Override
  public void showLoading(int page) {
    // Full-screen loading is shown only for a first load; load-more leaves the list as it is.
    if (page == pageStart) {
      scrollView.setVisibility(View.GONE);
      llyNetwork.setVisibility(View.GONE);
      loadingLayout.setVisibility(View.VISIBLE);
      refreshRecycleView.setVisibility(View.GONE);
    }
  }

  @Override
  public void showEmpty(int page) {
    // An empty first page shows the empty panel with the retry button hidden; an empty later page
    // just ends load-more.
    if (page == pageStart) {
      loadingLayout.setVisibility(View.GONE);
      scrollView.setVisibility(View.VISIBLE);
      llyNetwork.setVisibility(View.VISIBLE);
      ivNetworkFailure.setImageResource(R.drawable.public_empty_ic_empty);
      tvNetworkFailure.setText("\u6682\u65e0\u6570\u636e");
      btnNetwork.setVisibility(View.GONE);
      refreshRecycleView.setFooterEnabled(true);
    } else {
      refreshRecycleView.stopRefresh();
      refreshRecycleView.showNoMoreData();
    }
  }

  @Override
  public void showDynamic(TradeDynamicModule module, int page) {
    // A first page clears the old rows before the new ones are added.
    if (page == pageStart) {
      items.clear();
      refreshRecycleView.setVisibility(View.VISIBLE);
      refreshRecycleView.setFooterEnabled(true);
      llyNetwork.setVisibility(View.GONE);
      scrollView.setVisibility(View.GONE);
      loadingLayout.setVisibility(View.GONE);
      refreshRecycleView.stopRefresh();
    } else {
      refreshRecycleView.stopRefresh();
    }

    // Example: with pageSize 20, a page of 20 rows keeps load-more on, while a page of 7 marks the
    // end.
    if (module.dynamicList.size() < pageSize) {
      refreshRecycleView.showNoMoreData();
    } else {
      refreshRecycleView.resetNoMoreData();
      refreshRecycleView.setLoadMore(true);
      refreshRecycleView.showLoadMoreFooter();
    }

    items.addAll(module.dynamicList);

    //首页时在列表顶部插入一条类型为2的数据
    if (page == pageStart) {
      TradeDynamicItemModule headerItem = new TradeDynamicItemModule();
      headerItem.type = 2;
      // Inserted after addAll, so this type 2 row sits at index 0 ahead of the page's rows and
      // goes to getRenderer's non-zero branch.
      items.add(0, headerItem);
    }

    if (items.size() > 0) {
      // The last row's id becomes the value for the next load-more.
      lastId = items.get(items.size() - 1).id;
    }

    // This is the same list instance the adapter was created with.
    adapter.setItems(items);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void showError(int page) {
    // First-page errors show the full-screen panel with retry; later pages show the footer error
    // instead.
    if (page == pageStart) {
      refreshRecycleView.setVisibility(View.GONE);
      refreshRecycleView.setFooterEnabled(false);
      loadingLayout.setVisibility(View.GONE);
      llyNetwork.setVisibility(View.VISIBLE);
      scrollView.setVisibility(View.VISIBLE);
      tvNetworkFailure.setText(getResources().getString(R.string.public_network_fail));
      ivNetworkFailure.setImageResource(R.drawable.public_empty_ic_wifi);
      btnNetwork.setVisibility(View.VISIBLE);
    } else {
      refreshRecycleView.stopRefresh();
      refreshRecycleView.showLoadMoreError();
    }
  }

  /**
   * 创建adapter
   */
  public HeaderFooterAdapter<TradeDynamicItemModule> createAdapter() {
    return new HeaderFooterAdapter<TradeDynamicItemModule>(items) {
      @Override
      public Object getItemType(TradeDynamicItemModule o) {
        return o.type;
      }

      @Override
      public ItemRenderer getRenderer(Object type) {
        // Types are cast to Integer; type 0 rows share headerHolder, and every other type gets a
        // new TradeDynamicTopItem.
        if ((Integer) type == 0) {
          if (headerHolder == null) {
            headerHolder = new TradeDynamicItem(getContext());
          }
          headerHolder.setFilterValue(subscribeTime);
          return headerHolder;
        } else {
          return new TradeDynamicTopItem(getContext(), true);
        }
      }
    };
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    visible = isVisibleToUser;
    // Reloads only once attached; becoming visible always restarts from the first page.
    if (isAdded() && isVisibleToUser) {
      loadPage(pageStart);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (visible) {
      loadPage(pageStart);
    }
  }

  @Override
  protected BaseView getViewCallback() {
    return this;
  }
}
