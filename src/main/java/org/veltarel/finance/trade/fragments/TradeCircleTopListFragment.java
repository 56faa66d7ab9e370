/*
 * Shows a list of hot topics, with loading and error states. initViews builds the adapter, turns
 * off pull refresh and load-more, and lays rows out vertically with a gap between them. It then
 * asks the presenter for the hot topic list. The view callbacks each make one of the loading, list
 * and error layers visible, and showTopicList hands the received list to the adapter. The back
 * icon finishes the activity, and the retry button sends the request again.
 */
package org.veltarel.finance.trade.fragments;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;

import java.util.List;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import com.veltarel.circle.adapter.TopDetailItemDelegate;
import com.veltarel.circle.base.module.TopDetailModel;
import com.veltarel.circle.model.TrCircleTopListModel;
import org.veltarel.finance.trade.presenters.TopListPresenter;
import org.veltarel.finance.trade.views.TopListView;
import org.veltarel.finance.util.RequestSigner;
/**
 * 话题列表
 */

public class TradeCircleTopListFragment extends BaseFragment implements TopListView {

    @BindView(R.id.recycleview)
    PullToRefreshRecycleView recycleView;
    @BindView(R.id.lly_network_failure)
    LinearLayout errorLayout;
    @BindView(R.id.public_tb_iv_left)
    ImageView ivLeft;
    @BindView(R.id.llyt_loading)
    LoadingLayout loadingLayout;
    /**
     * Null until showTopicList stores the hot topic list from the response.
     */
    private List<TopDetailModel> topics;
    private HeaderFooterAdapter<TopDetailModel> adapter;

    @Override protected int getLayoutId() {
        return R.layout.fragment_top_list;
    }

    @Override public TopListPresenter createPresenter() {
        return new TopListPresenter(getActivity().getApplicationContext());
    }

    @Override protected BaseView getViewCallback() {
        return this;
    }

    @Override protected void initViews() {

        // The adapter is created before any data exists; rows appear once showTopicList calls
        // setData.
        adapter = createAdapter();

        recycleView.setLoadMore(false);
        recycleView.setRefresh(false);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recycleView.setAdapter(adapter);

        // Space every item except the first one
        recycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Runs for each child on layout: the first row gets no top gap and every later row
            // gets 10dp, which is 30px at a density of 3.
            @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = RequestSigner.dp2px(getContext(), 10);
                } else {
                    outRect.top = 0;
                }
            }
        });

        loadTopicList();

    }

    private void loadTopicList() {
        ((TopListPresenter) presenter).getHotTopicList();
    }

    private HeaderFooterAdapter<TopDetailModel> createAdapter() {
        return new HeaderFooterAdapter<TopDetailModel>(topics) {
            // The view type is ignored, so every row is drawn by TopDetailItemDelegate.
            @Override public ItemRenderer createItem(Object viewType) {
                return new TopDetailItemDelegate(getActivity());
            }
        };
    }

    @Override public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        recycleView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override public void showTopicList(TrCircleTopListModel data) {
        loadingLayout.setVisibility(View.GONE);
        recycleView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        // notifyDataSetChanged below redraws all rows, since the whole list is replaced at once.
        topics = data.hotTopicList;
        adapter.setData(topics);
        adapter.notifyDataSetChanged();
    }

    @Override public void showError(String msg) {
        loadingLayout.setVisibility(View.GONE);
        recycleView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.public_tb_iv_left, R.id.btn_network_failure})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tb_iv_left:
                getActivity().finish();
                break;
            case R.id.btn_network_failure:
                loadTopicList();
                break;
        }
    }

}
