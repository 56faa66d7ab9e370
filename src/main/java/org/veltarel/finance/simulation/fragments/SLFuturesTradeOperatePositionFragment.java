/*
 * Drives the futures trading panel for one quote: three position-message views in a tab-linked
 * pager, a best sell/buy price strip, and a list of trade records. loadData creates the pager and
 * requests a real-time quote. applyQuoteConfig later fills the pager with the three views, and
 * updateQuotes pushes each quote into them and into the price strip. showTradeRecord loads the
 * history list and sets tradeStateFlag; after that, ticks arriving through handleExtraMessage are
 * filtered by shouldAddRecord and appended. The touch listener on the list sets initialQuote,
 * which decides whether new records scroll into view.
 */
package org.veltarel.finance.simulation.fragments;

import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;

import com.alnobex.corechart.utils.ChartConstants;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.TradeRecordAdapter;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TradeRecordInfo;
import org.veltarel.finance.bean.TradeRecordModule;
import org.veltarel.finance.simulation.model.SLQuoteConfigModel;
import org.veltarel.finance.simulation.presenter.SLQuoteDetailPresenter;
import org.veltarel.finance.simulation.widget.SLTradePositionMsgView;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.trade.widget.ZDTradePriceLayout;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.view.TabTradeButton;
import org.veltarel.finance.view.WrapContentHeightViewPager;

/**
 * 期货行情交易操作类
 */
public class SLFuturesTradeOperatePositionFragment extends SLTradeOperatePositionFragment {
    /**
     * Pager pages in tab order. loadData creates the list empty and applyQuoteConfig fills it with
     * three views, so the pager shows no pages until then.
     */
    protected List<SLTradePositionMsgView> positionViews;
    private SLTradePositionMsgView firstMsgView, secondMsgView, thirdMsgView;
    private TradePositionPagerAdapter pagerAdapter;
    protected TradeRecordAdapter recordAdapter;
    /**
     * Backing list for recordAdapter. It holds either real records or a single kind 1 placeholder
     * when there are none.
     */
    protected ArrayList<TradeRecordModule> tradeRecords = new ArrayList<>();

    @BindView(R.id.rv_trade_record)
    ListView rvTradeRecordList;
    @BindView(R.id.zdTradePriceLayout)
    ZDTradePriceLayout zdTradePriceLayout;

    @BindView(R.id.trade_segment_button)
    TabTradeButton segmentButton;

    @BindView(R.id.pager)
    WrapContentHeightViewPager pager;

    @Override
    protected void initViews() {
        super.initViews();
        recordAdapter = new TradeRecordAdapter(getActivity(), tradeRecords, new ItemTypeSupport<TradeRecordModule>() {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            // Kind 0 is a real record row. Any other kind, such as the placeholder added in
            // showTradeRecord, uses the empty layout.
            @Override
            public int getLayoutId(int position, TradeRecordModule object) {
                int itemLayoutId = -1;
                if (object.kind == 0) {
                    itemLayoutId = R.layout.item_trade_record;
                } else {
                    itemLayoutId = R.layout.item_trade_record_empty;
                }
                return itemLayoutId;
            }

            @Override
            public int getItemViewType(int position, TradeRecordModule object) {
                return 0;
            }
        });
        rvTradeRecordList.setAdapter(recordAdapter);
        // The list and price strip start hidden; handleExtraMessage shows them on message 200 and
        // hides them on 201.
        rvTradeRecordList.setVisibility(View.GONE);
        zdTradePriceLayout.setVisibility(View.GONE);
        zdTradePriceLayout.initViews();
        updateColors();
    }

    /**
     * Sets no colours; it only installs two listeners, one for price taps on the strip and one for
     * touch tracking on the record list.
     */
    private void updateColors() {
        zdTradePriceLayout.setPriceClickListener(new ZDTradePriceLayout.PriceClickListener() {
            @Override
            public void onPriceClick(TradeTransactionModel.CurFloatPrice curFloatPrice) {
                // A tapped price goes into the view of the currently selected tab. The index check
                // covers the time before applyQuoteConfig has filled positionViews.
                int index = segmentButton.getCurPosition();
                if (index < 0 || index >= positionViews.size()) {
                    return;
                }
                if(positionViews.get(index) != null){
                    positionViews.get(index).setPriceText(false, curFloatPrice.price);
                }
            }
        });

        // When the finger lifts or the gesture is cancelled, initialQuote becomes true only if the
        // last laid-out row ends within the list's height. For example, a last child bottom of 820
        // in an 800-high list gives false. Any other touch action sets it false, and a null child
        // leaves it unchanged.
        rvTradeRecordList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP) {
                    View child = rvTradeRecordList.getChildAt(rvTradeRecordList.getChildCount() - 1);
                    int rvHeight = rvTradeRecordList.getHeight();
                    if (child != null) {
                        if (child.getBottom() > rvHeight) {
                            initialQuote = false;
                        } else {
                            initialQuote = true;
                        }
                    }
                } else {
                    initialQuote = false;
                }
                // Returning false passes the event on to the ListView, so scrolling still works.
                return false;
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Must exist before applyQuoteConfig runs, because that method adds to it without a null
        // check.
        positionViews = new ArrayList<>();
        // A limit of 2 keeps both neighbours of the middle page alive, so all three position views
        // stay attached.
        pager.setOffscreenPageLimit(2);
        pagerAdapter = new TradePositionPagerAdapter();
        pager.setAdapter(pagerAdapter);
        // A tab tap moves the pager to the same index through the listener below.
        segmentButton.setViewPager(pager);
        segmentButton.setOnCheckedChangeListener(new TabTradeButton.OnTabSelectListener() {
            @Override
            public void onTabSelected(int position, TextRange tabItem) {
                pager.setCurrentItem(position);
            }
        });

        ((SLQuoteDetailPresenter) presenter).loadRealTimeQuote(quoteId);
    }

    /**
     * Builds the three position views once the quote configuration arrives. Each view gets the
     * same direction type, available margin, configuration, order callback and presenter, then the
     * cached quote if there is one. Direction indices 0, 1 and 2 tell the views apart.
     */
    @Override
    protected void applyQuoteConfig(SLQuoteConfigModel quoteConfigModule) {
        mViewPagerLoadingLayout.setVisibility(View.GONE);
        firstMsgView = new SLTradePositionMsgView(getActivity());
        secondMsgView = new SLTradePositionMsgView(getActivity());
        thirdMsgView = new SLTradePositionMsgView(getActivity());

        positionViews.add(firstMsgView);
        positionViews.add(secondMsgView);
        positionViews.add(thirdMsgView);

        //设置下买涨卖跌的方向
        firstMsgView.setDirection(0, directionType);
        secondMsgView.setDirection(1, directionType);
        thirdMsgView.setDirection(2, directionType);

        //设置持仓量,平仓支持数量
        firstMsgView.setTradeCount(closePositionModule.avaliableAmount);
        // Only the first and third views get a trade count: the first gets the available amount
        // and the third the total amount. The second view gets none.
        thirdMsgView.setTradeCount(closePositionModule.totalAmount);

        //设置可用资金
        firstMsgView.setEnableBailMoney(closePositionModule.enableBailMoney);
        secondMsgView.setEnableBailMoney(closePositionModule.enableBailMoney);
        thirdMsgView.setEnableBailMoney(closePositionModule.enableBailMoney);

        /**
         * 设置交易配置
         */
        firstMsgView.setQuoteConfigModule(quoteConfigModule);
        secondMsgView.setQuoteConfigModule(quoteConfigModule);
        thirdMsgView.setQuoteConfigModule(quoteConfigModule);

        /**
         * 设置操作对象
         */
        firstMsgView.setCommitOrder(this);
        secondMsgView.setCommitOrder(this);
        thirdMsgView.setCommitOrder(this);

        //设置presenter
        firstMsgView.setPresenter((SLQuoteDetailPresenter) presenter);
        secondMsgView.setPresenter((SLQuoteDetailPresenter) presenter);
        thirdMsgView.setPresenter((SLQuoteDetailPresenter) presenter);

        //刷新行情
        if (quotes != null) {
            firstMsgView.setQuote(quotes, true);
            secondMsgView.setQuote(quotes, true);
            thirdMsgView.setQuote(quotes, true);
        }
        // Lets the pager pick up the count change from 0 to 3.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the record list from a history response. Rows are added only when the status is
     * 1000 and the data is non-empty. Otherwise, or when every row is filtered out, a single kind
     * 1 placeholder is added so the empty layout shows.
     */
    @Override
    public void showTradeRecord(TradeRecordInfo info) {
        super.showTradeRecord(info);
        tradeRecords.clear();
        if(info != null && info.status == 1000){
            if(info != null && info.data != null && info.data.size() > 0){
                for (TradeRecordModule module : info.data) {
                    // Rows with a price of zero or less are dropped, unless their quote id is in
                    // the isBuy set.
                    if (!isBuy(module.qid + "") && NumberFormatter.toDouble(module.price) <= 0) {
                        continue;
                    }
                    tradeRecords.add(module);
                }
                if (quotes != null) {
                    recordAdapter.setBasePrice(getSettlementPrice());
                }
                recordAdapter.notifyDataSetChanged();
                // Selecting the last row is posted with a 100 ms delay, and the runnable checks
                // that the list still exists when it runs.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(rvTradeRecordList != null){
                            rvTradeRecordList.setSelection(tradeRecords.size()-1);
                        }
                    }
                },100);
            }
        }

        if (tradeRecords != null && tradeRecords.size() > 0) {
            recordAdapter.notifyDataSetChanged();
        } else {
            TradeRecordModule module = new TradeRecordModule();
            module.kind = 1;
            tradeRecords.add(module);
            recordAdapter.notifyDataSetChanged();
        }
        //成交记录加载完成后才追加实时成交
        tradeStateFlag = true;
    }

    @Override
    public void showLoadingDialog() {
        super.showLoadingDialog();
    }

    /**
     * tick 刷新
     */
    @Override
    protected void updateQuotes(QuotesBean quote) {
        super.updateQuotes(quote);
        // Rebuilds quote.zdboa with at most two entries. The first is a copy of the first sellPair
        // entry described 卖1, relabelled 卖出; the second is a copy of the first buyPair entry
        // described 买1, relabelled 买入. Clearing first stops entries from earlier ticks piling up,
        // and nothing is rebuilt when zdboa is null.
        if (quote != null && quote.zdboa != null) {
            quote.zdboa.clear();
            if (quote.sellPair != null && !quote.sellPair.isEmpty()) {
                for (int i = 0; i < quote.sellPair.size(); i++) {
                    if ("卖1".equals(quote.sellPair.get(i).desc)) {
                        TradeTransactionModel.CurFloatPrice curFloatPrice = new TradeTransactionModel.CurFloatPrice();
                        curFloatPrice.clone(quote.sellPair.get(i));
                        curFloatPrice.desc = "卖出";
                        quote.zdboa.add(curFloatPrice);
                        break;
                    }
                }
            }
            if (quote.buyPair != null && !quote.buyPair.isEmpty()) {
                for (int i = 0; i < quote.buyPair.size(); i++) {
                    if ("买1".equals(quote.buyPair.get(i).desc)) {
                        TradeTransactionModel.CurFloatPrice curFloatPrice = new TradeTransactionModel.CurFloatPrice();
                        curFloatPrice.clone(quote.buyPair.get(i));
                        curFloatPrice.desc = "买入";
                        quote.zdboa.add(curFloatPrice);
                        break;
                    }
                }
            }
            // The strip takes the settlement price as its reference close.
            zdTradePriceLayout.setViewDataSet(quote.zdboa);
            zdTradePriceLayout.setLastClose(quote.getDoubleSettlementPrice());
        }

        // The message views are null until applyQuoteConfig runs, so earlier ticks reach only the
        // price strip.
        if (quote != null) {
            if (firstMsgView != null) {
                firstMsgView.setQuote(quote, true);
            }
            if (secondMsgView != null) {
                secondMsgView.setQuote(quote, true);
            }
            if (thirdMsgView != null) {
                thirdMsgView.setQuote(quote, true);
            }
        }
    }

    /**
     * True when the quote id, parsed as an int, is in ChartConstants.SELECTED_INDICES. An empty
     * id, or a null or empty set, gives false. Callers use it to keep records whose price is zero
     * or less.
     */
    public static boolean isBuy(String quoteId) {
        if (TextUtils.isEmpty(quoteId) || ChartConstants.SELECTED_INDICES == null ||
                ChartConstants.SELECTED_INDICES.size() <= 0) {
            return false;
        }
        return ChartConstants.SELECTED_INDICES.contains(NumberFormatter.toInt(quoteId));
    }

    /**
     * 获取结算价
     */
    public double getSettlementPrice() {
        // Falls back to the last close when the settlement price is 0. For example, a settlement
        // of 0 and a last close of 3520.0 give 3520.0. With no cached quote the result is 0.
        double settlementPrice = 0;
        if (quotes != null) {
            settlementPrice = quotes.getDoubleSettlementPrice();
            if (settlementPrice == 0) {
                settlementPrice = quotes.getDoubleLastClose();
            }
        }
        return settlementPrice;
    }

    /**
     * Handles one pushed tick: it refreshes the adapter's base price, then appends a record only
     * when shouldAddRecord reports new volume.
     */
    public void onQuoteTick(QuotesBean bean) {
        refreshSettlement(bean);
        boolean shouldAddRecord = shouldAddRecord(bean);
        if (shouldAddRecord) {
            appendTradeRecord(bean);
        }
    }

    /**
     * bean is only null-checked here; the base price comes from the cached quotes, not from bean.
     */
    public void refreshSettlement(QuotesBean bean) {
        if (bean == null) {
            return;
        }
        if (recordAdapter != null) {
            recordAdapter.setBasePrice(getSettlementPrice());
        }
    }

    /**
     * Detects new deal volume between ticks, keeping its state in the inherited lastDiff and
     * lastRefreshTime.
     */
    private boolean shouldAddRecord(QuotesBean curBean) {
        boolean ret = false;
        // A lastDiff of -1 marks the first tick. Its deal volume is only stored as the baseline,
        // and false is returned.
        if (lastDiff == -1) {
            lastDiff = curBean.getDoubleDealVolume();
        } else {
            // A later tick counts when its deal volume rose (for example 1200 to 1250), its
            // updatetime is not before lastRefreshTime, and the quote is in the special list or
            // has a positive price. Only then do both fields advance, so a tick with unchanged
            // volume leaves them as they were.
            if ((curBean.getDoubleDealVolume() - lastDiff > 0)
                    && curBean.updatetime - lastRefreshTime >= 0
                    && (QuotesUtils.isInSpecialList(quoteId)
                        || curBean.getDoubleNowPrice() > 0)) {
                ret = true;
                lastDiff = curBean.getDoubleDealVolume();
                lastRefreshTime = NumberUtils.parseLong(curBean.getTimestamp());
            }
        }
        return ret;
    }


    /**
     * Appends one live record built from a tick. Ticks are ignored while the activity is
     * finishing, before the history load has set tradeStateFlag, or when the price is zero or less
     * and the id is not in the isBuy set.
     */
    public void appendTradeRecord(QuotesBean curBean) {
        if (getActivity().isFinishing() || curBean == null ||
                (!isBuy(curBean.id) && curBean.getDoubleNowPrice() <= 0)) {
            return;
        }
        if (!tradeStateFlag) {
            return;
        }
        int len = tradeRecords.size();
        if (len > 0) {
            //当最后一条记录的时间大于当前数据的时间，那么不记录此条数据
            if (curBean.updatetime < NumberUtils.parseLong(tradeRecords.get(len - 1).time)) {
                return;
            }
            //如果历史记录为长度为1，并且kind=1 ，移除kind=1的数据
            if (len == 1 && tradeRecords.get(0).kind == 1) {
                tradeRecords.remove(0);
            }
        }

        // The time is stored as the string form of updatetime, so the age check above can parse it
        // back.
        TradeRecordModule bean = new TradeRecordModule();
        bean.time = curBean.updatetime + "";
        bean.qid = NumberUtils.parseInt(curBean.getId());
        bean.price = curBean.getNowPrice();
        bean.buy = curBean.getBuy();
        bean.sell = curBean.getSell();
        bean.nowVol = curBean.holdNum;
        bean.isHttp = false;
        setPriceColor(curBean, bean);
        // Both branches add and notify. Auto-scroll to the new row happens only when the last
        // visible position is above 0 and the touch listener last found the list at its bottom.
        if (rvTradeRecordList.getLastVisiblePosition() <= 0) {
            tradeRecords.add(bean);
            recordAdapter.notifyDataSetChanged();
        } else {
            tradeRecords.add(bean);
            recordAdapter.notifyDataSetChanged();
            if (initialQuote) {
                rvTradeRecordList.smoothScrollToPosition(tradeRecords.size() - 1);
            }
        }
    }

    /**
     * Colours a record from the tick's zdboa entries, comparing prices as strings, so "12.50" does
     * not match "12.5". A match on the 买入 entry sets 2 and stops the loop. A match on the 卖出 entry
     * sets 1 but keeps looking, so a later 买入 match still wins. With no match, priceColor is left
     * unchanged.
     */
    protected void setPriceColor(QuotesBean bean, TradeRecordModule record) {
        ArrayList<TradeTransactionModel.CurFloatPrice> zdUids = bean.zdboa;
        if (zdUids != null && zdUids.size() > 0) {
            for (int i = 0; i < zdUids.size(); i++) {
                if (zdUids.get(i) == null) {
                    continue;
                }
                if (TextUtils.equals(zdUids.get(i).desc, "买入")) {
                    if (TextUtils.equals(zdUids.get(i).price, record.price)) {
                        record.priceColor = 2;
                        break;
                    }
                } else if (TextUtils.equals(zdUids.get(i).desc, "卖出")) {
                    if (TextUtils.equals(zdUids.get(i).price, record.price)) {
                        record.priceColor = 1;
                    }
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sl_future_fragment_operate_position;
    }

    /**
     * Each resume requests the real-time quote again, as loadData and retryRequest also do.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((SLQuoteDetailPresenter) presenter).loadRealTimeQuote(quoteId);
    }

    @Override
    protected void retryRequest() {
        super.retryRequest();
        ((SLQuoteDetailPresenter) presenter).loadRealTimeQuote(quoteId);
    }

    /**
     * Message 205 carries a QuotesBean tick in obj, 200 shows the record list and price strip, and
     * 201 hides them; other codes are ignored.
     */
    @Override
    void handleExtraMessage(Message msg) {
        if (msg.what == 205) {
            QuotesBean quotes = (QuotesBean) msg.obj;
            onQuoteTick(quotes);
        } else if (msg.what == 200) {
            rvTradeRecordList.setVisibility(View.VISIBLE);
            zdTradePriceLayout.setVisibility(View.VISIBLE);
        } else if (msg.what == 201) {
            rvTradeRecordList.setVisibility(View.GONE);
            zdTradePriceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Serves the prebuilt position views as pages. getCount follows positionViews, so it is 0
     * until applyQuoteConfig has run.
     */
    class TradePositionPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return positionViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The returned page object is the container's child at the same index, which
            // isViewFromObject then compares by identity.
            container.addView(positionViews.get(position));
            return container.getChildAt(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeViewAt(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
}
