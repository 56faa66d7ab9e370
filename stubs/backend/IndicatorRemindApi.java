// Stand-in for the indicator-signal reminder methods of the quote client server
// (ServerUrls.quoteClientUrl, FinanceQuoteServer/client.action, local backend stand-in): the paid
// indicators a reminder can watch, and a user's reminders. A reminder needs the indicator bought;
// this backend sells none (payment answers unpaid), so no user has one and saving is refused; a
// test gives a user reminders itself (Accounts.User.indicatorReminds).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Map;

final class IndicatorRemindApi {

    static final String[] QUOTE = {"FinanceQuoteServer/client.action", "FinanceQuoteServer/clientV2.action"};

    private final Accounts accounts;

    IndicatorRemindApi(Backend backend) {
        this.accounts = backend.accounts();
    }

    private interface Reply {
        JsonElement answer(Accounts.User u) throws Exception;
    }

    private JsonElement withUser(Call c, Reply reply) throws Exception {
        Accounts.User u = accounts.byToken(c.param("accessToken"));
        return u == null ? J.expired() : reply.answer(u);
    }

    void register(Routes r) {
        // index 3 is the CG indicator, 4 the band indicator (RemindIndicatorFragment)
        r.on(QUOTE, "queryIndicatorsList", c -> withUser(c, u -> {
            JsonArray list = new JsonArray();
            list.add(J.obj("id", 3, "code", "cgzb", "name", "CG指标", "pictureUrl", ""));
            list.add(J.obj("id", 4, "code", "bdzb", "name", "波段神兵指标", "pictureUrl", ""));
            return J.ok(list);
        }));
        r.on(QUOTE, "insertCgByUser", c -> withUser(c, u -> J.fail("请先购买该指标，才能设置此提醒")));
        // the user's reminders of the indicator asked for, ten a page, in one group whose status
        // the app reads as valid (""); none unless a test gives some
        // (Accounts.User.indicatorReminds)
        r.on(QUOTE, "queryUserCgList", c -> withUser(c, u -> {
            JsonArray page = new JsonArray();
            int skip = (c.intParam("pageNum", 1) - 1) * 10;
            synchronized (u.indicatorReminds) {
                for (Map<String, String> m : u.indicatorReminds) {
                    if (m.get("indexId").equals(c.param("indexId")) && skip-- <= 0 && page.size() < 10) {
                        page.add(J.GSON.toJsonTree(m));
                    }
                }
            }
            return J.ok(page.size() == 0 ? new JsonArray() : J.arr(J.obj("status", "", "list", page)));
        }));
        r.on(QUOTE, "updateCgInfoStatus", c -> withUser(c, u -> J.fail("提醒不存在")));
        r.on(QUOTE, "deleteUserCg", c -> withUser(c, u -> J.fail("提醒不存在")));
    }
}
