/*
 * Shows the funds transfer history for the date range chosen in DatePickerLayout as a
 * pull-to-refresh, load-more list fed by TransferHistoryQueryPresenter. loadData copies the range
 * into the presenter and requests a page, passing the TransDate of the last row held as a cursor.
 * The view callbacks showLoading, hideLoading, showHistoryResult, showHistoryError and
 * refreshHistory then switch between the list, a loading panel and a failure or no-record panel.
 * The fragment registers with EventBus in initViews and unregisters in onDestroyView; it reloads
 * on GestureLockSettings and opens MainActivity on TradeAccountInfo2.
 */
package org.veltarel.finance.icbc.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.icbc.presenter.TransferHistoryQueryPresenter;
import org.veltarel.finance.spdb.callback.TransferHistoryView;
import org.veltarel.finance.spdb.event.GestureLockSettings;
import org.veltarel.finance.spdb.models.TransferHistoryQueryModuleInfo;
import org.veltarel.finance.spdb.models.TransferLoopResultModel;
import org.veltarel.finance.trade.event.TradeAccountInfo2;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

/**
 * 资金划转历史查询
 */
public class ICBCQueryZiJinHistoryFragment
        extends
        BaseFragment<TransferHistoryQueryPresenter> implements
        View.OnClickListener,
        TransferHistoryView
{

    private String lastTransDate;
    /**
     * Rows shown by the list, shared with the adapter. It holds transfer rows or a single
     * cleared-state row (itemType 4).
     */
    private ArrayList<TransferLoopResultModel> transferList = new ArrayList<TransferLoopResultModel>();
    TransferHistoryAdapter adapter;

    @BindView(R.id.datePickerLayout)
    DatePickerLayout datePickerLayout;

    @BindView(R.id.contentView)
    CustomListViewCircle listView;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.llyt_loading)
    LinearLayout llyloading;

    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;

    /**
     * pageNo is sent as the page number. pageSize is only compared with TotalNumber to decide
     * whether more pages may follow.
     */
    private int emptyHeight, pageNo = 1, pageSize = 5;

    private boolean requesting = false;


    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_query_history_zijin;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Only the toolbar's left icon is bound, and it closes the hosting Activity.
     */
    @OnClick(value = {R.id.public_tb_tv_icon1_left})
    public void click(View v) {
        if (v.getId() == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        }
    }

    @Override
    public TransferHistoryQueryPresenter createPresenter() {
        return new TransferHistoryQueryPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {

        // EventBus register throws when the subscriber is already registered, so a repeated
        // initViews on the same instance must skip it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        lastTransDate = "";


        // itemType 4 selects the cleared-state row (view type 1); any other value gives a transfer
        // row (view type 0).
        adapter = new TransferHistoryAdapter(getActivity(), this.presenter, transferList, new ItemTypeSupport<TransferLoopResultModel>() {

            @Override
            public int getLayoutId(int position, TransferLoopResultModel transferLoopResultModel) {
                if (transferLoopResultModel.itemType != 4) {
                    return R.layout.layout_trade_zijin_item;
                } else {
                    return R.layout.pf_listitem_clear_state_margintop_tab;
                }
            }

            @Override
            public int getItemViewType(int position, TransferLoopResultModel transferLoopResultModel) {
                return transferLoopResultModel.itemType != 4 ? 0 : 1;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

        });


        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                lastTransDate = "";
                loadData(true);
            }
        });

        listView.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more keeps pageNo and sends the last row's TransDate.
                loadData(false);
            }
        });

        datePickerLayout.setListener(new DatePickerLayout.OnQueryChangeListener() {
            @Override
            public void onQueryChange() {
                // Scrolling to the top only matters while the list is visible. The new range is
                // then loaded as a refresh, which sets pageNo to 1.
                if (listView.getVisibility() != View.GONE) {
                    listView.setSelection(0);
                }
                lastTransDate = "";
                loadData(true);
            }
        });

        btnNetWork.setOnClickListener(this);

        // First load: pageNo is still 1 and the list is empty, so the cursor sent is empty.
        loadData(false);
    }

    /**
     * 页面数据
     *
     * @param isRefresh
     */
    public void loadData(boolean isRefresh) {

        this.requesting = true;

        // Only a refresh resets the page; otherwise the pageNo left by the last result is sent.
        if (isRefresh) {
            pageNo = 1;
        }
        //选择日期
        this.presenter.beginDate = datePickerLayout.getFormatStartDate();
        this.presenter.endDate = datePickerLayout.getFormatEndDate();

        // The cursor is the TransDate of the last row held, sent with pageNo as a string such as
        // "1". On a refresh the old rows are still present at this point, because the list is only
        // emptied when the result arrives, so their last date is sent too.
        if (transferList.size() > 0) {
            this.presenter.queryTransferHistory(isRefresh, this.presenter.beginDate, this.presenter.endDate, "" + pageNo, transferList.get(transferList.size() - 1).TransDate);
        } else {
            this.presenter.queryTransferHistory(isRefresh, this.presenter.beginDate, this.presenter.endDate, "" + pageNo, "");
        }
    }

    @Override
    public void showLoading() {
        // With rows already shown, the list's own refresh or load indicator stays in place of the
        // full loading panel.
        if (transferList == null || transferList.size() <= 0) {
            listView.setVisibility(android.view.View.GONE);
            llyNetWork.setVisibility(View.GONE);
            llyloading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With rows, page 1 ends the pull-to-refresh and later pages show a load-more error. With
     * none, the network-failure panel and its retry button replace the list.
     */
    @Override
    public void hideLoading() {
        this.requesting = false;
        resetDatePicker();

        if (transferList != null && transferList.size() > 0) {
            if (pageNo == 1) {
                listView.onRefreshComplete();
            }
            if (pageNo > 1) {
                listView.onLoadMoreError();
            }
        } else {
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
            listView.setVisibility(android.view.View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
        }
    }

    /**
     * A failing first page hides the rows and shows the no-record panel without a retry button. A
     * failing later page only marks load-more as ended and keeps the rows.
     */
    @Override
    public void showHistoryError(String errMsg) {
        resetDatePicker();

        if (transferList != null && transferList.size() > 0) {
            if (pageNo == 1) {
                listView.setVisibility(android.view.View.GONE);
                llyNetWork.setVisibility(View.VISIBLE);
                llyloading.setVisibility(View.GONE);
                ivNetWor.setImageResource(R.drawable.public_empty_ic_query);
                tvNetWork.setText(getResources().getString(R.string.tr_no_history_record));
                btnNetWork.setVisibility(View.GONE);
            } else if (pageNo > 1) {
                listView.onLoadComplete();
                listView.setCanLoadMore(true);
                listView.loadMoreEnd();
            }

        } else {
            listView.setVisibility(android.view.View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
            ivNetWor.setImageResource(R.drawable.public_empty_ic_query);
            tvNetWork.setText(getResources().getString(R.string.tr_no_history_record));
            btnNetWork.setVisibility(View.GONE);
        }

    }


    public void showList() {
        listView.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.GONE);
    }

    /**
     * Replaces all rows with one cleared-state row that fills the list height less 2 pixels, so a
     * 600-pixel list gives 598; the value is read when the row is bound.
     */
    @Override
    public void refreshHistory() {
        listView.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.GONE);
        emptyHeight = listView.getHeight() - 2 * 1;
        TransferLoopResultModel transferHistory = new TransferLoopResultModel();
        transferHistory.itemType = 4;
        transferList.clear();
        transferList.add(transferHistory);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    /**
     * Appends rows, or replaces them on refresh, then decides from TotalNumber against pageSize
     * whether more pages may follow. "12" is above 5, so load-more stays open unless this page was
     * empty. "4" or a missing total marks load-more as ended.
     */
    @Override
    public void showHistoryResult(boolean isRefresh, TransferHistoryQueryModuleInfo result) {
        this.requesting = true;
        // pageNo becomes 3 after every result. Later load-more requests therefore send page "3"
        // with the TransDate cursor, and the error callbacks take their later-page branch until a
        // refresh sets pageNo back to 1.
        pageNo = 3;
        showList();
        resetDatePicker();

        if (isRefresh) {
            transferList.clear();

        }


        listView.enableLoadMore();
        // Long.parseLong throws NumberFormatException when TotalNumber is not a decimal integer.
        if (result != null && result.data != null && result.data.TotalNumber != null && Long.parseLong(result.data.TotalNumber) > pageSize) {
            if (result.data.LoopResult.size() > 0) {
                transferList.addAll(result.data.LoopResult);
                listView.setCanLoadMore(true);
                listView.onLoadComplete();
            } else {
                transferList.addAll(result.data.LoopResult);
                listView.setCanLoadMore(true);
                listView.onLoadComplete();
                listView.loadMoreEnd();
            }
        } else {
            if (result != null && result.data != null && result.data.LoopResult != null && result.data.LoopResult.size() > 0) {
                transferList.addAll(result.data.LoopResult);
            }
            listView.onLoadComplete();
            listView.setCanLoadMore(true);
            listView.loadMoreEnd();
        }
        if (isRefresh) {
            listView.onRefreshComplete();
        }

        // With nothing to show after a non-null result, showHistoryError's empty branch puts up
        // the no-record panel in place of the list that showList just made visible.
        if (transferList.size() <= 0 && result != null) {
            showHistoryError(result.desc);
        }

        adapter.notifyDataSetChanged();
    }

    public void resetDatePicker() {
        datePickerLayout.dismissLoading();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_network_failure) {
            loadData(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Any GestureLockSettings event reloads without resetting pageNo.
     */
    public void onEvent(GestureLockSettings event) {
        if (event != null) {
            loadData(false);
        }
    }


    /**
     * Any TradeAccountInfo2 event opens MainActivity, unless the Activity is gone or closing.
     */
    public void onEvent(TradeAccountInfo2 event) {
        if (null != event) {
            if (null != getActivity() && !getActivity().isFinishing()) {
                Intent intent1 = new Intent(getActivity(), MainActivity.class);
                getActivity().startActivity(intent1);
            }
        }
    }

    /**
     * Binds transfer rows and the cleared-state row. holder.layoutId is the layout picked by the
     * ItemTypeSupport, and emptyHeight is read from the fragment at bind time.
     */
    class TransferHistoryAdapter extends BaseRecyclerAdapter<TransferLoopResultModel> {

        public TransferHistoryAdapter(Context context, TransferHistoryQueryPresenter location, List<TransferLoopResultModel> loopResults, ItemTypeSupport<TransferLoopResultModel> mItemTypeSupport) {
            super(context, loopResults, mItemTypeSupport);
        }

        @Override
        public void convert(int position, ViewHolder holder, TransferLoopResultModel item) {
            convertItem(position, holder, item);
        }

        public void convertItem(int position, ViewHolder holder, TransferLoopResultModel item) {
            switch (holder.layoutId) {
                case R.layout.layout_trade_zijin_item:
                    // The divider is hidden only for the first row; date, type and amount are
                    // shown as the server's strings.
                    holder.setVisibility(R.id.v_line, position == 0 ? View.GONE : View.VISIBLE);
                    holder.setText(R.id.tv_date, item.TransDate);
                    holder.setText(R.id.tv_type, item.TransType);
                    holder.setText(R.id.tv_amount, item.TransAmount);
                    break;

                case R.layout.pf_listitem_clear_state_margintop_tab:
                    LinearLayout ll_clear_status = (LinearLayout) holder.getView(R.id.ll_clear_status);
                    AbsListView.LayoutParams paramsFull = (AbsListView.LayoutParams) ll_clear_status.getLayoutParams();
                    paramsFull.height = emptyHeight;
                    ll_clear_status.setLayoutParams(paramsFull);
                    break;
            }
        }
    }
}
