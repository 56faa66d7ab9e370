/*
 * Shows a paged reward list for one message id taken from the fragment arguments. Page 1 is
 * requested when the view is created, pull-to-refresh and the retry button reset to page 1, and
 * load-more increments page before asking the presenter again. The presenter answers through
 * showRewards or showLoadError, both of which read the shared page field to decide between
 * replacing and appending rows and between refresh and load-more completion. Accumulated rows live
 * in rewards, which feeds the adapter and item clicks.
 */
package com.veltarel.circle.fragment.rewardList;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.circle.R;
import com.veltarel.circle.adapter.RewardCommentAdapter;
import com.veltarel.circle.base.module.TradeCircleRewardCommentModel;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.drawable.GradientUtils;

/**
 * 交易圈奖励名单
 *
 */
public class TradeRewardListFragment extends BaseFragment implements TradeRewardListView {

    @BindView(R.id.clv_trade)
    CustomListViewCircle pullToRefreshListView;
    @BindView(R.id.llyt_loading)
    LinearLayout layout_loading;// 加载圈
    //无网络
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;// 无数据
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;// 刷新

    @BindView(R.id.tv_desc)
    TextView tvDesc;

    private RewardCommentAdapter adapter;

    /**
     * Read from the "messageId" argument, defaulting to an empty string when that key is absent.
     */
    private String messageId;

    private Context activity;
    /**
     * Number of the most recently requested page, starting at 1; the callbacks read it, so it must
     * still match the request when the reply arrives.
     */
    private int page;
    /**
     * All rows shown so far; item clicks index into this list.
     */
    private ArrayList<TradeCircleRewardCommentModel> rewards = new ArrayList<>();
    /**
     * Holds only the rows of the latest page received.
     */
    private List<TradeCircleRewardCommentModel> newRewards = new ArrayList<>();
    /**
     * This is set once the first page returns rows and is never cleared here. After that, an empty
     * response for a later page shows the list instead of the empty state.
     */
    private boolean hasData;

    private Drawable descBackground;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trade_reward_list_fragment;
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public TradeRewardListPresenter newPresenter() {
        // The presenter receives the application context rather than the activity.
        return new TradeRewardListPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        activity = getActivity();
        Bundle args = getArguments();
        // getArguments() must not be null here, so the fragment has to be created with an
        // arguments bundle.
        messageId = args.getString("messageId", "");

        // The adapter starts empty; refreshList later gives it the rewards list.
        adapter = new RewardCommentAdapter(activity, new ArrayList<TradeCircleRewardCommentModel>(), R.layout.list_item_trade_reward_list);
        pullToRefreshListView.setAdapter(adapter);

        bindListeners();

        // Background for tvDesc, a left-to-right gradient between two colors read from the skin
        // manager.
        descBackground = GradientUtils.createGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.gray_light_gradient_1_start),
                cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.gray_light_gradient_1_end), 0.0F);
        tvDesc.setBackground(descBackground);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        page = 1;
        // The loading panel hides both the list and the error panel until the first reply.
        showLoading();
        ((TradeRewardListPresenter) presenter).loadRewards(messageId, String.valueOf(page));
    }

    @Override
    public void showRewards(List<TradeCircleRewardCommentModel> rewards) {
        this.newRewards = rewards;

        // Example: an empty page 1 shows the empty state even if earlier data existed; an empty
        // page 3 after data keeps showing the list with the rows already loaded.
        if (this.newRewards.size() == 0 && (!hasData || 1 == page)) {
            showEmpty();
        } else {
            showList();
        }
        // Rows are updated before the refresh or load-more state below changes, using the same
        // page value.
        refreshList();

        if (1 == page) {
            pullToRefreshListView.onRefreshComplete();
            // Load-more is switched on only when the first page has rows, and hasData records
            // that.
            if (newRewards.size() > 0) {//有数据的时候才显示
                pullToRefreshListView.setCanLoadMore(true);
                pullToRefreshListView.enableLoadMore();
                hasData = true;
            }
        } else {
            pullToRefreshListView.onLoadComplete();
        }
        // Fewer than 10 rows is taken as the last page, e.g. 7 rows hides load-more; a final page
        // of exactly 10 leaves it visible, and the next request returns empty.
        if (newRewards.size() < 10) {//  获取不到更多的时候，不显示 "加载更多"
            pullToRefreshListView.hideLoadMore();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showLoading() {
        layout_loading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        pullToRefreshListView.setVisibility(View.GONE);
    }

    public void showList() {
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        pullToRefreshListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadError() {
        layout_loading.setVisibility(View.GONE);
        if (page == 1) {
            pullToRefreshListView.onRefreshComplete();
        } else {
            // A failed load-more rolls page back, so the next onLoad asks for the same page again.
            // Example: page 2 fails, page becomes 1, the next scroll requests 2.
            page--;
            pullToRefreshListView.onLoadMoreError();
        }
        // With rows already shown, only a toast appears; otherwise the no-network panel with its
        // retry button replaces the content.
        if (rewards.size() > 0) {
            llyNetWork.setVisibility(View.GONE);
            AppUtils.showToastById(activity.getApplicationContext(), R.string.public_network_fail);
        } else {
            llyNetWork.setVisibility(View.VISIBLE);
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
        }
    }

    public void showEmpty() {
        layout_loading.setVisibility(View.GONE);
        tvNetWork.setText(getResources().getString(R.string.tr_network_null));
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        llyNetWork.setVisibility(View.VISIBLE);
        btnNetWork.setVisibility(View.GONE);
    }

    /**
     * 添加监听器
     */
    private void bindListeners() {
        pullToRefreshListView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the reply replace the accumulated rows instead of
                // appending.
                page = 1;
                ((TradeRewardListPresenter) presenter).loadRewards(messageId, String.valueOf(page));
            }
        });
        pullToRefreshListView.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                page++;
                ((TradeRewardListPresenter) presenter).loadRewards(messageId, String.valueOf(page));
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has one header row
                position = position - 1;
                if (rewards != null && position >= 0 && rewards.size() > position) {
                    // Navigates with the tapped row's uid.
                    Router.getInstance().navigate(603979778, activity, rewards.get(position).uid, "", 0);
                }
            }
        });
        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts again from page 1 but does not call showLoading, so the error panel
                // stays until the reply arrives.
                page = 1;
                ((TradeRewardListPresenter) presenter).loadRewards(messageId, String.valueOf(page));
            }
        });
    }


    /**
     * 包括初始化和刷新
     */
    private void refreshList() {
        // Page 1 clears and refills rewards, while later pages append to it; both branches hand
        // the same list to the adapter.
        if (1 == page) {
            rewards.clear();
            rewards.addAll(newRewards);
            adapter.replaceData(rewards);
            adapter.notifyDataSetChanged();
        } else {
            rewards.addAll(newRewards);
            adapter.replaceData(rewards);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
