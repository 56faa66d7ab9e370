// Stand-in for the trade-circle server's post methods (local backend stand-in): publishing a post
// (GroupFinalCommit) or a long article (CommitArticle), its detail and comments, likes, comments and deleting one's own post.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Posts are the maps of {@link Content#posts}; a post's comments are kept under "commentList"
 * and the uids that liked it under "likedBy", its counts under "likes" and "comments".
 */
final class CircleActions {

    private static final AtomicInteger IDS = new AtomicInteger(9000);

    private final Backend backend;
    private final Accounts accounts;

    CircleActions(Backend backend) {
        this.backend = backend;
        this.accounts = backend.accounts();
    }

    void register(Routes r) {
        r.on(CircleApi.CIRCLE, "GroupFinalCommit", this::publish);
        r.on(CircleApi.CIRCLE, "CommitArticle", this::article);
        r.on(CircleApi.CIRCLE, "GetGroupMessageDetail2", c -> {
            Accounts.User me = accounts.byToken(c.param("accessToken"));
            Map<String, Object> p = post(c.param("messageId"));
            return p == null ? J.fail(J.NO_DATA, "该帖子已删除") : J.ok(module(p, me));
        });
        r.on(CircleApi.CIRCLE, "GetCommitLocation", c -> {
            Map<String, Object> p = post(c.param("messageId"));
            if (p == null) {
                return J.fail(J.NO_DATA, "该帖子已删除");
            }
            JsonArray list = new JsonArray();
            synchronized (p) {
                for (Map<String, Object> m : comments(p)) {
                    list.add(comment(m));
                }
            }
            return J.ok(J.obj("list", list, "total", list.size()));
        });
        r.on(CircleApi.CIRCLE, "CommitGroupLike", c -> {
            Accounts.User me = accounts.byToken(c.param("accessToken"));
            if (me == null) {
                return J.expired();
            }
            Map<String, Object> p = post(c.param("messageId"));
            if (p == null) {
                return J.fail(J.NO_DATA, "该帖子已删除");
            }
            synchronized (p) {
                LinkedHashSet<String> likedBy = likedBy(p);
                if (c.intParam("type", 1) == 1) {
                    likedBy.add(me.uid);
                } else {
                    likedBy.remove(me.uid);
                }
                p.put("likes", likedBy.size());
            }
            return J.ok();
        });
        r.on(CircleApi.CIRCLE, "CommitGroupComment", c -> {
            Accounts.User me = accounts.byToken(c.param("accessToken"));
            if (me == null) {
                return J.expired();
            }
            Map<String, Object> p = post(c.param("messageId"));
            if (p == null) {
                return J.fail(J.NO_DATA, "该帖子已删除");
            }
            String text = URLDecoder.decode(c.param("content"), "UTF-8").trim();
            if (text.isEmpty()) {
                return J.fail("评论内容不能为空");
            }
            Map<String, Object> m = Content.item("id", String.valueOf(IDS.incrementAndGet()), "uid", me.uid, "content", text,
                    "time", Backend.now(), "toUid", c.param("toUid"), "parentId", c.param("commentId"));
            synchronized (p) {
                comments(p).add(m);
                p.put("comments", comments(p).size());
            }
            // commentSupportFlag 1: the comment answers another comment
            return J.ok(J.obj("commentId", String.valueOf(m.get("id")), "commentSupportFlag", c.param("commentId").isEmpty() ? 0 : 1));
        });
        r.on(CircleApi.CIRCLE, "GroupDeleteMessage", c -> {
            Accounts.User me = accounts.byToken(c.param("accessToken"));
            if (me == null) {
                return J.expired();
            }
            Map<String, Object> p = post(c.param("messageID"));
            if (p == null) {
                return J.fail(J.NO_DATA, "该帖子已删除");
            }
            if (!me.uid.equals(String.valueOf(p.get("uid")))) {
                return J.fail("只能删除自己的帖子");
            }
            synchronized (backend.content().posts) {
                backend.content().posts.remove(p);
            }
            return J.ok();
        });
    }

    /** A long article (RichEditorActivity): a post of type 8 whose "article" holds its title, HTML body and first picture. */
    private JsonElement article(Call c) throws Exception {
        Accounts.User me = accounts.byToken(c.param("accessToken"));
        if (me == null) {
            return J.expired();
        }
        String title = URLDecoder.decode(c.param("title"), "UTF-8").trim();
        String body = URLDecoder.decode(c.param("article"), "UTF-8");
        if (title.isEmpty() || body.trim().isEmpty()) {
            return J.fail("标题和内容不能为空");
        }
        Map<String, Object> p = Content.item("id", String.valueOf(IDS.incrementAndGet()), "uid", me.uid, "content", title,
                "time", Backend.now(), "likes", 0, "comments", 0, "messageType", 8,
                "article", Content.item("title", title, "body", body, "image", c.param("articleImg")));
        synchronized (backend.content().posts) {
            backend.content().posts.add(0, p);
        }
        return J.ok(module(p, me));
    }

    private JsonElement publish(Call c) throws Exception {
        Accounts.User me = accounts.byToken(c.param("accessToken"));
        if (me == null) {
            return J.expired();
        }
        String text = URLDecoder.decode(c.param("content"), "UTF-8");
        String images = c.param("images");
        if (text.trim().isEmpty() && (images.isEmpty() || images.equals("[]"))) {
            return J.fail("内容不能为空");
        }
        if (c.intParam("goldNum", 0) > 0) {
            // a reward post pays its reward in coins up front; users of this stand-in hold none
            return J.fail("元宝余额不足");
        }
        Map<String, Object> p = Content.item("id", String.valueOf(IDS.incrementAndGet()), "uid", me.uid, "content", text,
                "time", Backend.now(), "likes", 0, "comments", 0, "messageType", c.intParam("message_type", 0));
        // the app sends the topic's id only: the post takes the topic (id and name) its topic's posts carry
        List<Map<String, Object>> topic = new CircleApi(backend).topics().get(c.param("aTopic"));
        if (topic != null) {
            p.put("aTopic", topic.get(0).get("aTopic"));
        }
        // the tag ids and the quotes ({quoteId, quoteName}) it was published under, each a JSON list
        String tags = URLDecoder.decode(c.param("tags"), "UTF-8");
        if (tags.startsWith("[")) {
            List<String> ids = new ArrayList<>();
            for (com.google.gson.JsonElement e : J.GSON.fromJson(tags, JsonArray.class)) {
                ids.add(e.getAsString());
            }
            p.put("tags", ids);
        }
        String quotes = URLDecoder.decode(c.param("quotes"), "UTF-8");
        if (quotes.startsWith("[")) {
            List<String> ids = new ArrayList<>();
            for (com.google.gson.JsonElement e : J.GSON.fromJson(quotes, JsonArray.class)) {
                ids.add(e.getAsJsonObject().get("quoteId").getAsString());
            }
            p.put("quotes", ids);
        }
        if (images.startsWith("[")) {
            // the pictures' URLs on the image host, a JSON list
            List<String> urls = new ArrayList<>();
            for (com.google.gson.JsonElement e : J.GSON.fromJson(URLDecoder.decode(images, "UTF-8"), JsonArray.class)) {
                urls.add(e.getAsString());
            }
            p.put("images", urls);
        }
        String chooses = URLDecoder.decode(c.param("chooses"), "UTF-8");
        if (chooses.startsWith("[")) {
            // a vote: the option names the app sends as a JSON list
            List<String> options = new ArrayList<>();
            for (com.google.gson.JsonElement e : J.GSON.fromJson(chooses, JsonArray.class)) {
                options.add(e.getAsString());
            }
            p.put("vote", Content.item("id", String.valueOf(IDS.incrementAndGet()), "options", options));
        }
        synchronized (backend.content().posts) {
            backend.content().posts.add(0, p);
        }
        return J.ok(module(p, me));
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

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> comments(Map<String, Object> p) {
        return (List<Map<String, Object>>) p.computeIfAbsent("commentList", k -> new ArrayList<Map<String, Object>>());
    }

    @SuppressWarnings("unchecked")
    private static LinkedHashSet<String> likedBy(Map<String, Object> p) {
        return (LinkedHashSet<String>) p.computeIfAbsent("likedBy", k -> new LinkedHashSet<String>());
    }

    private JsonObject comment(Map<String, Object> m) {
        Accounts.User u = accounts.byUid(String.valueOf(m.get("uid")));
        Accounts.User to = accounts.byUid(String.valueOf(m.get("toUid")));
        return J.obj("id", String.valueOf(m.get("id")), "uid", String.valueOf(m.get("uid")), "nick", u == null ? "" : u.nick,
                "avatar", u == null ? "" : u.avatar, "content", String.valueOf(m.get("content")),
                "timestamp", ((Number) m.get("time")).longValue(), "likeNum", 0, "isReply", to == null ? 0 : 1,
                "reply_uid", to == null ? "" : to.uid, "reply_nick", to == null ? "" : to.nick, "like_list", new JsonArray());
    }

    private JsonObject module(Map<String, Object> p, Accounts.User me) {
        Accounts.User author = accounts.byUid(String.valueOf(p.get("uid")));
        JsonArray list = new JsonArray();
        boolean liked;
        synchronized (p) {
            for (Map<String, Object> m : comments(p)) {
                list.add(comment(m));
            }
            liked = me != null && likedBy(p).contains(me.uid);
        }
        JsonObject o = J.obj("id", String.valueOf(p.get("id")), "uid", String.valueOf(p.get("uid")), "nick", author == null ? "" : author.nick,
                "face", author == null ? "" : author.avatar, "authenticate", -1, "time", ((Number) p.get("time")).longValue(),
                "content", String.valueOf(p.get("content")), "comment_num", list.size(),
                "like_num", ((Number) p.getOrDefault("likes", 0)).intValue(), "liked", liked, "comment_list", list,
                "like_list", new JsonArray(), "images", new JsonArray(),
                "focus_status", CircleApi.focus(me, author));
        CircleMoreApi.decorate(o, p, me);
        // 打赏榜: the four largest rewards, the first given first among equal ones
        List<JsonElement> top = new ArrayList<>();
        CircleMoreApi.rewards(p, accounts).forEach(top::add);
        top.sort(Comparator.comparingInt(e -> -e.getAsJsonObject().get("num").getAsInt()));
        o.add("topReward", J.el(top.subList(0, Math.min(4, top.size()))));
        return o;
    }
}
