// Stand-in for the bank channel's gold T+D trading server (local backend stand-in): the SPDB
// channel's account status and login (/Trade/td/: getTDStatus, TDLogin) and its trading methods
// (/Trade/api/: funds and positions, orders, cancel, deals, fund flow, stop-loss/take-profit),
// plus the user server's list of the trading accounts bound to a user (exchange/userAccountList).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Gold T+D accounts held at the bank channel. A bank opens an account only after its own identity
 * checks, so a test opens one by its own call ({@link #open}); the app then finds it through the
 * user's bound accounts and the channel status, logs in with the trading password and trades.
 * <p>
 * businessWay "0" is a buy and "1" a sell; karatEvenFlag "0" opens and "1" closes. Orders are
 * limit orders: a buy fills at the market's ask when its price reaches the ask, a sell at the bid
 * when its price reaches the bid; an order that does not reach the market waits (its margin or
 * its lots frozen) until the market comes to it or it is cancelled. Opening moves margin (price x
 * contract size x margin rate) from the usable funds into the position; closing releases the
 * position's margin and books the profit or loss. A stop-loss/take-profit rule closes its lots at
 * the market once the bid (long) or the ask (short) reaches its price. The server looks at the
 * market whenever the account calls it.
 */
public final class TdTradeApi {

    /** Wrong trading passwords allowed before the account locks. */
    static final int PASSWORD_TRIES = 5;
    static final int PAGE = 20;

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HHmmss");

    /** One side of a holding: long (buy) or short (sell) lots of a contract. */
    static final class Side {
        int lots;
        int frozen;
        double avg;
        double margin;
        Rule rule;
    }

    /** A stop-loss/take-profit rule on one side of a holding. */
    static final class Rule {
        String id;
        String code;
        boolean longSide;
        String profit;
        String loss;
        int volume;
        String isFloat;
        String isAlwaysValid;
    }

    /** An order (entrust) and what became of it. */
    public static final class Order {
        public final String no;
        public final String code;
        public final boolean buy;
        public final boolean open;
        public final double price;
        public final int lots;
        final long time;
        int filled;
        boolean cancelled;
        double frozenMargin;
        String cancelNo = "";

        Order(String no, String code, boolean buy, boolean open, double price, int lots, long time) {
            this.no = no;
            this.code = code;
            this.buy = buy;
            this.open = open;
            this.price = price;
            this.lots = lots;
            this.time = time;
        }

        public boolean pending() {
            return !cancelled && filled < lots;
        }
    }

    static final class Deal {
        String orderNo;
        String code;
        boolean buy;
        boolean open;
        double price;
        int lots;
        double money;
        long time;
    }

    static final class Flow {
        String type;
        String amountType;
        double amount;
        long time;
    }

    /** A trading account (gold account number) at the channel, bound to an app user. */
    public static final class Account {
        public final String uid;
        public final String goldenNum;
        public final String phone;
        String password;
        int triesLeft = PASSWORD_TRIES;
        /** Cash not tied up in margin or frozen for waiting orders. */
        double usable;
        final Map<String, Side> longs = new LinkedHashMap<>();
        final Map<String, Side> shorts = new LinkedHashMap<>();
        final List<Order> orders = new ArrayList<>();
        final List<Deal> deals = new ArrayList<>();
        final List<Flow> flows = new ArrayList<>();

        Account(String uid, String goldenNum, String phone, String password) {
            this.uid = uid;
            this.goldenNum = goldenNum;
            this.phone = phone;
            this.password = password;
        }

        public synchronized double usable() {
            return usable;
        }

        public synchronized int longLots(String code) {
            Side s = longs.get(code);
            return s == null ? 0 : s.lots + s.frozen;
        }

        public synchronized int shortLots(String code) {
            Side s = shorts.get(code);
            return s == null ? 0 : s.lots + s.frozen;
        }

        public synchronized List<Order> orders() {
            return new ArrayList<>(orders);
        }
    }

    private final Backend backend;
    private final Map<String, Account> byGolden = new LinkedHashMap<>();
    private final Map<String, Account> sessions = new LinkedHashMap<>();
    private final Map<String, Rule> rules = new LinkedHashMap<>();
    private int orderSeq;
    private int ruleSeq;

    TdTradeApi(Backend backend) {
        this.backend = backend;
    }

    /**
     * Opens a T+D account at the channel for this app user: gold account number, trading password
     * and the funds transferred in from the bank card.
     */
    public synchronized Account open(String uid, String goldenNum, String password, double funds) {
        Accounts.User u = backend.accounts().byUid(uid);
        Account a = new Account(uid, goldenNum, u == null ? "" : u.phone, password);
        a.usable = funds;
        Flow f = new Flow();
        f.type = "银行转入";
        f.amountType = "入金";
        f.amount = funds;
        f.time = Backend.now();
        a.flows.add(f);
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

    private synchronized Account session(Call c) {
        return sessions.get(c.param("tradeToken"));
    }

    void register(Routes r) {
        r.on("UserWebServer", "exchange/userAccountList", this::boundAccounts);
        r.on("Trade/td", "getTDStatus", this::status);
        r.on("Trade/td", "TDLogin", this::login);
        r.on("Trade/api", "trade/personalCapital", c -> withSession(c, a -> J.ok(capital(a))));
        r.on("Trade/api", "trade/possessQuery", c -> withSession(c, a -> J.ok(J.obj("LoopResult", positions(a, false)))));
        r.on("Trade/api", "trade/tradeCommission", c -> withSession(c, a -> entrust(a, c)));
        r.on("Trade/api", "trade/commissionRevocation", c -> withSession(c, a -> cancel(a, c.param("entrustNo"))));
        r.on("Trade/api", "trade/commissionQuery", c -> withSession(c, a -> orders(a, c)));
        r.on("Trade/api", "trade/bargainQuery", c -> withSession(c, a -> deals(a, c)));
        r.on("Trade/api", "trade/fundBillQuery", c -> withSession(c, a -> flows(a, c)));
        r.on("Trade/api", "trade/historyDetailQuery", c -> withSession(c, a -> flows(a, c)));
        r.on("Trade/api", "trade/setRiskRule", c -> withSession(c, a -> setRule(a, c)));
        r.on("Trade/api", "trade/undoRiskRule", this::undoRule);
    }

    interface Body {
        JsonElement answer(Account a);
    }

    private JsonElement withSession(Call c, Body body) {
        Account a = session(c);
        if (a == null) {
            return J.fail(J.SESSION_EXPIRED, "交易登录已失效，请重新登录");
        }
        synchronized (a) {
            match(a);
            return body.answer(a);
        }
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

    // ---- funds and positions ----

    private Market.Variety variety(String code) {
        for (Market.Variety v : backend.market().varieties()) {
            if (v.exchangeCode.equals("SGE") && (v.code.equals(code) || v.id.equals(code))) {
                return v;
            }
        }
        return null;
    }

    /** Margin rate of a contract, as trade/categoryQuery gives it. */
    static double marginRate(Market.Variety v) {
        return v.id.equals("8") ? 1 : 0.12;
    }

    private Market.Quote quote(Market.Variety v) {
        return backend.market().quote(v, Backend.now());
    }

    private JsonObject capital(Account a) {
        double floating = 0;
        double used = 0;
        for (Map.Entry<String, Side> e : a.longs.entrySet()) {
            Market.Variety v = variety(e.getKey());
            Side s = e.getValue();
            floating += (quote(v).buy - s.avg) * (s.lots + s.frozen) * v.contractSize;
            used += s.margin;
        }
        for (Map.Entry<String, Side> e : a.shorts.entrySet()) {
            Market.Variety v = variety(e.getKey());
            Side s = e.getValue();
            floating += (s.avg - quote(v).sell) * (s.lots + s.frozen) * v.contractSize;
            used += s.margin;
        }
        double frozen = 0;
        for (Order o : a.orders) {
            if (o.pending()) {
                frozen += o.frozenMargin;
            }
        }
        double equity = a.usable + used + frozen + floating;
        JsonObject info = J.obj("UsableBalance", Market.fmt(a.usable, 2), "HoldCautionMoney", Market.fmt(used, 2),
                "AllowTransAmount", Market.fmt(a.usable, 2), "Floating", Market.fmt(floating, 2),
                "CongealAmount", Double.valueOf(Market.fmt(frozen, 2)), "CongealSaleMoney", 0,
                "RiskRate", equity <= 0 ? "0" : Market.fmt(used / equity, 4));
        return J.obj("info", info, "positions", positions(a, true));
    }

    /** The held sides; typed rows for personalCapital, all-string rows for possessQuery. */
    private JsonArray positions(Account a, boolean typed) {
        JsonArray list = new JsonArray();
        for (int pass = 0; pass < 2; pass++) {
            boolean isLong = pass == 0;
            for (Map.Entry<String, Side> e : (isLong ? a.longs : a.shorts).entrySet()) {
                Side s = e.getValue();
                if (s.lots + s.frozen == 0) {
                    continue;
                }
                Market.Variety v = variety(e.getKey());
                Market.Quote q = quote(v);
                double latest = isLong ? q.buy : q.sell;
                double floating = (isLong ? latest - s.avg : s.avg - latest) * (s.lots + s.frozen) * v.contractSize;
                String avg = Market.fmt(s.avg, v.digits);
                JsonObject row = J.obj("FinanceID", v.id, "AgreementNo", v.code, "AgreementCode", v.code,
                        "Direction", isLong ? "1" : "-1",
                        "BuyEvenPrice", isLong ? avg : "0", "SaleEvenPrice", isLong ? "0" : avg,
                        "LatestPrice", typed ? (Object) latest : Market.fmt(latest, v.digits),
                        "FloatingPrice", Market.fmt(floating, 2));
                String[] vols = {"BuyHoldVolume", "BuyHoldFreeze", "SaleHoldVolume", "SaleHoldFreeze"};
                int[] values = {isLong ? s.lots : 0, isLong ? s.frozen : 0, isLong ? 0 : s.lots, isLong ? 0 : s.frozen};
                for (int i = 0; i < vols.length; i++) {
                    J.put(row, vols[i], typed ? (Object) values[i] : String.valueOf(values[i]));
                }
                if (typed) {
                    Rule r = s.rule;
                    J.put(row, "isRuleSetted", r == null ? 0 : 1);
                    if (r != null) {
                        J.put(row, "ruleId", r.id);
                        J.put(row, "profit", r.profit);
                        J.put(row, "loss", r.loss);
                        J.put(row, "volume", r.volume);
                        J.put(row, "isFloat", "Y".equals(r.isFloat) || "1".equals(r.isFloat) ? 1 : 0);
                        J.put(row, "isAlwaysValid", r.isAlwaysValid);
                    }
                }
                list.add(row);
            }
        }
        return list;
    }

    // ---- orders ----

    private JsonElement entrust(Account a, Call c) {
        Market.Variety v = variety(c.param("agreementNo"));
        if (v == null) {
            return J.fail("合约不存在");
        }
        int lots = c.intParam("entrustAmount", 0);
        double price;
        try {
            price = Double.parseDouble(c.param("entrustPrice").trim());
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (lots <= 0) {
            return J.fail("委托数量必须大于0");
        }
        if (price <= 0) {
            return J.fail("委托价格有误");
        }
        boolean buy = "0".equals(c.param("businessWay"));
        boolean open = "0".equals(c.param("karatEvenFlag"));
        Order o = new Order(nextOrderNo(), v.code, buy, open, price, lots, Backend.now());
        if (open) {
            double margin = price * v.contractSize * lots * marginRate(v);
            if (margin > a.usable + 1e-6) {
                return J.fail("可用资金不足");
            }
            a.usable -= margin;
            o.frozenMargin = margin;
        } else {
            // a buy closes short lots, a sell closes long lots
            Side s = (buy ? a.shorts : a.longs).get(v.code);
            if (s == null || s.lots < lots) {
                return J.fail("可平仓数量不足");
            }
            s.lots -= lots;
            s.frozen += lots;
        }
        a.orders.add(o);
        match(a);
        return J.ok(J.obj("EntrustNo", o.no, "EntrustStatus", statusText(o)));
    }

    private synchronized String nextOrderNo() {
        return String.valueOf(100001 + orderSeq++);
    }

    /** Fills the waiting orders the market has reached, then the rules whose price it has reached. */
    private void match(Account a) {
        for (Order o : a.orders) {
            if (!o.pending()) {
                continue;
            }
            Market.Variety v = variety(o.code);
            Market.Quote q = quote(v);
            if (o.buy && o.price >= q.sell) {
                fill(a, o, v, q.sell);
            } else if (!o.buy && o.price <= q.buy) {
                fill(a, o, v, q.buy);
            }
        }
        for (int pass = 0; pass < 2; pass++) {
            boolean isLong = pass == 0;
            for (Map.Entry<String, Side> e : new ArrayList<>((isLong ? a.longs : a.shorts).entrySet())) {
                Rule r = e.getValue().rule;
                if (r == null) {
                    continue;
                }
                Market.Variety v = variety(e.getKey());
                Market.Quote q = quote(v);
                double at = isLong ? q.buy : q.sell;
                double profit = parse(r.profit);
                double loss = parse(r.loss);
                boolean hit = isLong ? (profit > 0 && at >= profit) || (loss > 0 && at <= loss)
                        : (profit > 0 && at <= profit) || (loss > 0 && at >= loss);
                if (hit) {
                    Side s = e.getValue();
                    int lots = Math.min(r.volume <= 0 ? s.lots : r.volume, s.lots);
                    s.rule = null;
                    synchronized (this) {
                        rules.remove(r.id);
                    }
                    if (lots > 0) {
                        Order o = new Order(nextOrderNo(), v.code, !isLong, false, at, lots, Backend.now());
                        s.lots -= lots;
                        s.frozen += lots;
                        a.orders.add(o);
                        fill(a, o, v, at);
                    }
                }
            }
        }
    }

    private static double parse(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void fill(Account a, Order o, Market.Variety v, double price) {
        int lots = o.lots - o.filled;
        o.filled = o.lots;
        Map<String, Side> book = (o.buy == o.open) ? a.longs : a.shorts;
        Side s = book.get(o.code);
        if (s == null) {
            s = new Side();
            book.put(o.code, s);
        }
        double money = price * v.contractSize * lots;
        if (o.open) {
            double margin = money * marginRate(v);
            a.usable += o.frozenMargin - margin;
            o.frozenMargin = 0;
            s.avg = (s.avg * (s.lots + s.frozen) + price * lots) / (s.lots + s.frozen + lots);
            s.lots += lots;
            s.margin += margin;
        } else {
            int held = s.lots + s.frozen;
            double released = held == 0 ? 0 : s.margin * lots / held;
            double pnl = (o.buy ? s.avg - price : price - s.avg) * v.contractSize * lots;
            s.frozen -= lots;
            s.margin -= released;
            a.usable += released + pnl;
            if (s.lots + s.frozen == 0) {
                book.remove(o.code);
                if (s.rule != null) {
                    synchronized (this) {
                        rules.remove(s.rule.id);
                    }
                }
            }
        }
        Deal d = new Deal();
        d.orderNo = o.no;
        d.code = o.code;
        d.buy = o.buy;
        d.open = o.open;
        d.price = price;
        d.lots = lots;
        d.money = money;
        d.time = Backend.now();
        a.deals.add(d);
    }

    private JsonElement cancel(Account a, String entrustNo) {
        for (Order o : a.orders) {
            if (o.no.equals(entrustNo)) {
                if (!o.pending()) {
                    return J.fail("该委托已成交或已撤销，不能撤单");
                }
                o.cancelled = true;
                o.cancelNo = nextOrderNo();
                int left = o.lots - o.filled;
                if (o.open) {
                    a.usable += o.frozenMargin;
                    o.frozenMargin = 0;
                } else {
                    Side s = (o.buy ? a.shorts : a.longs).get(o.code);
                    if (s != null) {
                        s.frozen -= left;
                        s.lots += left;
                    }
                }
                return J.ok(J.obj("UnitNo", a.goldenNum, "EntrustNo", o.no, "EntrustStatus", statusText(o),
                        "TransDate", day(Backend.now()), "CancelOrder", o.cancelNo, "TellerNo", "", "TellerId", ""));
            }
        }
        return J.fail("委托不存在");
    }

    private static String statusText(Order o) {
        if (o.cancelled) {
            return o.filled > 0 ? "部成部撤" : "已撤单";
        }
        return o.filled >= o.lots ? "已成交" : o.filled > 0 ? "部分成交" : "未成交";
    }

    private static String directionText(boolean buy, boolean open) {
        return (buy ? "买入" : "卖出") + (open ? "开仓" : "平仓");
    }

    // ---- queries ----

    private static String day(long t) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(t), Market.ZONE).format(DAY);
    }

    private static String time(long t) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(t), Market.ZONE).format(TIME);
    }

    /** Whether a record of this time falls in the query: today (queryType 0) or beginDate..endDate. */
    private static boolean inQuery(Call c, long t, boolean datesAlways) {
        String d = day(t);
        if (datesAlways || "1".equals(c.param("queryType"))) {
            String begin = c.param("beginDate").replace("-", "");
            String end = c.param("endDate").replace("-", "");
            return (begin.isEmpty() || d.compareTo(begin) >= 0) && (end.isEmpty() || d.compareTo(end) <= 0);
        }
        return d.equals(day(Backend.now()));
    }

    /** Newest first, one page of PAGE rows. */
    private static JsonElement page(Call c, List<JsonObject> rows) {
        int page = Math.max(1, c.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = rows.size() - 1 - (page - 1) * PAGE, n = 0; i >= 0 && n < PAGE; i--, n++) {
            list.add(rows.get(i));
        }
        return J.ok(J.obj("TotalNumber", String.valueOf(rows.size()), "LoopResult", list));
    }

    private JsonElement orders(Account a, Call c) {
        List<JsonObject> rows = new ArrayList<>();
        String kind = c.param("agreementNo");
        for (Order o : a.orders) {
            if (!inQuery(c, o.time, false) || (!kind.isEmpty() && !kind.equals(o.code))) {
                continue;
            }
            Market.Variety v = variety(o.code);
            rows.add(J.obj("AgreementCode", o.code, "AgreementNo", o.code, "financeID", v.id,
                    "EntrustDate", day(o.time), "EntrustTime", time(o.time), "tradeDate", day(o.time), "declareTime", time(o.time),
                    "BusinessWay", o.buy ? "0" : "1", "KaratEvenFlag", o.open ? "0" : "1", "StrongEvenFlag", "0",
                    "EntrustPrice", Market.fmt(o.price, v.digits), "EntrustAmount", String.valueOf(o.lots),
                    "BargainAmount", String.valueOf(o.filled), "NoBargainAmount", String.valueOf(o.lots - o.filled),
                    "EntrustNo", o.no, "EntrustStatus", statusText(o), "directionDesc", directionText(o.buy, o.open),
                    "cancelOrder", o.pending() ? "1" : "0", "isTipEntrustStatus", 0));
        }
        return page(c, rows);
    }

    private JsonElement deals(Account a, Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (Deal d : a.deals) {
            if (!inQuery(c, d.time, false)) {
                continue;
            }
            Market.Variety v = variety(d.code);
            rows.add(J.obj("AgreementCode", d.code, "NaturalDte", day(d.time), "BargainDate", day(d.time),
                    "BargainTime", time(d.time), "BusinessWay", d.buy ? "0" : "1", "KaratEvenFlag", d.open ? "0" : "1",
                    "StrongEvenFlag", "0", "BargainPrice", Market.fmt(d.price, v.digits), "BargainAmount", String.valueOf(d.lots),
                    "BargainMoney", Market.fmt(d.money, 2), "DirectionDesc", directionText(d.buy, d.open)));
        }
        return page(c, rows);
    }

    private JsonElement flows(Account a, Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (Flow f : a.flows) {
            if (!inQuery(c, f.time, true)) {
                continue;
            }
            rows.add(J.obj("DealOrg", "浦发银行", "AmountType", f.amountType, "TransType", f.type,
                    "TransDate", day(f.time), "TransTime", time(f.time), "TransAmount", Market.fmt(f.amount, 2),
                    "TellerNo", "", "TellerId", ""));
        }
        JsonObject reply = (JsonObject) page(c, rows);
        JsonObject data = reply.getAsJsonObject("data");
        data.addProperty("AcctNo", a.goldenNum);
        data.addProperty("Customer_CN", a.phone);
        data.addProperty("CustomerFacType", "");
        return reply;
    }

    // ---- stop-loss / take-profit ----

    private JsonElement setRule(Account a, Call c) {
        Market.Variety v = variety(c.param("agreementNo"));
        if (v == null) {
            return J.fail("合约不存在");
        }
        // the rule carries the position's direction: "0" (buy) for the long side, "1" (sell) for the short
        boolean isLong = "0".equals(c.param("businessWay"));
        Side s = (isLong ? a.longs : a.shorts).get(v.code);
        if (s == null || s.lots == 0) {
            return J.fail("没有可设置止盈止损的持仓");
        }
        int volume = c.intParam("volume", s.lots);
        if (volume <= 0 || volume > s.lots) {
            return J.fail("止盈止损数量超过可平仓数量");
        }
        double profit = parse(c.param("profit"));
        double loss = parse(c.param("loss"));
        if (profit <= 0 && loss <= 0) {
            return J.fail("请设置止盈价或止损价");
        }
        Market.Quote q = quote(v);
        double at = isLong ? q.buy : q.sell;
        if (profit > 0 && (isLong ? profit <= at : profit >= at)) {
            return J.fail("止盈价须" + (isLong ? "高于" : "低于") + "当前价");
        }
        if (loss > 0 && (isLong ? loss >= at : loss <= at)) {
            return J.fail("止损价须" + (isLong ? "低于" : "高于") + "当前价");
        }
        Rule r = new Rule();
        synchronized (this) {
            r.id = String.valueOf(9001 + ruleSeq++);
            rules.put(r.id, r);
        }
        if (s.rule != null) {
            synchronized (this) {
                rules.remove(s.rule.id);
            }
        }
        r.code = v.code;
        r.longSide = isLong;
        r.profit = profit > 0 ? c.param("profit") : "";
        r.loss = loss > 0 ? c.param("loss") : "";
        r.volume = volume;
        r.isFloat = c.param("isFloat");
        r.isAlwaysValid = c.param("isAlwaysValid");
        s.rule = r;
        return J.ok(J.obj("ruleId", r.id));
    }

    private JsonElement undoRule(Call c) {
        Accounts.User u = backend.accounts().byToken(c.param("accessToken"));
        if (u == null) {
            return J.expired();
        }
        Account a = ofUser(u.uid);
        Rule r;
        synchronized (this) {
            r = rules.get(c.param("ruleId"));
        }
        if (a == null || r == null) {
            return J.fail("止盈止损规则不存在");
        }
        synchronized (a) {
            Side s = (r.longSide ? a.longs : a.shorts).get(r.code);
            if (s == null || s.rule != r) {
                return J.fail("止盈止损规则不存在");
            }
            s.rule = null;
        }
        synchronized (this) {
            rules.remove(r.id);
        }
        return J.ok();
    }
}
