// Stand-in for the simulated-trading server /MockTradeServer/ (local backend stand-in): opening the
// free practice accounts of a user, their status per exchange, and practice trading on them (quote
// configuration, orders that fill at the market's prices or rest until cancelled, positions and
// closing them, today's and past orders and deals, daily statements, the varieties to search).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A user opens practice accounts on every exchange at once; each starts with {@link #FUNDS} of
 * play money. Accounts are kept per uid in {@link #accounts}, their books (cash, positions,
 * orders, deals) per uid and exchange in {@link #books}. An order at a limit price fills at once at
 * the market's bid/ask when the price reaches it (an order without a price fills at the market),
 * else it rests until cancelled; opening takes the variety's margin (bailDeductNum of the value)
 * and a fee of {@link #FEE_RATE} of the value; closing frees the margin and books the profit.
 */
public final class MockTradeApi {

    static final String MOCK = "MockTradeServer";
    /** The app's practice exchanges: TD gold T+D, QH futures, ZH bank account precious metals. */
    static final String[][] EXCHANGES = {{"TD", "黄金T+D"}, {"QH", "期货"}, {"ZH", "账户贵金属"}};
    static final String FUNDS = "1000000.00";

    /** uid to the exchange codes opened for it, each with its account code. */
    public final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();
    /** "uid/exchange" to the book of that practice account. */
    public final Map<String, Book> books = new LinkedHashMap<>();
    static final double FEE_RATE = 0.0005;
    /** The varieties each exchange trades: qid and margin rate (bailDeductNum). */
    static final Map<String, String[][]> VARIETIES = new LinkedHashMap<>();

    static {
        VARIETIES.put("TD", new String[][]{{"5", "0.12"}, {"6", "0.12"}});
        VARIETIES.put("QH", new String[][]{{"201", "0.10"}, {"203", "0.10"}});
        VARIETIES.put("ZH", new String[][]{{"3", "1"}, {"4", "1"}});
    }

    /** A position: one variety, one direction (tradeWay 0 long, 1 short, as the app reads it). */
    public static final class Position {
        public final int qid;
        public final int way;
        public int lots;
        /** Lots held by resting close orders. */
        public int frozen;
        public double avg;
        public double margin;

        Position(int qid, int way) {
            this.qid = qid;
            this.way = way;
        }
    }

    /** An order: businessWay 0 buy, 1 sell; close 0 open, 1 close; status 6 resting, 0 filled, 2 cancelled. */
    public static final class Order {
        public final int id;
        public final String no;
        public final int qid;
        public final int way;
        public final int close;
        public final int lots;
        public final double price;
        public final long time;
        public int status = 6;
        public double fillPrice;
        public long fillTime;
        public double frozenMoney;

        Order(int id, int qid, int way, int close, int lots, double price, long time) {
            this.id = id;
            this.no = "SL" + id;
            this.qid = qid;
            this.way = way;
            this.close = close;
            this.lots = lots;
            this.price = price;
            this.time = time;
        }
    }

    /** A practice account's book on one exchange. */
    public static final class Book {
        public final String exchange;
        public double cash = Double.parseDouble(FUNDS);
        public double fees;
        public double realized;
        public final List<Position> positions = new ArrayList<>();
        public final List<Order> orders = new ArrayList<>();

        Book(String exchange) {
            this.exchange = exchange;
        }
    }

    private final Market market;
    private int seq = 100;

    public MockTradeApi(Market market) {
        this.market = market;
    }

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
        r.on(MOCK, "config/quoteConfig", c -> quoteConfig(c.param("exchangeCode"), c.param("qid")));
        r.on(MOCK, "config/queryAccountMoney", c -> searchModules(c.param("exchangeCode")));
        // the practice search box asks the search server (ServerUrls.clusteringSearchUrl)
        r.on(SearchApi.SEARCH, "queryQuoteConfig", c -> search(c.param("code"), c.param("search")));
        r.on(MOCK, "trade/commissionTrade", c -> withBook(users, c, exchangeOf(c.param("qid")), b -> order(b, c)));
        r.on(MOCK, "trade/commissionRevocation", c -> withBook(users, c, exchangeOfOrder(users, c), b -> cancel(b, c.param("orderNo"))));
        r.on(MOCK, "query/possess", c -> withBook(users, c, c.param("exchangeCode"), this::possess));
        r.on(MOCK, "query/commissionOrderQuery", c -> withBook(users, c, c.param("exchangeCode"),
                b -> orders(b, "0".equals(c.param("queryType")))));
        r.on(MOCK, "query/bargainQuery", c -> withBook(users, c, c.param("exchangeCode"),
                b -> deals(b, "0".equals(c.param("queryType")))));
        r.on(MOCK, "query/dailyStatement", c -> withBook(users, c, c.param("exchangeCode"), this::statement));
    }

    interface BookHandler {
        JsonElement handle(Book b) throws Exception;
    }

    /** Runs h on the book of the caller's practice account on this exchange, after matching its resting orders. */
    private synchronized JsonElement withBook(Accounts users, Call c, String exchange, BookHandler h) throws Exception {
        Accounts.User me = users.byToken(c.param("accessToken"));
        if (me == null) {
            return J.expired();
        }
        if (!accounts.containsKey(me.uid)) {
            return J.fail("您尚未开通模拟交易账户");
        }
        if (exchange == null || !VARIETIES.containsKey(exchange)) {
            return J.fail("品种不可交易");
        }
        Book b = book(me.uid, exchange);
        match(b);
        return h.handle(b);
    }

    public synchronized Book book(String uid, String exchange) {
        return books.computeIfAbsent(uid + "/" + exchange, k -> new Book(exchange));
    }

    static String exchangeOf(String qid) {
        for (Map.Entry<String, String[][]> e : VARIETIES.entrySet()) {
            for (String[] v : e.getValue()) {
                if (v[0].equals(qid)) {
                    return e.getKey();
                }
            }
        }
        return null;
    }

    private String exchangeOfOrder(Accounts users, Call c) {
        Accounts.User me = users.byToken(c.param("accessToken"));
        for (String exchange : VARIETIES.keySet()) {
            if (me != null && books.containsKey(me.uid + "/" + exchange)) {
                for (Order o : books.get(me.uid + "/" + exchange).orders) {
                    if (o.no.equals(c.param("orderNo"))) {
                        return exchange;
                    }
                }
            }
        }
        return "TD";
    }

    private static double rate(int qid) {
        for (String[][] list : VARIETIES.values()) {
            for (String[] v : list) {
                if (v[0].equals(String.valueOf(qid))) {
                    return Double.parseDouble(v[1]);
                }
            }
        }
        return 1;
    }

    private JsonElement quoteConfig(String exchange, String qid) {
        JsonArray quotes = new JsonArray();
        String[][] list = exchange == null ? null : VARIETIES.get(exchange);
        for (String[] v : list == null ? new String[0][] : list) {
            if (qid == null || qid.isEmpty() || qid.equals(v[0])) {
                quotes.add(config(market.variety(v[0]), v[1]));
            }
        }
        return J.ok(J.obj("quotes", quotes));
    }

    private static JsonElement config(Market.Variety v, String rate) {
        double step = Math.pow(10, -v.digits);
        return J.obj("qid", Integer.parseInt(v.id), "baseName", v.name, "showCode", v.code, "ratio", (int) v.contractSize,
                "bailDeductNum", rate, "minimumLotSize", "1", "minimumLotStep", "1", "digit", v.digits,
                "priceStep", Market.fmt(step, v.digits), "handlingFeeRate", String.valueOf(FEE_RATE), "productType", 1,
                "priceType", 0, "tradingMode", 0, "limitPrice", 0, "upsAndDownsCoefficient", "0.1", "currency", 0,
                "bailDeductType", 1, "bailDeductOpportunity", 0, "closeCommissionType", 0, "openCommissionType", 0, "bailHedgingType", 0);
    }

    /** A practice variety as the search lists it: name, qid and code. */
    private JsonElement searchItem(String qid) {
        Market.Variety v = market.variety(qid);
        return J.obj("qid", Integer.parseInt(v.id), "baseName", v.name, "agreementNo", v.code, "kind", 0);
    }

    /** The search page's tabs: the exchange's varieties grouped by the market that lists them. */
    private JsonElement searchModules(String exchange) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        String[][] list = exchange == null ? null : VARIETIES.get(exchange);
        for (String[] v : list == null ? new String[0][] : list) {
            groups.computeIfAbsent(market.variety(v[0]).exchangeName, k -> new JsonArray()).add(searchItem(v[0]));
        }
        JsonArray modules = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            modules.add(J.obj("code", 1, "name", g.getKey(), "items", g.getValue()));
        }
        return J.ok(J.obj("quotes", modules));
    }

    /** The varieties whose name or code holds the search word, on the exchange given by code. */
    private JsonElement search(String exchange, String word) {
        JsonArray quotes = new JsonArray();
        String[][] list = exchange == null ? null : VARIETIES.get(exchange);
        for (String[] v : list == null ? new String[0][] : list) {
            Market.Variety variety = market.variety(v[0]);
            if (word != null && !word.isEmpty() && (variety.name.contains(word) || variety.code.toLowerCase().contains(word.toLowerCase()))) {
                quotes.add(searchItem(v[0]));
            }
        }
        return J.ok(quotes);
    }

    private JsonElement order(Book b, Call c) {
        int qid;
        int lots;
        try {
            qid = Integer.parseInt(c.param("qid"));
            lots = Integer.parseInt(c.param("entrustAmount").trim());
        } catch (RuntimeException e) {
            return J.fail("委托数量有误");
        }
        if (lots <= 0) {
            return J.fail("委托数量有误");
        }
        int way = c.intParam("businessWay", 0);
        int close = c.intParam("karatEvenFlag", 0);
        double price = 0;
        try {
            price = Double.parseDouble(c.param("entrustPrice", "0"));
        } catch (RuntimeException ignored) {
            // no price: at the market
        }
        Market.Quote q = market.quote(String.valueOf(qid), Backend.now());
        Market.Variety v = market.variety(String.valueOf(qid));
        Order o = new Order(++seq, qid, way, close, lots, price, Backend.now());
        if (close == 1) {
            // closing a long sells (way 1), closing a short buys (way 0)
            Position p = position(b, qid, way == 1 ? 0 : 1, false);
            if (p == null || p.lots - p.frozen < lots) {
                return J.fail("可平仓数量不足");
            }
            p.frozen += lots;
        } else {
            double ref = price > 0 ? price : (way == 0 ? q.sell : q.buy);
            double need = ref * lots * v.contractSize * (rate(qid) + FEE_RATE);
            if (need > b.cash) {
                return J.fail("可用资金不足");
            }
            o.frozenMoney = need;
            b.cash -= need;
        }
        b.orders.add(o);
        match(b);
        return J.ok(J.obj("orderNo", o.no));
    }

    /** Fills the resting orders whose price the market reaches. */
    void match(Book b) {
        for (Order o : b.orders) {
            if (o.status != 6) {
                continue;
            }
            Market.Quote q = market.quote(String.valueOf(o.qid), Backend.now());
            double at = o.way == 0 ? q.sell : q.buy;
            if (o.price > 0 && (o.way == 0 ? o.price < at : o.price > at)) {
                continue;
            }
            fill(b, o, at);
        }
    }

    private void fill(Book b, Order o, double at) {
        Market.Variety v = market.variety(String.valueOf(o.qid));
        double value = at * o.lots * v.contractSize;
        double fee = value * FEE_RATE;
        o.status = 0;
        o.fillPrice = at;
        o.fillTime = Backend.now();
        b.fees += fee;
        if (o.close == 0) {
            b.cash += o.frozenMoney;
            double margin = value * rate(o.qid);
            b.cash -= margin + fee;
            Position p = position(b, o.qid, o.way == 0 ? 0 : 1, true);
            p.avg = (p.avg * p.lots + at * o.lots) / (p.lots + o.lots);
            p.lots += o.lots;
            p.margin += margin;
        } else {
            Position p = position(b, o.qid, o.way == 1 ? 0 : 1, false);
            double profit = (at - p.avg) * o.lots * v.contractSize * (p.way == 0 ? 1 : -1);
            double freed = p.margin * o.lots / p.lots;
            p.margin -= freed;
            p.lots -= o.lots;
            p.frozen -= o.lots;
            b.cash += freed + profit - fee;
            b.realized += profit;
            if (p.lots == 0) {
                b.positions.remove(p);
            }
        }
    }

    private static Position position(Book b, int qid, int way, boolean create) {
        for (Position p : b.positions) {
            if (p.qid == qid && p.way == way) {
                return p;
            }
        }
        if (!create) {
            return null;
        }
        Position p = new Position(qid, way);
        b.positions.add(p);
        return p;
    }

    private JsonElement cancel(Book b, String orderNo) {
        for (Order o : b.orders) {
            if (o.no.equals(orderNo)) {
                if (o.status != 6) {
                    return J.fail("该委托不可撤单");
                }
                o.status = 2;
                if (o.close == 1) {
                    position(b, o.qid, o.way == 1 ? 0 : 1, false).frozen -= o.lots;
                } else {
                    b.cash += o.frozenMoney;
                }
                return J.ok();
            }
        }
        return J.fail("委托不存在");
    }

    private double floating(Book b) {
        double sum = 0;
        for (Position p : b.positions) {
            Market.Quote q = market.quote(String.valueOf(p.qid), Backend.now());
            double now = p.way == 0 ? q.buy : q.sell;
            sum += (now - p.avg) * p.lots * market.variety(String.valueOf(p.qid)).contractSize * (p.way == 0 ? 1 : -1);
        }
        return sum;
    }

    private double margin(Book b) {
        double sum = 0;
        for (Position p : b.positions) {
            sum += p.margin;
        }
        for (Order o : b.orders) {
            if (o.status == 6) {
                sum += o.frozenMoney;
            }
        }
        return sum;
    }

    private JsonElement possess(Book b) {
        JsonArray list = new JsonArray();
        for (Position p : b.positions) {
            Market.Variety v = market.variety(String.valueOf(p.qid));
            Market.Quote q = market.quote(v.id, Backend.now());
            double now = p.way == 0 ? q.buy : q.sell;
            double profit = (now - p.avg) * p.lots * v.contractSize * (p.way == 0 ? 1 : -1);
            list.add(J.obj("qid", p.qid, "baseName", v.name, "tradeWay", p.way, "holdVolume", String.valueOf(p.lots),
                    "availableVolume", String.valueOf(p.lots - p.frozen), "openPrice", Market.fmt(p.avg, v.digits),
                    "newPrice", now, "stringNewPrice", Market.fmt(now, v.digits), "digits", v.digits, "ratio", (int) v.contractSize,
                    "floatingProfitAndLoss", Market.fmt(profit, 2), "items", new JsonArray()));
        }
        double floating = floating(b);
        return J.ok(J.obj("quote", list, "useAbleBalance", Market.fmt(b.cash, 2), "floatingProfitAndLoss", Market.fmt(floating, 2),
                "accountRight", Market.fmt(b.cash + margin(b) + floating, 2), "cashDeposit", Market.fmt(margin(b), 2), "otherMoney", 0,
                "accountCode", b.exchange));
    }

    private static boolean today(long t) {
        java.time.ZoneOffset bj = java.time.ZoneOffset.ofHours(8);
        return java.time.Instant.ofEpochMilli(t).atOffset(bj).toLocalDate()
                .equals(java.time.Instant.ofEpochMilli(Backend.now()).atOffset(bj).toLocalDate());
    }

    /** Orders, newest first: today's (today) or all. */
    private JsonElement orders(Book b, boolean today) {
        JsonArray items = new JsonArray();
        for (int i = b.orders.size() - 1; i >= 0; i--) {
            Order o = b.orders.get(i);
            if (today && !today(o.time)) {
                continue;
            }
            Market.Variety v = market.variety(String.valueOf(o.qid));
            items.add(J.obj("id", o.id, "orderNo", o.no, "qid", o.qid, "baseName", v.name, "businessWay", o.way,
                    "karatEvenFlag", o.close, "commissionVolume", String.valueOf(o.lots), "tradeVolume", o.status == 0 ? String.valueOf(o.lots) : "0",
                    "commissionPrice", o.price > 0 ? Market.fmt(o.price, v.digits) : "市价", "tradeDate", o.time,
                    "direction", o.way == 0 ? "买" : "卖", "entrustStatus", o.status, "cancelFlag", o.status == 6 ? 1 : 0,
                    "entrustDesc", o.status == 6 ? "待成交" : o.status == 2 ? "已撤单" : "已成交", "itemType", 0));
        }
        return J.ok(J.obj("endFlag", 1, "items", items));
    }

    /** Deals (filled orders), newest first: today's (today) or all. */
    private JsonElement deals(Book b, boolean today) {
        JsonArray items = new JsonArray();
        for (int i = b.orders.size() - 1; i >= 0; i--) {
            Order o = b.orders.get(i);
            if (o.status != 0 || (today && !today(o.fillTime))) {
                continue;
            }
            Market.Variety v = market.variety(String.valueOf(o.qid));
            items.add(J.obj("id", o.id, "orderNo", o.no, "qid", o.qid, "baseName", v.name, "businessWay", o.way,
                    "karatEvenFlag", o.close, "strongEvenFlag", 0, "volume", String.valueOf(o.lots),
                    "bargainPrice", Market.fmt(o.fillPrice, v.digits), "bargainMoney", Market.fmt(o.fillPrice * o.lots * v.contractSize, 2),
                    "direction", o.way == 0 ? "买" : "卖", "tradeDate", o.fillTime, "itemType", 0));
        }
        return J.ok(J.obj("endFlag", 1, "items", items));
    }

    private JsonElement statement(Book b) {
        double floating = floating(b);
        return J.ok(J.obj("accountRight", Market.fmt(b.cash + margin(b) + floating, 2), "useAbleBalance", Market.fmt(b.cash, 2),
                "bailBalance", Market.fmt(margin(b), 2), "floatingProfitAndLoss", Market.fmt(floating, 2),
                "procedureCost", Market.fmt(b.fees, 2), "deferCost", "0.00", "closePositionEarn", Market.fmt(b.realized, 2),
                "date", Backend.now()));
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
            String able = "0";
            String right = "0";
            String floating = "0.00";
            if (open) {
                synchronized (this) {
                    Book b = book(me.uid, e[0]);
                    match(b);
                    able = Market.fmt(b.cash, 2);
                    right = Market.fmt(b.cash + margin(b) + floating(b), 2);
                    floating = Market.fmt(floating(b), 2);
                }
            }
            list.add(J.obj("exchangeCode", e[0], "exchangeName", e[1], "openStatus", open ? 1 : 0, "img", "",
                    "useAbleBalance", able, "accountRight", right, "floatingProfitAndLoss", floating,
                    "accountCode", open ? opened.get(e[0]) : ""));
        }
        return J.ok(J.obj("exchanges", list));
    }
}
