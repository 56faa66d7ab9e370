// Stand-in for the message server /MsgServer/msg (ServerUrls.msgUrl, local backend stand-in): the
// message boxes of a user (system notices, trade messages), each with its latest message and unread
// count; system notices newer than the time the app sends are unread. The notices are the ones the
// operator posts (a test's call, postNotice); their pages (getDetailList/sysnotice, each row with the
// action CONTENT that opens its notice page), a notice's page (GetNoticeDetail) and a pushed notice's
// detail (PushMsgDetail), both on the quote client server, come from the same list.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** One system notice is published at start; trade messages are per user and start empty. */
public final class MsgApi {

    static final String SERVICE = "MsgServer/msg";

    private final Accounts accounts;
    /** Notices, oldest first: id, title, content, time. */
    private final List<Object[]> notices = new ArrayList<>();

    MsgApi(Backend backend) {
        this.accounts = backend.accounts();
        postNotice("行情服务升级公告", "行情服务已完成升级，K线加载更快。");
    }

    /** The operator publishes a system notice; its id. */
    public synchronized int postNotice(String title, String content) {
        int id = notices.size() + 1;
        notices.add(new Object[]{id, title, content, Backend.now()});
        return id;
    }

    private static JsonObject noticeJson(Object[] n, long readUntil) {
        return J.obj("id", n[0], "type", "sysnotice", "title", n[1], "content", n[2], "timestamp", String.valueOf(n[3]),
                "action", "CONTENT",
                "readStatus", (Long) n[3] > readUntil ? 0 : 1);
    }

    void register(Routes r) {
        r.on(SERVICE, "getList", c -> {
            Accounts.User u = accounts.byToken(c.param("accessToken"));
            if (!c.param("accessToken").isEmpty() && u == null) {
                return J.expired();
            }
            JsonArray boxes = new JsonArray();
            long readUntil = c.longParam("sysNoticeTime", 0);
            synchronized (this) {
                int unread = 0;
                for (Object[] n : notices) {
                    if ((Long) n[3] > readUntil) {
                        unread++;
                    }
                }
                Object[] latest = notices.get(notices.size() - 1);
                boxes.add(J.obj("type", "sysnotice", "name", "系统消息", "icon", "", "timestamp", String.valueOf(latest[3]),
                        "count", unread, "latest_msg", noticeJson(latest, readUntil)));
            }
            if (u != null) {
                boxes.add(J.obj("type", "trade", "name", "交易消息", "icon", "", "timestamp", "", "count", 0));
            }
            return J.ok(boxes);
        });
        r.on(SERVICE, "getDetailList/sysnotice", c -> {
            int page = Math.max(1, c.intParam("page", 1));
            JsonArray msgs = new JsonArray();
            int next;
            synchronized (this) {
                for (int i = notices.size() - 1 - (page - 1) * 20; i >= 0 && i >= notices.size() - page * 20; i--) {
                    msgs.add(noticeJson(notices.get(i), Long.MAX_VALUE));
                }
                next = notices.size() > page * 20 ? page + 1 : 0;
            }
            return J.ok(J.obj("msgs", msgs, "next_page", next));
        });
        // the trade box's page: no trade message is kept, so it is empty
        r.on(SERVICE, "getDetailList/trade", c -> J.ok(J.obj("msgs", new JsonArray(), "next_page", 0)));
        r.on(FirmApi.QUOTE, "PushMsgDetail", this::pushDetail);
        r.on(FirmApi.QUOTE, "GetNoticeDetail", this::noticeDetail);
    }

    /** A notice's page (MessageDetailMsgActivity): its timestamp in ms. */
    private synchronized JsonElement noticeDetail(Call c) {
        for (Object[] n : notices) {
            if (String.valueOf(n[0]).equals(c.param("id"))) {
                return J.ok(J.obj("id", String.valueOf(n[0]), "title", n[1], "content", n[2], "timestamp", n[3]));
            }
        }
        return J.fail(J.NO_DATA, "消息不存在");
    }

    private synchronized JsonElement pushDetail(Call c) {
        for (Object[] n : notices) {
            if (String.valueOf(n[0]).equals(c.param("id"))) {
                return J.ok(J.obj("id", n[0], "type", 1, "title", n[1], "context", n[2],
                        "time", String.valueOf(n[3]), "tagList", new JsonArray()));
            }
        }
        return J.fail(J.NO_DATA, "消息不存在");
    }
}
