/*
 * Shows a paged list of transfer history records for the date range chosen in a DatePickerLayout.
 * loadHistory passes the range and a cursor, taken from the last loaded record, to
 * TransferHistoryDetailPresenter, which reports back through the TransferHistoryView callbacks.
 * showHistoryList replaces or appends records in loopResults and sets the list's load-more footer,
 * while showEmpty and showError choose between a footer message and a full-screen panel depending
 * on whether any records are already shown. Pull to refresh, a date change and the retry button
 * all restart from the first page; reaching the end of the list fetches the next one.
 */
package org.veltarel.finance.icbc.fragments;

import android.content.Context;
import android.content.Intent;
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

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.icbc.models.ICBCTransferHistoryQueryModuleInfo;
import org.veltarel.finance.icbc.models.ICBCTransferLoopResultModel;
import org.veltarel.finance.icbc.presenter.TransferHistoryDetailPresenter;
import org.veltarel.finance.icbc.view.TransferHistoryView;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

public class ICBCTransferHistoryQueryFragment extends BaseFragment implements View.OnClickListener,
        TransferHistoryView {

    @BindView(R.id.contentView)
    CustomListViewCircle listView;
    @BindView(R.id.datePickerLayout) DatePickerLayout datePickerLayout;

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.llyt_loading)
    LinearLayout llyloading;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;


    HistoryAdapter adapter;

    /**
     * Backing list handed to HistoryAdapter; showHistoryList changes it and then calls
     * notifyDataSetChanged, and its size decides which view the loading, empty and error callbacks
     * pick.
     */
    private ArrayList<ICBCTransferLoopResultModel> loopResults = new ArrayList<>();

    /**
     * Cursor for the next page: the teller number and transaction date of the last record
     * received. Empty strings mean no cursor, which is what loadHistory sets for a refresh.
     */
    private String lastTellerNo = "";
    private String lastTransDate = "";

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Only the title-bar back view is routed here; it closes the hosting activity.
     */
    @OnClick({R.id.public_tb_tv_icon1_left})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            default:
                break;
        }
    }


    public TransferHistoryDetailPresenter buildPresenter() {
        return new TransferHistoryDetailPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {

        adapter = new HistoryAdapter(getActivity(), loopResults, R.layout.icbc_listitem_history_query);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //加载数据
                loadHistory(true);
            }
        });

        listView.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                //加载数据
                loadHistory(false);
            }
        });

        // A new query range scrolls to the top only while the list is shown, then reloads from the
        // first page, since the stored cursor belongs to the old range.
        datePickerLayout.setListener(new DatePickerLayout.OnQueryChangeListener() {
            @Override
            public void onQueryChange() {
                if (listView.getVisibility() != View.GONE) {
                    listView.setSelection(0);
                }
                loadHistory(true);
            }
        });

        btnNetWork.setOnClickListener(this);
        // The first load is a refresh, so it starts with an empty cursor.
        loadHistory(true);

    }

    //刷新的时候重置最后一条记录的参数
    public void loadHistory(boolean isRefresh) {
        // A refresh clears the cursor so the presenter returns the first page; a load-more keeps
        // the values stored by the previous showHistoryList. The dates are written onto the
        // presenter and also passed as arguments, so both hold the same range.
        if (isRefresh) {
            lastTellerNo = "";
            lastTransDate = "";
        }
        ((TransferHistoryDetailPresenter)presenter).beginDate = datePickerLayout.getFormatStartDate();
        ((TransferHistoryDetailPresenter)presenter).endDate = datePickerLayout.getFormatEndDate();

        ((TransferHistoryDetailPresenter)presenter).queryTransferHistoryDetail(isRefresh, ((TransferHistoryDetailPresenter)presenter).beginDate, ((TransferHistoryDetailPresenter)presenter).endDate, lastTellerNo, lastTransDate);
    }

    @Override
    public void showLoading() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            AppUtils.showShortToast(getActivity(), "云舟安全码失效，请重新登录");
            getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
        }
    }

    @Override
    public void hideLoading() {
        // Acts only while nothing is loaded: the list and failure panel give way to the loading
        // panel; with records present the list stays as it is.
        if (loopResults == null || loopResults.size() <= 0) {
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.GONE);
            llyloading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmpty() {
        // Stops the date picker's spinner first. With records already shown, the failure goes to
        // the footer and a toast so the loaded pages stay visible; with none, the full failure
        // panel appears with its retry button, which onClick turns into a refresh.
        resetDatePicker();
        if (loopResults != null && loopResults.size() > 0) {
            listView.onRefreshComplete();//下拉刷新结束
            listView.onLoadMoreError();//加载失败，展示重新加载字样
            AppUtils.showShortToast(getActivity(), "加载失败");
        } else {
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String error) {
        // With records present this is taken as the end of the list; with none, the no-result
        // panel is shown and the retry button hidden.
        resetDatePicker();
        if (loopResults != null && loopResults.size() > 0) {
            listView.onLoadComplete();//加载完成，展示更多
            listView.setCanLoadMore(true);
            listView.loadMoreEnd();

        } else {
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
            ivNetWor.setImageResource(R.drawable.public_empty_ic_query);
            tvNetWork.setText(R.string.tr_network_null);
            btnNetWork.setVisibility(View.GONE);
        }
    }

    public void showListView() {
        listView.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.GONE);
    }

    @Override
    public void showHistoryList(boolean isRefresh, ICBCTransferHistoryQueryModuleInfo moduleInfo) {
        showListView();
        resetDatePicker();
        // A refresh discards earlier pages before the new page is appended.
        if (isRefresh) {
            loopResults.clear();
        }
        listView.enableLoadMore();//每次进入后 加载数据就恢复下加载更多功能
        // For a non-empty page its last record becomes the cursor for the next load-more.
        if (moduleInfo != null && moduleInfo.data != null && moduleInfo.data.LoopResult != null && moduleInfo.data.LoopResult.size() > 0) {
            lastTellerNo = moduleInfo.data.LoopResult.get(moduleInfo.data.LoopResult.size() - 1).TellerNo;
            lastTransDate = moduleInfo.data.LoopResult.get(moduleInfo.data.LoopResult.size() - 1).TransDate;
            int total = NumberUtils.toInt(moduleInfo.data.TotalNumber);
            loopResults.addAll(moduleInfo.data.LoopResult);

            // total is TotalNumber parsed from the response and is compared with this page's size:
            // with total 25 and a page of 10 the footer offers more; with total 10 and 10 records
            // it shows the end marker.
            if (total > moduleInfo.data.LoopResult.size()) {
                listView.onRefreshComplete();//下拉刷新结束
                listView.setCanLoadMore(true);
                listView.onLoadComplete();//加载完成，展示更多
            } else {
                listView.onRefreshComplete();//下拉刷新结束
                listView.onLoadComplete();//加载完成，展示更多
                listView.setCanLoadMore(true);
                listView.loadMoreEnd();//没有更多数据，展示没有更多

            }
        } else {
            // A missing or empty page puts the footer into its end state.
            listView.onLoadComplete();//加载完成，展示更多
            listView.setCanLoadMore(true);
            listView.loadMoreEnd();//没有更多数据，展示没有更多
        }

        // A refresh that returned nothing goes to showError with the response's desc, which
        // switches to the no-result panel; a null moduleInfo leaves the empty list visible.
        if (loopResults.size() <= 0 && moduleInfo != null) {
            showError(moduleInfo.desc);
        }

        adapter.notifyDataSetChanged();
    }

    public void resetDatePicker() {
        datePickerLayout.dismissLoading();
    }

    @Override
    public void onClick(View v) {
        // Only the network-failure retry button is registered here, in initViews; retrying starts
        // again from the first page.
        if (v.getId() == R.id.btn_network_failure) {
            loadHistory(true);//网络加载失败点击重新加载
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.icbc_fragment_transfer_historyquery;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }


    /**
     * Binds one history record per row from the list handed over in initViews.
     */
    class HistoryAdapter extends BaseRecyclerAdapter {
        public HistoryAdapter(Context context, List<ICBCTransferLoopResultModel> datasource, int layoutId) {
            super(context, datasource, layoutId);
        }

        @Override
        public void convert(int position, ViewHolder holder, Object item) {
            bindItem(position, holder, (ICBCTransferLoopResultModel) item);
        }

        public void bindItem(int position, ViewHolder holder, ICBCTransferLoopResultModel data) {
            // Only rows inflated from the history item layout are filled; the divider is hidden on
            // the first row so the list starts without a leading line.
            switch (holder.layoutId) {
                case R.layout.icbc_listitem_history_query:

                    holder.setVisibility(R.id.v_line, position == 0 ? View.GONE : View.VISIBLE);
                    holder.setText(R.id.tv_date, org.veltarel.finance.util.AppUtils.convertDateFormat(data.TransDate));
                    holder.setText(R.id.tv_time, data.TransTime);
                    holder.setText(R.id.tv_type, data.AmountType);
                    holder.setText(R.id.tv_amount, data.TransAmount);
                    break;
            }
        }
    }
}
