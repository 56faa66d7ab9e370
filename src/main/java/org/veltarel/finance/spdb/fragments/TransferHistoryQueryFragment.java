/*
 * Shows a paged list of transfer records for the date range chosen in datePickerLayout. loadData
 * copies the picker's start and end dates onto the TransferHistoryPresenter2 instance and asks it
 * for page pageNo. The presenter answers through the view callbacks: showQueryResult appends rows
 * and moves pageNo forward, while refreshQuery, showQueryError and hideQueryLoading switch between
 * the list, the failure panel and the loading panel. pageNo is the page the next request asks for,
 * and nextPageNo keeps its value after the last success so that a failed request can put it back.
 */
package org.veltarel.finance.spdb.fragments;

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
import org.veltarel.finance.spdb.callback.TransferHistoryQueryView;
import org.veltarel.finance.spdb.models.TransferHistoryQueryModuleInfo;
import org.veltarel.finance.spdb.models.TransferLoopResultModel;
import org.veltarel.finance.spdb.presenter.TransferHistoryPresenter2;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

/**
 * 交易记录的TransferHistoryQueryFragment
 */
public class TransferHistoryQueryFragment extends BaseFragment implements View.OnClickListener, TransferHistoryQueryView {

    @BindView(R.id.contentView)
    CustomListViewCircle listView;

    @BindView(R.id.datePickerLayout)
    DatePickerLayout datePickerLayout;

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;// 网络失败

    @BindView(R.id.llyt_loading)
    LinearLayout llyloading;// 加载

    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;// 网络失败

    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;// 网络失败

    @BindView(R.id.btn_network_failure)
    Button btnNetWork;// 网络失败

    HistoryAdapter adapter;// listview的适配器
    /**
     * The adapter built in initViews uses this same list object, so clearing or appending here,
     * followed by notifyDataSetChanged, is what updates the rows on screen.
     */
    private ArrayList<TransferLoopResultModel> transferList = new ArrayList<>();// 交易列表集合存放的地方

    private int pageNo = 1;// 当前的页码加1
    /**
     * Set only by showQueryResult. refreshQuery copies it back into pageNo, so a refresh that
     * reset pageNo to 1 and then failed resumes paging where the last success left it.
     */
    private int nextPageNo = pageNo;


    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @OnClick(R.id.public_tb_tv_icon1_left)
    public void click(View v) {
        // Reached through the back-icon binding; finishing the host activity closes this screen.
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
        }
    }

    public TransferHistoryPresenter2 newPresenter() {
        return new TransferHistoryPresenter2(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_transfer_historyquery;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        adapter = new HistoryAdapter(getActivity(), transferList, R.layout.pf_listitem_history_query);
        listView.setAdapter(adapter);

        // Pull-to-refresh restarts from page 1. The load-more callback requests the current
        // pageNo, which showQueryResult has already advanced past the last loaded page.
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
        btnNetWork.setOnClickListener(this);
        loadData(true);

        datePickerLayout.setListener(new DatePickerLayout.OnQueryChangeListener() {
            @Override
            public void onQueryChange() {
                // A new date range replaces the whole list, so the view scrolls to the first row
                // before page 1 is requested.
                if (listView.getVisibility() != View.GONE) {
                    listView.setSelection(0);//选中ListView第一行
                }
                loadData(true);
            }
        });

    }

    /**
     * When resetPage is true, page 1 is requested; when false, whatever pageNo currently holds is
     * requested. resetPage is also passed to queryHistory. The dates are stored on the presenter's
     * public fields as well as passed as arguments, and pageNo goes out as a decimal string, so 3
     * becomes "3".
     */
    public void loadData(boolean resetPage) {
        if (resetPage) {
            pageNo = 1;
        }
        ((TransferHistoryPresenter2) presenter).beginDate = datePickerLayout.getFormatStartDate();
        ((TransferHistoryPresenter2) presenter).endDate = datePickerLayout.getFormatEndDate();
        ((TransferHistoryPresenter2) presenter).queryHistory(resetPage,
                ((TransferHistoryPresenter2) presenter).beginDate,
                ((TransferHistoryPresenter2) presenter).endDate, pageNo + "");
    }

    /**
     * Shows a toast asking the user to log in again and opens MainActivity. Both steps are skipped
     * when there is no activity or it is finishing.
     */
    @Override
    public void showQueryLoading() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            AppUtils.showShortToast(getActivity(), "口袋安全码失效，请重新登录");
            getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
        }

    }

    @Override
    public void hideQueryLoading() {
        // When rows are already on screen nothing changes, so a load-more keeps the list visible;
        // only an empty list is swapped for the loading panel.
        if (!(transferList != null && transferList.size() > 0)) {
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.GONE);
            llyloading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Failure path. With no rows, the failure panel and its retry button are shown. With rows, the
     * list stays and the refresh or load-more indicator for the failed page is stopped. pageNo is
     * restored last, after the page checks have read the failed request's page. For example, after
     * two good pages pageNo is 3; a pull-to-refresh sets it to 1, and a failure here puts it back
     * to 3.
     */
    @Override
    public void refreshQuery() {
        resetDatePicker();

        if (!(transferList != null && transferList.size() > 0)) {
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            btnNetWork.setVisibility(View.VISIBLE);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
        } else {
            if (pageNo == 1) {
                listView.onRefreshComplete();
            }
            if (pageNo > 1) {
                listView.onLoadMoreError();
            }
            AppUtils.showShortToast(getActivity(), "加载失败");
        }
        pageNo = nextPageNo;

    }

    /**
     * Shows the empty-result panel without a retry button, except when rows exist and a later page
     * was asked for; in that case the list stays and load-more is ended. pageNo is at least 1
     * here, because it only starts at 1, is reset to 1 or is increased.
     */
    @Override
    public void showQueryError(String message) {

        resetDatePicker();

        if (transferList != null && transferList.size() > 0) {

            if (pageNo == 1) {
                listView.setVisibility(View.GONE);
                llyNetWork.setVisibility(View.VISIBLE);
                llyloading.setVisibility(View.GONE);
                ivNetWor.setImageResource(R.drawable.public_empty_ic_query);
                tvNetWork.setText(R.string.tr_network_null);
                btnNetWork.setVisibility(View.GONE);

            } else if (pageNo > 1) {
                listView.onLoadComplete();
                listView.setCanLoadMore(true);
                listView.loadMoreEnd();
            }
        } else {
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
            ivNetWor.setImageResource(R.drawable.public_empty_ic_query);
            tvNetWork.setText(R.string.tr_network_null);
            btnNetWork.setVisibility(View.GONE);
        }
    }

    public void showList() {
        listView.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.GONE);
    }

    /**
     * pageNo is advanced first, so the next load-more asks for the following page, and nextPageNo
     * records that value as the point to return to after a failure. A refresh clears the old rows
     * before the new ones are added. Load-more stays enabled while the row count is below
     * TotalNumber: with TotalNumber "25", 20 rows keep it on and 25 end it. An empty or missing
     * page ends it at once.
     */
    @Override
    public void showQueryResult(boolean REFRESH, TransferHistoryQueryModuleInfo tranferHistoryQueryInfo) {
        pageNo += 1;
        nextPageNo = pageNo;
        showList();
        resetDatePicker();
        if (REFRESH) {
            transferList.clear();
        }

        listView.onRefreshComplete();
        listView.onLoadComplete();

        if (tranferHistoryQueryInfo != null && tranferHistoryQueryInfo.data != null && tranferHistoryQueryInfo.data
                .LoopResult != null && tranferHistoryQueryInfo.data.LoopResult.size() > 0) {
            transferList.addAll(tranferHistoryQueryInfo.data.LoopResult);
            listView.setCanLoadMore(true);
            if (transferList.size() < NumberUtils.parseInt(tranferHistoryQueryInfo.data.TotalNumber)) {
                //有更多数据
                listView.enableLoadMore();
            } else {
                listView.loadMoreEnd();
            }
        } else {
            listView.loadMoreEnd();
        }

        // If the list is still empty after this response, showQueryError is called with the
        // response's desc, which puts the empty panel in place of the list.
        if (transferList.size() <= 0 && tranferHistoryQueryInfo != null) {
            showQueryError(tranferHistoryQueryInfo.desc);
        }
        // Runs last so the adapter sees the cleared or extended list in one update.
        adapter.notifyDataSetChanged();

    }

    public void resetDatePicker() {
        datePickerLayout.dismissLoading();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_network_failure:
                loadData(true);
                break;
            default:
                break;
        }
    }

    class HistoryAdapter extends BaseRecyclerAdapter {

        public HistoryAdapter(Context context, List<TransferLoopResultModel> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void convert(int position, ViewHolder holder, Object item) {
            bindItem(position, holder, (TransferLoopResultModel) item);
        }

        /**
         * The divider above a row is hidden for the first row only. The date goes through
         * convertDateFormat, while type and amount are shown as the record holds them.
         */
        public void bindItem(int postion, ViewHolder holder, TransferLoopResultModel bean) {
            switch (holder.layoutId) {
                case R.layout.pf_listitem_history_query:
                    holder.setVisibility(R.id.v_line, postion == 0 ? View.GONE : View.VISIBLE);
                    holder.setText(R.id.tv_date, org.veltarel.finance.util.AppUtils.convertDateFormat(bean.TransDate));
                    holder.setText(R.id.tv_type, bean.AmountType);
                    holder.setText(R.id.tv_amount, bean.TransAmount);
                    break;
            }

        }
    }


}
