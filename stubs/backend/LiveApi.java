// Stand-in for the live-room server /LiveRoom/app/ and the strategy-room method of the quote server
// (local backend stand-in): the rooms on air and the strategy rooms, free or for VIP members.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The catalogue is {@link #liveRooms} and {@link #strategyRooms}; a strategy room with isvip 1 is
 * for members, which the app checks before it opens one.
 */
public final class LiveApi {

    static final String LIVE = "LiveRoom/app";

    /**
     * Live rooms: room_id, room_name, room_topic, state (the room's own: 0 open, any other ended), category, teacher (who
     * hosts it), teacher_state (1 on air, 0 not started).
     */
    public final List<Map<String, Object>> liveRooms = new ArrayList<>();
    /**
     * The course live (the app shows one): groupTitle, teaUid, teaNick, liveStatus (0 not started, 1 on air, 2 ended),
     * beginTime; its stream is on this server.
     */
    public final Map<String, Object> courseLive = Content.item("groupTitle", "黄金交易入门课", "teaUid", "t101", "teaNick", "分析师甲",
            "liveStatus", 0, "beginTime", "1700000000000");
    /** Strategy rooms: id, name, username, isvip, updatetime. */
    public final List<Map<String, Object>> strategyRooms = new ArrayList<>();

    LiveApi() {
        liveRooms.add(Content.item("room_id", "101", "room_name", "黄金早评", "room_topic", "今日金价展望", "state", 0, "category", 1,
                "teacher", "分析师甲", "teacher_state", 1));
        liveRooms.add(Content.item("room_id", "102", "room_name", "原油夜话", "room_topic", "库存数据解读", "state", 0, "category", 1,
                "teacher", "分析师乙", "teacher_state", 0));
        strategyRooms.add(Content.item("id", 11, "name", "每日策略", "username", "分析师甲", "isvip", 0, "updatetime", 1700000000L));
        strategyRooms.add(Content.item("id", 12, "name", "银牌会员内参", "username", "分析师乙", "isvip", 1, "updatetime", 1700000000L));
    }

    /** The live rooms whose "subscribers" (a collection of stu_uid) hold the user. */
    public List<Map<String, Object>> subscribedRooms(String uid) {
        List<Map<String, Object>> rooms = new ArrayList<>();
        synchronized (liveRooms) {
            for (Map<String, Object> m : liveRooms) {
                Object subscribers = m.get("subscribers");
                if (subscribers instanceof Collection && ((Collection<?>) subscribers).contains(uid)) {
                    rooms.add(m);
                }
            }
        }
        return rooms;
    }

    void register(Routes r) {
        r.on(LIVE, "getAllRoom", c -> {
            JsonArray list = new JsonArray();
            synchronized (liveRooms) {
                for (Map<String, Object> m : liveRooms) {
                    JsonObject room = J.obj("teachers", J.arr(J.obj("nickname", m.get("teacher"), "avatar", "", "state", m.get("teacher_state"))),
                            "room_types", new JsonArray());
                    for (Map.Entry<String, Object> e : m.entrySet()) {
                        if (!e.getKey().startsWith("teacher")) {
                            J.put(room, e.getKey(), e.getValue());
                        }
                    }
                    list.add(room);
                }
            }
            return J.ok(J.obj("roomList", list));
        });
        r.on(LIVE, "selectGroupConfig", c -> {
            JsonObject course = new JsonObject();
            synchronized (courseLive) {
                for (Map.Entry<String, Object> e : courseLive.entrySet()) {
                    J.put(course, e.getKey(), e.getValue());
                }
            }
            J.put(course, "rtmpAddress", "rtmp://" + c.hostName() + "/course/" + courseLive.get("teaUid"));
            return J.ok(course);
        });
        r.on(CircleApi.QUOTE, "RoomAction", c -> {
            JsonArray list = new JsonArray();
            synchronized (strategyRooms) {
                for (Map<String, Object> m : strategyRooms) {
                    // the app sends no subscription to a strategy room, so none is subscribed
                    list.add(J.obj("id", m.get("id"), "name", m.get("name"), "username", m.get("username"), "url", "", "is_url", 0,
                            "isvip", m.get("isvip"), "subscribe", 0, "issubscribe", 0,
                            "isFollow", 0, "updatetime", m.get("updatetime")));
                }
            }
            return J.ok(list);
        });
    }
}
