/*
 * Shows a paged ranking list for one category, whose id comes from the "typeId" argument, with
 * automatic load-more and no pull-to-refresh. onCreateView asks the presenter for page 1, and the
 * presenter answers through showTalentRank, showRankError or showRankEmpty. The page field is
 * shared by the load-more listener, these callbacks and the retry button, and page == 1 decides
 * whether results replace or extend the list. One TalentRankBinder renders every row. The fragment
 * listens for SkinChangeEvent on EventBus from onCreateView until onDestroy and redraws itself on
 * each skin change.
 */
package org.veltarel.finance.trade.fragments;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.adapters.TalentRankBinder;
import org.veltarel.finance.trade.modules.TradeTalentRankModel;
import org.veltarel.finance.trade.presenter.TalentRankPresenter;
import org.veltarel.finance.trade.views.TradeTalentRankView;

import cn.feng.skin.manager.loader.SkinManager;

public class TradeTalentListFragment extends BaseFragment<TalentRankPresenter> implements TradeTalentRankView {

    /**
     * Handed to the adapter in initData and changed in place, so the adapter shows new rows once
     * notifyDataSetChanged is called.
     */
    ArrayList<TradeTalentRankModel.TradeTalentRankModelData> talents;
    PullToRefreshRecycleView recyclerView;
    NestedScrollView networkFailureView;
    Button retryButton;
    ImageView networkFailureIcon;
    TextView networkFailureText;

    private LoadingLayout loadingLayout;
    private HeaderFooterAdapter adapter;
    private TalentRankBinder rankItem;

    /**
     * Last page requested, starting at 1. Load-more raises it, a failed later page lowers it
     * again, and retry or a new view sets it back to 1.
     */
    int page = 1;

    int typeId = 1;

    @Override
    public TalentRankPresenter createPresenter() {
        return new TalentRankPresenter(getContext().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_talent_list;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * findViews has to run first because the setup below uses recyclerView, and initData has to
     * run before setAdapter because it builds the adapter.
     */
    @Override
    protected void initViews() {
        findViews();
        initData();
        recyclerView.setLoadMore(true);
        recyclerView.setRefresh(false);
        recyclerView.resetState();
        recyclerView.setAutoLoadMore(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onLoadMore() {
                // The counter is raised before the request so that showTalentRank sees page > 1
                // and appends. For example, page goes from 1 to 2, and if page 2 fails,
                // showRankError sets it back to 1.
                page++;
                presenter.queryTalentRank(typeId, page);
            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onReset() {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Resetting the page means a recreated view loads from the top. networkFailureView is used
        // just below, so findViews must already have run inside super.onCreateView.
        page = 1;
        presenter.queryTalentRank(typeId, page);
        networkFailureView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        EventBus.getDefault().register(this);
        return view;
    }

    private void initData() {
        // getArguments() must not be null here, and the "typeId" string is parsed with
        // NumberUtils.toInt.
        typeId = NumberUtils.toInt(getArguments().getString("typeId"));
        talents = new ArrayList<>();
        adapter = createAdapter(talents);
    }

    private void findViews() {
        recyclerView = (PullToRefreshRecycleView) rootView.findViewById(R.id.recycler_view);
        networkFailureView = (NestedScrollView) rootView.findViewById(R.id.nested_network_failure);
        retryButton = (Button) rootView.findViewById(R.id.btn_network_failure);
        networkFailureIcon = (ImageView) rootView.findViewById(R.id.iv_network_failure);
        networkFailureText = (TextView) rootView.findViewById(R.id.tv_network_failure);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAndLoad();
            }
        });
    }

    @Override
    public void showTalentRank(TradeTalentRankModel model) {
        loadingLayout.setVisibility(View.GONE);
        networkFailureView.setVisibility(View.GONE);
        // On the first page the old rows are replaced; on later pages the load-more footer is
        // stopped and the new rows are appended.
        if (page == 1) {
            talents.clear();
        } else {
            recyclerView.stopLoadMore();
        }
        if (model != null && model.datas != null) {
            this.talents.addAll(model.datas);
        }
        // The empty state is checked on the merged list, so an empty later page never hides rows
        // that are already shown.
        if (talents.size() == 0) {
            showEmpty();
            return;
        }
        // A full batch of at least 20 rows suggests more pages exist. For example, 20 rows show
        // "has more" and 13 rows show "no more".
        if (model != null && model.datas != null && model.datas.size() >= 20) {
            recyclerView.showHasMore();
        } else {
            recyclerView.showNoMore();
        }
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (rankItem != null) {
            rankItem.initDrawables();
        }
        adapter.notifyDataSetChanged();
        // Scrolls back to the top only after a first-page load, and only when the layout already
        // has child views.
        if (page == 1 && recyclerView.getLayoutManager().getChildCount() > 0) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void showRankError() {
        // A failed first page replaces the list with the retry screen; a failed later page keeps
        // the rows and marks the footer as failed.
        if (page == 1) {
            recyclerView.setVisibility(View.GONE);
            networkFailureView.setVisibility(View.VISIBLE);
            networkFailureIcon.setImageResource(R.drawable.public_empty_ic_wifi);
            networkFailureText.setText(getResources().getString(R.string.public_network_fail));
            retryButton.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        } else {
            recyclerView.showLoadMoreError();
            page--;
        }
    }

    @Override
    public void showRankEmpty() {
        // Hides both the list and the failure view, leaving only the loading layout visible.
        recyclerView.setVisibility(View.GONE);
        networkFailureView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    HeaderFooterAdapter<TradeTalentRankModel.TradeTalentRankModelData> createAdapter(ArrayList<TradeTalentRankModel.TradeTalentRankModelData> ts) {
        return new HeaderFooterAdapter<TradeTalentRankModel.TradeTalentRankModelData>(ts) {
            @Override
            public ItemRenderer getRenderer(Object type) {
                // The type argument is ignored and the one shared binder is returned each time; it
                // is created on the first call and has its drawables reset on later calls.
                if (rankItem == null) {
                    rankItem = new TalentRankBinder(getContext(), 1, null);
                } else {
                    rankItem.initDrawables();
                }
                Logger.logWarning("demouserCreate", "createItem");
                return rankItem;
            }
        };
    }

    private void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        networkFailureView.setVisibility(View.VISIBLE);
        networkFailureText.setText("暂无数据");
        networkFailureIcon.setImageResource(R.drawable.public_empty_ic_empty);
        retryButton.setVisibility(View.GONE);
    }

    public void resetAndLoad() {
        // The page is reset before the presenter check, so a later load still starts from page 1.
        page = 1;
        if (presenter == null) {
            return;
        }
        presenter.queryTalentRank(typeId, page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logWarning("demouserNightSkin", "onDestory");
        // The guard is needed because registration happens only in onCreateView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEvent(SkinChangeEvent event) {
        Logger.logWarning("demouserNightSkin", "change");
        if (rankItem != null) {
            // The subscribe background is refreshed and the rows are redrawn so they pick up the
            // new skin's colours.
            rankItem.refreshSubscribeBackground();
        }
        adapter.notifyDataSetChanged();
        networkFailureView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
    }

    public void loadFirstPage() {
        // Uses a separate presenter query with a fixed page of 1 and leaves the page field
        // unchanged.
        presenter.queryPublicTalentRank(typeId, 1, true);
    }

    public boolean isScrollToTop() {
        // Returns true when the list cannot scroll up any further, or when the view has not been
        // created yet.
        if (recyclerView != null) {
            Logger.logWarning("isScrollToTop " + !recyclerView.canScrollVertically(-1));
            return !recyclerView.canScrollVertically(-1);
        }
        return true;
    }
}
