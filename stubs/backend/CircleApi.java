// Stand-in for the trade-circle server /FinanceTradingCircle/client.action/ and the follow methods
// of the quote server (local backend stand-in): the circle feeds from the posts users made, and
// follows, fans and blocks between users.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Posts live in {@link Content#posts} (uid, id, content, time, likes, comments), newest first.
 * Feeds page by 20 (page) or continue after a message id (messageId).
 */
final class CircleApi {

    static final String CIRCLE = "FinanceTradingCircle/client.action";
    static final String[] QUOTE = {"FinanceQuoteServer/client.action", "FinanceQuoteServer/clientV2.action"};
    private static final int PAGE = 20;

    private final Backend backend;
    private final Accounts accounts;

    CircleApi(Backend backend) {
        this.backend = backend;
        this.accounts = backend.accounts();
    }

    void register(Routes r) {
        r.on(CIRCLE, "GroupMessage2", c -> feed(c, false, false));
        r.on(CIRCLE, "GroupHotMessage", c -> feed(c, true, false));
        r.on(CIRCLE, "GroupTwitterMessage", c -> feed(c, false, false));
        r.on(CIRCLE, "GetUserFocusMessage", c -> feed(c, false, true));
        r.on(CIRCLE, "GroupCard", c -> {
            Accounts.User me = me(c);
            if (me == null) {
                return J.expired();
            }
            JsonArray list = new JsonArray();
            synchronized (backend.content().posts) {
                for (Map<String, Object> p : backend.content().posts) {
                    if (me.collectedPosts.contains(String.valueOf(p.get("id")))) {
                        Accounts.User author = accounts.byUid(String.valueOf(p.get("uid")));
                        list.add(J.obj("id", String.valueOf(p.get("id")), "messageId", String.valueOf(p.get("id")), "messageType", 0,
                                "nick", author == null ? "" : author.nick, "face", author == null ? "" : author.avatar,
                                "content", String.valueOf(p.get("content")), "createTime", String.valueOf(p.get("time"))));
                    }
                }
            }
            return J.ok(J.obj("total", list.size(), "list", list));
        });
        r.on(CIRCLE, "GetHotTopicList", c -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, List<Map<String, Object>>> t : topics().entrySet()) {
                list.add(topic(t.getValue(), null, me(c)));
            }
            return J.ok(J.obj("hotTopicList", list));
        });
        r.on(CIRCLE, "GetHotOrNewTopic", c -> {
            List<Map<String, Object>> posts = topics().get(c.param("topicId"));
            if (posts == null) {
                return J.fail("话题不存在");
            }
            if ("1".equals(c.param("isHot"))) {
                posts.sort((a, b) -> Integer.compare(score(b), score(a)));
            }
            return J.ok(topic(posts, c.param("messageId"), me(c)));
        });
        r.on(new String[]{QUOTE[0], QUOTE[1], CIRCLE}, "DoFocus", c -> follow(c, true));
        r.on(new String[]{QUOTE[0], QUOTE[1], CIRCLE}, "CancelFocus", c -> follow(c, false));
        r.on(QUOTE, "GetFocusUsers", c -> people(c, true));
        r.on(QUOTE, "GetUserFans", c -> people(c, false));
        r.on(new String[]{QUOTE[0], QUOTE[1], CIRCLE}, "AddDefriend", c -> block(c, true));
        r.on(new String[]{QUOTE[0], QUOTE[1], CIRCLE}, "CancelDefriend", c -> block(c, false));
    }

    private Accounts.User me(Call c) {
        return accounts.byToken(c.param("accessToken"));
    }

    private JsonElement feed(Call c, boolean hot, boolean focused) {
        Accounts.User me = me(c);
        if (focused && me == null) {
            return J.expired();
        }
        List<Map<String, Object>> posts;
        synchronized (backend.content().posts) {
            posts = new ArrayList<>(backend.content().posts);
        }
        if (hot) {
            posts.sort((a, b) -> Integer.compare(score(b), score(a)));
        }
        List<JsonObject> shown = new ArrayList<>();
        String after = c.param("messageId");
        boolean started = after.isEmpty() || after.equals("0");
        for (Map<String, Object> p : posts) {
            String uid = String.valueOf(p.get("uid"));
            if (me != null && me.blocked.contains(uid)) {
                continue;
            }
            if (focused && !me.follows.contains(uid)) {
                continue;
            }
            if (!started) {
                started = String.valueOf(p.get("id")).equals(after);
                continue;
            }
            shown.add(post(p, me));
        }
        int page = Math.max(1, c.intParam("page", 1));
        int from = after.isEmpty() || after.equals("0") ? (page - 1) * PAGE : 0;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(shown.size(), from + PAGE); i++) {
            list.add(shown.get(i));
        }
        JsonArray htopic = new JsonArray();
        JsonArray names = new JsonArray();
        for (List<Map<String, Object>> t : topics().values()) {
            JsonObject topic = topicOf(t.get(0));
            htopic.add(J.obj("id", topic.get("topicId").getAsString(), "htopic_name", topic.get("name").getAsString(),
                    "back_image", topic.has("backImage") ? topic.get("backImage").getAsString() : ""));
            names.add(topic.get("name").getAsString());
        }
        return J.ok(J.obj("newTopics", J.obj("list", new JsonArray(), "num", 0), "hotMarks", new JsonArray(), "top", new JsonArray(),
                "list", list, "htopic", htopic, "recommend", hot ? recommend(me, posts) : new JsonArray(), "hotTopics", names, "defriend", 0));
    }

    /** The hot feed's recommended users, as GroupGetRecommendUser picks them: others who posted, not followed or blocked. */
    private JsonArray recommend(Accounts.User me, List<Map<String, Object>> posts) {
        JsonArray a = new JsonArray();
        for (Accounts.User u : accounts.users()) {
            boolean posted = posts.stream().anyMatch(p -> u.uid.equals(String.valueOf(p.get("uid"))));
            if (u != me && posted && (me == null || !me.follows.contains(u.uid) && !me.blocked.contains(u.uid))) {
                a.add(J.obj("uid", u.uid, "nickName", u.nick, "face", u.avatar, "signature", u.signature, "focusStatus", 0, "authenticate", -1));
            }
        }
        return a;
    }

    /** The topics the posts were published under (their aTopic: topicId and name), each with its posts, newest first. */
    Map<String, List<Map<String, Object>>> topics() {
        Map<String, List<Map<String, Object>>> topics = new java.util.LinkedHashMap<>();
        synchronized (backend.content().posts) {
            for (Map<String, Object> p : backend.content().posts) {
                JsonObject t = topicOf(p);
                if (t != null && t.has("topicId")) {
                    topics.computeIfAbsent(t.get("topicId").getAsString(), k -> new ArrayList<>()).add(p);
                }
            }
        }
        return topics;
    }

    static JsonObject topicOf(Map<String, Object> p) {
        Object raw = p.get("aTopic");
        if (raw == null) {
            return null;
        }
        try {
            JsonElement e = new com.google.gson.JsonParser().parse(String.valueOf(raw));
            e = e.isJsonArray() && e.getAsJsonArray().size() > 0 ? e.getAsJsonArray().get(0) : e;
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException notJson) {
            return null;
        }
    }

    /** A topic as TopDetailModel: the topic, how many posted in it, and its posts after the message id (a page). */
    private JsonObject topic(List<Map<String, Object>> posts, String after, Accounts.User me) {
        JsonArray list = new JsonArray();
        java.util.Set<String> people = new java.util.LinkedHashSet<>();
        boolean started = after == null || after.isEmpty() || after.equals("0");
        for (Map<String, Object> p : posts) {
            people.add(String.valueOf(p.get("uid")));
            if (!started) {
                started = String.valueOf(p.get("id")).equals(after);
            } else if (after != null && list.size() < PAGE) {
                list.add(post(p, me));
            }
        }
        return J.obj("topic", topicOf(posts.get(0)), "topicStatus", 1, "queryNum", people.size(), "discussSize", posts.size(),
                "discussImg", new JsonArray(), "list", list);
    }

    private static int score(Map<String, Object> p) {
        return ((Number) p.getOrDefault("likes", 0)).intValue() * 2 + ((Number) p.getOrDefault("comments", 0)).intValue() * 3;
    }

    JsonObject post(Map<String, Object> p, Accounts.User me) {
        Accounts.User author = accounts.byUid(String.valueOf(p.get("uid")));
        JsonObject o = J.obj("id", String.valueOf(p.get("id")), "uid", String.valueOf(p.get("uid")), "nick", author == null ? "" : author.nick,
                "face", author == null ? "" : author.avatar, "authenticate", -1, "time", ((Number) p.get("time")).longValue(),
                "content", String.valueOf(p.get("content")), "comment_num", ((Number) p.getOrDefault("comments", 0)).intValue(),
                "like_num", ((Number) p.getOrDefault("likes", 0)).intValue(), "comment_list", new JsonArray(), "like_list", new JsonArray(),
                "images", new JsonArray(), "focus_status", focus(me, author));
        CircleMoreApi.decorate(o, p, me);
        return o;
    }

    private JsonElement follow(Call c, boolean on) {
        Accounts.User me = me(c);
        if (me == null) {
            return J.expired();
        }
        Accounts.User other = accounts.byUid(c.param("uid"));
        if (other == null) {
            return J.fail("用户不存在");
        }
        if (other == me) {
            return J.fail("不能关注自己");
        }
        synchronized (me) {
            if (on) {
                me.follows.add(other.uid);
            } else {
                me.follows.remove(other.uid);
                me.specialFollows.remove(other.uid);
            }
        }
        // as the follow buttons read it: 1 followed, 4 followed both ways, 2 not followed
        int status = !me.follows.contains(other.uid) ? 2 : other.follows.contains(me.uid) ? 4 : 1;
        return J.ok(J.obj("status", status, "desc", on ? "关注成功" : "已取消关注"));
    }

    /** A user's follow state as posts and the person page carry it: 3 oneself, 1 followed, 4 both ways, 2 not followed. */
    static int focus(Accounts.User me, Accounts.User u) {
        return me != null && me == u ? 3 : me == null || u == null || !me.follows.contains(u.uid) ? 2 : u.follows.contains(me.uid) ? 4 : 1;
    }

    private JsonElement people(Call c, boolean follows) {
        Accounts.User me = me(c);
        Accounts.User whose = accounts.byUid(c.param("uid"));
        if (whose == null) {
            whose = me;
        }
        if (whose == null) {
            return J.expired();
        }
        List<Accounts.User> list = new ArrayList<>();
        for (Accounts.User u : accounts.users()) {
            if (follows ? whose.follows.contains(u.uid) : u.follows.contains(whose.uid)) {
                list.add(u);
            }
        }
        int page = Math.max(1, c.intParam("page", 1));
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(list.size(), page * PAGE); i++) {
            Accounts.User u = list.get(i);
            a.add(J.obj("uid", u.uid, "nick", u.nick, "avatar", u.avatar, "signature", u.signature, "authenticate", -1,
                    "focusedStatus", me != null && me.follows.contains(u.uid) ? u.follows.contains(me.uid) ? 4 : 1 : 2,
                    "specialFocus", me != null && me.specialFollows.contains(u.uid) ? 1 : 0));
        }
        int fans = 0;
        for (Accounts.User u : accounts.users()) {
            if (u.follows.contains(whose.uid)) {
                fans++;
            }
        }
        JsonObject data = J.obj("fansNums", fans, "fansNum", fans, "focusedNums", whose.follows.size(), "focusedNum", whose.follows.size(),
                "defriendNum", whose.blocked.size(), "list", a);
        JsonObject reply = J.ok(data);
        reply.addProperty("total", list.size());
        reply.addProperty("page", page);
        return reply;
    }

    private JsonElement block(Call c, boolean on) {
        Accounts.User me = me(c);
        if (me == null) {
            return J.expired();
        }
        String uid = c.param("deFriendUid");
        if (accounts.byUid(uid) == null) {
            return J.fail("用户不存在");
        }
        synchronized (me) {
            if (on) {
                me.blocked.add(uid);
                me.follows.remove(uid);
            } else {
                me.blocked.remove(uid);
            }
        }
        return J.ok(J.obj("status", on ? 1 : 0, "desc", on ? "已拉黑" : "已取消拉黑"));
    }
}
