// Stand-in for the trading-data server /TransactionDataApi/ (TradingAccountRepository,
// TradeAnalyzeRequest; gateway-ciphered) and the MT4 account server (Mt4AccountRepository: HTTP
// mt4/... at the server's root, and /mt4/... over the trade TCP server; local backend stand-in):
// my assets, the Mine tab's property card, an account's analysis and trade statistics, and an
// MT4 account's funds, positions and closed trades.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's linked accounts: the bank's T+D accounts (TdTradeApi) and the MT4 accounts the
 * operator links to a user ({@link #linkMt4}; the broker reports their positions and closed trades).
 * MT4 accounts show in the app only while the operator's start config turns MT4 data on
 * ({@link #showMt4}).
 */
public final class AssetsApi {

    static final String SERVICE = "TransactionDataApi";
    private static final long DAY = 24L * 3600 * 1000;
    /** Ounces per lot (XAUUSD and the like) and the account's leverage. */
    private static final int LOT = 100;
    private static final int LEVERAGE = 100;

    /** An MT4 account linked to a user. */
    public static final class Mt4 {
        public final String uid;
        public final int globalUserId;
        public final String broker;
        public final String login;
        public double balance;
        final long linked;
        final List<Trade> open = new ArrayList<>();
        final List<Trade> closed = new ArrayList<>();

        Mt4(String uid, int globalUserId, String broker, String login, double balance, long linked) {
            this.uid = uid;
            this.globalUserId = globalUserId;
            this.broker = broker;
            this.login = login;
            this.balance = balance;
            this.linked = linked;
        }
    }

    static final class Trade {
        final int ticket;
        final String symbol;
        final boolean buy;
        final double lots;
        final double openPrice;
        final long openTime;
        double price;
        long closeTime;

        Trade(int ticket, String symbol, boolean buy, double lots, double openPrice, long openTime) {
            this.ticket = ticket;
            this.symbol = symbol;
            this.buy = buy;
            this.lots = lots;
            this.openPrice = openPrice;
            this.openTime = openTime;
        }

        double profit() {
            return (price - openPrice) * lots * LOT * (buy ? 1 : -1);
        }
    }

    private final Backend backend;
    private final Map<Integer, Mt4> mt4 = new LinkedHashMap<>();
    private volatile boolean mt4Shown;
    private int nextTicket = 1;

    AssetsApi(Backend backend) {
        this.backend = backend;
    }

    /** The operator's start-config switch that shows MT4 accounts in the app. */
    public void showMt4(boolean shown) {
        mt4Shown = shown;
    }

    boolean mt4Shown() {
        return mt4Shown;
    }

    /** The operator links an MT4 account at this broker to the user. */
    public synchronized Mt4 linkMt4(Accounts.User u, String broker, String login, double balance) {
        Mt4 a = new Mt4(u.uid, 70000 + mt4.size() + 1, broker, login, balance, Backend.now());
        mt4.put(a.globalUserId, a);
        return a;
    }

    /** The broker's report of a position opened on the account, and its price now. */
    public synchronized void open(Mt4 a, String symbol, boolean buy, double lots, double openPrice, double price, long time) {
        Trade t = new Trade(nextTicket++, symbol, buy, lots, openPrice, time);
        t.price = price;
        a.open.add(t);
    }

    /** The broker's report of a trade opened and closed on the account; its profit goes to the balance. */
    public synchronized void closed(Mt4 a, String symbol, boolean buy, double lots, double openPrice, double closePrice,
                                    long openTime, long closeTime) {
        Trade t = new Trade(nextTicket++, symbol, buy, lots, openPrice, openTime);
        t.price = closePrice;
        t.closeTime = closeTime;
        a.closed.add(t);
        a.balance += t.profit();
    }

    private synchronized List<Mt4> mt4Of(String uid) {
        List<Mt4> list = new ArrayList<>();
        for (Mt4 a : mt4.values()) {
            if (a.uid.equals(uid)) {
                list.add(a);
            }
        }
        return list;
    }

    private static double floating(Mt4 a) {
        double f = 0;
        for (Trade t : a.open) {
            f += t.profit();
        }
        return f;
    }

    private static double margin(Mt4 a) {
        double m = 0;
        for (Trade t : a.open) {
            m += t.openPrice * t.lots * LOT / LEVERAGE;
        }
        return m;
    }

    /** Profit of the trades closed since from (ms). */
    private static double closedProfit(Mt4 a, long from) {
        double p = 0;
        for (Trade t : a.closed) {
            p += t.closeTime >= from ? t.profit() : 0;
        }
        return p;
    }

    /** The start of a statistics window: 1 one month, 2 three, 3 six, 4 twelve, otherwise all. */
    private static long windowStart(int timeDimension) {
        int[] months = {0, 1, 3, 6, 12};
        return timeDimension >= 1 && timeDimension <= 4 ? Backend.now() - months[timeDimension] * 30L * DAY : Long.MIN_VALUE;
    }

    void register(Routes r) {
        r.on(SERVICE, "tradingAccount/accountDetail", c -> signedIn(c, u -> {
            JsonObject reply = (JsonObject) backend.td().assets(c);
            JsonArray list = reply.getAsJsonArray("data");
            for (Mt4 a : mt4Of(u.uid)) {
                synchronized (this) {
                    double month = closedProfit(a, Backend.now() - 30 * DAY) + floating(a);
                    double equity = a.balance + floating(a);
                    list.add(J.obj("globalUserInfoId", a.globalUserId, "exchangeName", a.broker, "exChangeCode", "mt4",
                            "memberCode", "mt4", "currency", "USD", "type", 0, "exchangeIcon", ConfigApi.url(c, "/img/mt4.png"),
                            "userRights", TdTradeApi.money(equity),
                            "yesterdayEarnings", TdTradeApi.money(closedProfit(a, Backend.now() - DAY)),
                            "thirtyDaysEarnings", TdTradeApi.money(month),
                            "thirtyDaysYield", equity - month > 0 ? Market.fmt(month / (equity - month), 4) : "0"));
                }
            }
            return reply;
        }));
        // the Mine tab's card: the equity and yesterday's gain per currency
        r.on(SERVICE, "tradingAccount/accountStatistics", c -> signedIn(c, u -> {
            JsonArray rows = ((JsonObject) backend.td().assets(c)).getAsJsonArray("data");
            JsonArray list = new JsonArray();
            if (rows.size() > 0) {
                double equity = 0;
                double yesterday = 0;
                for (JsonElement e : rows) {
                    equity += e.getAsJsonObject().get("userRights").getAsDouble();
                    yesterday += e.getAsJsonObject().get("yesterdayEarnings").getAsDouble();
                }
                list.add(J.obj("currency", "CNY", "userRights", TdTradeApi.money(equity), "yesterdayProfit", TdTradeApi.money(yesterday)));
            }
            List<Mt4> own = mt4Of(u.uid);
            if (!own.isEmpty()) {
                double equity = 0;
                double yesterday = 0;
                synchronized (this) {
                    for (Mt4 a : own) {
                        equity += a.balance + floating(a);
                        yesterday += closedProfit(a, Backend.now() - DAY);
                    }
                }
                list.add(J.obj("currency", "USD", "userRights", TdTradeApi.money(equity), "yesterdayProfit", TdTradeApi.money(yesterday)));
            }
            return J.ok(list);
        }));
        // an MT4 account by its id, or (memberId 1, no id) the user's SPDB T+D account
        r.on(SERVICE, "tradingAccount/statistics", c -> signedIn(c, u -> {
            Mt4 a = ownMt4(u, c.param("globalUserId"));
            if (a == null && "1".equals(c.param("memberId"))) {
                TdTradeApi.Account td = backend.td().ofUser(u.uid);
                return td == null ? J.fail(J.NO_DATA, "暂无交易数据") : J.ok(tdSummary(td));
            }
            return a == null ? J.fail(J.NO_DATA, "暂无交易数据") : J.ok(summary(a));
        }));
        r.on(SERVICE, "tradingAccount/tradeDayStatistics", c -> signedIn(c, u -> {
            Mt4 a = ownMt4(u, c.param("globalUserId"));
            if (a == null && "1".equals(c.param("memberId"))) {
                TdTradeApi.Account td = backend.td().ofUser(u.uid);
                return td == null ? J.fail(J.NO_DATA, "暂无交易数据") : J.ok(tdDayStatistics(td, c.param("dataParam")));
            }
            return a == null ? J.fail(J.NO_DATA, "暂无交易数据") : J.ok(dayStatistics(a, c.param("dataParam")));
        }));
        r.on("tcp", "/mt4/queryAccountInfo", c -> {
            Mt4 a = byId(c.param("globalUserId"));
            if (a == null) {
                return J.fail("账户不存在");
            }
            synchronized (this) {
                double floating = floating(a);
                return J.ok(J.obj("balance", TdTradeApi.money(a.balance), "equity", TdTradeApi.money(a.balance + floating),
                        "profit", TdTradeApi.money(floating), "advancePayment", TdTradeApi.money(margin(a))));
            }
        });
        r.on("tcp", "/mt4/queryPosition", c -> {
            Mt4 a = byId(c.param("globalUserId"));
            if (a == null) {
                return J.fail("账户不存在");
            }
            JsonArray list = new JsonArray();
            synchronized (this) {
                for (Trade t : a.open) {
                    list.add(J.put(trade(t), "nowPrice", Market.fmt(t.price, 2)));
                }
            }
            return J.ok(list);
        });
        r.on("root", "mt4/queryHistoryTrade", c -> {
            Mt4 a = byId(c.param("globalUserId"));
            if (a == null) {
                return J.fail("账户不存在");
            }
            int page = Math.max(1, c.intParam("pageNum", 1));
            int size = Math.max(1, c.intParam("pageSize", 10));
            JsonArray list = new JsonArray();
            synchronized (this) {
                for (int i = a.closed.size() - 1 - (page - 1) * size, n = 0; i >= 0 && n < size; i--, n++) {
                    Trade t = a.closed.get(i);
                    list.add(J.put(J.put(trade(t), "closePrice", Market.fmt(t.price, 2)), "closeTime", time(t.closeTime)));
                }
            }
            return J.ok(J.obj("list", list));
        });
        r.on("root", "mt4/deleteAccount", c -> signedIn(c, u -> {
            Mt4 a = ownMt4(u, c.param("globalUserId"));
            if (a == null) {
                return J.fail("账户不存在");
            }
            synchronized (this) {
                mt4.remove(a.globalUserId);
            }
            return J.ok(new JsonObject());
        }));
    }

    private interface UserReply {
        JsonElement answer(Accounts.User u) throws Exception;
    }

    private JsonElement signedIn(Call c, UserReply reply) throws Exception {
        Accounts.User u = backend.accounts().byToken(c.param("accessToken"));
        return u == null ? J.expired() : reply.answer(u);
    }

    private synchronized Mt4 byId(String globalUserId) {
        try {
            return mt4.get(Integer.parseInt(globalUserId.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Mt4 ownMt4(Accounts.User u, String globalUserId) {
        Mt4 a = byId(globalUserId);
        return a != null && a.uid.equals(u.uid) ? a : null;
    }

    private static JsonObject trade(Trade t) {
        return J.obj("symbol", t.symbol, "directionType", t.buy ? "0" : "1", "openPrice", Market.fmt(t.openPrice, 2),
                "profit", Market.fmt(t.profit(), 2), "volume", Market.fmt(t.lots, 2),
                "openTime", time(t.openTime),
                "entrustNo", String.valueOf(t.ticket), "sl", "--", "tp", "--");
    }

    static String time(long ms) {
        return java.time.Instant.ofEpochMilli(ms).atZone(java.time.ZoneId.of("Asia/Shanghai"))
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The account's analysis: closed trades' profit over the capital, the days traded, lots, win rate. */
    private synchronized JsonObject summary(Mt4 a) {
        double profit = closedProfit(a, Long.MIN_VALUE);
        double lots = 0;
        int wins = 0;
        long first = a.linked;
        for (Trade t : a.closed) {
            lots += t.lots;
            wins += t.profit() > 0 ? 1 : 0;
            first = Math.min(first, t.openTime);
        }
        double capital = a.balance - profit;
        JsonObject o = J.obj("totalProfit", Double.parseDouble(Market.fmt(profit, 2)),
                "tradeCycle", Math.max(1, (Backend.now() - first) / DAY) + "天", "totalTradeNumber", lots,
                "totalTradeTimes", a.closed.size(), "totalTradeCount", String.valueOf(a.closed.size()));
        if (capital > 0) {
            o.addProperty("totalProfitRate", Double.parseDouble(Market.fmt(profit / capital, 4)));
        }
        if (!a.closed.isEmpty()) {
            o.addProperty("accuracy", Double.parseDouble(Market.fmt((double) wins / a.closed.size(), 4)));
        }
        return o;
    }

    /** A T+D account's analysis from the gains of the positions it closed (time, amount). */
    private static JsonObject tdSummary(TdTradeApi.Account a) {
        synchronized (a) {
            double profit = 0;
            int wins = 0;
            long first = Backend.now();
            for (double[] g : a.gains) {
                profit += g[1];
                wins += g[1] > 0 ? 1 : 0;
                first = Math.min(first, (long) g[0]);
            }
            double capital = a.funds - profit;
            JsonObject o = J.obj("totalProfit", Double.parseDouble(Market.fmt(profit, 2)),
                    "tradeCycle", Math.max(1, (Backend.now() - first) / DAY) + "天", "totalTradeTimes", a.gains.size(),
                    "totalTradeCount", String.valueOf(a.gains.size()), "maxTradeDayProfit", 0.0);
            if (capital > 0) {
                o.addProperty("totalProfitRate", Double.parseDouble(Market.fmt(profit / capital, 4)));
            }
            if (!a.gains.isEmpty()) {
                o.addProperty("accuracy", Double.parseDouble(Market.fmt((double) wins / a.gains.size(), 4)));
            }
            return o;
        }
    }

    /** A T+D account's total profit and rate (type 9) over the window asked for. */
    private static JsonArray tdDayStatistics(TdTradeApi.Account a, String dataParam) {
        JsonArray list = new JsonArray();
        JsonArray asked = dataParam.trim().startsWith("[") ? new JsonParser().parse(dataParam).getAsJsonArray() : new JsonArray();
        synchronized (a) {
            for (JsonElement e : asked) {
                int dimension = e.getAsJsonObject().has("timeDimension") ? e.getAsJsonObject().get("timeDimension").getAsInt() : 5;
                if (e.getAsJsonObject().get("dataType").getAsInt() == 9) {
                    double profit = 0;
                    for (double[] g : a.gains) {
                        profit += g[0] >= windowStart(dimension) ? g[1] : 0;
                    }
                    double capital = a.funds - profit;
                    list.add(J.obj("dataType", 9, "timeDimension", dimension, "data", J.obj("totalProfit", Double.parseDouble(Market.fmt(profit, 2)),
                            "totalProfitRate", capital > 0 ? Double.parseDouble(Market.fmt(profit / capital, 4)) : 0)));
                }
            }
        }
        return list;
    }

    /**
     * The statistics asked for (dataParam: [{dataType, timeDimension}]) over the trades closed in
     * the window: 9 the total profit and its rate, 5 the trades per symbol; other types have none.
     */
    private synchronized JsonArray dayStatistics(Mt4 a, String dataParam) {
        JsonArray list = new JsonArray();
        JsonArray asked = dataParam.trim().startsWith("[") ? new JsonParser().parse(dataParam).getAsJsonArray() : new JsonArray();
        for (JsonElement e : asked) {
            int type = e.getAsJsonObject().get("dataType").getAsInt();
            int dimension = e.getAsJsonObject().has("timeDimension") ? e.getAsJsonObject().get("timeDimension").getAsInt() : 5;
            long from = windowStart(dimension);
            if (type == 9) {
                double profit = closedProfit(a, from);
                double capital = a.balance - profit;
                list.add(J.obj("dataType", 9, "timeDimension", dimension, "data", J.obj("totalProfit", Double.parseDouble(Market.fmt(profit, 2)),
                        "totalProfitRate", capital > 0 ? Double.parseDouble(Market.fmt(profit / capital, 4)) : 0)));
            } else if (type == 5) {
                Map<String, Integer> times = new LinkedHashMap<>();
                for (Trade t : a.closed) {
                    if (t.closeTime >= from) {
                        times.merge(t.symbol, 1, Integer::sum);
                    }
                }
                JsonArray data = new JsonArray();
                for (Map.Entry<String, Integer> s : times.entrySet()) {
                    data.add(J.obj("quoteName", s.getKey(), "tradeTimes", s.getValue()));
                }
                list.add(J.obj("dataType", 5, "timeDimension", dimension, "data", data));
            }
        }
        return list;
    }
}
