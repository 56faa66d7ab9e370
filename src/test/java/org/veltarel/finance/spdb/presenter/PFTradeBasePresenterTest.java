package org.veltarel.finance.spdb.presenter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.bean.QuotesBean;

/** The one-level prices that the trade screens show and order at. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PFTradeBasePresenterTest {

    /** A quote without price levels takes its buy-one price from the quote's buy price, and its sell-one from its sell. */
    @Test
    public void quoteWithoutLevelsTakesBuyOneFromBuyPrice() {
        QuotesBean quote = new QuotesBean();
        quote.setBuy("3.10");
        quote.setSell("3.12");

        new PFTradeBasePresenter<>(RuntimeEnvironment.getApplication()).fillSellBuyPrices(quote);

        assertEquals("3.10", quote.priceBuyOne);
        assertEquals("3.12", quote.priceSellOne);
    }
}
