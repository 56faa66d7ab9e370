// Stand-in for the quote server's time-share comparison (BaseServer/FinanceBaseApi TimeChartCompare,
// local backend stand-in): today's time-share of each asked quote, for the PK chart.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * qids is a JSON array of quote ids. The answer holds one TimeChartModule a known id, in the order
 * asked, and startT/endT, the earliest start and latest end of their trading days. An empty or
 * malformed list, or one with no known id, is answered 1001.
 */
final class CompareApi {

    static final String BASE = "BaseServer/FinanceBaseApi";

    private final Market market;

    CompareApi(Backend backend) {
        this.market = backend.market();
    }

    void register(Routes r) {
        r.on(BASE, "TimeChartCompare", this::compare);
    }

    private JsonElement compare(Call c) {
        JsonElement ids;
        try {
            ids = new JsonParser().parse(c.param("qids", "[]"));
        } catch (RuntimeException e) {
            return J.fail("参数错误");
        }
        if (!ids.isJsonArray()) {
            return J.fail("参数错误");
        }
        long now = Backend.now();
        JsonArray charts = new JsonArray();
        long start = Long.MAX_VALUE;
        long end = 0;
        for (JsonElement id : ids.getAsJsonArray()) {
            Market.Variety v = market.variety(id.getAsString());
            if (v == null) {
                continue;
            }
            JsonObject chart = market.timeChart(v, 1, "1", now);
            start = Math.min(start, chart.get("showstime").getAsLong());
            end = Math.max(end, chart.get("showetime").getAsLong());
            charts.add(chart);
        }
        if (charts.size() == 0) {
            return J.fail("品种不存在");
        }
        return J.ok(J.obj("startT", start, "endT", end, "data", charts));
    }
}
