/*
 * Shows the user's futures positions in a recycler list, or a single placeholder row when loading
 * fails or there are none. Outside callers push results in through updatePositions,
 * showErrorState, showEmptyState and refreshItems. The adapter picks a renderer from each module's
 * itemType. Real rows use PositionItemHolder, which formats volumes, prices and floating income,
 * and opens the close-position screen on tap. The owning ZDFuturesTradeFragment is set through
 * setTradeFragment and is asked to reload when the page becomes visible or the user retries. The
 * up/down colours follow a setting and are re-read whenever an EmptyModelJ event arrives on the
 * EventBus.
 */
package org.veltarel.finance.futures.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.AllQuotesFragment;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.event.FlagPosition;
import org.veltarel.finance.event.EmptyModelJ;
import org.veltarel.finance.futures.activities.FuturesTradeOperatePositionActivity;
import org.veltarel.finance.futures.common.ZDFuturesTradeData;
import org.veltarel.finance.futures.items.ZdClearStatusItem;
import org.veltarel.finance.futures.models.FuturesTradeClosePositionModule;
import org.veltarel.finance.futures.models.FuturesTradeVarietyModule;
import org.veltarel.finance.futures.models.ZDFuturesTradeHomePositionModule;
import org.veltarel.finance.futures.presenter.TradePresenter;
import org.veltarel.finance.spdb.items.NetworkErrorItem;
import org.veltarel.finance.util.RequestSigner;

import cn.feng.skin.manager.loader.SkinManager;

/**
 * 交易 -- 持仓
 */
public class ZDFuturesTradePositionFragment extends BaseFragment implements View.OnClickListener, BaseView, NetworkErrorItem.OnActionListener {
    public boolean needRefresh;

    protected AlertDialog loadingDialog;
    @BindView(R.id.recycler_view)
    PullToRefreshRecycleView mRecyclerView;

    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;
    /**
     * Rows handed to the adapter while real data is shown. updatePositions replaces this reference
     * with the caller's list instead of filling it.
     */
    public List<ZDFuturesTradeHomePositionModule> positionList;
    private HeaderFooterAdapter<ZDFuturesTradeHomePositionModule> adapter;

    private ZDFuturesTradeFragment tradeFragment;

    @BindView(R.id.rl_position_parent)
    RelativeLayout mRlParentl;
    /**
     * Set by updateColors and applied to the income text in PositionItemHolder.onBind, so they
     * only reach rows that are bound again after a change.
     */
    private int upColor;
    private int downColor;

    /**
     * Holds the one placeholder module while the adapter shows it. updatePositions treats a
     * non-empty list as "placeholder on screen" and clears it when real rows come back.
     */
    public List<ZDFuturesTradeHomePositionModule> placeholderList;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }


    /**
     * onBind casts the base-class presenter to TradePresenter, which only works because this
     * method creates that type.
     */
    public TradePresenter newPresenter() {
        return new TradePresenter(getActivity().getApplicationContext());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zd_position;
    }

    @Override
    protected void initViews() {
        // Order matters: setupRecycler hands both the adapter and positionList to the recycler, so
        // both must exist before it runs.
        adapter = createAdapter();
        positionList = new ArrayList<>();
        placeholderList = new ArrayList<>();
        setupRecycler();
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard stops a second registration when the view is recreated for the same fragment
        // instance; onDestroyView removes the registration again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The colours are computed before the view exists, so the first binds already have them.
        updateColors();
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    private void setupRecycler() {
        // Pull-to-refresh and load-more are turned off; reloading is driven only by tradeFragment.
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setRefresh(false);
        mRecyclerView.setAutoLoadMore(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(adapter);
        adapter.setItems(positionList);
    }


    public void setTradeFragment(ZDFuturesTradeFragment tradeFragment) {
        this.tradeFragment = tradeFragment;
    }

    /**
     * Each index inside positionList gets its own change notice. An index at or past its size (for
     * example 5 with 3 rows) falls back to a full rebind, as does a null or empty set.
     */
    public void refreshItems(HashSet<Integer> changed) {
        if (adapter != null) {
            if (changed != null && changed.size() > 0) {
                for (Integer index : changed) {
                    Logger.logDebug("PFTrade:::", "position:" + index);
                    if (index < positionList.size()) {
                        adapter.notifyItemChanged(index);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Returns early once the views are unbound. A null list only hides the loader and the dialog
     * and leaves the rows as they are. An empty list goes to showEmptyState(false), which shows an
     * itemType 2 row.
     */
    public void updatePositions(ArrayList<ZDFuturesTradeHomePositionModule> list, boolean isMore) {
        if (mLoadingLayout == null) {
            return;
        }

        mLoadingLayout.setVisibility(View.GONE);
        if (null != list) {
            int size = list.size();
            if (size <= 0) {

                showEmptyState(false);
            } else {

                // Real rows use sk_bg_color, while the placeholder states use sk_card_color.
                mRlParentl.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
                // With the same row count and no placeholder on screen, the data is replaced and
                // each row is notified separately, so existing holders rebind in place. Anything
                // else goes through notifyDataSetChanged.
                if (positionList != null && positionList.size() == list.size() && placeholderList.isEmpty()) {
                    this.positionList = list;
                    adapter.setItems(positionList);
                    for (int position = 0; position < positionList.size(); position++) {
                        adapter.notifyItemChanged(position);
                    }
                } else {
                    this.positionList = list;
                    adapter.setItems(positionList);
                    // Clearing marks that real rows are shown again. Example: 3 rows replaced by 3
                    // gives three notifyItemChanged calls; 3 rows replaced by 4 comes here.
                    placeholderList.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }
        dismissDialog();
    }


    /**
     * A toast shows the error message for every code except 1006. If real rows exist they stay on
     * screen; otherwise a single itemType 1 placeholder is shown, which renders as
     * NetworkErrorItem without the extra flag.
     */
    public void showErrorState(VolleyError error, boolean isEmpty, int errorCode) {
        if (mLoadingLayout == null) {
            return;
        }
        mLoadingLayout.setVisibility(View.GONE);
        mRlParentl.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        if (errorCode != 1006) {
            AppUtils.showShortToast(getActivity(), error.getMessage());
        }
        // Keeps the current rows untouched when data is already shown.
        if (positionList != null && positionList.size() > 0) {
        } else {
            ZDFuturesTradeHomePositionModule module = new ZDFuturesTradeHomePositionModule();
            module.itemType = 1;
            placeholderList.clear();
            placeholderList.add(module);
            adapter.setItems(placeholderList);
            adapter.notifyDataSetChanged();
        }
        dismissDialog();
    }


    /**
     * Always swaps the adapter to one placeholder: false gives itemType 2 (NetworkErrorItem with
     * true), true gives itemType 3 (ZdClearStatusItem). positionList is not cleared, but the
     * non-empty placeholderList forces updatePositions into its full-rebind branch afterwards.
     */
    public void showEmptyState(boolean netWorkError) {
        if (mLoadingLayout == null) {
            return;
        }
        mLoadingLayout.setVisibility(View.GONE);
        mRlParentl.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        ZDFuturesTradeHomePositionModule module = new ZDFuturesTradeHomePositionModule();
        module.itemType = (netWorkError == true ? 3 : 2);
        placeholderList.clear();
        placeholderList.add(module);
        adapter.setItems(placeholderList);
        adapter.notifyDataSetChanged();
        dismissDialog();
    }

    private void updateColors() {
        // isColor true gives red for up and green for down; false swaps them.
        if (SettingData.getInstance(getActivity()).isColor()) {
            upColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
            downColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
        } else {
            upColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
            downColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
        }
    }

    public void showLoading() {
        if (null == mLoadingLayout) {
            return;
        }
        if (mLoadingLayout.getVisibility() != View.VISIBLE) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Reloads each time this page is shown, but only once the fragment is attached and its
        // owner is known, because this hint can arrive before attachment.
        if (isVisibleToUser && isAdded() && tradeFragment != null) {
            tradeFragment.loadData(true, false);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The adapter keys renderers by the Integer itemType: 0 is a position row, 1 and any unknown
     * value give NetworkErrorItem(this), 2 gives NetworkErrorItem(this, true), and 3 gives
     * ZdClearStatusItem.
     */
    private HeaderFooterAdapter<ZDFuturesTradeHomePositionModule> createAdapter() {
        return new HeaderFooterAdapter<ZDFuturesTradeHomePositionModule>(null) {
            @Override
            public Object getItemType(ZDFuturesTradeHomePositionModule zdFuturesTradeHomePositionModule) {
                return itemTypeOf(zdFuturesTradeHomePositionModule);
            }

            public Object itemTypeOf(ZDFuturesTradeHomePositionModule module) {
                return Integer.valueOf(module.itemType);
            }

            @Override
            public ItemRenderer getRenderer(Object type) {
                // Unboxes the Integer produced by itemTypeOf.
                int itemType = (int) type;
                if (itemType == 0) {
                    PositionItemHolder holder = new PositionItemHolder();
                    // The row renderer copies the tradeFragment present at the moment it is
                    // created.
                    if (tradeFragment != null) {
                        holder.setTradeFragment(tradeFragment);
                    }
                    return holder;
                } else if (itemType == 2) {
                    return new NetworkErrorItem(ZDFuturesTradePositionFragment.this,true);
                } else if (itemType == 3) {
                  return new ZdClearStatusItem();
                } else if (itemType == 1) {
                    return new NetworkErrorItem(ZDFuturesTradePositionFragment.this);
                } else {
                    return new NetworkErrorItem(ZDFuturesTradePositionFragment.this);
                }
            }
        };
    }


    class PositionItemHolder implements ItemRenderer<ZDFuturesTradeHomePositionModule> {
        /**
         * Per-renderer time of the last accepted close tap, used for the 2000 ms debounce in
         * openClosePosition.
         */
        long lastClickTime = 0;

        private ZDFuturesTradeFragment tradeFragment;

        @Override
        public int getLayoutId() {
            return R.layout.listitem_zd_trade_position;
        }

        @Override
        public void createPresenter() {

        }

        @Override
        public void onViewCreated2(View contentView) {

        }


        /**
         * The int sum is computed before the "" is appended. Example: a long position with buy
         * hold 5 and buy freeze 2 gives "7", not "52".
         */
        String getTotalVolumeText(ZDFuturesTradeHomePositionModule module) {
            return isLongDirection(module.direct) ?
                    module.getIntBuyHoldVolume() + module.getIntBuyHoldFreeze() + "" : module.getIntSaleHoldVolume() + module.getIntSaleHoldFreeze() + "";
        }

        /**
         * Only "-1" counts as short. Null, empty, "1" and any other value are treated as long.
         */
        boolean isLongDirection(String drection) {
            if (TextUtils.isEmpty(drection)) { // default
                return true;
            }
            if ("1".equals(drection)) { //long
                return true;
            } else if ("-1".equals(drection)) { //short
                return false;
            } else {
                return true;
            }
        }

        String getAveragePrice(ZDFuturesTradeHomePositionModule module) {
            return isLongDirection(module.direct) ? module.BuyEvenPrice : module.SaleEvenPrice;
        }

        /**
         * Unlike the total, this counts hold volume only, without the frozen part.
         */
        String getAvailableVolumeText(ZDFuturesTradeHomePositionModule module) {
            return isLongDirection(module.direct) ? (module.getIntBuyHoldVolume()) + "" : (module.getIntSaleHoldVolume()) + "";
        }

        void setTradeFragment(ZDFuturesTradeFragment tradeFragment) {
            this.tradeFragment = tradeFragment;
        }


        /**
         * The three amount fields are read back from the bound TextViews, so they carry the
         * displayed text (including "--") and need a prior onBind on the same holder. Margin and
         * subscribed ids are added only when tradeFragment is set, and homeMineModule must then be
         * non-null.
         */
        FuturesTradeClosePositionModule buildClosePositionModule(final HeaderFooterAdapter.ItemViewHolder holder, final ZDFuturesTradeHomePositionModule module) {
            FuturesTradeClosePositionModule closePositionModule = new FuturesTradeClosePositionModule();
            closePositionModule.qid = module.qid;
            closePositionModule.direct = module.direct;
            closePositionModule.agreementName = module.agreementName;
            closePositionModule.agreementCode = module.agreementCode;
            closePositionModule.consultFlat = module.consultFlat;
            closePositionModule.Ratio = module.getIntDouble();
            closePositionModule.newPrice = module.getDoubleNewPrice();
            closePositionModule.digits = module.digits;
            closePositionModule.averagePrice = ((TextView) holder.findView(R.id.tv_average)).getText().toString(); //平均成本
            closePositionModule.totalAmount = ((TextView) holder.findView(R.id.tv_amount)).getText().toString(); //持有总量
            closePositionModule.avaliableAmount = ((TextView) holder.findView(R.id.tv_avaliable_amount)).getText().toString();

            closePositionModule.realEnableAmount = module.realEnableAmount;
            FuturesTradeVarietyModule varietyModule = new FuturesTradeVarietyModule();
            varietyModule.minUnit = module.minUnit;
            varietyModule.ratio = module.ratio;
            varietyModule.percent = module.percent;
            varietyModule.rangePercent = module.rangePercent;

            varietyModule.SaleHoldVolume = module.getIntSaleHoldVolume();
            varietyModule.BuyHoldVolume = module.getIntBuyHoldVolume();

            closePositionModule.varietyModule = varietyModule;

            if (tradeFragment != null) {
                closePositionModule.enableBailMoney = tradeFragment.homeMineModule.totalMoney;
                closePositionModule.ids = tradeFragment.subscribedQids;
            }
            return closePositionModule;
        }

        /**
         * Taps within 2000 ms of the last accepted one are ignored. Example: accepted at 1000,
         * then 2500 is ignored and 3100 is accepted. If safe verification has expired, a
         * FlagPosition is posted and the keyboard screen is opened instead of the close screen.
         */
        void openClosePosition(View button, HeaderFooterAdapter.ItemViewHolder holder, ZDFuturesTradeHomePositionModule module) {
            long now = System.currentTimeMillis();
            if (now - lastClickTime > 2000) {
                lastClickTime = now;

                ZDFuturesTradeData fData = ZDFuturesTradeData.getInstance(getContext().getApplicationContext());
                if(fData.isSafeVerifyExpired()){
                    EventBus.getDefault().post(new FlagPosition(true,3));
                    openKeyboard(button);
                }else {
                    if (tradeFragment != null) {
                        // The flag is cleared before the activity starts, so the owner sees it
                        // when this page is left.
                        tradeFragment.needUnsubscribe = false;
                    }
                    FuturesTradeOperatePositionActivity.openActivity(getActivity(), buildClosePositionModule(holder, module));
                }
            }
        }

        @Override
        public void onBind(Object type, final ZDFuturesTradeHomePositionModule module, final int position) {
            // The first argument carries the adapter's view holder, not a type key.
            final HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) type;

            holder.setText(R.id.tv_goods, module.agreementName);
            holder.setText(R.id.tv_amount, getTotalVolumeText(module));
            holder.setText(R.id.tv_avaliable_amount, getAvailableVolumeText(module));
            // The divider is hidden on the first row only.
            if (position == 0) {
                holder.setVisibility(R.id.view_line, View.GONE);
            } else {
                holder.setVisibility(R.id.view_line, View.VISIBLE);
            }

            // A null average or one that parses to 0 shows as "--".
            if (getAveragePrice(module) == null || NumberUtils.parseDouble(getAveragePrice(module)) == 0.0) {
                holder.setText(R.id.tv_average, "--");
            } else {
                holder.setText(R.id.tv_average, getAveragePrice(module));
            }

            final TextView tvIncome = (TextView) holder.findView(R.id.tv_income);
            final TextView tvNew = (TextView) holder.findView(R.id.tv_new);
            TextView tvType = (TextView) holder.findView(R.id.tv_type);
            final View btClose = holder.findView(R.id.bt_close_position);
            final View llOperate = holder.findView(R.id.ll_operate_position);


            // The "--" text passes straight through. Otherwise a positive value gets a "+" prefix:
            // "12.5" becomes "+" plus formatNumber("12.5", true). A negative value is formatted as
            // is, and zero shows "0.00".
            if (!TextUtils.equals(module.consultFlat, "--")) {
                String consultFlet = RequestSigner.toDouble(module.consultFlat) + "";
                if (RequestSigner.toDouble(module.consultFlat) > 0) {
                    tvIncome.setText(String.format("+%s", RequestSigner.formatNumber(consultFlet, true)));
                } else if (RequestSigner.toDouble(module.consultFlat) < 0) {
                    tvIncome.setText(RequestSigner.formatNumber(consultFlet, true));
                } else {
                    tvIncome.setText("0.00");
                }

            } else {
                tvIncome.setText("--");
            }

            // A latest price of 0 displays as "--".
            if (module.getDoubleNewPrice() == 0) {
                tvNew.setText("--");
            } else {
                tvNew.setText(RequestSigner.formatPrice(module.getDoubleNewPrice(), module.digits, false));
            }
            // signOf picks the colour: 1 gives upColor and -1 gives downColor. Otherwise the main
            // text colour is used only when the shown text parses to zero; in other cases the
            // recycled view keeps its previous colour.
            if (((TradePresenter) presenter).signOf(module.consultFlat) == 1) {
                tvIncome.setTextColor(upColor);
            } else if (((TradePresenter) presenter).signOf(module.consultFlat) == -1) {
                tvIncome.setTextColor(downColor);
            } else if (NumberUtils.parseDouble(tvIncome.getText().toString()) == 0) {
                tvIncome.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            }

            btClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View button) {
                    openClosePosition(btClose, holder, module);
                }
            });

            // The whole operate area and the button share one handler, and both pass btClose as
            // the view.
            llOperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View button) {
                    openClosePosition(btClose, holder, module);
                }
            });

            // Short positions get the sell label on green; everything else gets buy on red.
            if (!isLongDirection(module.direct)) {
                tvType.setText(getString(R.string.pf_storage_sell));
                tvType.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_green_color));
            } else {
                tvType.setText(getString(R.string.pf_storage_buy));
                tvType.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_red_color));
            }

        }
    }

    private void openKeyboard(View v) {
        // Skipped once the fragment is detached, since navigation needs an activity.
        if (getActivity() == null) {
            return;
        }

        ZDFutureKeyBoardFragment.navigateAfterCheck(getActivity());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the registration in onCreateView, so a recreated view registers again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void dismissDialog() {
        // Nothing is dismissed while the activity is missing or finishing.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRetry(View btn, boolean isEmpty) { //刷新
        if (!isEmpty) {
            if (tradeFragment != null) {
                mLoadingLayout.setVisibility(View.VISIBLE);
                tradeFragment.refreshData(true);
            }
        } else {
            AllQuotesFragment.openMainTypeTab(getActivity(), "1004");
        }
    }

    /**
     * EventBus delivers posted EmptyModelJ events to this onEvent method. Only the stored colours
     * change; visible rows keep theirs until they are bound again.
     */
    public void onEvent(EmptyModelJ event) {
        updateColors();
    }
}
