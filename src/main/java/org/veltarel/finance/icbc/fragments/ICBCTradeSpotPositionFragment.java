/*
 * Shows the user's spot commodity holdings in a list that fills from a storage query and keeps
 * prices current from quote pushes. Loading starts only while the fragment is visible, and results
 * go through the StorageQueryView callbacks into positionList. Error and empty states swap in a
 * one-row placeholderList whose itemType picks the row renderer. Prices are first taken from the
 * parent trade fragment's cached latestPrices, then updated in place through financeIdToIndex as
 * quotes arrive. Row actions check the trade session first; if it has expired they start a login
 * flow and replay the tapped view's click when the EventBus result event arrives.
 */
package org.veltarel.finance.icbc.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import cn.feng.skin.manager.loader.SkinManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.icbc.activities.ICBCTradeOperatePositionActivity;
import org.veltarel.finance.icbc.presenter.ICBCTradePresenter;
import org.veltarel.finance.icbc.view.StorageQueryView;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.icbc.models.ICBCQueryStorageModule;
import org.veltarel.finance.openaccount.result.OpenAccountConstants;
import org.veltarel.finance.spdb.items.HistoryQueryItem;
import org.veltarel.finance.spdb.items.NetworkErrorItem;
import org.veltarel.finance.spdb.models.PFTradeClosePositionModule;
import org.veltarel.finance.spdb.models.PFTradeVarietyModule;
import org.veltarel.finance.util.AccountBindHelper;

/**
 * 商品持仓
 */

public class ICBCTradeSpotPositionFragment extends BaseFragment implements View.OnClickListener, StorageQueryView, NetworkErrorItem.OnActionListener {
    @BindView(R.id.recycler_view)
    PullToRefreshRecycleView mRecyclerView;

    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingView;

    private HeaderFooterAdapter<ICBCQueryStorageModule.LoopResult> adapter;

    /**
     * Backing list for real holdings; the adapter keeps this same reference after setItems, so
     * clearing and refilling it changes what is shown.
     */
    private List<ICBCQueryStorageModule.LoopResult> positionList = new ArrayList<>();
    /**
     * Holds the single error or empty-state row, kept apart so a failed reload never wipes
     * positionList.
     */
    private List<ICBCQueryStorageModule.LoopResult> placeholderList = new ArrayList<>();

    @BindView(R.id.rl_position_parent)
    RelativeLayout mRlParent;

    /**
     * The view whose click was held back for trade login; onEvent clicks it again once and then
     * clears it.
     */
    private View pendingClickView;

    /**
     * Mirrors the last setUserVisibleHint value and gates every storage query.
     */
    private boolean isVisibleToUser = false;
    /**
     * 品种id -> 列表位置
     */
    private Map<String, Integer> financeIdToIndex = new HashMap<>();

    public boolean hasLoaded;

    /**
     * Parent screen whose shared state this fragment reads and writes: latestPrices,
     * varietyModules, moneyModule, quoteIds and shouldUnsubscribe. It may be null, so each use is
     * guarded.
     */
    private ICBCTradeFragment tradeFragment;

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_position;
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public ICBCTradePresenter newPresenter() {
        return new ICBCTradePresenter(getActivity().getApplicationContext());
    }

    public void setTradeFragment(ICBCTradeFragment tradeFragment) {
        this.tradeFragment = tradeFragment;
    }

    public void loadPositions(boolean isRefresh) {
        // initViews also calls this, but nothing is sent until setUserVisibleHint(true); the
        // request then comes from there.
        if (!isVisibleToUser) return;
        ((ICBCTradePresenter) presenter).queryStorage(isRefresh, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard keeps a recreated view from registering twice; onDestroyView undoes this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews() {
        initRecyclerView();
        loadPositions(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // isAdded stops a visibility hint that arrives before attachment from querying through a
        // detached fragment.
        if (isVisibleToUser && isAdded()) {
            Logger.logDebug("ICBCTrade::::", "need request mData!");
            loadPositions(true);
        }
    }

    private void initRecyclerView() {
        adapter = createAdapter();

        mRecyclerView.setLoadMore(false);
        mRecyclerView.setRefresh(false);
        mRecyclerView.initFooter();
        mRecyclerView.setAutoLoadMore(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setItems(positionList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private HeaderFooterAdapter<ICBCQueryStorageModule.LoopResult> createAdapter() {
        return new HeaderFooterAdapter<ICBCQueryStorageModule.LoopResult>(null) {
            @Override
            public Object getItemType(ICBCQueryStorageModule.LoopResult entity) {
                return itemTypeOf(entity);
            }

            public Object itemTypeOf(ICBCQueryStorageModule.LoopResult entity) {
                return entity.itemType;
            }

            @Override
            public ItemRenderer getRenderer(Object viewType) {
                // Type 0 is a real holding, 1 a query error, 2 the not-empty placeholder from
                // setEmptyState(false), and 3 the no-data history row; any other value falls back
                // to the plain error row.
                int type = (int) viewType;
                if (type == 0) {
                    return new SpotPositionHolder();
                } else if (type == 2) {
                    return new NetworkErrorItem(ICBCTradeSpotPositionFragment.this, true);
                } else if (type == 3) {
                    return new HistoryQueryItem();
                } else if (type == 1) {
                    return new NetworkErrorItem(ICBCTradeSpotPositionFragment.this);
                } else {
                    return new NetworkErrorItem(ICBCTradeSpotPositionFragment.this);
                }
            }
        };
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        if (null == getActivity() || getActivity().isFinishing()) return;
        // Only turns the loader on; hideLoading is what turns it off.
        if (isRefreshing) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (null == getActivity() || getActivity().isFinishing()) return;
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE)
            mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showQueryError(VolleyError error, boolean isRefresh) {
        if (null == getActivity() || getActivity().isFinishing()) return;
        mRlParent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        // Holdings already on screen stay put and the error only shows as a toast; with nothing to
        // show, an itemType 1 row takes the whole list.
        if (positionList != null && positionList.size() > 0) {
            AppUtils.showShortToast(getActivity(), error.getMessage());
        } else {
            ICBCQueryStorageModule.LoopResult errorEntity = new ICBCQueryStorageModule.LoopResult();
            errorEntity.itemType = 1;
            placeholderList.clear();
            placeholderList.add(errorEntity);
            adapter.setItems(placeholderList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 展示返回的数据
     */
    @Override
    public void showStorage(ICBCQueryStorageModule data) {
        // Every view callback returns early once the activity is gone or finishing, because the
        // reply can arrive after the user has left.
        if (null == getActivity() || getActivity().isFinishing()) return;
        mRlParent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        positionList.clear();

        // The reply's list order sets the row indexes that financeIdToIndex records below.
        positionList.addAll(data.LoopResult);
        adapter.setItems(positionList);
        adapter.notifyDataSetChanged();

        if (positionList.size() > 0) {
            //（1）收集品种id (2)更新价格
            financeIdToIndex.clear();
            ArrayList<String> financeIds = new ArrayList<>();
            for (int i = 0; i < positionList.size(); i++) {
                ICBCQueryStorageModule.LoopResult entity = positionList.get(i);
                String financeId = entity.financeID;
                // Rows without an id get no live price. For example, ids "101", "", "205" give
                // financeIds [101, 205] and the map {101→0, 205→2}.
                if (TextUtils.isEmpty(financeId)) continue;
                financeIds.add(financeId);
                financeIdToIndex.put(financeId, i);
                if (tradeFragment != null) {
                    Double price = tradeFragment.latestPrices.get(financeId);
                    // A cached price that is missing or zero leaves the row's own newPrice in
                    // place.
                    if (price != null && price != 0f) {
                        entity.newPrice = "" + price;
                    }
                }
            }
            if (tradeFragment != null) {
                // Only ids that are present get subscribed, so later pushes for them reach
                // updateNewPrice.
                tradeFragment.addSubscribeQuotes(financeIds);
            }
        }
    }

    /**
     * 行情推送更新最新价
     */
    public void updateNewPrice(QuotesBean bean) {
        if (bean == null) return;

        // Pushes for ids not among the current holdings are dropped; setEmptyState empties the
        // map, so pushes change nothing while a placeholder is shown.
        if (financeIdToIndex.containsKey(bean.id)) {
            Integer index = financeIdToIndex.get(bean.id);
            // The size check keeps a stale index from reaching past the end of the list.
            if (positionList != null && index < positionList.size()) {
                positionList.get(index).newPrice = bean.getNowPrice();
                adapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void setEmptyState(boolean isNoData) {
        if (null == getActivity() || getActivity().isFinishing()) return;
        mRlParent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        ICBCQueryStorageModule.LoopResult errorEntity = new ICBCQueryStorageModule.LoopResult();
        // isNoData chooses the history row (3); otherwise the error row with the extra flag is
        // used (2).
        errorEntity.itemType = isNoData ? 3 : 2;
        financeIdToIndex.clear();
        placeholderList.clear();
        placeholderList.add(errorEntity);
        adapter.setItems(placeholderList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRetry(View v, boolean isLogined) {
        // Not logged in: show the loader and ask the parent to reload funds. Logged in: offer a
        // list of tradeable varieties.
        if (!isLogined) {
            //刷新资金面板
            if (tradeFragment != null) {
                mLoadingView.setVisibility(View.VISIBLE);
                tradeFragment.refreshFunds(true);
            }
        } else {
            if (tradeFragment == null || tradeFragment.varietyModules == null) return;
            List<PFTradeVarietyModule> goods = new ArrayList<>();
            for (Map.Entry<String, PFTradeVarietyModule> entry : tradeFragment.varietyModules.entrySet()) {
                // Only varieties that QuotesUtils.isSpecialType accepts are listed, and the order
                // of goods is the order of the dialog entries.
                if (QuotesUtils.isSpecialType(entry.getKey(), getContext())) {
                    goods.add(entry.getValue());
                }
            }
            final int len2 = goods.size();
            Logger.logDebug("goods map size:", "spot:" + len2);
            String szItems2[] = new String[len2];
            for (int i = 0; i < len2; i++) {
                szItems2[i] = goods.get(i).AgreementCode;
            }
            DialogHelper.create2(getActivity()).showMenuDialog(5, "选择您想交易的品种",
                    szItems2, new DialogHelper.ItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id, AlertDialog dialog) {
                            dialog.dismiss();
                            Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                            // The clicked position indexes back into goods, so the labels and this
                            // lookup must stay in the same order.
                            intent.putExtra("id", goods.get(position).FinanceID);
                            getActivity().startActivity(intent);
                        }
                    }).show();
        }
    }


    private void showTradeLogin(View v) {
        // The view is saved so the click can be replayed once the login flow posts its EventBus
        // result.
        pendingClickView = v;
        AccountBindHelper.startTradeFlow(2, getActivity(), true);
    }

    public void onEvent(OpenAccountConstants openAccountResult) {
        // Replays only while the fragment is visible. The field is cleared before performClick, so
        // a repeat event cannot click twice.
        if (openAccountResult != null && pendingClickView != null && isVisible()) {
            View view = pendingClickView;
            pendingClickView = null;
            view.performClick();
        }
    }


    /**
     * 商品持仓view
     */
    class SpotPositionHolder implements ItemRenderer<ICBCQueryStorageModule.LoopResult> {
        /**
         * Start time of the last accepted tap on this renderer's buttons, used by the 2000 ms
         * double-tap guard.
         */
        long lastClickTime = 0;

        @Override
        public int getLayoutId() {
            return R.layout.icbc_listitem_trade_spot_position;
        }

        @Override
        public void onBind(Object holder, final ICBCQueryStorageModule.LoopResult result, int position) {
            final HeaderFooterAdapter.ItemViewHolder viewHolder = (HeaderFooterAdapter.ItemViewHolder) holder;

            viewHolder.setText(R.id.tv_goods, result.contractId);
            viewHolder.setText(R.id.tv_amount, result.totalStorage);
            viewHolder.setText(R.id.tv_avaliable_amount, result.availableStorage);
            viewHolder.setText(R.id.tv_average, result.goldMarketValue);
            // A newPrice that parses to 0 shows the placeholder text in place of a zero price.
            viewHolder.setText(R.id.tv_new, (NumberFormatter.parseNumber(result.newPrice)) == 0 ? getResources().getString(R.string.pf_empty) : result.newPrice);

            final View closeButton = viewHolder.findView(R.id.bt_close_position);
            View operateView = viewHolder.findView(R.id.ll_operate_position);
            // The close button and the whole operate area both run the same action and pass
            // closeButton, so after login the replay always goes through the close button's
            // listener.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemAction(closeButton, viewHolder, result);
                }
            });
            operateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemAction(closeButton, viewHolder, result);
                }
            });

            //添加分割线
            if (position == 0) {
                viewHolder.setVisibility(R.id.view_line, View.GONE);
            } else {
                viewHolder.setVisibility(R.id.view_line, View.VISIBLE);
            }
        }

        @Override
        public void createPresenter() {

        }

        @Override
        public void onViewCreated2(View view) {

        }

        /**
         * Taps less than 2000 ms after the last accepted one are ignored. For example, taps at
         * t=1000 and t=2500 give only one action, and a replay within that window is dropped too.
         * An expired session sends the user to trade login; otherwise the parent's
         * shouldUnsubscribe flag is set to false and the operate screen is opened.
         */
        void onItemAction(View view, HeaderFooterAdapter.ItemViewHolder viewHolder, ICBCQueryStorageModule.LoopResult result) {
            long currentTime = System.currentTimeMillis();
            long factor = 2000;
            if (currentTime - lastClickTime > factor) {
                lastClickTime = currentTime;
                boolean isTradeLogin = ICBCTradeData.getInstance(getContext().getApplicationContext()).isSafeVerifyExpired();
                if (isTradeLogin) {
                    showTradeLogin(view);
                } else {
                    if (tradeFragment != null) {
                        tradeFragment.shouldUnsubscribe = false;
                    }
                    PFTradeClosePositionModule module = buildClosePositionModule(viewHolder, result);
                    ICBCTradeOperatePositionActivity.openActivity(getActivity(), module);
                }
            }
        }

        PFTradeClosePositionModule buildClosePositionModule(HeaderFooterAdapter.ItemViewHolder viewHolder, ICBCQueryStorageModule.LoopResult result) {
            PFTradeClosePositionModule module = new PFTradeClosePositionModule();
            module.qid = result.financeID;
            module.kname = result.contractId;
            // The displayed texts are read back from the row, so tv_average supplies
            // goldMarketValue and the amounts are taken exactly as shown.
            module.averagePrice = ((TextView) viewHolder.findView(R.id.tv_average)).getText().toString();
            module.totalAmount = ((TextView) viewHolder.findView(R.id.tv_amount)).getText().toString();
            module.avaliableAmount = ((TextView) viewHolder.findView(R.id.tv_avaliable_amount)).getText().toString();
            module.availableStorageHands = result.availableStorageHands;
            // Kept as a parsed number, unlike the text fields; a placeholder-looking price still
            // yields whatever parseNumber returns.
            module.newPrice = NumberFormatter.parseNumber(result.newPrice);

            if (tradeFragment != null) {
                // Funds and subscribed quote ids come from the parent only when it is set; without
                // it these fields are left at their defaults.
                module.enableBailMoney = tradeFragment.moneyModule.enableBailMoney;
                module.ids = tradeFragment.quoteIds;
            }

            return module;
        }
    }
}
