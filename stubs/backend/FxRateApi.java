// Stand-in for the quote client server's exchange rate (FinanceQuoteServer/client.action
// GetExchangeRate, local backend stand-in): the US dollar in yuan, from the market's USDCNH.
package backend;

import com.google.gson.JsonElement;

/** The rate is USDCNH's price now, to 4 places. */
final class FxRateApi {

    static final String[] QUOTE = {"FinanceQuoteServer/client.action", "FinanceQuoteServer/clientV2.action"};

    private final Market market;

    FxRateApi(Backend backend) {
        this.market = backend.market();
    }

    void register(Routes r) {
        r.on(QUOTE, "GetExchangeRate", this::rate);
    }

    private JsonElement rate(Call c) {
        return J.ok(J.obj("rate", Market.round(market.priceAt(market.variety("23"), Backend.now()), 4)));
    }
}
