/*
 * Shows a paged list of transfer records fetched through a TransferQueryPresenter, with loading,
 * failure and empty panels swapped in around the list. The first load starts when the fragment
 * first becomes visible. Pull-to-refresh restarts from the first page, and load-more continues
 * from the last record received. The presenter answers through the view callbacks, chiefly
 * showQueryList, which appends records and moves the paging cursor. The refresh, load and result
 * paths share that cursor (lastTellerNo/lastTransDate) and dataList, which backs the adapter and
 * is changed in place before the adapter is notified.
 */
package org.veltarel.finance.icbc.fragments;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.icbc.models.ICBCTransferLoopResultModel;
import org.veltarel.finance.icbc.models.ICBCTransferQueryModuleInfo;
import org.veltarel.finance.icbc.presenter.TransferQueryPresenter;
import org.veltarel.finance.icbc.view.TransferQueryView;
import org.veltarel.finance.util.EmptyActivityLauncher;

public class ICBCTransferQueryFragment extends BaseFragment implements View.OnClickListener,TransferQueryView{

    @BindView(R.id.contentView)
    CustomListViewCircle listView;

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;

    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;

    @BindView(R.id.llyt_loading)
    LinearLayout llyloading;

    @BindView(R.id.btn_query)
    Button btn_query;

    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;

    /**
     * Created in initViews around dataList.
     */
    TransferQueryAdapter adapter;

    /**
     * Passed to the adapter by reference, so it is cleared and appended in place and never
     * replaced.
     */
    private ArrayList<ICBCTransferLoopResultModel> dataList = new ArrayList<ICBCTransferLoopResultModel>();

    /**
     * Set once a result or error has been shown, so later visibility changes do not reload.
     */
    private boolean loaded = false;

    /**
     * Paging cursor holding the teller number and date of the last record received. Empty strings
     * request the first page.
     */
    private String lastTellerNo = "";
    private String lastTransDate = "";


    @Override
    protected int getLayoutId() {
        return R.layout.icbc_fragment_transfer_query;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return createQueryPresenter();
    }

    public TransferQueryPresenter createQueryPresenter() {
        return new TransferQueryPresenter(getActivity().getApplicationContext());
    }


    @Override
    protected void initViews() {
        btn_query.setOnClickListener(this);
        btnNetWork.setOnClickListener(this);
        adapter = new TransferQueryAdapter(getActivity(), dataList, R.layout.icbc_listitem_query);
        listView.setAdapter(adapter);
        // Refresh resets the cursor before loading so the query starts over. Passing true makes
        // showQueryList clear the old rows when results arrive.
        listView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                lastTellerNo = "";
                lastTransDate = "";
                loadData(true);
            }
        });

        listView.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                // false keeps the existing rows, and the next page is appended after the cursor.
                loadData(false);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first visible state before any result triggers a load. The load is posted 50 ms
        // later through a Handler on the calling thread rather than run inline.
        if (isVisibleToUser && !loaded) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData(true);
                }
            }, 50);
        }
    }

    /**
     * showQueryList treats needLoading true as "clear the list before adding".
     */
    public void loadData(boolean needLoading) {
        ((TransferQueryPresenter) presenter).queryTransferDetail(needLoading, lastTellerNo, lastTransDate);
    }

    @Override
    public void showLoading() {
        // Shows a toast saying the security code has expired and asking the user to log in again,
        // then finishes the host activity. The checks skip this when the fragment is detached or
        // the activity is already closing.
        if (getActivity() != null) {
            if (!getActivity().isFinishing()) {
                org.ellalix.utils.AppUtils.showShortToast(getActivity(), "口袋安全码失效，请重新登录");
                getActivity().finish();
            }
        }
    }

    @Override
    public void hideLoading() {
        // The loading panel replaces the list only while no rows are shown. With rows present, the
        // list stays visible.
        if (dataList == null || dataList.size() <= 0) {
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.GONE);
            llyloading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmpty() {
        // With rows already shown, the failure is reported as a load-more error plus a toast.
        // Otherwise the full network-failure panel with its retry button replaces the list.
        if (dataList != null && dataList.size() > 0) {
            listView.onLoadMoreError();
            org.ellalix.utils.AppUtils.showShortToast(getActivity(), "加载失败");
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
    public void showError(String msg) {
        // With rows present, this only ends the list's load-more state. Otherwise it shows the
        // empty-result panel without a retry button. In both cases loaded is set.
        if (dataList != null && dataList.size() > 0) {
            listView.onLoadComplete();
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
        loaded = true;
    }

    public void showContent() {
        listView.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.GONE);
    }

    @Override
    public void showQueryList(boolean needLoading, ICBCTransferQueryModuleInfo info) {

        // Example: TotalNumber "25" with a page of 10 records gives 25 > 10, so load-more stays
        // open. TotalNumber "10" with 10 records takes the else branch and calls loadMoreEnd.
        showContent();
        if (needLoading) {
            dataList.clear();
        }
        listView.enableLoadMore();
        loaded = true;
        if (info != null && info.data != null && info.data.LoopResult != null && info.data.LoopResult.size() > 0) {
            // The cursor comes from the last record of this page, so the next onLoad continues
            // after it.
            lastTellerNo = info.data.LoopResult.get(info.data.LoopResult.size() - 1).TellerNo;
            lastTransDate = info.data.LoopResult.get(info.data.LoopResult.size() - 1).TransDate;
            int number = NumberUtils.toInt(info.data.TotalNumber);
            dataList.addAll(info.data.LoopResult);
            if (number > info.data.LoopResult.size()) {
                listView.onRefreshComplete();
                listView.setCanLoadMore(true);
                listView.onLoadComplete();
            } else {
                listView.onRefreshComplete();
                listView.onLoadComplete();
                listView.setCanLoadMore(true);
                listView.loadMoreEnd();
            }
        } else {
            listView.setCanLoadMore(true);
            listView.onLoadComplete();
            listView.loadMoreEnd();
        }
        // An empty list after a non-null response shows the empty panel with the server's desc. A
        // null info leaves the content view showing.
        if (dataList.size() <= 0 && info != null) {
            showError(info.desc);
        }

        // Notified once, after the clear and append steps above.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // btn_query opens the history query fragment in an EmptyActivity host. The retry button
        // reloads from the current cursor and clears the list when results arrive.
        switch (view.getId()) {
            case R.id.btn_query:
                EmptyActivityLauncher.startEmptyActivity(getActivity(), ICBCTransferHistoryQueryFragment.class.getName());
                break;
            case R.id.btn_network_failure:
                loadData(true);
                break;
            default:
                break;
        }
    }

    /**
     * convert casts each item to ICBCTransferLoopResultModel, so dataList must hold only that
     * type.
     */
    class TransferQueryAdapter extends BaseRecyclerAdapter {

        public TransferQueryAdapter(Context context, List<ICBCTransferLoopResultModel> dataList, int layout) {
            super(context, dataList, layout);
        }

        @Override
        public void convert(int position, ViewHolder holder, Object o) {
            bindItem(position, holder, (ICBCTransferLoopResultModel) o);
        }

        public void bindItem(int position, ViewHolder holder, ICBCTransferLoopResultModel record) {
            // The date is reformatted through AppUtils.convertDateFormat. Time, type and amount
            // are shown as received.
            holder.setText(R.id.tv_date, org.veltarel.finance.util.AppUtils.convertDateFormat(record.TransDate));
            holder.setText(R.id.tv_time, record.TransTime);
            holder.setText(R.id.tv_type, record.AmountType);
            holder.setText(R.id.tv_amount, record.TransAmount);
        }
    }

}
