// Stand-in for the price-reminder methods of the quote client server (ServerUrls.quoteClientUrl,
// FinanceQuoteServer/client.action, local backend stand-in): list, add, switch on/off, reset the
// period and delete a user's reminders, kept in Accounts.User.reminds.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A reminder is answered as RemindBean reads it: status 2001 is on, 2003 is off. Every method needs
 * a live accessToken (else 1006); an unknown id is answered 1001.
 */
final class RemindApi {

    static final String[] QUOTE = {"FinanceQuoteServer/client.action", "FinanceQuoteServer/clientV2.action"};
    static final int ON = 2001;
    static final int OFF = 2003;
    private static final int PAGE = 20;

    private final Accounts accounts;
    private int nextId = 1;

    RemindApi(Backend backend) {
        this.accounts = backend.accounts();
    }

    private interface Reply {
        JsonElement answer(Accounts.User u) throws Exception;
    }

    private JsonElement withUser(Call c, Reply reply) throws Exception {
        Accounts.User u = accounts.byToken(c.param("accessToken"));
        if (u == null) {
            return J.expired();
        }
        synchronized (u) {
            return reply.answer(u);
        }
    }

    void register(Routes r) {
        r.on(QUOTE, "RemindList", c -> withUser(c, u -> {
            int page = Math.max(1, c.intParam("page", 1));
            JsonArray list = new JsonArray();
            int i = 0;
            for (Map<String, String> m : u.reminds.values()) {
                if (i >= (page - 1) * PAGE && i < page * PAGE) {
                    list.add(bean(m));
                }
                i++;
            }
            JsonObject reply = J.ok(list);
            reply.addProperty("total", u.reminds.size());
            return reply;
        }));
        r.on(QUOTE, "AddRemind", c -> withUser(c, u -> {
            if (c.param("quote_type_id").isEmpty() || c.param("point").isEmpty()) {
                return J.fail("请填写提醒价格");
            }
            try {
                Double.parseDouble(c.param("point"));
            } catch (NumberFormatException e) {
                return J.fail("提醒价格不正确");
            }
            Map<String, String> m = new LinkedHashMap<>();
            m.put("id", "R" + (nextId++));
            m.put("uid", u.uid);
            m.put("type", c.param("type"));
            m.put("type_detail", c.param("type_detail"));
            m.put("qid", c.param("quote_type_id"));
            m.put("qname", c.param("quote_type_name"));
            m.put("compare", c.param("compare", "0"));
            m.put("buySell", c.param("buy_sell", "0"));
            m.put("point", c.param("point"));
            m.put("float", c.param("float_price"));
            m.put("start", c.param("start_time", String.valueOf(Backend.now())));
            m.put("end", c.param("end_time", String.valueOf(Backend.now())));
            m.put("remark", c.param("remark"));
            m.put("time", String.valueOf(Backend.now()));
            m.put("status", String.valueOf(ON));
            u.reminds.put(m.get("id"), m);
            return J.ok();
        }));
        r.on(QUOTE, "EditRemind", c -> withUser(c, u -> {
            Map<String, String> m = u.reminds.get(c.param("id"));
            if (m == null) {
                return J.fail("提醒不存在");
            }
            m.put("status", String.valueOf("1".equals(c.param("open")) ? ON : OFF));
            return J.ok();
        }));
        r.on(QUOTE, "RemindResetTime", c -> withUser(c, u -> {
            Map<String, String> m = u.reminds.get(c.param("remindId"));
            if (m == null) {
                return J.fail("提醒不存在");
            }
            long span = Long.parseLong(m.get("end")) - Long.parseLong(m.get("start"));
            m.put("start", String.valueOf(Backend.now()));
            m.put("end", String.valueOf(Backend.now() + span));
            m.put("status", String.valueOf(ON));
            return J.ok();
        }));
        // the list's delete sends the id as "id", the detail dialog's under the name ""
        r.on(QUOTE, "DelRemind", c -> withUser(c, u -> u.reminds.remove(c.param("id", c.param(""))) != null
                ? J.ok() : J.fail("提醒不存在")));
    }

    private static JsonObject bean(Map<String, String> m) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : m.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        o.addProperty("compare", Integer.parseInt(m.get("compare")));
        o.addProperty("buySell", Integer.parseInt(m.get("buySell")));
        o.addProperty("status", Integer.parseInt(m.get("status")));
        o.addProperty("start", Long.parseLong(m.get("start")));
        o.addProperty("end", Long.parseLong(m.get("end")));
        return o;
    }
}
