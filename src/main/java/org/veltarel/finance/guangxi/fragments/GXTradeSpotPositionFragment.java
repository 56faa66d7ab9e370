/*
 * Shows the account's spot storage positions in a list fed by the presenter's queryStorage
 * callback, and keeps each row's latest price current from quote updates. showStorage replaces the
 * rows, seeds prices from the parent trade fragment's price cache, records each financeId's row in
 * indexMap and asks the parent to subscribe those codes; updatePrice then uses indexMap to redraw
 * a single row. Error and state callbacks move the adapter onto a separate one-item list, whose
 * itemType picks a NetworkErrorItem renderer. Tapping a row either starts the trade verification
 * flow or opens the close-position screen, with a two-second guard against repeated taps. Prices,
 * subscriptions and retry actions are skipped unless setTradeFragment has supplied the parent.
 */
package org.veltarel.finance.guangxi.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.event.FlagPosition;
import org.veltarel.finance.guangxi.activity.GXTradeOperatePositionActivity;
import org.veltarel.finance.guangxi.common.GXTradeData;
import org.veltarel.finance.guangxi.models.GXQueryStorageModule;
import org.veltarel.finance.guangxi.presenter.GXTradePresenter;
import org.veltarel.finance.guangxi.views.StorageView;
import org.veltarel.finance.spdb.items.NetworkErrorItem;
import org.veltarel.finance.spdb.models.PFTradeClosePositionModule;
import org.veltarel.finance.spdb.models.PFTradeVarietyModule;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.RequestSigner;

public class GXTradeSpotPositionFragment extends BaseFragment implements View.OnClickListener, StorageView, NetworkErrorItem.OnActionListener {
    public boolean isLoaded;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public GXTradePresenter newPresenter() {
        return new GXTradePresenter(getActivity().getApplicationContext());
    }

    private HeaderFooterAdapter<GXQueryStorageModule.LoopResult> adapter;

    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingView;

    @BindView(R.id.recycler_view)
    PullToRefreshRecycleView mRecyclerView;

    @BindView(R.id.rl_position_parent)
    RelativeLayout mRlParent;

    /**
     * Position rows as last received; the adapter shows this list in the normal state, and
     * indexMap positions point into it.
     */
    private List<GXQueryStorageModule.LoopResult> mStorageList = new ArrayList<>();
    //仅存储网络错误等item数据
    private List<GXQueryStorageModule.LoopResult> storageItem = new ArrayList<>();

    private GXTradeFragment tradeFragment;

    public void setTradeFragment(GXTradeFragment tradeFragment) {
        this.tradeFragment = tradeFragment;
    }

    /**
     * Does nothing while the fragment is not visible to the user, so only the tab on screen
     * queries storage; showLoading is passed through to the presenter.
     */
    public void loadPositions(boolean showLoading) {
        if (!visibleToUser) return;
        ((GXTradePresenter) presenter).queryStorage(showLoading, this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.gx_fragment_spot_position;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        initRecyclerView();

        // Runs the query only if a visible hint has already set visibleToUser; otherwise
        // setUserVisibleHint loads later.
        loadPositions(true);
    }

    /**
     * Set only by setUserVisibleHint and starts false, which gates every call to loadPositions.
     */
    private boolean visibleToUser = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        // A hint can arrive before the fragment is attached; the flag is still stored, so
        // initViews performs the load once the views exist.
        if (isVisibleToUser && isAdded()) {
            loadPositions(true);
        }
    }

    private void initRecyclerView() {
        adapter = createAdapter();

        // Pull-to-refresh and load-more are both off; reloading goes through the retry row
        // instead.
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setRefresh(false);
        mRecyclerView.applySettings();
        mRecyclerView.setAutoLoadMore(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);

        //解决item刷新时闪烁的问题
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The adapter starts on mStorageList; the error paths swap in storageItem and showStorage
        // swaps back.
        adapter.setItems(mStorageList);
    }


    private HeaderFooterAdapter<GXQueryStorageModule.LoopResult> createAdapter() {
        return new HeaderFooterAdapter<GXQueryStorageModule.LoopResult>(null) {
            @Override
            public Object getItemType(GXQueryStorageModule.LoopResult item) {
                return item.itemType;
            }

            @Override
            public ItemRenderer getRenderer(Object itemType) {
                // Type 0 is a position row, 2 a NetworkErrorItem built with true, and any other
                // type (1 from showError, 3 from setLoadingMore(true)) a plain NetworkErrorItem.
                int type = (int) itemType;
                ItemRenderer itemRenderer;
                switch (type) {
                    case 0:
                        itemRenderer = new SpotPositionItem();
                        break;

                    case 2:
                        itemRenderer = new NetworkErrorItem(GXTradeSpotPositionFragment.this, true);
                        break;

                    default:
                        itemRenderer = new NetworkErrorItem(GXTradeSpotPositionFragment.this);
                        break;
                }

                return itemRenderer;
            }
        };
    }


    /**
     * Only ever shows the loading layout; a false argument is ignored, and hiding happens in
     * showLoading.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        // Callbacks that arrive after the activity is gone or finishing return here without
        // touching views.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (refreshing) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Despite its name, this hides the loading layout if it is visible.
     */
    @Override
    public void showLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(VolleyError e, boolean isLoadMore) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        mRlParent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));

        // With rows already on screen they stay and only a toast shows the message; with none, a
        // single itemType 1 error row replaces the list.
        if (mStorageList != null && mStorageList.size() > 0) {
            // 加载错误情况,本地已经有品种数据的提示文案
            AppUtils.showShortToast(getActivity(), e.getMessage());
            //use cached data display
        } else {
            GXQueryStorageModule.LoopResult bean = new GXQueryStorageModule.LoopResult();
            bean.itemType = 1;

            // Cleared before adding so the state list always holds exactly one row.
            storageItem.clear();
            storageItem.add(bean);
            adapter.setItems(storageItem);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showStorage(GXQueryStorageModule storageModule) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Data uses the page background color, while the error and state rows use the card color.
        mRlParent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));

        mStorageList.clear();
        mStorageList.addAll(storageModule.LoopResult);
        adapter.setItems(mStorageList);
        adapter.notifyDataSetChanged();

        if (mStorageList.size() > 0) {
            // Rebuilt from scratch so indexes match the new row order; rows with an empty
            // financeId get no entry and are not subscribed.
            indexMap.clear();
            ArrayList<String> codes = new ArrayList<>();
            for (int i = 0; i < mStorageList.size(); i++) {
                String code = mStorageList.get(i).financeId;
                if (!TextUtils.isEmpty(code)) {
                    codes.add(code);
                    indexMap.put(code, i);
                    if (tradeFragment != null) {
                        Double price = tradeFragment.priceCache.get(code);
                        // A missing or zero cached price leaves the row's own newPrice; a cached
                        // 12.5 becomes the string "12.5".
                        if (price != null && price != 0) {
                            mStorageList.get(i).newPrice = price + "";
                        }
                    }
                }
            }
            if (tradeFragment != null) {
                tradeFragment.addSubscribeQuotes(codes);
            }
        }
    }

    /**
     * Finds the row for the quote's id in indexMap, writes getNowPrice into it and notifies only
     * that row; quotes for ids not in the map are ignored.
     */
    public void updatePrice(QuotesBean quotesBean) {
        if (quotesBean == null) {
            return;
        }
        if (indexMap.containsKey(quotesBean.id)) {
            Integer index = indexMap.get(quotesBean.id);
            // Guards against an index that no longer fits a list that shrank since the map was
            // built.
            if (mStorageList != null && index < mStorageList.size()) {
                mStorageList.get(index).newPrice = quotesBean.getNowPrice();
                //增量更新，切忌刷新全部（否则会闪烁）
                adapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Maps financeId to its position in mStorageList; if two rows share an id, put keeps the later
     * row's index.
     */
    private Map<String, Integer> indexMap = new HashMap<>();

    /**
     * Used as a state switch: true shows one type 3 row (plain NetworkErrorItem), false one type 2
     * row (NetworkErrorItem built with true).
     */
    @Override
    public void setLoadingMore(boolean loadingMore) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        mRlParent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));

        GXQueryStorageModule.LoopResult bean = new GXQueryStorageModule.LoopResult();
        bean.itemType = loadingMore ? 3 : 2;

        storageItem.clear();
        storageItem.add(bean);
        adapter.setItems(storageItem);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRetry(View v, boolean isRetry) {
        if (!isRetry) {
            //下拉刷新
            if (tradeFragment != null) {
                mLoadingView.setVisibility(View.VISIBLE);
                tradeFragment.refresh(true);
            }
        } else {
            //商品切换
            if (tradeFragment == null || tradeFragment.varietyModules == null) {
                return;
            }

            final List<PFTradeVarietyModule> spotArr = new ArrayList<>();
            for (Map.Entry<String, PFTradeVarietyModule> entry : tradeFragment.varietyModules.entrySet()) {
                // Keeps only the parent's varieties whose key QuotesUtils.isSpecialType accepts.
                if (QuotesUtils.isSpecialType(entry.getKey(), getContext())) {
                    spotArr.add(entry.getValue());
                }
            }
            int spotCount = spotArr.size();
            Logger.logDebug("goods map size:", "spot:" + spotCount);
            // Labels are filled in spotArr order, so the clicked menu position indexes back into
            // spotArr to get its FinanceID.
            final String[] spotGoods = new String[spotCount];
            for (int i = 0; i < spotCount; i++) {
                spotGoods[i] = spotArr.get(i).AgreementCode;
            }
            DialogHelper.create2(getActivity())
                    .showMenuDialog(5, "选择您想交易的品种",
                            spotGoods, new DialogHelper.ItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog dialog) {
                                    dialog.dismiss();

                                    Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                                    intent.putExtra("id", spotArr.get(position).FinanceID);
                                    getActivity().startActivity(intent);
                                }
                            }).show();
        }
    }

    /**
     * Renderer for type 0 rows; its presenter and view-created hooks do nothing.
     */
    class SpotPositionItem implements ItemRenderer<GXQueryStorageModule.LoopResult> {

        @Override
        public void createPresenter() {

        }

        @Override
        public void onViewCreated2(View view) {

        }

        @Override
        public int getLayoutId() {
            return R.layout.gx_listitem_trade_spot_position;
        }

        /**
         * 上次点击时间，用于防止重复点击
         */
        long lastClickTime = 0;

        @Override
        public void bindItem(Object holder, final GXQueryStorageModule.LoopResult item, int position) {
            final HeaderFooterAdapter.ItemViewHolder vh = (HeaderFooterAdapter.ItemViewHolder) holder;
            vh.setText(R.id.tv_goods, item.contractId); //合约代码

            // Storage quantities are divided by 1000 before formatting, so a totalStorage of
            // "25000" shows as 25.
            vh.setText(R.id.tv_amount, RequestSigner.formatNumber(NumberUtils.divide(item.totalStorage, "1000"))); //总数量
            vh.setText(R.id.tv_avaliable_amount, RequestSigner.formatNumber(NumberUtils.divide(item.availableStorage, "1000"))); //可用数量
            vh.setText(R.id.tv_average, item.goldMarketValue);

            vh.setText(R.id.tv_new, NumberFormatter.toDouble(item.newPrice) == 0 ? //是否是空数据
                    getResources().getString(R.string.pf_empty) : item.newPrice);   //最新价


            final View closePositionButton = vh.findView(R.id.bt_close_position); // 定价平仓
            final View operateView = vh.findView(R.id.ll_operate_position); //操作区域

            // The button and the whole operate area both call the same handler, always passing the
            // button as the view.
            closePositionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOperateClick(closePositionButton, vh, item);
                }
            });

            operateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOperateClick(closePositionButton, vh, item);
                }
            });
            // Hides the divider on the last row, comparing the adapter position with the size of
            // mStorageList.
            if (mStorageList != null && mStorageList.size() == position + 1) {
                vh.setVisibility(R.id.view_line, View.GONE);
            } else {
                vh.setVisibility(R.id.view_line, View.VISIBLE);
            }

        }

        /**
         * A tap within 2000 ms of the last accepted tap is dropped: taps at t and t+1500 run once,
         * a third at t+2500 runs again.
         */
        void onOperateClick(View view, HeaderFooterAdapter.ItemViewHolder vh, GXQueryStorageModule.LoopResult item) {
            long nowTime = System.currentTimeMillis();
            if (nowTime - lastClickTime > 2000) {
                lastClickTime = nowTime;
                // When the safe verification has expired, posts FlagPosition(true, 6) and starts
                // trade flow 6 instead of opening the close-position screen.
                if (GXTradeData.getInstance(getContext().getApplicationContext()).isSafeVerifyExpired()) {
                    EventBus.getDefault().post(new FlagPosition(true, 6));//现货仓单点击仓位 预设选项
                    openTradeDialog(view);
                } else {
                    if (tradeFragment != null) {
                        // Sets the parent's shouldUnsubscribe flag to false just before opening
                        // the close-position screen.
                        tradeFragment.shouldUnsubscribe = false;
                    }
                    GXTradeOperatePositionActivity.openActivity(getActivity(), buildClosePositionModule(vh, item));
                }
            }
        }

        /**
         * Average and both amounts are read from the row's TextViews, so they carry the displayed,
         * divided-by-1000 text rather than the raw item fields.
         */
        PFTradeClosePositionModule buildClosePositionModule(HeaderFooterAdapter.ItemViewHolder vh, GXQueryStorageModule.LoopResult item) {
            PFTradeClosePositionModule module = new PFTradeClosePositionModule();

            module.qid = item.financeId;
            module.kname = item.contractId;
            module.averagePrice = ((TextView) vh.findView(R.id.tv_average)).getText().toString();

            module.totalAmount = ((TextView) vh.findView(R.id.tv_amount)).getText().toString();
            module.avaliableAmount = ((TextView) vh.findView(R.id.tv_avaliable_amount)).getText().toString();
            module.availableStorageHands = item.availableStorageHands;

            module.newPrice = NumberFormatter.toDouble(item.newPrice);


            // Bail money and quote codes come from the parent and stay unset when there is no
            // parent.
            if (tradeFragment != null) {
                module.enableBailMoney = tradeFragment.moneyModule.enableBailMoney;
                module.ids = tradeFragment.quoteCodes;
            }

            return module;
        }
    }

    /**
     * Starts trade flow 6, the same code posted in FlagPosition by onOperateClick.
     */
    private void openTradeDialog(View view) {
        if (getActivity() == null) {
            return;
        }
        AccountBindHelper.startTradeFlow(6, getActivity(), true);
    }
}
