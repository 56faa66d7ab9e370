/*
 * Specialises the simulated-trading home screen for the "ZH" exchange code. It sets the title,
 * shows only a toast for rl_rijiedan, and supplies the account-funds variants of the position and
 * commission pages. It also picks which top-of-book price becomes a holding's latest price, based
 * on the holding's trade way.
 */
package org.veltarel.finance.simulation.fragments;

import android.view.View;

import java.util.ArrayList;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.simulation.model.SLTradeHomePositionModule;
import org.veltarel.finance.simulation.presenter.SLTradeHomePresenter;
import org.veltarel.finance.trade.modules.TradeTransactionModel;

public class SLAccountFundsHomeFragment extends SLTradeHomeFragment {

    @Override
    protected void initViews() {
        // The parent setup must run first so the presenter and views used below are already
        // available.
        super.initViews();
        ((SLTradeHomePresenter) presenter).setExchangeCode("ZH");
        tv_topName.setText("账户");
        rl_rijiedan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showShortToast(getContext().getApplicationContext(), "功能升级中，敬请期待");
            }
        });
    }

    /**
     * Factory hook: the parent builds its position page through this, so the account-funds page
     * and its exchange code are used.
     */
    @Override
    SLTradePositionFragment createPositionFragment() {
        return new SLAccountFundsPositionFragment();
    }

    /**
     * Factory hook for the commission page, with the same role as createPositionFragment.
     */
    @Override
    SLTradeTodayCommissionFragment createCommissionFragment() {
        return new SLAccountFundsTodayCommissionFragment();
    }

    /**
     * tradeWay 0 takes the lower of the first buy and first sell prices and any other value takes
     * the higher. Example: buy 10.2 and sell 10.1 give 10.1 for tradeWay 0 and 10.2 otherwise. The
     * numeric and string fields both come from the same picked string.
     */
    @Override
    protected void updatePositionPrice(SLTradeHomePositionModule hodingPositionModule, QuotesBean quotesBean) {
        if (hodingPositionModule.tradeWay == 0) {
            hodingPositionModule.newPrice = NumberUtils.toDouble(getLowerSidePrice(quotesBean));
            hodingPositionModule.stringNewPrice = getLowerSidePrice(quotesBean);
        } else {
            hodingPositionModule.newPrice = NumberUtils.toDouble(refreshPositionQuote(quotesBean));
            hodingPositionModule.stringNewPrice = refreshPositionQuote(quotesBean);
        }
    }

    /**
     * Returns the first-level price string of whichever side is higher. On a tie it returns the
     * sell side. Both pair lists must hold at least one entry.
     */
    private String refreshPositionQuote(QuotesBean data) {
        ArrayList<TradeTransactionModel.CurFloatPrice> sellPair;
        if (NumberUtils.toDouble(data.buyPair.get(0).price) > NumberUtils.toDouble(data.sellPair.get(0).price)) {
            sellPair = data.buyPair;
        } else {
            sellPair = data.sellPair;
        }
        return sellPair.get(0).price;

    }

    /**
     * Mirror of refreshPositionQuote: returns the lower side's first price, and the buy side on a
     * tie.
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

    @Override
    String getTradeRulesUrl() {
        return "http://activity.tradeapp.example/s/h5/mock-trading/gold-account-rule";
    }
}
