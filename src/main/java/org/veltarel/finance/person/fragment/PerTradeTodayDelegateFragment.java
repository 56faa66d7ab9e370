/*
 * Shows a single non-paged list of delegate items. TradeDelegatePresenter is asked for data only
 * while the page is visible to the user: on a visible hint once added, on resume while visible,
 * and when a new subscribe time arrives while visible. The presenter answers through showLoading,
 * showDelegate, showEmpty, showError and showLoginExpired. Each of these swaps the adapter's list
 * or toggles the recycler, loading and failure views. Rows are chosen by itemType, and a retry
 * click on the failure layout repeats the request.
 */
package org.veltarel.finance.person.fragment;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.person.adapter.DelegateBottomProvider;
import org.veltarel.finance.person.adapter.NoDataProvider;
import org.veltarel.finance.person.adapter.RecordDateProvider;
import org.veltarel.finance.person.adapter.TradeDelegateItemProvider;
import org.veltarel.finance.person.adapter.ClearStatusRecordItem;
import org.veltarel.finance.person.presenter.TradeDelegatePresenter;
import org.veltarel.finance.person.module.TradeDelegateItemModule;
import org.veltarel.finance.person.module.TradeDelegateModule;
import org.veltarel.finance.person.view.TradeDelegateView;

public class PerTradeTodayDelegateFragment extends BaseFragment implements TradeDelegateView {

	@BindView(R.id.recycleView)
	PullToRefreshRecycleView recyclerView;

	@BindView(R.id.net_fail_layout)
	NetworkFailureLayout failureLayout;

	@BindView(R.id.llyt_loading)
	LoadingLayout loadingLayout;

	private HeaderFooterAdapter<TradeDelegateItemModule> adapter;

	/**
	 * Still null when createAdapter runs in initViews; each later callback hands the adapter a new
	 * list through setItems.
	 */
	private List<TradeDelegateItemModule> delegateItems;

	private TradeDelegateItemProvider blankHolder;

	private DelegateBottomProvider summaryHolder;

	private String talentId;

	private String subscribeTime;

	private String memberId;

	/**
	 * Mirrors the last setUserVisibleHint value; requests are made only while it is true.
	 */
	private boolean userVisible;

	@Override
	public Presenter createPresenter() {
		return newPresenter();
	}

	@Override
	protected int getLayoutId() {
		return org.veltarel.finance.moduletrade.R.layout.tr_fragment_person_trade_delegate;
	}

	public TradeDelegatePresenter newPresenter() {
		return new TradeDelegatePresenter(getContext().getApplicationContext());
	}

	@Override
	protected void initViews() {
		// Arguments must be read before the renderers copy talentId, subscribeTime and memberId;
		// no request is made here, because loading waits for visibility.
		readArguments();
		setupRecyclerView();
		setupFailureLayout();
	}

	private void setupRecyclerView() {
		// Refresh and load-more are both off because each response replaces the whole list.
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setLoadMore(false);
		recyclerView.setRefresh(false);
		recyclerView.setupFooter();
		recyclerView.setAutoLoadMore(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		adapter = createAdapter();
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Lets the owner change the subscribe time; if this page is visible, the delegates reload at
	 * once in the new mode.
	 */
	public void setSubscribeTime(String subscribeTime) {
		this.subscribeTime = subscribeTime;
		if (userVisible) {
			requestDelegates();
		}
	}

	private void readArguments() {
		if (null != getArguments()) {
			talentId = getArguments().getString("talentId");
			subscribeTime = getArguments().getString("subscribeTime");
			memberId = getArguments().getString("memberId");
		}
		((TradeDelegatePresenter) presenter).queryMode = memberId;
	}

	private void setupFailureLayout() {
		failureLayout.setErrorClick(new NetworkFailureLayout.FailureClickListener() {
			@Override
			public void onClick(int type) {
				requestDelegates();
			}
		});
	}

	private void requestDelegates() {
		String subscribe = "0";
		// The flag is 1 when a subscribe time is set and 0 otherwise, and it is sent to the
		// presenter with talentId.
		if (!TextUtils.isEmpty(subscribeTime)) {
			subscribe = "1";
		}
		((TradeDelegatePresenter) presenter).loadDelegates(talentId, subscribe);
	}

	@Override
	public void showLoading() {
		recyclerView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		failureLayout.setStatus(2);
	}

	@Override
	public void showEmpty() {
		// Replaces the list with a single type-3 row, rendered as NoDataProvider.
		delegateItems = new ArrayList<>();
		TradeDelegateItemModule tradeDelegateItemModule = new TradeDelegateItemModule();
		tradeDelegateItemModule.itemType = 3;
		delegateItems.add(tradeDelegateItemModule);
		recyclerView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		failureLayout.setVisibility(View.GONE);
		adapter.setItems(delegateItems);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showDelegate(TradeDelegateModule delegateModule) {
		recyclerView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		failureLayout.setStatus(3);
		// The response's LoopResult list itself becomes the adapter's data, with a type-2 summary
		// row appended to it.
		delegateItems = delegateModule.LoopResult;
		delegateItems.add(createSummaryItem());
		adapter.setItems(delegateItems);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showLoginExpired() {
		// Same shape as showEmpty, but the single row has type 4 and renders as a
		// ClearStatusRecordItem.
		delegateItems = new ArrayList<>();
		TradeDelegateItemModule tradeDelegateItemModule = new TradeDelegateItemModule();
		tradeDelegateItemModule.itemType = 4;
		delegateItems.add(tradeDelegateItemModule);
		recyclerView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		failureLayout.setVisibility(View.GONE);
		adapter.setItems(delegateItems);
		adapter.notifyDataSetChanged();
	}

	private TradeDelegateItemModule createSummaryItem() {
		TradeDelegateItemModule item = new TradeDelegateItemModule();
		item.itemType = 2;
		return item;
	}

	@Override
	public void showError() {
		recyclerView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		failureLayout.setStatus(0);
	}

	private HeaderFooterAdapter<TradeDelegateItemModule> createAdapter() {
		return new HeaderFooterAdapter<TradeDelegateItemModule>(delegateItems) {
			@Override
			public Object getItemType(TradeDelegateItemModule dataItem) {
				return typeOf(dataItem);
			}

			public Object typeOf(TradeDelegateItemModule item) {
				return item.itemType;
			}

			@Override
			public ItemRenderer createRenderer(Object itemType) {
				// 1 is a date header, 2 the summary footer, 3 no data and 4 login expired; any
				// other type is a delegate row. Rows of types 2, 3 and 4 get the current talentId,
				// subscribeTime and memberId each time they are created or reused.
				int type = (int) itemType;
				if (type == 1) {
					return new RecordDateProvider(getContext());
				}
				else if (type == 2) {
					if (null == summaryHolder) {
						summaryHolder = new DelegateBottomProvider(getContext());
					}
					summaryHolder.setQueryParams(talentId, subscribeTime, memberId);
					return summaryHolder;
				}
				else if (type == 3) {
					NoDataProvider noDataProvider = new NoDataProvider(getContext(), false);
					noDataProvider.setQueryParams(talentId, subscribeTime, memberId);
					return noDataProvider;
				}
				else if (type == 4) {
					ClearStatusRecordItem clearStatusRecordItem = new ClearStatusRecordItem(getContext(), false, 0);
					clearStatusRecordItem.setQueryParams(talentId, subscribeTime, memberId);
					return clearStatusRecordItem;
				}
				// One TradeDelegateItemProvider is created lazily and reused for every delegate
				// row.
				if (null == blankHolder) {
					blankHolder = new TradeDelegateItemProvider(getContext());
				}
				return blankHolder;
			}
		};
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.userVisible = isVisibleToUser;
		// isAdded skips hints that arrive before the fragment is attached; onResume covers that
		// case once the fragment starts while visible.
		if (isAdded() && isVisibleToUser) {
			requestDelegates();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads whenever a visible page resumes, so returning to the screen refreshes the
		// delegates.
		if (userVisible) {
			requestDelegates();
		}
	}

	@Override
	protected BaseView getViewCallback() {
		return this;
	}
}
