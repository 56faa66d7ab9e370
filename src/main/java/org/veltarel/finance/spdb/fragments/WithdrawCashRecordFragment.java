/*
 * Shows a paged list of withdrawal records loaded through WithdrawRecordPresenter, and swaps
 * between the list, a loading panel and a failure or empty panel. Pull-to-refresh restarts at page
 * 1, and load-more requests the next page. currentPage is the page the next request sends.
 * savedPage is the last value committed by a successful result, and hideLoading rolls currentPage
 * back to it. The records list is shared with the adapter, so every change must be followed by
 * notifyDataSetChanged.
 */
package org.veltarel.finance.spdb.fragments;

import android.content.Context;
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
import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.spdb.callback.WithdrawRecordView;
import org.veltarel.finance.spdb.models.WithdrawRecordInfo;
import org.veltarel.finance.spdb.models.WithdrawRecordModule;
import org.veltarel.finance.spdb.presenter.WithdrawRecordPresenter;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;

public class WithdrawCashRecordFragment extends BaseFragment implements View.OnClickListener, WithdrawRecordView {

    @BindView(R.id.public_tb_tv_icon1_left)
    TextView tb_iv_left;
    @BindView(R.id.contentView)
    CustomListViewCircle listView;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    /**
     * Wraps the same records list the fragment mutates rather than a copy of it.
     */
    WithdrawRecordAdapter adapter;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.llyt_loading)
    LinearLayout llyloading;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    /**
     * Page number sent on the next request; showRecordResult advances it by one after each result.
     */
    private int currentPage = 1;
    /**
     * Last committed page, restored into currentPage by hideLoading.
     */
    private int savedPage = currentPage;
    private ArrayList<WithdrawRecordModule> records = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_withdraw_cash_record;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;

    }

    @Override
    protected void initViews() {
        btnNetWork.setOnClickListener(this);
        tb_iv_left.setOnClickListener(this);
        adapter = new WithdrawRecordAdapter(getActivity(), records, R.layout.pf_listitem_query);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reset happens before the request so a refresh always asks for page 1.
                currentPage = 1;
                loadRecords(true);
            }
        });
        listView.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {

            @Override
            public void onLoad() {
                // Requests currentPage, which the previous result has already advanced.
                loadRecords(false);
            }
        });
        // The first load runs as a refresh as soon as the views are set up.
        loadRecords(true);
    }

    /**
     * The page is sent as a decimal string, for example "2".
     */
    public void loadRecords(boolean refresh) {
        ((WithdrawRecordPresenter) presenter).queryWithdrawRecords(refresh, currentPage + "");
    }

    @Override
    public void showLoading() {
        // The loading panel replaces the list only when nothing is loaded yet, so refresh and
        // load-more keep the list visible.
        if (records == null || records.size() <= 0) {
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.GONE);
            llyloading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (records != null && records.size() > 0) {
            if (currentPage == 1) {
                listView.onRefreshComplete();
            }
            if (currentPage > 1) {
                listView.onLoadMoreError();
            }
            AppUtils.showShortToast(getActivity(), "加载失败");
        } else {
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
        }
        currentPage = savedPage;
    }

    @Override
    public void showRecordError(String emptyDesc) {
        if (records != null && records.size() > 0) {
            listView.onLoadComplete();
            listView.setCanLoadMore(true);
            listView.loadMoreEnd();

        } else {
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
            ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
            tvNetWork.setText(R.string.tr_network_null);
            btnNetWork.setVisibility(View.GONE);
        }
    }

    public void showContent() {
        listView.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.GONE);
    }

    @Override
    public void showRecordResult(boolean refresh, WithdrawRecordInfo info) {
        currentPage += 1;
        savedPage = currentPage;
        showContent();
        if (refresh) {
            // Cleared only on refresh, so load-more results append to what is already shown.
            records.clear();
        }
        listView.enableLoadMore();
        if (info != null && info.data != null) {
            if (info.data.size() > 0) {
                records.addAll(info.data);
                listView.onRefreshComplete();
                listView.setCanLoadMore(true);
                listView.onLoadComplete();
            } else {

                records.addAll(info.data);
                listView.onRefreshComplete();
                listView.onLoadComplete();
                listView.setCanLoadMore(true);
                // An empty page marks the end of the list.
                listView.loadMoreEnd();
            }

        } else {
            listView.setCanLoadMore(true);
            listView.onLoadComplete();
            listView.loadMoreEnd();
        }
        // An empty list after a non-null response switches to the empty panel; a null response
        // skips this.
        if (records.size() <= 0 && info != null) {
            showRecordError(info.desc);
        }
        // Needed because the adapter reads records directly.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left: {
                getActivity().finish();
                break;
            }
            case R.id.btn_query: {
                EmptyActivityLauncher.startEmptyActivity(getActivity(), TransferHistoryQueryFragment.class.getName());
                break;
            }
            case R.id.btn_network_failure: {
                // Both counters reset, so a failure after the retry rolls back to page 1, not to
                // an older page.
                currentPage = 1;
                savedPage = currentPage;
                loadRecords(true);
                break;
            }
        }

    }

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    public WithdrawRecordPresenter buildPresenter() {
        return new WithdrawRecordPresenter(getActivity().getApplicationContext());
    }

    /**
     * Binds each record row; convert casts the item and delegates to bindItem.
     */
    class WithdrawRecordAdapter extends BaseRecyclerAdapter {


        @Override
        public void convert(int position, ViewHolder holder, Object item) {
            bindItem(position, holder, (WithdrawRecordModule) item);
        }

        public WithdrawRecordAdapter(Context context, List<WithdrawRecordModule> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        public void bindItem(int position, ViewHolder holder, WithdrawRecordModule data) {
            // The divider is hidden on the first row only.
            holder.setVisibility(R.id.v_line, position == 0 ? View.GONE : View.VISIBLE);
            // sendTime is formatted twice, once for the date part and once for the time part.
            String date = RequestSigner.formatTime(data.sendTime, "yyyy/MM/dd");
            String time = RequestSigner.formatTime(data.sendTime, "HH:mm:ss");
            holder.setText(R.id.tv_date, date);
            holder.setText(R.id.tv_time, time);
            holder.setText(R.id.tv_type, data.amount);
            holder.setText(R.id.tv_amount, data.status);
        }

    }
}
