/*
 * Shows a paged, date-grouped list of past order records for one exchange, fetched through
 * OrderQueryPresenter between the dates chosen in DatePickerLayout. Pull-to-refresh, a date change
 * and the first time the page becomes visible all start or restart paging through setEmpty.
 * setEmpty copies the dates into the presenter and asks for the page after lastId, and results
 * come back through the SLTradeHomeAbortView callbacks. showAbortResult inserts day headers and
 * appends rows, while hideLoading, showLoadingDialog and showError swap in single placeholder rows
 * or errors. One shared dataList backs the adapter, and each row's itemType picks its layout.
 */
package org.veltarel.finance.simulation.fragments;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.simulation.model.SLTradeHomeAbortModule;
import org.veltarel.finance.simulation.model.SLTradeHomeAbortModuleInfo;
import org.veltarel.finance.simulation.presenter.OrderQueryPresenter;
import org.veltarel.finance.simulation.views.SLTradeHomeAbortView;
import org.veltarel.finance.trade.common.MvpLceFragment;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

import cn.feng.skin.manager.loader.SkinManager;

/**
 * 查询历史委托
 */
public class SLQueryHistoryDelegateFragment extends MvpLceFragment implements SLTradeHomeAbortView {

    /**
     * Filled by the generated binding together with datePickerLayout, and set back to null on
     * unbind, so the view callbacks return early when it is null.
     */
    @BindView(R.id.contentView)
    CustomListViewCircle listView;

    @BindView(R.id.datePickerLayout)
    DatePickerLayout datePickerLayout;

    /**
     * Looked up by hand in initViews rather than bound, so it stays null until initViews has run.
     */
    LoadingLayout loadingLayout;

    /**
     * Rows shown by the adapter: records, day headers, or one placeholder row; cleared when a
     * first page arrives.
     */
    private List<SLTradeHomeAbortModule.LoopResultBean> dataList = new ArrayList<>();

    /**
     * Day of the last header inserted; kept across pages so a page continuing the same day adds no
     * repeated header, and reset to "" whenever paging restarts.
     */
    private String lastNaturalDay;

    QueryHistoryAdapter adapter;


    /**
     * Paging cursor sent to the presenter; "0" means the first page, and each callback compares
     * against it to tell a refresh from a load-more.
     */
    private String lastId = "0";

    private String exchangeCode;

    /**
     * True once a page has been shown; false after a refresh request or an error, so
     * setUserVisibleHint loads again when the page next becomes visible.
     */
    private boolean dataLoaded;

    @Override
    public Presenter createPresenter() {
        // setEmpty later casts presenter back to OrderQueryPresenter, so the presenter must come
        // from newPresenter.
        return newPresenter();
    }

    public OrderQueryPresenter newPresenter() {
        // Built with the application context rather than the activity.
        return new OrderQueryPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // The exchange filter comes from the hosting activity's intent and is passed with every
        // load.
        exchangeCode = getActivity().getIntent().getStringExtra("exchangeCode");
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loadingView);

        lastNaturalDay = "";
        // The ItemTypeSupport maps each row's itemType to both its view type and its layout;
        // convert then switches on that layout to fill the row.
        adapter = new QueryHistoryAdapter(getActivity(), dataList, new ItemTypeSupport() {
            @Override
            public int getItemViewType(int position, Object item) {
                return getItemViewType(position, (SLTradeHomeAbortModule.LoopResultBean) item);
            }

            @Override
            public int getLayoutId(int position, Object item) {
                return getLayoutId(position, (SLTradeHomeAbortModule.LoopResultBean) item);
            }

            // Type 2, the empty placeholder set by hideLoading, and any other unlisted type fall
            // to the no-data layout.
            public int getLayoutId(int position, SLTradeHomeAbortModule.LoopResultBean bean) {
                int layoutId;
                // 0: entrust record, 1: date header, 4: cleared state, others: no data
                switch (bean.itemType) {
                    case 0:
                        layoutId = R.layout.item_zdfutures_query_history_delegate;
                        break;
                    case 1:
                        layoutId = R.layout.pf_listitem_date;
                        break;
                    case 4:
                        layoutId = R.layout.pf_listitem_clear_state_margintop_tab;
                        break;
                    default:
                        layoutId = R.layout.pf_listitem_no_data_margintop_tab;
                        break;
                }
                return layoutId;
            }

            public int getItemViewType(int position, SLTradeHomeAbortModule.LoopResultBean bean) {
                return bean.itemType;
            }

            // The types used are 0, 1, 2 and 4, so a count of five covers values 0 to 4.
            @Override
            public int getViewTypeCount() {
                return 5;
            }
        });
        adapter.setData(dataList);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging: cursor and day marker are reset before reloading with
                // refresh true.
                lastId = "0";
                lastNaturalDay = "";
                setEmpty(true);
            }
        });
        listView.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                // The last row's id becomes the cursor for the next request; headers are inserted
                // before their records, never after, so after a page with records the last row is
                // a record.
                lastId = String.valueOf(dataList.get(dataList.size() - 1).id);
                setEmpty(true);
            }
        });

        datePickerLayout.setListener(new DatePickerLayout.OnQueryChangeListener() {
            @Override
            public void onQueryChange() {
                // Jump back to the top only when the list is shown, then restart paging for the
                // new date range.
                if (listView.getVisibility() != View.GONE) {
                    listView.setSelection(0);
                }
                lastId = "0";
                lastNaturalDay = "";
                setEmpty(true);
            }
        });
    }

    @Override
    public void showData(Object data) {
        showAbortResult((SLTradeHomeAbortModuleInfo) data);
    }

    @Override
    public void showAbortResult(SLTradeHomeAbortModuleInfo info) {
        hideLoadingDialog();
        if (listView == null) {
            return;
        }
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        // Headers are inserted into the incoming page before it is merged, using lastNaturalDay
        // from the previous page; e.g. days A, A, B with marker "" become header A, A, A, header
        // B, B.
        markDayHeaders(info.data.items);
        // A "0" cursor marks a first page, so old rows and any placeholder row are dropped;
        // otherwise the new rows are appended after the existing ones.
        if (lastId.equals("0")) {
            dataList.clear();
            listView.onRefreshComplete();
        } else {
            listView.onLoadComplete();
        }

        dataList.addAll(info.data.items);

        // An empty page hands off to hideLoading, which shows the no-data row on a first page or
        // just ends load-more.
        if (info.data.items.size() <= 0) {
            hideLoading();
        } else {
            listView.setCanLoadMore(true);
            // endFlag 0 stops further loading; any other value keeps load-more enabled.
            if (info.data.endFlag == 0) {
                listView.loadMoreEnd();
            } else {
                listView.enableLoadMore();
            }
        }

        // Marked before notifying, so a later visibility change does not reload.
        dataLoaded = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setEmpty(boolean refresh) {
        // Does nothing without a presenter; otherwise the current date range is written into the
        // presenter's fields before each request, so every page uses the dates shown at that
        // moment, and only a refresh clears dataLoaded.
        if (presenter != null) {

            if (refresh) {
                dataLoaded = false;
            }

            ((OrderQueryPresenter) presenter).startDate = datePickerLayout.getFormatStartDate();
            ((OrderQueryPresenter) presenter).endDate = datePickerLayout.getFormatEndDate();

            ((OrderQueryPresenter) presenter).loadCommissionOrders(exchangeCode, lastId, refresh);
        }
    }

    @Override
    public void hideLoading() {
        if (listView == null) {
            return;
        }
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        hideLoadingDialog();
        // On a first page with no data the list is replaced by a single type-2 row, which maps to
        // the no-data layout, and loading more is turned off.
        if (lastId.equals("0")) {
            listView.onRefreshComplete();
            SLTradeHomeAbortModule.LoopResultBean bean = new SLTradeHomeAbortModule.LoopResultBean();
            bean.itemType = 2;
            dataList.clear();
            dataList.add(bean);
            adapter.notifyDataSetChanged();
            listView.enableLoadMore();
            listView.setCanLoadMore(false);
        } else {
            // On load-more, an empty page means the end of the list.
            listView.onLoadComplete();
            listView.loadMoreEnd();
        }
    }

    @Override
    public void showLoadingDialog() {
        if (listView == null) {
            return;
        }
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        listView.onRefreshComplete();
        // A single type-4 row replaces all rows and shows the clear-state layout.
        SLTradeHomeAbortModule.LoopResultBean bean = new SLTradeHomeAbortModule.LoopResultBean();
        bean.itemType = 4;
        dataList.clear();
        dataList.add(bean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        super.setRefreshing(isRefreshing);
    }

    @Override
    public void hideLoadingDialog() {
        // Hides both the page spinner and the date picker's own loading state.
        loadingLayout.setVisibility(View.GONE);
        datePickerLayout.dismissLoading();
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        // Clearing dataLoaded lets the next time the page becomes visible retry the load.
        dataLoaded = false;
        hideLoadingDialog();
        AppUtils.showShortToast(getActivity().getApplication(), e.getMessage());
        // With no rows the base class error view is shown; a failed first page also hides the
        // list, while a failed load-more only marks the footer as failed and keeps the rows.
        if (dataList.size() == 0) {
            super.showError(e, false);
            return;
        }

        if (lastId.equals("0")) {
            super.showError(e, false);
            listView.onRefreshComplete();
            listView.setVisibility(View.GONE);
        } else {
            listView.onLoadMoreError();
        }
    }

    /**
     * Adapter over dataList; the layout chosen by the ItemTypeSupport decides in convert which
     * views are filled.
     */
    class QueryHistoryAdapter extends BaseRecyclerAdapter<SLTradeHomeAbortModule.LoopResultBean> {

        public QueryHistoryAdapter(Context context, List<SLTradeHomeAbortModule.LoopResultBean> list, ItemTypeSupport<SLTradeHomeAbortModule.LoopResultBean> itemTypeSupport) {
            super(context, list, itemTypeSupport);
        }

        public void setData(List<SLTradeHomeAbortModule.LoopResultBean> data) {
            // Replaces the adapter's rows with the contents of data; does nothing when either list
            // is null.
            if (data == null || mDatas == null) {
                return;
            }
            mDatas.clear();
            mDatas.addAll(data);
        }

        @Override
        public void convert(int position, ViewHolder holder, SLTradeHomeAbortModule.LoopResultBean item) {
            switch (holder.layoutId) {
                case R.layout.item_zdfutures_query_history_delegate:
                    holder.setText(R.id.tv_goods, item.baseName);
                    holder.setText(R.id.tv_time, item.getStringTradeTime());

                    holder.setText(R.id.tv_buysell, item.direction);
                    // Colour is chosen in order: karatEvenFlag 1 gives blue, then businessWay 0
                    // gives red and 1 gives green, and anything else uses the skin's main text
                    // colour; direction and price always share the same colour.
                    if (item.karatEvenFlag == 1) {
                        holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.public_blue_color));
                        holder.setTextColor(R.id.tv_price, getResources().getColor(R.color.public_blue_color));
                    } else if (item.businessWay == 0) {
                        holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_red_color));
                        holder.setTextColor(R.id.tv_price, getResources().getColor(R.color.quote_red_color));
                    } else if (item.businessWay == 1) {
                        holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_green_color));
                        holder.setTextColor(R.id.tv_price, getResources().getColor(R.color.quote_green_color));
                    } else {
                        holder.setTextColor(R.id.tv_buysell, SkinManager.getInstance().getColor(R.color.sk_main_text));
                        holder.setTextColor(R.id.tv_price, SkinManager.getInstance().getColor(R.color.sk_main_text));
                    }

                    holder.setText(R.id.tv_price, item.commissionPrice);

                    holder.setText(R.id.tv_amount, item.commissionVolume);

                    holder.setText(R.id.tv_status, item.entrustDesc);

                    holder.setText(R.id.tv_commit, item.tradeVolume);
                    break;

                case R.layout.pf_listitem_date:
                    // Headers show only the day, taken from the tradeDate copied in
                    // markDayHeaders.
                    holder.setText(R.id.tv_pf_date, item.getNaturalDay());
                    break;

                case R.layout.pf_listitem_clear_state_margintop_tab:
                    LinearLayout llClear = (LinearLayout) holder.getView(R.id.ll_clear_status);
                    AbsListView.LayoutParams clearLayoutParams = (AbsListView.LayoutParams) llClear
                            .getLayoutParams();
                    // Placeholders are sized to the list's current height minus 2 so a single row
                    // fills the visible area.
                    clearLayoutParams.height = listView.getHeight() - 2;
                    llClear.setLayoutParams(clearLayoutParams);

                    break;

                case R.layout.pf_listitem_no_data_margintop_tab:
                    FrameLayout noData = (FrameLayout) holder.getView(R.id.no_data);
                    AbsListView.LayoutParams noDataLayoutParams = (AbsListView.LayoutParams) noData
                            .getLayoutParams();
                    noDataLayoutParams.height = listView.getHeight() - 2;
                    noData.setLayoutParams(noDataLayoutParams);
                    noData.setVisibility(View.VISIBLE);
                    ImageView ivIcon = (ImageView) holder.getView(R.id.tv_icon);
                    ivIcon.setImageResource(R.drawable.public_empty_ic_query);
                    holder.setText(R.id.tv_title, getResources().getString(R.string.tr_no_history_entrust_record));
                    break;
            }
        }
    }

    /**
     * Inserts a date header item before the first entry of each new natural day.
     */
    private void markDayHeaders(List<SLTradeHomeAbortModule.LoopResultBean> nodes) {
        // Walks the list while inserting into it, so size grows with each header to still reach
        // the original last item.
        int size = nodes.size();
        for (int i = 0; i < size; i++) {
            SLTradeHomeAbortModule.LoopResultBean bean = nodes.get(i);
            if (!bean.getNaturalDay().equals(lastNaturalDay)) {
                lastNaturalDay = bean.getNaturalDay();
                SLTradeHomeAbortModule.LoopResultBean bean1 = new SLTradeHomeAbortModule.LoopResultBean();
                bean1.itemType = 1;
                // The header keeps the record's tradeDate so convert can show its day.
                bean1.tradeDate = bean.tradeDate;
                // indexOf finds where bean sits; the header goes in front, pushing bean to i+1,
                // and the extra i++ skips past it so it is not checked again.
                nodes.add(nodes.indexOf(bean), bean1);
                size++;
                i++;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only loads when shown and not yet loaded; the 50 ms delay posts the load through a
        // Handler instead of running it inside this call, and refresh false keeps dataLoaded
        // unchanged.
        if (isVisibleToUser && !dataLoaded) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setEmpty(false);
                }
            }, 50);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sl_fragment_query_hostory_delegate;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

}
