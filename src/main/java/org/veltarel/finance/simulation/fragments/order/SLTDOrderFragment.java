/*
 * Order-entry screen for one quoted instrument: it shows bid and ask levels in a TradePriceLayout
 * and feeds their prices into the order inputs kept by SLBaseOrderFragment. Quote configs
 * requested at startup come back through onQuoteConfigsLoaded and fill the quote picker popup.
 * Quote pushes arrive through onQuoteUpdated and onQuoteRefreshed, and both go to
 * refreshQuotePrices.
 */
package org.veltarel.finance.simulation.fragments.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.simulation.holder.PlaceholderHolder;
import org.veltarel.finance.simulation.presenter.trade.QuoteDetailPresenter;
import org.veltarel.finance.simulation.presenter.trade.QuoteTradePresenter;
import org.veltarel.finance.simulation.quote.view.SLQuoteListView;
import org.veltarel.finance.simulation.model.SLQuoteConfigModel;
import org.veltarel.finance.simulation.widget.QuoteMorePopup;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.trade.widget.TradePriceLayout;

public class SLTDOrderFragment extends SLBaseOrderFragment implements SLQuoteListView {

    @Override
    public Presenter createPresenter() {
        return initialize();
    }

    @Override
    public QuoteTradePresenter getPresenter() {
        return initialize();
    }

    public QuoteDetailPresenter initialize() {
        return new QuoteDetailPresenter(getActivity().getApplicationContext());
    }

    @BindView(R.id.tradePriceLayout)
    TradePriceLayout trWDLayout;

    @BindView(R.id.ll_quote_name)
    RelativeLayout llQuoteName;

    @BindView(R.id.iv_arrow)
    ImageView ivArrow;

    @Override
    protected int getLayoutId() {
        return R.layout.sl_td_order_fragment;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Null until onQuoteConfigsLoaded runs; while it is null, a tap on the quote name does
     * nothing.
     */
    List<SLQuoteConfigModel> quoteModels;

    /**
     * Created on the first tap and reused after that, so its item listener is attached only once.
     */
    QuoteMorePopup quoteSelectWindow;

    @Override
    protected void initViews() {
        // Base setup runs first, then the panel and its listeners are set up; the config request
        // goes out last and its answer arrives later through onQuoteConfigsLoaded.
        super.initViews();
        initPriceLayout();
        initPriceListener();
        ((QuoteDetailPresenter) presenter).loadQuoteConfig("", tradeType);
    }

    private void initPriceLayout() {
        trWDLayout.init();
    }

    @Override
    public void initPriceListener() {
        super.initPriceListener();

        llQuoteName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quoteModels != null) {
                    if (quoteSelectWindow == null) {
                        quoteSelectWindow = new QuoteMorePopup(getActivity());
                        quoteSelectWindow.setItemClickListener(new QuoteMorePopup.ItemClickListener() {
                            @Override
                            public void onItemClick(SLQuoteConfigModel model) {
                                EventBus.getDefault().post(new PlaceholderHolder());
                                setQuoteConfig(model);
                            }
                        });
                    }

                    // quoteModels and quoteId are passed on every show, so a list replaced by a
                    // later config load is used the next time the popup opens.
                    quoteSelectWindow.show(llQuoteName, quoteModels, quoteId);
                }
            }
        });

        trWDLayout.setPriceClickListener(new TradePriceLayout.PriceClickListener() {
            @Override
            public void onPriceClick(TradeTransactionModel.CurFloatPrice curFloatPrice) {
                // A tapped level fills the price input and both operate prices, e.g. tapping a
                // level at 5.20 makes both operate prices 5.20.
                setPriceInput(curFloatPrice.price, false);
                updateOperatePrices(curFloatPrice.price, curFloatPrice.price);
            }
        });
    }

    /**
     * Rebuilds boa on each quote, with the sell levels first and the buy levels after them; a null
     * bean or a null boa skips everything. needAnimation is inverted for setData, so
     * onQuoteRefreshed (true) passes false and onQuoteUpdated (false) passes true.
     */
    private void refreshQuotePrices(QuotesBean quotesBean, boolean needAnimation) {
        if (quotesBean != null && quotesBean.boa != null) {
            quotesBean.boa.clear();

            //买卖价格
            String buyPrice = "", sellPrice = "";
            // The first sellPair level whose desc matches the fixed label supplies buyPrice, and
            // the first matching buyPair level below supplies sellPrice; with no match the value
            // stays empty and is still passed on.
            if (quotesBean.sellPair != null && !quotesBean.sellPair.isEmpty()) {
                quotesBean.boa.addAll(quotesBean.sellPair);
                for (TradeTransactionModel.CurFloatPrice price : quotesBean.sellPair) {
                    if (price != null && TextUtils.equals("\u53561", price.desc)) {
                        buyPrice = price.price;
                        break;
                    }
                }
            }

            if (quotesBean.buyPair != null && !quotesBean.buyPair.isEmpty()) {
                quotesBean.boa.addAll(quotesBean.buyPair);

                for (TradeTransactionModel.CurFloatPrice price : quotesBean.buyPair) {
                    if (price != null && TextUtils.equals("\u4e701", price.desc)) {
                        sellPrice = price.price;
                        break;
                    }
                }
            }

            //买卖价盘
            trWDLayout.setData(quotesBean.boa, !needAnimation);
            trWDLayout.setLastClose(quotesBean.getDoubleLastCloseOrSettlementPrice());

            // The operate prices follow the quote only when autoPrice is set, while the price
            // range is refreshed on every quote.
            if (autoPrice) {
                updateOperatePrices(buyPrice, sellPrice);
            }

            setPriceRange(buyPrice, sellPrice);
        }
    }

    private void resetPriceLayout() {
        trWDLayout.clearViews();
    }

    @Override
    protected void resetInputs() {
        super.resetInputs();
        // Clears the depth panel so that no levels from the previous quote stay on screen.
        resetPriceLayout();
    }

    @Override
    protected void onQuoteUpdated(QuotesBean quotesBean) {
        refreshQuotePrices(quotesBean, false);
    }

    @Override
    protected void onQuoteRefreshed(QuotesBean quotesBean) {
        refreshQuotePrices(quotesBean, true);
    }

    @Override
    protected void onQuoteConfigsLoaded(List list) {
        // The raw list is stored without a type check and replaces any earlier list.
        this.quoteModels = list;
    }

}
