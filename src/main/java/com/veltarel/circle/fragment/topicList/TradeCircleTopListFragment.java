/*
 * Fragment that shows the hot-topic list in a PullToRefreshRecycleView and acts as its presenter's
 * TopListView. initViews builds the adapter, switches off pull gestures and starts the first load.
 * The presenter then moves the screen through three mutually exclusive states: loading, list or
 * error. Each show method makes exactly one of the three views visible. The retry button repeats
 * the load, and the toolbar back icon closes the host activity.
 */
package com.veltarel.circle.fragment.topicList;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.circle.R;
import com.veltarel.circle.R2;
import com.veltarel.circle.adapter.TopDetailItemDelegate;
import com.veltarel.circle.base.module.TopDetailModel;
import com.veltarel.circle.model.TrCircleTopListModel;

import java.util.List;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

public class TradeCircleTopListFragment extends BaseFragment implements TopListView {
    @BindView(R2.id.recycleview)
    PullToRefreshRecycleView recycleView;
    @BindView(R2.id.lly_network_failure)
    LinearLayout errorLayout;
    @BindView(R2.id.llyt_loading)
    LoadingLayout loadingLayout;

    /**
     * Built once in initViews; showTopList replaces its items rather than creating a new adapter.
     */
    private HeaderFooterAdapter<TopDetailModel> adapter;
    /**
     * Still null when the adapter is constructed; it is filled only by showTopList.
     */
    private List<TopDetailModel> topics;

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        // The presenter type returned here is what loadData casts to.
        return this.createTopListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_top_list;
    }

    public TopListPresenter createTopListPresenter(){
        // Uses the application context, so the presenter does not hold the activity.
        return new TopListPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        adapter = createAdapter();

        // With both refresh and load-more disabled, the retry button is the only way to reload.
        recycleView.setLoadMore(false);
        recycleView.setRefresh(false);

        recycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recycleView.setAdapter(adapter);

        // Called last, so the adapter and layout manager are already set when showTopList runs.
        loadData();
    }

    private void loadData() {
        ((TopListPresenter) presenter).cancelRequests();
    }

    private HeaderFooterAdapter<TopDetailModel> createAdapter() {
        return new HeaderFooterAdapter<TopDetailModel>(topics) {
            @Override
            public ItemRenderer getRenderer(Object itemValue) {
                // Every item gets a new TopDetailItemDelegate; itemValue is not looked at.
                return new TopDetailItemDelegate(TradeCircleTopListFragment.this.getActivity());
            }
        };
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        recycleView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showTopList(TrCircleTopListModel model) {
        loadingLayout.setVisibility(View.GONE);
        recycleView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        // The field and the adapter are given the same list reference.
        topics = model.hotTopicList;
        adapter.setItems(topics);
        // A full-dataset notify, since the whole list is swapped at once.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String msg) {
        loadingLayout.setVisibility(View.GONE);
        recycleView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    @OnClick({R2.id.btn_network_failure, R2.id.public_tb_tv_icon1_left})
    public void onClick(View view) {
        int id = view.getId();
        // Retry reruns the presenter call, which switches back to the loading state first.
        if (id == R.id.btn_network_failure) {
            loadData();
        } else if (id == R.id.public_tb_tv_icon1_left) {
            // The back icon sits in this fragment's layout, so it closes the whole host activity.
            getActivity().finish();
        }
    }
}
