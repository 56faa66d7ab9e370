/*
 * Shows a paged, pull-to-refresh list of transfer records loaded through TransferQueryPresenter.
 * loadData sends lastTellerNo and lastTransDate as the paging cursor. showQueryList then appends
 * the returned rows to dataList, moves the cursor to the last row and sets the list's load-more
 * state. The first load starts when the fragment becomes visible, and the loaded flag keeps it
 * from repeating. Other callbacks switch between the list, a loading layout and a failure page,
 * depending on whether dataList already holds rows.
 */
package org.veltarel.finance.icbc.fragments;

import android.app.AlertDialog;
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

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.icbc.models.ICBCTransferLoopResultModel;
import org.veltarel.finance.icbc.models.ICBCTransferQueryModuleInfo;
import org.veltarel.finance.icbc.presenter.TransferQueryPresenter;
import org.veltarel.finance.icbc.view.TransferQueryView;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
/**
 * 工行 转帐查询列表
 */

public class ICBCTransferTwoQueryFragment extends BaseFragment
        implements View.OnClickListener, TransferQueryView {

    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;

    @BindView(R.id.llyt_loading)
    LinearLayout llyloading;

    @BindView(R.id.contentView)
    CustomListViewCircle listView;

    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;

    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;

    @BindView(R.id.btn_query)
    Button btn_query;

    QueryAdapter adapter;

    /**
     * Backing list shared with QueryAdapter; it is changed in place, and the adapter sees the
     * changes after notifyDataSetChanged.
     */
    private ArrayList<ICBCTransferLoopResultModel> dataList = new ArrayList<>();

    /**
     * Set by showQueryList and showError after the first answer, so later visibility changes do
     * not load again.
     */
    private boolean loaded = false;

    /**
     * Paging cursor: the teller number and date of the last row received. Both empty means start
     * from the first page.
     */
    private String lastTellerNo = "";

    private String lastTransDate = "";

    private AlertDialog loadingDialog;


    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    public TransferQueryPresenter buildPresenter() {
        return new TransferQueryPresenter(getActivity().getApplicationContext());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_transfer_query;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        btn_query.setOnClickListener(this);
        btnNetWork.setOnClickListener(this);
        adapter = new QueryAdapter(getActivity(), dataList, R.layout.pf_listitem_query);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The cursor is cleared here and again inside loadData(true); either is enough for
                // a full reload.
                lastTellerNo = "";
                lastTransDate = "";
                loadData(true);
            }
        });

        listView.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                loadData(false);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!loaded) {
                // The load is posted with a 50 ms delay on a Handler bound to the calling thread's
                // Looper, instead of running inside setUserVisibleHint.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                    }
                }, 50);
            }
        }
    }

    /**
     * flag true is a fresh load: the cursor is reset, and showQueryList clears dataList when its
     * own flag is true. flag false sends the current cursor unchanged.
     */
    public void loadData(boolean flag) {
        showProgress();
        if (flag) {
            lastTellerNo = "";
            lastTransDate = "";
        }
        ((TransferQueryPresenter) presenter).queryTransferDetail(flag, lastTellerNo, lastTransDate);

    }

    /**
     * Shows a toast and closes the host activity, if one is attached and not finishing.
     */
    @Override
    public void showLoading() {
        if (null != getActivity() && !getActivity().isFinishing()) {
            AppUtils.showShortToast(getActivity(),  "口袋安全码失效，请重新登录");
            getActivity().finish();
        }

    }

    @Override
    public void hideLoading() {
        // Switches to the loading layout only when there are no rows yet, so a refresh over an
        // existing list keeps the list on screen.
        if (dataList == null || dataList.size() <= 0) {
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.GONE);
            llyloading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmpty() {
        hideProgress();
        // With rows present, the list stays and only refresh and load-more are stopped with an
        // error. With none, the network-failure page is shown with a visible retry button.
        if (dataList != null && dataList.size() > 0) {
            listView.onRefreshComplete();
            listView.onLoadMoreError();
            AppUtils.showShortToast(getActivity(), "加载失败");
        } else {
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            btnNetWork.setVisibility(View.VISIBLE);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
        }
    }

    /**
     * With rows present, this only ends paging. Without rows, it shows the empty-query page and
     * hides the retry button until the network-failure page shows it again.
     */
    @Override
    public void showError(String msg) {
        hideProgress();
        listView.onLoadComplete();
        if (dataList != null && dataList.size() > 0) {
            listView.setCanLoadMore(true);
            listView.loadMoreEnd();
        } else {
            listView.hideLoadMore();
            listView.onRefreshComplete();
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
            ivNetWor.setImageResource(R.drawable.public_empty_ic_query);
            tvNetWork.setText(R.string.tr_network_null);
            btnNetWork.setVisibility(View.GONE);
        }

        // Marks the first load as done even on failure, so setUserVisibleHint will not load again;
        // the retry button or pull-to-refresh must be used.
        loaded = true;
    }

    public void showContent() {
        listView.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.GONE);
    }

    @Override
    public void showQueryList(boolean flag, ICBCTransferQueryModuleInfo queryModuleInfo) {
        showContent();
        hideProgress();
        if (flag) {
            // Cleared only once a response arrives, so a failed refresh leaves the old rows
            // visible.
            dataList.clear();
        }
        listView.enableLoadMore();
        loaded = true;
        if (null != queryModuleInfo && null != queryModuleInfo.data &&
                null != queryModuleInfo.data.LoopResult && queryModuleInfo.data.LoopResult.size() > 0) {
            // The last row of this page becomes the cursor for the next loadData(false).
            lastTellerNo = queryModuleInfo.data.LoopResult.get(queryModuleInfo.data.LoopResult.size() - 1).TellerNo;
            lastTransDate = queryModuleInfo.data.LoopResult.get(queryModuleInfo.data.LoopResult.size() - 1).TransDate;
            int totalNumber = NumberUtils.parseInt(queryModuleInfo.data.TotalNumber);
            dataList.addAll(queryModuleInfo.data.LoopResult);
            // Compares TotalNumber with the size of this page only. With TotalNumber "25" and a
            // page of 10 rows, more can load; with "10" and 10 rows, loadMoreEnd marks the end.
            if (totalNumber > queryModuleInfo.data.LoopResult.size()) {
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
            // A response with no rows ends load-more but keeps the rows already shown.
            listView.onLoadComplete();
            listView.setCanLoadMore(true);
            listView.loadMoreEnd();
        }

        // If nothing is left after merging, the response desc goes to showError, which shows the
        // empty-query page. A null response skips this and leaves the empty list that showContent
        // made visible.
        if (dataList.size() <= 0) {
            if (null != queryModuleInfo) {
                showError(queryModuleInfo.desc);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Built once through DialogHelper and reused; hideProgress only dismisses it.
     */
    public void showProgress() {
        if (null == loadingDialog) {
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips("数据查询中...");
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    public void hideProgress() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry always reloads from the first page.
            case R.id.btn_network_failure:
                loadData(true);
                break;
            case R.id.btn_query:
                // Hands the class name of ICBCTransferHistoryQueryFragment and the current
                // activity to EmptyActivityLauncher.startEmptyActivity.
                EmptyActivityLauncher.startEmptyActivity(getActivity(), ICBCTransferHistoryQueryFragment.class.getName());
                break;
        }
    }

    /**
     * Adapter over dataList that renders each ICBCTransferLoopResultModel with the
     * pf_listitem_query layout.
     */
    class QueryAdapter extends BaseRecyclerAdapter {

        public QueryAdapter(Context context, List<ICBCTransferLoopResultModel> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        public void bindItem(int position, ViewHolder holder, ICBCTransferLoopResultModel info) {
            // The divider is hidden on the first row, so lines appear only between rows. The date
            // goes through convertDateFormat, and the other fields are shown as received.
            holder.setVisibility(R.id.v_line, position == 0 ? View.GONE : View.VISIBLE);
            holder.setText(R.id.tv_date, org.veltarel.finance.util.AppUtils.convertDateFormat(info.TransDate));
            holder.setText(R.id.tv_time, info.TransTime);
            holder.setText(R.id.tv_type, info.AmountType);
            holder.setText(R.id.tv_amount, info.TransAmount);
        }

        @Override
        public void convert(int position, ViewHolder viewHolder, Object item) {
            // Items are cast without a check, so the list must hold only
            // ICBCTransferLoopResultModel objects.
            bindItem(position, viewHolder, (ICBCTransferLoopResultModel) item);
        }
    }
}
