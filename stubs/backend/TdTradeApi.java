// Stand-in for the bank channel's gold T+D trading server (local backend stand-in): the SPDB
// channel's account status, login and safe code (/Trade/td/: getTDStatus, getGoldenNumStatus, TDLogin, setTDPassword), the user server's
// list of the trading accounts bound to a user (exchange/userAccountList, with the account cuts the app reports: exchange/addUserAccountCut), and the trading methods
// of a logged-in session (/Trade/api/trade/...: funds and positions, orders, deals, cancel, fund
// flow, statements, bank <-> trading-account transfer); other methods fall to TradeApi.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Gold T+D accounts held at the bank channel. A bank opens an account only after its own identity
 * checks, so a test opens one by its own call ({@link #open}); the app then finds it through the
 * user's bound accounts and the channel status and logs in with the trading password. Five wrong
 * passwords lock the account; a right one issues a trading session. In a session the account holds
 * its bank card's balance (the bank's, set by the test), its trading funds, positions by variety
 * and direction, today's orders and deals and its fund flow: a bank-to-trading transfer moves money
 * in, an order within the bid/ask fills at the market price at once (its margin taken from the
 * funds), an order off the market rests until the user cancels it.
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
        /** The bank card's balance (money the user may move in) and the trading account's funds. */
        public double bank;
        public double funds;
        public final Map<String, Position> positions = new LinkedHashMap<>();
        public final List<Order> orders = new ArrayList<>();
        final List<String[]> bills = new ArrayList<>();
        /** Gains realised by closing positions: time and amount. */
        final List<double[]> gains = new ArrayList<>();
        int orderNo = 0;

        /** The trading password (safe code) the account holds now. */
        public synchronized String password() {
            return password;
        }

        Account(String uid, String goldenNum, String phone, String password) {
            this.uid = uid;
            this.goldenNum = goldenNum;
            this.phone = phone;
            this.password = password;
        }
    }

    /** A position of one variety and direction ("1" long, "-1" short): lots, average price, margin held. */
    public static final class Position {
        public final String agreementNo;
        public final String direction;
        public int volume;
        public double avgPrice;
        public double margin;

        Position(String agreementNo, String direction) {
            this.agreementNo = agreementNo;
            this.direction = direction;
        }
    }

    /**
     * An order: open ("0") or close ("1"), buy ("0") or sell ("1"), as the app's order forms send them
     * (TradePositionMsgView.commitTrade, CloseAllPositionDialogFragment.commitOrder); status 0 resting,
     * 1 filled, 2 cancelled.
     */
    public static final class Order {
        public final String entrustNo;
        public final String agreementNo;
        public final String open;
        public final String way;
        public final double price;
        public final int amount;
        public int status;
        /** Funds an open order holds while it rests. */
        double reserve;
        public double fillPrice;
        final long time;

        public Order(String entrustNo, String agreementNo, String open, String way, double price, int amount, long time) {
            this.entrustNo = entrustNo;
            this.agreementNo = agreementNo;
            this.open = open;
            this.way = way;
            this.price = price;
            this.amount = amount;
            this.time = time;
        }
    }

    private final Backend backend;
    private final Map<String, Account> byGolden = new LinkedHashMap<>();
    private final Map<String, Account> sessions = new LinkedHashMap<>();
    /** The channels a user went to trade on before opening an account (uid, channel: loginSpot, loginDeferred). */
    public final List<String[]> openRecords = new ArrayList<>();
    /** The account cuts each user's app reported (uid -> exchangeName, goldNo), the latest first, one per exchange. */
    private final Map<String, List<String[]>> cuts = new LinkedHashMap<>();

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

    /** Opens the account with money on its bank card (what the user may move into trading). */
    public synchronized Account open(String uid, String goldenNum, String password, double bankBalance) {
        Account a = open(uid, goldenNum, password);
        a.bank = bankBalance;
        return a;
    }

    public synchronized Account account(String goldenNum) {
        return byGolden.get(goldenNum);
    }

    synchronized Account ofUser(String uid) {
        for (Account a : byGolden.values()) {
            if (a.uid.equals(uid)) {
                return a;
            }
        }
        return null;
    }

    void register(Routes r) {
        r.on("UserWebServer", "exchange/userAccountList", this::boundAccounts);
        r.on("UserWebServer", "/operate/accountOpenRecord", c -> {
            Accounts.User u = backend.accounts().byToken(c.param("accessToken"));
            if (u == null) {
                return J.expired();
            }
            openRecords.add(new String[]{u.uid, c.param("channel")});
            return J.ok();
        });
        r.on("UserWebServer", "exchange/addUserAccountCut", c -> {
            Accounts.User u = backend.accounts().byToken(c.param("access_token"));
            if (u == null) {
                return J.expired();
            }
            synchronized (this) {
                List<String[]> mine = cuts.computeIfAbsent(u.uid, k -> new ArrayList<>());
                mine.removeIf(cut -> cut[0].equals(c.param("exchangeName")));
                mine.add(0, new String[]{c.param("exchangeName"), c.param("goldNo")});
            }
            return J.ok();
        });
        r.on("Trade/td", "getTDStatus", this::status);
        r.on("Trade/td", "TDLogin", this::login);
        r.on("Trade/td", "setTDPassword", this::setPassword);
        r.on("Trade/td", "getGoldenNumStatus", this::goldenNumStatus);
        r.on("TransactionDataApi", "tradingAccount/accountDetail", this::assets);
        r.on("Trade/api", "trade/categoryQuery", c -> trading(c, (a, call) -> categories()));
        r.on("Trade/api", "trade/personalCapital", c -> trading(c, this::capital));
        r.on("Trade/api", "trade/possessQuery", c -> trading(c, (a, call) -> J.ok(J.obj("LoopResult", positions(a)))));
        r.on("Trade/api", "trade/tradeCommission", c -> trading(c, this::commit));
        r.on("Trade/api", "trade/commissionQuery", c -> trading(c, this::orders));
        r.on("Trade/api", "trade/commissionRevocation", c -> trading(c, this::cancel));
        r.on("Trade/api", "trade/bargainQuery", c -> trading(c, this::deals));
        r.on("Trade/api", "trade/fundBillQuery", c -> trading(c, this::bills));
        r.on("Trade/api", "trade/historyDetailQuery", c -> trading(c, this::bills));
        // Balance: the bank e-card's money (what may move in); RemainBalance: trading funds that may move out
        r.on("Trade/api", "trade/queryAcctBalance", c -> trading(c, (a, call) -> J.ok(J.obj("Balance", money(a.bank),
                "RemainBalance", money(a.funds - frozen(a)), "BankName", "浦发银行", "WebAccount", a.goldenNum, "AcctNo", a.goldenNum))));
        r.on("Trade/api", "trade/spotEntry", c -> trading(c, this::transfer));
    }

    /** Binding: whether the gold account number is one the channel opened for this user, and its phone. */
    private JsonElement goldenNumStatus(Call c) {
        Accounts.User u = backend.accounts().byToken(c.param("channelToken"));
        if (u == null) {
            return J.expired();
        }
        Account a = account(c.param("goldenNum"));
        if (a == null || !a.uid.equals(u.uid)) {
            return J.fail("该黄金账户不存在或不属于您，请核对后重新输入");
        }
        return J.ok(J.obj("phoneNo", a.phone, "openAccountFlag", 1));
    }

    /**
     * My assets: each T+D account bound to the user, its equity (funds, margin held and floating
     * gain) and the gains of yesterday and of the last 30 days (realised, plus the floating gain).
     */
    JsonElement assets(Call c) {
        Accounts.User u = backend.accounts().byToken(c.param("accessToken"));
        if (u == null) {
            return J.expired();
        }
        JsonArray list = new JsonArray();
        long now = Backend.now();
        String yesterday = beijing(now).minusDays(1).format(DAY);
        for (Account a : accountsOf(u.uid)) {
            synchronized (a) {
                double floating = 0;
                double margin = 0;
                for (Position p : a.positions.values()) {
                    floating += floating(a, p);
                    margin += p.margin;
                }
                double month = floating;
                double lastDay = 0;
                for (double[] g : a.gains) {
                    if (g[0] >= now - 30L * 24 * 3600 * 1000) {
                        month += g[1];
                    }
                    if (beijing((long) g[0]).format(DAY).equals(yesterday)) {
                        lastDay += g[1];
                    }
                }
                double equity = a.funds + margin + floating;
                list.add(J.obj("globalUserInfoId", Integer.parseInt(a.goldenNum.substring(Math.max(0, a.goldenNum.length() - 8))),
                        "exchangeName", "浦发银行", "exChangeCode", "sge", "memberCode", "spdb", "currency", "元", "type", 0,
                        "exchangeIcon", ConfigApi.url(c, "/img/bank-spdb.png"), "userRights", money(equity),
                        "yesterdayEarnings", money(lastDay), "thirtyDaysEarnings", money(month),
                        "thirtyDaysYield", equity - month > 0 ? Market.fmt(month / (equity - month), 4) : "0"));
            }
        }
        return J.ok(list);
    }

    private synchronized List<Account> accountsOf(String uid) {
        List<Account> list = new ArrayList<>();
        for (Account a : byGolden.values()) {
            if (a.uid.equals(uid)) {
                list.add(a);
            }
        }
        return list;
    }

    /** Sets (or resets) the trading password (the safe code) of the user's own account: six digits. */
    private JsonElement setPassword(Call c) {
        Accounts.User u = backend.accounts().byToken(c.param("channelToken"));
        if (u == null) {
            return J.expired();
        }
        Account a = account(c.param("goldenNum"));
        if (a == null || !a.uid.equals(u.uid)) {
            return J.fail("您尚未开通该交易账户，请先开户");
        }
        if (!c.param("password").matches("[0-9]{6}")) {
            return J.ok(J.obj("result", 0, "desc", "安全码须为6位数字", "isUpdate", 0));
        }
        synchronized (a) {
            a.password = c.param("password");
            a.triesLeft = PASSWORD_TRIES;
        }
        return J.ok(J.obj("result", 1, "desc", "设置成功", "isUpdate", 1));
    }

    // ---- trading (a logged-in session) ----

    interface Trading {
        JsonElement handle(Account a, Call c);
    }

    private JsonElement trading(Call c, Trading t) {
        Account a;
        synchronized (this) {
            a = sessions.get(c.param("tradeToken"));
        }
        return inSession(a, c, t);
    }

    /** A method of a trading session: the session's account (null: none) answers it, or the session has lapsed. */
    static JsonElement inSession(Account a, Call c, Trading t) {
        if (a == null) {
            return J.fail(J.SESSION_EXPIRED, "交易登录已失效，请重新登录");
        }
        synchronized (a) {
            return t.handle(a, c);
        }
    }

    private Market.Variety variety(String agreementNo) {
        for (Market.Variety v : backend.market().varieties()) {
            if (v.exchangeCode.equals("SGE") && v.code.equals(agreementNo)) {
                return v;
            }
        }
        return null;
    }

    /** The varieties the channel trades (SGE): contract size, margin rate, price step and type (1: spot), as the order forms and QuotesUtils.isSpecialType read them. */
    private JsonElement categories() {
        JsonArray list = new JsonArray();
        for (Market.Variety v : backend.market().varieties()) {
            if (v.exchangeCode.equals("SGE")) {
                list.add(J.obj("FinanceID", v.id, "AgreementCode", v.code, "AgreementNo", v.code, "Ratio", (int) v.contractSize,
                        "CautionMoneyPercent", Market.fmt(marginRate(v), 2), "MinTrade", Math.pow(10, -v.digits), "diff", "10",
                        "Unit", 1, "RangePercent", "0", "type", v.id.equals("8") ? 1 : 2));
            }
        }
        return J.ok(list);
    }

    /** Margin rate of a variety: spot (Au99.99) is paid in full, deferred (T+D) at 12%. */
    private static double marginRate(Market.Variety v) {
        return v.id.equals("8") ? 1 : 0.12;
    }

    static String money(double d) {
        return Market.fmt(d, 2);
    }

    /** Funds held by resting open orders. */
    private static double frozen(Account a) {
        double f = 0;
        for (Order o : a.orders) {
            if (o.status == 0 && o.open.equals("0") && o.reserve > 0) {
                f += o.reserve;
            }
        }
        return f;
    }

    private double floating(Account a, Position p) {
        Market.Variety v = variety(p.agreementNo);
        Market.Quote q = backend.market().quote(v, Backend.now());
        double now = p.direction.equals("1") ? q.buy : q.sell;
        return (p.direction.equals("1") ? now - p.avgPrice : p.avgPrice - now) * p.volume * v.contractSize;
    }

    private JsonArray positions(Account a) {
        JsonArray list = new JsonArray();
        for (Position p : a.positions.values()) {
            if (p.volume <= 0) {
                continue;
            }
            Market.Variety v = variety(p.agreementNo);
            Market.Quote q = backend.market().quote(v, Backend.now());
            boolean buy = p.direction.equals("1");
            int closing = 0;
            for (Order o : a.orders) {
                if (o.status == 0 && o.open.equals("1") && o.agreementNo.equals(p.agreementNo) && o.way.equals(buy ? "1" : "0")) {
                    closing += o.amount;
                }
            }
            String avg = Market.fmt(p.avgPrice, v.digits);
            list.add(J.obj("FinanceID", v.id, "AgreementNo", v.code, "AgreementCode", v.code, "Direction", p.direction,
                    "BuyEvenPrice", buy ? avg : "0", "SaleEvenPrice", buy ? "0" : avg,
                    "BuyHoldVolume", buy ? p.volume - closing : 0, "SaleHoldVolume", buy ? 0 : p.volume - closing,
                    "BuyHoldFreeze", buy ? closing : 0, "SaleHoldFreeze", buy ? 0 : closing,
                    "LatestPrice", buy ? q.buy : q.sell, "FloatingPrice", money(floating(a, p))));
        }
        return list;
    }

    JsonElement capital(Account a, Call c) {
        double used = 0;
        double floating = 0;
        for (Position p : a.positions.values()) {
            if (p.volume > 0) {
                used += p.margin;
                floating += floating(a, p);
            }
        }
        double free = a.funds - frozen(a);
        double equity = a.funds + used + floating;
        return J.ok(J.obj("info", J.obj("UsableBalance", money(a.funds), "HoldCautionMoney", money(used),
                "AllowTransAmount", money(free), "Floating", money(floating), "CongealAmount", frozen(a), "CongealSaleMoney", 0,
                // 资产净值/已用保证金 (ZDFuturesTradeHomeMineModule.riskScale): under 1 the readers show high risk; none
                // held answers 0 (no risk), a spent account a little over 0
                "RiskRate", used <= 0 ? "0" : Market.fmt(Math.max(equity / used, 0.0001), 4)),
                "positions", positions(a)));
    }

    JsonElement commit(Account a, Call c) {
        Market.Variety v = variety(c.param("agreementNo"));
        if (v == null) {
            return J.fail("合约代码不存在");
        }
        int amount = c.intParam("entrustAmount", 0);
        double price;
        try {
            price = Double.parseDouble(c.param("entrustPrice").trim());
        } catch (NumberFormatException e) {
            return J.fail("委托价格有误");
        }
        if (amount <= 0 || price <= 0) {
            return J.fail("委托数量或价格有误");
        }
        String open = c.param("karatEvenFlag", "0");
        String way = c.param("businessWay");
        if (!way.equals("0") && !way.equals("1")) {
            return J.fail("买卖方向有误");
        }
        Market.Quote q = backend.market().quote(v, Backend.now());
        if (!q.trading) {
            return J.fail("当前为非交易时间");
        }
        Order o = new Order(String.valueOf(++a.orderNo + 100000), v.code, open.equals("1") ? "1" : "0", way, price, amount, Backend.now());
        if (o.open.equals("0")) {
            o.reserve = price * amount * v.contractSize * marginRate(v);
            if (o.reserve > a.funds - frozen(a)) {
                a.orderNo--;
                return J.fail("可用资金不足");
            }
        } else {
            Position p = a.positions.get(v.code + (way.equals("1") ? "1" : "-1"));
            int closing = 0;
            for (Order r : a.orders) {
                if (r.status == 0 && r.open.equals("1") && r.agreementNo.equals(v.code) && r.way.equals(way)) {
                    closing += r.amount;
                }
            }
            if (p == null || p.volume - closing < amount) {
                a.orderNo--;
                return J.fail("可平仓数量不足");
            }
        }
        a.orders.add(o);
        boolean fills = way.equals("0") ? price >= q.sell : price <= q.buy;
        if (fills) {
            fill(a, v, o, way.equals("0") ? q.sell : q.buy);
        }
        return J.ok(J.obj("EntrustNo", o.entrustNo));
    }

    private void fill(Account a, Market.Variety v, Order o, double at) {
        o.status = 1;
        o.fillPrice = at;
        if (o.open.equals("0")) {
            String dir = o.way.equals("0") ? "1" : "-1";
            Position p = a.positions.get(v.code + dir);
            if (p == null) {
                p = new Position(v.code, dir);
                a.positions.put(v.code + dir, p);
            }
            double margin = at * o.amount * v.contractSize * marginRate(v);
            p.avgPrice = (p.avgPrice * p.volume + at * o.amount) / (p.volume + o.amount);
            p.volume += o.amount;
            p.margin += margin;
            a.funds -= margin;
        } else {
            Position p = a.positions.get(v.code + (o.way.equals("1") ? "1" : "-1"));
            double share = p.margin * o.amount / p.volume;
            double gain = (p.direction.equals("1") ? at - p.avgPrice : p.avgPrice - at) * o.amount * v.contractSize;
            p.volume -= o.amount;
            p.margin -= share;
            a.funds += share + gain;
            a.gains.add(new double[]{Backend.now(), gain});
            if (p.volume == 0) {
                a.positions.remove(v.code + p.direction);
            }
        }
    }

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HHmmss");

    private static ZonedDateTime beijing(long t) {
        return Instant.ofEpochMilli(t).atZone(Market.ZONE);
    }

    /** Whether a time's Beijing day lies in the asked range (today when none is asked). */
    private static boolean inRange(Call c, long t) {
        String day = beijing(t).format(DAY);
        String begin = c.param("beginDate").replace("-", "");
        String end = c.param("endDate").replace("-", "");
        if (begin.isEmpty() && end.isEmpty()) {
            return day.equals(beijing(Backend.now()).format(DAY));
        }
        return (begin.isEmpty() || day.compareTo(begin) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0);
    }

    private static String desc(Order o) {
        return (o.way.equals("0") ? "买" : "卖") + (o.open.equals("0") ? "开仓" : "平仓");
    }

    JsonElement orders(Account a, Call c) {
        JsonArray list = new JsonArray();
        String only = c.param("agreementNo");
        for (int i = a.orders.size() - 1; i >= 0; i--) {
            Order o = a.orders.get(i);
            Market.Variety v = variety(o.agreementNo);
            // Guangxi's 现货委托 sends marketId "1" (spot, Au99.99), its 委托 "0" (T+D); SPDB's lists send none
            if (!inRange(c, o.time) || (!only.isEmpty() && !only.equals(o.agreementNo))
                    || (!c.param("marketId").isEmpty() && c.param("marketId").equals("1") != v.id.equals("8"))) {
                continue;
            }
            list.add(J.obj("AgreementCode", o.agreementNo, "AgreementNo", o.agreementNo, "financeID", v.id,
                    "EntrustDate", beijing(o.time).format(DAY), "NaturalDte", beijing(o.time).format(DAY),
                    "EntrustTime", beijing(o.time).format(TIME), "BusinessWay", o.way, "KaratEvenFlag", o.open,
                    "EntrustPrice", Market.fmt(o.price, v.digits), "EntrustAmount", String.valueOf(o.amount), "EntrustNo", o.entrustNo,
                    "EntrustStatus", o.status == 0 ? "未成交" : o.status == 1 ? "已成交" : "已撤单",
                    "BargainAmount", String.valueOf(o.status == 1 ? o.amount : 0),
                    "NoBargainAmount", String.valueOf(o.status == 1 ? 0 : o.amount), "directionDesc", desc(o),
                    "StrongEvenFlag", "0", "cancelOrder", o.status == 0 ? "1" : "0", "isTipEntrustStatus", 0));
        }
        return J.ok(J.obj("TotalNumber", String.valueOf(list.size()), "LoopResult", page(list, c)));
    }

    private static JsonArray page(JsonArray all, Call c) {
        int page = Math.max(1, c.intParam("pageNum", c.intParam("page", 1))); // Guangxi sends pageNum, SPDB page
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * 20; i < Math.min(all.size(), page * 20); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    JsonElement cancel(Account a, Call c) {
        for (Order o : a.orders) {
            if (o.entrustNo.equals(c.param("entrustNo"))) {
                if (o.status != 0) {
                    return J.fail("该委托已成交或已撤销，不能撤单");
                }
                o.status = 2;
                return J.ok(J.obj("EntrustNo", o.entrustNo, "EntrustStatus", "已撤单", "CancelOrder", o.entrustNo,
                        "TransDate", beijing(Backend.now()).format(DAY)));
            }
        }
        return J.fail("委托不存在");
    }

    JsonElement deals(Account a, Call c) {
        JsonArray list = new JsonArray();
        for (int i = a.orders.size() - 1; i >= 0; i--) {
            Order o = a.orders.get(i);
            Market.Variety v = variety(o.agreementNo);
            if (o.status != 1 || !inRange(c, o.time)
                    || (!c.param("marketId").isEmpty() && c.param("marketId").equals("1") != v.id.equals("8"))) { // as orders()
                continue;
            }
            list.add(J.obj("AgreementCode", o.agreementNo, "NaturalDte", beijing(o.time).format(DAY),
                    "BargainDate", beijing(o.time).format(DAY), "BargainTime", beijing(o.time).format(TIME),
                    "BusinessWay", o.way, "KaratEvenFlag", o.open, "StrongEvenFlag", "0", "DirectionDesc", desc(o),
                    "BargainPrice", Market.fmt(o.fillPrice, v.digits), "BargainAmount", String.valueOf(o.amount),
                    "BargainMoney", money(o.fillPrice * o.amount * v.contractSize)));
        }
        return J.ok(J.obj("TotalNumber", String.valueOf(list.size()), "LoopResult", page(list, c)));
    }

    JsonElement bills(Account a, Call c) {
        JsonArray list = new JsonArray();
        for (int i = a.bills.size() - 1; i >= 0; i--) {
            String[] b = a.bills.get(i);
            if (!inRange(c, Long.parseLong(b[0]))) {
                continue;
            }
            ZonedDateTime t = beijing(Long.parseLong(b[0]));
            list.add(J.obj("TransDate", t.format(DAY), "TransTime", t.format(DateTimeFormatter.ofPattern("HH:mm:ss")),
                    "TransType", b[1], "AmountType", b[1], "TransAmount", b[2], "DealOrg", "浦发银行", "TellerNo", "", "TellerId", ""));
        }
        return J.ok(J.obj("AcctNo", a.goldenNum, "TotalNumber", String.valueOf(list.size()), "LoopResult", page(list, c)));
    }

    /**
     * tranAbbr 0: bank card to trading account; 1: trading account back to the card. The money moves
     * at once; the reply is the address of the bank's confirmation page, which the app opens.
     */
    private JsonElement transfer(Account a, Call c) {
        double amount;
        try {
            amount = Double.parseDouble(c.param("transferAmount").trim());
        } catch (NumberFormatException e) {
            return J.fail("转账金额有误");
        }
        if (amount <= 0) {
            return J.fail("转账金额有误");
        }
        boolean in = c.param("tranAbbr").equals("0");
        if (in ? amount > a.bank : amount > a.funds - frozen(a)) {
            return J.fail(in ? "银行卡余额不足" : "可转出资金不足");
        }
        a.bank += in ? -amount : amount;
        a.funds += in ? amount : -amount;
        a.bills.add(new String[]{String.valueOf(Backend.now()), in ? "银行转入" : "转出到银行", money(amount)});
        // the app opens the bank's confirmation page it answers with (here a page of this backend)
        return J.ok(ConfigApi.url(c, "/bank/spotEntry?no=" + a.bills.size() + "&amount=" + money(amount)));
    }

    // ---- account status and login ----

    private JsonElement boundAccounts(Call c) {
        Accounts.User u = backend.accounts().byToken(c.param("accessToken"));
        if (u == null) {
            return J.expired();
        }
        JsonArray list = new JsonArray();
        Account a = ofUser(u.uid);
        // the accounts the app reported cutting to, the latest first (the SPDB account in its cut's place)
        synchronized (this) {
            for (String[] cut : cuts.getOrDefault(u.uid, new ArrayList<>())) {
                boolean spdb = a != null && cut[0].equals("sge") && cut[1].equals(a.goldenNum);
                list.add(spdb ? bound("sge", "浦发银行", a.goldenNum) : bound(cut[0], bankName(cut[0]), cut[1]));
                a = spdb ? null : a;
            }
        }
        if (a != null) {
            list.add(bound("sge", "浦发银行", a.goldenNum));
        }
        return J.ok(list);
    }

    private static JsonObject bound(String code, String name, String goldNo) {
        return J.obj("exchange_code", code, "exchange_name", name, "exchangeCode", code, "exchangeName", name,
                "goldNo", goldNo, "status", 1, "account_list", J.arr(J.obj("account", goldNo, "is_kd", 1, "new_jump", 0)));
    }

    /** The bank list's name of the channel (its code there is bank_ and the exchange's code), else the code. */
    private String bankName(String exchange) {
        for (Map<String, Object> b : backend.content().banks) {
            if (b.get("code").equals("bank_" + exchange)) {
                return (String) b.get("name");
            }
        }
        return exchange;
    }

    private JsonElement status(Call c) {
        Accounts.User u = backend.accounts().byToken(c.param("channelToken"));
        // the real-account list's row asks with the user's id in the token's place (MyTradeMsgFragment)
        u = u != null ? u : backend.accounts().byUid(c.param("channelToken"));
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
