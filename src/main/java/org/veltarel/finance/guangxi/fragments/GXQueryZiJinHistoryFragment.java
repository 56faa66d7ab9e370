/*
 * Shows a paged list of fund flow records for the date range chosen in DatePickerLayout.
 * Pull-to-refresh, load-more, a date change and the retry button all go through requestData, which
 * asks FundBillPresenter for one page. The presenter answers through the FundHistoryView
 * callbacks: showHistory with data, showLoading on failure, hideLoading or showEmpty for the empty
 * states. Each callback switches which of three layers is visible: the list, the loading layer or
 * the error/empty layer. dataList is shared with the adapter, and pageIndex decides both the next
 * page to ask for and whether a failure or empty result is shown full-screen or only in the list
 * footer.
 */
package org.veltarel.finance.guangxi.fragments;

import android.content.Context;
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

import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.guangxi.models.GXZiJinHistoryModel;
import org.veltarel.finance.guangxi.models.GXZiJinHistoryModuleInfo;
import org.veltarel.finance.guangxi.presenter.FundBillPresenter;
import org.veltarel.finance.guangxi.views.FundHistoryView;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

/**
 * 广西资金流水查询
 *
 */

public class GXQueryZiJinHistoryFragment extends BaseFragment implements FundHistoryView {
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

    /**
     * Backing list handed to the adapter; showHistory clears it on refresh and appends each page,
     * then notifies the adapter.
     */
    private ArrayList<GXZiJinHistoryModel> dataList = new ArrayList<GXZiJinHistoryModel>();
    /**
     * Next page to request, starting at 1; the callbacks treat pageIndex == 1 as a first-page
     * result and anything higher as a load-more result.
     */
    private int pageIndex = 1;
    /**
     * Stored by setUserVisibleHint so onResume can load data if the fragment became visible before
     * it was resumed.
     */
    private boolean isUserVisible;
    /**
     * Set true by requestData and set back to false only in the first-page branch of showLoading;
     * onResume and setUserVisibleHint start a load only while it is false.
     */
    private boolean isLoadingData;

    GXZiJinHistoryAdapter adapter;


    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return createZiJinPresenter();
    }

    public FundBillPresenter createZiJinPresenter() {
        // Built on the application context rather than the activity.
        return new FundBillPresenter(getActivity().getApplicationContext());

    }

    /**
     * 加载子类的布局
     *
     * @return res id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.gx_fragment_zijin_history;
    }

    /**
     * 初始化view
     */
    @Override
    protected void initViews() {
        // The adapter holds dataList itself, so later changes to the list appear after
        // notifyDataSetChanged.
        adapter = new GXZiJinHistoryAdapter(getActivity(), dataList, R.layout.zdfutures_listitem_history_query);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down always reloads from page 1.
                requestData(true);
            }
        });
        listView.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more asks for the current pageIndex, which showHistory has already advanced
                // past the last page received.
                requestData(false);
            }
        });
        listView.setCanLoadMore(true);

        datePickerLayout.setListener(new DatePickerLayout.OnQueryChangeListener() {
            @Override
            public void onQueryChange() {
                // The scroll is reset only while the list is on screen; the reload then restarts
                // at page 1 with the new dates.
                if (listView.getVisibility() != View.GONE) {
                    listView.setSelection(0);
                }
                requestData(true);
            }
        });
        // Shows the loading layer until the first callback replaces it.
        showLoading9();
    }

    @OnClick({R.id.public_tb_tv_icon1_left, R.id.btn_network_failure})
    public void click(View view) {
        if (view.getId() == R.id.public_tb_tv_icon1_left) {
            // Left toolbar icon closes the hosting activity.
            getActivity().finish();
        } else if (view.getId() == R.id.btn_network_failure) {
            // Retry shows the loading layer again and reloads from page 1.
            showLoading9();
            requestData(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the case where the fragment became visible before it was added; the load is
        // deferred to here.
        if (isUserVisible && !isLoadingData) {
            showLoading9();
            requestData(true);
        }
    }

    /**
     * fragment可见或者不可见的时候调用
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        // isAdded is checked because before attachment the bound views and presenter may not exist
        // yet; in that case only the flag is stored.
        if (isVisibleToUser && isAdded() && !isLoadingData) {
            showLoading9();
            requestData(true);
        }
    }


    /**
     * Load-more passes false, so pageIndex keeps its current value. Example: after page 1 arrives
     * with more pages left, pageIndex is 2, and the next load-more fetches page 2.
     */
    public void requestData(boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 1;
        }
        isLoadingData = true;
        ((FundBillPresenter) presenter).queryFundBill(isRefresh, datePickerLayout.getFormatStartDate(), datePickerLayout.getFormatEndDate(), pageIndex);
    }

    public void showLoading9() {
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.VISIBLE);
    }

    // 请求失败：第一页显示网络错误，否则提示加载更多失败
    @Override
    public void showLoading() {
        // Each presenter callback first stops the date picker's own loading state.
        dismissDatePicker();
        if (pageIndex == 1) {
            isLoadingData = false;
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
            listView.onRefreshComplete();
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
        } else {
            // A later page failed, so the rows already shown stay visible and only the footer
            // shows the error.
            listView.onLoadMoreError();
        }
    }

    // 无数据：第一页显示空状态，否则结束加载更多
    @Override
    public void hideLoading() {
        dismissDatePicker();
        if (pageIndex == 1) {
            // First page with no data: the list is hidden and the empty image is shown without a
            // retry button.
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
            listView.onRefreshComplete();
            ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
            tvNetWork.setText(R.string.tr_network_null);
            btnNetWork.setVisibility(View.GONE);
        } else {
            // For a later page, an empty result ends the load-more footer instead of replacing the
            // list.
            listView.onLoadComplete();
            listView.loadMoreEnd();
        }
    }

    public void showListView() {
        listView.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        dismissDatePicker();
        // Either a refresh or a load-more may be pending here, so both are stopped.
        listView.onRefreshComplete();
        listView.onLoadComplete();
        ivNetWor.setImageResource(R.drawable.public_empty_ic_event);
        tvNetWork.setText(R.string.pf_clear_state);
        btnNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void showHistory(boolean isRefresh, GXZiJinHistoryModuleInfo gxZiJinHistoryModuleInfo) {
        dismissDatePicker();
        if (isRefresh) {
            // A refresh replaces the rows, so the old ones are cleared before the new page is
            // appended.
            dataList.clear();
            listView.onRefreshComplete();//停止刷新
        } else {
            listView.onLoadComplete();//停止加载
        }

        if (gxZiJinHistoryModuleInfo != null && gxZiJinHistoryModuleInfo.data != null && gxZiJinHistoryModuleInfo.data.LoopResult != null && gxZiJinHistoryModuleInfo.data.LoopResult.size() > 0) {
            showListView();
            // Paging continues while pageIndex is below TotalNumber. Example: with TotalNumber 3,
            // page 1 moves pageIndex to 2 and page 2 moves it to 3; when page 3 arrives, 3 < 3 is
            // false and loadMoreEnd is called.
            dataList.addAll(gxZiJinHistoryModuleInfo.data.LoopResult);
            //页数++
            if (pageIndex < gxZiJinHistoryModuleInfo.data.TotalNumber) {
                pageIndex++;
                listView.enableLoadMore();//允许加载
            } else {
                listView.loadMoreEnd();//加载全部完成
            }

        } else {
            // Reached when the response is null or its LoopResult is null or empty.
            listView.onLoadMoreError();//加载错误
        }
        // The list can be empty only when nothing was ever added, for example a refresh that
        // returned no rows; pageIndex is then still 1, so hideLoading shows the full-screen empty
        // state. A null response skips this step.
        if (dataList.size() <= 0 && gxZiJinHistoryModuleInfo != null) {
            hideLoading();
        }

        //通知适配器
        adapter.notifyDataSetChanged();

    }

    public void dismissDatePicker() {
        // Stops the date picker's loading indicator so another date query can be made.
        datePickerLayout.dismissLoading();
    }

    /**
     * Row adapter that fills each list item from a GXZiJinHistoryModel.
     */
    class GXZiJinHistoryAdapter extends BaseRecyclerAdapter {

        public GXZiJinHistoryAdapter(Context context, List<GXZiJinHistoryModel> data,
                                     int resLayout) {
            super(context, data, resLayout);
        }

        @Override
        public void convert(int position, ViewHolder holder, Object item) {
            // The base adapter passes items as Object; they are the GXZiJinHistoryModel entries of
            // dataList.
            bindItem(position, holder, (GXZiJinHistoryModel) item);
        }


        public void bindItem(int position, ViewHolder holder, GXZiJinHistoryModel historyModule) {

            // Only holders inflated from the history row layout are filled; any other layout is
            // left as it is.
            if (holder.layoutId == R.layout.zdfutures_listitem_history_query) {
                holder.setText(R.id.tv_date, historyModule.TransDate);
                holder.setText(R.id.tv_type, historyModule.TransType);
                holder.setText(R.id.tv_amount, historyModule.TransAmount);
            }
        }

    }
}
