// Stand-in for the trade-talent server /TradeTalentServer/ (TradeTalentUrls.tradeTalentServerUrl,
// gateway-ciphered; local backend stand-in): the talent ranking and its tabs, a user's home-page
// card (trade/queryTalent), a talent's positions, deals and dynamics, the subscription product and
// its check, and the per-subscriber reminder switches; on the trading-data server
// (/TransactionDataApi/), the analysis card of a talent's page; on the payment server (/PaymentApi/),
// the order of a talent's subscription.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A talent is a user whose trading account at an exchange member the server shows (signed up by
 * the operator with {@link #sign}); the broker reports the account's deals ({@link #deal}). The
 * ranking tabs sort talents by the yield of their closed deals over a window (profit / capital).
 * Subscriptions are kept per subscriber and talent ({begin, end} ms); one is made only by a paid
 * order of the talent's product: the app's order (cash/buy) stays unpaid, as the payment stand-in
 * answers, until the payment service reports it paid ({@link #paid}, a test's own call).
 * Reminder switches (type "0" app push, "1" WeChat) are kept per subscriber and talent.
 */
public final class TalentApi {

    static final String SERVICE = "TradeTalentServer";
    private static final long DAY = 24L * 3600 * 1000;
    /** Ranking tabs: type id, name, window in days (0 = all deals), yield field, title. */
    private static final Object[][] TABS = {
            {1, "月收益榜", 30, "monthlyYield", "近30日收益率"}, {2, "总收益榜", 0, "totalYield", "总收益率"}};
    private static final int PAGE = 20;

    /** A talent's account as the server shows it. */
    public static final class Talent {
        public final String uid;
        public final String talentId;
        public final String exchangeId;
        public final double capital;
        public final double price;
        public final int days;
        final List<Deal> deals = new ArrayList<>();

        Talent(String uid, String talentId, String exchangeId, double capital, double price, int days) {
            this.uid = uid;
            this.talentId = talentId;
            this.exchangeId = exchangeId;
            this.capital = capital;
            this.price = price;
            this.days = days;
        }

        String payCode() {
            return "TT" + talentId;
        }
    }

    static final class Deal {
        final int no;
        final long time;
        final String code;
        final boolean buy;
        final boolean open;
        final int volume;
        final double price;
        final double profit;

        Deal(int no, long time, String code, boolean buy, boolean open, int volume, double price, double profit) {
            this.no = no;
            this.time = time;
            this.code = code;
            this.buy = buy;
            this.open = open;
            this.volume = volume;
            this.price = price;
            this.profit = profit;
        }
    }

    private final Accounts accounts;
    private final Map<String, Talent> talents = new LinkedHashMap<>();
    /** subscriber uid to talent uid to {begin, end}. */
    private final Map<String, Map<String, long[]>> subscriptions = new LinkedHashMap<>();
    /** subscriber uid + "/" + talent uid to the reminder types switched on. */
    private final Map<String, Set<String>> notices = new LinkedHashMap<>();
    /** Subscription orders, oldest first: order number, subscriber uid, talent uid, paid ("0"/"1"). */
    private final List<String[]> orders = new ArrayList<>();
    private int nextDeal = 1;

    TalentApi(Backend backend) {
        this.accounts = backend.accounts();
    }

    /** The operator signs a user up as a talent with this account, capital and subscription price per term. */
    public synchronized Talent sign(Accounts.User u, String exchangeId, double capital, double price, int days) {
        Talent t = new Talent(u.uid, String.valueOf(1000 + talents.size() + 1), exchangeId, capital, price, days);
        talents.put(u.uid, t);
        return t;
    }

    /** The broker's report of a deal on a talent's account (profit is that of a closing deal). */
    public synchronized void deal(String uid, String code, boolean buy, boolean open, int volume, double price, double profit,
                                  long time) {
        talents.get(uid).deals.add(new Deal(nextDeal++, time, code, buy, open, volume, price, profit));
    }

    /**
     * The payment service reports the subscriber's unpaid order of this talent's product paid (a
     * test's own call): the subscription runs one term from now, or on from the end of the one in
     * force. False when the subscriber has no unpaid order of it.
     */
    public synchronized boolean paid(String subscriberUid, Talent t) {
        for (String[] o : orders) {
            if (o[1].equals(subscriberUid) && o[2].equals(t.uid) && o[3].equals("0")) {
                o[3] = "1";
                long[] s = subscription(subscriberUid, t.uid);
                long begin = s == null ? Backend.now() : s[1];
                subscriptions.computeIfAbsent(subscriberUid, k -> new LinkedHashMap<>())
                        .put(t.uid, new long[]{s == null ? begin : s[0], begin + t.days * DAY});
                return true;
            }
        }
        return false;
    }

    /** The talents this subscriber has a subscription to that has not ended. */
    private List<String> subscribed(String subscriberUid) {
        List<String> list = new ArrayList<>();
        Map<String, long[]> subs = subscriptions.get(subscriberUid);
        if (subs != null) {
            for (Map.Entry<String, long[]> e : subs.entrySet()) {
                if (e.getValue()[1] > Backend.now()) {
                    list.add(e.getKey());
                }
            }
        }
        return list;
    }

    private long[] subscription(String subscriberUid, String talentUid) {
        Map<String, long[]> subs = subscriptions.get(subscriberUid);
        long[] s = subs == null ? null : subs.get(talentUid);
        return s != null && s[1] > Backend.now() ? s : null;
    }

    private int subscribers(String talentUid) {
        int n = 0;
        for (String subscriber : subscriptions.keySet()) {
            if (subscription(subscriber, talentUid) != null) {
                n++;
            }
        }
        return n;
    }

    private Talent byPayCode(String code) {
        for (Talent t : talents.values()) {
            if (t.payCode().equals(code)) {
                return t;
            }
        }
        return null;
    }

    private Talent byTalentId(String id) {
        for (Talent t : talents.values()) {
            if (t.talentId.equals(id) || t.uid.equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** Profit of the closing deals within the last windowDays (0 = all) over the capital. */
    private static double yield(Talent t, int windowDays) {
        double profit = 0;
        long from = windowDays == 0 ? Long.MIN_VALUE : Backend.now() - windowDays * DAY;
        for (Deal d : t.deals) {
            if (!d.open && d.time >= from) {
                profit += d.profit;
            }
        }
        return t.capital > 0 ? profit / t.capital : 0;
    }

    private static double income(Talent t) {
        double profit = 0;
        for (Deal d : t.deals) {
            profit += d.open ? 0 : d.profit;
        }
        return profit;
    }

    private interface Reply {
        JsonElement answer() throws Exception;
    }

    private JsonElement locked(Reply reply) throws Exception {
        synchronized (this) {
            return reply.answer();
        }
    }

    void register(Routes r) {
        r.on(SERVICE, "rankingList/getLeaderBoardCategories", c -> {
            JsonArray list = new JsonArray();
            for (Object[] tab : TABS) {
                list.add(J.obj("typeId", String.valueOf(tab[0]), "name", tab[1]));
            }
            return J.ok(list);
        });
        r.on(SERVICE, "rankingList/getBannerUrls", c -> J.ok(new JsonArray()));
        r.on(SERVICE, "rankingList/getLeaderBoardDetailsByTypeId", c -> locked(() -> ranking(c)));
        r.on(SERVICE, "trade/queryTalent", c -> locked(() -> card(c.param("uid"), c.param("fromUid"))));
        // the app's path begins with "/" after the base's own
        r.on(SERVICE, "/talentManagement/checkSubscriptionTime", c -> locked(() -> {
            Accounts.User me = accounts.byToken(c.param("accessToken"));
            if (me == null) {
                return J.expired();
            }
            Talent t = byPayCode(c.param("code"));
            if (t == null) {
                return J.fail("该达人暂不支持订阅");
            }
            long[] s = subscription(me.uid, t.uid);
            return J.ok(s == null ? "" : String.valueOf(s[1]));
        }));
        // the subscription page's pay page orders the product (its code) and pays it through the
        // Alipay SDK with the order string: the order stays unpaid until paid() is called
        r.on("PaymentApi", "cash/buy", c -> locked(() -> {
            Accounts.User me = accounts.byToken(c.param("accessToken"));
            if (me == null) {
                return J.expired();
            }
            Talent t = byPayCode(c.param("code"));
            if (t == null) {
                return J.fail("商品不存在");
            }
            String order = "TT" + Backend.now() + orders.size();
            orders.add(new String[]{order, me.uid, t.uid, "0"});
            Accounts.User talent = accounts.byUid(t.uid);
            String name = "订阅" + (talent == null ? "" : talent.nick) + t.days + "天";
            return J.ok(J.obj("name", name, "price", Market.fmt(t.price, 2), "result", "out_trade_no=" + order
                    + "&total_amount=" + Market.fmt(t.price, 2) + "&subject=" + name + "&buyer=" + me.uid));
        }));
        r.on(SERVICE, "rankingList/queryTalentInfo", c -> locked(() -> {
            Accounts.User me = accounts.byToken(c.param("accessToken"));
            if (me == null) {
                return J.expired();
            }
            Talent t = byPayCode(c.param("productCode"));
            if (t == null) {
                return J.fail("订阅产品不存在");
            }
            Accounts.User talent = accounts.byUid(t.uid);
            long[] s = subscription(me.uid, t.uid);
            long begin = s == null ? Backend.now() : s[1];
            return J.ok(J.obj("vipFlag", "0", "userLevel", "0", "beginTime", String.valueOf(begin),
                    "endTime", String.valueOf(begin + t.days * DAY), "showPrice", String.valueOf(t.price), "vipLevel", "0",
                    "term", String.valueOf(t.days), "vipPrice", String.valueOf(t.price), "isFirst", subscriptions.containsKey(me.uid) ? 1 : 0,
                    "isSub", s == null ? 0 : 1, "nickName", talent == null ? "" : talent.nick, "headUrl", talent == null ? "" : talent.avatar));
        }));
        r.on(SERVICE, "talentNotice/queryNoticeStatus", c -> locked(() -> {
            Set<String> on = notices.get(c.param("fromUid") + "/" + c.param("uid"));
            return J.ok(J.obj("pushFlag", on != null && on.contains("0") ? "1" : "0",
                    "weixinFlag", on != null && on.contains("1") ? "1" : "0"));
        }));
        r.on(SERVICE, "talentNotice/closeOrOpenNotice", c -> locked(() -> {
            String me = c.param("uid");
            String talent = c.param("talentUid");
            if (subscription(me, talent) == null) {
                return J.fail("您尚未订阅该达人");
            }
            Set<String> on = notices.computeIfAbsent(me + "/" + talent, k -> new LinkedHashSet<>());
            if ("1".equals(c.param("closeType"))) {
                on.add(c.param("noticeType"));
            } else {
                on.remove(c.param("noticeType"));
            }
            return J.ok(true);
        }));
        // the talent page's analysis card (trading-data server): the closed deals' yield and profit, how
        // often he closed a deal in the last 30 days and his average profit per closed deal
        r.on("TransactionDataApi", "tradingAccount/statisticsByUid", c -> locked(() -> {
            Talent t = talents.get(c.param("uid"));
            if (t == null) {
                return J.fail(J.NO_DATA, "暂无交易数据");
            }
            int closed = 0;
            int recent = 0;
            for (Deal d : t.deals) {
                closed += d.open ? 0 : 1;
                recent += !d.open && d.time >= Backend.now() - 30 * DAY ? 1 : 0;
            }
            return J.ok(J.obj("totalProfitRate", Double.parseDouble(Market.fmt(yield(t, 0), 4)),
                    "totalProfit", Double.parseDouble(Market.fmt(income(t), 2)), "totalTradeTimes", closed,
                    "frequencyDesc", "近30日" + recent + "笔", "amountDesc", closed == 0 ? "" : Market.fmt(income(t) / closed, 2) + "元/笔"));
        }));
        r.on(SERVICE, "trade/queryTalentPosition", c -> locked(() -> {
            Talent t = byTalentId(c.param("talentId"));
            return t == null ? J.fail(J.NO_DATA, "达人不存在") : J.ok(position(t));
        }));
        r.on(SERVICE, "trade/queryCategory", c -> locked(() -> {
            JsonArray list = new JsonArray();
            Set<String> codes = new LinkedHashSet<>();
            for (Talent t : talents.values()) {
                if (t.exchangeId.equals(c.param("channel")) || c.param("channel").isEmpty()) {
                    for (Deal d : t.deals) {
                        codes.add(d.code);
                    }
                }
            }
            for (String code : codes) {
                list.add(J.obj("FinanceID", code, "Ratio", "1", "MinTrade", "1"));
            }
            return J.ok(list);
        }));
        r.on(SERVICE, "trade/queryTalentDynamic", c -> locked(() -> {
            Talent t = byTalentId(c.param("talentId"));
            if (t == null) {
                return J.fail(J.NO_DATA, "达人不存在");
            }
            return J.ok(J.obj("dynamicList", dynamics(t, c.param("id"), c.intParam("pageSize", PAGE))));
        }));
        r.on(SERVICE, "trade/queryTalentEntrust", c -> locked(() -> {
            Accounts.User me = accounts.byToken(c.param("accessToken"));
            if (me == null) {
                return J.expired();
            }
            JsonArray list = new JsonArray();
            for (String uid : subscribed(me.uid)) {
                for (JsonElement e : dynamics(talents.get(uid), "", Integer.MAX_VALUE)) {
                    list.add(e);
                }
            }
            return J.ok(J.obj("entrustList", list));
        }));
        r.on(SERVICE, "trade/queryTalentBargain", c -> locked(() -> {
            Talent t = byTalentId(c.param("talentId"));
            return t == null ? J.fail(J.NO_DATA, "达人不存在") : J.ok(J.obj("LoopResult", records(t)));
        }));
        r.on(SERVICE, "trade/queryTalentEntrustInquiry", c -> locked(() -> {
            Talent t = byTalentId(c.param("talentId"));
            return t == null ? J.fail(J.NO_DATA, "达人不存在") : J.ok(J.obj("LoopResult", records(t)));
        }));
    }

    private JsonElement ranking(Call c) {
        Object[] tab = null;
        for (Object[] each : TABS) {
            if (String.valueOf(each[0]).equals(c.param("typeId"))) {
                tab = each;
            }
        }
        if (tab == null) {
            return J.fail("榜单不存在");
        }
        final int window = (Integer) tab[2];
        List<Talent> listed = new ArrayList<>(talents.values());
        listed.sort((a, b) -> Double.compare(yield(b, window), yield(a, window)));
        Accounts.User me = accounts.byToken(c.param("accessToken"));
        int page = Math.max(1, c.intParam("page", 1));
        JsonArray datas = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(listed.size(), page * PAGE); i++) {
            Talent t = listed.get(i);
            Accounts.User u = accounts.byUid(t.uid);
            int trades = 0;
            for (Deal d : t.deals) {
                trades += d.open ? 0 : 1;
            }
            JsonObject detail = J.obj("transactionNum", String.valueOf(trades), "totalIncome", Market.fmt(income(t), 2),
                    "incomeDesc", "总收益", "desc", tab[4]);
            detail.addProperty((String) tab[3], Market.fmt(yield(t, window), 4));
            datas.add(J.obj("uid", t.uid, "nickName", u.nick, "headPortrait", u.avatar, "signature", u.signature, "code", t.payCode(),
                    "multiplePrice", "0", "tags", new JsonArray(), "tradeDetail", detail,
                    "subscriptionStatus", me != null && subscription(me.uid, t.uid) != null ? "1" : "0",
                    "subscriptionPrice", String.valueOf(t.price), "subscriptionNum", String.valueOf(subscribers(t.uid))));
        }
        return J.ok(J.obj("typeId", String.valueOf(tab[0]), "datas", datas));
    }

    /** The home-page card of any user, as seen by fromUid. */
    private JsonElement card(String uid, String fromUid) {
        Accounts.User u = accounts.byUid(uid);
        if (u == null) {
            return J.fail(J.NO_DATA, "该用户已注销");
        }
        Accounts.User from = accounts.byUid(fromUid);
        Talent t = talents.get(uid);
        int fans = 0;
        for (Accounts.User other : accounts.users()) {
            fans += other.follows.contains(uid) ? 1 : 0;
        }
        String focused;
        if (from == u) {
            focused = "3";
        } else if (from != null && from.follows.contains(uid)) {
            focused = u.follows.contains(from.uid) ? "4" : "1";
        } else {
            focused = "2";
        }
        long[] s = from == null || t == null ? null : subscription(from.uid, uid);
        return J.ok(J.obj("talentId", t == null ? "" : t.talentId, "userLogo", u.avatar, "userName", u.nick, "authenticate", "0",
                "vipFlag", "0", "vipLevel", "0", "defaultPrice", t == null ? "" : String.valueOf(t.price),
                "defaultDay", t == null ? "" : String.valueOf(t.days), "vipPrice", t == null ? "" : String.valueOf(t.price),
                "vipDay", t == null ? "" : String.valueOf(t.days), "vipName", "", "liveRoomFlag", "0", "focusedStatus", focused,
                "fansNum", String.valueOf(fans), "attentionNum", String.valueOf(u.follows.size()),
                "subscribeNum", String.valueOf(t == null ? 0 : subscribers(uid)), "subscribeStatus", t == null ? "0" : "1",
                "exchangeId", t == null ? "" : t.exchangeId, "subscribeTime", s == null ? "" : String.valueOf(s[0]),
                "talentStatus", t == null ? "0" : "1", "fromTalentStatus", from != null && talents.containsKey(from.uid) ? "1" : "0",
                "defriend", from != null && from.blocked.contains(uid) ? "1" : "0", "shelvesStatus", t == null ? "0" : "1",
                "introduction", u.signature, "payCode", t == null ? "" : t.payCode()));
    }

    /** Open positions: opening deals less the closing deals of the other side, per code and side. */
    private JsonObject position(Talent t) {
        Map<String, double[]> held = new LinkedHashMap<>();
        for (Deal d : t.deals) {
            boolean longSide = d.open == d.buy;
            double[] h = held.computeIfAbsent(d.code + (longSide ? "/1" : "/0"), k -> new double[2]);
            if (d.open) {
                h[1] = (h[0] * h[1] + d.volume * d.price) / (h[0] + d.volume);
                h[0] += d.volume;
            } else {
                h[0] -= d.volume;
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, double[]> e : held.entrySet()) {
            if (e.getValue()[0] > 0) {
                String[] key = e.getKey().split("/");
                boolean buy = key[1].equals("1");
                String volume = String.valueOf((int) e.getValue()[0]);
                String price = Market.fmt(e.getValue()[1], 2);
                list.add(J.obj("Direction", key[1], "FinanceID", key[0], "AgreementCode", key[0], "BuyHoldVolume", buy ? volume : "0",
                        "SaleHoldVolume", buy ? "0" : volume, "BuyEvenPrice", buy ? price : "0", "SaleEvenPrice", buy ? "0" : price,
                        "volume", volume));
            }
        }
        return J.obj("uid", t.uid, "exchangeId", t.exchangeId, "usableBalance", Market.fmt(t.capital + income(t), 2),
                "LoopResult", list, "imgaes", new JsonArray());
    }

    private JsonArray dynamics(Talent t, String afterId, int size) {
        Accounts.User u = accounts.byUid(t.uid);
        JsonArray list = new JsonArray();
        boolean started = afterId.isEmpty() || afterId.equals("0");
        for (int i = t.deals.size() - 1; i >= 0 && list.size() < size; i--) {
            Deal d = t.deals.get(i);
            if (!started) {
                started = String.valueOf(d.no).equals(afterId);
                continue;
            }
            String what = (d.open ? "开" : "平") + (d.buy ? "买" : "卖");
            list.add(J.obj("id", d.no, "type", 0, "userLogo", u.avatar, "uid", t.uid, "userName", u.nick,
                    "time", AssetsApi.time(d.time), "description", what + " " + d.code + " " + d.volume + "手",
                    "dynamicType", d.open ? "0" : "1", "showCode", d.code, "agreementNo", d.code, "direction", d.buy ? "1" : "0",
                    "karaEventFlag", d.open ? "N" : "Y", "volume", String.valueOf(d.volume), "entrustAmount", String.valueOf(d.volume),
                    "entrustPrice", Market.fmt(d.price, 2), "entrustDirection", (d.open == d.buy ? "多头" : "空头") + (d.open ? "开仓" : "平仓")));
        }
        return list;
    }

    private JsonArray records(Talent t) {
        JsonArray list = new JsonArray();
        for (int i = t.deals.size() - 1; i >= 0; i--) {
            Deal d = t.deals.get(i);
            list.add(J.obj("EntrustNo", String.valueOf(d.no), "BargainNo", String.valueOf(d.no), "BargainPrice",
                    Market.fmt(d.price, 2), "BargainAmount", String.valueOf(d.volume),
                    "BargainMoney", Market.fmt(d.price * d.volume, 2), "BargainDate", Market.yyyymmdd(Market.epochDay(d.time)),
                    "BargainTime", Market.hhmmss(d.time), "AgreementCode", d.code, "FinanceId", d.code,
                    "DirectionDesc", (d.open ? "开" : "平") + (d.buy ? "买" : "卖"), "KaratEvenFlag", d.open ? "N" : "Y",
                    "BusinessWay", d.buy ? "1" : "0", "EntrustType", "0"));
        }
        return list;
    }

    /** The subscriber's subscriptions as the user server lists them (in force / ended). */
    synchronized JsonObject subscriptionsOf(String subscriberUid) {
        JsonArray in = new JsonArray();
        JsonArray out = new JsonArray();
        Map<String, long[]> subs = subscriptions.get(subscriberUid);
        if (subs != null) {
            for (Map.Entry<String, long[]> e : subs.entrySet()) {
                Accounts.User u = accounts.byUid(e.getKey());
                boolean live = e.getValue()[1] > Backend.now();
                (live ? in : out).add(J.obj("uid", e.getKey(), "nickName", u == null ? "" : u.nick, "headPortrait", u == null ? "" : u.avatar,
                        "subscriptionTime", String.valueOf(e.getValue()[0]), "status", live ? "1" : "0",
                        "effectiveStartTime", String.valueOf(e.getValue()[0]), "effectiveEndTime", String.valueOf(e.getValue()[1])));
            }
        }
        return J.obj("talentSubscriptionDetail", J.obj("inSubscriptionList", in, "outSubscriptionList", out), "list", in);
    }
}
