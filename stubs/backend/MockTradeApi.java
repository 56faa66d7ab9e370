// Stand-in for the simulated-trading server /MockTradeServer/ (local backend stand-in): opening the
// free practice accounts of a user and their status per exchange.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A user opens practice accounts on every exchange at once; each starts with {@link #FUNDS} of
 * play money. Accounts are kept per uid in {@link #accounts}.
 */
public final class MockTradeApi {

    static final String MOCK = "MockTradeServer";
    /** The app's practice exchanges: TD gold T+D, QH futures, ZH bank account precious metals. */
    static final String[][] EXCHANGES = {{"TD", "黄金T+D"}, {"QH", "期货"}, {"ZH", "账户贵金属"}};
    static final String FUNDS = "1000000.00";

    /** uid to the exchange codes opened for it, each with its account code. */
    public final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();

    void register(Routes r, Accounts users) {
        r.on(MOCK, "account/openAccount", c -> {
            Accounts.User me = users.byToken(c.param("accessToken"));
            if (me == null) {
                return J.expired();
            }
            synchronized (accounts) {
                if (accounts.containsKey(me.uid)) {
                    return J.fail("您已开通模拟交易账户");
                }
                Map<String, String> opened = new LinkedHashMap<>();
                for (String[] e : EXCHANGES) {
                    opened.put(e[0], "SL" + me.uid + e[0]);
                }
                accounts.put(me.uid, opened);
            }
            return J.ok(J.obj());
        });
        r.on(MOCK, "account/accountStatusQuery", c -> status(users.byToken(c.param("accessToken"))));
    }

    private JsonElement status(Accounts.User me) {
        if (me == null) {
            return J.expired();
        }
        Map<String, String> opened;
        synchronized (accounts) {
            opened = accounts.get(me.uid);
        }
        JsonArray list = new JsonArray();
        for (String[] e : EXCHANGES) {
            boolean open = opened != null;
            list.add(J.obj("exchangeCode", e[0], "exchangeName", e[1], "openStatus", open ? 1 : 0, "img", "",
                    "useAbleBalance", open ? FUNDS : "0", "accountRight", open ? FUNDS : "0", "floatingProfitAndLoss", "0.00",
                    "accountCode", open ? opened.get(e[0]) : ""));
        }
        return J.ok(J.obj("exchanges", list));
    }
}
