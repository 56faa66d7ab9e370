// Stand-in for the trade-circle server's lists and post actions beyond the feeds (local backend
// stand-in): the reward and tag feeds, a user's posts and home page, votes, pinning, collecting and
// reporting posts, the reward catalogue and a post's reward history, tags, user search, recommended
// users, the block list and the follow lists of the user server.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Posts are the maps of {@link Content#posts}. A post may carry:
 * "messageType" (7 a reward post, 2 a vote, 8 an article, whose "article" map holds its title, body and image), "tags" (a list of tag ids),
 * "aTopic" (the topic it was published under, JSON: topicId, name), "quotes" (the ids of the quotes
 * it names), "top" (true when its author
 * pinned it), "rewards" (a list of maps uid, num: what readers gave), and "vote", a map of "id",
 * "options" (the option names in order) and "votes" (uid to the option chosen).
 */
final class CircleMoreApi {

    private static final int PAGE = 20;

    /** The tags a post can carry: tagId, tagName. */
    static final List<Map<String, Object>> tags = new ArrayList<>();
    /** The reward amounts a reader can give: num, name. */
    final List<Map<String, Object>> rewardAmounts = new ArrayList<>();
    /** Reports of posts and comments: uid (who reported), type, reported_uid, reported_id, content, append_info. */
    final List<Map<String, String>> reports = new ArrayList<>();

    private final Backend backend;
    private final Accounts accounts;
    private final CircleApi circle;

    static {
        tags.add(Content.item("tagId", 1, "tagName", "黄金"));
        tags.add(Content.item("tagId", 2, "tagName", "白银"));
        tags.add(Content.item("tagId", 3, "tagName", "原油"));
    }

    CircleMoreApi(Backend backend) {
        this.backend = backend;
        this.accounts = backend.accounts();
        this.circle = new CircleApi(backend);
        for (int num : new int[]{10, 50, 100}) {
            rewardAmounts.add(Content.item("num", num, "name", num + "元宝"));
        }
    }

    void register(Routes r) {
        String c0 = CircleApi.CIRCLE;
        String[] quote = CircleApi.QUOTE;
        r.on(c0, "GroupRewardMessage", c -> feed(c, p -> type(p) == 7));
        r.on(c0, "GroupArticle", c -> feed(c, p -> type(p) == 8));
        // tagId lists tag ids and quotes, "q" and the quote id (the quote detail's 相关讨论 asks "q12")
        r.on(c0, "GroupTagMessage", c -> feed(c, p -> {
            for (String id : c.param("tagId").split(",")) {
                id = id.trim();
                Object marked = id.startsWith("q") ? p.get("quotes") : p.get("tags");
                if (marked instanceof List && ((List<?>) marked).stream().anyMatch(String.valueOf(id.startsWith("q") ? id.substring(1) : id)::equals)) {
                    return true;
                }
            }
            return false;
        }));
        r.on(c0, "GroupNewGetUserMessagesByType", c -> {
            int type = c.intParam("messageType", 0);
            return feed(c, p -> String.valueOf(p.get("uid")).equals(c.param("uid")) && (type == 0 || type == 100 || type(p) == type));
        });
        r.on(c0, "GroupVote", this::vote);
        r.on(c0, "GroupTop", c -> {
            Accounts.User me = me(c);
            if (me == null) {
                return J.expired();
            }
            Map<String, Object> p = post(c.param("messageId"));
            if (p == null) {
                return J.fail(J.NO_DATA, "该帖子已删除");
            }
            if (!me.uid.equals(String.valueOf(p.get("uid")))) {
                return J.fail("只能置顶自己的帖子");
            }
            synchronized (p) {
                p.put("top", !"0".equals(c.param("top", "0")));
            }
            return J.ok();
        });
        r.on(c0, "AddCard", c -> {
            Accounts.User me = me(c);
            if (me == null) {
                return J.expired();
            }
            if (post(c.param("messageId")) == null) {
                return J.fail(J.NO_DATA, "该帖子已删除");
            }
            synchronized (me) {
                if (!me.collectedPosts.add(c.param("messageId"))) {
                    return J.fail("已收藏");
                }
            }
            return J.ok(J.obj("cardId", c.param("messageId")));
        });
        r.on(c0, "GroupReport", c -> {
            Accounts.User me = me(c);
            if (me == null) {
                return J.expired();
            }
            if (accounts.byUid(c.param("reported_uid")) == null) {
                return J.fail("用户不存在");
            }
            Map<String, String> report = new LinkedHashMap<>();
            report.put("uid", me.uid);
            for (String k : new String[]{"type", "reported_uid", "reported_id", "content", "append_info"}) {
                report.put(k, c.param(k));
            }
            synchronized (reports) {
                reports.add(report);
            }
            return J.ok();
        });
        r.on(c0, "RewardList", c -> J.ok(J.el(rewardAmounts)));
        // a reader's reward on a post: the coins go from his balance to the post's rewards
        r.on(c0, "DoReward", c -> {
            Accounts.User me = me(c);
            if (me == null) {
                return J.expired();
            }
            Map<String, Object> p = post(c.param("messageId"));
            if (p == null) {
                return J.fail(J.NO_DATA, "该帖子已删除");
            }
            int num = c.intParam("num", 0);
            if (!me.spend(num)) {
                return J.fail("元宝余额不足");
            }
            synchronized (p) {
                @SuppressWarnings("unchecked")
                List<Object> rewards = (List<Object>) p.computeIfAbsent("rewards", k -> new ArrayList<>());
                rewards.add(Content.item("uid", me.uid, "num", num));
            }
            return J.ok();
        });
        r.on(c0, "RewardHistoryList", c -> {
            Map<String, Object> p = post(c.param("messageId"));
            if (p == null) {
                return J.fail(J.NO_DATA, "该帖子已删除");
            }
            return J.ok(page(rewards(p, accounts), c.intParam("page", 1)));
        });
        r.on(c0, "GroupTag", c -> J.ok(J.el(tags)));
        r.on(c0, "GroupSearchUser", c -> {
            Accounts.User me = me(c);
            String key = URLDecoder.decode(c.param("key"), "UTF-8").trim();
            if (key.isEmpty()) {
                return J.fail("请输入搜索内容");
            }
            JsonArray list = new JsonArray();
            for (Accounts.User u : accounts.users()) {
                if (u != me && u.nick != null && u.nick.contains(key)) {
                    list.add(person(u, me));
                }
            }
            return J.ok(page(list, c.intParam("page", 1)));
        });
        r.on(c0, "GroupGetRecommendUser", c -> {
            Accounts.User me = me(c);
            JsonArray array = new JsonArray();
            for (Accounts.User u : accounts.users()) {
                if (u != me && (me == null || !me.follows.contains(u.uid) && !me.blocked.contains(u.uid)) && posts(u.uid) > 0) {
                    array.add(J.obj("uid", u.uid, "nickName", u.nick, "face", u.avatar, "signature", u.signature, "state", 0,
                            "authenticate", -1, "type", 1, "tagName", "活跃用户"));
                }
            }
            return J.ok(array.size() == 0 ? new JsonArray() : J.arr(J.obj("tagName", "活跃用户", "array", array)));
        });
        r.on(quote, "DefriendList", c -> {
            Accounts.User me = me(c);
            if (me == null) {
                return J.expired();
            }
            JsonArray list = new JsonArray();
            for (String uid : new ArrayList<>(me.blocked)) {
                Accounts.User u = accounts.byUid(uid);
                if (u != null) {
                    list.add(J.obj("uid", u.uid, "nickname", u.nick, "avatar", u.avatar, "signature", u.signature, "authenticate", 0));
                }
            }
            int page = Math.max(1, c.intParam("page", 1));
            JsonObject reply = J.ok(page(list, page));
            reply.addProperty("total", list.size());
            reply.addProperty("page", page);
            return reply;
        });
        r.on(quote, "PersonalPage", c -> {
            Accounts.User me = me(c);
            Accounts.User u = accounts.byUid(c.param("userId"));
            if (u == null) {
                return J.fail(J.NO_DATA, "用户不存在");
            }
            int fans = 0;
            for (Accounts.User f : accounts.users()) {
                if (f.follows.contains(u.uid)) {
                    fans++;
                }
            }
            JsonArray headLines = new JsonArray();
            JsonArray rewards = new JsonArray();
            synchronized (backend.content().posts) {
                for (Map<String, Object> p : backend.content().posts) {
                    if (u.uid.equals(String.valueOf(p.get("uid")))) {
                        (type(p) == 7 ? rewards : headLines).add(circle.post(p, me));
                    }
                }
            }
            int blocked = me != null && me.blocked.contains(u.uid) ? 1 : 0;
            return J.ok(J.obj("avatar", u.avatar, "nickname", u.nick, "authenticate", -1, "vipLevel", "",
                    "focusedStatus", CircleApi.focus(me, u), "focusNum", u.follows.size(), "fansNum", fans,
                    "defriend", blocked, "identify", new JsonArray(), "casts", J.obj("hasMore", 0, "casts", new JsonArray()),
                    "headLine", J.obj("totalNum", headLines.size(), "defriend", blocked, "list", headLines),
                    "reward", J.obj("totalNum", rewards.size(), "defriend", blocked, "list", rewards)));
        });
        r.on("UserWebServer", "focus/getfocusList", c -> {
            Accounts.User me = me(c);
            Accounts.User whose = accounts.byUid(c.param("uid"));
            if (whose == null) {
                whose = me;
            }
            if (whose == null) {
                return J.expired();
            }
            JsonArray list = new JsonArray();
            for (String uid : new ArrayList<>(c.intParam("type", 0) == 1 ? whose.specialFollows : whose.follows)) {
                Accounts.User u = accounts.byUid(uid);
                if (u != null) {
                    list.add(J.obj("uid", u.uid, "nick", u.nick, "name", u.nick, "avatar", u.avatar, "signature", u.signature,
                            "authenticate", -1, "focus_status", me != null && me.follows.contains(u.uid) ? 1 : 0));
                }
            }
            return J.ok(J.obj("count", list.size(), "focusList", page(list, c.intParam("page", 1))));
        });
        // 添加 in the dialog after a follow: the followed user joins one's special follows
        r.on("UserWebServer", "focus/specialFocus", c -> {
            Accounts.User me = me(c);
            if (me == null) {
                return J.expired();
            }
            if (accounts.byUid(c.param("uid")) == null) {
                return J.fail("用户不存在");
            }
            synchronized (me) {
                me.specialFollows.add(c.param("uid"));
            }
            return J.ok();
        });
    }

    private Accounts.User me(Call c) {
        return accounts.byToken(c.param("accessToken"));
    }

    private static int type(Map<String, Object> p) {
        return ((Number) p.getOrDefault("messageType", 0)).intValue();
    }

    private int posts(String uid) {
        int n = 0;
        synchronized (backend.content().posts) {
            for (Map<String, Object> p : backend.content().posts) {
                if (uid.equals(String.valueOf(p.get("uid")))) {
                    n++;
                }
            }
        }
        return n;
    }

    private Map<String, Object> post(String id) {
        synchronized (backend.content().posts) {
            for (Map<String, Object> p : backend.content().posts) {
                if (String.valueOf(p.get("id")).equals(id)) {
                    return p;
                }
            }
        }
        return null;
    }

    /** A post's rewards, in the order given, as the app reads them (RewardHistoryList, a detail's topReward). */
    static JsonArray rewards(Map<String, Object> p, Accounts accounts) {
        JsonArray list = new JsonArray();
        synchronized (p) {
            for (Object o : (List<?>) p.getOrDefault("rewards", new ArrayList<>())) {
                Map<?, ?> m = (Map<?, ?>) o;
                Accounts.User u = accounts.byUid(String.valueOf(m.get("uid")));
                list.add(J.obj("uid", String.valueOf(m.get("uid")), "nick", u == null ? "" : u.nick, "avatar", u == null ? "" : u.avatar,
                        "num", String.valueOf(m.get("num")), "num_desc", m.get("num") + "元宝", "authenticate", -1));
            }
        }
        return list;
    }

    private static JsonArray page(JsonArray all, int page) {
        JsonArray a = new JsonArray();
        for (int i = (Math.max(1, page) - 1) * PAGE; i < Math.min(all.size(), Math.max(1, page) * PAGE); i++) {
            a.add(all.get(i));
        }
        return a;
    }

    private JsonObject person(Accounts.User u, Accounts.User me) {
        return J.obj("uid", u.uid, "nick", u.nick, "avatar", u.avatar, "signature", u.signature, "authenticate", -1,
                "focusedStatus", me != null && me.follows.contains(u.uid) ? u.follows.contains(me.uid) ? 4 : 1 : 2,
                "specialFocus", me != null && me.specialFollows.contains(u.uid) ? 1 : 0);
    }

    /** A feed of the posts that pass the filter, in the feeds' form, continuing after messageId. */
    private JsonElement feed(Call c, Predicate<Map<String, Object>> which) {
        Accounts.User me = me(c);
        List<Map<String, Object>> posts;
        synchronized (backend.content().posts) {
            posts = new ArrayList<>(backend.content().posts);
        }
        String after = c.param("messageId");
        boolean started = after.isEmpty() || after.equals("0");
        JsonArray shown = new JsonArray();
        for (Map<String, Object> p : posts) {
            if (me != null && me.blocked.contains(String.valueOf(p.get("uid"))) || !which.test(p)) {
                continue;
            }
            if (!started) {
                started = String.valueOf(p.get("id")).equals(after);
                continue;
            }
            shown.add(circle.post(p, me));
        }
        JsonArray list = page(shown, after.isEmpty() || after.equals("0") ? c.intParam("page", 1) : 1);
        return J.ok(J.obj("newTopics", J.obj("list", new JsonArray(), "num", 0), "hotMarks", new JsonArray(), "top", new JsonArray(),
                "list", list, "htopic", new JsonArray(), "recommend", new JsonArray(), "hotTopics", new JsonArray(), "defriend", 0));
    }

    private JsonElement vote(Call c) throws Exception {
        Accounts.User me = me(c);
        if (me == null) {
            return J.expired();
        }
        Map<String, Object> p = post(c.param("messageId"));
        if (p == null) {
            return J.fail(J.NO_DATA, "该帖子已删除");
        }
        synchronized (p) {
            Map<String, Object> vote = vote(p);
            if (vote == null || !String.valueOf(vote.get("id")).equals(c.param("voteID"))) {
                return J.fail("投票不存在");
            }
            List<?> options = (List<?>) vote.get("options");
            int item = c.intParam("itemId", -1);
            if (item < 0 || item >= options.size()) {
                return J.fail("请选择投票选项");
            }
            @SuppressWarnings("unchecked")
            Map<String, String> votes = (Map<String, String>) vote.computeIfAbsent("votes", k -> new LinkedHashMap<String, String>());
            if (votes.containsKey(me.uid)) {
                return J.fail("您已投过票");
            }
            votes.put(me.uid, String.valueOf(options.get(item)));
            JsonObject data = voteFields(p, me);
            data.addProperty("key", URLDecoder.decode(c.param("select"), "UTF-8"));
            return J.ok(data);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> vote(Map<String, Object> p) {
        return (Map<String, Object>) p.get("vote");
    }

    /** vote_id, vote_array (item_id, name, val: the share in percent), vote_total, voted and user_vote of a post with a vote. */
    static JsonObject voteFields(Map<String, Object> p, Accounts.User me) {
        Map<String, Object> vote = vote(p);
        JsonObject o = new JsonObject();
        if (vote == null) {
            return o;
        }
        List<?> options = (List<?>) vote.get("options");
        Map<?, ?> votes = (Map<?, ?>) vote.getOrDefault("votes", new LinkedHashMap<>());
        JsonArray array = new JsonArray();
        for (int i = 0; i < options.size(); i++) {
            int n = 0;
            for (Object v : votes.values()) {
                n += options.get(i).equals(v) ? 1 : 0;
            }
            array.add(J.obj("item_id", String.valueOf(i), "name", String.valueOf(options.get(i)),
                    "val", String.valueOf(votes.isEmpty() ? 0 : Math.round(n * 100.0 / votes.size()))));
        }
        Object mine = me == null ? null : votes.get(me.uid);
        return J.obj("vote_id", String.valueOf(vote.get("id")), "vote_array", array, "vote_total", votes.size(),
                "voted", mine != null, "user_vote", mine == null ? "" : String.valueOf(mine));
    }

    /** The fields of a post beyond its text and counts: type, pin, vote, its topic and its tags. */
    static void decorate(JsonObject o, Map<String, Object> p, Accounts.User me) {
        JsonObject topic = CircleApi.topicOf(p);
        if (topic != null) {
            o.add("aTopic", J.arr(J.obj("atopic_id", topic.get("topicId").getAsString(), "atopic_name", topic.get("name").getAsString())));
        }
        JsonArray marked = new JsonArray();
        for (Map<String, Object> t : tags) {
            if (p.get("tags") instanceof List && ((List<?>) p.get("tags")).contains(String.valueOf(t.get("tagId")))) {
                marked.add(J.el(t));
            }
        }
        o.addProperty("existTag", marked.size() > 0 ? 1 : 0);
        o.add("tags", marked);
        o.addProperty("message_type", type(p));
        o.addProperty("isTop", Boolean.TRUE.equals(p.get("top")));
        o.addProperty("can_reward", type(p) == 7 ? 0 : 1);
        if (p.get("article") instanceof Map) {
            Map<?, ?> a = (Map<?, ?>) p.get("article");
            o.add("article", J.obj("messageId", String.valueOf(p.get("id")), "uid", String.valueOf(p.get("uid")),
                    "title", String.valueOf(a.get("title")), "body", String.valueOf(a.get("body")),
                    "image", a.get("image") == null ? "" : String.valueOf(a.get("image")), "timestamp", String.valueOf(p.get("time"))));
        }
        for (Map.Entry<String, JsonElement> e : voteFields(p, me).entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
    }
}
