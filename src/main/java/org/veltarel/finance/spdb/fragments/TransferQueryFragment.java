/*
 * Shows a paged list of transfer records, loading one page at a time through the presenter and
 * switching between the list, a loading panel and an error or empty panel. The first load starts
 * 50 ms after the fragment becomes visible, and this repeats until a result or error has arrived.
 * The page counter is shared by the pull-to-refresh, load-more and retry paths: refresh and retry
 * reset it to 1, each successful result moves it forward, and hideLoading restores it from
 * nextPage. Results arrive in showQueryResult, which fills loopResults, the list the adapter
 * displays.
 */
package org.veltarel.finance.spdb.fragments;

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

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.spdb.callback.TransferQueryView;
import org.veltarel.finance.spdb.models.TransferLoopResultModel;
import org.veltarel.finance.spdb.models.TransferQueryModuleInfo;
import org.veltarel.finance.spdb.presenter.TransferQueryPresenter;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.EmptyActivityLauncher;

public class TransferQueryFragment extends BaseFragment<TransferQueryPresenter>
        implements View.OnClickListener, TransferQueryView {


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
     * Page to request next, sent as a string by loadData.
     */
    private int page = 1;
    /**
     * Value of page after the last successful result; hideLoading sets page back to it.
     */
    private int nextPage = 1;

    TransferLoopAdapter adapter;

    /**
     * The same list the adapter displays; it is changed in place and then announced with
     * notifyDataSetChanged, so it must not be replaced.
     */
    private ArrayList<TransferLoopResultModel> loopResults = new ArrayList<>();

    /**
     * Set by any result or error, and it stops later visibility changes from starting the first
     * load again.
     */
    private boolean hasLoaded = false;


    @Override
    public TransferQueryPresenter createPresenter() {
        return new TransferQueryPresenter(getActivity().getApplicationContext());

    }

    @Override
    protected void initViews() {
        btn_query.setOnClickListener(this);
        btnNetWork.setOnClickListener(this);
        adapter = new TransferLoopAdapter(getActivity(), loopResults, R.layout.pf_listitem_query);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1; load-more keeps the current page, which
                // already points one past the last loaded page.
                page = 1;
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
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !hasLoaded) {
            // Each visible-hint call made before hasLoaded is true posts its own delayed first
            // load.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData(true);
                }
            }, 50);
        }
    }

    public void loadData(boolean isRefresh) {
        presenter.queryTransfers(isRefresh, page + "");
    }

    @Override
    public void showQueryError(String desc) {
        // With nothing loaded, the panel shows the empty-query image and text and hides the retry
        // button; with rows already shown, only the list's load-more state is ended.
        if (loopResults == null || loopResults.size() <= 0) {
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
            ivNetWor.setImageResource(R.drawable.public_empty_ic_query);
            tvNetWork.setText(R.string.tr_network_null);
            btnNetWork.setVisibility(View.GONE);
        } else {
            listView.onLoadComplete();
            listView.setCanLoadMore(true);
            listView.loadMoreEnd();
        }
        hasLoaded = true;
    }

    @Override
    public void showLoading() {
        // The full-screen loading panel is used only while the list is empty; with rows shown, the
        // list's own indicators apply.
        if (loopResults == null || loopResults.size() <= 0) {
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.GONE);
            llyloading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        // With rows shown, it stops the refresh indicator on page 1 or the load-more indicator
        // past page 1 and shows a short toast; with no rows, the network-failure panel replaces
        // the list. Example: after pages 1 and 2, page and nextPage are 3, and a refresh sets page
        // to 1; hideLoading then puts page back to 3.
        if (loopResults != null && loopResults.size() > 0) {
            if (page == 1) {
                listView.onRefreshComplete();
            }

            if (page > 1) {
                listView.onLoadMoreError();
            }
            org.ellalix.utils.AppUtils.showShortToast(getActivity(), "加载失败");

        } else {
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
        }
        page = nextPage;
    }

    @Override
    public void refreshQuery() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Shows a toast asking the user to log in again, then closes the host activity; this
            // is skipped when the activity is gone or already finishing.
            org.ellalix.utils.AppUtils.showShortToast(getActivity(), "口袋安全码失效，请重新登录");
            getActivity().finish();
        }
    }


    public void showResultList() {
        listView.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        llyloading.setVisibility(View.GONE);
    }

    @Override
    public void showQueryResult(boolean isRefresh, TransferQueryModuleInfo data) {
        // page advances before anything else, so an empty page still moves the counter. Example:
        // the first result with page 1 leaves both page and nextPage at 2.
        page += 1;
        nextPage = page;
        showResultList();
        if (isRefresh) {
            // A refresh removes the old rows so the new first page replaces them.
            loopResults.clear();

        }
        listView.enableLoadMore();
        hasLoaded = true;
        if (data != null && data.data != null && data.data.LoopResult != null) {
            // A non-empty page keeps load-more open, and an empty page marks the end of the list
            // with loadMoreEnd.
            if (data.data.LoopResult.size() > 0){
                loopResults.addAll(data.data.LoopResult);
                listView.onRefreshComplete();
                listView.setCanLoadMore(true);
                listView.onLoadComplete();
            } else{
                loopResults.addAll(data.data.LoopResult);
                listView.onRefreshComplete();
                listView.onLoadComplete();
                listView.setCanLoadMore(true);
                listView.loadMoreEnd();
            }

        }else {
            // A missing data or LoopResult also ends load-more.
            listView.setCanLoadMore(true);
            listView.onLoadComplete();
            listView.loadMoreEnd();
        }
        // If there are still no rows after this result, the empty-query panel appears; when data
        // is null, that panel is not shown.
        if (loopResults.size() <= 0 && data != null) {
            showQueryError(data.desc);
        }
        // Runs last so the adapter sees the final list, including after a clear.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_network_failure:
                // Retry resets both counters to page 1 before reloading.
                page = 1;
                nextPage = page;
                loadData(true);
                break;
            case R.id.btn_query:
                String className = TransferHistoryQueryFragment.class.getName();
                EmptyActivityLauncher.startEmptyActivity(getActivity(), className);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_transfer_query;
    }

    /**
     * Adapter over loopResults; each row shows the date, time, amount type and amount.
     */
    class TransferLoopAdapter extends BaseRecyclerAdapter {

        public TransferLoopAdapter(Context context, List<TransferLoopResultModel> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        public void bindItem(int position, ViewHolder vh, TransferLoopResultModel model) {
            // The divider line is hidden on the first row only.
            vh.setVisibility(R.id.v_line, position == 0 ? View.GONE : View.VISIBLE);
            // TransDate goes through convertDateFormat, and the other fields are shown as
            // received.
            vh.setText(R.id.tv_date, AppUtils.convertDateFormat(model.TransDate));
            vh.setText(R.id.tv_time, model.TransTime);
            vh.setText(R.id.tv_type, model.AmountType);
            vh.setText(R.id.tv_amount, model.TransAmount);
        }

        @Override
        public void convert(int position, ViewHolder holder, Object itemData) {
            // The item is cast here, so the backing list must hold only TransferLoopResultModel.
            bindItem(position, holder, (TransferLoopResultModel) itemData);

        }
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

}
