// Stand-in for the trading servers (local backend stand-in): gold T+D through SPDB
// (/Trade/api/, /Trade/td/) and ICBC (ghTrade /api/), BOC accumulation gold
// (/BOCAccumulationGold/), futures (/FuturesServer/), exchange trading (/TradeServer/api/,
// /TradeOpenAccount/api/), and the same methods over the trade TCP server.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The varieties a channel trades are public (trade/categoryQuery). Everything else needs an open,
 * logged-in trading account. SPDB T+D (TdTradeApi: status, login and the trading methods of a
 * session; the methods it does not serve fall through to here) and futures (FuturesApi) accounts exist when the bank or broker opens one (a
 * test's own call), Guangxi (GuangxiApi) and BOC accumulation gold (BocGoldApi) once the channel or bank opens one; on the other channels this backend opens none
 * (opening goes through the bank's own identity checks), so logins answer that no account exists and
 * the other methods answer 1006 (no trading session), as the servers do for a user who has not
 * opened an account.
 */
final class TradeApi {

    static final String[] CHANNELS = {"Trade/api", "Trade/td", "api", "BOCAccumulationGold", "FuturesServer",
            "TradeServer/api", "TradeOpenAccount/api"};

    private final Backend backend;

    TradeApi(Backend backend) {
        this.backend = backend;
    }

    void register(Routes r) {
        r.on(new String[]{"Trade/api", "api"}, "trade/categoryQuery", c -> J.ok(varieties()));
        r.on("BOCAccumulationGold", "infoQuery/3rdParam", c -> J.ok(J.obj("code", "1", "msg", "",
                "buyMin", "1", "buyMax", "1000", "buyStep", "1", "redeemMin", "1", "redeemMax", "1000", "redeemStep", "1",
                "dfcfPreSale", "0", "dfcfPreBuy", "0", "rankMin", "1", "rankMax", "1000", "rateScope", "0", "dfcfFixedPre", "0")));
        r.on("BOCAccumulationGold", "infoQuery/productInfo", c -> {
            Market.Quote q = backend.market().quote(BocGoldApi.VARIETY, Backend.now());
            JsonObject products = BocGoldApi.products();
            return J.ok(J.put(J.put(J.obj("code", "1", "msg", "", "buyPrice", Market.fmt(q.sell, 2), "sellPrice", Market.fmt(q.buy, 2),
                    "productName", "积存金", "unit", "克"), "currentList", products.get("currentList")), "regularList", products.get("regularList")));
        });
        r.on("tcp", "/api/trade/categoryQuery", c -> J.ok(varieties()));
        // trading-account analysis: the user has bound no MT4 accounts (my assets, accountDetail, lists
        // the bank T+D accounts: TdTradeApi)
        for (String m : new String[]{"tradingAccount/selectAccount", "tradingAccount/accountStatistics", "tradingAccount/accountDetail"}) {
            r.on("TransactionDataApi", m, c -> backend.accounts().byToken(c.param("accessToken")) == null ? J.expired() : J.ok(new JsonArray()));
        }
        r.on("TransactionDataApi", "*", c -> backend.accounts().byToken(c.param("accessToken")) == null ? J.expired()
                : J.fail("未找到该交易账户"));
        for (String channel : CHANNELS) {
            r.on(channel, "*", this::session);
        }
        r.on("tcp", "*", this::session);
    }

    /** Contract specs of the SGE varieties the bank channels trade. */
    JsonArray varieties() {
        JsonArray a = new JsonArray();
        for (Market.Variety v : backend.market().varieties()) {
            if (v.exchangeCode.equals("SGE")) {
                double tick = Math.pow(10, -Math.max(v.digits, v.id.equals("6") ? 0 : 2));
                a.add(J.obj("AgreementCode", v.code, "FinanceID", v.id, "AgreementNo", v.code, "Ratio", (int) v.contractSize,
                        "diff", "0", "CautionMoneyPercent", v.id.equals("8") ? "1" : "0.12", "MinTrade", tick,
                        "Unit", (int) v.contractSize, "RangePercent", v.id.equals("8") ? "0.1" : "0.07",
                        "type", v.id.equals("8") ? 1 : 2));
            }
        }
        return a;
    }

    /** Methods behind the trading session (see the class comment). */
    JsonElement session(Call c) {
        String m = c.rtp.toLowerCase(java.util.Locale.ROOT);
        if (m.endsWith("login") || m.endsWith("fixlogin") || m.contains("tdlogin")) {
            return J.fail("您尚未开通该交易账户，请先开户");
        }
        if (m.contains("openstatus") || m.contains("queryaccountstatus") || m.contains("accountstatusquery")) {
            return J.ok(J.obj("status", 0, "openStatus", 0, "step", 0, "code", "0", "msg", "未开户"));
        }
        return J.fail(J.SESSION_EXPIRED, "交易登录已失效，请重新登录");
    }
}
