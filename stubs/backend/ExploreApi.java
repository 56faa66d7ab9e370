// Stand-in for the quote server's Explore-tab tools (local backend stand-in), ServerUrls.quoteClientUrl:
// TechAnalysis (technical analysis of one instrument over one period, computed from the Market's candles:
// the quote, oscillators, simple and exponential moving averages and pivot points) and the account-opening
// request (ApplyAccountType, the exchanges a user may ask to open an account with; ApplyAccount, a request
// that is kept for an operator, no account is opened by it).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ExploreApi {

    /** The instruments of the analysis screen, by its keys, with the quote ids the screen asks prices for. */
    private static final Map<String, String> INSTRUMENTS = new LinkedHashMap<>();

    static {
        INSTRUMENTS.put("zhj", "3");
        INSTRUMENTS.put("zby", "4");
        INSTRUMENTS.put("gold", "12");
        INSTRUMENTS.put("silver", "13");
        INSTRUMENTS.put("usd", "11");
        INSTRUMENTS.put("oil", "14");
    }

    private static final String BUY = "购买";
    private static final String SELL = "出售";
    private static final String NEUTRAL = "中立";

    /** The exchanges a user can ask for an account with: name, good, circuit, introduct. */
    final List<Map<String, String>> applyTypes = new ArrayList<>();
    /** Requests sent: uid, applyType, plan, realname, phone, remark. */
    final List<Map<String, String>> applications = new ArrayList<>();

    private final Market market;

    ExploreApi(Backend backend) {
        this.market = backend.market();
        applyTypes.add(type("上海黄金交易所", "黄金T+D、白银T+D，双向交易，T+0", "客服 400-000-0001", "国家级黄金现货交易所"));
        applyTypes.add(type("上海期货交易所", "黄金、白银、原油期货，保证金交易", "客服 400-000-0002", "国内期货交易所"));
    }

    private static Map<String, String> type(String name, String good, String circuit, String introduct) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("good", good);
        m.put("circuit", circuit);
        m.put("introduct", introduct);
        return m;
    }

    void register(Routes r) {
        r.on(QuoteApi.QUOTE, "TechAnalysis", this::analysis);
        r.on(QuoteApi.QUOTE, "ApplyAccountType", c -> {
            JsonArray a = new JsonArray();
            synchronized (applyTypes) {
                for (Map<String, String> t : applyTypes) {
                    a.add(J.GSON.toJsonTree(t));
                }
            }
            return J.ok(a);
        });
        r.on(QuoteApi.QUOTE, "ApplyAccount", c -> {
            if (c.param("realname", "").isEmpty() || c.param("phone", "").isEmpty()) {
                return J.fail("请填写姓名和手机号");
            }
            Map<String, String> m = new LinkedHashMap<>();
            for (String k : new String[]{"uid", "applyType", "plan", "realname", "phone", "remark"}) {
                m.put(k, c.param(k, ""));
            }
            synchronized (applications) {
                applications.add(m);
            }
            return J.ok();
        });
    }

    private JsonElement analysis(Call c) {
        String id = INSTRUMENTS.get(c.param("type", ""));
        Market.Variety v = id == null ? null : market.variety(id);
        if (v == null) {
            return J.fail("暂无该品种的分析");
        }
        int seconds = c.intParam("period", 3600);
        long now = Backend.now();
        double[][] bars = bars(v, seconds, now);
        int n = bars[0].length;
        if (n < 30) {
            return J.fail("暂无足够的行情数据");
        }
        double[] close = bars[0];
        double[] high = bars[1];
        double[] low = bars[2];
        double[] open = bars[3];
        double price = close[n - 1];
        int dg = v.digits;

        // oscillators: name, value, suggestion
        List<String[]> tech = new ArrayList<>();
        double rsi = rsi(close, 14);
        tech.add(new String[]{"RSI(14)", Market.fmt(rsi, 2), rsi > 55 ? BUY : rsi < 45 ? SELL : NEUTRAL});
        double k = stoch(close, high, low, 9);
        tech.add(new String[]{"STOCH(9)", Market.fmt(k, 2), k > 55 ? BUY : k < 45 ? SELL : NEUTRAL});
        double macd = ema(close, 12) - ema(close, 26);
        tech.add(new String[]{"MACD(12,26)", Market.fmt(macd, dg), macd > 0 ? BUY : macd < 0 ? SELL : NEUTRAL});
        double wr = k - 100;
        tech.add(new String[]{"Williams %R", Market.fmt(wr, 2), wr > -45 ? BUY : wr < -55 ? SELL : NEUTRAL});
        double cci = cci(close, high, low, 14);
        tech.add(new String[]{"CCI(14)", Market.fmt(cci, 2), cci > 100 ? BUY : cci < -100 ? SELL : NEUTRAL});
        double roc = (price - close[n - 13]) / close[n - 13] * 100;
        tech.add(new String[]{"ROC", Market.fmt(roc, 2), roc > 0 ? BUY : roc < 0 ? SELL : NEUTRAL});
        JsonArray techList = new JsonArray();
        int[] techCount = new int[3];
        for (String[] t : tech) {
            techList.add(J.obj("name", t[0], "price1", t[1], "suggest1", t[2]));
            count(techCount, t[2]);
        }

        // moving averages over the periods the bars allow: simple and exponential
        JsonArray avgList = new JsonArray();
        int[] avgCount = new int[3];
        for (int p : new int[]{5, 10, 20, 50, 100, 200}) {
            if (p > n) {
                break;
            }
            double sma = sma(close, p);
            double ema = ema(close, p);
            String s1 = price > sma ? BUY : price < sma ? SELL : NEUTRAL;
            String s2 = price > ema ? BUY : price < ema ? SELL : NEUTRAL;
            avgList.add(J.obj("name", "MA" + p, "price1", Market.fmt(sma, dg), "suggest1", s1,
                    "price2", Market.fmt(ema, dg), "suggest2", s2));
            count(avgCount, s1);
            count(avgCount, s2);
        }

        // pivot points from the last finished bar
        double h = high[n - 2], l = low[n - 2], cl = close[n - 2], op = open[n - 2];
        JsonArray pivots = new JsonArray();
        double p = (h + l + cl) / 3;
        pivots.add(pivot("经典", dg, p, 2 * p - l, p + (h - l), h + 2 * (p - l), 2 * p - h, p - (h - l), l - 2 * (h - p)));
        pivots.add(pivot("斐波那契", dg, p, p + 0.382 * (h - l), p + 0.618 * (h - l), p + (h - l),
                p - 0.382 * (h - l), p - 0.618 * (h - l), p - (h - l)));
        double range = (h - l) * 1.1;
        pivots.add(pivot("卡玛利拉", dg, p, cl + range / 12, cl + range / 6, cl + range / 4,
                cl - range / 12, cl - range / 6, cl - range / 4));
        double pw = (h + l + 2 * cl) / 4;
        pivots.add(pivot("伍迪", dg, pw, 2 * pw - l, pw + (h - l), h + 2 * (pw - l), 2 * pw - h, pw - (h - l), l - 2 * (h - pw)));
        double x = cl < op ? h + 2 * l + cl : cl > op ? 2 * h + l + cl : h + l + 2 * cl;
        JsonObject demark = pivot("德马克", dg, x / 4, x / 2 - l, Double.NaN, Double.NaN, x / 2 - h, Double.NaN, Double.NaN);
        pivots.add(demark);

        int buys = techCount[0] + avgCount[0];
        int sells = techCount[1] + avgCount[1];
        int total = Math.max(1, buys + sells + techCount[2] + avgCount[2]);
        String advice = buys * 3 >= total * 2 ? "强力买入" : buys > sells ? "买入"
                : sells * 3 >= total * 2 ? "强力卖出" : sells > buys ? "卖出" : "中立";

        JsonObject techIndex = index(techCount, techList, "techList");
        JsonObject avgIndex = index(avgCount, avgList, "avgList");
        JsonObject pivotIndex = J.obj("pivotList", pivots);
        JsonObject quotes = market.quoteJson(market.quote(v, now));
        return J.ok(J.obj("quotes", quotes, "tech", J.obj("suggest", advice, "advice", "综合建议：" + advice,
                "techIndex", techIndex, "avgIndex", avgIndex, "pivotIndex", pivotIndex)));
    }

    private static void count(int[] counts, String suggestion) {
        counts[BUY.equals(suggestion) ? 0 : SELL.equals(suggestion) ? 1 : 2]++;
    }

    private static JsonObject index(int[] counts, JsonArray list, String listName) {
        String suggest = counts[0] > counts[1] ? "买入" : counts[1] > counts[0] ? "卖出" : "中立";
        return J.obj("buySug", String.valueOf(counts[0]), "sellSug", String.valueOf(counts[1]),
                "midSug", String.valueOf(counts[2]), "suggest", suggest, listName, list);
    }

    private static JsonObject pivot(String name, int dg, double sr, double r1, double r2, double r3, double s1, double s2, double s3) {
        return J.obj("name", name, "sr", fmtOrDash(sr, dg), "r1", fmtOrDash(r1, dg), "r2", fmtOrDash(r2, dg), "r3", fmtOrDash(r3, dg),
                "s1", fmtOrDash(s1, dg), "s2", fmtOrDash(s2, dg), "s3", fmtOrDash(s3, dg));
    }

    private static String fmtOrDash(double value, int dg) {
        return Double.isNaN(value) ? "--" : Market.fmt(value, dg);
    }

    /** Closes, highs, lows and opens of up to 200 bars of the period (seconds), oldest first; five hours joins hour bars. */
    private double[][] bars(Market.Variety v, int seconds, long now) {
        int type;
        int join = 1;
        switch (seconds) {
            case 300: type = 2; break;
            case 900: type = 3; break;
            case 1800: type = 4; break;
            case 18000: type = 5; join = 5; break;
            case 86400: type = 6; break;
            default: type = 5; break;
        }
        JsonArray candles = market.candles(v, type, 0, 200 * join, now);
        int n = candles.size() / join;
        double[][] out = new double[4][n];
        int first = candles.size() - n * join;
        for (int i = 0; i < n; i++) {
            double hi = -Double.MAX_VALUE, lo = Double.MAX_VALUE;
            for (int j = 0; j < join; j++) {
                JsonObject k = candles.get(first + i * join + j).getAsJsonObject();
                hi = Math.max(hi, k.get("h").getAsDouble());
                lo = Math.min(lo, k.get("l").getAsDouble());
                if (j == 0) {
                    out[3][i] = k.get("o").getAsDouble();
                }
                out[0][i] = k.get("c").getAsDouble();
            }
            out[1][i] = hi;
            out[2][i] = lo;
        }
        return out;
    }

    private static double sma(double[] c, int p) {
        double s = 0;
        for (int i = c.length - p; i < c.length; i++) {
            s += c[i];
        }
        return s / p;
    }

    private static double ema(double[] c, int p) {
        double a = 2.0 / (p + 1);
        double e = c[0];
        for (int i = 1; i < c.length; i++) {
            e = a * c[i] + (1 - a) * e;
        }
        return e;
    }

    private static double rsi(double[] c, int p) {
        double up = 0, down = 0;
        for (int i = c.length - p; i < c.length; i++) {
            double d = c[i] - c[i - 1];
            if (d > 0) {
                up += d;
            } else {
                down -= d;
            }
        }
        return up + down == 0 ? 50 : up / (up + down) * 100;
    }

    private static double stoch(double[] c, double[] h, double[] l, int p) {
        double hi = -Double.MAX_VALUE, lo = Double.MAX_VALUE;
        for (int i = c.length - p; i < c.length; i++) {
            hi = Math.max(hi, h[i]);
            lo = Math.min(lo, l[i]);
        }
        return hi == lo ? 50 : (c[c.length - 1] - lo) / (hi - lo) * 100;
    }

    private static double cci(double[] c, double[] h, double[] l, int p) {
        double[] tp = new double[p];
        double mean = 0;
        for (int i = 0; i < p; i++) {
            int j = c.length - p + i;
            tp[i] = (h[j] + l[j] + c[j]) / 3;
            mean += tp[i] / p;
        }
        double dev = 0;
        for (double t : tp) {
            dev += Math.abs(t - mean) / p;
        }
        return dev == 0 ? 0 : (tp[p - 1] - mean) / (0.015 * dev);
    }
}
