// Stand-in for the news methods of the quote server (FinanceQuoteServer client.action: NewsTypeV2,
// NewsListV2, NewsSlide, RealTime, InstitutionNews, NewsDetail, collections; local backend
// stand-in). The articles are the market's own reports: one closing report per trading day and
// topic, and hourly flash news, written from the Market's prices.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Article ids are "d{epochDay}t{topic}"; flash ids "f{hour}". Topics: 1 要闻 (all), 2 黄金, 3 白银,
 * 4 外汇, 5 原油. Lists hold 20 per page, newest first, over the last 60 trading days.
 */
final class NewsApi {

    static final String[] QUOTE = {"FinanceQuoteServer/client.action", "FinanceQuoteServer/clientV2.action"};
    private static final String[][] TOPICS = {{"1", "要闻", "5,12,6,13,22,14"}, {"2", "黄金", "5,12"}, {"3", "白银", "6,13"},
            {"4", "外汇", "22,23"}, {"5", "原油", "14,150"}};
    private static final int PAGE = 20;
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final Backend backend;
    private final Market market;

    NewsApi(Backend backend) {
        this.backend = backend;
        this.market = backend.market();
    }

    void register(Routes r) {
        r.on(QUOTE, "NewsTypeV2", c -> {
            JsonArray a = new JsonArray();
            for (String[] t : TOPICS) {
                a.add(J.obj("typeId", t[0], "name", t[1]));
            }
            return J.ok(a);
        });
        r.on(QUOTE, "NewsListV2", c -> {
            List<JsonObject> all = articles(topic(c.param("ntype", "1")), Backend.now());
            int page = Math.max(1, c.intParam("page", 1));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) {
                JsonObject a = all.get(i);
                list.add(J.obj("id", a.get("id").getAsString(), "title", a.get("title").getAsString(), "image", a.get("image").getAsString(),
                        "icon", a.get("image").getAsString(), "time", a.get("time").getAsString(), "content", a.get("summary").getAsString(),
                        "createtime", a.get("ts").getAsLong(), "url", "", "link", "", "newsUrl", ""));
            }
            return J.ok(J.obj("has", page * PAGE < all.size(), "list", list));
        });
        r.on(QUOTE, "NewsSlide", c -> {
            String[] topic = topic(c.param("ntype", "1"));
            List<JsonObject> all = articles(topic, Backend.now());
            JsonArray list = new JsonArray();
            for (int i = 0; i < Math.min(3, all.size()); i++) {
                JsonObject a = all.get(i);
                list.add(J.obj("title", a.get("title").getAsString(), "image", a.get("image").getAsString(), "type", "news",
                        "typeDetail", a.get("id").getAsString(), "newsType", topic[0]));
            }
            return J.ok(J.obj("count", list.size(), "list", list));
        });
        r.on(QUOTE, "RealTime", c -> J.ok(flashes(Backend.now(), Math.max(1, c.intParam("page", 1)))));
        r.on(QUOTE, "InstitutionNews", c -> {
            List<JsonObject> all = articles(topic(c.param("categoryId", "1")), Backend.now());
            int limit = Math.max(1, Math.min(50, c.intParam("limit", PAGE)));
            String after = c.param("id");
            JsonArray list = new JsonArray();
            boolean started = after.isEmpty();
            for (JsonObject a : all) {
                if (!started) {
                    started = a.get("id").getAsString().equals(after);
                    continue;
                }
                if (list.size() >= limit) {
                    break;
                }
                long ts = a.get("ts").getAsLong();
                list.add(J.obj("idForPage", a.get("id").getAsString(), "date", ts, "dateStr", a.get("time").getAsString(),
                        "mainTitle", a.get("title").getAsString(), "href", "", "name", "行情研究", "h5URL", "http://127.0.0.1:" + backend.httpPort()
                        + "/FinanceQuoteServer/client.action/InstitutionPage?newsId=" + a.get("id").getAsString()));
            }
            return J.ok(list);
        });
        // the institution article's own page, which the app opens at the list's h5URL
        r.raw(QUOTE[0], "InstitutionPage", c -> {
            JsonObject a = article(c.param("newsId"), Backend.now());
            String html = a == null ? "<html><body><p>文章不存在或已删除</p></body></html>"
                    : "<html><head><meta charset=\"utf-8\"><title>" + a.get("title").getAsString() + "</title></head><body><h3>"
                    + a.get("title").getAsString() + "</h3><p>" + a.get("time").getAsString() + "</p>" + a.get("content").getAsString()
                    + "</body></html>";
            return new Object[]{"text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8)};
        });
        r.on(QUOTE, "NewsDetail", c -> {
            JsonObject a = article(c.param("newsId"), Backend.now());
            if (a == null) {
                return J.fail("文章不存在或已删除");
            }
            return J.ok(J.obj("title", a.get("title").getAsString(), "media", "行情播报", "createtime", a.get("time").getAsString(),
                    "content", a.get("content").getAsString(), "picture", a.get("image").getAsString()));
        });
        r.on(QUOTE, "NewsCollectList", c -> userOf(c, u -> {
            JsonArray list = new JsonArray();
            synchronized (u) {
                for (Map<String, String> m : u.collects) {
                    list.add(J.obj("id", m.get("id"), "newsId", m.get("newsId"), "title", m.get("title"), "newsUrl", m.get("newsUrl"),
                            "newsTime", Long.parseLong(m.get("newsTime"))));
                }
            }
            return J.ok(J.obj("newsList", list));
        }));
        r.on(QUOTE, "NewsAddCollect", c -> userOf(c, u -> {
            synchronized (u) {
                for (Map<String, String> m : u.collects) {
                    if (m.get("newsId").equals(c.param("newsId"))) {
                        return J.fail("已收藏");
                    }
                }
                Map<String, String> m = new java.util.LinkedHashMap<>();
                m.put("id", String.valueOf(u.collects.size() + 1 + Backend.now() % 100000));
                m.put("newsId", c.param("newsId"));
                m.put("title", c.param("title"));
                m.put("newsUrl", c.param("newsUrl"));
                m.put("newsTime", String.valueOf(Backend.now()));
                u.collects.add(0, m);
            }
            return J.ok();
        }));
        r.on(QUOTE, "NewsDeleteCollect", c -> userOf(c, u -> {
            synchronized (u) {
                return u.collects.removeIf(m -> m.get("id").equals(c.param("id"))) ? J.ok() : J.fail("收藏不存在");
            }
        }));
    }

    private interface UserReply {
        JsonElement answer(Accounts.User u) throws Exception;
    }

    private JsonElement userOf(Call c, UserReply reply) throws Exception {
        Accounts.User u = backend.accounts().byToken(c.param("accessToken"));
        return u == null ? J.expired() : reply.answer(u);
    }

    private static String[] topic(String id) {
        for (String[] t : TOPICS) {
            if (t[0].equals(id)) {
                return t;
            }
        }
        return TOPICS[0];
    }

    private static String time(long ms) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), Market.ZONE).format(MINUTE);
    }

    /** The closing reports of a topic, newest first. */
    List<JsonObject> articles(String[] topic, long now) {
        List<JsonObject> list = new ArrayList<>();
        String[] ids = topic[2].split(",");
        Market.Variety lead = market.variety(ids[0]);
        long day = Market.tradingDayAt(lead.hours, now);
        long[][] s = Market.sessions(lead.hours, day);
        if (now < s[s.length - 1][1]) {
            day = Market.prevTradingDay(day);
        }
        for (int i = 0; i < 60; i++, day = Market.prevTradingDay(day)) {
            if (topic[0].equals("1")) {
                for (int t = 1; t < TOPICS.length; t++) {
                    list.add(report(TOPICS[t], day));
                }
            } else {
                list.add(report(topic, day));
            }
        }
        return list;
    }

    JsonObject article(String id, long now) {
        if (!id.matches("d\\d+t\\d")) {
            return null;
        }
        long day = Long.parseLong(id.substring(1, id.indexOf('t')));
        String[] topic = topic(id.substring(id.indexOf('t') + 1));
        Market.Variety lead = market.variety(topic[2].split(",")[0]);
        long[][] s = Market.sessions(lead.hours, day);
        if (!Market.isTradingDay(day) || now < s[s.length - 1][1] || topic[0].equals("1")) {
            return null;
        }
        return report(topic, day);
    }

    /** One topic's closing report for a trading day, from the day's bars of its varieties. */
    private JsonObject report(String[] topic, long day) {
        String[] ids = topic[2].split(",");
        StringBuilder content = new StringBuilder();
        String title = null;
        long ts = 0;
        for (String id : ids) {
            Market.Variety v = market.variety(id);
            long[][] s = Market.sessions(v.hours, day);
            ts = Math.max(ts, s[s.length - 1][1]);
            double[] bar = market.dayBar(v, day, s[s.length - 1][1]);
            double prev = market.close(v, Market.prevTradingDay(day));
            double pct = (bar[3] - prev) / prev * 100;
            String move = pct >= 0 ? "上涨" : "下跌";
            if (title == null) {
                title = v.name + Market.yyyymmdd(day).substring(4, 6) + "月" + Market.yyyymmdd(day).substring(6) + "日收" + (pct >= 0 ? "涨" : "跌")
                        + Market.fmt(Math.abs(pct), 2) + "%，报" + Market.fmt(bar[3], v.digits);
            }
            content.append("<p>").append(v.name).append("（").append(v.code).append("）开盘").append(Market.fmt(bar[0], v.digits))
                    .append("，最高").append(Market.fmt(bar[1], v.digits)).append("，最低").append(Market.fmt(bar[2], v.digits))
                    .append("，收盘").append(Market.fmt(bar[3], v.digits)).append("，较前一交易日").append(move)
                    .append(Market.fmt(Math.abs(pct), 2)).append("%");
            if (bar[4] > 0) {
                content.append("，成交").append((long) bar[4]).append("手");
            }
            content.append("。</p>");
        }
        String image = "/img/news-" + topic[0] + ".png?w=240&h=160";
        return J.obj("id", "d" + day + "t" + topic[0], "title", title, "image", "http://127.0.0.1:" + backend.httpPort() + image,
                "time", time(ts), "ts", ts, "summary", content.toString().replaceAll("<[^>]+>", "").substring(0, Math.min(60,
                        content.toString().replaceAll("<[^>]+>", "").length())), "content", content.toString());
    }

    /** Hourly flash news of the last hours, newest first, 20 a page. */
    private JsonArray flashes(long now, int page) {
        JsonArray a = new JsonArray();
        String[] ids = {"12", "5", "22", "14", "13", "6"};
        long hour = Math.floorDiv(now, 3_600_000L);
        int skip = (page - 1) * PAGE;
        for (long h = hour; a.size() < PAGE && h > hour - 24 * 14; h--) {
            Market.Variety v = market.variety(ids[(int) Math.floorMod(h, (long) ids.length)]);
            long t = h * 3_600_000L;
            long day = Market.tradingDayAt(v.hours, t);
            if (!Market.inSession(Market.sessions(v.hours, day), t - 1) || !Market.inSession(Market.sessions(v.hours, day), t - 3_600_000L)) {
                continue;
            }
            if (skip-- > 0) {
                continue;
            }
            double p = market.priceAt(v, t);
            double before = market.priceAt(v, t - 3_600_000L);
            double pct = (p - before) / before * 100;
            boolean big = Math.abs(pct) >= 0.3;
            String text = "【" + v.name + "】" + time(t).substring(11) + "报" + Market.fmt(p, v.digits) + "，过去一小时" + (pct >= 0 ? "上涨" : "下跌")
                    + Market.fmt(Math.abs(pct), 2) + "%" + (big ? "，短线波动加剧。" : "。");
            a.add(J.obj("id", "f" + h, "icon", "", "time", String.valueOf(t), "color", big ? "红色" : "", "context", text,
                    "showText", text, "type", "news", "format", "text"));
        }
        return a;
    }
}
