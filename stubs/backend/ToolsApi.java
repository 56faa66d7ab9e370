// Stand-in for the base API's tool methods (BaseServer/FinanceBaseApi GetETFList, RealGolds,
// GetExtensions; local backend stand-in): ETF holdings, brand gold prices and T+D deferral-fee
// directions, all written from the Market's prices.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.time.LocalDate;

/**
 * ETF holdings move with the spot price: a closing day's change in tonnes is the day's percent move
 * times a fund factor, summed back from today's holding. Brand prices are Au99.99 now plus each
 * brand's premium a gram. The deferral fee of a T+D contract is paid by longs to shorts ("多付空")
 * on a day the contract closed up, else the other way.
 */
final class ToolsApi {

    static final String BASE = "BaseServer/FinanceBaseApi";
    private static final int DAYS = 30;

    private final Market market;

    ToolsApi(Backend backend) {
        this.market = backend.market();
    }

    void register(Routes r) {
        r.on(BASE, "GetETFList", this::etf);
        r.on(BASE, "RealGolds", c -> realGolds());
        r.on(BASE, "GetExtensions", c -> extensions());
    }

    /** The last closed trading day of a variety, as of now. */
    private long lastClosed(Market.Variety v, long now) {
        long day = Market.tradingDayAt(v.hours, now);
        long[][] s = Market.sessions(v.hours, day);
        return now < s[s.length - 1][1] ? Market.prevTradingDay(day) : day;
    }

    private JsonElement etf(Call c) {
        boolean silver = "silver".equals(c.param("type"));
        Market.Variety v = market.variety(silver ? "13" : "12");
        double hold = silver ? 14500 : 870;
        double factor = silver ? 40 : 3;
        JsonArray list = new JsonArray();
        long day = lastClosed(v, Backend.now());
        for (int i = 0; i < DAYS; i++, day = Market.prevTradingDay(day)) {
            double close = market.close(v, day);
            double prev = market.close(v, Market.prevTradingDay(day));
            double change = Market.round((close - prev) / prev * 100 * factor, 2);
            list.add(J.obj("dat", LocalDate.ofEpochDay(day).toString(), "d", Market.fmt(hold, 2), "ud", change,
                    "v", Market.fmt(close, v.digits), "itemType", 0));
            hold -= change;
        }
        return J.ok(J.obj("type", silver ? "silver" : "gold", "title", silver ? "iShares白银ETF持仓" : "SPDR黄金ETF持仓", "list", list));
    }

    private JsonElement realGolds() {
        long now = Backend.now();
        double base = market.priceAt(market.variety("8"), now);
        Object[][] brands = {{"周大福", "足金饰品", 168}, {"老凤祥", "足金饰品", 166}, {"周生生", "足金饰品", 170},
                {"六福珠宝", "足金饰品", 165}, {"中国黄金", "投资金条", 12}, {"菜百", "投资金条", 10}};
        JsonArray list = new JsonArray();
        for (Object[] b : brands) {
            list.add(J.obj("brand", b[0], "name", b[1], "price", Market.fmt(base + (Integer) b[2], 0) + "元/克",
                    "purity", "Au999", "time", Market.hhmmss(now).substring(0, 5)));
        }
        return J.ok(list);
    }

    private JsonElement extensions() {
        long now = Backend.now();
        Market.Variety au = market.variety("5");
        JsonArray list = new JsonArray();
        String month = null;
        long day = lastClosed(au, now);
        for (int i = 0; i < DAYS; i++, day = Market.prevTradingDay(day)) {
            LocalDate date = LocalDate.ofEpochDay(day);
            String m = date.getYear() + "年" + date.getMonthValue() + "月";
            if (!m.equals(month)) {
                month = m;
                list.add(J.obj("type", 1, "date", m));
            }
            list.add(J.obj("type", 0, "date", date.toString(), "auDirection", direction("5", day),
                    "mauDirection", direction("7", day), "agDirection", direction("6", day),
                    "auTN1Direction", direction("5", Market.prevTradingDay(day)),
                    "auTN2Direction", direction("5", Market.prevTradingDay(Market.prevTradingDay(day)))));
        }
        return J.ok(list);
    }

    private String direction(String id, long day) {
        Market.Variety v = market.variety(id);
        return market.close(v, day) >= market.close(v, Market.prevTradingDay(day)) ? "多付空" : "空付多";
    }
}
