// Stand-in for the quote servers (local backend stand-in): /BaseServer/FinanceBaseApi/
// (ServerUrls.baseApiUrl: market tabs, type quotes, batch quotes, quote detail, time-share, deals,
// price table) and /KLineAPI/api/ (K-lines, five-day time-share, trading-hours config), all
// computed from the Market's prices.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.List;

/**
 * A quote id the market does not hold is answered 1001 "品种不存在". K-lines of an unknown
 * period type and time-share day counts outside 1-5 are answered 1001 as well.
 */
final class QuoteApi {

    static final String BASE = "BaseServer/FinanceBaseApi";
    static final String KLINE = "KLineAPI/api";
    static final String KLINE_CONFIG = "KLineAPI/api/config";
    static final String QUOTE = "FinanceQuoteServer/client.action";
    static final String QUOTE2 = "FinanceQuoteServer/clientV2.action";

    private final Backend backend;
    private final Market market;

    QuoteApi(Backend backend) {
        this.backend = backend;
        this.market = backend.market();
    }

    void register(Routes r) {
        r.on(BASE, "GetQuoteTypesV3", this::types);
        r.on(BASE, "GetQuoteTypesV2", this::types);
        r.on(BASE, "GetQuoteTypes", this::types);
        r.on(BASE, "TypeQuotes", this::typeQuotes);
        r.on(BASE, "GetBatchQuotes", this::batchQuotes);
        r.on(new String[]{BASE, QUOTE}, "GetQuotesDetail", this::detail);
        r.on(new String[]{BASE, QUOTE}, "TimeChartV4", this::timeChart);
        r.on(BASE, "TimeChartExtention", this::extension);
        r.on(BASE, "GetRealTimeQuote", c -> {
            Market.Variety v = variety(c, "qid");
            return v == null ? unknown(c) : J.ok(market.deals(v, Backend.now(), c.intParam("count", 30)));
        });
        r.on(BASE, "GetFractionalPrice", c -> {
            Market.Variety v = variety(c, "qid");
            return v == null ? unknown(c) : J.ok(market.priceTable(v, Backend.now()));
        });
        r.on(BASE, "getAllowLessThanOrEqualToZero", c -> {
            JsonArray ids = new JsonArray();
            for (Market.Variety v : market.varieties()) {
                if (v.formula.startsWith("premium")) {
                    ids.add(Integer.parseInt(v.id));
                }
            }
            return J.ok(ids);
        });
        r.on(BASE, "getAdvertiseByQid", c -> variety(c, "qid") == null ? unknown(c) : J.ok());
        r.on(BASE, "CalendarEvent", c -> {
            long now = Backend.now();
            long today = Market.epochDay(now);
            JsonArray groups = new JsonArray();
            JsonObject group = null;
            for (JsonObject e : Calendar.events(today - 14, today + 3, now)) {
                String ts = e.get("timestamp").getAsString();
                if (group == null || !group.get("time").getAsString().equals(ts)) {
                    group = J.obj("time", ts, "list", new JsonArray());
                    groups.add(group);
                }
                group.getAsJsonArray("list").add(e);
            }
            return J.ok(groups);
        });
        r.on(BASE, "financeCalendarVoteForUserSelect", c -> {
            JsonObject e = Calendar.event(c.param("calendarId"), Backend.now());
            return e == null ? J.fail("日历事件不存在") : J.ok(J.obj("calendar", e));
        });
        r.on("ClusteringSearch/search", "calendarQuery", c -> {
            String q = Wire.urlDecode(c.param("q")).trim();
            String country = Wire.urlDecode(c.param("country")).trim();
            long now = Backend.now();
            long today = Market.epochDay(now);
            JsonArray a = new JsonArray();
            for (JsonObject e : Calendar.events(today - 400, today, now)) {
                if ((q.isEmpty() || e.get("event").getAsString().contains(q)) && (country.isEmpty() || e.get("country").getAsString().equals(country))
                        && e.get("result_publish").getAsInt() == 1) {
                    a.add(J.obj("date", e.get("date").getAsString(), "event", e.get("event").getAsString(), "level", e.get("level").getAsString(),
                            "lastValue", e.get("lastValue").getAsString(), "forecast", e.get("forecast").getAsString(),
                            "result", e.get("result").getAsString(), "time", e.get("time").getAsString(), "id", e.get("id").getAsString()));
                }
            }
            JsonArray newestFirst = new JsonArray();
            for (int i = a.size() - 1; i >= 0; i--) {
                newestFirst.add(a.get(i));
            }
            return J.ok(newestFirst);
        });
        r.on(KLINE, "CandleStick", this::candles);
        r.on(KLINE, "MultiDay/", c -> {
            String[] parts = c.rtp.split("/");
            Market.Variety v = parts.length > 1 ? market.variety(parts[1]) : null;
            int days = parts.length > 2 ? parseInt(parts[2], 5) : 5;
            if (v == null) {
                return unknown(c);
            }
            if (days < 1 || days > 10) {
                return J.fail("天数不支持");
            }
            return J.ok(market.timeChart(v, days, String.valueOf(days), Backend.now()));
        });
        r.on(KLINE_CONFIG, "*", this::hoursConfig);
    }

    private Market.Variety variety(Call c, String name) {
        Market.Variety v = market.variety(c.param(name));
        if (v == null && !name.equals("id")) {
            v = market.variety(c.param("id"));
        }
        if (v == null) {
            // the GX/ICBC/PF trade presenters and BigDealPresenter send the quote id under the name ""
            v = market.variety(c.param(""));
        }
        return v;
    }

    private static JsonElement unknown(Call c) {
        return J.fail("品种不存在");
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private JsonElement types(Call c) {
        JsonArray a = new JsonArray();
        for (Market.Type t : market.types()) {
            JsonArray quotes = new JsonArray();
            if (!c.rtp.equals("GetQuoteTypesV3")) {
                for (String id : market.idsOf(t)) {
                    Market.Variety v = market.variety(id);
                    quotes.add(J.obj("id", v.id, "qid", v.id, "name", v.name, "tname", t.name, "code", v.code));
                }
            }
            a.add(J.obj("tname", t.name, "tid", t.tid, "icon", "", "type", t.mode, "isMain", t.isMain, "quotes", quotes));
        }
        return J.ok(a);
    }

    private JsonElement typeQuotes(Call c) {
        Market.Type t = market.type(c.param("type"));
        if (t == null) {
            return J.fail("分类不存在");
        }
        long now = Backend.now();
        JsonArray list = new JsonArray();
        if (t.hasChild()) {
            for (java.util.Map.Entry<String, List<String>> g : t.groups.entrySet()) {
                JsonArray members = new JsonArray();
                for (String id : g.getValue()) {
                    members.add(market.quoteJson(market.quote(id, now)));
                }
                list.add(J.obj("id", g.getKey(), "name", t.groupNames.get(g.getKey()), "list", members));
            }
        } else {
            boolean mainOnly = c.param("isMain").equals("1");
            for (String id : t.ids) {
                Market.Variety v = market.variety(id);
                if (!mainOnly || v.main) {
                    list.add(market.quoteJson(market.quote(v, now)));
                }
            }
        }
        return J.ok(J.obj("id", t.tid, "name", t.name, "hasChild", t.hasChild(), "list", list));
    }

    private JsonElement batchQuotes(Call c) {
        String ids = c.param("ids", c.param("qids", "[]"));
        JsonElement parsed;
        try {
            parsed = new JsonParser().parse(ids);
        } catch (RuntimeException e) {
            return J.fail("ids格式错误");
        }
        JsonArray out = new JsonArray();
        long now = Backend.now();
        if (parsed.isJsonArray()) {
            for (JsonElement e : parsed.getAsJsonArray()) {
                String id = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                Market.Variety v = market.variety(id);
                if (v != null) {
                    out.add(market.quoteJson(market.quote(v, now)));
                }
            }
        } else {
            for (String id : ids.split(",")) {
                Market.Variety v = market.variety(id);
                if (v != null) {
                    out.add(market.quoteJson(market.quote(v, now)));
                }
            }
        }
        return J.ok(out);
    }

    private JsonElement detail(Call c) {
        Market.Variety v = variety(c, "id");
        if (v == null) {
            return unknown(c);
        }
        Market.Type t = market.type(v.typeId);
        Market.Quote q = market.quote(v, Backend.now());
        JsonObject quote = market.quoteJson(q);
        JsonObject type = J.obj("code", v.exchangeCode, "exchange_name", v.exchangeName, "name", t == null ? "" : t.name,
                "android-url", "", "action", "", "type", v.typeId, "tradeable", v.tradeable,
                "isLogin", 0, "isPhone", 0, "trade_type", v.tradeable, "name_short", J.obj("name_short", v.name));
        JsonArray exchanges = new JsonArray();
        exchanges.add(J.obj("qid", Integer.parseInt(v.id), "exchangeCode", v.exchangeCode, "exchangeName", v.exchangeName,
                "buttonText", v.tradeable == 1 ? "交易" : ""));
        JsonObject data = J.obj("market", J.obj("market", q.trading ? "交易中" : "已收盘"), "quotes", quote, "topicNum", 0,
                "buttonInfoList", new JsonArray(), "quoteIndexList", new JsonArray(), "exchanges", exchanges, "tags", new JsonArray(),
                "tradeStatus", q.trading ? 1 : 0, "goldTrade", v.tradeable, "showType", 1, "minPrice", Market.fmt(Math.pow(10, -v.digits), v.digits),
                "needDKB", v.hasBBR, "needWD", v.exchangeCode.equals("SGE") ? 1 : 0, "needDYFX", 0, "needZNFX", 0,
                "tradeNumber", 0, "isHaveAdvertise", 0, "oneHandWeight", (int) Math.max(1, v.contractSize),
                "isCH", v.exchangeCode.equals("SGE") ? "1" : "0", "isBilateral", "1", "gearDisplay", v.exchangeCode.equals("SGE") ? "5" : "1",
                "tradingUnit", v.exchangeCode.equals("SGE") ? (v.id.equals("6") ? "千克/手" : "克/手") : "", "type", type);
        if (t != null) {
            data.addProperty("typeName", t.name);
        }
        return J.ok(data);
    }

    private JsonElement timeChart(Call c) {
        Market.Variety v = variety(c, "qid");
        if (v == null) {
            return unknown(c);
        }
        int days = c.intParam("type", 1);
        if (days < 1 || days > 5) {
            return J.fail("分时类型不支持");
        }
        return J.ok(market.timeChart(v, days, String.valueOf(days), Backend.now()));
    }

    private JsonElement extension(Call c) {
        Market.Variety v = variety(c, "qid");
        if (v == null) {
            return unknown(c);
        }
        long now = Backend.now();
        long[] bb = market.bullBear(v, now);
        JsonObject bbr = J.obj("qid", v.id, "name", v.name, "bullNum", String.valueOf(bb[0]), "bearNum", String.valueOf(bb[1]), "iskd", 0);
        JsonObject data = J.obj("bbrData", bbr, "bbrDataList", J.arr(bbr));
        if (v.exchangeCode.equals("SGE") && v.id.matches("5|6|7")) {
            // deferred-fee direction of the last closed day: the side holding more pays
            long day = Market.prevTradingDay(Market.tradingDayAt(v.hours, now));
            long[] prev = market.bullBear(v, Market.sessions(v.hours, day)[2][1] - 1);
            data.add("extention", J.obj("date", Market.yyyymmdd(day), "name", v.name, "qid", v.id,
                    "dealPrice", Market.fmt(market.close(v, day), v.digits), "direction", prev[0] >= prev[1] ? "多付空" : "空付多"));
        }
        return J.ok(data);
    }

    private JsonElement candles(Call c) {
        Market.Variety v = variety(c, "qid");
        if (v == null) {
            return unknown(c);
        }
        int type = c.intParam("type", 6);
        if (!Market.isKType(type)) {
            return J.fail("K线类型不支持");
        }
        long now = Backend.now();
        int count = Math.max(1, Math.min(1000, c.intParam("count", 300)));
        JsonArray candles = market.candles(v, type, c.longParam("ts", 0), count, now);
        if (candles.size() == 0) {
            return J.fail(J.NO_DATA, "没有更多数据");
        }
        return J.ok(J.obj("info", J.obj("vt", 0, "id", v.id, "name", v.name, "timestamp", now), "candle", candles,
                "type", type, "time", String.valueOf(now)));
    }

    /** Trading hours of a variety (K-line config): today's sessions and each weekday's periods. */
    private JsonElement hoursConfig(Call c) {
        Market.Variety v = market.variety(c.rtp);
        if (v == null) {
            return unknown(c);
        }
        long now = Backend.now();
        long day = Market.tradingDayAt(v.hours, now);
        JsonArray active = new JsonArray();
        for (long[] s : Market.sessions(v.hours, day)) {
            active.add(J.obj("itemStart", s[0], "itemEnd", s[1]));
        }
        JsonArray auction = new JsonArray();
        if (v.hours != Market.Hours.INTL) {
            long[][] s = Market.sessions(v.hours, day);
            auction.add(J.obj("startTime", s[0][0] - 10 * 60_000L, "endTime", s[0][0]));
            auction.add(J.obj("startTime", s[1][0] - 10 * 60_000L, "endTime", s[1][0]));
        }
        JsonObject data = J.obj("activeTradeTime", active, "callAuctionTime", auction);
        LocalDate monday = LocalDate.ofEpochDay(day).with(DayOfWeek.MONDAY);
        String[] names = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};
        for (int i = 0; i < 7; i++) {
            LocalDate date = monday.plusDays(i);
            JsonArray periods = new JsonArray();
            if (Market.isTradingDay(date.toEpochDay())) {
                if (v.hours == Market.Hours.SGE) {
                    periods.add(period(date, "20:00", "02:30", -1));
                    periods.add(period(date, "09:00", "11:30", 0));
                    periods.add(period(date, "13:30", "15:30", 0));
                } else if (v.hours == Market.Hours.SHFE) {
                    periods.add(period(date, "21:00", "02:30", -1));
                    periods.add(period(date, "09:00", "10:15", 0));
                    periods.add(period(date, "10:30", "11:30", 0));
                    periods.add(period(date, "13:30", "15:00", 0));
                } else {
                    periods.add(period(date, "06:00", "05:00", 1));
                }
            }
            data.add(names[i], periods);
        }
        return J.ok(data);
    }

    private static JsonObject period(LocalDate date, String start, String end, int addOrSubtractDay) {
        return J.obj("startTime", start, "endTime", end, "addOrSubtractDay", addOrSubtractDay, "day", date.toString());
    }
}
