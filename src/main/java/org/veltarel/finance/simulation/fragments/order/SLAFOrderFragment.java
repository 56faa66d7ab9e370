/*
 * Drives an order-entry screen for simulated trading that works in one of two modes: account
 * trading, with a switch between order mode 0 and order mode 1, or futures trading, with a free
 * price input. Quote pushes come in through onQuoteUpdated for a full load and onQuoteRefreshed
 * for incremental ticks. Each one updates the best bid and ask labels, the clickable price ladder,
 * the allowed price range and a scrolling list of trade records. tradeMode, orderMode and
 * autoPrice are shared state that decide whether the operate prices follow the market or the typed
 * price. The same state decides how an order request is stamped before it is sent.
 */
package org.veltarel.finance.simulation.fragments.order;

import android.annotation.SuppressLint;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.TextRange;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.TradeRecordAdapter;
import org.veltarel.finance.active.markets.quotes.TradeRecordListView;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TradeRecordModule;
import org.veltarel.finance.simulation.activities.SLSearchActivity;
import org.veltarel.finance.simulation.common.TradeType;
import org.veltarel.finance.simulation.model.CommissionOrderRequest;
import org.veltarel.finance.simulation.model.SLQuoteConfigModel;
import org.veltarel.finance.simulation.presenter.trade.QuoteTradePresenter;
import org.veltarel.finance.simulation.presenter.trade.TradeRecordPresenter;
import org.veltarel.finance.simulation.quote.view.SLQuoteView;
import org.veltarel.finance.simulation.widget.SLTabButton;
import org.veltarel.finance.simulation.widget.SLTradePriceLayout;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.util.RequestSigner;

/**
 * In account mode a typed price must lie outside a band around the market price. The band's width
 * is quoteConfig.limitPrice. The position of the price against that band also sets the request's
 * triggerType.
 */
public class SLAFOrderFragment extends SLBaseOrderFragment implements SLQuoteView {

    @BindView(R.id.rl_acc_market_pending)
    LinearLayout marketPending;

    @BindView(R.id.cons_future_price_title)
    ConstraintLayout consFuturePriceTitle;

    @BindView(R.id.segment_button)
    SLTabButton accSegmentBtn;

    @BindView(R.id.ll_acc_market)
    LinearLayout llAccMarket;

    @BindView(R.id.tv_acc_buy_count)
    TextView tvAccBuyCount;

    @BindView(R.id.tv_acc_sell_count)
    TextView tvAccSellCount;

    @BindView(R.id.tv_buy_price)
    TextView tvBuyOne;

    @BindView(R.id.tv_sell_price)
    TextView tvSellOne;

    @BindView(R.id.rl_search)
    LinearLayout rlSearch;

    @BindView(R.id.rv_trade_record)
    TradeRecordListView lvFB;

    /**
     * Not bound by id. initAccountView or initFutureView picks one of the two price layouts in
     * rootView, so this field is null until one of them has run.
     */
    SLTradePriceLayout tradePriceLayout;

    protected TradeRecordAdapter tradeRecordAdapter;

    protected ArrayList<TradeRecordModule> tradeRecords = new ArrayList<>();

    private int orderMode = 0; // 0-竞价 1-委托

    /**
     * -1 means no deal volume has been seen yet; isTradeUpdated only seeds it on the first futures
     * tick.
     */
    protected double lastDealVolume = -1;

    /**
     * Compared with each quote's updatetime so that a tick older than the last appended trade is
     * not counted as a new deal.
     */
    protected long lastTradeTime;

    /**
     * Cleared while the user is touching the record list and set again on release only if the list
     * is scrolled to its end. appendTradeRecord reads it to decide whether to follow new rows.
     */
    private boolean autoScrollEnabled = true;

    @Override
    public Presenter createPresenter() {
        return initialize();
    }

    @Override
    public QuoteTradePresenter getPresenter() {
        return initialize();
    }

    /**
     * Builds a new TradeRecordPresenter on every call. Both createPresenter and getPresenter
     * return such a fresh instance.
     */
    public TradeRecordPresenter initialize() {
        return new TradeRecordPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sl_af_order_fragment;
    }

    @Override
    protected void initViews() {
        // The mode-specific setup must run before initPriceListener and tradePriceLayout.init().
        // Those two dereference tradePriceLayout, which only initAccountView or initFutureView
        // assigns.
        super.initViews();
        if (tradeMode == TradeType.SL_ACCOUNT) {
            initAccountView();
        } else {
            initFutureView();
        }
        initPriceListener();
        initTradeRecordList();
        tradePriceLayout.init();
        ((TradeRecordPresenter) presenter).loadQuoteConfig(quoteId, tradeType);
    }

    @Override
    protected void onQuoteUpdated(QuotesBean quotesBean) {
        // A full quote update: refresh the labels, rebuild the price ladder, then ask the
        // presenter to load the trade history into tradeRecords.
        updateQuotePrices(quotesBean);
        fillTradePairs(quotesBean, false);
        ((TradeRecordPresenter) presenter).loadTradeRecords(quotesBean.id, tradeRecords);
    }

    @Override
    protected void onQuoteRefreshed(QuotesBean quotesBean) {
        // Incremental tick: the ladder is redrawn as dynamic data, and a single record is appended
        // only when isTradeUpdated sees a new deal.
        updateQuotePrices(quotesBean);
        fillTradePairs(quotesBean, true);
        if (isTradeUpdated(quotesBean)) {
            appendTradeRecord(quotesBean);
        }
    }

    @Override
    protected void onQuoteConfigsLoaded(List configModels) {

    }

    @Override
    protected void initPriceListener() {
        super.initPriceListener();
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SLSearchActivity.start(getActivity(), tradeType);
            }
        });

        tradePriceLayout.setPriceClickListener(new SLTradePriceLayout.OnPriceClickListener() {
            @Override
            public void onPriceClick(TradeTransactionModel.CurFloatPrice curFloatPrice) {
                // Blank or null entries in the ladder are ignored. Futures always copy the clicked
                // price into the input, while account mode copies it only in order mode 1.
                if (curFloatPrice != null && !TextUtils.isEmpty(curFloatPrice.price)) {
                    if (tradeMode == TradeType.SL_FUTURE) {
                        rangViewPrice.setInputText(curFloatPrice.price);
                    } else {
                        // 只有委托才能选中价格
                        if (orderMode == 1)
                            rangViewPrice.setInputText(curFloatPrice.price);
                    }
                }
            }
        });
    }

    @Override
    protected void onPriceInputChanged(CharSequence s) {
        // In order mode 1, clearing the price box reapplies the quote config so the operate prices
        // fall back to the market price or to "--".
        super.onPriceInputChanged(s);
        // 委托单 更新下方价格显示
        if (orderMode == 1 && TextUtils.isEmpty(rangViewPrice.getInputText())) {
            updateQuoteConfig(quoteConfig);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void initTradeRecordList() {
        // Rows of kind 0 are real trades and use the futures layout or the account (noch) layout.
        // Any other kind uses the empty placeholder layout.
        tradeRecordAdapter = new TradeRecordAdapter(getContext(), tradeRecords, new ItemTypeSupport<TradeRecordModule>() {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getLayoutId(int i, TradeRecordModule tradeRecordModule) {
                if (tradeRecordModule.kind == 0) {
                    if (tradeMode == TradeType.SL_FUTURE) {
                        return R.layout.item_trade_record;
                    } else {
                        return R.layout.item_trade_record_noch;
                    }
                } else {
                    return R.layout.item_trade_record_empty;
                }
            }

            @Override
            public int getItemViewType(int i, TradeRecordModule tradeRecordModule) {
                return 0;
            }
        });
        lvFB.setAdapter(tradeRecordAdapter);
        lvFB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On release, auto-scroll comes back only if the last child's bottom fits within
                // the list height, that is, the user has scrolled to the end. Any other touch
                // event turns it off.
                if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    View lastChild = lvFB.getChildAt(lvFB.getChildCount() - 1);
                    int listHeight = lvFB.getHeight();
                    // With no children there is nothing to measure, so the flag keeps its previous
                    // value.
                    if (lastChild != null) {
                        if (lastChild.getBottom() > listHeight) {
                            autoScrollEnabled = false;
                        } else {
                            autoScrollEnabled = true;
                        }
                    }
                } else {
                    autoScrollEnabled = false;
                }
                // Returning false lets the list still handle the touch and scroll normally.
                return false;
            }
        });
    }

    private void initAccountView() {
        // Account mode shows the market panel and hides the futures price title, the price input
        // and the futures price ladder.
        marketPending.setVisibility(View.VISIBLE);
        consFuturePriceTitle.setVisibility(View.GONE);
        rangViewPrice.setVisibility(View.GONE);
        rootView.findViewById(R.id.sl_future_trade_price).setVisibility(View.GONE);
        tradePriceLayout = (SLTradePriceLayout) rootView.findViewById(R.id.sl_acc_trade_price);

        setConfirmTitle("成交确认");
        tvOperateBuyDes.setText("买入");
        tvOperateSellDes.setText("卖出");

        tvAccBuyCount.setVisibility(View.GONE);
        tvAccSellCount.setVisibility(View.GONE);
        accSegmentBtn.setOnCheckedChangeListener(new SLTabButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(int checkedId, TextRange tab) {
                // Tab 0 selects order mode 0. The price input is hidden and the operate prices
                // follow the live buyPrice and sellPrice because autoPrice is set.
                if (checkedId == 0) {
                    // 竞价逻辑
                    llAccMarket.setVisibility(View.VISIBLE);
                    rangViewPrice.setVisibility(View.GONE);
                    orderMode = 0;
                    updateOperatePrices(buyPrice, sellPrice);
                    autoPrice = true;
                    setConfirmTitle("成交确认");
                } else {
                    // 委托逻辑
                    orderMode = 1;
                    llAccMarket.setVisibility(View.GONE);
                    rangViewPrice.setVisibility(View.VISIBLE);
                    setConfirmTitle("委托确认");
                    if (TextUtils.isEmpty(rangViewPrice.getInputText())) {
                        updateQuoteConfig(quoteConfig);
                    } else {
                        autoPrice = false;
                        updateOperatePrices(rangViewPrice.getInputText(), rangViewPrice.getInputText());
                    }
                }
            }
        });
    }

    private void initFutureView() {
        // Futures mode hides the account ladder, shows the volume labels and the price input, and
        // takes the futures ladder as tradePriceLayout.
        rootView.findViewById(R.id.sl_acc_trade_price).setVisibility(View.GONE);
        tradePriceLayout = (SLTradePriceLayout) rootView.findViewById(R.id.sl_future_trade_price);

        tvAccBuyCount.setVisibility(View.VISIBLE);
        tvAccSellCount.setVisibility(View.VISIBLE);
        marketPending.setVisibility(View.GONE);
        consFuturePriceTitle.setVisibility(View.VISIBLE);
        rangViewPrice.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onOrderPrepared(CommissionOrderRequest request) {
        super.onOrderPrepared(request);
        // Only account orders carry orderMode. In order mode 1, updateOrderDirection also sets
        // triggerType from the typed price.
        if (tradeMode == TradeType.SL_ACCOUNT) {
            request.orderMode = orderMode;
            if (orderMode == 1)
                updateOrderDirection(request);
        }
    }

    @Override
    protected void resetInputs() {
        super.resetInputs();
        // The base reset runs first. Then the record list and the price ladder are emptied so that
        // nothing stale stays on screen.
        clearTradeRecords();
        resetPriceLayout();
    }

    private void updateQuotePrices(QuotesBean quote) {
        // Stay empty if no "卖1" or "买1" entry is found, so the labels then show blank text.
        String sell = "";
        String buy = "";
        String sellVolume = "";
        String buyVolume = "";

        // Both sides of the book must be non-empty before any label is touched. Otherwise only the
        // range is refreshed from the last known buyPrice and sellPrice.
        if (quote.sellPair != null && !quote.sellPair.isEmpty()
                && quote.buyPair != null && !quote.buyPair.isEmpty()) {
            for (TradeTransactionModel.CurFloatPrice curFloatPrice : quote.sellPair) {
                if (curFloatPrice != null && TextUtils.equals("卖1", curFloatPrice.desc)) {
                    sell = curFloatPrice.price;
                    sellVolume = curFloatPrice.count + "";
                    break;
                }
            }

            for (TradeTransactionModel.CurFloatPrice curFloatPrice : quote.buyPair) {
                if (curFloatPrice != null && TextUtils.equals("买1", curFloatPrice.desc)) {
                    buy = curFloatPrice.price;
                    buyVolume = curFloatPrice.count + "";
                    break;
                }
            }
            tvBuyOne.setText(buy);
            tvSellOne.setText(sell);
            tvAccBuyCount.setText(buyVolume);
            tvAccSellCount.setText(sellVolume);

            // setPriceRange is overridden below and also reapplies the quote config, so every full
            // book refresh re-evaluates the hint and the operate prices.
            setPriceRange(sell, buy);
            setPriceColor(tvBuyOne, NumberUtils.parseDouble(buy), quote.getDoubleLastCloseOrSettlementPrice());
            setPriceColor(tvSellOne, NumberUtils.parseDouble(sell), quote.getDoubleLastCloseOrSettlementPrice());
            // Operate prices follow the best ask and bid only while autoPrice is on. A typed
            // order-mode-1 price or a "--" state turns it off.
            if (autoPrice) {
                updateOperatePrices(sell, buy);
            }
        } else {
            setPriceRange(buyPrice, sellPrice);
        }
    }

    /**
     * Colours a price against the reference gp. For example, with p 10.5 and gp 10.2 the rise
     * colour is used, and with p equal to gp the flat colour is used.
     */
    private void setPriceColor(TextView textView, double p, double gp) {
        if (p > gp) {
            textView.setTextColor(riseColor);
        } else if (p < gp) {
            textView.setTextColor(fallColor);
        } else {
            textView.setTextColor(flatColor);
        }
    }

    @Override
    public void setQuoteConfig(SLQuoteConfigModel slQuoteConfigModel) {
        super.setQuoteConfig(slQuoteConfigModel);
        // The base class stores the config first, so the updateQuoteConfig call that follows can
        // see it as quoteConfig.
        updateQuoteConfig(slQuoteConfigModel);
    }

    @Override
    public void setPriceRange(String s1, String s2) {
        super.setPriceRange(s1, s2);
        updateQuoteConfig(quoteConfig);
    }

    /**
     * Has an effect only in account mode. A limitPrice of 0 means no band: the hint shows the
     * latest price and an empty input follows the market. A non-zero limitPrice puts the point
     * difference in the hint. In order mode 1 an empty input then shows "--" until a price is
     * typed. A null config always shows "--".
     */
    public void updateQuoteConfig(SLQuoteConfigModel qc) {
        // limitPrice为0提示最新价
        if (tradeMode == TradeType.SL_ACCOUNT) {
            if (qc != null) {
                if (qc.limitPrice == 0) {
                    rangViewPrice.setInputHint("最新价");
                    if (TextUtils.isEmpty(rangViewPrice.getInputText())) {
                        updateOperatePrices(buyPrice, sellPrice);
                        autoPrice = true;
                    }
                } else {
                    rangViewPrice.setInputHint("差值" + qc.limitPrice + "点");
                    if (TextUtils.isEmpty(rangViewPrice.getInputText()) && orderMode == 1) {
                        updateOperatePrices("--", "--");
                        autoPrice = false;
                    }
                }
            } else {
                updateOperatePrices("--", "--");
                autoPrice = false;
            }
        }
    }

    @Override
    protected boolean checkOrderInput(int type, String priceInput) {
        // The base validation must pass first. Account mode then adds the band check from
        // splitCount.
        if (super.checkOrderInput(type, priceInput)) {
            if (tradeMode == TradeType.SL_ACCOUNT) {
                // 需要做差多少点限制
                if (!splitCount(type)) {
                    RequestSigner.showToast(getContext(), "不允许输入此价格");
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }


    /**
     * Passes when the typed price is at least limitPrice, scaled by digit, away from a reference
     * price. Buys (orderFlag 0) use the higher of buyPrice and sellPrice as the reference, sells
     * the lower. Example: add is 0.05, buyPrice is 10.00 and sellPrice is 10.02. A buy's bounds
     * are then 10.07 and 9.97, so 10.05 fails while 10.10 and 9.90 pass.
     */
    private boolean splitCount(int orderFlag) {
        // A zero limitPrice means no band, so any price is allowed.
        if (quoteConfig.limitPrice == 0) {
            return true;
        }
        double price = NumberUtils.parseDouble(rangViewPrice.getInputText());
        if (orderFlag == 0) {
            //买入限制，买>=卖/最新价+差 ; 买<=卖/最新价-差
            double tempPrice = NumberUtils.parseDouble(
                    NumberUtils.parseDouble(buyPrice) > NumberUtils.parseDouble(sellPrice) ? buyPrice : sellPrice);
            double add = NumberFormatter.scaleByDigit(quoteConfig.limitPrice, quoteConfig.digit);
            if (price >= RequestSigner.roundPrice(tempPrice + add, quoteConfig.digit)) {
                return true;
            }
            if (price <= RequestSigner.roundPrice(tempPrice - add, quoteConfig.digit)) {
                return true;
            }
        } else {
            //卖出限制，买>=卖/最新价+差 ; 买<=卖/最新价-差
            double tempPrice = NumberUtils.parseDouble(
                    NumberUtils.parseDouble(buyPrice) < NumberUtils.parseDouble(sellPrice) ? buyPrice : sellPrice);
            double add = NumberFormatter.scaleByDigit(quoteConfig.limitPrice, quoteConfig.digit);
            if (price >= RequestSigner.roundPrice(tempPrice + add, quoteConfig.digit)) {
                return true;
            }
            if (price <= RequestSigner.roundPrice(tempPrice - add, quoteConfig.digit)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same reference prices and bounds as splitCount. For a buy (businessWay 0), a price
     * above the upper bound gives triggerType 1 and one below the lower bound gives 0. Sells are
     * the reverse. A price inside the band leaves triggerType unchanged.
     */
    public void updateOrderDirection(CommissionOrderRequest request) {
        if (quoteConfig == null) {
            return;
        }

        double price = NumberUtils.parseDouble(rangViewPrice.getInputText());
        double add = NumberFormatter.scaleByDigit(quoteConfig.limitPrice, quoteConfig.digit);
        if (request.businessWay == 0) {
            double tempPrice = NumberUtils.parseDouble(
                    NumberUtils.parseDouble(buyPrice) > NumberUtils.parseDouble(sellPrice) ? buyPrice : sellPrice);
            if (price >= RequestSigner.roundPrice(tempPrice + add, quoteConfig.digit)) {
                request.triggerType = 1;
            } else if (price <= RequestSigner.roundPrice(tempPrice - add, quoteConfig.digit)) {
                request.triggerType = 0;
            }
        } else {
            double tempPrice = NumberUtils.parseDouble(
                    NumberUtils.parseDouble(buyPrice) < NumberUtils.parseDouble(sellPrice) ? buyPrice : sellPrice);
            if (price >= RequestSigner.roundPrice(tempPrice + add, quoteConfig.digit)) {
                request.triggerType = 0;
            } else if (price <= RequestSigner.roundPrice(tempPrice - add, quoteConfig.digit)) {
                request.triggerType = 1;
            }
        }
    }

    @Override
    public void showLoading() {
        // The adapter colours rows against the settlement or last-close price, which exists only
        // once a quote has arrived.
        if (quote != null) {
            tradeRecordAdapter.setBasePrice(getSettlementPrice());
        }
        tradeRecordAdapter.notifyDataSetChanged();
        if (lvFB != null) {
            // Jumps to the newest row. With an empty list the position passed is -1.
            lvFB.setSelection(tradeRecords.size() - 1);
        }

    }

    @Override
    public void hideLoading() {
        // Empties the shared record list that the adapter displays.
        tradeRecords.clear();
        tradeRecordAdapter.notifyDataSetChanged();
    }

    /**
     * Futures use the settlement price, falling back to the last close when the settlement price
     * is 0. Account mode always uses the last close. With no quote the result is 0.
     */
    protected double getSettlementPrice() {
        double gp = 0;
        if (quote == null) {
            return gp;
        }
        if (tradeMode == TradeType.SL_FUTURE) {
            gp = quote.getDoubleSettlementPrice();
            if (gp == 0) {
                gp = quote.getDoubleLastClose();
            }
        } else {
            gp = quote.getDoubleLastClose();
        }
        return gp;
    }

    /**
     * Appends the best ask and best bid to quotesBean.zdboa, relabelled "卖出" and "买入";
     * markPriceColor later matches these labels. zdboa must be non-null here. isDynamic only
     * decides how setData treats the ladder.
     */
    private void fillTradePairs(QuotesBean quotesBean, boolean isDynamic) {
        if (quotesBean.sellPair != null
                && !quotesBean.sellPair.isEmpty()
                && quotesBean.buyPair != null
                && !quotesBean.buyPair.isEmpty()) {

            for (int i = 0; i < quotesBean.sellPair.size(); i++) {
                if ("卖1".equals(quotesBean.sellPair.get(i).desc)) {
                    // A new CurFloatPrice is filled by clone, so relabelling desc does not change
                    // the entry in sellPair.
                    TradeTransactionModel.CurFloatPrice priceSell = new TradeTransactionModel.CurFloatPrice();
                    priceSell.clone(quotesBean.sellPair.get(i));
                    priceSell.desc = "卖出";
                    quotesBean.zdboa.add(priceSell);
                    break;
                }
            }
            for (int i = 0; i < quotesBean.buyPair.size(); i++) {
                if ("买1".equals(quotesBean.buyPair.get(i).desc)) {
                    TradeTransactionModel.CurFloatPrice priceBuy = new TradeTransactionModel.CurFloatPrice();
                    priceBuy.clone(quotesBean.buyPair.get(i));
                    priceBuy.desc = "买入";
                    quotesBean.zdboa.add(priceBuy);
                    break;
                }
            }
        }
        tradePriceLayout.setData(quotesBean.zdboa, !isDynamic);
        tradePriceLayout.setLastClose(getSettlementPrice());
    }


    private boolean isTradeUpdated(QuotesBean quote) {
        // Only futures filter ticks. Every account tick counts as a trade.
        if (tradeMode != TradeType.SL_FUTURE) {
            return true;
        }
        if (lastDealVolume == -1) {
            lastDealVolume = quote.getDoubleDealVolume();
        } else {
            // A tick is a new deal when the cumulative volume has grown and its time is not before
            // the last trade. The now price must also be positive, unless the quote is on the
            // special list.
            boolean flag = quote.getDoubleDealVolume() - lastDealVolume > 0
                    && quote.updatetime - lastTradeTime >= 0
                    && (QuotesUtils.isInSpecialList(quoteId) || quote.getDoubleNowPrice() > 0);
            if (flag) {
                lastDealVolume = quote.getDoubleDealVolume();
                // lastTradeTime is parsed from the quote's timestamp string, not taken from
                // updatetime.
                lastTradeTime = NumberUtils.parseTimeMillis(quote.getTimestamp());
                return true;
            }
        }
        return false;
    }

    public void appendTradeRecord(QuotesBean record) {
        // Ticks with no usable price are dropped, unless the id is on the special list.
        if (record == null
                || (!QuotesUtils.isInSpecialList(record.id) && record.getDoubleNowPrice() <= 0)) {
            return;
        }
        int size = tradeRecords.size();
        // Nothing is appended to an empty list. Rows only start arriving after loadTradeRecords
        // has filled it.
        if (size > 0) {
            long lastLocalTime = NumberUtils.parseTimeMillis(tradeRecords.get(size - 1).time);
            // Out-of-order ticks older than the newest row are discarded to keep the list in time
            // order.
            if (record.updatetime < lastLocalTime) {
                return;
            }
            //单条数据不加入
            if (size == 1 && tradeRecords.get(0).kind == 1) {
                return;
            }

            TradeRecordModule tradeRecordModule = new TradeRecordModule();
            tradeRecordModule.time = "" + record.updatetime;
            tradeRecordModule.qid = NumberUtils.normalizeId(record.getId());
            tradeRecordModule.price = record.getNowPrice();
            tradeRecordModule.buy = record.getBuy();
            tradeRecordModule.sell = record.getSell();
            tradeRecordModule.nowVol = record.holdNum;
            tradeRecordModule.isHttp = false;
            markPriceColor(record, tradeRecordModule);
            // If no row is visible yet, the record is added without scrolling. Otherwise the list
            // follows the new row only while autoScrollEnabled is set.
            if (lvFB.getLastVisiblePosition() <= 0) {
                // 列表暂无可见数据
                tradeRecords.add(tradeRecordModule);
                tradeRecordAdapter.notifyDataSetChanged();
            } else {
                tradeRecords.add(tradeRecordModule);
                tradeRecordAdapter.notifyDataSetChanged();
                if (autoScrollEnabled) {
                    lvFB.smoothScrollToPosition(tradeRecords.size() - 1);
                }
            }
        }
    }

    /**
     * priceColor 2 marks a trade at the bid ("买入") and 1 a trade at the ask ("卖出"). A bid match
     * returns at once, while an ask match keeps scanning, so a later bid match still overrides it.
     * With no match priceColor is left as it was.
     */
    protected void markPriceColor(QuotesBean quote, TradeRecordModule recordModule) {
        ArrayList<TradeTransactionModel.CurFloatPrice> zdboa = quote.zdboa;
        if (zdboa != null && zdboa.size() > 0) {
            for (int i = 0; i < zdboa.size(); i++) {
                if (zdboa.get(i) != null) {
                    if (TextUtils.equals(zdboa.get(i).desc, "买入")
                            && TextUtils.equals(zdboa.get(i).price, recordModule.price)) {
                        recordModule.priceColor = 2;
                        return;
                    } else if (TextUtils.equals(zdboa.get(i).desc, "卖出")
                            && TextUtils.equals(zdboa.get(i).price, recordModule.price)) {
                        recordModule.priceColor = 1;
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the trade history on return to the screen, but only once a quote has been
        // received.
        if (quote != null) {
            ((TradeRecordPresenter) presenter).loadTradeRecords(quote.id, tradeRecords);
        }
    }

    private void clearTradeRecords() {
        tradeRecords.clear();
        tradeRecordAdapter.notifyDataSetChanged();
    }

    private void resetPriceLayout() {
        tradePriceLayout.clearViews();
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
