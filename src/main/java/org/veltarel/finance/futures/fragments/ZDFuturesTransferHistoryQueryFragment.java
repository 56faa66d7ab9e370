/*
 * Lists bank-transfer history for a date range, with pull-to-refresh and cursor-based paging.
 * loadData copies the picker's dates into HistoryQueryPresenter and asks for one page, passing
 * lastPosition as the cursor; an empty cursor means the first page. The presenter answers through
 * showData, showMessage or showError. These add rows to dataList, store the next cursor, and
 * switch between the list, the loading panel and the failure or empty panel. The retry button, a
 * refresh gesture and a date change all start again from the first page, while reaching the end of
 * the list fetches the next one.
 */
package org.veltarel.finance.futures.fragments;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.finance.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.futures.presenter.HistoryQueryPresenter;
import org.veltarel.finance.futures.view.HistoryQueryView;
import org.veltarel.finance.futures.models.ZDFuturesTransferHistoryQueryModule;
import org.veltarel.finance.futures.models.ZDFuturesTransferHistoryQueryModuleInfo;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

public class ZDFuturesTransferHistoryQueryFragment extends BaseFragment implements View.OnClickListener, HistoryQueryView {
    @BindView(R.id.contentView)
    CustomListViewCircle listView;
    @BindView(R.id.datePickerLayout)
    DatePickerLayout datePickerLayout;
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
     * The adapter builds its rows from this list; showData fills it and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<ZDFuturesTransferHistoryQueryModule.ZDFuturesTransferHistoryQueryBean> dataList = new ArrayList<>();
    /**
     * Paging cursor taken from the server's positionStr. When it is empty, the next request is a
     * first page, and the error and empty handlers use it to choose between full-screen and footer
     * feedback.
     */
    private String lastPosition = "";

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * The toolbar back icon closes the hosting activity.
     */
    @OnClick({R.id.public_tb_tv_icon1_left})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
        }
    }

    /**
     * Uses the application context and needs the fragment to be attached.
     */
    public HistoryQueryPresenter newPresenter() {
        return new HistoryQueryPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zdfutures_transfer_historyquery;
    }

    @Override
    protected void initViews() {
        adapter = new HistoryAdapter(getActivity(), dataList, R.layout.layout_transfer_history_item);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        listView.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                loadData(false);
            }
        });
        // Loading more is on from the start; showData later enables it or ends it for each page.
        listView.setCanLoadMore(true);
        btnNetWork.setOnClickListener(this);

        datePickerLayout.setListener(new DatePickerLayout.OnQueryChangeListener() {
            @Override
            public void onQueryChange() {
                // Jumps to the top before reloading so the new range is seen from its first row;
                // this is skipped while the list is hidden.
                if (listView.getVisibility() != View.GONE) {
                    listView.setSelection(0);
                }
                loadData(true);
            }
        });
        // Shows the loading panel first, then sends the first-page request.
        showLoadingState();
        loadData(true);
    }

    public void loadData(boolean isRefresh) {
        // A refresh clears the cursor so the server starts again from the beginning.
        if (isRefresh) {
            lastPosition = "";
        }
        ((HistoryQueryPresenter) presenter).startDate = datePickerLayout.getFormatStartDate();
        ((HistoryQueryPresenter) presenter).endDate = datePickerLayout.getFormatEndDate();
        ((HistoryQueryPresenter) presenter).queryHistoryTransfer(isRefresh, ((HistoryQueryPresenter) presenter).startDate, ((HistoryQueryPresenter) presenter).endDate, lastPosition);
    }

    /**
     * Swaps in the loading panel only when there is nothing to show, so a refresh that already has
     * rows keeps the list visible.
     */
    public void showLoadingState() {
        if (null == dataList || dataList.size() <= 0) {
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.GONE);
            llyloading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(Throwable throwable) {
        hideLoading();
        org.ellalix.utils.AppUtils.showToast(getActivity().getApplication(), throwable.getMessage());
        // A failure on the first page replaces the whole screen with the network error and a retry
        // button. A failure on a later page only marks the footer as failed and keeps the rows
        // already loaded.
        if (lastPosition.equals("")) {
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
            listView.onRefreshComplete();
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
        } else {
            listView.onLoadMoreError();
        }
    }

    @Override
    public void showMessage(String msg) {
        //empty
        hideLoading();
        // On the first page this shows the empty state with the retry button hidden; on a later
        // page it ends paging.
        if (lastPosition.equals("")) {
            //first page
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
            listView.onRefreshComplete();

            ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
            tvNetWork.setText(R.string.tr_network_null);
            btnNetWork.setVisibility(View.GONE);
        } else {
            listView.onLoadComplete();
            listView.loadMoreEnd();
        }
    }

    public void showListState() {
        listView.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.GONE);
    }

    @Override
    public void showData(boolean isRefresh, ZDFuturesTransferHistoryQueryModuleInfo data) {
        hideLoading();
        // A refresh replaces the rows, while a load-more adds to them.
        if (isRefresh) {
            dataList.clear();
            listView.onRefreshComplete();
        } else {
            listView.onLoadComplete();
        }
        // Each nested level is checked for null before use; a missing or empty page goes to
        // onLoadMoreError.
        if (data != null && data.data != null && data.data.array != null && data.data.array.size() > 0) {

            showListState();

            dataList.addAll(data.data.array);
            // nextPage equal to 1 means more rows exist, so positionStr becomes the cursor for the
            // next onLoad; any other value ends paging.
            if (data.data.nextPage == 1) {
                lastPosition = data.data.positionStr;
                listView.enableLoadMore();
            } else {
                listView.loadMoreEnd();
            }
        } else {
            listView.onLoadMoreError();
        }
        // If nothing at all has loaded after this page, the empty state is shown with the server's
        // desc; a null response leaves the panels as they are.
        if (dataList.size() <= 0) {
            if (data != null) {
                showMessage(data.desc);
            }
        }
        // Runs in every case, so a cleared list is also redrawn, empty.
        adapter.notifyDataSetChanged();
    }

    public void hideLoading() {
        // The only loading indicator this screen hides is the date picker's.
        datePickerLayout.dismissLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry shows the loading panel and starts again from the first page.
            case R.id.btn_network_failure:
                showLoadingState();
                loadData(true);
                break;
        }
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    class HistoryAdapter extends BaseRecyclerAdapter<ZDFuturesTransferHistoryQueryModule.ZDFuturesTransferHistoryQueryBean> {

        public HistoryAdapter(Context context, List<ZDFuturesTransferHistoryQueryModule.ZDFuturesTransferHistoryQueryBean> dataList, int layoutId) {
            super(context, dataList, layoutId);
        }

        public void bindItem(int position, ViewHolder viewHolder, ZDFuturesTransferHistoryQueryModule.ZDFuturesTransferHistoryQueryBean object) {
            // Binds only rows that use the history item layout. The date goes through
            // convertDateFormat, and the other fields are shown as received.
            if (viewHolder.layoutId == R.layout.layout_transfer_history_item) {
                viewHolder.setText(R.id.tv_date, AppUtils.convertDateFormat(object.TransDate));
                viewHolder.setText(R.id.tv_time, object.TransTime);
                viewHolder.setText(R.id.tv_type, object.AmountType);
                viewHolder.setText(R.id.tv_amount, object.TransAmount);
                viewHolder.setText(R.id.tv_status, object.BankStatus);
            }

        }

        @Override
        public void convert(int position, ViewHolder viewHolder, ZDFuturesTransferHistoryQueryModule.ZDFuturesTransferHistoryQueryBean item) {
            // The adapter's per-row hook simply passes the work to bindItem.
            bindItem(position, viewHolder, item);
        }
    }
}
