/*
 * Lists, page by page, the users who gave rewards to the circle message named by the "messageId"
 * argument. initViews installs an empty adapter and the listeners, and onViewCreated shows the
 * loading panel and asks the presenter for page 1. The presenter answers with onRewardListLoaded,
 * which merges the rows through refreshAdapter, or with showNetworkError. The page field is state
 * shared by all paths: refresh and retry set it to 1, load-more adds one, and a failed later page
 * takes it back. Tapping a row opens PersonalCenterActivity for that user's uid.
 */
package org.veltarel.finance.trade.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import java.util.ArrayList;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.PersonalCenterActivity;
import org.veltarel.finance.trade.adapters.RewardListAdapter;
import org.veltarel.finance.trade.modules.TradeCircleRewardCommentModel;
import org.veltarel.finance.trade.modules.TradeCircleRewardListModelInfo;
import org.veltarel.finance.trade.presenters.RewardListPresenter;
import org.veltarel.finance.trade.views.RewardListView;
import org.ellalix.widget.CustomListViewCircle;

/**
 * 打赏人列表
 */
public class TradeRewardListFragment extends BaseFragment implements RewardListView {

    @BindView(R.id.clv_trade)
    CustomListViewCircle pullToRefreshListView;
    @BindView(R.id.llyt_loading)
    LinearLayout layout_loading;//加载中
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    private RewardListAdapter adapter;
    private Context context;
    /**
     * Defaults to "" when the argument key is missing; it is sent unchanged with every page
     * request.
     */
    private String messageId;//该圈子信息id
    /**
     * All rows shown so far; it is replaced on page 1 and appended to on later pages.
     */
    private ArrayList<TradeCircleRewardCommentModel> rewardList = new ArrayList<>();
    /**
     * Only the rows from the most recent response.
     */
    private ArrayList<TradeCircleRewardCommentModel>  newRewardList=new ArrayList<>();
    /**
     * The 1-based page number, sent to the presenter as a string, e.g. "2".
     */
    private int page;
    /**
     * Set once page 1 returns rows and never cleared, so later empty responses do not switch to
     * the empty view.
     */
    private boolean hasLoadedData;

    @Override
    public BasePresenter createPresenter() {
        return newRewardPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trade_reward_list_fragment;
    }

    public RewardListPresenter newRewardPresenter() {
        return new RewardListPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        context = getActivity();
        messageId = getArguments().getString("messageId", "");
        // The adapter starts empty; refreshAdapter later hands it rewardList.
        adapter = new RewardListAdapter(context, new ArrayList<>(), R.layout.list_item_trade_reward_list);
        pullToRefreshListView.setAdapter(adapter);
        setListeners();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        page = 1;
        showLoading();
        ((RewardListPresenter) presenter).getRewardList(messageId,page + "");
    }

    @Override
    public void onRewardListLoaded(TradeCircleRewardListModelInfo info) {
        newRewardList = info.data;
        // Example: page 1 returns 0 rows on first load, so the empty panel is shown. If page 3
        // returns 0 rows after earlier data, the content stays visible.
        if (newRewardList.size() == 0 && hasLoadedData == false) {
            showEmpty();
        } else {
            showContent();
        }
        refreshAdapter();
        if (1 == page) {
            pullToRefreshListView.onRefreshComplete();
            // Load-more is switched on again only when page 1 actually has rows.
            if (newRewardList.size() > 0) {
                pullToRefreshListView.setCanLoadMore(true);
                pullToRefreshListView.resetFooter();
                hasLoadedData = true;
            }
        } else {
            pullToRefreshListView.onLoadMoreComplete();
        }
        // Fewer than 10 rows is taken as the last page; e.g. 7 rows show the no-more-data footer.
        if (newRewardList.size() < 10) {
            pullToRefreshListView.showNoMoreData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 正在加载中...
     */
    public void showLoading() {
        layout_loading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        pullToRefreshListView.setVisibility(View.GONE);
    }

    /**
     * 有内容
     */
    public void showContent() {
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        pullToRefreshListView.setVisibility(View.VISIBLE);
    }

    /**
     * 网络错误
     */
    @Override
    public void showNetworkError() {
        layout_loading.setVisibility(View.GONE);
        // A failed page 1 just ends the refresh. A failed later page rolls page back, e.g. 3 to 2,
        // so the next load-more asks for page 3 again.
        if(page ==1) {
            pullToRefreshListView.onRefreshComplete();
        }else {
            page=page - 1;
            pullToRefreshListView.onLoadMoreFailed();
        }
        // If rows are already listed, they stay and a toast reports the failure; the full error
        // panel with its retry button is used only when nothing is listed.
        if (rewardList.size() > 0) {
            llyNetWork.setVisibility(View.GONE);
            AppUtils.showToast(context.getApplicationContext(), R.string.public_network_fail);
        } else {
            llyNetWork.setVisibility(View.VISIBLE);
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 空
     */
    public void showEmpty() {
        layout_loading.setVisibility(View.GONE);
        // The empty state reuses the network-failure panel with other text and icon, and hides the
        // retry button because there is nothing to retry.
        tvNetWork.setText(getResources().getString(R.string.tr_network_null));
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        llyNetWork.setVisibility(View.VISIBLE);
        btnNetWork.setVisibility(View.GONE);
    }

    private void setListeners() {
        pullToRefreshListView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                ((RewardListPresenter) presenter).getRewardList(messageId,page + "");
            }
        });
        pullToRefreshListView.setOnLoadListener(new CustomListViewCircle.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page = page + 1;
                ((RewardListPresenter) presenter).getRewardList(messageId,page + "");
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are shifted down by one, so position 1 maps to rewardList index
                // 0.
                int position2 = position - 1;
                if (rewardList != null && rewardList.size() > position2) {
                    Intent intent = new Intent(context, PersonalCenterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", rewardList.get(position2).uid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        btnNetWork.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry restarts from page 1, so a successful response replaces any rows in
                // rewardList.
                page = 1;
                ((RewardListPresenter) presenter).getRewardList(messageId,page + "");

            }
        });
    }

    /**
     * 刷新适配器
     */
    private void refreshAdapter() {
        // Page 1 replaces the list and later pages append, e.g. 10 rows then 4 give 14. Both
        // branches pass the same rewardList instance to the adapter.
        if (1 == page) {
            rewardList.clear();
            rewardList.addAll(newRewardList);
            adapter.setData(rewardList);
            adapter.notifyDataSetChanged();
        } else {
            rewardList.addAll(newRewardList);
            adapter.setData(rewardList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
