/*
 * Buy/sell screen for the "ZH" account-funds simulation. It adds a live trade-record list, a
 * top-of-book price strip, and two order pages (market and fixed price) in a pager. Quotes enter
 * through updateQuotes and through message 205. updateQuotes rebuilds the quote's two-entry
 * "卖出"/"买入" list, which feeds the price strip and later colours appended rows. showTradeRecord
 * loads the history and sets tradeStateFlag. Only after that does appendLiveRecord add live rows.
 * Pages are created empty in loadData and filled in applyQuoteConfig.
 */
package org.veltarel.finance.simulation.fragments;

import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alnobex.corechart.utils.ChartConstants;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.TradeRecordAdapter;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TradeRecordInfo;
import org.veltarel.finance.bean.TradeRecordModule;
import org.veltarel.finance.simulation.presenter.SLQuoteDetailPresenter;
import org.veltarel.finance.simulation.model.SLQuoteConfigModel;
import org.veltarel.finance.simulation.model.SLTradeClosePositionModule;
import org.veltarel.finance.simulation.views.SLAccountFundsTradePriceLayout;
import org.veltarel.finance.simulation.widget.SLFixedPricePositionMsgView;
import org.veltarel.finance.simulation.widget.SLMarketPricePositionMsgView;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.view.WrapContentHeightViewPager;

/**
 * 模拟交易买卖界面
 */
public class SLAccountFundsTradeOperatePositionFragment extends SLTradeOperatePositionFragment {
    @BindView(R.id.rv_trade_record)
    ListView rvTradeRecordList;

    //当前价
    @BindView(R.id.tv_new_top)
    TextView tv_priceTitle;

    @BindView(R.id.segment_button)
    TabScrollButton segmentButton;
    @BindView(R.id.pager)
    WrapContentHeightViewPager pager;

    /**
     * Pager pages in tab order: index 0 is the market-price view and index 1 is the fixed-price
     * view. The price-click listener and PositionPagerAdapter both depend on this order.
     */
    protected List<RelativeLayout> recordAdapter;

    private PositionPagerAdapter pagerAdapter;

    private SLMarketPricePositionMsgView marketPricePositionView;

    private SLFixedPricePositionMsgView fixedPricePositionView;


    @BindView(R.id.slTradePriceLayout)
    SLAccountFundsTradePriceLayout slAccountFundsTradePriceLayout;

    /**
     * Adapter over tradeRecords. Its base price comes from getReferencePrice.
     */
    protected TradeRecordAdapter recordAdapter2;
    protected ArrayList<TradeRecordModule> tradeRecords = new ArrayList<>();


    @Override
    protected void initViews() {
        super.initViews();
        // Rows with kind 0 use the normal record layout. Any other kind, such as the kind 1
        // placeholder added by showTradeRecord, uses the empty layout.
        recordAdapter2 = new TradeRecordAdapter(getActivity(), tradeRecords, new ItemTypeSupport<TradeRecordModule>() {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getLayoutId(int i, TradeRecordModule tradeRecordModule) {
                if (tradeRecordModule.kind == 0) {
                    return R.layout.item_trade_record_noch;
                } else {
                    return R.layout.item_trade_record_empty;
                }
            }

            @Override
            public int getItemViewType(int i, TradeRecordModule tradeRecordModule) {
                return 0;
            }
        });
        rvTradeRecordList.setAdapter(recordAdapter2);
        // The list and price strip stay hidden until message 200 shows them.
        rvTradeRecordList.setVisibility(View.GONE);
        slAccountFundsTradePriceLayout.setVisibility(View.GONE);
        slAccountFundsTradePriceLayout.setupViews();
        mVolPercentView.setVisibility(View.GONE);

        initView();

    }

    private void initView() {
        // Tracks whether the user left the list scrolled to the bottom. Only when a touch ends or
        // is cancelled is initialQuote set true, and only if the last child's bottom is within the
        // list height. Example: height 600 and last bottom 640 give deltaY 40, so it is false. Any
        // other touch action clears it. An empty list leaves it unchanged. Returning false lets
        // the ListView still scroll.
        rvTradeRecordList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    View lastChild = rvTradeRecordList.getChildAt(rvTradeRecordList.getChildCount() - 1);
                    int bottom = rvTradeRecordList.getHeight();
                    if (lastChild != null) {
                        int deltaY = lastChild.getBottom() - bottom;
                        if (deltaY > 0) {
                            initialQuote = false;
                        } else {
                            initialQuote = true;
                        }
                    }
                } else {
                    initialQuote = false;
                }
                return false;
            }
        });

        // A tapped price fills the fixed-price page's price text, but only while tab 1 is
        // selected.
        slAccountFundsTradePriceLayout.setPriceClickListener(new SLAccountFundsTradePriceLayout.OnPriceClickListener() {
            @Override
            public void onPriceClick(TradeTransactionModel.CurFloatPrice price) {
                int position = segmentButton.getPosition();
                if (position == 1 && recordAdapter.get(position) != null && (recordAdapter.get(position) instanceof SLFixedPricePositionMsgView)) {
                    ((SLFixedPricePositionMsgView) recordAdapter.get(position)).setPriceText(false, price.price);
                }
            }
        });
    }


    @Override
    protected void loadData() {
        super.loadData();
        // Starts empty; applyQuoteConfig adds both pages and then notifies the pager adapter.
        recordAdapter = new ArrayList<RelativeLayout>();

        // A limit of 2 keeps both order pages alive while switching tabs.
        pager.setOffscreenPageLimit(2);
        //初始化viewpager,添加适配器
        pagerAdapter = new PositionPagerAdapter();
        pager.setAdapter(pagerAdapter);
        //配置tabscrollbutton
        segmentButton.setViewPager(pager);
        segmentButton.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int i, TextRange textRange) {
                pager.setCurrentItem(i, true);
            }
        });
        //拉取实时行情
        ((SLQuoteDetailPresenter) presenter).loadRealTimeQuote(quoteId);
    }

    @Override
    protected void showPositionInfo() {
        super.showPositionInfo();
        // directionType 0 labels the price as the sell price, and any other value as the buy
        // price. This matches updatePrice.
        if (directionType == 0) {
            tv_priceTitle.setText("卖出价");
        } else {
            tv_priceTitle.setText("买入价");
        }

    }

    @Override
    protected void applyQuoteConfig(SLQuoteConfigModel data) {
        mViewPagerLoadingLayout.setVisibility(View.GONE);
        marketPricePositionView = new SLMarketPricePositionMsgView(getActivity());
        fixedPricePositionView = new SLFixedPricePositionMsgView(getActivity());

        // The order of adding fixes the tab index: market is 0 and fixed is 1.
        recordAdapter.add(marketPricePositionView);
        recordAdapter.add(fixedPricePositionView);

        marketPricePositionView.setType(directionType);
        marketPricePositionView.setTradeCount(closePositionModule.avaliableAmount);
        marketPricePositionView.setQuoteConfigModule(data);
        marketPricePositionView.setCommitOrder(this);
        marketPricePositionView.setPresenter((SLQuoteDetailPresenter) presenter);

        fixedPricePositionView.setType(directionType);
        fixedPricePositionView.setTradeCount(closePositionModule.avaliableAmount);
        fixedPricePositionView.setQuoteConfigModule(data);
        fixedPricePositionView.setCommitOrder(this);
        fixedPricePositionView.setPresenter((SLQuoteDetailPresenter) presenter);

        // A quote that arrived before the config is pushed now. Later quotes reach the pages
        // through updateQuotes.
        if (quotes != null) {
            marketPricePositionView.setQuoteBean(quotes);
            fixedPricePositionView.setQuoteBean(quotes, true);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showTradeRecord(TradeRecordInfo info) {
        super.showTradeRecord(info);
        // The list is rebuilt from scratch on each call. Records are kept only for status 1000
        // with non-empty data.
        tradeRecords.clear();
        if (info != null && info.status == 1000
                && info.data != null && info.data.size() > 0) {
            TradeRecordModule record;
            int size = info.data.size();
            for (int i = 0; i < size; i++) {
                record = info.data.get(i);
                // A record is kept if its qid is in the selected set or its price is positive.
                // Example: with no qid selected, prices "0" and "12.5" keep only the 12.5 row.
                if (isBuy(record.qid + "") || NumberFormatter.parseDouble(record.price) > 0) {
                    tradeRecords.add(record);
                }
            }
            if (quotes != null) {
                recordAdapter2.setBasePrice(getReferencePrice());
            }
            recordAdapter2.notifyDataSetChanged();
            // The scroll to the last row is delayed 100 ms, and the null check covers views
            // unbound in the meantime.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != rvTradeRecordList) {
                        rvTradeRecordList.setSelection(tradeRecords.size() - 1);
                    }
                }
            }, 100);
        }
        // When nothing survives, a single kind 1 row is added. appendLiveRecord refuses to append
        // while that row is alone.
        if (tradeRecords == null || tradeRecords.size() <= 0) {
            TradeRecordModule model = new TradeRecordModule();
            model.kind = 1;
            tradeRecords.add(model);
            recordAdapter2.notifyDataSetChanged();
        }
        // This opens the gate in appendLiveRecord, so live rows only follow a loaded history.
        tradeStateFlag = true;
    }


    @Override
    protected void updateQuotes(QuotesBean quotes) {
        super.updateQuotes(quotes);
        if (quotes != null) {
            // quotes.zdboa is rebuilt in place. It gets at most one sell entry, the first "卖1",
            // relabelled "卖出", and then at most one buy entry, the first "买1", relabelled "买入".
            // Copies are taken so the original pair entries keep their labels. setPriceColor
            // matches on these relabelled names and this order.
            if (quotes.zdboa != null) {
                quotes.zdboa.clear();
                if (quotes.sellPair != null && !quotes.sellPair.isEmpty()) {
                    for (int i = 0; i < quotes.sellPair.size(); i++) {
                        if ("卖1".equals(quotes.sellPair.get(i).desc)) {
                            TradeTransactionModel.CurFloatPrice info1 = new TradeTransactionModel.CurFloatPrice();
                            info1.clone(quotes.sellPair.get(i));
                            info1.desc = "卖出";
                            quotes.zdboa.add(info1);
                            break;
                        }
                    }
                }
                if (quotes.buyPair != null && !quotes.buyPair.isEmpty()) {
                    for (int i = 0; i < quotes.buyPair.size(); i++) {
                        if ("买1".equals(quotes.buyPair.get(i).desc)) {
                            TradeTransactionModel.CurFloatPrice info = new TradeTransactionModel.CurFloatPrice();
                            info.clone(quotes.buyPair.get(i));
                            info.desc = "买入";
                            quotes.zdboa.add(info);
                            break;
                        }
                    }
                }
                slAccountFundsTradePriceLayout.setViewDataSet(quotes.zdboa);
                slAccountFundsTradePriceLayout.setLastClose(quotes.getDoubleLastClose());
            }
            // Each page is null until applyQuoteConfig creates it.
            if (marketPricePositionView != null) {
                marketPricePositionView.setQuoteBean(quotes);
            }
            if (fixedPricePositionView != null) {
                fixedPricePositionView.setQuoteBean(quotes, true);
            }
        }
    }

    @Override
    protected void updatePrice(SLTradeClosePositionModule balanceModule, QuotesBean quotes) {
        // directionType 0 uses the lower first-level price and any other value the higher.
        // Example: buy 10.2 and sell 10.1 give 10.1 and 10.2 respectively.
        if (directionType == 0) {
            balanceModule.newPrice = NumberUtils.toDouble(getLowerSidePrice(quotes));
            balanceModule.stringNewPrice = getLowerSidePrice(quotes);
        } else {
            balanceModule.newPrice = NumberUtils.toDouble(getHigherSidePrice(quotes));
            balanceModule.stringNewPrice = getHigherSidePrice(quotes);
        }
    }


    /**
     * Returns the higher of the first buy and first sell prices as its original string, and the
     * sell side on a tie. Both lists must be non-empty.
     */
    private String getHigherSidePrice(QuotesBean data) {
        ArrayList<TradeTransactionModel.CurFloatPrice> sellPair;
        if (NumberUtils.toDouble(data.buyPair.get(0).price) > NumberUtils.toDouble(data.sellPair.get(0).price)) {
            sellPair = data.buyPair;
        } else {
            sellPair = data.sellPair;
        }
        return sellPair.get(0).price;
    }


    /**
     * Returns the lower first-level price, and the buy side on a tie.
     */
    private String getLowerSidePrice(QuotesBean data) {
        ArrayList<TradeTransactionModel.CurFloatPrice> sellPair;
        if (NumberUtils.toDouble(data.buyPair.get(0).price) > NumberUtils.toDouble(data.sellPair.get(0).price)) {
            sellPair = data.sellPair;
        } else {
            sellPair = data.buyPair;
        }
        return sellPair.get(0).price;
    }


    /**
     * True only for a non-empty id whose integer value is in the shared static
     * ChartConstants.SELECTED_INDICES set. An empty or null set gives false.
     */
    public static boolean isBuy(String qids) {
        if (!TextUtils.isEmpty(qids)) {
            if (ChartConstants.SELECTED_INDICES != null && ChartConstants.SELECTED_INDICES.size() > 0) {
                if (ChartConstants.SELECTED_INDICES.contains(NumberFormatter.parseInt(qids))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 参考价格
     */
    public double getReferencePrice() {
        // Uses the settlement price, falls back to the last close when that is exactly 0, and
        // returns 0 without quotes. Example: settlement 0 and last close 5.2 give 5.2.
        double referPrice = 0;
        if (quotes != null) {
            referPrice = quotes.getDoubleSettlementPrice();
            if (referPrice == 0) {
                referPrice = quotes.getDoubleLastClose();
            }
        }

        return referPrice;
    }


    public void onQuoteChanged(QuotesBean quotesBean) {
        // The base price is refreshed before the row is appended, so the new row is drawn against
        // the current reference.
        refreshRecordAdapter(quotesBean);
        appendLiveRecord(quotesBean);
    }

    /**
     * 刷新列表中的涨跌/幅
     */
    public void refreshRecordAdapter(QuotesBean quotesBean) {
        if (null == quotesBean) {
            return;
        }
        // The base price is read from the quotes field, not from the argument. The argument only
        // guards against null.
        if (recordAdapter2 != null) {
            recordAdapter2.setBasePrice(getReferencePrice());
        }

    }

    public void appendLiveRecord(QuotesBean quotesBean) {
        if (getActivity().isFinishing()) return;
        if (quotesBean == null) {
            return;
        }
        // A quote is skipped when its id is not selected and its price is zero or less, the same
        // rule showTradeRecord uses for history.
        if (!isBuy(quotesBean.id) && quotesBean.getDoubleNowPrice() <= 0) {
            return;
        }
        if (!tradeStateFlag) {
            return;
        }
        // An empty list appends nothing. After showTradeRecord the list holds at least one row.
        int pricesize = tradeRecords.size();
        if (pricesize > 0) {
            long temptime = NumberUtils.toLong(tradeRecords.get(pricesize - 1).time);
            // Quotes older than the last row are dropped. An equal timestamp is still appended.
            if (quotesBean.updatetime < temptime) {
                return;
            }
            if (pricesize == 1 && tradeRecords.get(0).kind == 1) {
                return;
            }
            TradeRecordModule model = new TradeRecordModule();
            model.time = quotesBean.updatetime + "";
            model.qid = NumberUtils.toInt(quotesBean.getId());
            model.price = quotesBean.getNowPrice();
            model.buy = quotesBean.getBuy();
            model.sell = quotesBean.getSell();
            model.nowVol = quotesBean.holdNum;
            model.isHttp = false;
            setPriceColor(quotesBean, model);
            // When the list is not laid out yet or shows only its first row, the row is appended
            // without scrolling.
            if (rvTradeRecordList.getLastVisiblePosition() <= 0) {
                tradeRecords.add(model);
                recordAdapter2.notifyDataSetChanged();
                return;
            }
            tradeRecords.add(model);
            recordAdapter2.notifyDataSetChanged();
            // The list auto-scrolls only when the touch listener saw it left at the bottom.
            if (initialQuote) {
                rvTradeRecordList.smoothScrollToPosition(tradeRecords.size() - 1);
            }
        }
    }

    protected void setPriceColor(QuotesBean quotesBean, TradeRecordModule model) {
        // Exact string comparison against the rebuilt buy and sell entries. A buy match sets
        // colour 2 and stops. A sell match sets 1 but keeps looping, so a later equal buy entry
        // overrides it. Since sell comes before buy, a price equal to both ends as 2. With no
        // match, priceColor is unchanged.
        ArrayList<TradeTransactionModel.CurFloatPrice> public23sell = quotesBean.zdboa;
        //与行情的买入/卖出价对比，来显示价格的颜色
        if (public23sell != null && public23sell.size() > 0) {
            int pubsize = public23sell.size();
            for (int isEachP = 0; isEachP < pubsize; isEachP++) {
                if (public23sell.get(isEachP) == null) {
                    continue;
                }
                if (TextUtils.equals(public23sell.get(isEachP).desc, "买入")) {//买价
                    if (TextUtils.equals(public23sell.get(isEachP).price, model.price)) {
                        model.priceColor = 2;
                        break;
                    }
                } else if (TextUtils.equals(public23sell.get(isEachP).desc, "卖出")) {//卖价
                    if (TextUtils.equals(public23sell.get(isEachP).price, model.price)) {
                        model.priceColor = 1;
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        // The quote is reloaded on each resume so the page reflects current prices.
        super.onResume();
        ((SLQuoteDetailPresenter) presenter).loadRealTimeQuote(quoteId);
    }

    class PositionPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The page count follows the list, so it is 0 until applyQuoteConfig adds the pages.
            return recordAdapter.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is returned as the container child at the same index, which relies on pages
            // being attached in position order.
            container.addView(recordAdapter.get(position));
            return container.getChildAt(position);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeViewAt(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected void retryRequest() {
        super.retryRequest();
        ((SLQuoteDetailPresenter) presenter).loadRealTimeQuote(quoteId);
    }


    @Override
    void handleExtraMessage(Message msg) {
        // 205 carries a QuotesBean in obj. 200 and 201 show or hide the list and price strip
        // together. Other codes are ignored here.
        if (msg.what == 205) {//获取行情
            QuotesBean quote = (QuotesBean) msg.obj;
            onQuoteChanged(quote);
        } else if (msg.what == 200) {//显示组件
            rvTradeRecordList.setVisibility(View.VISIBLE);
            slAccountFundsTradePriceLayout.setVisibility(View.VISIBLE);
        } else if (msg.what == 201) {//隐藏组件
            rvTradeRecordList.setVisibility(View.GONE);
            slAccountFundsTradePriceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sl_account_funds_fragment_operate_position;
    }
}
