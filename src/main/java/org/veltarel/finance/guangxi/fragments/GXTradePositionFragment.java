/*
 * Shows the account's open positions in a list inside a parent trade fragment, and lets the user
 * open the close-position screen or a close-all dialog for one row. The parent fragment pushes
 * results in through onPositionsLoaded, onPositionsError, showEmpty and showLoading. Each of these
 * switches the adapter between the real positions list and a one-item placeholder list, whose
 * itemType picks an error or empty renderer. Row renderers use the fragment's presenter, its
 * rise/fall colours and the parent fragment's funds and quote codes. The fragment joins the event
 * bus in onCreateView and leaves it in onDestroyView, so colour events reach it only while its
 * view exists.
 */
package org.veltarel.finance.guangxi.fragments;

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

import cn.feng.skin.manager.loader.SkinManager;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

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
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.event.FlagPosition;
import org.veltarel.finance.event.EmptyModelJ;
import org.veltarel.finance.guangxi.activity.GXTradeOperatePositionActivity;
import org.veltarel.finance.guangxi.presenter.GXTradePresenter;
import org.veltarel.finance.guangxi.common.GXTradeData;
import org.veltarel.finance.risk.RiskManager;
import org.veltarel.finance.spdb.callback.StatusView;
import org.veltarel.finance.spdb.items.NetworkErrorItem;
import org.veltarel.finance.spdb.models.PFTradeClosePositionModule;
import org.veltarel.finance.spdb.models.PFTradeHomePositionModule;
import org.veltarel.finance.spdb.models.PFTradeVarietyModule;
import org.veltarel.finance.trade.fragments.CloseAllPositionDialogFragment;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.RequestSigner;
public class GXTradePositionFragment extends BaseFragment implements View.OnClickListener, BaseView, NetworkErrorItem.OnActionListener {

    /**
     * Set back to -1 whenever a placeholder row replaces the positions.
     */
    private int selectedPosition = -1;

    /**
     * Created on the first showLoadingDialog call and reused after that.
     */
    protected android.app.AlertDialog loadingDialog;

    /**
     * 无数据或加载出错时用于占位的列表
     */
    public List<PFTradeHomePositionModule> placeholderList;

    public boolean needRefresh;

    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;

    @BindView(R.id.recycler_view)
    PullToRefreshRecycleView mRecyclerView;
    @BindView(R.id.rl_position_parent)
    RelativeLayout mRlParent;

    /**
     * Replaced by a fresh adapter on every onPositionsLoaded call, so code must read this field
     * and not keep its own reference.
     */
    private HeaderFooterAdapter<PFTradeHomePositionModule> adapter;
    /**
     * Starts empty in initViews, then takes the caller's list itself on each load; refreshItems
     * checks its indices against this list.
     */
    public List<PFTradeHomePositionModule> positions;
    private GXTradeFragment parentFragment;

    /**
     * Set by updateColors; redColor marks a gain and greenColor a loss, and the two swap when the
     * colour setting is off.
     */
    private int redColor;
    private int greenColor;

    @Override
    public Presenter createPresenter() {
        // Delegates to createModel, which builds the presenter on the application context rather
        // than on the activity.
        return createModel();
    }

    public GXTradePresenter createModel() {
        return new GXTradePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gx_fragment_trade_position;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // The adapter and both lists must exist before initRecyclerView, which attaches the
        // adapter and hands it the positions list.
        adapter = createAdapter();
        positions = new ArrayList<>();
        placeholderList = new ArrayList<>();
        initRecyclerView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same fragment after its view is destroyed, and
        // EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Colours are resolved before the view is inflated, so the first rows bind with the right
        // rise/fall colours.
        updateColors();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initRecyclerView() {
        // Pull-to-refresh and load-more are turned off; new data arrives only when the parent
        // fragment pushes it.
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setRefresh(false);
        mRecyclerView.setAutoLoadMore(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(adapter);
        adapter.setItems(positions);
    }

    public void setParentFragment(GXTradeFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /**
     * 刷新持仓数据
     */
    public void refreshItems(HashSet<Integer> positions) {
        // A null or empty index set redraws everything. Otherwise each index inside the list is
        // refreshed on its own, and any index past the end triggers a full redraw. For example,
        // with 3 rows and the set {1, 5}, row 1 is refreshed and then the whole list is redrawn.
        if (adapter != null) {
            if (positions == null || positions.size() <= 0) {
                adapter.notifyDataSetChanged();
            } else {
                for (Integer position : positions) {
                    Logger.logDebug("ICBCTrade:::","position:"+position);
                    if (position < this.positions.size()) {
                        adapter.notifyItemChanged(position);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * 持仓数据返回
     */
    public void onPositionsLoaded(ArrayList<PFTradeHomePositionModule> positions, boolean showLoading) {
        // A null loading layout means the views are not bound, so the result is dropped.
        if(mLoadingLayout==null) {
            return;
        }
        // A new adapter is built on each load, so its renderers pick up the current
        // parentFragment.
        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);
        mLoadingLayout.setVisibility(View.GONE);
        // A null list only hides the loading layout; it sets no items on the new adapter.
        if (positions == null) {
            return;
        }
        // An empty list shows placeholder type 2 through showEmpty(false).
        if (positions.size() <= 0) {
            showEmpty(false);
            return;
        }
        mRlParent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));

        // 条数未变时逐条刷新，否则整体刷新
        if (this.positions != null && this.positions.size() == positions.size()) {
            this.positions = positions;
            adapter.setItems(this.positions);
            // Example: 3 old rows and 3 new rows give notifyItemChanged for 0, 1 and 2; 3 old rows
            // and 4 new rows take the else branch.
            for (int i = 0; i < this.positions.size(); i++) {
                adapter.notifyItemChanged(i);
            }
        } else {
            this.positions = positions;
            adapter.setItems(this.positions);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 持仓数据返回异常
     */
    public void onPositionsError(VolleyError error, boolean showLoading) {
        if(mLoadingLayout==null) {
            return;
        }
        // If positions are already shown, they stay on screen and only a toast reports the error.
        // The toast is skipped when the message is exactly "1006".
        mLoadingLayout.setVisibility(View.GONE);
        mRlParent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        if (positions == null || positions.size() <= 0) {
            PFTradeHomePositionModule placeholder = new PFTradeHomePositionModule();
            // Type 1 has no case of its own in getRenderer, so it falls through to the default
            // NetworkErrorItem.
            placeholder.itemType = 1;
            selectedPosition = -1;
            placeholderList.clear();
            placeholderList.add(placeholder);
            adapter.setItems(placeholderList);
            adapter.notifyDataSetChanged();
        } else {
            if (!TextUtils.equals("1006", error.getMessage())) {
                AppUtils.showShortToast(getActivity(), error.getMessage());
            }
        }
    }

    public void showEmpty(boolean isOpenLogin) {
        if(mLoadingLayout==null) {
            return;
        }
        mLoadingLayout.setVisibility(View.GONE);
        mRlParent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        PFTradeHomePositionModule placeholder = new PFTradeHomePositionModule();
        // Type 3 falls through to the default NetworkErrorItem in getRenderer, and type 2 gets the
        // NetworkErrorItem built with true.
        placeholder.itemType = isOpenLogin ? 3 : 2;
        placeholderList.clear();
        placeholderList.add(placeholder);
        selectedPosition = -1;
        adapter.setItems(placeholderList);
        adapter.notifyDataSetChanged();
    }

    private void updateColors() {
        // When isColor is true, gains use the quote red and losses the quote green; otherwise the
        // two colours are swapped.
        if (SettingData.getInstance(getActivity()).isColor()) {
            redColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
            greenColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
        } else {
            redColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
            greenColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
        }
    }

    /**
     * 界面loading
     */
    public void showLoading() {
        if(mLoadingLayout==null) {
            return;
        }
        if (mLoadingLayout.getVisibility() != View.VISIBLE) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    private HeaderFooterAdapter<PFTradeHomePositionModule> createAdapter() {
        // Each item's itemType selects its renderer: 0 gives a PositionItem, 2 gives a
        // NetworkErrorItem built with true, and any other value gives a plain NetworkErrorItem.
        return new HeaderFooterAdapter<PFTradeHomePositionModule>(null) {
            @Override
            public Object getItemType(PFTradeHomePositionModule item) {
                return item.itemType;
            }

            @Override
            public ItemRenderer getRenderer(Object obj) {
                // itemType is returned boxed by getItemType and is unboxed here.
                int state = (int) obj;
                if (state == 0) {
                    PositionItem result = new PositionItem();
                    // Until setParentFragment has been called, rows get no trade fragment, and
                    // buildClosePosition then leaves the bail money and ids unset.
                    if (GXTradePositionFragment.this.parentFragment != null) {
                        result.setTradeFragment(GXTradePositionFragment.this.parentFragment);
                    }
                    return result;
                }

                if (state == 2) {
                    return new NetworkErrorItem(GXTradePositionFragment.this, true);
                }
                return new NetworkErrorItem(GXTradePositionFragment.this);
            }
        };
    }

    /**
     * Renders one position row; the buy/sell side is picked from data.direct by isBuyDirection and
     * decides which of the Buy or Sale fields are shown.
     */
    class PositionItem implements ItemRenderer<PFTradeHomePositionModule> {

        /**
         * Each renderer instance has its own timestamp, used by onClosePosition to ignore repeated
         * taps.
         */
        long lastClickTime = 0;
        private GXTradeFragment tradeFragment;

        /**
         * 持仓数量
         **/
        String getVolumeText(PFTradeHomePositionModule data) {
            // Held lots are the free and frozen volume of the side added together. For example,
            // BuyHoldVolume 3 and BuyHoldFreeze 2 give "5", while getHoldVolumeText gives "3".
            if (isBuyDirection(data.direct)) {
                return "" + (data.BuyHoldVolume + data.BuyHoldFreeze);
            }
            return "" + (data.SaleHoldVolume + data.SaleHoldFreeze);
        }

        /**
         * 是否买持仓
         **/
        boolean isBuyDirection(String direct) {
            if (TextUtils.isEmpty(direct)) {    //方向为空时按买处理
                return true;
            }

            // Only "-1" counts as sell; "1", empty, null or any other value such as "0" counts as
            // buy.
            if ("1".equals(direct)) {
                return true;
            } else if ("-1".equals(direct)) {
                return false;
            }

            return true;
        }

        /**
         * 成本价
         **/
        String getEvenPrice(PFTradeHomePositionModule data) {
            if (isBuyDirection(data.direct)) {
                return data.BuyEvenPrice;
            }
            return data.SaleEvenPrice;
        }

        /**
         * 可用手数，取持仓数量
         **/
        String getHoldVolumeText(PFTradeHomePositionModule data) {
            if (isBuyDirection(data.direct)) {
                return data.BuyHoldVolume + "";
            }
            return data.SaleHoldVolume + "";
        }

        void setTradeFragment(GXTradeFragment tradeFragment) {
            this.tradeFragment = tradeFragment;
        }

        /**
         * Copies the quote fields for the close screen and picks the average price for the row's
         * side. The total and available lots are read from the text this holder is showing, so
         * they match what bindData last rendered.
         */
        PFTradeClosePositionModule buildClosePosition(HeaderFooterAdapter.ItemViewHolder holder, PFTradeHomePositionModule position) {
            PFTradeClosePositionModule positionCloseModule = new PFTradeClosePositionModule();
            positionCloseModule.qid = position.qid;
            positionCloseModule.direct = position.direct;
            positionCloseModule.kname = position.kname;
            positionCloseModule.consultFlat = position.consultFlat;
            positionCloseModule.Ratio = position.Ratio;
            positionCloseModule.newPrice = position.newPrice;
            positionCloseModule.digits = position.digits;
            positionCloseModule.BuyHoldVolume = position.BuyHoldVolume;
            positionCloseModule.SaleHoldVolume = position.SaleHoldVolume;

            positionCloseModule.averagePrice = getEvenPrice(position);
            positionCloseModule.totalAmount = ((TextView) holder.findView(R.id.tv_amount)).getText().toString();
            positionCloseModule.avaliableAmount = ((TextView) holder.findView(R.id.tv_avaliable_amount)).getText().toString();

            if (tradeFragment != null) {
                positionCloseModule.enableBailMoney = tradeFragment.moneyModule.enableBailMoney;
                positionCloseModule.ids = tradeFragment.quoteCodes;
            }
            return positionCloseModule;
        }

        void onClosePosition(View view, HeaderFooterAdapter.ItemViewHolder holder, PFTradeHomePositionModule position) {
            long cur = System.currentTimeMillis();
            // Taps within 2000 ms of the last accepted tap are ignored, and only accepted taps
            // move lastClickTime. For example, taps at 0, 1500 and 2500 ms: the first is accepted,
            // the second ignored, and the third accepted because 2500 - 0 > 2000.
            if (cur - lastClickTime <= 2000) {
                return;
            }

            lastClickTime = cur;

            // When the safety check has expired, a FlagPosition(true, 6) event is posted and the
            // verification flow is started instead of the close screen.
            if (GXTradeData.getInstance(getContext().getApplicationContext()).isSafeVerifyExpired()) {
                EventBus.getDefault().post(new FlagPosition(true, 6));
                showRiskTip(view);
                return;
            }

            if (tradeFragment != null) {
                tradeFragment.shouldUnsubscribe = false;
            }

            GXTradeOperatePositionActivity.openActivity(getActivity(), buildClosePosition(holder, position));
        }

        @Override
        public void bindData(Object holder1, final PFTradeHomePositionModule data, int position) {
            final HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) holder1;
            //赋值
            holder.setText(R.id.tv_income_title, "浮动盈亏");
            holder.setText(R.id.tv_goods, data.kname);
            holder.setText(R.id.tv_amount_top, "持有手数");
            holder.setText(R.id.tv_amount, getVolumeText(data));
            holder.setText(R.id.tv_avaliable_amount_top, "可用手数");
            holder.setText(R.id.tv_avaliable_amount, getHoldVolumeText(data));
            holder.setText(R.id.tv_average_top, "持仓均价");
            // The average price is shown with 2 decimal places, unless it is null or exactly the
            // string "0.00", in which case it shows "--".
            if (getEvenPrice(data) != null && !TextUtils.equals(getEvenPrice(data), "0.00")) {
                holder.setText(R.id.tv_average, NumberFormatter.format(NumberFormatter.parse(getEvenPrice(data)), 2, false));
            } else {
                holder.setText(R.id.tv_average, "--");
            }

            // The divider line is hidden only on the first row.
            if (position == 0) {
                holder.setVisibility(R.id.view_line, View.GONE);
            } else {
                holder.setVisibility(R.id.view_line, View.VISIBLE);
            }

            final TextView incomeView = (TextView) holder.findView(R.id.tv_income);
            final TextView newPriceView = (TextView) holder.findView(R.id.tv_new);
            final TextView typeView = (TextView) holder.findView(R.id.tv_type);
            final View closePositionButton = holder.findView(R.id.bt_close_position);
            final View closeAllButton = holder.findView(R.id.bt_close_all_position);
            final View operateLayout = holder.findView(R.id.ll_operate_position);

            // Positive P&L gets a "+" before the grouped number, negative values keep their own
            // sign, zero shows "0.00", and "--" is shown as is. For example, "1234.5" becomes "+"
            // followed by formatNumberGrouped("1234.5", true).
            if (!TextUtils.equals(data.consultFlat, "--")) {
                String temp = "" + RequestSigner.parseDouble(data.consultFlat);

                if (RequestSigner.parseDouble(data.consultFlat) > 0) {
                    incomeView.setText(String.format("+%s", RequestSigner.formatNumberGrouped(temp, true)));
                } else if (RequestSigner.parseDouble(data.consultFlat) < 0) {
                    incomeView.setText(RequestSigner.formatNumberGrouped(temp, true));
                } else {
                    incomeView.setText("0.00");
                }
            } else {
                incomeView.setText("--");
            }
            // A latest price of 0 is treated as no price and shown as "--".
            if (data.newPrice == 0) {
                newPriceView.setText("--");
            } else {
                newPriceView.setText(RequestSigner.formatPrice(data.newPrice, data.digits, false));
            }

            // compareSign 1 uses the gain colour and -1 the loss colour. In any other case the
            // main text colour is applied only when the shown text converts to zero.
            if (((GXTradePresenter) presenter).compareSign(data.consultFlat) == 1) {
                incomeView.setTextColor(redColor);
            } else if (((GXTradePresenter) presenter).compareSign(data.consultFlat) == -1) {
                incomeView.setTextColor(greenColor);
            } else {
                if (NumberUtils.toDouble(incomeView.getText().toString()) == 0) {
                    incomeView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
                }
            }

            closePositionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClosePosition(closePositionButton, holder, data);
                }
            });

            // Tapping the whole operate area does the same as the close button and shares its
            // debounce timestamp.
            operateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClosePosition(closePositionButton, holder, data);
                }
            });

            if (!isBuyDirection(data.direct)) {
                //先赋值后染色
                typeView.setText(getString(R.string.pf_storage_sell));
                // The badge uses the fixed public green for sell and public red for buy, so it
                // does not follow the user's colour setting.
                typeView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_green_color));
            } else {
                typeView.setText(getString(R.string.pf_storage_buy));
                typeView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_red_color));
            }

            closeAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 可用手数不大于0时，无法一键平仓
                    if (NumberUtils.toDouble(((TextView) holder.findView(R.id.tv_avaliable_amount)).getText().toString()) <= 0) {
                        // The available lots are read from the row's displayed text, so a value of
                        // 0 or less blocks close-all before any checks run.
                        AppUtils.showShortToast(getContext().getApplicationContext(), "当前无可用手数，无法使用平仓能力");
                        return;
                    }

                    if (GXTradeData.getInstance(getContext().getApplicationContext()).isSafeVerifyExpired()) {
                        EventBus.getDefault().post(new FlagPosition(true, 6));
                        showRiskTip(closeAllButton);
                        return;
                    }

                    // The dialog opens only when the risk check reports success; onRiskConfirm is
                    // left empty.
                    RiskManager.getInstance().checkRiskStatus(getActivity(), "", "1018", true, "https://act.broker.example/agreement/close-protocol/index.html", new RiskManager.RiskStatusListener() {
                        @Override
                        public void onRiskResult(boolean success) {
                            if (success) {
                                CloseAllPositionDialogFragment.showDialog(getActivity().getSupportFragmentManager(), buildClosePosition(holder, data))
                                        .setCommitCallback(new StatusView() {
                                            @Override
                                            public void showStatus(String msg, boolean showTip) {
                                                // These callbacks can arrive after the activity has
                                                // finished, so they return early when it is gone.
                                                if (getActivity() == null || getActivity().isFinishing()) {
                                                    return;
                                                }
                                                GXTradePositionFragment.this.hideLoading();
                                                // An empty message is replaced with a default
                                                // network-failure text, which is shown only when
                                                // showTip is true.
                                                if (TextUtils.isEmpty(msg)) {
                                                    msg = "网络连接失败";
                                                }
                                                if (showTip) {
                                                    AppUtils.showShortToast(getContext(), msg);
                                                }
                                            }

                                            @Override
                                            public void showEmptyStatus() {
                                                if (getActivity() == null || getActivity().isFinishing()) {
                                                    return;
                                                }
                                                GXTradePositionFragment.this.hideLoading();
                                                AppUtils.showShortToast(getContext(), "挂单成功");
                                                // After the success toast, the parent reloads
                                                // positions so the closed lots disappear.
                                                if (parentFragment != null) {
                                                    parentFragment.refresh(true);
                                                }
                                            }

                                            @Override
                                            public void showLoading() {
                                                // Uses this fragment's shared loading dialog; that
                                                // dialog is dismissed by showStatus or
                                                // showEmptyStatus, not by the empty hideLoading
                                                // below.
                                                showLoadingDialog(null);
                                            }

                                            @Override
                                            public void hideLoading() {

                                            }
                                        });
                            }
                        }

                        @Override
                        public void onRiskConfirm(boolean success) {

                        }
                    });
                }
            });
        }

        @Override
        public void createPresenter() {

        }

        @Override
        public void onViewCreated2(View view) {

        }

        @Override
        public int getLayoutId() {
            return R.layout.gx_listitem_trade_position;
        }
    }

    @Override
    public void onRetry(View view, boolean type) {
        // With type false, the loading layout is shown and the parent reloads. With type true, a
        // menu of tradable varieties opens instead.
        if (!type) {
            if (parentFragment != null) {
                mLoadingLayout.setVisibility(View.VISIBLE);
                parentFragment.refresh(true);
            }
        } else {
            if (parentFragment != null && parentFragment.varietyModules != null) {
                // Varieties marked special by QuotesUtils are skipped. The list keeps the map's
                // iteration order, so menu entry i maps back to varieties.get(i) in the click
                // handler.
                final List<PFTradeVarietyModule> varieties = new ArrayList<>();
                for (Map.Entry<String, PFTradeVarietyModule> entry : parentFragment.varietyModules.entrySet()) {
                    if (!QuotesUtils.isSpecialType(entry.getKey(), getContext())) {
                        varieties.add(entry.getValue());
                    }
                }

                int len = varieties.size();

                Logger.logDebug("goods map size:", "spot:" + len);

                String[] items = new String[len];

                for (int i = 0; i < len; i++) {
                    items[i] = varieties.get(i).AgreementCode;
                }
                DialogHelper.create2(getActivity()).showMenuDialog(5, "选择您想交易的品种", items, new DialogHelper.ItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id, AlertDialog dialog) {
                        dialog.dismiss();

                        Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                        // The quote trade screen receives the chosen variety's FinanceID under the
                        // "id" extra.
                        intent.putExtra("id", varieties.get(position).FinanceID);
                        getActivity().startActivity(intent);
                    }
                }).show();
            }
        }
    }

    /**
     * 显示时刷新数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded guards against the hint being set before the fragment is attached. Each time the
        // page becomes visible, the parent refreshes funds and positions.
        if (isVisibleToUser && isAdded()) {
            //每次显示的时候刷新数据
            if (parentFragment != null) {
                parentFragment.refreshFundsPosition(true, false);
            }
        }
    }

    /**
     * 显示加载对话框
     */
    public void showLoadingDialog(String msg) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // The dialog is created once with the first msg; later calls only show it again, so any
        // later msg is not used.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips(msg);
            loadingDialog.setCancelable(true);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭加载对话框
     */
    public void hideLoading() {
        // Nothing is done once the activity is finishing; otherwise the dialog is dismissed only
        // while it is showing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showRiskTip(View v) {
        if (getActivity() == null) {
            return;
        }
        // Starts the account trade flow at step 6, the same step number that the FlagPosition
        // events use.
        AccountBindHelper.startTradeFlow(6, getActivity(), true);
    }

    /**
     * 设置变更时刷新涨跌颜色
     */
	public void onEvent(EmptyModelJ event) {
        updateColors();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so a new view can register again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
