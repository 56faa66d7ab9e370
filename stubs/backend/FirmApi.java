// Stand-in for the real-account binding methods of the quote client server (ServerUrls.quoteClientUrl,
// FinanceQuoteServer/client.action, local backend stand-in): bind a trading account at an exchange,
// read back the binding of a type, and the account's trades (those in Content.trades).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.LinkedHashMap;
import java.util.Map;

/** Bindings are kept per user and exchange type: {name, phone, account, time}. */
final class FirmApi {

    static final String[] QUOTE = {"FinanceQuoteServer/client.action", "FinanceQuoteServer/clientV2.action"};

    private final Accounts accounts;
    private final Backend backend;
    private final Map<String, String[]> bindings = new LinkedHashMap<>();

    FirmApi(Backend backend) {
        this.accounts = backend.accounts();
        this.backend = backend;
    }

    private synchronized String[] binding(String uid, String type) {
        return bindings.get(uid + "/" + type);
    }

    /** The user's bindings by exchange type, in the order they were made. */
    private synchronized Map<String, String[]> bindingsOf(String uid) {
        Map<String, String[]> mine = new LinkedHashMap<>();
        for (Map.Entry<String, String[]> e : bindings.entrySet()) {
            if (e.getKey().startsWith(uid + "/")) {
                mine.put(e.getKey().substring(uid.length() + 1), e.getValue());
            }
        }
        return mine;
    }

    private String exchangeName(String code) {
        for (Map<String, Object> e : backend.content().exchanges) {
            if (code.equalsIgnoreCase(String.valueOf(e.get("exchange_code")))) {
                return String.valueOf(e.get("name"));
            }
        }
        return code;
    }

    void register(Routes r) {
        r.on(QUOTE, "BindingAccount", this::bind);
        r.on(QUOTE, "CheckBindAccount", c -> {
            Accounts.User u = accounts.byToken(c.param("accessToken"));
            if (u == null) {
                return J.expired();
            }
            String[] b = binding(u.uid, c.param("type"));
            if (b == null) {
                return J.fail(J.NO_DATA, "尚未绑定账户");
            }
            return J.ok(J.obj("name", b[0], "phone", b[1], "account", b[2], "money", "0.00", "float_profit", "0.00",
                    "freeze_deposit", "0.00", "used_deposit", "0.00", "free_deposit", "0.00", "update_time", b[3]));
        });
        r.on(QUOTE, "UserExchangeList", c -> {
            Accounts.User u = accounts.byToken(c.param("accessToken"));
            if (u == null) {
                return J.expired();
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String[]> e : bindingsOf(u.uid).entrySet()) {
                String[] b = e.getValue();
                JsonArray accountList = new JsonArray();
                accountList.add(J.obj("status", 10, "account", b[2], "desc", "已绑定", "ch_desc", "已绑定", "new_jump", 1));
                list.add(J.obj("exchange_code", e.getKey(), "exchange_name", exchangeName(e.getKey()), "exchange_username", b[0],
                        "uid", u.uid, "status", 10, "status_desc", "已绑定", "another", 0, "account_list", accountList));
            }
            return J.ok(list);
        });
        r.on(QUOTE, "GetAccountDetail", c -> {
            Accounts.User u = accounts.byToken(c.param("accessToken"));
            if (u == null) {
                return J.expired();
            }
            for (String[] b : bindingsOf(u.uid).values()) {
                if (b[2].equals(c.param("account"))) {
                    return J.ok(J.obj("name", b[0], "phone", b[1], "account", b[2], "money", "0.00", "float_profit", "0.00",
                            "freeze_deposit", "0.00", "used_deposit", "0.00", "free_deposit", "0.00", "update_time", b[3]));
                }
            }
            return J.fail(J.NO_DATA, "账户不存在");
        });
        r.on(QUOTE, "RealTradeList", c -> {
            int page = Math.max(1, c.intParam("page", 1));
            JsonArray rows = new JsonArray();
            int count = 0;
            for (Map<String, Object> t : backend.content().trades) {
                if (c.param("account").equals(t.get("account")) && count++ / 20 == page - 1) {
                    rows.add(J.el(t));
                }
            }
            JsonElement reply = J.ok(rows);
            reply.getAsJsonObject().addProperty("page", page);
            // the number of pages, which the app reads as its last page
            reply.getAsJsonObject().addProperty("total", (count + 19) / 20);
            return reply;
        });
    }

    private synchronized JsonElement bind(Call c) {
        Accounts.User u = accounts.byUid(c.param("uid"));
        if (u == null) {
            return J.fail("用户不存在，请重新登录");
        }
        if (!c.param("realName").matches("[\\u4e00-\\u9fa5·]{2,15}")) {
            return J.fail("请输入真实姓名");
        }
        if (!UserApi.isPhone(c.param("phone"))) {
            return J.fail("请输入正确的手机号");
        }
        if (c.param("account").isEmpty() || c.param("type").isEmpty()) {
            return J.fail("请输入交易账号");
        }
        String key = u.uid + "/" + c.param("type");
        if (bindings.containsKey(key)) {
            return J.fail("该交易所已绑定账户");
        }
        bindings.put(key, new String[]{c.param("realName"), c.param("phone"), c.param("account"), String.valueOf(Backend.now())});
        return J.obj("status", J.OK, "desc", "绑定成功");
    }
}
