/*
 * Shows a TD position-closing screen as three swipeable pages (available, bail and total) with a
 * five-level price ladder above them. loadData creates the page list, the pager adapter and the
 * tab link. applyQuoteConfig then fills the list and refreshes the adapter. updateQuotes pushes
 * each quote into the ladder and the pages. Tapping a price in the ladder copies it to the page
 * shown by the segment tab. Handler messages 200 and 201 show and hide the ladder.
 */
package org.veltarel.finance.simulation.fragments;

import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.simulation.presenter.SLQuoteDetailPresenter;
import org.veltarel.finance.simulation.model.SLQuoteConfigModel;
import org.veltarel.finance.simulation.widget.SLTradePositionMsgView;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.trade.widget.TradePriceLayout;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.view.TabTradeButton;
import org.veltarel.finance.view.WrapContentHeightViewPager;
import cn.feng.skin.manager.loader.SkinManager;

public class SLTDTradeOperatePositionFragment extends SLTradeOperatePositionFragment {

    @BindView(R.id.tradePriceLayout)
    TradePriceLayout mTradePriceLayout;
    @BindView(R.id.trade_segment_button)
    TabTradeButton segmentButton;
    @BindView(R.id.pager)
    WrapContentHeightViewPager pager;

    /**
     * The three page views stay null until applyQuoteConfig runs, so any code that uses them
     * before then has to check for null.
     */
    private SLTradePositionMsgView availableView;
    private SLTradePositionMsgView bailView;
    private SLTradePositionMsgView totalView;

    /**
     * Page order is fixed by applyQuoteConfig: index 0 is available, 1 is bail and 2 is total, and
     * the tab positions map onto these indexes.
     */
    protected List<SLTradePositionMsgView> positionViews;
    private PositionPagerAdapter pagerAdapter;


    @Override
    protected void loadData() {
        super.loadData();

        // The list is created here and not in initViews, so applyQuoteConfig and the adapter both
        // depend on loadData having run first.
        positionViews = new ArrayList<>();


        // With three pages, a limit of 2 keeps every page alive from any position, so swiping does
        // not destroy the views that hold the entered values.
        pager.setOffscreenPageLimit(2);
        pagerAdapter = new PositionPagerAdapter();
        pager.setAdapter(pagerAdapter);
        segmentButton.setViewPager(pager);

        // Tab selection drives the pager, and setViewPager links the pager back to the tab,
        // keeping both in step.
        segmentButton.setOnCheckedChangeListener(new TabTradeButton.OnTabSelectListener() {
            @Override
            public void onTabSelected(int position, TextRange tabItem) {
                pager.setCurrentItem(position);
            }
        });
    }

    /**
     * Builds the three pages from the quote config. It gives each page the same model, order
     * callback and presenter, but passes a different direction index.
     */
    @Override
    protected void applyQuoteConfig(SLQuoteConfigModel model) {
        mViewPagerLoadingLayout.setVisibility(View.GONE);

        availableView = new SLTradePositionMsgView(getActivity());
        bailView = new SLTradePositionMsgView(getActivity());
        totalView = new SLTradePositionMsgView(getActivity());

        positionViews.add(availableView);
        positionViews.add(bailView);
        positionViews.add(totalView);

        availableView.setDirection(0, directionType);
        bailView.setDirection(1, directionType);
        totalView.setDirection(2, directionType);

        // The bail page gets no trade count, only the bail money and the other shared settings.
        availableView.setTradeCount(closePositionModule.avaliableAmount);
        totalView.setTradeCount(closePositionModule.totalAmount);

        availableView.setEnableBailMoney(closePositionModule.enableBailMoney);

        bailView.setEnableBailMoney(closePositionModule.enableBailMoney);

        totalView.setEnableBailMoney(closePositionModule.enableBailMoney);

        availableView.setQuoteConfigModule(model);
        bailView.setQuoteConfigModule(model);
        totalView.setQuoteConfigModule(model);

        availableView.setCommitOrder(this);
        bailView.setCommitOrder(this);
        totalView.setCommitOrder(this);

        availableView.setPresenter((SLQuoteDetailPresenter) presenter);
        bailView.setPresenter((SLQuoteDetailPresenter) presenter);
        totalView.setPresenter((SLQuoteDetailPresenter) presenter);

        // If no quote has arrived yet, the pages start empty and are filled by the next
        // updateQuotes call.
        if (quotes != null) {
            availableView.setQuote(quotes, true);
            bailView.setQuote(quotes, true);
            totalView.setQuote(quotes, true);
        }

        // Before this call the adapter reports a count of 0; afterwards it reports 3, which makes
        // the pager create the pages.
        pagerAdapter.notifyDataSetChanged();

    }

    @Override
    protected void initViews() {
        super.initViews();
        // The ladder is hidden at first and shown only when message 200 arrives.
        mTradePriceLayout.setVisibility(View.GONE);
        mTradePriceLayout.init();
        initView();
    }

    private void initView() {
        mTradePriceLayout.setPriceClickListener(new TradePriceLayout.PriceClickListener() {
            @Override
            public void onPriceClick(TradeTransactionModel.CurFloatPrice price) {
                // Before applyQuoteConfig the list is empty, so the bounds check turns an early
                // click into a no-op instead of an index error.
                int curPostion = segmentButton.getCurPosition();
                if (curPostion >= 0 && curPostion < positionViews.size() && positionViews.get(curPostion) != null) {//double check
                    // The first argument is false and only the clicked price is written, so other
                    // fields on the page are left as they are.
                    positionViews.get(curPostion).setPriceText(false, price.price);//只更新点击价格
                }
            }
        });
        int exterior_bg = SkinManager.getInstance().getColor(R.color.sk_pop_sub_line);
        mTradePriceLayout.setTransLine(exterior_bg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sl_td_fragment_operate_position;
    }


    @Override
    protected void updateQuotes(QuotesBean quotes) {
        super.updateQuotes(quotes);
        Logger.logWarning("SimulationTrade operate", "刷新五档报价");
        // The boa list is rebuilt on every update. For example, 5 sell and 5 buy levels yield 10
        // entries with all sells first, and an empty or null side simply adds nothing.
        if (quotes != null && quotes.boa != null) {
            quotes.boa.clear();
            if (quotes.sellPair != null && !quotes.sellPair.isEmpty()) {
                quotes.boa.addAll(quotes.sellPair);//买5价在最前面，所以先添加卖价
            }
            if (quotes.buyPair != null && !quotes.buyPair.isEmpty()) {
                quotes.boa.addAll(quotes.buyPair);
            }
            mTradePriceLayout.setViewDataSet(quotes.boa);
            mTradePriceLayout.setLastClose(quotes.getDoubleLastCloseOrSettlementPrice());//保证昨结算或昨收
        }
        // The null checks cover quotes that arrive before applyQuoteConfig has created the pages.
        if (quotes != null) {
            if (availableView != null) {
                availableView.setQuote(quotes, true);
            }
            if (bailView != null) {
                bailView.setQuote(quotes, true);
            }
            if (totalView != null) {
                totalView.setQuote(quotes, true);
            }
        }
    }

    /**
     * The pages are the views in positionViews themselves, so the page key is the view and
     * isViewFromObject compares by identity.
     */
    class PositionPagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return positionViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is added and then fetched back as the container child at the same index to
            // serve as the key.
            container.addView(positionViews.get(position));
            View view = container.getChildAt(position);
            return view;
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

    /**
     * Message codes other than 200 and 201 fall through and change nothing.
     */
    @Override
    void handleExtraMessage(Message msg) {
        // 200 shows the price layout, 201 hides it
        if (msg.what == 200) {
            mTradePriceLayout.setVisibility(View.VISIBLE);
        } else if (msg.what == 201) {
            mTradePriceLayout.setVisibility(View.GONE);
        }
    }
}
