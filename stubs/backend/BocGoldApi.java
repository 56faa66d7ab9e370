// Stand-in for the BOC accumulation-gold server /BOCAccumulationGold/ (local backend stand-in): a
// user's account at the bank (opened by the bank, a test's own call), its risk evaluation, safe
// code and login, current (demand) gold bought and sold at the bank's price of variety 302, regular
// (term) saving, holdings and records.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The bank opens an account for a user with {@link #open} (status "2": the risk evaluation is
 * still due); the bank's evaluation page reports the result with {@link #evaluated} (status "3").
 * The user then sets a six-digit safe code (changing it later takes an SMS code sent to the
 * account's phone) and logs in with it ({@link #TRIES} wrong tries before
 * the account locks), which gives a bocToken that the trading and query methods need. A buy takes
 * money from the bound card at the bank's selling price (refused beyond the card's balance); a
 * sale gives back money at its buying price (refused beyond the current grams held). Regular
 * saving moves current grams (or a purchase from the card) into a term product.
 */
public final class BocGoldApi {

    static final String SERVICE = "BOCAccumulationGold";
    /** The variety whose quote is the bank's gold price (QuotesUtils.defaultVarietyCode). */
    static final String VARIETY = "302";
    static final int TRIES = 5;
    static final long TOKEN_LIFE = 30 * 60 * 1000L;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.ofHours(8));
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneOffset.ofHours(8));

    /** A current (demand) trade: tradeType "0" buy, "1" sale. */
    public static final class Record {
        public final String no;
        public final String tradeType;
        public final double grams;
        public final double price;
        public final long time;

        Record(String no, String tradeType, double grams, double price, long time) {
            this.no = no;
            this.tradeType = tradeType;
            this.grams = grams;
            this.price = price;
            this.time = time;
        }
    }

    /** A term holding: product, grams, price, when it was saved. */
    public static final class Regular {
        public final String no;
        public final String[] product;
        public final double grams;
        public final double price;
        public final long time;

        Regular(String no, String[] product, double grams, double price, long time) {
            this.no = no;
            this.product = product;
            this.grams = grams;
            this.price = price;
            this.time = time;
        }
    }

    /** A user's account at the bank. */
    public static final class Account {
        public final String uid;
        public final String accountNo;
        public final String custName;
        public final String phone;
        public final String cardNo;
        public boolean evaluated;
        String safeCode = "";
        int triesLeft = TRIES;
        /** Money on the bound card. */
        public double card;
        /** Current grams and what they cost. */
        public double grams;
        public double cost;
        public final List<Record> records = new ArrayList<>();
        public final List<Regular> regulars = new ArrayList<>();

        Account(String uid, String accountNo, String custName, String phone, String cardNo) {
            this.uid = uid;
            this.accountNo = accountNo;
            this.custName = custName;
            this.phone = phone;
            this.cardNo = cardNo;
        }
    }

    /** Term products: issueNo, name, yearly rate (%), term, unit. */
    static final String[][] PRODUCTS = {{"D03", "积存金定期3个月", "0.50", "3", "M"}, {"D12", "积存金定期12个月", "1.00", "12", "M"}};

    private final Backend backend;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** bocToken to {uid, expiry ms}. */
    private final Map<String, Object[]> sessions = new LinkedHashMap<>();
    private int seq = 5000;

    BocGoldApi(Backend backend) {
        this.backend = backend;
    }

    /** The bank opens an accumulation-gold account for the user, its card holding this much money. */
    public synchronized Account open(Accounts.User user, String custName, double cardMoney) {
        Account a = new Account(user.uid, "6217" + user.phone, custName, user.phone, "621790" + user.phone);
        a.card = cardMoney;
        accounts.put(user.uid, a);
        return a;
    }

    /** The bank's evaluation page reports that the user has taken the risk evaluation. */
    public synchronized void evaluated(Accounts.User user) {
        accounts.get(user.uid).evaluated = true;
    }

    public synchronized Account account(Accounts.User user) {
        return accounts.get(user.uid);
    }

    void register(Routes r) {
        for (String m : new String[]{"accountStatus/openAccountInfoAndUserInfoQuery", "accountStatus/getUserInfo"}) {
            r.on(SERVICE, m, c -> withUser(c, a -> userInfo(a, c)));
        }
        r.on(SERVICE, "account/evaluationUrl", c -> withUser(c, a -> J.ok(J.obj("code", "1", "msg", "", "url", evaluationUrl(c)))));
        r.on(SERVICE, "account/signRegister", c -> withUser(c, a -> J.ok(J.obj("code", "1", "msg", "", "url", evaluationUrl(c), "signCode", ""))));
        r.on(SERVICE, "accountStatus/setTradePassword", c -> withUser(c, a -> setSafeCode(a, c.param("password"))));
        r.on(SERVICE, "accountStatus/login", c -> withUser(c, a -> login(a, c.param("password"))));
        // changing the safe code: an SMS code to the account's phone, checked before the new code is set
        r.on(SERVICE, "accountStatus/sendNote", c -> withUser(c, a -> {
            backend.accounts().issueCode(a.phone);
            return J.ok(J.obj("code", "1", "msg", "", "img", ""));
        }));
        r.on(SERVICE, "accountStatus/checkCaptcha", c -> withUser(c, a -> backend.accounts().checkCode(a.phone, c.param("captcha"), true)
                ? J.ok(J.obj("code", "1", "msg", "")) : J.ok(J.obj("code", "0", "msg", "验证码错误"))));
        r.on(SERVICE, "infoQuery/accountInfo", c -> withSession(c, this::accountInfo));
        r.on(SERVICE, "infoQuery/inventory", c -> withSession(c, this::inventory));
        r.on(SERVICE, "transaction/currentTransaction", c -> withSession(c, a -> trade(a, c.param("tradeType"), c.param("weight"))));
        r.on(SERVICE, "infoQuery/currentTransactionRecord", c -> withSession(c, this::records));
        r.on(SERVICE, "infoQuery/depositRecordQuery", c -> withSession(c, this::regularRecords));
        r.on(SERVICE, "transaction/RegularPurchase", c -> withSession(c, a -> regular(a, c.param("terminalIssueNo"), c.param("weight"), false)));
        r.raw(SERVICE, "evaluation", c -> new Object[]{"text/html; charset=utf-8",
                "<html><body><h3>风险测评</h3><p>请按银行的问卷完成风险测评，结果由银行通知。</p></body></html>".getBytes("UTF-8")});
        r.on(SERVICE, "transaction/currentChangeRegular", c -> withSession(c, a -> regular(a, c.param("issueNo"), c.param("weight"), true)));
    }

    interface Handler {
        JsonElement handle(Account a) throws Exception;
    }

    /** The signed-in user's account; status "0" (not opened) answers go through userInfo. */
    private synchronized JsonElement withUser(Call c, Handler h) throws Exception {
        Accounts.User me = backend.accounts().byToken(c.param("accessToken"));
        if (me == null) {
            return J.expired();
        }
        Account a = accounts.get(me.uid);
        if (a == null && !c.rtp.endsWith("UserInfoQuery") && !c.rtp.endsWith("getUserInfo")) {
            return J.ok(J.obj("code", "0", "msg", "您尚未开通积存金账户"));
        }
        return h.handle(a);
    }

    private synchronized JsonElement withSession(Call c, Handler h) throws Exception {
        Object[] s = sessions.get(c.param("bocToken"));
        if (s == null || (Long) s[1] < Backend.now()) {
            return J.fail(J.SESSION_EXPIRED, "交易登录已失效，请重新登录");
        }
        return h.handle(accounts.get((String) s[0]));
    }

    /** code: "0" not opened, "2" risk evaluation due (url: the bank's evaluation page), "3" open. */
    private JsonElement userInfo(Account a, Call c) {
        if (a == null) {
            return J.ok(J.obj("code", "0", "url", "", "isSetPassword", "0"));
        }
        return J.ok(J.obj("code", a.evaluated ? "3" : "2", "url", a.evaluated ? "" : evaluationUrl(c),
                "isSetPassword", a.safeCode.isEmpty() ? "0" : "1", "accountNo", a.accountNo, "custName", a.custName,
                "phone", a.phone, "cardNo", a.cardNo, "cardType", "1", "papersType", "01", "papersNo", ""));
    }

    private static String evaluationUrl(Call c) {
        return "http://" + c.hostName() + "/BOCAccumulationGold/evaluation";
    }

    private JsonElement setSafeCode(Account a, String code) {
        if (!a.evaluated) {
            return J.ok(J.obj("code", "0", "msg", "请先完成风险测评"));
        }
        if (code == null || !code.matches("\\d{6}")) {
            return J.ok(J.obj("code", "0", "msg", "安全码须为6位数字"));
        }
        a.safeCode = code;
        a.triesLeft = TRIES;
        for (Object[] s : new ArrayList<>(sessions.values())) {
            if (a.uid.equals(s[0])) {
                s[1] = 0L;
            }
        }
        return J.ok(J.obj("code", "1", "msg", "", "img", ""));
    }

    private JsonElement login(Account a, String code) {
        if (!a.evaluated || a.safeCode.isEmpty()) {
            return J.fail("请先设置安全码");
        }
        if (a.triesLeft <= 0) {
            return J.obj("status", J.FAIL, "desc", "安全码已锁定", "data", J.obj("availableTime", "0", "bocToken", ""));
        }
        if (!a.safeCode.equals(code)) {
            a.triesLeft--;
            return J.obj("status", J.FAIL, "desc", "安全码错误", "data", J.obj("availableTime", String.valueOf(a.triesLeft), "bocToken", ""));
        }
        a.triesLeft = TRIES;
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Object[]{a.uid, Backend.now() + TOKEN_LIFE});
        return J.ok(J.obj("bocToken", token, "availableTime", String.valueOf(TRIES)));
    }

    private Market.Quote quote() {
        return backend.market().quote(VARIETY, Backend.now());
    }

    private double regularGrams(Account a) {
        double g = 0;
        for (Regular r : a.regulars) {
            g += r.grams;
        }
        return g;
    }

    private JsonElement accountInfo(Account a) {
        double price = quote().buy;
        double regular = regularGrams(a);
        return J.ok(J.obj("code", "1", "msg", "", "inventory", Market.fmt(a.grams + regular, 2), "currentInventory", Market.fmt(a.grams, 2),
                "marketValue", Market.fmt((a.grams + regular) * price, 2), "heapBonus", Market.fmt((a.grams * price) - a.cost, 2)));
    }

    private JsonElement inventory(Account a) {
        double price = quote().buy;
        double regular = regularGrams(a);
        JsonArray list = new JsonArray();
        for (Regular r : a.regulars) {
            list.add(J.obj("tradeNo", r.no, "weight", Market.fmt(r.grams, 2), "expDate", DAY.format(Instant.ofEpochMilli(r.time)
                    .plus(Long.parseLong(r.product[3]) * 30, java.time.temporal.ChronoUnit.DAYS)), "limitTime", r.product[3],
                    "regBonus", Market.fmt(r.grams * r.price * Double.parseDouble(r.product[2]) / 100 * Long.parseLong(r.product[3]) / 12, 2),
                    "buyPrice", Market.fmt(r.price, 2)));
        }
        return J.ok(J.obj("code", "1", "msg", "", "current_Num", Market.fmt(a.grams, 2), "terminal_Num", Market.fmt(regular, 2),
                "terminal_Profit", Market.fmt(regular * price, 2), "buyEvenPrice", a.grams > 0 ? Market.fmt(a.cost / a.grams, 2) : "0.00",
                "list", list, "pageNo", ""));
    }

    /** A current trade at the bank's price: tradeType "0" buys (at its selling price), "1" sells. */
    private JsonElement trade(Account a, String tradeType, String weight) {
        double grams;
        try {
            grams = Double.parseDouble(weight);
        } catch (RuntimeException e) {
            return J.ok(J.obj("code", "0", "msg", "请输入克数"));
        }
        if (grams <= 0) {
            return J.ok(J.obj("code", "0", "msg", "请输入克数"));
        }
        Market.Quote q = quote();
        boolean buy = "0".equals(tradeType);
        double price = buy ? q.sell : q.buy;
        double amount = Math.round(grams * price * 100) / 100.0;
        if (buy) {
            if (amount > a.card) {
                return J.ok(J.obj("code", "0", "msg", "银行卡余额不足"));
            }
            a.card -= amount;
            a.grams += grams;
            a.cost += amount;
        } else {
            if (grams > a.grams + 1e-9) {
                return J.ok(J.obj("code", "0", "msg", "卖出克数大于活期持仓数"));
            }
            a.cost -= a.grams == 0 ? 0 : a.cost * grams / a.grams;
            a.grams -= grams;
            a.card += amount;
        }
        Record r = new Record("BOC" + (++seq), buy ? "0" : "1", grams, price, Backend.now());
        a.records.add(0, r);
        return J.ok(J.obj("code", "1", "msg", "", "tradeNo", r.no, "saleAmt", Market.fmt(amount, 2),
                "tranPrice", Market.fmt(price, 2), "time", TIME.format(Instant.ofEpochMilli(r.time))));
    }

    private JsonElement records(Account a) {
        JsonArray list = new JsonArray();
        for (Record r : a.records) {
            String amount = Market.fmt(r.grams * r.price, 2);
            list.add(J.obj("orderNo", r.no, "orderDate", TIME.format(Instant.ofEpochMilli(r.time)), "orderStatus", "1",
                    "weight", Market.fmt(r.grams, 2), "buyPrice", Market.fmt(r.price, 2), "saleAmt", amount, "actualSaleAmt", amount,
                    "actualTranPrice", Market.fmt(r.price, 2), "tradeType", r.tradeType));
        }
        return J.ok(J.obj("code", "1", "msg", "", "pageNo", "", "endFlag", "1", "list", list));
    }

    private JsonElement regularRecords(Account a) {
        JsonArray list = new JsonArray();
        for (Regular r : a.regulars) {
            list.add(J.obj("frontTraceNo", r.no, "tradeDate", TIME.format(Instant.ofEpochMilli(r.time)), "orderStatus", "1",
                    "availDate", DAY.format(Instant.ofEpochMilli(r.time)), "issueNo", r.product[0], "limitTime", r.product[3],
                    "limitUnit", r.product[4], "weight", Market.fmt(r.grams, 2), "issueRate", r.product[2]));
        }
        return J.ok(J.obj("code", "1", "msg", "", "recordCount", String.valueOf(list.size()), "endFlag", "1", "pageNo", "", "list", list));
    }

    /** Saves grams in a term product: from the current grams (fromCurrent) or bought from the card. */
    private JsonElement regular(Account a, String issueNo, String weight, boolean fromCurrent) {
        String[] product = null;
        for (String[] p : PRODUCTS) {
            if (p[0].equals(issueNo)) {
                product = p;
            }
        }
        if (product == null) {
            return J.ok(J.obj("code", "0", "msg", "产品不存在"));
        }
        double grams;
        try {
            grams = Double.parseDouble(weight);
        } catch (RuntimeException e) {
            return J.ok(J.obj("code", "0", "msg", "请输入克数"));
        }
        double price = quote().sell;
        double amount = Math.round(grams * price * 100) / 100.0;
        if (grams <= 0) {
            return J.ok(J.obj("code", "0", "msg", "请输入克数"));
        }
        if (fromCurrent) {
            if (grams > a.grams + 1e-9) {
                return J.ok(J.obj("code", "0", "msg", "转存克数大于活期持仓数"));
            }
            a.cost -= a.cost * grams / a.grams;
            a.grams -= grams;
        } else if (amount > a.card) {
            return J.ok(J.obj("code", "0", "msg", "银行卡余额不足"));
        } else {
            a.card -= amount;
        }
        Regular r = new Regular("DEP" + (++seq), product, grams, price, Backend.now());
        a.regulars.add(r);
        String day = DAY.format(Instant.ofEpochMilli(r.time));
        return J.ok(J.obj("code", "1", "msg", "", "tradeNo", r.no, "saleAmt", Market.fmt(amount, 2), "tranPrice", Market.fmt(price, 2),
                "availDate", day, "expDate", DAY.format(Instant.ofEpochMilli(r.time).plus(Long.parseLong(product[3]) * 30,
                        java.time.temporal.ChronoUnit.DAYS)), "time", TIME.format(Instant.ofEpochMilli(r.time))));
    }

    /** The product list (infoQuery/productInfo): the current product and the term products. */
    static JsonObject products() {
        JsonArray current = J.arr(J.obj("issueNo", "C01", "issueName", "积存金活期", "issueRate", "0", "measureUnit", "克",
                "issueStatus", "1", "fluctuate", "0"));
        JsonArray regular = new JsonArray();
        for (String[] p : PRODUCTS) {
            regular.add(J.obj("issueNo", p[0], "issueName", p[1], "issueRate", p[2], "limitTime", p[3], "limitUnit", p[4],
                    "measureUnit", "克", "issueStatus", "1", "fluctuate", "0"));
        }
        return J.obj("currentList", current, "regularList", regular);
    }
}
