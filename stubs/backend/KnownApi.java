// Stand-in for the quote server's strategy-room content and analyst Q&A methods (local backend
// stand-in): a strategy room's analyses (AnalysisTactics, free rooms only: members' rooms need a VIP
// level no user of this stand-in holds), the analysts one can ask (ContactsGet), one's question
// sessions (QAUnReadSession), and the messages of a session (QASend, QAGet).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Analyses are kept per strategy room id ({@link LiveApi#strategyRooms}) in {@link #analyses}:
 * title, content, time (epoch milliseconds), expire. Analysts are {@link #analysts}: id, name. A session is one user's
 * questions to one analyst: id, uid, analyst, and its messages (id, from, content, content_type, time).
 */
public final class KnownApi {

    private static final AtomicInteger IDS = new AtomicInteger(500);

    public final Map<String, List<Map<String, Object>>> analyses = new java.util.LinkedHashMap<>();
    public final List<Map<String, Object>> analysts = new ArrayList<>();
    public final List<Map<String, Object>> sessions = new ArrayList<>();

    private final Backend backend;
    private final Accounts accounts;

    KnownApi(Backend backend) {
        this.backend = backend;
        this.accounts = backend.accounts();
        List<Map<String, Object>> daily = new ArrayList<>();
        daily.add(Content.item("title", "黄金日内策略", "content", "金价在1900附近震荡，回落做多，止损1890。", "time", 1700000000000L,
                "expire", "当日有效"));
        daily.add(Content.item("title", "白银日内策略", "content", "白银23.5下方偏空，反弹做空，止损23.8。", "time", 1699990000000L,
                "expire", "当日有效"));
        analyses.put("11", daily);
        analysts.add(Content.item("id", "9001", "name", "分析师甲"));
        analysts.add(Content.item("id", "9002", "name", "分析师乙"));
    }

    void register(Routes r) {
        r.on(CircleApi.QUOTE, "AnalysisTactics", this::tactics);
        r.on(CircleApi.QUOTE, "ContactsGet", c -> {
            Accounts.User me = me(c);
            if (me == null) {
                return J.expired();
            }
            JsonArray users = new JsonArray();
            synchronized (analysts) {
                for (Map<String, Object> a : analysts) {
                    Map<String, Object> s = session(me.uid, String.valueOf(a.get("id")));
                    users.add(J.obj("id", a.get("id"), "cid", a.get("id"), "is_system", "0", "type", "user", "name", a.get("name"),
                            "username", a.get("name"), "avatar", "", "authenticate", 1, "timestamp", "0",
                            "qaSession", s == null ? null : J.obj("id", String.valueOf(s.get("id")))));
                }
            }
            return J.ok(J.obj("group", new JsonArray(), "user", users));
        });
        r.on(CircleApi.QUOTE, "QAUnReadSession", c -> {
            Accounts.User me = me(c);
            if (me == null) {
                return J.expired();
            }
            JsonArray list = new JsonArray();
            synchronized (sessions) {
                for (Map<String, Object> s : sessions) {
                    if (me.uid.equals(s.get("uid"))) {
                        List<Map<String, Object>> messages = messages(s);
                        Map<String, Object> last = messages.get(messages.size() - 1);
                        list.add(J.obj("id", String.valueOf(s.get("id")), "session_id", ((Number) s.get("id")).intValue(),
                                "uid", s.get("analyst"), "name", analystName(String.valueOf(s.get("analyst"))), "avatar", "", "type", "user",
                                "timestamp", ((Number) last.get("time")).longValue(), "updateTime", ((Number) last.get("time")).longValue(),
                                "lastMessage", last.get("content"), "lastMessageType", last.get("content_type"),
                                "content", last.get("content"), "content_type", last.get("content_type")));
                    }
                }
            }
            return J.ok(list);
        });
        r.on(CircleApi.QUOTE, "QASend", c -> {
            Accounts.User me = me(c);
            if (me == null) {
                return J.expired();
            }
            String content = URLDecoder.decode(c.param("content"), "UTF-8");
            if (content.trim().isEmpty()) {
                return J.fail("请输入内容");
            }
            String analyst = c.param("toId");
            if (analystName(analyst) == null) {
                return J.fail("用户不存在");
            }
            Map<String, Object> s;
            synchronized (sessions) {
                s = session(me.uid, analyst);
                if (s == null) {
                    s = Content.item("id", IDS.incrementAndGet(), "uid", me.uid, "analyst", analyst, "messages", new ArrayList<Map<String, Object>>());
                    sessions.add(s);
                }
            }
            Map<String, Object> m = Content.item("id", String.valueOf(IDS.incrementAndGet()), "from", me.uid, "content", content,
                    "content_type", c.param("content_type", "text"), "time", Backend.now());
            synchronized (s) {
                messages(s).add(m);
            }
            return J.ok(J.obj("id", m.get("id"), "session_id", ((Number) s.get("id")).intValue(), "timestamp", Backend.now()));
        });
        r.on(CircleApi.QUOTE, "QAGet", c -> {
            Accounts.User me = me(c);
            if (me == null) {
                return J.expired();
            }
            Map<String, Object> s = null;
            synchronized (sessions) {
                for (Map<String, Object> x : sessions) {
                    if (String.valueOf(x.get("id")).equals(c.param("session_id")) && me.uid.equals(x.get("uid"))) {
                        s = x;
                    }
                }
            }
            if (s == null) {
                return J.fail(J.NO_DATA, "会话不存在");
            }
            String analyst = String.valueOf(s.get("analyst"));
            JsonArray list = new JsonArray();
            synchronized (s) {
                for (Map<String, Object> m : messages(s)) {
                    boolean mine = me.uid.equals(m.get("from"));
                    list.add(J.obj("id", m.get("id"), "session_id", ((Number) s.get("id")).intValue(), "content", m.get("content"),
                            "content_type", m.get("content_type"), "timestamp", ((Number) m.get("time")).longValue(),
                            "from_uid", m.get("from"), "from_name", mine ? me.nick : analystName(analyst), "from_avatar", "",
                            "toId", mine ? analyst : me.uid, "to_name", mine ? analystName(analyst) : me.nick, "to_avatar", ""));
                }
            }
            return J.ok(J.obj("sessionName", analystName(analyst), "signature", "",
                    "session", J.obj("id", String.valueOf(s.get("id")), "type", "user"), "message", list));
        });
    }

    private Accounts.User me(Call c) {
        return accounts.byToken(c.param("accessToken"));
    }

    private String analystName(String id) {
        synchronized (analysts) {
            for (Map<String, Object> a : analysts) {
                if (String.valueOf(a.get("id")).equals(id)) {
                    return String.valueOf(a.get("name"));
                }
            }
        }
        return null;
    }

    private Map<String, Object> session(String uid, String analyst) {
        synchronized (sessions) {
            for (Map<String, Object> s : sessions) {
                if (uid.equals(s.get("uid")) && analyst.equals(s.get("analyst"))) {
                    return s;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> messages(Map<String, Object> s) {
        return (List<Map<String, Object>>) s.get("messages");
    }

    private JsonElement tactics(Call c) {
        Map<String, Object> room = null;
        synchronized (backend.live().strategyRooms) {
            for (Map<String, Object> m : backend.live().strategyRooms) {
                if (String.valueOf(m.get("id")).equals(c.param("id"))) {
                    room = m;
                }
            }
        }
        if (room == null) {
            return J.fail(J.NO_DATA, "策略室不存在");
        }
        if (((Number) room.get("isvip")).intValue() == 1) {
            // members only: no user of this stand-in holds a VIP level
            return J.fail("该策略仅对会员开放");
        }
        JsonArray list = new JsonArray();
        for (Map<String, Object> a : analyses.getOrDefault(String.valueOf(room.get("id")), new ArrayList<>())) {
            // time: epoch milliseconds as text (the app formats it); expire: until when the analysis holds
            list.add(J.obj("title", a.get("title"), "content", a.get("content"), "time", String.valueOf(a.get("time")),
                    "expire", a.get("expire"), "tagList", new JsonArray()));
        }
        return J.ok(list);
    }
}
