// Stand-in for the exchange-trading server (TradeUrls: /TradeServer/api/, local backend stand-in) of
// the precious-metals exchange "csrpme": the accounts the exchange opens for an app user (the
// operator's call), the user's list of exchanges (UserExchangeList, merged into the real-account
// bindings of FirmApi), login with the trading password, the funds page, the bank <-> trading
// transfers (fund password) with today's and past transfers, the order lists, the password reset
// (holder's ID card, SMS code, new password), logout, and the activation of an account the user opened.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Exchange accounts. The exchange opens one for a user after its own checks ({@link #open}, a test's
 * own call) with a trading and a fund password and money on the bound bank card. The app lists it on
 * the real-account screen, logs in with the trading password (a wrong one refused), which starts a
 * session for that account; in the session the account answers its funds and moves money between the
 * bank card and the trading funds with the fund password (money comes in through the payment SDK's
 * order, goes out to the card at once). Without a session the methods answer 1005,
 * which sends the app back to its trade login.
 */
public final class ExchangeApi {

    static final String CODE = "csrpme";
    static final String NAME = "南方稀贵金属交易所";
    static final String SERVICE = "TradeServer/api";
    static final int SESSION_LOST = 1005;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss").withZone(ZoneOffset.ofHours(8));
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneOffset.ofHours(8));

    /** An account at the exchange, bound to an app user, with its bank card. */
    public static final class Account {
        public final String uid;
        public final String account;
        String password;
        String fundPassword;
        /** The holder's identity as the exchange checked it: name, ID card number, phone of the card. */
        String name;
        String idCard;
        String phone;
        public double bank;
        public double funds;
        /** 10 opened and active; 2 awaiting identity activation, step 1 to submit the ID card, 2 submitted (cardUrl). */
        public int status = 10;
        public int stepDetail;
        public String cardUrl;
        /** Transfers: time, "1" in (bank to trading) or "0" out, amount. */
        final List<Object[]> transfers = new ArrayList<>();

        Account(String uid, String account, String password, String fundPassword) {
            this.uid = uid;
            this.account = account;
            this.password = password;
            this.fundPassword = fundPassword;
        }

        public synchronized String password() {
            return password;
        }

        public synchronized String fundPassword() {
            return fundPassword;
        }

        /** The holder's identity (the operator's checks or the wizard's first step). */
        public synchronized Account holder(String name, String idCard, String phone) {
            this.name = name;
            this.idCard = idCard;
            this.phone = phone;
            return this;
        }
    }

    private final Backend backend;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Logged-in sessions: uid/account. */
    private final Set<String> sessions = new LinkedHashSet<>();

    ExchangeApi(Backend backend) {
        this.backend = backend;
    }

    /**
     * The exchange opens an account for this app user: trading password, fund password, the bank
     * card's balance and the funds already in the trading account.
     */
    public synchronized Account open(String uid, String account, String password, String fundPassword, double bankBalance, double funds) {
        Account a = new Account(uid, account, password, fundPassword);
        a.bank = bankBalance;
        a.funds = funds;
        accounts.put(account, a);
        return a;
    }

    /** The exchange's check of the ID card passes: the account is active (a test's own call). */
    public synchronized void activate(String account) {
        accounts.get(account).status = 10;
    }

    /** The exchange's steps of opening: open, activate, trade. */
    static JsonArray steps() {
        JsonArray steps = new JsonArray();
        steps.add(J.obj("step_id", 1, "type", "action", "desc", "开户", "ch_desc", "开户"));
        steps.add(J.obj("step_id", 2, "type", "action", "desc", "激活", "ch_desc", "激活"));
        steps.add(J.obj("step_id", 10, "type", "action", "desc", "交易", "ch_desc", "交易"));
        return steps;
    }

    public synchronized Account account(String account) {
        return accounts.get(account);
    }

    /** Whether the account has a trading session now (logged in, not logged out). */
    public synchronized boolean inSession(String account) {
        Account a = accounts.get(account);
        return a != null && sessions.contains(a.uid + "/" + a.account);
    }

    private synchronized List<Account> ofUser(String uid) {
        List<Account> mine = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (a.uid.equals(uid)) {
                mine.add(a);
            }
        }
        return mine;
    }

    void register(Routes r) {
        // the real-account list: FirmApi's bindings, then the user's exchange accounts
        final Routes.Handler bindings = r.find(FirmApi.QUOTE[0], "UserExchangeList");
        r.on(FirmApi.QUOTE, "UserExchangeList", c -> {
            JsonElement reply = bindings.handle(c);
            Accounts.User u = backend.accounts().byToken(c.param("accessToken"));
            List<Account> mine = u == null ? new ArrayList<>() : ofUser(u.uid);
            if (u != null && mine.isEmpty() && reply.getAsJsonObject().get("data") != null) {
                // no account yet: the exchange offers opening one (its steps: open, activate, trade)
                reply.getAsJsonObject().getAsJsonArray("data").add(J.obj("exchange_code", CODE, "exchange_name", NAME,
                        "uid", u.uid, "status", -1, "status_desc", "未开户", "step", steps()));
            }
            JsonArray list = new JsonArray();
            for (Account a : mine) {
                if (a.status != 10 && reply.getAsJsonObject().get("data") != null) {
                    // opened, not yet activated: its step and what the user has done of it
                    reply.getAsJsonObject().getAsJsonArray("data").add(J.obj("exchange_code", CODE, "exchange_name", NAME,
                            "exchange_username", a.account, "uid", u.uid, "status", a.status, "step_detail", a.stepDetail,
                            "status_desc", "待激活", "step", steps()));
                } else if (a.status == 10) {
                    list.add(J.obj("status", 10, "account", a.account, "desc", "已开通", "ch_desc", "已开通", "new_jump", 0));
                }
            }
            if (list.size() > 0 && reply.getAsJsonObject().get("data") != null) {
                reply.getAsJsonObject().getAsJsonArray("data").add(J.obj("exchange_code", CODE, "exchange_name", NAME,
                        "exchange_username", list.get(0).getAsJsonObject().get("account").getAsString(), "uid", u.uid,
                        "status", 10, "status_desc", "已开通", "another", 0, "account_list", list));
            }
            return reply;
        });
        r.on(SERVICE, "account/login", this::login);
        // activation: the picture of the holder's ID card (both sides, uploaded first) for the exchange to check
        r.on(SERVICE, "account/card_upload", c -> holderOf(c, (u, a) -> {
            if (!a.account.equals(c.param("tradeAccount", ""))) {
                return J.fail("您尚未开通该交易账户，请先开户");
            }
            if (c.param("img_url", "").isEmpty()) {
                return J.fail("请上传身份证照片");
            }
            a.cardUrl = c.param("img_url");
            a.stepDetail = 2;
            return J.ok();
        }));
        registerReset(r);
        registerOpening(r);
        r.on(SERVICE, "trader/position_query", c -> inSession(c, a -> J.ok(J.obj("info", money(a), "positions", new JsonArray()))));
        r.on(SERVICE, "account/bankInfo", c -> inSession(c, a -> J.ok(J.arr(J.obj("bank_name", "工商银行", "bank_code", "ICBC",
                "bank_no", "6222****3445", "transfer_time", "实时到账", "single_limit", 50000, "total_limit", 200000,
                "enableOutMoney", Math.min(a.funds, 200000), "limit_desc", "单笔5万元，单日20万元")))));
        r.on(SERVICE, "account/deposit", c -> inSession(c, a -> transfer(c, a, true)));
        r.on(SERVICE, "account/withdraw", c -> inSession(c, a -> transfer(c, a, false)));
        r.on(SERVICE, "account/transfer_query", c -> inSession(c, a -> transfers(a, true)));
        r.on(SERVICE, "account/history_transfer_query", c -> inSession(c, a -> transfers(a, false)));
        // no order has gone through (the order form's quote and direction: README), so none to list
        for (String m : new String[]{"trader/uncommit_query", "trader/commit_query", "trader/entrust_query",
                "trader/v2/filter_entrust_query"}) {
            r.on(SERVICE, m, c -> inSession(c, a -> J.ok(new JsonArray())));
        }
        // the order form's data of a quote: the exchange lists no goods here, so in a session it refuses;
        // without one 1005, as every method (the trade page a login first opens asks it too)
        r.on(SERVICE, "trader/type_query", c -> inSession(c, a -> J.fail("该商品暂不支持交易")));
        // the goods list the trade page asks first (TradeActivity.loadGoodsList, over https on the config host): none either
        r.on("static", "/api/nj_types.static.json", c -> J.ok(J.obj("quotes", new JsonArray())));
        for (String m : new String[]{"trader/history_commit_query", "trader/history_entrust_query"}) {
            r.on(SERVICE, m, c -> inSession(c, a -> J.ok(J.obj("date", DAY.format(Instant.ofEpochMilli(Backend.now())),
                    "num", 0, "arrays", new JsonArray()))));
        }
        // logging out of the exchange goes to the user server (ServerUrls.userWebUrl)
        r.on("UserWebServer", "user/account/loginOut", c -> inSession(c, a -> {
            synchronized (this) {
                sessions.remove(a.uid + "/" + a.account);
            }
            return J.ok();
        }));
    }

    /** Codes sent to phones for opening: phone -> code. */
    private final Map<String, String> openCodes = new LinkedHashMap<>();
    private int opened;

    /**
     * The user's own opening (AccountOpenActivity's wizard): the exchange's four steps, its banks, a
     * code sent to the phone of the card, and the opening itself, which creates the account the user
     * then logs into with the login password chosen in the last step (the fund password being the
     * 6-digit trading one); the account awaits activation (the ID card's picture, then {@link #activate}).
     */
    private void registerOpening(Routes r) {
        String open = "TradeOpenAccount/api";
        r.on(open, "exchange/getExchange", c -> {
            if (!CODE.equalsIgnoreCase(c.param("exchangeCode"))) {
                return J.fail("交易所不存在");
            }
            JsonArray steps = new JsonArray();
            steps.add(J.obj("id", 1, "name", "身份验证", "desc", "请填写本人真实身份信息", "type", "native"));
            steps.add(J.obj("id", 2, "name", "风险测评", "desc", "请完成风险承受能力测评", "type", "web", "url", ""));
            steps.add(J.obj("id", 3, "name", "绑定银行卡", "desc", "请绑定本人银行卡", "type", "native"));
            steps.add(J.obj("id", 4, "name", "设置密码", "desc", "请设置交易密码和资金密码", "type", "native"));
            return J.ok(J.obj("ex_code", CODE, "ex_name", NAME, "ex_autopass", 0, "ex_step_detail", steps,
                    "ex_open_url", "", "ex_sendPhone_url", "http://" + c.host + "/" + open + "/exchange/sendOpenCode"));
        });
        r.on(open, "exchange/getBanks", c -> {
            JsonArray banks = new JsonArray();
            for (String[] b : new String[][]{{"ICBC", "工商银行"}, {"CCB", "建设银行"}}) {
                banks.add(J.obj("ex_code", CODE, "ex_bank_code", b[0], "bank_code", b[0], "bank_name", b[1],
                        "single_limit", "50000", "total_limit", "200000", "transfer_time", "实时到账", "limit_desc", "单笔5万元，单日20万元"));
            }
            return J.ok(banks);
        });
        r.on(open, "exchange/sendOpenCode", c -> {
            String code = String.valueOf(100000 + (c.param("phone", "").hashCode() & 0x7fffffff) % 900000);
            synchronized (this) {
                openCodes.put(c.param("phone", ""), code);
            }
            return J.ok(J.obj("code", ""));
        });
        r.on(open, "openAccount", c -> {
            Accounts.User u = backend.accounts().byToken(c.param("accessToken"));
            if (u == null) {
                return J.expired();
            }
            synchronized (this) {
                String code = openCodes.get(c.param("phone"));
                if (code == null || !code.equals(c.param("phoneCode"))) {
                    return J.fail("验证码错误");
                }
                if (!ofUser(u.uid).isEmpty()) {
                    return J.fail("您已开通该交易所账户");
                }
                String account = String.valueOf(8810001 + opened++);
                Account a = open(u.uid, account, c.param("jypassword"), c.param("zjpassword"), 0, 0)
                        .holder(c.param("name"), c.param("idCard"), c.param("phone"));
                // opened, to be activated with the holder's ID card (account/card_upload), then the exchange's check
                a.status = 2;
                a.stepDetail = 1;
                return J.ok(J.obj("account", account, "name", c.param("name"), "status", 2, "step_detail", 1, "sign_url", ""));
            }
        });
    }

    /** Codes sent to phones for a password reset (phone -> code), and the phones whose code was entered right. */
    private final Map<String, String> passCodes = new LinkedHashMap<>();
    private final Set<String> passVerified = new LinkedHashSet<>();

    /**
     * Resetting the trading or fund password (security page, or the trade login's forgotten
     * password): the account's holder, the holder's ID card checked, a code sent to the holder's
     * phone and entered, then the new password replaces the old.
     */
    private void registerReset(Routes r) {
        r.on(SERVICE, "pass/getInfo", c -> holderOf(c, (u, a) -> J.ok(J.obj("name", a.name, "phone", a.phone))));
        r.on(SERVICE, "pass/verifyIdCard", c -> holderOf(c, (u, a) -> a.name != null && a.name.equals(c.param("name"))
                && a.idCard != null && a.idCard.equalsIgnoreCase(c.param("idCard")) ? J.ok() : J.fail("身份证号码与开户信息不符")));
        r.on(SERVICE, "pass/sendPhoneCode", c -> holderOf(c, (u, a) -> {
            if (a.phone == null || !a.phone.equals(c.param("phone"))) {
                return J.fail("手机号码与开户信息不符");
            }
            passCodes.put(a.phone, String.valueOf(100000 + ((a.phone + c.param("time", "")).hashCode() & 0x7fffffff) % 900000));
            passVerified.remove(a.phone);
            return J.ok();
        }));
        r.on(SERVICE, "pass/verifyPhoneCode", c -> holderOf(c, (u, a) -> {
            String code = passCodes.get(c.param("phone", ""));
            if (code == null || !code.equals(c.param("code")) || !c.param("phone").equals(a.phone)) {
                return J.fail("验证码错误");
            }
            passVerified.add(a.phone);
            return J.ok();
        }));
        r.on(SERVICE, "pass/reset", c -> holderOf(c, (u, a) -> {
            if (a.name == null || !a.name.equals(c.param("name")) || a.idCard == null || !a.idCard.equalsIgnoreCase(c.param("idCard"))) {
                return J.fail("身份证号码与开户信息不符");
            }
            if (!c.param("phone", "").equals(a.phone) || !passVerified.remove(a.phone)) {
                return J.fail("请先验证手机号码");
            }
            passCodes.remove(a.phone);
            String jy = c.param("jyPwd", "");
            String zj = c.param("zjPwd", "");
            if (jy.isEmpty() && zj.isEmpty()) {
                return J.fail("请输入新密码");
            }
            synchronized (a) {
                if (!jy.isEmpty()) {
                    a.password = jy;
                }
                if (!zj.isEmpty()) {
                    a.fundPassword = zj;
                }
            }
            return J.ok();
        }));
    }

    interface OfHolder {
        JsonElement handle(Accounts.User u, Account a) throws Exception;
    }

    /** The user's account at this exchange (the one named, else the user's first), with or without a trading session. */
    private synchronized JsonElement holderOf(Call c, OfHolder then) throws Exception {
        Accounts.User u = backend.accounts().byToken(c.param("accessToken"));
        if (u == null) {
            return J.expired();
        }
        if (!CODE.equalsIgnoreCase(c.param("exchangeCode"))) {
            return J.fail("交易所不存在");
        }
        String named = c.param("tradeAccount", "");
        Account a = named.isEmpty() ? (ofUser(u.uid).isEmpty() ? null : ofUser(u.uid).get(0)) : accounts.get(named);
        if (a == null || !a.uid.equals(u.uid)) {
            return J.fail("您尚未开通该交易账户，请先开户");
        }
        return then.handle(u, a);
    }

    /** The code the exchange sent to this phone for a password reset (what the user reads off the SMS). */
    public synchronized String passCode(String phone) {
        return passCodes.get(phone);
    }

    /** The code the exchange sent to this phone for opening (what the user reads off the SMS). */
    public synchronized String openCode(String phone) {
        return openCodes.get(phone);
    }

    interface InSession {
        JsonElement handle(Account a) throws Exception;
    }

    private JsonElement inSession(Call c, InSession then) throws Exception {
        Accounts.User u = backend.accounts().byToken(c.param("accessToken"));
        if (u == null) {
            return J.expired();
        }
        Account a = account(c.param("tradeAccount"));
        synchronized (this) {
            if (a == null || !a.uid.equals(u.uid) || !sessions.contains(u.uid + "/" + a.account)) {
                return J.fail(SESSION_LOST, "交易登录已失效，请重新登录");
            }
        }
        synchronized (a) {
            return then.handle(a);
        }
    }

    private synchronized JsonElement login(Call c) {
        Accounts.User u = backend.accounts().byToken(c.param("accessToken"));
        if (u == null) {
            return J.expired();
        }
        Account a = accounts.get(c.param("tradeAccount"));
        if (a == null || !a.uid.equals(u.uid) || !CODE.equalsIgnoreCase(c.param("exchangeCode"))) {
            return J.fail("您尚未开通该交易账户，请先开户");
        }
        if (!a.password().equals(c.param("password"))) {
            return J.fail("交易密码错误，请重新输入");
        }
        sessions.add(u.uid + "/" + a.account);
        return J.ok(J.obj("tradeAccount", a.account, "exchange_code", CODE, "bankId", "ICBC", "protocol_status", 1,
                "sign_way", "bank", "sign_status", 1));
    }

    private static JsonObject money(Account a) {
        String funds = Market.fmt(a.funds, 2);
        double in = 0;
        double out = 0;
        for (Object[] t : a.transfers) {
            if ("1".equals(t[1])) {
                in += (Double) t[2];
            } else {
                out += (Double) t[2];
            }
        }
        return J.obj("assetNet", funds, "assetTotal", funds, "goodValue", "0.00", "bail", "0.00", "balanceMoney", funds,
                "outMoney", Market.fmt(out, 2), "inMoney", Market.fmt(in, 2), "flatMoney", "0.00", "tmpMoney", "0.00",
                "totalFlat", "0.00", "flagScale", "0.00", "riskScale", "0.00", "riskLevel", 0, "enableOutMoney", funds,
                "totalMoney", funds, "usedBailMoney", "0.00", "enableBailMoney", funds);
    }

    private JsonElement transfer(Call c, Account a, boolean in) {
        if (!a.fundPassword.equals(c.param("moneyPass"))) {
            return J.fail("资金密码错误，请重新输入");
        }
        double amount;
        try {
            amount = Double.parseDouble(c.param("money").trim());
        } catch (NumberFormatException e) {
            return J.fail("请输入转账金额");
        }
        if (amount <= 0) {
            return J.fail("请输入转账金额");
        }
        if (amount > (in ? a.bank : a.funds) + 1e-9) {
            return J.fail(in ? "银行卡余额不足" : "可转出资金不足");
        }
        if (in) {
            // money comes in once the user pays the order through the payment SDK (whose stand-in pays nothing)
            return J.ok(J.obj("merId", "M" + a.account, "orderNo", "T" + a.account + "-" + Backend.now()));
        }
        a.bank += amount;
        a.funds -= amount;
        a.transfers.add(new Object[]{Backend.now(), "0", amount});
        return J.ok(new JsonArray());
    }

    /** Today's transfers, or (history) all of them with their day, newest last. */
    private static JsonElement transfers(Account a, boolean today) {
        String day = DAY.format(Instant.ofEpochMilli(Backend.now()));
        JsonArray list = new JsonArray();
        for (Object[] t : a.transfers) {
            Instant at = Instant.ofEpochMilli((Long) t[0]);
            if (!today) {
                // the history names a transfer out "2"
                list.add(J.obj("type", "1".equals(t[1]) ? "1" : "2", "timestamp", t[0], "time", TIME.format(at), "date", DAY.format(at),
                        "money", Market.fmt((Double) t[2], 2), "state", "1"));
            } else if (DAY.format(at).equals(day)) {
                list.add(J.obj("type", t[1], "time", TIME.format(at), "state", "1", "state_desc", "成功", "money", t[2]));
            }
        }
        return J.ok(today ? list : J.obj("date", day, "num", list.size(), "arrays", list));
    }
}
