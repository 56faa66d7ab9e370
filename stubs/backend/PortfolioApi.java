// Stand-in for the portfolio bookkeeping server (PortfolioUrls.portfolioAccountUrl, /PortfolioAccount/,
// local backend stand-in): a user's bookkeeping accounts (list, create, rename, delete) and their
// manual positions (recorded at a price the user gives, valued at the market's price now), closing them into
// the account's history, and the account's analysis.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/** Accounts are {id, uid, accountName, currency}; names are 1 to 20 characters, unique per user. */
final class PortfolioApi {

    static final String SERVICE = "PortfolioAccount";

    private final Accounts accounts;
    private final Market market;
    private final List<String[]> books = new ArrayList<>();
    private final List<Pos> positions = new ArrayList<>();
    private final List<Pos> history = new ArrayList<>();
    private int nextId = 101;
    private int nextPos = 5001;

    PortfolioApi(Backend backend) {
        this.accounts = backend.accounts();
        this.market = backend.market();
    }

    /** A recorded position, or (closed) a history entry. direction 0 is long, any other short (as the app reads it: the create screen sends 0 long, 1 short). */
    private static final class Pos {
        String id;
        String account;
        String qid;
        int direction;
        double openPrice;
        double number;
        String openCost;
        String openTime;
        double closePrice;
        String closeTime;
    }

    private static String n2(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    private double last(Pos p) {
        Market.Variety v = market.variety(p.qid);
        return v == null ? p.openPrice : market.priceAt(v, Backend.now());
    }

    private double profit(Pos p, double price) {
        return (price - p.openPrice) * p.number * (p.direction != 0 ? -1 : 1);
    }

    private static String name(Market.Variety v, String qid) {
        return v == null ? qid : v.name;
    }

    private JsonElement position(Pos p) {
        Market.Variety v = market.variety(p.qid);
        double last = last(p);
        double pl = profit(p, last);
        double cost = p.openPrice * p.number;
        return J.obj("id", p.id, "qid", p.qid, "baseName", name(v, p.qid), "showCode", v == null ? p.qid : v.code,
                "positionNumber", n2(p.number), "openAveragePrice", n2(p.openPrice), "openPrice", n2(p.openPrice),
                "avgOpenPrice", n2(p.openPrice), "lastPrice", n2(last), "direction", String.valueOf(p.direction),
                "directionDesc", p.direction != 0 ? "空" : "多", "floatProfitLoss", n2(pl),
                "floatPercentage", cost == 0 ? "0" : String.format(Locale.US, "%.4f", pl / cost),
                "referenceValue", n2(last * p.number), "openDay", "1", "tradingUnit", "1", "openCost", p.openCost,
                "openTime", p.openTime, "netProfitLoss", n2(pl));
    }

    private JsonElement money(List<Pos> list) {
        double pl = 0;
        double cost = 0;
        double value = 0;
        double buy = 0;
        double sell = 0;
        for (Pos p : list) {
            double last = last(p);
            pl += profit(p, last);
            cost += p.openPrice * p.number;
            value += last * p.number;
            if (p.direction == 0) {
                buy += p.number;
            } else {
                sell += p.number;
            }
        }
        // a fraction: the screens show it times 100 with their own sign
        String pct = cost == 0 ? "0" : String.format(Locale.US, "%.4f", pl / cost);
        return J.obj("totalFloatProfitLoss", n2(pl), "totalFloatPercentage", pct, "todayFloatProfitLoss", n2(pl),
                "todayFloatPercentage", pct, "referenceValue", n2(value), "buyNumber", n2(buy), "sellNumber", n2(sell));
    }

    private List<Pos> of(List<Pos> from, String account, String qid) {
        List<Pos> out = new ArrayList<>();
        for (Pos p : from) {
            if (p.account.equals(account) && (qid == null || p.qid.equals(qid))) {
                out.add(p);
            }
        }
        return out;
    }

    private boolean known(String account) {
        for (String[] b : books) {
            if (b[0].equals(account)) {
                return true;
            }
        }
        return false;
    }

    private interface Plain {
        JsonElement answer() throws Exception;
    }

    /** The position routes carry no token: they name the account by its id. */
    private JsonElement inAccount(Call c, String key, Plain reply) throws Exception {
        synchronized (this) {
            return known(c.param(key)) ? reply.answer() : J.fail("账户不存在");
        }
    }

    private interface Reply {
        JsonElement answer(Accounts.User u) throws Exception;
    }

    private JsonElement withUser(Call c, Reply reply) throws Exception {
        Accounts.User u = accounts.byToken(c.param("accessToken"));
        if (u == null) {
            return J.expired();
        }
        synchronized (this) {
            return reply.answer(u);
        }
    }

    private String[] book(String uid, String id) {
        for (String[] b : books) {
            if (b[0].equals(id) && b[1].equals(uid)) {
                return b;
            }
        }
        return null;
    }

    void register(Routes r) {
        r.on(SERVICE, "accountAndHistory/showAllAccount", c -> withUser(c, u -> {
            JsonArray list = new JsonArray();
            for (String[] b : books) {
                if (b[1].equals(u.uid)) {
                    list.add(J.obj("id", b[0], "accountName", b[2], "currency", b[3], "floatingProfitAndLoss", "0.00",
                            "theReferenceValue", "0.00", "floatingProfitAndLossPercentage", "0.00%"));
                }
            }
            return J.ok(J.obj("update", true, "list", list));
        }));
        r.on(SERVICE, "accountAndHistory/insertPortfolioAccount", c -> withUser(c, u -> {
            String name = c.param("accountName").trim();
            if (name.isEmpty() || name.length() > 20) {
                return J.fail("账户名称须为1~20个字符");
            }
            for (String[] b : books) {
                if (b[1].equals(u.uid) && b[2].equals(name)) {
                    return J.fail("账户名称已存在");
                }
            }
            String[] b = {String.valueOf(nextId++), u.uid, name, c.param("currency", "CNY")};
            books.add(b);
            return J.ok(J.obj("id", b[0], "accountName", b[2]));
        }));
        r.on(SERVICE, "accountAndHistory/updatePortfolioAccount", c -> withUser(c, u -> {
            String[] b = book(u.uid, c.param("id"));
            if (b == null) {
                return J.fail("账户不存在");
            }
            b[2] = c.param("accountName", b[2]);
            b[3] = c.param("currency", b[3]);
            return J.ok(J.obj());
        }));
        r.on(SERVICE, "accountAndHistory/deletePortfolioAccount", c -> withUser(c, u -> {
            String[] b = book(u.uid, c.param("id"));
            if (b == null) {
                return J.fail("账户不存在");
            }
            books.remove(b);
            return J.ok(J.obj());
        }));
        r.on(SERVICE, "quote/queryQuoteInfo", c -> {
            Market.Variety v = market.variety(c.param("qid"));
            if (v == null) {
                return J.fail("品种不存在");
            }
            return J.ok(J.obj("minimumLot", "2", "nowPrice", n2(market.priceAt(v, Backend.now())),
                    "tradingUnit", "--", "showCode", v.code));
        });
        r.on(SERVICE, "position/createPosition", c -> inAccount(c, "portfolioAccountId", () -> {
            Pos p = new Pos();
            p.account = c.param("portfolioAccountId");
            p.qid = c.param("qid");
            p.direction = c.intParam("direction", 0);
            try {
                p.openPrice = Double.parseDouble(c.param("price"));
                p.number = Double.parseDouble(c.param("positionNumber"));
            } catch (NumberFormatException e) {
                return J.fail("价格或数量有误");
            }
            if (market.variety(p.qid) == null || p.openPrice <= 0 || p.number < 0.01) {
                return J.fail("价格或数量有误");
            }
            p.id = String.valueOf(nextPos++);
            p.openCost = c.param("openCost");
            p.openTime = c.param("openTime");
            positions.add(p);
            return J.ok();
        }));
        r.on(SERVICE, "position/queryPositionList", c -> inAccount(c, "portfolioAccountId", () -> {
            List<Pos> list = of(positions, c.param("portfolioAccountId"), null);
            JsonArray rows = new JsonArray();
            for (Pos p : list) {
                rows.add(position(p));
            }
            return J.ok(J.obj("moneyInfo", money(list), "positionList", rows));
        }));
        r.on(SERVICE, "position/selectCombinedOrderPositionDetailList", c -> inAccount(c, "portfolioAccountId", () -> {
            List<Pos> list = of(positions, c.param("portfolioAccountId"), c.param("qid"));
            JsonArray rows = new JsonArray();
            for (Pos p : list) {
                rows.add(position(p));
            }
            return J.ok(J.obj("combinedOrder", "1", "moneyInfo", money(list), "positionList", rows));
        }));
        r.on(SERVICE, "position/closePortfolioPosition", c -> inAccount(c, "portfolioAccountId", () -> {
            for (Iterator<Pos> it = positions.iterator(); it.hasNext(); ) {
                Pos p = it.next();
                if (!p.id.equals(c.param("positionId")) || !p.account.equals(c.param("portfolioAccountId"))) {
                    continue;
                }
                double number;
                double price;
                try {
                    number = Double.parseDouble(c.param("closeNumber"));
                    price = Double.parseDouble(c.param("closePrice"));
                } catch (NumberFormatException e) {
                    return J.fail("价格或数量有误");
                }
                if (number < 0.01 || number > p.number + 1e-9 || price <= 0) {
                    return J.fail("平仓数量不得超过持仓数量");
                }
                Pos h = new Pos();
                h.id = String.valueOf(nextPos++);
                h.account = p.account;
                h.qid = p.qid;
                h.direction = p.direction;
                h.openPrice = p.openPrice;
                h.number = number;
                h.openTime = p.openTime;
                h.closePrice = price;
                h.closeTime = c.param("closeTime");
                history.add(0, h);
                p.number -= number;
                if (p.number < 0.005) {
                    it.remove();
                }
                return J.ok();
            }
            return J.fail("持仓不存在");
        }));
        r.on(SERVICE, "history/showAllHistory", c -> inAccount(c, "portfolioAccountId", () -> {
            List<Pos> list = of(history, c.param("portfolioAccountId"), null);
            JsonArray rows = new JsonArray();
            double total = 0;
            double cost = 0;
            int won = 0;
            int longs = 0;
            for (Pos h : list) {
                double pl = profit(h, h.closePrice);
                double hc = h.openPrice * h.number;
                total += pl;
                cost += hc;
                won += pl > 0 ? 1 : 0;
                longs += h.direction != 0 ? 0 : 1;
                Market.Variety v = market.variety(h.qid);
                rows.add(J.obj("id", h.id, "date", h.closeTime, "openPrice", n2(h.openPrice), "closePrice", n2(h.closePrice),
                        "closeNumber", n2(h.number), "direction", String.valueOf(h.direction),
                        "directionDesc", h.direction != 0 ? "空" : "多", "totalProfitLossNum", n2(pl),
                        "totalProfitLossPercent", hc == 0 ? "0" : String.format(Locale.US, "%.4f", pl / hc), "baseName", name(v, h.qid),
                        "qid", h.qid, "assets", n2(h.closePrice * h.number), "code", v == null ? h.qid : v.code, "pagingTimestamp", h.id));
            }
            return J.ok(J.obj("total", String.valueOf(list.size()), "totalProfitLoss", n2(total),
                    "totalProfitLossPercent", cost == 0 ? "0" : String.format(Locale.US, "%.4f", total / cost),
                    "profit", String.valueOf(won), "loss", String.valueOf(list.size() - won),
                    "goingLong", String.valueOf(longs), "goingShort", String.valueOf(list.size() - longs), "list", rows));
        }));
        r.on(SERVICE, "analysis/analysisPositionOrHistory", c -> inAccount(c, "portfolioAccountId", () -> {
            // analysisType 1: the open positions valued now; 2: the closed ones at their close price
            boolean closed = "2".equals(c.param("analysisType"));
            List<Pos> list = of(closed ? history : positions, c.param("portfolioAccountId"), null);
            double total = 0;
            double cost = 0;
            double value = 0;
            JsonArray perQuote = new JsonArray();
            for (Pos p : list) {
                double price = closed ? p.closePrice : last(p);
                double pl = profit(p, price);
                total += pl;
                cost += p.openPrice * p.number;
                value += price * p.number;
                perQuote.add(J.obj("quoteName", name(market.variety(p.qid), p.qid), "profitLoss", n2(pl)));
            }
            JsonArray alloc = new JsonArray();
            for (Pos p : list) {
                double price = closed ? p.closePrice : last(p);
                alloc.add(J.obj("quoteName", name(market.variety(p.qid), p.qid),
                        "assetAllocationPercentage", value == 0 ? "0" : String.format(Locale.US, "%.4f", price * p.number / value)));
            }
            String rate = cost == 0 ? "0.00" : n2(total / cost * 100);
            JsonElement sums = J.obj("totalAssets", n2(value), "totalCost", n2(cost), "profitLoss", n2(total),
                    "totalProfitLoss", rate, "netIncome", n2(total), "referenceMarketValue", n2(value),
                    "quoteAllocationDetail", alloc);
            return J.ok(J.obj("currency", 0, "datas", J.arr(J.obj("dataType", 1, "currency", 0, "data", sums),
                    J.obj("dataType", 2, "currency", 0, "data", perQuote), J.obj("dataType", 3, "currency", 0, "data", sums))));
        }));
    }
}
