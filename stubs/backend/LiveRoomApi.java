// Stand-in for the live-room server's room methods /LiveRoom/app/ (local backend stand-in): a room's
// details, whether a viewer may chat or was signed out by another device, the gift catalogue, the room's battle record, the teachers'
// ranking, the stream address, one's subscribed rooms, questions to the teacher, likes and gifts (paid from the giver's 元宝).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The rooms are {@link LiveApi#liveRooms} (room_id, room_name, room_topic, state, category, teacher, teacher_state, and
 * price for a paid channel, subscribers: the stu_uids who subscribed, replays: the room's past videos as
 * title, subtitle, image, playUrl, duration in seconds, contributions: what viewers gave as uid, nickname, golds,
 * chat: what the teacher posted on the room's content page, battle: the teacher's battle record);
 * questions are kept in {@link #questions} (room_uid, stu_uid, question), likes per room in "praise".
 */
final class LiveRoomApi {

    /** The gifts a viewer can give: id, name, gold (its price in coins). */
    final List<Map<String, Object>> gifts = new ArrayList<>();
    /** Viewers the room's staff barred from chatting (stu_uid). */
    final LinkedHashSet<String> banned = new LinkedHashSet<>();
    final List<Map<String, Object>> questions = new ArrayList<>();

    private final Backend backend;

    LiveRoomApi(Backend backend) {
        this.backend = backend;
        gifts.add(Content.item("id", 1, "name", "鲜花", "gold", 1, "pattern", "1元宝"));
        gifts.add(Content.item("id", 2, "name", "金条", "gold", 100, "pattern", "100元宝"));
    }

    void register(Routes r) {
        String live = LiveApi.LIVE;
        r.on(live, "getRoom", c -> {
            Map<String, Object> room = room(c.param("room_uid"));
            if (room == null) {
                return J.fail(J.NO_DATA, "直播间不存在");
            }
            return J.ok(J.obj("room_id", room.get("room_id"), "room_name", room.get("room_name"), "room_topic", room.get("room_topic"),
                    "category", room.get("category"), "teacher", teacher(room), "show_praise", 1, "show_reward", 1, "show_gift", 1,
                    "can_question", 1, "play_mode", "", "play_url", "", "room_photo", "", "quotes", new JsonArray(),
                    "room_types", new JsonArray(), "article", new JsonArray(), "recommend", new JsonArray(), "tips", new JsonArray(),
                    // a room with a price is a paid channel, shut (0) to viewers who have not bought it: no user of
                    // this stand-in pays; a free room is open (1)
                    "buyChannelState", room.containsKey("price") ? 0 : 1, "is_channel", room.containsKey("price") ? 1 : 0,
                    "channel", J.obj("title", room.get("room_name"), "introduce", room.get("room_topic"), "image", "", "extra", "",
                            "label", new JsonArray(), "amount", 0, "buyChannelState", room.containsKey("price") ? 0 : 1, "channelState", 1),
                    "channel_state", 0, "isSelf", 1));
        });
        r.on(live, "address", c -> {
            Map<String, Object> room = room(c.param("room_uid"));
            if (room == null) {
                return J.fail(J.NO_DATA, "直播间不存在");
            }
            // the room's stream, on the server the app asked (url and url_o: the two players' forms)
            String url = "http://" + c.host + "/LiveRoom/stream/" + room.get("room_id") + ".flv";
            return J.ok(J.obj("room_uid", room.get("room_id"), "url", url, "url_o", url));
        });
        // my subscriptions: the rooms whose "subscribers" (a collection of stu_uid) hold the viewer
        r.on(live, "stuOrder", c -> {
            JsonArray list = new JsonArray();
            for (Map<String, Object> m : backend.live().subscribedRooms(c.param("stu_uid"))) {
                list.add(J.obj("room_id", m.get("room_id"), "room_name", m.get("room_name"), "room_topic", m.get("room_topic"),
                        "state", m.get("state"), "category", m.get("category"), "teachers", J.arr(teacher(m)),
                        "room_types", new JsonArray()));
            }
            return J.ok(list);
        });
        r.on(live, "baned", c -> J.ok(J.obj("is_banded", banned.contains(c.param("stu_uid")), "cancel_url", "")));
        // LiveRoomPresenter.checkAnotherLogin: state 0 means signed in on another device since, which closes the room
        // (直播间已关闭); the user's own session answers 1, so the room stays open
        r.on(live, "checkState", c -> J.ok(J.obj("state", backend.accounts().byToken(c.param("token")) != null ? 1 : 0)));
        r.on(live, "giftInfo", c -> J.ok(J.obj("gifts", J.el(gifts))));
        // the room's battle record: what its teacher traded ("battle": product_name and its bills), none unless set
        r.on(live, "getWar", c -> {
            Map<String, Object> room = room(c.param("room_uid"));
            return room == null ? J.fail(J.NO_DATA, "直播间不存在") : J.ok(J.el(room.getOrDefault("battle", new ArrayList<>())));
        });
        r.on(live, "rank", c -> {
            JsonArray list = new JsonArray();
            synchronized (backend.live().liveRooms) {
                for (Map<String, Object> m : backend.live().liveRooms) {
                    JsonElement t = teacher(m);
                    list.add(J.obj("uid", m.get("room_id"), "nickname", m.get("teacher"), "avatar", "", "state", m.get("teacher_state"),
                            "all_count", ((Number) m.getOrDefault("praise", 0)).longValue(), "all_person", 0, "teacher", t));
                }
            }
            return J.ok(list);
        });
        r.on(live, "praise", c -> {
            Map<String, Object> room = room(c.param("room_uid"));
            if (room == null) {
                return J.fail(J.NO_DATA, "直播间不存在");
            }
            synchronized (room) {
                room.put("praise", ((Number) room.getOrDefault("praise", 0)).intValue() + Math.max(1, c.intParam("count", 1)));
            }
            return J.ok(J.obj("all_count", ((Number) room.get("praise")).longValue()));
        });
        r.on(live, "present", c -> {
            if (room(c.param("room_uid")) == null) {
                return J.fail(J.NO_DATA, "直播间不存在");
            }
            // a gift (amount 1, as GiftPanel sends) is paid from the giver's (stu_uid) 元宝, refused when they fall short
            Accounts.User u = backend.accounts().byUid(c.param("stu_uid"));
            for (Map<String, Object> g : gifts) {
                if (u != null && String.valueOf(g.get("id")).equals(c.param("giftId"))
                        && u.spend(((Number) g.get("gold")).intValue())) {
                    return J.ok();
                }
            }
            return J.fail("元宝余额不足");
        });
        // the room's content page: what its teacher posted ("chat": chat_type, type, timestamp, chat_message), one page
        r.on(live, "getChat", c -> {
            Map<String, Object> room = room(c.param("room_uid"));
            return room == null ? J.fail(J.NO_DATA, "直播间不存在")
                    : J.ok(J.obj("chatList", J.el(room.getOrDefault("chat", new ArrayList<>())), "lastPage", true));
        });
        r.on(live, "getChannelVideo", c -> {
            Map<String, Object> room = room(c.param("room_uid"));
            return room == null ? J.fail(J.NO_DATA, "直播间不存在") : J.ok(J.el(room.getOrDefault("replays", new ArrayList<>())));
        });
        // the gift ranking: the room's contributions, the largest first
        r.on(live, "contribution", c -> {
            Map<String, Object> room = room(c.param("room_uid"));
            if (room == null) {
                return J.fail(J.NO_DATA, "直播间不存在");
            }
            List<Map<String, Object>> ranked = new ArrayList<>((List<Map<String, Object>>) room.getOrDefault("contributions", new ArrayList<>()));
            ranked.sort((a, b) -> Integer.compare(((Number) b.get("golds")).intValue(), ((Number) a.get("golds")).intValue()));
            return J.ok(J.el(ranked));
        });
        r.on(live, "putQuestion", c -> {
            if (room(c.param("room_uid")) == null) {
                return J.fail(J.NO_DATA, "直播间不存在");
            }
            String question = URLDecoder.decode(c.param("question"), "UTF-8").trim();
            if (question.isEmpty()) {
                return J.fail("请输入问题");
            }
            synchronized (questions) {
                questions.add(Content.item("room_uid", c.param("room_uid"), "stu_uid", c.param("stu_uid"), "question", question));
            }
            return J.ok();
        });
    }

    private Map<String, Object> room(String id) {
        synchronized (backend.live().liveRooms) {
            for (Map<String, Object> m : backend.live().liveRooms) {
                if (String.valueOf(m.get("room_id")).equals(id)) {
                    return m;
                }
            }
        }
        return null;
    }

    private static JsonElement teacher(Map<String, Object> room) {
        return J.obj("uid", "t" + room.get("room_id"), "nickname", room.get("teacher"), "avatar", "", "state", room.get("teacher_state"),
                "true_teacher", 1);
    }
}
