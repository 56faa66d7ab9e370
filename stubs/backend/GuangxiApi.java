// Stand-in for the Guangxi gold channel's trading server (guangxi.TradeServer, over the trade TCP
// server; local backend stand-in): the accounts the channel opens, the login that binds one to the
// app user (gold account number and password), the user's account status and, in the session it starts, the trade page's
// funds, orders and spot storage, an order placed or cancelled, deals, fund flow and the account's details and logout;
// its varieties are TradeApi's.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Guangxi gold T+D accounts, held as TdTradeApi's accounts are. The channel opens one after its own
 * checks ({@link #open}, a test's own call); the app's bind page logs in with its number and
 * password, which starts a trading session; the trade page then asks the session's funds, orders and spot storage,
 * 账户信息 the account's details.
 */
public final class GuangxiApi {

    private final Backend backend;
    private final Map<String, TdTradeApi.Account> accounts = new LinkedHashMap<>();
    /** Trading sessions: token -> account. */
    private final Map<String, TdTradeApi.Account> sessions = new LinkedHashMap<>();

    GuangxiApi(Backend backend) {
        this.backend = backend;
    }

    /** The channel opens an account for this app user: gold account number, password and trading funds. */
    public synchronized TdTradeApi.Account open(String uid, String goldenNum, String password, double funds) {
        Accounts.User u = backend.accounts().byUid(uid);
        TdTradeApi.Account a = new TdTradeApi.Account(uid, goldenNum, u == null ? "" : u.phone, password);
        a.funds = funds;
        accounts.put(goldenNum, a);
        return a;
    }

    /** Whether the account has a trading session now. */
    public synchronized boolean inSession(String goldenNum) {
        return sessions.containsValue(accounts.get(goldenNum));
    }

    void register(Routes r) {
        r.on("tcp", "/api/trade/login", this::login);
        r.on("tcp", "/api/trade/getTdStatus", this::status);
        r.on("tcp", "/api/trade/personalCapital", c -> trading(c, backend.td()::capital));
        // the trade page's 委托 and 现货委托 tabs, its 现货持仓 tab (the account's Au99.99), and 账户信息 with its logout
        r.on("tcp", "/api/trade/commissionQuery", c -> trading(c, (a, call) -> pages(backend.td().orders(a, call))));
        r.on("tcp", "/api/trade/storageQuery", c -> trading(c, (a, call) -> {
            JsonArray list = new JsonArray();
            for (TdTradeApi.Position p : a.positions.values()) {
                if (p.volume > 0 && p.agreementNo.equals("Au99.99")) {
                    list.add(J.obj("varietyId", p.agreementNo, "varietyName", p.agreementNo, "contractId", p.agreementNo, "financeId", "8",
                            "totalStorageHands", String.valueOf(p.volume), "availableStorageHands", String.valueOf(p.volume),
                            "totalStorage", String.valueOf(p.volume * 1000), "availableStorage", String.valueOf(p.volume * 1000)));
                }
            }
            return J.ok(J.obj("LoopResult", list));
        }));
        r.on("tcp", "/api/trade/accountQuery", c -> trading(c, (a, call) -> J.ok(J.obj("goldTransNo", a.goldenNum,
                "signMobileNo", a.phone, "idNo", "", "idName", ""))));
        r.on("tcp", "/api/trade/loginOut", c -> trading(c, (a, call) -> {
            synchronized (this) {
                sessions.remove(call.param("tradeToken"));
            }
            return J.ok();
        }));
        // the order popup's order, 委托's cancel, 查询's deals and 资金记录's fund flow
        r.on("tcp", "/api/trade/tradeCommission", c -> trading(c, backend.td()::commit));
        r.on("tcp", "/api/trade/commissionRevocation", c -> trading(c, backend.td()::cancel));
        r.on("tcp", "/api/trade/bargainQuery", c -> trading(c, (a, call) -> pages(backend.td().deals(a, call))));
        r.on("tcp", "/api/trade/fundBillQuery", c -> trading(c, (a, call) -> pages(backend.td().bills(a, call))));
        // 资金记录's 日结单: the day's figures from the account's funds as they stand; no past day's figures are kept
        r.on("tcp", "/api/trade/dailyStatement", c -> trading(c, (a, call) -> {
            String today = Market.yyyymmdd(Market.epochDay(Backend.now()));
            JsonArray rows = new JsonArray();
            if (call.param("date").isEmpty() || call.param("date").equals(today)) {
                JsonObject info = backend.td().capital(a, call).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("info");
                for (String[] row : new String[][] {{"可用资金", "AllowTransAmount"}, {"占用保证金", "HoldCautionMoney"}, {"浮动盈亏", "Floating"}}) {
                    rows.add(J.obj("key", row[0], "value", info.get(row[1]).getAsString()));
                }
            }
            return J.ok(J.obj("date", call.param("date").isEmpty() ? today : call.param("date"), "LoopResult", rows));
        }));
    }

    /** TdTradeApi's list with its TotalNumber (rows) as the count of its pages of 20, which the Guangxi lists read it as. */
    private static JsonElement pages(JsonElement reply) {
        JsonObject data = reply.getAsJsonObject().getAsJsonObject("data");
        data.addProperty("TotalNumber", (data.get("TotalNumber").getAsInt() + 19) / 20);
        return reply;
    }

    /** A method of a Guangxi trading session, answered as TdTradeApi answers its own. */
    private JsonElement trading(Call c, TdTradeApi.Trading t) {
        TdTradeApi.Account a;
        synchronized (this) {
            a = sessions.get(c.param("tradeToken"));
        }
        return TdTradeApi.inSession(a, c, t);
    }

    /** The user's account at the channel: bound, with its password set, or none yet. */
    private synchronized JsonElement status(Call c) {
        Accounts.User u = backend.accounts().byToken(c.param("accessToken"));
        if (u == null) {
            return J.expired();
        }
        for (TdTradeApi.Account a : accounts.values()) {
            if (a.uid.equals(u.uid)) {
                return J.ok(J.obj("bindTDAccount", 1, "passwordSetted", 1, "applyInfoExisted", 1, "accountStatus", 1,
                        "phoneNum", a.phone, "goldenNum", a.goldenNum));
            }
        }
        return J.ok(J.obj("bindTDAccount", 0, "passwordSetted", 0, "applyInfoExisted", 0, "accountStatus", 0,
                "phoneNum", u.phone, "goldenNum", ""));
    }

    private synchronized JsonElement login(Call c) {
        Accounts.User u = backend.accounts().byToken(c.param("accessToken"));
        if (u == null) {
            return J.expired();
        }
        TdTradeApi.Account a = accounts.get(c.param("acctNo"));
        if (a == null || !a.uid.equals(u.uid)) {
            return J.fail("您尚未开通该交易账户，请先开户");
        }
        if (!a.password().equals(c.param("password"))) {
            return J.fail("交易密码错误，请重新输入");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, a);
        return J.ok(J.obj("tradeToken", token, "goldenNum", a.goldenNum, "phone", a.phone, "phoneNum", a.phone));
    }
}
