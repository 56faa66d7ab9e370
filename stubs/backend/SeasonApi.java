// Stand-in for the K-line server's seasonal tool (local backend stand-in): /KLineAPI/api/ getOptionQuotes
// (the varieties the tool can show) and seasonalToolChart (a variety's change in each month of the last
// ten years, from its month candles, and how the current month went in the years before).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class SeasonApi {

    private static final int YEARS = 10;

    private final Market market;

    SeasonApi(Backend backend) {
        this.market = backend.market();
    }

    void register(Routes r) {
        r.on(QuoteApi.KLINE, "getOptionQuotes", c -> {
            JsonArray a = new JsonArray();
            for (Market.Variety v : market.varieties()) {
                // a variety priced from others (a ratio, a premium) has no month candles of its own
                if (v.formula.isEmpty()) {
                    a.add(J.obj("name", v.name, "qid", Integer.parseInt(v.id)));
                }
            }
            return J.ok(a);
        });
        r.on(QuoteApi.KLINE, "seasonalToolChart", this::chart);
    }

    private JsonElement chart(Call c) {
        Market.Variety v = market.variety(c.param("qid"));
        if (v == null || !v.formula.isEmpty()) {
            return J.fail("品种不存在");
        }
        long now = Backend.now();
        LocalDate today = LocalDate.ofEpochDay(Market.epochDay(now));
        // month candles, oldest first, labelled with the month's first day
        JsonArray candles = market.candles(v, 8, 0, (YEARS + 1) * 12 + 1, now);
        Map<String, Double> change = new LinkedHashMap<>();
        double prevClose = 0;
        for (JsonElement e : candles) {
            JsonObject k = e.getAsJsonObject();
            double close = k.get("c").getAsDouble();
            double base = prevClose > 0 ? prevClose : k.get("o").getAsDouble();
            change.put(k.get("t").getAsString().substring(0, 7), (close - base) / base * 100);
            prevClose = close;
        }
        JsonArray years = new JsonArray();
        int up = 0, down = 0;
        double upSum = 0, downSum = 0;
        for (int y = today.getYear(); y > today.getYear() - YEARS; y--) {
            JsonArray months = new JsonArray();
            for (int m = 1; m <= 12; m++) {
                Double d = change.get(String.format(Locale.ROOT, "%d-%02d", y, m));
                months.add(d == null ? "--" : String.format(Locale.ROOT, "%.2f", d));
                // the current month counts in the years before this one, whose month is over
                if (m == today.getMonthValue() && y < today.getYear() && d != null) {
                    if (d > 0) {
                        up++;
                        upSum += d;
                    } else if (d < 0) {
                        down++;
                        downSum += d;
                    }
                }
            }
            years.add(J.obj("year", String.valueOf(y), "allDatas", months));
        }
        boolean rises = up >= down;
        int n = rises ? up : down;
        int seen = Math.max(1, up + down);
        double sum = rises ? upSum : downSum;
        return J.ok(J.obj("allChangeDatas", years,
                "updateTime", now,
                "upOrDown", rises ? "1" : "0",
                "nowMonthRiseNumber", String.valueOf(n),
                "nowMonthRiseProbability", String.valueOf(Math.round(n * 100.0 / seen)),
                "averageIncrease", String.format(Locale.ROOT, "%.2f", n == 0 ? 0 : sum / n)));
    }
}
