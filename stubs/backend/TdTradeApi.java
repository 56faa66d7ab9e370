// Stand-in for the bank channel's gold T+D trading server (local backend stand-in): the SPDB
// channel's account status and login (/Trade/td/: getTDStatus, TDLogin), plus the user server's
// list of the trading accounts bound to a user (exchange/userAccountList). The trading methods
// (/Trade/api/) are left to TradeApi, which answers them 1006 (no trading session).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Gold T+D accounts held at the bank channel. A bank opens an account only after its own identity
 * checks, so a test opens one by its own call ({@link #open}); the app then finds it through the
 * user's bound accounts and the channel status and logs in with the trading password. Five wrong
 * passwords lock the account; a right one issues a trading session.
 */
public final class TdTradeApi {

    /** Wrong trading passwords allowed before the account locks. */
    static final int PASSWORD_TRIES = 5;

    /** A trading account (gold account number) at the channel, bound to an app user. */
    public static final class Account {
        public final String uid;
        public final String goldenNum;
        public final String phone;
        String password;
        int triesLeft = PASSWORD_TRIES;

        Account(String uid, String goldenNum, String phone, String password) {
            this.uid = uid;
            this.goldenNum = goldenNum;
            this.phone = phone;
            this.password = password;
        }
    }

    private final Backend backend;
    private final Map<String, Account> byGolden = new LinkedHashMap<>();
    private final Map<String, Account> sessions = new LinkedHashMap<>();

    TdTradeApi(Backend backend) {
        this.backend = backend;
    }

    /**
     * Opens a T+D account at the channel for this app user: gold account number and trading password.
     */
    public synchronized Account open(String uid, String goldenNum, String password) {
        Accounts.User u = backend.accounts().byUid(uid);
        Account a = new Account(uid, goldenNum, u == null ? "" : u.phone, password);
        byGolden.put(goldenNum, a);
        return a;
    }

    public synchronized Account account(String goldenNum) {
        return byGolden.get(goldenNum);
    }

    private synchronized Account ofUser(String uid) {
        for (Account a : byGolden.values()) {
            if (a.uid.equals(uid)) {
                return a;
            }
        }
        return null;
    }

    void register(Routes r) {
        r.on("UserWebServer", "exchange/userAccountList", this::boundAccounts);
        r.on("Trade/td", "getTDStatus", this::status);
        r.on("Trade/td", "TDLogin", this::login);
    }

    // ---- account status and login ----

    private JsonElement boundAccounts(Call c) {
        Accounts.User u = backend.accounts().byToken(c.param("accessToken"));
        if (u == null) {
            return J.expired();
        }
        JsonArray list = new JsonArray();
        Account a = ofUser(u.uid);
        if (a != null) {
            list.add(J.obj("exchange_code", "sge", "exchange_name", "浦发银行", "exchangeCode", "sge", "exchangeName", "浦发银行",
                    "goldNo", a.goldenNum, "status", 1,
                    "account_list", J.arr(J.obj("account", a.goldenNum, "is_kd", 1, "new_jump", 0))));
        }
        return J.ok(list);
    }

    private JsonElement status(Call c) {
        Accounts.User u = backend.accounts().byToken(c.param("channelToken"));
        if (u == null) {
            return J.expired();
        }
        Account a = ofUser(u.uid);
        if (a == null) {
            return J.ok(J.obj("bindTDAccount", 0, "passwordSetted", 0, "applyInfoExisted", 0, "accountStatus", 0,
                    "phoneNum", u.phone, "goldenNum", ""));
        }
        return J.ok(J.obj("bindTDAccount", 1, "passwordSetted", 1, "applyInfoExisted", 1, "accountStatus", 1,
                "phoneNum", a.phone, "goldenNum", a.goldenNum));
    }

    private JsonElement login(Call c) {
        Accounts.User u = backend.accounts().byToken(c.param("accessToken"));
        if (u == null) {
            return J.expired();
        }
        Account a = account(c.param("goldenNum"));
        if (a == null || !a.uid.equals(u.uid)) {
            return J.fail("您尚未开通该交易账户，请先开户");
        }
        synchronized (a) {
            if (a.triesLeft <= 0) {
                return J.fail("安全码错误次数过多，账户已锁定，请找回安全码");
            }
            if (!a.password.equals(c.param("password"))) {
                a.triesLeft--;
                JsonObject reply = J.fail("安全码输入错误");
                reply.add("data", J.obj("availableTime", a.triesLeft));
                return reply;
            }
            a.triesLeft = PASSWORD_TRIES;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        synchronized (this) {
            sessions.put(token, a);
        }
        return J.ok(J.obj("tradeToken", token, "availableTime", PASSWORD_TRIES, "goldenNum", a.goldenNum,
                "phone", a.phone, "phoneNum", a.phone));
    }
}
