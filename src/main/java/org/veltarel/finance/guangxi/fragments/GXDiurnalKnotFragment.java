/*
 * Shows a daily statement for one date as a pull-to-refresh list of key/value rows, with a date
 * picker to change the date. Requests go through DailyStatementPresenter via requestData. Results
 * arrive through the view callbacks: showData fills the rows, hideLoading shows the empty state
 * and showLoading shows the network-failure state. knotList is shared with the adapter, so each
 * reply refills it in place and notifies the adapter. The requesting flag, together with the
 * visibility hint, decides whether onResume and setUserVisibleHint start a new load.
 */
package org.veltarel.finance.guangxi.fragments;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.guangxi.models.GXDiurnalKnotModel;
import org.veltarel.finance.guangxi.presenter.DailyStatementPresenter;
import org.veltarel.finance.guangxi.views.DiurnalKnotView;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.widget.calendar.DatePickerPopup;
import org.veltarel.finance.widget.calendar.SingleDatePickerLayout;

/**
 * 日结单
 */
public class GXDiurnalKnotFragment extends BaseFragment<DailyStatementPresenter> implements DiurnalKnotView {

    @BindView(R.id.lv_knot)
    PullToRefreshRecycleView lvKnot;
    /**
     * This is the same list object the adapter renders; it is only cleared and refilled, never
     * replaced.
     */
    private List<GXDiurnalKnotModel.Item> knotList = new ArrayList<>();
    private HeaderFooterAdapter<GXDiurnalKnotModel.Item> adapter;
    private KnotItemBinder itemBinder;
    /**
     * Holds the last value passed to setUserVisibleHint and stays false until the first call.
     */
    private boolean visibleToUser;
    /**
     * Set by every requestData call and cleared only by showLoading when a failure leaves the list
     * empty. So after a successful load, onResume and visibility changes no longer reload, while
     * refresh, retry and date picks still call requestData.
     */
    private boolean requesting;
    @BindView(R.id.loadingView)
    LoadingLayout loadingView;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.ll_select)
    LinearLayout ll_select;
    @BindView(R.id.single_date_picker)
    SingleDatePickerLayout singleDatePickerLayout;

    /**
     * Stays null until the first reply supplies a date or the user picks one; while it is null,
     * requests send an empty date.
     */
    private Date selectedDate;
    private AlertDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.gx_fragment_diurnal_knot;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public DailyStatementPresenter createPresenter() {
        return new DailyStatementPresenter(getContext().getApplicationContext());
    }

    @Override
    protected void initViews() {
        setupViews();
        showLoadingView();
    }

    @Override
    @OnClick({R.id.btn_network_failure})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_network_failure) {
            showLoadingView();
            requestData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads behind a progress dialog when the page is visible and no request is marked
        // active.
        if (visibleToUser && !requesting) {
            showProgressDialog();
            requestData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // The isAdded check keeps a hint that arrives before the fragment is attached from
        // starting a request.
        if (visibleToUser && isAdded() && !requesting) {
            showLoadingView();
            requestData();
        }
    }

    private void setupViews() {
        // The binder and adapter are built once, so repeated setup reuses them and only
        // re-attaches knotList.
        if (itemBinder == null) {
            itemBinder = new KnotItemBinder();
        }
        // Only pull-to-refresh is enabled; load-more is off and its callback does nothing.
        lvKnot.setRefresh(true);
        lvKnot.setLoadMore(false);
        if (adapter == null) {
            adapter = new HeaderFooterAdapter<GXDiurnalKnotModel.Item>(null) {
                @Override
                public ItemRenderer getRenderer(Object data) {
                    return itemBinder;
                }
            };
        }
        adapter.setItems(knotList);
        lvKnot.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        lvKnot.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {
                requestData();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onScroll() {

            }
        });

        singleDatePickerLayout.setOnCompletePickListener(new SingleDatePickerLayout.OnCompletePickListener() {
            @Override
            public void onPickComplete(DatePickerPopup datePicker, Date date) {
                onDatePicked(datePicker, date);
            }

            @Override
            public void onDateChanged(Date date) {
                // A date change without a completed pick passes null, so no popup is dismissed.
                onDatePicked(null, date);
            }
        });
    }

    /**
     * 显示数据
     */
    @Override
    public void showData(GXDiurnalKnotModel.Data knotModel) {
        ll_select.setVisibility(View.VISIBLE);
        // The first reply's date, parsed as yyyyMMdd, seeds the picker so that later requests send
        // it explicitly.
        if (selectedDate == null) {
            selectedDate = AppUtils.parseDate(knotModel.date, "yyyyMMdd");
            updateDateDisplay();
        }

        // An empty or missing LoopResult shows the empty state and keeps the old rows in knotList,
        // although the list view is hidden.
        if (knotModel.LoopResult == null || knotModel.LoopResult.size() == 0) {
            hideLoading();
            return;
        }
        dismissProgressDialog();
        knotList.clear();
        knotList.addAll(knotModel.LoopResult);
        lvKnot.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        loadingView.setVisibility(View.GONE);
        // Success stops the refresh with true; the failure and empty paths pass false.
        lvKnot.stopRefresh(true);
        llyNetWork.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        dismissProgressDialog();
        lvKnot.stopRefresh(false);
        loadingView.setVisibility(View.GONE);
        // If rows are already shown, a failure keeps them visible and leaves requesting set. Only
        // an empty list switches to the retry layout.
        if (knotList != null && knotList.size() > 0) {

        } else {
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
            llyNetWork.setVisibility(View.VISIBLE);
            lvKnot.setVisibility(View.GONE);
            requesting = false;
        }
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
        lvKnot.stopRefresh(false);
        // Uses the same layout as the failure state, but with the empty icon and text and no retry
        // button.
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        tvNetWork.setText(R.string.tr_network_null);
        btnNetWork.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        lvKnot.setVisibility(View.GONE);
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // Before any date is known, an empty string is sent; otherwise the date is formatted as
        // yyyyMMdd.
        if (selectedDate == null) {
            presenter.loadDailyStatement("");
        } else {
            presenter.loadDailyStatement(RequestSigner.formatDate(selectedDate, "yyyyMMdd"));
        }
        requesting = true;
    }

    /**
     * 显示加载框
     */
    public void showLoadingView() {
        llyNetWork.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 更新日期显示
     */
    private void updateDateDisplay() {
        singleDatePickerLayout.setShowTime(selectedDate);
    }

    private void onDatePicked(DatePickerPopup datePicker, Date date) {
        // A date after the current moment is rejected with a toast, and the selection stays
        // unchanged and the popup stays open.
        if (date.after(Calendar.getInstance().getTime())) {
            org.ellalix.utils.AppUtils.showShortToast(getActivity().getApplicationContext(), "查询日期不能超过今天，请您重选");
            return;
        }
        if (datePicker != null) {
            datePicker.dismiss();
        }
        selectedDate = date;
        updateDateDisplay();
        showProgressDialog();
        requestData();
    }


    private void showProgressDialog() {
        if (progressDialog == null) {
            // The dialog is built on the first call and kept; later calls only re-show it if it is
            // hidden.
            progressDialog = DialogHelper.create(getContext()).showLoadingDialogWithTips("数据查询中...");
        } else {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 日结单条目
     */
    class KnotItemBinder implements ItemRenderer<GXDiurnalKnotModel.Item> {

        @Override
        public void bindItem(Object tag, GXDiurnalKnotModel.Item item, int position) {
            HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) tag;
            // The row at position 1 hides its top divider line; every other position shows it.
            if (position == 1) {
                holder.setVisibility(R.id.view_top_line, View.GONE);
            } else {
                holder.setVisibility(R.id.view_top_line, View.VISIBLE);
            }
            holder.setText(R.id.tv_knot_key, item.key);
            holder.setText(R.id.tv_knot_value, item.value);

        }

        @Override
        public void release() {
        }

        @Override
        public int getLayoutId() {
            return R.layout.fragment_icbc_diurnal_knot_item;
        }

        @Override
        public void onViewCreated(View root) {

        }


    }


}
