// Stand-in for the message server /MsgServer/msg (ServerUrls.msgUrl, local backend stand-in): the
// message boxes of a user (system notices, trade messages), each with its latest message and unread
// count; system notices newer than the time the app sends are unread.
package backend;

import com.google.gson.JsonArray;

/** One system notice is published at start; trade messages are per user and start empty. */
final class MsgApi {

    static final String SERVICE = "MsgServer/msg";

    private final Accounts accounts;
    private final long noticeTime = Backend.now();

    MsgApi(Backend backend) {
        this.accounts = backend.accounts();
    }

    void register(Routes r) {
        r.on(SERVICE, "getList", c -> {
            Accounts.User u = accounts.byToken(c.param("accessToken"));
            if (!c.param("accessToken").isEmpty() && u == null) {
                return J.expired();
            }
            JsonArray boxes = new JsonArray();
            boolean unread = c.longParam("sysNoticeTime", 0) < noticeTime;
            boxes.add(J.obj("type", "system", "name", "系统消息", "icon", "", "timestamp", String.valueOf(noticeTime),
                    "count", unread ? 1 : 0, "latest_msg", J.obj("id", 1, "type", "sysnotice", "title", "行情服务升级公告",
                            "content", "行情服务已完成升级，K线加载更快。", "timestamp", String.valueOf(noticeTime), "readStatus", unread ? 0 : 1)));
            if (u != null) {
                boxes.add(J.obj("type", "trade", "name", "交易消息", "icon", "", "timestamp", "", "count", 0));
            }
            return J.ok(boxes);
        });
    }
}
