// Stand-in for the quote detail's bottom pages on the quote server (local backend stand-in):
// /BaseServer/FinanceBaseApi/ IntelligentAnalysis (智能分析: moving averages and technical signals of a
// variety's prices, sampled every timeSpan minutes back from now) and quoteRules (交易规则: the variety's
// name, exchange, price step and today's trading sessions), both computed from the Market.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

final class QuoteDetailApi {

    private final Market market;

    QuoteDetailApi(Backend backend) {
        this.market = backend.market();
    }

    void register(Routes r) {
        r.on(QuoteApi.BASE, "IntelligentAnalysis", this::analysis);
        r.on(QuoteApi.BASE, "quoteRules", this::rules);
        r.on(QuoteApi.BASE, "GetBigDeal", this::bigDeals);
    }

    /** Prices of the variety, newest first, one each span minutes. */
    private double[] closes(Market.Variety v, int spanMinutes, int count, long now) {
        double[] closes = new double[count];
        for (int i = 0; i < count; i++) {
            closes[i] = market.priceAt(v, now - i * spanMinutes * 60_000L);
        }
        return closes;
    }

    private static double mean(double[] c, int n) {
        double sum = 0;
        for (int i = 0; i < n; i++) {
            sum += c[i];
        }
        return sum / n;
    }

    /** 1 buy, -1 sell, 0 wait. */
    private static String advice(int code) {
        return code > 0 ? "买入" : code < 0 ? "卖出" : "观望";
    }

    private JsonElement analysis(Call c) {
        Market.Variety v = market.variety(c.param("qid"));
        if (v == null) {
            return J.fail("品种不存在");
        }
        int span = Math.max(1, c.intParam("timeSpan", 1440));
        long now = Backend.now();
        double[] closes = closes(v, span, 61, now);
        double price = closes[0];

        JsonArray mas = new JsonArray();
        int maBuy = 0, maSell = 0, maWait = 0;
        for (int n : new int[]{5, 10, 20, 30, 60}) {
            double ma = mean(closes, n);
            int code = price > ma ? 1 : price < ma ? -1 : 0;
            if (code > 0) maBuy++; else if (code < 0) maSell++; else maWait++;
            mas.add(J.obj("name", "MA" + n, "ma", Market.fmt(ma, v.digits), "advice", advice(code), "resultCode", code,
                    "isEmpty", false));
        }

        JsonArray items = new JsonArray();
        // RSI(14) from the changes between the sampled prices
        double up = 0, down = 0;
        for (int i = 0; i < 14; i++) {
            double d = closes[i] - closes[i + 1];
            if (d > 0) up += d; else down -= d;
        }
        double rsi = up + down == 0 ? 50 : 100 * up / (up + down);
        int rsiCode = rsi > 70 ? -1 : rsi < 30 ? 1 : 0;
        double mtm = closes[0] - closes[10];
        int mtmCode = mtm > 0 ? 1 : mtm < 0 ? -1 : 0;
        double ma6 = mean(closes, 6);
        double bias = (price - ma6) / ma6 * 100;
        int biasCode = bias > 3 ? -1 : bias < -3 ? 1 : 0;
        Object[][] tech = {{"RSI", "RSI(14)", Market.fmt(rsi, 2), rsiCode, "相对强弱指标，高于70超买，低于30超卖"},
                {"MTM", "MTM(10)", Market.fmt(mtm, v.digits), mtmCode, "动量指标，正值向上，负值向下"},
                {"BIAS", "BIAS(6)", Market.fmt(bias, 2), biasCode, "乖离率，偏离均价3%以上看回归"}};
        int buy = 0, sell = 0, wait = 0;
        for (Object[] t : tech) {
            int code = (Integer) t[3];
            if (code > 0) buy++; else if (code < 0) sell++; else wait++;
            items.add(J.obj("name", t[0], "indexName", t[1], "indexValue", t[2], "code", code, "resultCode", code,
                    "resultName", advice(code), "resultDesc", advice(code), "desc", t[4], "isEmpty", false));
        }
        return J.ok(J.obj("buyCount", buy, "sellCount", sell, "waitCount", wait, "itemCount", items.size(), "time", now,
                "items", items, "ma", J.obj("buyCount", maBuy, "sellCount", maSell, "waitCount", maWait,
                        "sumCount", mas.size(), "list", mas)));
    }

    private JsonElement rules(Call c) {
        Market.Variety v = market.variety(c.param("id"));
        if (v == null) {
            return J.fail("品种不存在");
        }
        long now = Backend.now();
        StringBuilder hours = new StringBuilder();
        for (long[] s : Market.sessions(v.hours, Market.tradingDayAt(v.hours, now))) {
            if (hours.length() > 0) {
                hours.append("，");
            }
            hours.append(Market.hhmmss(s[0]), 0, 5).append("-").append(Market.hhmmss(s[1]), 0, 5);
        }
        JsonArray items = new JsonArray();
        String[][] rules = {{"品种名称", v.name}, {"交易所", v.exchangeName}, {"报价单位", Market.fmt(Math.pow(10, -v.digits), v.digits)},
                {"交易时间", hours.toString()}};
        for (String[] rule : rules) {
            items.add(J.obj("ruleName", rule[0], "ruleValue", rule[1], "itemType", 0));
        }
        return J.ok(J.obj("quoteRuleItems", items));
    }

    /**
     * 交易情绪's big deals (GetBigDeal): today's deals of the variety whose lots reach the big-deal
     * standard, with the hold change since the deal before, on today's sessions. The trend page sends
     * the quote id under the name "" (BigDealPresenter.java:85).
     */
    private JsonElement bigDeals(Call c) {
        Market.Variety v = market.variety(c.param("qid", c.param("")));
        if (v == null) {
            return J.fail("品种不存在");
        }
        long now = Backend.now();
        long[][] sessions = Market.sessions(v.hours, Market.tradingDayAt(v.hours, now));
        long standard = Math.max(1, Math.round(v.minuteLots / 3.0 * 0.9));
        double lastClose = market.quote(v, now).lastClose;
        JsonArray deals = market.deals(v, now, 5000);
        JsonArray items = new JsonArray();
        // deals come newest first: items go oldest first, each one's hold change against the older deal
        for (int i = deals.size() - 1; i >= 0; i--) {
            com.google.gson.JsonObject d = deals.get(i).getAsJsonObject();
            long hold = Long.parseLong(d.get("positionVol").getAsString());
            long before = i + 1 < deals.size() ? Long.parseLong(deals.get(i + 1).getAsJsonObject().get("positionVol").getAsString()) : hold;
            int lots = Integer.parseInt(d.get("nowVol").getAsString());
            if (lots >= standard) {
                double price = Double.parseDouble(d.get("price").getAsString());
                items.add(J.obj("time", Long.parseLong(d.get("time").getAsString()), "price", d.get("price").getAsString(), "vol", lots,
                        "margin", Market.fmt(price - lastClose, v.digits), "positionVolDifference", String.valueOf(hold - before),
                        "priceType", d.get("realType").getAsInt() == 1 ? 1 : 0));
            }
        }
        JsonArray ranges = new JsonArray();
        for (long[] s : sessions) {
            ranges.add(J.obj("start", s[0], "end", s[1]));
        }
        return J.ok(J.obj("qid", v.id, "baseName", v.name, "bigDealRange", String.valueOf(standard), "items", items, "tradeTimeRanges", ranges));
    }
}
