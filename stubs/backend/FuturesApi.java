// Stand-in for the futures brokers' trade servers (local backend stand-in): ZD futures over HTTP
// (ZdqhServerConfig.futuresServerUrl, /FuturesServer/), XJY futures over the trade TCP server
// (XjyServerConfig.serverHost, the /ctp/ methods) and the futures accounts a user has bound
// (UserWebServer exchange/futureBindAccountList, exchange/userBindExchange).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Futures accounts are opened at the broker, not in the app: a test opens one for a user with
 * {@link #open}, which binds it to that user and deposits the funds. The account is as of the last
 * settlement (yesterday), whose bill must be confirmed before the first order; each later day's
 * bill too. Logging in checks the trade password and gives a trade token; the other methods need
 * it. Orders on the SHFE contracts of {@link Market} fill at the market's bid/ask while the
 * contract trades and the limit price reaches it, else they rest (their margin or closable lots
 * frozen) until they fill or are cancelled. Margin is {@link #MARGIN_RATE} of the position's
 * value; each lot costs {@link #FEE} a side. Transfers move money between the bound bank card and
 * the account.
 */
public final class FuturesApi {

    static final String SERVICE = "FuturesServer";
    static final double MARGIN_RATE = 0.10;
    static final double FEE = 10.0;
    /** Seconds a trade token lives. */
    static final int TOKEN_LIFE = 30 * 60;

    /** Channels: code, name as the app's channel list reads it. */
    public static final String ZD = "zdqh";
    public static final String XJY = "xjyqh";

    /** A position: one contract, one direction (1 long, -1 short). */
    public static final class Position {
        public final String id;
        public final int dir;
        public int lots;
        /** Lots held by resting close orders. */
        public int frozen;
        public double avg;

        Position(String id, int dir) {
            this.id = id;
            this.dir = dir;
        }
    }

    /** An order. status: 0 resting, 1 filled, 2 cancelled. bs: "1" buy, "2" sell. */
    public static final class Order {
        public final String no;
        public final String id;
        public final String bs;
        public final boolean open;
        public final int lots;
        public final double price;
        public final long time;
        public int status;
        public double fillPrice;

        Order(String no, String id, String bs, boolean open, int lots, double price, long time) {
            this.no = no;
            this.id = id;
            this.bs = bs;
            this.open = open;
            this.lots = lots;
            this.price = price;
            this.time = time;
        }
    }

    /** A futures account. */
    public static final class Account {
        public final String uid;
        public final String channel;
        public final String no;
        String password;
        String fundPassword;
        final String bankPassword;
        public final String bankName = "中国工商银行";
        public final String bankCard;
        /** The day (yyyyMMdd) of the settlement the account was opened as of. */
        final String openedAsOf;
        public double startBalance;
        public double in;
        public double out;
        public double realized;
        public double fees;
        public final Map<String, Position> positions = new LinkedHashMap<>();
        public final List<Order> orders = new ArrayList<>();
        /** Settlement bills by day (yyyyMMdd): {text, confirmed "0"/"1"}. */
        public final Map<String, String[]> bills = new LinkedHashMap<>();
        /** Transfers: {day, time, amount, "1" bank to futures / "2" futures to bank}. */
        public final List<String[]> transfers = new ArrayList<>();

        Account(String uid, String channel, String no, String password, String bankCard, String openedAsOf) {
            this.uid = uid;
            this.channel = channel;
            this.no = no;
            this.password = password;
            this.fundPassword = password;
            this.bankPassword = password;
            this.bankCard = bankCard;
            this.openedAsOf = openedAsOf;
        }
    }

    private final Backend backend;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** trade token to {account no, expiry ms}. */
    private final Map<String, Object[]> sessions = new LinkedHashMap<>();
    private int orderSeq = 1000;

    FuturesApi(Backend backend) {
        this.backend = backend;
    }

    /**
     * Opens a futures account at the broker of channel ({@link #ZD} or {@link #XJY}) for the user,
     * bound to them, with this trade password (also the fund and bank password) and these funds.
     */
    public synchronized Account open(Accounts.User user, String channel, String accountNo, String password, double funds) {
        Account a = new Account(user.uid, channel, accountNo, password, "6222020200" + accountNo, yesterday());
        a.startBalance = funds;
        accounts.put(accountNo, a);
        settle(a);
        return a;
    }

    public synchronized Account account(String accountNo) {
        return accounts.get(accountNo);
    }

    /** The realized profit of each account that has closed a position (the quote server's ProfitList). */
    synchronized List<Double> realizedProfits() {
        List<Double> profits = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (a.realized != 0) {
                profits.add(a.realized);
            }
        }
        return profits;
    }

    void register(Routes r) {
        r.on("UserWebServer", "exchange/futureBindAccountList", this::bound);
        // the account is bound to its user when the broker opens it (open); the app ignores this answer
        r.on("UserWebServer", "exchange/userBindExchange", c -> backend.accounts().byToken(c.param("accessToken")) == null
                ? J.expired() : J.ok());
        r.on(SERVICE, "user/login", c -> login(c.param("fundAccount"), c.param("password"), ZD));
        r.on(SERVICE, "user/uploadUserInfo", c -> account(c.param("fundAccount")) == null ? J.fail("资金账号不存在") : J.ok());
        r.on(SERVICE, "user/loginOut", this::logout);
        r.on(SERVICE, "user/queryUserMoneyAndPosition", c -> withAccount(c, this::funds));
        r.on(SERVICE, "future/queryContractByCode", c -> contract(c.param("code")));
        r.on(SERVICE, "future/futuresEntrustSure", c -> withAccount(c, a -> order(a, c)));
        r.on(SERVICE, "future/futuresEntrustRevoke", c -> withAccount(c, a -> revoke(a, c.param("entrustNo"))));
        r.on(SERVICE, "future/queryFuturesHistoryEntrust", c -> withAccount(c, this::entrusts));
        r.on(SERVICE, "future/queryFutureHistoryTransaction", c -> withAccount(c, this::deals));
        r.on(SERVICE, "user/queryHistoryMoneyWater", c -> withAccount(c, this::moneyWater));
        r.on(SERVICE, "user/queryUserBill", c -> withAccount(c, a -> bill(a, c.param("beginDate"))));
        r.on(SERVICE, "user/userBullIsSure", c -> withAccount(c, a -> confirmBill(a, c.param("beginDate"))));
        r.on(SERVICE, "user/updatePassword", c -> withAccount(c, a -> changePassword(a, "1".equals(c.param("passwordType")),
                c.param("password"), c.param("newPassword"))));
        r.on(SERVICE, "user/queryUserInfo", c -> withAccount(c, this::userInfo));
        r.on(SERVICE, "user/queryUserBankAccount", c -> withAccount(c, a -> J.ok(J.obj("bankAccount", a.bankCard,
                "accountStatus", "1", "bankName", a.bankName, "icon", "", "bankNo", "0102"))));
        r.on(SERVICE, "user/bankTransfer", c -> withAccount(c, a -> transfer(a, c.param("transferDirection"), c.param("occurBalance"),
                c.param("transferDirection").equals("1") ? c.param("bankPassword") : c.param("fundPassword"))));
        r.on(SERVICE, "user/queryHistoryTransfertWater", c -> withAccount(c, this::transferHistory));
        // XJY futures over the trade TCP server (the method is the api path)
        r.on("tcp", "/ctp/login", c -> login(c.param("accountId"), c.param("password"), XJY));
        r.on("tcp", "/ctp/loginOut", this::logout);
        r.on("tcp", "/ctp/queryUserAccount", c -> withAccount(c, this::xjyAccount));
        r.on("tcp", "/ctp/queryPosition", c -> withAccount(c, this::xjyPositions));
        r.on("tcp", "/ctp/queryContractByCode", c -> contract(c.param("code")));
        r.on("tcp", "/ctp/insert", c -> withAccount(c, a -> xjyOrder(a, c)));
        r.on("tcp", "/ctp/revokeOrder", c -> withAccount(c, a -> revoke(a, c.param("orderSysId"))));
        r.on("tcp", "/ctp/queryOrder", c -> withAccount(c, this::xjyOrders));
        r.on("tcp", "/ctp/querySettlementInfo", c -> withAccount(c, a -> xjyBill(a, c.param("tradingDay"))));
        r.on("tcp", "/ctp/settlementInfoConfirm", c -> withAccount(c, a -> confirmBill(a, latestBill(a, c.param("tradingDay")))));
        r.on("tcp", "/fix/fixLogin", c -> withAccount(c, a -> a.fundPassword.equals(c.param("password")) ? J.ok()
                : J.fail("资金密码错误")));
        r.on("tcp", "/fix/queryUserBankInfo", c -> withAccount(c, a -> J.ok(J.arr(J.obj("bankId", "0102", "status", "1",
                "bankName", a.bankName, "icon", "", "bankNo", a.bankCard, "userType", "0")))));
        r.on("tcp", "/fix/bankTransfer", c -> withAccount(c, a -> {
            JsonElement done = transfer(a, c.param("entrustType"), c.param("price"), c.param("password"));
            return done.getAsJsonObject().get("status").getAsInt() == J.OK ? J.ok(J.obj("explainResult", "转账成功")) : done;
        }));
        r.on("tcp", "/fix/reqQryTransferSerial", c -> withAccount(c, this::xjyTransfers));
        r.on("tcp", "/ctp/updatePassword", c -> withAccount(c, a -> changePassword(a, "1".equals(c.param("type")),
                c.param("oldPassword"), c.param("newPassword"))));
    }

    interface AccountHandler {
        JsonElement handle(Account a) throws Exception;
    }

    /** Runs h on the account of the call's trade token, after settling and matching; 1006 without a live session. */
    private synchronized JsonElement withAccount(Call c, AccountHandler h) throws Exception {
        Object[] s = sessions.get(c.param("tradeToken"));
        if (s == null || (Long) s[1] < Backend.now()) {
            return J.fail(J.SESSION_EXPIRED, "交易登录已失效，请重新登录");
        }
        Account a = accounts.get((String) s[0]);
        settle(a);
        match(a);
        return h.handle(a);
    }

    // ---- binding (user server) ----

    private JsonElement bound(Call c) {
        Accounts.User me = backend.accounts().byToken(c.param("accessToken"));
        if (me == null) {
            return J.expired();
        }
        JsonArray list = new JsonArray();
        synchronized (this) {
            for (Account a : accounts.values()) {
                if (a.uid.equals(me.uid)) {
                    list.add(J.obj("exchangeCode", a.channel, "exchangeName", a.channel.equals(ZD) ? "中大期货" : "新纪元期货",
                            "goldNo", a.no));
                }
            }
        }
        return J.ok(list);
    }

    // ---- session ----

    synchronized JsonElement login(String accountNo, String password, String channel) {
        Account a = accounts.get(accountNo);
        if (a == null || !a.channel.equals(channel)) {
            return J.fail("资金账号不存在");
        }
        if (!a.password.equals(password)) {
            return J.fail("资金账号或交易密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Object[]{a.no, Backend.now() + TOKEN_LIFE * 1000L});
        settle(a);
        return J.ok(J.obj("tradeToken", token, "availableTime", TOKEN_LIFE, "account", a.no, "isConsent", 1,
                "isSure", allConfirmed(a) ? "1" : "0"));
    }

    private synchronized JsonElement logout(Call c) {
        sessions.remove(c.param("tradeToken"));
        return J.ok();
    }

    // ---- contracts and prices ----

    Market.Variety variety(String code) {
        for (Market.Variety v : backend.market().varieties()) {
            if (v.exchangeCode.equals("SHFE") && (v.code.equalsIgnoreCase(code) || v.id.equals(code))) {
                return v;
            }
        }
        return null;
    }

    private JsonElement contract(String code) {
        Market.Variety v = variety(code);
        if (v == null) {
            return J.fail("合约不存在");
        }
        return J.ok(J.obj("code", v.code, "financeID", v.id, "rangePercent", "0.07", "percent", Market.fmt(MARGIN_RATE, 2),
                "minTrade", Market.fmt(Math.pow(10, -v.digits), v.digits), "digits", v.digits, "diff", Market.fmt(v.contractSize, 0),
                "amountPerHand", Market.fmt(v.contractSize, 0), "ratio", Market.fmt(MARGIN_RATE, 2)));
    }

    private double last(Market.Variety v) {
        return Market.round(backend.market().quote(v, Backend.now()).now, v.digits);
    }

    // ---- money ----

    double balance(Account a) {
        return a.startBalance + a.in - a.out + a.realized - a.fees;
    }

    /** The position's floating profit at the last price. */
    private double profit(Position p) {
        Market.Variety v = variety(p.id);
        return (last(v) - p.avg) * p.dir * p.lots * v.contractSize;
    }

    double floating(Account a) {
        double f = 0;
        for (Position p : a.positions.values()) {
            f += profit(p);
        }
        return f;
    }

    double margin(Account a) {
        double m = 0;
        for (Position p : a.positions.values()) {
            m += p.avg * p.lots * variety(p.id).contractSize * MARGIN_RATE;
        }
        return m;
    }

    /** Margin and fees held by resting open orders. */
    double frozen(Account a) {
        double f = 0;
        for (Order o : a.orders) {
            if (o.status == 0 && o.open) {
                f += o.price * o.lots * variety(o.id).contractSize * MARGIN_RATE + o.lots * FEE;
            }
        }
        return f;
    }

    double available(Account a) {
        return balance(a) + floating(a) - margin(a) - frozen(a);
    }

    private JsonElement funds(Account a) {
        double equity = balance(a) + floating(a);
        double margin = margin(a);
        JsonArray rows = new JsonArray();
        for (Position p : a.positions.values()) {
            Market.Variety v = variety(p.id);
            String avg = Market.fmt(p.avg, v.digits);
            boolean longSide = p.dir == 1;
            rows.add(J.obj("Direction", longSide ? "1" : "-1", "FloatingPrice",
                    Market.fmt(profit(p), 2),
                    "BuyEvenPrice", longSide ? avg : "0", "SaleEvenPrice", longSide ? "0" : avg,
                    "BuyHoldVolume", String.valueOf(longSide ? p.lots - p.frozen : 0),
                    "SaleHoldVolume", String.valueOf(longSide ? 0 : p.lots - p.frozen),
                    "BuyHoldFreeze", String.valueOf(longSide ? p.frozen : 0), "SaleHoldFreeze", String.valueOf(longSide ? 0 : p.frozen),
                    "lastPrice", Market.fmt(last(v), v.digits), "financeID", v.id, "AgreementCode", v.code, "AgreementName", v.name,
                    "realEnableAmount", String.valueOf(p.lots - p.frozen), "MinTrade", Market.fmt(Math.pow(10, -v.digits), v.digits),
                    "amountPerHand", Market.fmt(v.contractSize, 0), "percent", Market.fmt(MARGIN_RATE, 2), "ratio", "1",
                    "averageHoldPrice", avg, "digits", v.digits));
        }
        return J.ok(J.obj("Floating", Market.fmt(floating(a), 2), "AllowTransAmount", Market.fmt(available(a), 2),
                "UsableBalance", Market.fmt(available(a), 2), "currentBalance", Market.fmt(a.startBalance, 2),
                "equityBalance", Market.fmt(equity, 2), "HoldCautionMoney", Market.fmt(margin, 2),
                "RiskRate", equity > 0 ? Market.fmt(margin / equity, 4) : "0", "entrustFare", Market.fmt(a.fees, 2),
                "beginHoldMargin", "0", "futuImpawnBalance", "0", "inImpawnBalance", "0", "holdIncome", Market.fmt(floating(a), 2),
                "dropIncome", Market.fmt(a.realized, 2), "totalFlat", Market.fmt(a.realized, 2),
                "inPremium", Market.fmt(a.in, 2), "outPremium", Market.fmt(a.out, 2),
                "positions", J.obj("array", rows)));
    }

    // ---- orders ----

    private JsonElement order(Account a, Call c) {
        Object placed = place(a, c.param("futuCode"), c.param("entrustBs"), !"1".equals(c.param("futuresDirection")),
                c.param("entrustAmount"), c.param("futuEntrustPrice"));
        if (!(placed instanceof Order)) {
            return (JsonElement) placed;
        }
        Order o = (Order) placed;
        Market.Variety v = variety(o.id);
        return J.ok(J.obj("AgreementNo", o.no, "BusinessWay", "限价", "EntrustPrice", Market.fmt(o.price, v.digits),
                "EntrustType", "委托", "KaratEvenFlag", o.open ? "开仓" : "平仓", "OrderStatus", statusName(o)));
    }

    /** Checks and places an order (bs "1" buy, "2" sell); answers the Order, or the refusal. */
    private Object place(Account a, String code, String bs, boolean open, String amount, String priceText) {
        if (!allConfirmed(a)) {
            return J.fail("请先确认结算单");
        }
        Market.Variety v = variety(code);
        if (v == null) {
            return J.fail("合约不存在");
        }
        int lots;
        double price;
        try {
            lots = Integer.parseInt(amount.trim());
        } catch (NumberFormatException e) {
            lots = 0;
        }
        try {
            price = Double.parseDouble(priceText.trim());
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (lots <= 0) {
            return J.fail("委托数量错误");
        }
        if (price <= 0) {
            return J.fail("委托价格错误");
        }
        if (open) {
            double need = price * lots * v.contractSize * MARGIN_RATE + lots * FEE;
            if (need > available(a)) {
                return J.fail("可用资金不足");
            }
        } else {
            Position p = a.positions.get(v.id + "/" + (bs.equals("2") ? 1 : -1));
            if (p == null || p.lots - p.frozen < lots) {
                return J.fail("可平仓数量不足");
            }
            p.frozen += lots;
        }
        Order o = new Order(String.valueOf(++orderSeq), v.id, bs, open, lots, Market.round(price, v.digits), Backend.now());
        a.orders.add(o);
        match(a);
        return o;
    }

    private static boolean allConfirmed(Account a) {
        for (String[] bill : a.bills.values()) {
            if (!"1".equals(bill[1])) {
                return false;
            }
        }
        return true;
    }

    /** Fills the resting orders whose price the market reaches while the contract trades. */
    private void match(Account a) {
        for (Order o : a.orders) {
            if (o.status != 0) {
                continue;
            }
            Market.Variety v = variety(o.id);
            Market.Quote q = backend.market().quote(v, Backend.now());
            if (!q.trading) {
                continue;
            }
            double bid = Market.round(q.buy, v.digits);
            double ask = Market.round(q.sell, v.digits);
            if (o.bs.equals("1") ? o.price >= ask : o.price <= bid) {
                fill(a, o, o.bs.equals("1") ? ask : bid);
            }
        }
    }

    private void fill(Account a, Order o, double px) {
        Market.Variety v = variety(o.id);
        o.status = 1;
        o.fillPrice = px;
        a.fees += o.lots * FEE;
        if (o.open) {
            int dir = o.bs.equals("1") ? 1 : -1;
            Position p = a.positions.get(o.id + "/" + dir);
            if (p == null) {
                p = new Position(o.id, dir);
                a.positions.put(o.id + "/" + dir, p);
            }
            p.avg = (p.avg * p.lots + px * o.lots) / (p.lots + o.lots);
            p.lots += o.lots;
        } else {
            int dir = o.bs.equals("2") ? 1 : -1;
            Position p = a.positions.get(o.id + "/" + dir);
            a.realized += (px - p.avg) * dir * o.lots * v.contractSize;
            p.frozen -= o.lots;
            p.lots -= o.lots;
            if (p.lots == 0) {
                a.positions.remove(o.id + "/" + dir);
            }
        }
    }

    private JsonElement revoke(Account a, String no) {
        for (Order o : a.orders) {
            if (o.no.equals(no)) {
                if (o.status != 0) {
                    return J.fail(o.status == 1 ? "该委托已成交，不能撤单" : "该委托已撤单");
                }
                o.status = 2;
                if (!o.open) {
                    a.positions.get(o.id + "/" + (o.bs.equals("2") ? 1 : -1)).frozen -= o.lots;
                }
                return J.ok(J.obj("OrderStatus", "已撤单", "AgreementNo", o.no, "WithdrawAmount", String.valueOf(o.lots)));
            }
        }
        return J.fail("委托不存在");
    }

    private static String statusName(Order o) {
        return o.status == 0 ? "已报" : o.status == 1 ? "已成" : "已撤单";
    }

    private JsonElement entrusts(Account a) {
        JsonArray rows = new JsonArray();
        for (int i = a.orders.size() - 1; i >= 0; i--) {
            Order o = a.orders.get(i);
            Market.Variety v = variety(o.id);
            rows.add(J.obj("EntrustType", "0", "EntrustNo", o.no, "KaratEvenFlag", o.open ? "开仓" : "平仓",
                    "EntrustAmount", String.valueOf(o.lots), "EntrustTime", Market.hhmmss(o.time),
                    "EntrustPrice", Market.fmt(o.price, v.digits), "AgreementNo", o.no, "BusinessWay", "限价", "NaturalDte", "投机",
                    "EntrustDate", day(o.time), "EntrustStatus", String.valueOf(o.status),
                    "AgreementCode", v.code, "BargainAmount", String.valueOf(o.status == 1 ? o.lots : 0),
                    "declareTime", Market.hhmmss(o.time), "isRevoke", o.status == 0 ? "0" : "1",
                    "EntrustDirection", o.bs.equals("1") ? "买" : "卖", "EntrustStatusName", statusName(o), "financeID", v.id,
                    "AgreementName", v.name, "forcedropReason", "0"));
        }
        return J.ok(J.obj("array", rows, "positionStr", "", "nextPage", 0));
    }

    private JsonElement deals(Account a) {
        JsonArray rows = new JsonArray();
        for (int i = a.orders.size() - 1; i >= 0; i--) {
            Order o = a.orders.get(i);
            if (o.status != 1) {
                continue;
            }
            Market.Variety v = variety(o.id);
            rows.add(J.obj("BargainAmount", String.valueOf(o.lots), "EntrustNo", o.no, "BargainNo", "B" + o.no,
                    "BargainPrice", Market.fmt(o.fillPrice, v.digits), "BargainDate", day(o.time),
                    "Charge", Market.fmt(o.lots * FEE, 2), "BusinessWay", "限价", "BargainTime", Market.hhmmss(o.time),
                    "AgreementCode", v.code, "BargainMoney", Market.fmt(o.fillPrice * o.lots * v.contractSize, 2),
                    "NaturalDte", "投机", "KaratEvenFlag", o.open ? "开仓" : "平仓", "StrongEvenFlag", "0",
                    "EntrustDirection", o.bs.equals("1") ? "买" : "卖", "AgreementName", v.name));
        }
        return J.ok(J.obj("array", rows, "positionStr", "", "nextPage", 0));
    }

    private JsonElement moneyWater(Account a) {
        JsonArray rows = new JsonArray();
        for (int i = a.transfers.size() - 1; i >= 0; i--) {
            String[] t = a.transfers.get(i);
            rows.add(J.obj("BusinessName", t[3].equals("1") ? "银行转期货" : "期货转银行", "TransAmount", t[2], "TransDate", t[0]));
        }
        return J.ok(J.obj("array", rows, "positionStr", "", "nextPage", 0));
    }

    // ---- settlement bills ----

    /** Writes the bill of each settled day since the account's last one (the day before today). */
    private void settle(Account a) {
        String day = yesterday();
        if (day.compareTo(a.openedAsOf) >= 0 && !a.bills.containsKey(day)) {
            a.bills.put(day, new String[]{billText(a, day), "0"});
        }
    }

    private String billText(Account a, String day) {
        return "结算单  交易日 " + day + "\n资金账号 " + a.no
                + "\n期初结存 " + Market.fmt(a.startBalance, 2) + "\n出入金 " + Market.fmt(a.in - a.out, 2)
                + "\n平仓盈亏 " + Market.fmt(a.realized, 2) + "\n手续费 " + Market.fmt(a.fees, 2)
                + "\n期末结存 " + Market.fmt(balance(a), 2) + "\n保证金占用 " + Market.fmt(margin(a), 2)
                + "\n可用资金 " + Market.fmt(available(a), 2);
    }

    private JsonElement bill(Account a, String day) {
        String[] bill = a.bills.get(day);
        if (bill == null) {
            return J.fail(J.NO_DATA, "该日无结算单");
        }
        return J.ok(J.obj("checkTabData", bill[0], "isSure", Integer.parseInt(bill[1])));
    }

    private JsonElement confirmBill(Account a, String day) {
        String[] bill = a.bills.get(day);
        if (bill == null) {
            return J.fail(J.NO_DATA, "该日无结算单");
        }
        bill[1] = "1";
        return J.ok(J.obj("isSure", 1));
    }

    // ---- password, user info, transfers ----

    /** Changes the fund or the trade password. */
    private JsonElement changePassword(Account a, boolean fund, String oldPassword, String next) {
        String old = fund ? a.fundPassword : a.password;
        if (!old.equals(oldPassword)) {
            return J.fail("原密码错误");
        }
        if (fund) {
            a.fundPassword = next;
        } else {
            a.password = next;
        }
        return J.ok();
    }

    private JsonElement userInfo(Account a) {
        Accounts.User u = backend.accounts().byUid(a.uid);
        return J.ok(J.obj("clientName", u == null ? "" : u.nick, "fundCard", a.bankCard, "idNo", "", "fundAccount", a.no));
    }

    /** Direction "1" bank to futures (the bank password), "2" futures to bank (the fund password). */
    private JsonElement transfer(Account a, String direction, String amountText, String password) {
        double amount = Double.parseDouble(amountText.trim());
        if (direction.equals("1")) {
            if (!a.bankPassword.equals(password)) {
                return J.fail("银行密码错误");
            }
            a.in += amount;
        } else {
            if (!a.fundPassword.equals(password)) {
                return J.fail("资金密码错误");
            }
            if (amount > available(a)) {
                return J.fail("可取资金不足");
            }
            a.out += amount;
        }
        long now = Backend.now();
        a.transfers.add(new String[]{day(now), Market.hhmmss(now), Market.fmt(amount, 2), direction});
        return J.ok(J.obj("EntrustNo", String.valueOf(++orderSeq), "EntrustOccasion", ""));
    }

    private JsonElement transferHistory(Account a) {
        JsonArray rows = new JsonArray();
        for (int i = a.transfers.size() - 1; i >= 0; i--) {
            String[] t = a.transfers.get(i);
            rows.add(J.obj("TransAmount", t[2], "AmountType", t[3].equals("1") ? "银行转期货" : "期货转银行", "TransTime", t[1],
                    "BankStatus", "成功", "TransDate", t[0]));
        }
        return J.ok(J.obj("array", rows, "positionStr", "", "nextPage", 0));
    }

    // ---- XJY (CTP) forms of the same account ----

    private JsonElement xjyAccount(Account a) {
        double floating = floating(a);
        double equity = balance(a) + floating;
        double frozenFees = 0;
        for (Order o : a.orders) {
            if (o.status == 0 && o.open) {
                frozenFees += o.lots * FEE;
            }
        }
        return J.ok(J.obj("assetNet", Market.fmt(equity, 2), "totalFlat", Market.fmt(a.realized, 2),
                "totalMoney", Market.fmt(available(a), 2), "remainBalance", Market.fmt(available(a), 2),
                "preBalance", Market.fmt(a.startBalance, 2), "withdraw", Market.fmt(a.out, 2), "deposit", Market.fmt(a.in, 2),
                "closeProfit", Market.fmt(a.realized, 2), "positionProfit", Market.fmt(floating, 2),
                "commission", Market.fmt(a.fees, 2), "preMargin", "0", "frozenMargin", Market.fmt(frozen(a) - frozenFees, 2),
                "frozenCommission", Market.fmt(frozenFees, 2), "deliveryMargin", "0", "currMargin", Market.fmt(margin(a), 2),
                "isSure", allConfirmed(a) ? "1" : "0"));
    }

    private JsonElement xjyPositions(Account a) {
        JsonArray rows = new JsonArray();
        for (Position p : a.positions.values()) {
            Market.Variety v = variety(p.id);
            String avg = Market.fmt(p.avg, v.digits);
            boolean longSide = p.dir == 1;
            double profit = profit(p);
            rows.add(J.obj("direct", longSide ? "1" : "-1", "consultFlat", Market.fmt(profit, 2), "qid", v.id,
                    "agreementCode", v.code, "agreementName", v.name, "realEnableAmount", String.valueOf(p.lots - p.frozen),
                    "newPrice", Market.fmt(last(v), v.digits), "minUnit", Market.fmt(Math.pow(10, -v.digits), v.digits),
                    "amountPerHand", Market.fmt(v.contractSize, 0), "percent", Market.fmt(MARGIN_RATE, 2),
                    "positionMargin", Market.fmt(p.avg * p.lots * v.contractSize * MARGIN_RATE, 2),
                    "averageHoldPrice", avg, "openPrice", avg, "avgPrice", avg, "positionProfit", Market.round(profit, 2),
                    "buyHoldVolume", String.valueOf(longSide ? p.lots - p.frozen : 0),
                    "saleHoldVolume", String.valueOf(longSide ? 0 : p.lots - p.frozen),
                    "buyHoldFreeze", String.valueOf(longSide ? p.frozen : 0), "saleHoldFreeze", String.valueOf(longSide ? 0 : p.frozen),
                    "todayPosition", String.valueOf(p.lots), "yesterdayPosition", "0", "saleEvenPrice", longSide ? "0" : avg));
        }
        return J.ok(rows);
    }

    /** XJY sends bs "0" buy, "1" sell. */
    private JsonElement xjyOrder(Account a, Call c) {
        String bs = c.param("entrustBs");
        Object placed = place(a, c.param("instrumentId"), bs.equals("0") ? "1" : "2",
                !"1".equals(c.param("futuresDirection")), c.param("entrustAmount"), c.param("price"));
        if (!(placed instanceof Order)) {
            return (JsonElement) placed;
        }
        Order o = (Order) placed;
        return J.ok(J.obj("orderSysID", o.no, "entrustStatusName", statusName(o)));
    }

    private JsonElement xjyOrders(Account a) {
        JsonArray rows = new JsonArray();
        for (int i = a.orders.size() - 1; i >= 0; i--) {
            Order o = a.orders.get(i);
            Market.Variety v = variety(o.id);
            rows.add(J.obj("entrustType", "0", "entrustNo", o.no, "karatEvenFlag", o.open ? "开仓" : "平仓",
                    "entrustAmount", String.valueOf(o.lots), "entrustTime", Market.hhmmss(o.time),
                    "entrustPrice", Market.fmt(o.price, v.digits), "agreementNo", v.id, "businessWay", "限价", "naturalDte", "投机",
                    "entrustDate", day(o.time), "entrustStatus", String.valueOf(o.status),
                    "agreementCode", v.code, "bargainAmount", String.valueOf(o.status == 1 ? o.lots : 0),
                    "declareTime", Market.hhmmss(o.time), "isRevoke", o.status == 0 ? "0" : "1",
                    "entrustDirection", o.bs.equals("1") ? "买" : "卖", "entrustStatusName", statusName(o), "financeID", v.id,
                    "agreementName", v.name, "forceDropReason", "0", "orderSysID", o.no));
        }
        return J.ok(rows);
    }

    private JsonElement xjyTransfers(Account a) {
        JsonArray rows = new JsonArray();
        for (int i = a.transfers.size() - 1; i >= 0; i--) {
            String[] t = a.transfers.get(i);
            rows.add(J.obj("money", t[2], "entrustTime", t[1], "entrustDate", t[0], "dealResult", "成功", "appId", "",
                    "amountType", t[3].equals("1") ? "银行转期货" : "期货转银行", "explainResult", "转账成功", "isShow", "1"));
        }
        return J.ok(J.obj("array", rows, "nextIndex", "", "nextPage", "0"));
    }

    /** The bill of this day, or the latest one when the day is empty. */
    private static String latestBill(Account a, String day) {
        String latest = day;
        if (day.isEmpty()) {
            for (String d : a.bills.keySet()) {
                latest = d;
            }
        }
        return latest;
    }

    private JsonElement xjyBill(Account a, String day) {
        String[] bill = a.bills.get(latestBill(a, day));
        if (bill == null) {
            return J.fail(J.NO_DATA, "该日无结算单");
        }
        return J.ok(J.obj("content", bill[0], "isSure", bill[1]));
    }

    /** The day (yyyyMMdd) before today, in the market's zone. */
    private static String yesterday() {
        return Market.yyyymmdd(Market.epochDay(Backend.now()) - 1);
    }

    private static String day(long t) {
        return Market.yyyymmdd(Market.epochDay(t));
    }
}
