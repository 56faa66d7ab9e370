/*
 * Shows a paged list of trade records in a pull-to-refresh list, optionally limited to a date
 * range chosen in the picker above it. initViews copies the fragment arguments into the presenter,
 * prepares the list and picker, then sends the first request, and the presenter answers through
 * the TradeRecordItemView callbacks. Paging uses a cursor: after each full page, the last record's
 * entrust number, bargain number and date become the cursor for the next request. A refresh or a
 * range change resets that cursor. Records, date headers and placeholders share one list and are
 * told apart by itemType.
 */
package org.veltarel.finance.person.fragment;

import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;

import org.veltarel.finance.person.adapter.ClearStatusRecordItem;
import org.veltarel.finance.person.adapter.TradeRecordDateItem;
import org.veltarel.finance.person.adapter.TradeRecordEmptyItem;
import org.veltarel.finance.person.adapter.TradeRecordItem;
import org.veltarel.finance.person.module.RecordRequestModule;
import org.veltarel.finance.person.module.TradeRecordItemModule;
import org.veltarel.finance.person.presenter.TradeRecordItemPresenter;
import org.veltarel.finance.person.view.TradeRecordItemView;
import org.veltarel.finance.widget.datepicker.DatePickerLayout;

public class PerTradeHistoryRecordFragment extends BaseFragment implements TradeRecordItemView {

	@BindView(R.id.contentView)
	PullToRefreshRecycleView pullToRefreshRecycleView;

	@BindView(R.id.datePickerLayout)
	DatePickerLayout datePickerLayout;

	@BindView(R.id.loadingView)
	LoadingLayout loadingView;


	@BindView(R.id.lly_network_failure)
	LinearLayout llyNetworFailure;

	@BindView(R.id.btn_network_failure)
	Button btnNet;

	private HeaderFooterAdapter<TradeRecordItemModule> adapter;

	private TradeRecordItem tradeRecordItem;

	/**
	 * Given to the adapter at creation and only cleared and refilled in place here, never
	 * reassigned; it mixes records with header and placeholder items.
	 */
	private List<TradeRecordItemModule> records = new ArrayList<>();

	/**
	 * Date of the last header emitted, kept across pages so a page that continues the same day
	 * gets no new header; cleared on refresh or range change.
	 */
	private String lastBargainDate;

	boolean dateFilter = false;

	/**
	 * Page the next response answers: 1 means the response replaces the list, higher values
	 * append. Advanced only when a full page comes back.
	 */
	int page = 1;

	int loadedPage = 1;

	/**
	 * A response of exactly this many items is taken to mean more may follow.
	 */
	int pageSize = 5;

	private String queryFlag = "1";

	private String pagingOrderNo = "";

	private String matchNo = "";

	private String pagingDate = "";

	private String subscribeTime = "";

	@Override
	public Presenter createPresenter() {
		return newPresenter();
	}

	@Override
	protected int getLayoutId() {
		return org.veltarel.finance.moduletrade.R.layout.tr_fragment_trade_history_record;
	}

	public TradeRecordItemPresenter newPresenter() {
		return new TradeRecordItemPresenter(getContext().getApplicationContext());
	}

	@Override
	protected void initViews() {
		// The presenter must receive its arguments before requestRecords runs at the end of this
		// sequence.
		readArguments();
		hideDividerLine();
		setupRecyclerView();
		setupDatePicker();
		requestRecords();
	}

	private void readArguments() {
		String talentId = "";
		String bankType = "";
		if (null != getArguments()) {
			talentId = getArguments().getString("talentId");
			subscribeTime = getArguments().getString("subscribeTime");
			bankType = getArguments().getString("bankType");
		}
		((TradeRecordItemPresenter) presenter).talentId = talentId;
		((TradeRecordItemPresenter) presenter).queryMode = bankType;
		// bankType 1 pages by 20; anything else, including missing arguments, pages by 5.
		if (TextUtils.equals(bankType, "1")) {
			pageSize = 20;
		}
		else {
			pageSize = 5;
		}
		// A non-empty subscribeTime puts the presenter in subscribe mode 1, and the same value is
		// set on every record row as its filter value.
		if (!TextUtils.isEmpty(subscribeTime)) {
			((TradeRecordItemPresenter) presenter).subscribe = "1";
		}
		else {
			((TradeRecordItemPresenter) presenter).subscribe = "0";
		}
	}

	private void hideDividerLine() {
		datePickerLayout.findViewById(org.veltarel.finance.moduletrade.R.id.view_line).setVisibility(View.GONE);
	}

	private void setupRecyclerView() {
		pullToRefreshRecycleView.setLoadMore(true);
		pullToRefreshRecycleView.setRefresh(true);
		pullToRefreshRecycleView.setupFooter();
		pullToRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
		pullToRefreshRecycleView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
			@Override
			public void onRefresh() { // refresh
				// Returns the cursor to its initial state, so the request fetches page 1 and
				// showItems replaces the list.
				page = 1;
				lastBargainDate = "";
				queryFlag = "1";
				pagingOrderNo = "";
				matchNo = "";
				pagingDate = "";
				requestRecords();
			}

			@Override
			public void onLoadMore() {   // loadMore
				requestRecords();
			}

			@Override
			public void onLoadFinish() {

			}
		});
		adapter = createAdapter();
		pullToRefreshRecycleView.setAdapter(adapter);
	}

	private void setupDatePicker() {
		datePickerLayout.setListener(new DatePickerLayout.OnRangeChangedListener() {
			@Override
			public void onRangeChanged(boolean filter) {
				// Same reset as a pull refresh plus the new filter flag, so a range change always
				// reloads from the start.
				page = 1;
				lastBargainDate = "";

				queryFlag = "1";
				pagingOrderNo = "";
				matchNo = "";
				pagingDate = "";
				dateFilter = filter;
				requestRecords();
			}
		});
	}

	private void requestRecords() {
		RecordRequestModule requestModule = new RecordRequestModule();
		requestModule.queryFlag = queryFlag;
		requestModule.pagingOrderNo = pagingOrderNo;
		requestModule.matchNo = matchNo;
		requestModule.pagingDate = pagingDate;
		requestModule.page = page;
		// The picker's formatted start and end dates are sent only when the filter is on;
		// otherwise queryType 0 asks for records without a range.
		if (dateFilter) {
			requestModule.queryType = "1";
			requestModule.beginDate = datePickerLayout.getFormatStartDate();
			requestModule.endDate = datePickerLayout.getFormatEndDate();
		}
		else {
			requestModule.queryType = "0";
		}
		((TradeRecordItemPresenter) presenter).loadRecordItems(requestModule);
	}

	@Override
	public void showError() {
		pullToRefreshRecycleView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		llyNetworFailure.setVisibility(View.VISIBLE);
		datePickerLayout.dismissLoading();
	}

	@Override
	public void showLoading() {
		llyNetworFailure.setVisibility(View.GONE);
		// The full-screen loading view replaces the list only while nothing is shown, so a refresh
		// or load-more over existing records keeps them visible.
		if (records.isEmpty()) {
			loadingView.setVisibility(View.VISIBLE);
			pullToRefreshRecycleView.setVisibility(View.GONE);
		}
	}

	@Override
	public void showItems(List<TradeRecordItemModule> items) {
		// Measured before date headers are inserted, so headers never count toward the page size:
		// with pageSize 5, five records still mean more may follow even after two headers are
		// added.
		boolean hasLoadMore = items.size() == pageSize;
		hideLoading();
		loadingView.setVisibility(View.GONE);
		llyNetworFailure.setVisibility(View.GONE);
		pullToRefreshRecycleView.setVisibility(View.VISIBLE);
		if (null == pullToRefreshRecycleView) {
			return;
		}
		if (pullToRefreshRecycleView.getVisibility() != View.VISIBLE) {
			pullToRefreshRecycleView.setVisibility(View.VISIBLE);
		}
		// page still holds the page this response answers, so 1 ends a refresh and any other value
		// ends a load-more.
		if (page == 1) {
			pullToRefreshRecycleView.stopRefresh(true);
		}
		else {
			pullToRefreshRecycleView.stopLoadMore();
		}
		if (dateFilter) {
			insertDateHeaders(items);
		}
		if (page == 1) {
			records.clear();
			records.addAll(items);
		}
		else {
			records.addAll(items);
		}
		// An empty merged list goes to showEmpty, which shows the placeholder row when page is 1.
		if (records.size() == 0) {
			showEmpty();
			return;
		}
		if (hasLoadMore) {
			queryFlag = "3";
			// Headers are always inserted before a record, so the last element is a real record
			// and supplies the cursor.
			TradeRecordItemModule lastItem = items.get(items.size() - 1);
			pagingOrderNo = lastItem.EntrustNo;
			matchNo = lastItem.BargainNo;
			pagingDate = lastItem.BargainDate;
			page++;
			pullToRefreshRecycleView.resetNoMore();
			pullToRefreshRecycleView.showFooter();
			pullToRefreshRecycleView.setLoadMore(true);
		}
		else {
			pullToRefreshRecycleView.setLoadMore(true);
			pullToRefreshRecycleView.showNoMore();
		}
		loadedPage = page;
		// Checked after the increment above, so it is still 1 only when a first page came back
		// short.
		if (page == 1) {
			pullToRefreshRecycleView.scrollToPosition(0);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Inserts a type-1 header in place before the first record of each new BargainDate. Example:
	 * [A d1, B d1, C d2] with lastBargainDate empty becomes [H d1, A, B, H d2, C]; each insertion
	 * grows count and moves index past the shifted record.
	 */
	private void insertDateHeaders(List<TradeRecordItemModule> items) {
		int count = items.size();
		for (int index = 0; index < count; index++) {
			TradeRecordItemModule current = items.get(index);
			if (!current.BargainDate.equals(lastBargainDate)) {
				lastBargainDate = current.BargainDate;
				TradeRecordItemModule dateItem = new TradeRecordItemModule();
				dateItem.itemType = 1;
				dateItem.BargainDate = lastBargainDate;
				// indexOf finds current at index, so the header takes that slot and current moves
				// one place right; index++ here plus the loop's step moves past it.
				items.add(items.indexOf(current), dateItem);
				count++;
				index++;
			}
		}
	}

	public void hideLoading() {
		loadingView.setVisibility(View.GONE);
		datePickerLayout.dismissLoading();
	}

	@Override
	public void showEmpty() {
		hideLoading();
		loadingView.setVisibility(View.GONE);
		// A first page becomes a single type-2 row and load-more is turned off; on later pages the
		// footer only reports that there is no more.
		if (page == 1) { // refresh but empty
			pullToRefreshRecycleView.setVisibility(View.VISIBLE);
			pullToRefreshRecycleView.stopRefresh(true);
			TradeRecordItemModule emptyItem = new TradeRecordItemModule();
			emptyItem.itemType = 2;
			records.clear();
			records.add(emptyItem);
			adapter.notifyDataSetChanged();
			pullToRefreshRecycleView.setLoadMore(false);
		}
		else {  // load more but no more
			pullToRefreshRecycleView.stopLoadMore();
			pullToRefreshRecycleView.showNoMore();
		}
	}

	@Override
	public void showLoginExpired() {
		loadingView.setVisibility(View.GONE);
		pullToRefreshRecycleView.setVisibility(View.VISIBLE);
		TradeRecordItemModule loginExpiredItem = new TradeRecordItemModule();
		loginExpiredItem.itemType = 4;
		records.clear();
		records.add(loginExpiredItem);
		adapter.setItems(records);
		adapter.notifyDataSetChanged();
		pullToRefreshRecycleView.stopRefresh(true);
	}

	private HeaderFooterAdapter<TradeRecordItemModule> createAdapter() {
		return new HeaderFooterAdapter<TradeRecordItemModule>(records) {
			@Override
			public Object getItemType(TradeRecordItemModule dataItem) {
				return typeOf(dataItem);
			}

			public Object typeOf(TradeRecordItemModule item) {
				return item.itemType;
			}

			@Override
			public ItemRenderer createRenderer(Object itemType) {
				// 1 is a date header, 2 the empty placeholder and 4 login expired; any other type
				// renders as a trade record.
				int type = (int) itemType;
				if (type == 1) {
					return new TradeRecordDateItem(getContext());
				}
				else if (type == 2) {
					return new TradeRecordEmptyItem(getContext(), true);
				}
				else if (type == 4) {
					return new ClearStatusRecordItem(getContext(), true, 1);
				}
				// One TradeRecordItem is created lazily and returned for every record row, with
				// subscribeTime reapplied on each call.
				if (null == tradeRecordItem) {
					tradeRecordItem = new TradeRecordItem(getContext());
				}
				tradeRecordItem.setFilterValue(subscribeTime);
				return tradeRecordItem;
			}
		};
	}

	@OnClick(R.id.btn_network_failure)
	@Override
	public void onClick(View view) {
		// Retries with the current cursor, so a failed load-more resumes at the same page.
		if (view.getId() == R.id.btn_network_failure) {
			requestRecords();
		}
	}

	@Override
	protected BaseView getViewCallback() {
		return this;
	}
}
