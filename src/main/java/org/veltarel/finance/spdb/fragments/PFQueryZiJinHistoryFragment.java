/*
 * Shows the fund transfer history for a date range chosen in a DatePickerLayout, as a paged list
 * with pull-to-refresh and load-more, fed by a TransferHistoryPresenter. Every query goes through
 * loadData, which copies the picker's dates onto the presenter and requests the page held in page.
 * Results come back through showHistoryResult, a failed request through hideLoading, an empty
 * outcome through showHistoryError and a clear-state through refreshHistory. After each response
 * page holds the next page to ask for, and pageBackup keeps that value so hideLoading can roll
 * page back. The fragment also listens on EventBus between initViews and onDestroyView.
 */
package org.veltarel.finance.spdb.fragments;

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
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.TitleBar;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.spdb.callback.TransferHistoryView;
import org.veltarel.finance.spdb.event.GestureLockSettings;
import org.veltarel.finance.spdb.models.TransferHistoryQueryModuleInfo;
import org.veltarel.finance.spdb.models.TransferLoopResultModel;
import org.veltarel.finance.spdb.presenter.TransferHistoryPresenter;
import org.veltarel.finance.trade.event.TradeAccountInfo2;

import org.veltarel.finance.view.datepicker.DatePickerLayout;

import de.greenrobot.event.EventBus;

public class PFQueryZiJinHistoryFragment extends BaseFragment implements View.OnClickListener, TransferHistoryView {
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.contentView)
    CustomListViewCircle listView;
    @BindView(R.id.datePickerLayout)
    DatePickerLayout datePickerLayout;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.llyt_loading)
    LinearLayout llyloading;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;

    ZiJinHistoryAdapter adapter;
    /**
     * Backing rows, shared by reference with the adapter.
     */
    private ArrayList<TransferLoopResultModel> items = new ArrayList<>();

    //加载更多
    private int page = 1;
    /**
     * Copy of page taken after each successful response; hideLoading restores page from it, so if
     * a refresh sets page to 1 while pageBackup is 3, a failure puts page back to 3.
     */
    private int pageBackup = page;


    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }


    /**
     * Bound by Butter Knife to the title bar's left icon, which closes the activity.
     */
    @OnClick(R.id.public_tb_tv_icon1_left)
    public void click(View view) {
        if (view.getId() == R.id.public_tb_tv_icon1_left) {
            this.getActivity().finish();
        }

    }

    public TransferHistoryPresenter newPresenter() {
        return new TransferHistoryPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        titlebar.setVisibility(View.VISIBLE);

        // itemType 4 selects the clear-state layout as view type 1; every other value is a
        // transfer row of view type 0, out of 2 types.
        adapter = new ZiJinHistoryAdapter(getActivity(), (TransferHistoryPresenter) presenter, items, new ItemTypeSupport<TransferLoopResultModel>() {
            @Override
            public int getLayoutId(int i, TransferLoopResultModel transferLoopResultModel) {
                int type = transferLoopResultModel.itemType;
                return (type == 4 ? R.layout.pf_listitem_clear_state_margintop_tab : R.layout.layout_trade_zijin_item);
            }

            @Override
            public int getItemViewType(int i, TransferLoopResultModel transferLoopResultModel) {
                return (transferLoopResultModel.itemType == 4 ? 1 : 0);
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }
        });
        listView.setAdapter(adapter);

        // Pull-to-refresh clears the rows and reloads from page 1.
        listView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        // Load-more asks for page, which showHistoryResult already moved past the last loaded
        // page.
        listView.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                loadData(false);
            }
        });

        // A new date range scrolls a shown list back to the top and reloads from page 1.
        datePickerLayout.setListener(new DatePickerLayout.OnQueryChangeListener() {
            @Override
            public void onQueryChange() {
                if (listView.getVisibility() != View.GONE) {
                    listView.setSelection(0);
                }
                page = 1;
                loadData(true);
            }
        });

        btnNetWork.setOnClickListener(this);

        // First query runs as a non-refresh with page 1; items is still empty, so nothing needs
        // clearing.
        loadData(false);

        // Guarded because EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * A refresh restarts at page 1; otherwise the stored page is sent. The picker's formatted
     * start and end dates are saved on the presenter's lastBeginDate and lastEndDate, then passed
     * to queryFundBills with page as a string, such as "2".
     */
    public void loadData(boolean refresh) {
        if (refresh) {
            page = 1;
        }

        ((TransferHistoryPresenter) presenter).lastBeginDate = datePickerLayout.getFormatStartDate();
        ((TransferHistoryPresenter) presenter).lastEndDate = datePickerLayout.getFormatEndDate();

        ((TransferHistoryPresenter) presenter).queryFundBills(refresh, ((TransferHistoryPresenter) presenter).lastBeginDate, ((TransferHistoryPresenter) presenter).lastEndDate, page + "");

    }

    /**
     * The full-screen loading view replaces the list only while it is empty; with rows present the
     * list's own refresh and load-more indicators are left to show progress.
     */
    @Override
    public void showLoading() {
        if (items == null || items.size() <= 0) {
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.GONE);
            llyloading.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Handles a failed request: with rows shown it closes the refresh header on page 1 or marks
     * load-more failed above page 1, then toasts; with no rows it shows the network-failure screen
     * with its retry button.
     */
    @Override
    public void hideLoading() {

        hideDatePicker();
        if (items != null && items.size() > 0) {//刷新失败
            if (page == 1) {
                listView.onRefreshComplete();
            }
            if (page > 1) {
                listView.onLoadMoreError();
            }
            AppUtils.showShortToast(getActivity(), "加载失败");
        } else {
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            btnNetWork.setVisibility(View.VISIBLE);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
        }
        // Rolls page back to the value the last success left, so a retried load-more asks for the
        // same page again.
        page = pageBackup;
    }

    /**
     * With rows shown on page 1 the list is swapped for the no-record view; on a later page the
     * rows stay and load-more is marked finished; with no rows the no-record view is shown without
     * the retry button.
     */
    @Override
    public void showHistoryError(String msg) {
        hideDatePicker();
        if (items != null && items.size() > 0) {
            if (page == 1) {
                listView.setVisibility(View.GONE);
                llyNetWork.setVisibility(View.VISIBLE);
                llyloading.setVisibility(View.GONE);
                ivNetWor.setImageResource(R.drawable.public_empty_ic_query);
                tvNetWork.setText(getResources().getString(R.string.tr_no_history_record));
                btnNetWork.setVisibility(View.GONE);
            } else if (page > 1) {
                listView.onLoadComplete();
                listView.setCanLoadMore(true);
                listView.loadMoreEnd();
            }
        } else {
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
            ivNetWor.setImageResource(R.drawable.public_empty_ic_query);
            tvNetWork.setText(getResources().getString(R.string.tr_no_history_record));
            btnNetWork.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the list and hides both the failure and loading views.
     */
    public void showList() {
        listView.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.GONE);
    }

    /**
     * Replaces all rows with one clear-state placeholder (itemType 4), which bindItem stretches to
     * the list height; page is left as it was.
     */
    @Override
    public void refreshHistory() {
        hideDatePicker();
        listView.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.GONE);

        TransferLoopResultModel holder = new TransferLoopResultModel();
        holder.itemType = 4;
        items.clear();
        items.add(holder);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();

    }

    @Override
    public void showHistoryResult(boolean refresh, TransferHistoryQueryModuleInfo info) {
        // page moves on before any row check, so an empty answer also advances it; page 1 answered
        // gives page 2 and pageBackup 2.
        page = page + 1;
        pageBackup = page;

        showList();
        hideDatePicker();
        // Only a refresh drops the old rows; a load-more appends to them.
        if (refresh)
            items.clear();
        listView.onRefreshComplete();
        listView.onLoadComplete();
        // With rows returned, load-more stays open while the loaded count is below TotalNumber: 20
        // loaded of 45 keeps it open, 45 of 45 ends it. An empty or missing result ends load-more.
        if (info != null && info.data != null && info.data.LoopResult != null && info.data.LoopResult.size() > 0) {
            items.addAll(info.data.LoopResult);
            listView.setCanLoadMore(true);
            if (items.size() < NumberUtils.parseInt(info.data.TotalNumber)) {
                listView.enableLoadMore();
            } else {
                listView.loadMoreEnd();
            }
        } else {
            listView.loadMoreEnd();
        }
        if (items.size() <= 0) {//显示错误信息
            // With nothing loaded at all the no-record view is shown through showHistoryError; a
            // null info leaves the empty list as it is.
            if (info != null)
                showHistoryError(info.desc);
        }

        adapter.notifyDataSetChanged();
    }


    /**
     * Stops the picker's own loading indicator; each response handler here calls it.
     */
    public void hideDatePicker() {
        datePickerLayout.dismissLoading();
    }

    @Override
    public void onClick(View view) {
        // The retry button on the failure screen reloads from page 1.
        if (view.getId() == R.id.btn_network_failure) {
            loadData(true);
        }

    }


    /**
     * Delivered by EventBus through the onEvent method name; reloads the stored page without
     * clearing rows.
     */
    public void onEvent(GestureLockSettings event) {
        if (event != null)
            loadData(false);
    }

    /**
     * Opens MainActivity unless the fragment is detached or its activity is finishing.
     */
    public void onEvent(TradeAccountInfo2 event) {
        if (event != null && getActivity() != null && !getActivity().isFinishing())
            getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters so EventBus stops delivering events once the views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_query_history_zijin;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }


    /**
     * Binds each row by the layout ItemTypeSupport picked, reading listView from the enclosing
     * fragment to size the placeholder.
     */
    class ZiJinHistoryAdapter extends BaseRecyclerAdapter<TransferLoopResultModel> {

        public ZiJinHistoryAdapter(Context context, TransferHistoryPresenter presenter, List<TransferLoopResultModel> data, ItemTypeSupport<TransferLoopResultModel> itemTypeSupport) {
            super(context, data, itemTypeSupport);

        }

        public void bindItem(final int position, ViewHolder holder, TransferLoopResultModel item) {
            switch (holder.layoutId) {
                case R.layout.layout_trade_zijin_item:
                    //竖线
                    holder.setVisibility(R.id.v_line, (position == 0 ? View.GONE : View.VISIBLE));
                    //日期
                    holder.setText(R.id.tv_date, org.veltarel.finance.util.AppUtils.convertDateFormat(item.TransDate));
                    //交易类型
                    holder.setText(R.id.tv_type, item.TransType);
                    //金额
                    holder.setText(R.id.tv_amount, item.TransAmount);
                    break;
                case R.layout.pf_listitem_clear_state_margintop_tab:
                    LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.ll_clear_status);
                    AbsListView.LayoutParams params = (AbsListView.LayoutParams) linearLayout.getLayoutParams();
                    // The clear-state block is sized to the list height minus 2 pixels at bind
                    // time, 1198 for a 1200 px list; the cast needs ll_clear_status to be the
                    // row's root view inside the list.
                    params.height = listView.getHeight() - 2;
                    linearLayout.setLayoutParams(params);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void convert(int position, ViewHolder holder, TransferLoopResultModel transferLoopResultModel) {
            bindItem(position, holder, transferLoopResultModel);
        }
    }
}
