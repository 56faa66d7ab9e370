// Stand-in for the quote servers' market data (local backend stand-in): a small set of varieties
// (the ids the app names: 5 Au(T+D), 6 Ag(T+D), 12 spot gold, 13 spot silver, 22 USD index,
// 14 crude oil, the bank's 1-4 ...) whose prices move with the clock, and the time-share, K-line, deal and
// price-table data computed from those same prices.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Prices are a function of time, the same for every reader: each variety has a daily close series
 * (mean-reverting around its base price), and each trading day a minute path from its open to its
 * close through the day's sessions; the price at an instant lies on that path, with a small
 * second-by-second movement. A day's K-line is its path's open, high, low and close; minute K-lines
 * are pieces of the paths; the quote's open, high, low, volume and hold figures come from the path
 * up to now. Outside the sessions the price stands at the last one's close.
 */
public final class Market {

    static final ZoneOffset ZONE = ZoneOffset.ofHours(8);
    private static final long MINUTE = 60_000L;
    private static final long DAY_MS = 86_400_000L;
    private static final long ANCHOR_DAY = LocalDate.of(2015, 1, 5).toEpochDay();
    private static final double OUNCE_GRAMS = 31.1035;

    /**
     * Trading hours. SGE: night 20:00-02:30 (of the day before), 09:00-11:30, 13:30-15:30. SHFE: night
     * 21:00-02:30, 09:00-10:15, 10:30-11:30, 13:30-15:00. INTL: 06:00-05:00 next day.
     */
    enum Hours {
        SGE, SHFE, INTL
    }

    /** One variety (quote id). */
    public static final class Variety {
        public final String id;
        public final String code;
        public final String name;
        public final String typeId;
        public final String exchangeName;
        public final String exchangeCode;
        public final int digits;
        final double base;
        final double dailyVol;
        final Hours hours;
        final int minuteLots;
        final double contractSize;
        /** Empty for a traded variety; else how its price follows others ("ratio", "premiumAu", "premiumAg"). */
        final String formula;
        final int tradeable;
        final int hasBBR;
        /** A futures contract that is its product's main (dominant) one. */
        boolean main;

        Variety(String id, String code, String name, String typeId, String exchangeName, String exchangeCode, int digits,
                double base, double dailyVol, Hours hours, int minuteLots, double contractSize, String formula, int tradeable, int hasBBR) {
            this.id = id;
            this.code = code;
            this.name = name;
            this.typeId = typeId;
            this.exchangeName = exchangeName;
            this.exchangeCode = exchangeCode;
            this.digits = digits;
            this.base = base;
            this.dailyVol = dailyVol;
            this.hours = hours;
            this.minuteLots = minuteLots;
            this.contractSize = contractSize;
            this.formula = formula;
            this.tradeable = tradeable;
            this.hasBBR = hasBBR;
        }
    }

    /** A market tab (GetQuoteTypes): its varieties, or its groups of varieties. */
    public static final class Type {
        public final String tid;
        public final String name;
        final int mode;
        final String isMain;
        final String icon;
        final LinkedHashMap<String, List<String>> groups = new LinkedHashMap<>();
        final Map<String, String> groupNames = new LinkedHashMap<>();
        final List<String> ids = new ArrayList<>();

        Type(String tid, String name, int mode, String isMain, String icon) {
            this.tid = tid;
            this.name = name;
            this.mode = mode;
            this.isMain = isMain;
            this.icon = icon;
        }

        boolean hasChild() {
            return !groups.isEmpty();
        }
    }

    /** A quote at an instant (see {@link Market#quote}). */
    public static final class Quote {
        public Variety v;
        public long time;
        public boolean trading;
        public double now;
        public double open;
        public double high;
        public double low;
        public double lastClose;
        public double buy;
        public double sell;
        public long volume;
        public double amount;
        public long hold;
        public long holdChange;
        public double average;
        public long tradingDay;
    }

    private final LinkedHashMap<String, Variety> varieties = new LinkedHashMap<>();
    private final LinkedHashMap<String, Type> types = new LinkedHashMap<>();
    private final Map<String, double[]> closes = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, double[]> paths = Collections.synchronizedMap(new LinkedHashMap<String, double[]>(64, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, double[]> eldest) {
            return size() > 400;
        }
    });

    Market() {
        type("1", "上金所", 0, "0", "sge");
        type("2", "国际现货", 0, "0", "intl");
        type("3", "银行", 0, "0", "bank");
        type("4", "外汇指数", 0, "0", "fx");
        type("5", "原油", 0, "0", "oil");
        add(new Variety("5", "Au(T+D)", "黄金T+D", "1", "上海黄金交易所", "SGE", 2, 560.0, 0.009, Hours.SGE, 60, 1000, "", 1, 1));
        add(new Variety("6", "Ag(T+D)", "白银T+D", "1", "上海黄金交易所", "SGE", 0, 7500, 0.013, Hours.SGE, 900, 1, "", 1, 1));
        add(new Variety("7", "mAu(T+D)", "迷你黄金T+D", "1", "上海黄金交易所", "SGE", 2, 560.0, 0.009, Hours.SGE, 40, 100, "", 1, 0));
        add(new Variety("8", "Au99.99", "黄金99.99", "1", "上海黄金交易所", "SGE", 2, 559.0, 0.009, Hours.SGE, 20, 1000, "", 1, 0));
        add(new Variety("12", "XAUUSD", "现货黄金", "2", "国际现货", "INTL", 2, 2350.0, 0.009, Hours.INTL, 300, 1, "", 0, 1));
        add(new Variety("13", "XAGUSD", "现货白银", "2", "国际现货", "INTL", 3, 29.5, 0.014, Hours.INTL, 300, 1, "", 0, 1));
        add(new Variety("71", "XPTUSD", "现货铂金", "2", "国际现货", "INTL", 2, 980.0, 0.012, Hours.INTL, 80, 1, "", 0, 0));
        add(new Variety("73", "XPDUSD", "现货钯金", "2", "国际现货", "INTL", 2, 1000.0, 0.016, Hours.INTL, 60, 1, "", 0, 0));
        // the bank's paper metals in yuan (3, 4) and in dollars (1 美黄金, 2 美白银), the ids the four-quote widget's
        // defaults name (Preferences.getQuotationId "4,2,3,1" beside the names 纸白银,美白银,纸黄金,美黄金)
        group("3", "31", "纸贵金属", "3", "4", "1", "2");
        group("3", "32", "比价价差", "304", "305", "306");
        add(new Variety("3", "PGOLD", "纸黄金", "3", "银行", "BANK", 2, 558.0, 0.009, Hours.INTL, 50, 1, "", 0, 0));
        add(new Variety("4", "PSILVER", "纸白银", "3", "银行", "BANK", 3, 7.45, 0.013, Hours.INTL, 50, 1, "", 0, 0));
        add(new Variety("1", "USDGOLD", "美黄金", "3", "银行", "BANK", 2, 2348.0, 0.009, Hours.INTL, 50, 1, "", 0, 0));
        add(new Variety("2", "USDSILVER", "美白银", "3", "银行", "BANK", 3, 29.4, 0.014, Hours.INTL, 50, 1, "", 0, 0));
        add(new Variety("304", "AU/AG", "金银比", "3", "银行", "BANK", 2, 0, 0, Hours.INTL, 0, 1, "ratio", 0, 0));
        add(new Variety("305", "AGTDP", "银TD升贴水", "3", "银行", "BANK", 0, 0, 0, Hours.INTL, 0, 1, "premiumAg", 0, 0));
        // the bank's accumulation-gold price (BocGoldApi); listed in no group
        add(new Variety("302", "BOCAU", "中行积存金", "3", "银行", "BANK", 2, 558.5, 0.009, Hours.INTL, 50, 1, "", 0, 0));
        add(new Variety("306", "AUTDP", "黄金TD升贴水", "3", "银行", "BANK", 2, 0, 0, Hours.INTL, 0, 1, "premiumAu", 0, 0));
        type("6", "上期所", 0, "1", "shfe");
        add(new Variety("201", "AU2606", "沪金2606", "6", "上海期货交易所", "SHFE", 2, 562.0, 0.009, Hours.SHFE, 120, 1000, "", 0, 0)).main = true;
        add(new Variety("202", "AU2612", "沪金2612", "6", "上海期货交易所", "SHFE", 2, 566.0, 0.009, Hours.SHFE, 30, 1000, "", 0, 0));
        add(new Variety("203", "AG2606", "沪银2606", "6", "上海期货交易所", "SHFE", 0, 7520, 0.013, Hours.SHFE, 500, 15, "", 0, 0)).main = true;
        add(new Variety("204", "AG2612", "沪银2612", "6", "上海期货交易所", "SHFE", 0, 7580, 0.013, Hours.SHFE, 120, 15, "", 0, 0));
        add(new Variety("22", "USDX", "美元指数", "4", "外汇", "FX", 3, 104.5, 0.004, Hours.INTL, 200, 1, "", 0, 0));
        add(new Variety("23", "USDCNH", "美元离岸人民币", "4", "外汇", "FX", 4, 7.25, 0.002, Hours.INTL, 200, 1, "", 0, 0));
        add(new Variety("14", "WTI", "国际原油", "5", "国际原油", "OIL", 2, 78.0, 0.02, Hours.INTL, 400, 1, "", 0, 0));
        add(new Variety("150", "BRENT", "布伦特原油", "5", "国际原油", "OIL", 2, 82.0, 0.019, Hours.INTL, 300, 1, "", 0, 0));
    }

    private void type(String tid, String name, int mode, String isMain, String icon) {
        types.put(tid, new Type(tid, name, mode, isMain, icon));
    }

    private void group(String tid, String gid, String name, String... ids) {
        Type t = types.get(tid);
        t.groups.put(gid, new ArrayList<>(Arrays.asList(ids)));
        t.groupNames.put(gid, name);
    }

    private Variety add(Variety v) {
        varieties.put(v.id, v);
        Type t = types.get(v.typeId);
        if (!t.hasChild()) {
            t.ids.add(v.id);
        }
        return v;
    }

    public Variety variety(String id) {
        return id == null ? null : varieties.get(id.trim());
    }

    public List<Variety> varieties() {
        return new ArrayList<>(varieties.values());
    }

    public List<Type> types() {
        return new ArrayList<>(types.values());
    }

    public Type type(String tid) {
        return types.get(tid);
    }

    /** The variety ids of a type, group by group. */
    List<String> idsOf(Type t) {
        if (!t.hasChild()) {
            return t.ids;
        }
        List<String> ids = new ArrayList<>();
        for (List<String> g : t.groups.values()) {
            ids.addAll(g);
        }
        return ids;
    }

    // ---- calendar ----

    static long epochDay(long t) {
        return Math.floorDiv(t + ZONE.getTotalSeconds() * 1000L, DAY_MS);
    }

    static boolean isTradingDay(long day) {
        DayOfWeek w = LocalDate.ofEpochDay(day).getDayOfWeek();
        return w != DayOfWeek.SATURDAY && w != DayOfWeek.SUNDAY;
    }

    static long prevTradingDay(long day) {
        long d = day - 1;
        while (!isTradingDay(d)) {
            d--;
        }
        return d;
    }

    /** Midnight (in the market's zone) of an epoch day, in ms. */
    static long midnight(long day) {
        return day * DAY_MS - ZONE.getTotalSeconds() * 1000L;
    }

    /** The sessions of a trading day, as [start, end) pairs in ms. */
    static long[][] sessions(Hours hours, long day) {
        long m = midnight(day);
        if (hours == Hours.SHFE) {
            long night = midnight(prevTradingDay(day)) + 21 * 3_600_000L;
            return new long[][]{{night, night + 330 * MINUTE}, {m + 9 * 3_600_000L, m + 10 * 3_600_000L + 15 * MINUTE},
                    {m + 10 * 3_600_000L + 30 * MINUTE, m + 11 * 3_600_000L + 30 * MINUTE},
                    {m + 13 * 3_600_000L + 30 * MINUTE, m + 15 * 3_600_000L}};
        }
        if (hours == Hours.SGE) {
            long night = midnight(prevTradingDay(day)) + 20 * 3_600_000L;
            return new long[][]{{night, night + 390 * MINUTE}, {m + 9 * 3_600_000L, m + 11 * 3_600_000L + 30 * MINUTE},
                    {m + 13 * 3_600_000L + 30 * MINUTE, m + 15 * 3_600_000L + 30 * MINUTE}};
        }
        return new long[][]{{m + 6 * 3_600_000L, m + 29 * 3_600_000L}};
    }

    static int sessionMinutes(long[][] s) {
        int n = 0;
        for (long[] r : s) {
            n += (int) ((r[1] - r[0]) / MINUTE);
        }
        return n;
    }

    /** The trading day a time belongs to: the last one whose first session began by then. */
    static long tradingDayAt(Hours hours, long t) {
        long d = epochDay(t) + 1;
        for (int i = 0; i < 10; i++, d--) {
            if (isTradingDay(d) && sessions(hours, d)[0][0] <= t) {
                return d;
            }
        }
        return prevTradingDay(epochDay(t));
    }

    /** Position of t along the day's session minutes (fractional); 0 before the first, N after the last. */
    static double minuteIndex(long[][] s, long t) {
        double offset = 0;
        for (long[] r : s) {
            if (t < r[0]) {
                return offset;
            }
            if (t < r[1]) {
                return offset + (t - r[0]) / (double) MINUTE;
            }
            offset += (r[1] - r[0]) / (double) MINUTE;
        }
        return offset;
    }

    static boolean inSession(long[][] s, long t) {
        for (long[] r : s) {
            if (t >= r[0] && t < r[1]) {
                return true;
            }
        }
        return false;
    }

    /** The time of whole minute index m of the day's sessions. */
    static long timeOfIndex(long[][] s, int m) {
        int left = m;
        for (long[] r : s) {
            int len = (int) ((r[1] - r[0]) / MINUTE);
            if (left < len) {
                return r[0] + left * MINUTE;
            }
            left -= len;
        }
        long[] last = s[s.length - 1];
        return last[1];
    }

    // ---- deterministic noise ----

    private static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xbf58476d1ce4e5b9L;
        z = (z ^ (z >>> 27)) * 0x94d049bb133111ebL;
        return z ^ (z >>> 31);
    }

    static double uniform(String id, long a, long b) {
        long h = mix(id.hashCode() * 0x9E3779B97F4A7C15L + mix(a * 31 + 7) + b);
        return ((h >>> 11) + 0.5) / (double) (1L << 53);
    }

    static double gauss(String id, long a, long b) {
        double u1 = uniform(id, a, b * 2);
        double u2 = uniform(id, a, b * 2 + 1);
        return Math.sqrt(-2 * Math.log(u1)) * Math.cos(2 * Math.PI * u2);
    }

    // ---- prices of the traded varieties ----

    private static int weekdayIndex(long day) {
        long delta = day - ANCHOR_DAY;
        long weeks = Math.floorDiv(delta, 7);
        long rest = delta - weeks * 7;
        return (int) (weeks * 5 + Math.min(rest, 5));
    }

    /** The close of a trading day (mean-reverting around the base price). */
    double close(Variety v, long day) {
        int k = weekdayIndex(day);
        if (k < 0) {
            return v.base;
        }
        double[] xs = closes.get(v.id);
        if (xs == null || xs.length <= k) {
            synchronized (closes) {
                xs = closes.get(v.id);
                int from = xs == null ? 0 : xs.length;
                if (from <= k) {
                    double[] grown = new double[k + 260];
                    if (xs != null) {
                        System.arraycopy(xs, 0, grown, 0, from);
                    }
                    double x = from == 0 ? 0 : Math.log(grown[from - 1] / v.base);
                    for (int i = from; i < grown.length; i++) {
                        x = 0.97 * x + v.dailyVol * gauss(v.id, i, 1);
                        grown[i] = v.base * Math.exp(x);
                    }
                    closes.put(v.id, grown);
                    xs = grown;
                }
            }
        }
        return xs[k];
    }

    double open(Variety v, long day) {
        return close(v, prevTradingDay(day)) * Math.exp(0.12 * v.dailyVol * gauss(v.id, weekdayIndex(day), 2));
    }

    /** The day's minute path: point m is the price at session minute m; point 0 the open, the last the close. */
    double[] path(Variety v, long day) {
        String key = v.id + "@" + day;
        double[] p = paths.get(key);
        if (p != null) {
            return p;
        }
        long[][] s = sessions(v.hours, day);
        int n = sessionMinutes(s);
        double open = open(v, day);
        double close = close(v, day);
        double sigma = v.dailyVol * 0.8 / Math.sqrt(n);
        double[] w = new double[n + 1];
        for (int m = 1; m <= n; m++) {
            w[m] = w[m - 1] + sigma * gauss(v.id, day, 1000 + m);
        }
        p = new double[n + 1];
        double drift = Math.log(close / open);
        for (int m = 0; m <= n; m++) {
            double f = m / (double) n;
            p[m] = open * Math.exp(drift * f + w[m] - f * w[n]);
        }
        paths.put(key, p);
        return p;
    }

    /** Lots dealt in session minute m of a day. */
    long minuteVolume(Variety v, long day, int m) {
        if (v.minuteLots == 0) {
            return 0;
        }
        return Math.round(v.minuteLots * (0.3 + 1.4 * uniform(v.id, day, 50_000 + m)));
    }

    /** The price at an instant. */
    public double priceAt(Variety v, long t) {
        if (!v.formula.isEmpty()) {
            return derived(v, t);
        }
        long day = tradingDayAt(v.hours, t);
        long[][] s = sessions(v.hours, day);
        double[] p = path(v, day);
        double idx = minuteIndex(s, t);
        int n = p.length - 1;
        if (idx >= n) {
            return p[n];
        }
        int m = (int) Math.floor(idx);
        double f = idx - m;
        double price = p[m] + (p[m + 1] - p[m]) * f;
        if (inSession(s, t) && f > 0) {
            long second = Math.floorDiv(t, 1000L);
            price *= 1 + v.dailyVol * 0.01 * gauss(v.id, second, 3) * Math.sin(Math.PI * f);
        }
        return price;
    }

    private double derived(Variety v, long t) {
        switch (v.formula) {
            case "ratio":
                return priceAt(variety("12"), t) / priceAt(variety("13"), t);
            case "premiumAu":
                return priceAt(variety("5"), t) - priceAt(variety("12"), t) * priceAt(variety("23"), t) / OUNCE_GRAMS;
            case "premiumAg":
                return priceAt(variety("6"), t) - priceAt(variety("13"), t) * priceAt(variety("23"), t) / OUNCE_GRAMS * 1000;
            default:
                return 0;
        }
    }

    /** The quote of a variety at time t. */
    public Quote quote(Variety v, long t) {
        Quote q = new Quote();
        q.v = v;
        Hours hours = v.hours;
        long day = tradingDayAt(hours, t);
        long[][] s = sessions(hours, day);
        q.tradingDay = day;
        q.trading = inSession(s, t);
        q.now = priceAt(v, t);
        long last = Math.min(t, s[s.length - 1][1] - 1);
        q.time = q.trading ? t : Math.max(s[0][0], lastSessionTime(s, t));
        if (v.formula.isEmpty()) {
            double[] p = path(v, day);
            int upto = (int) Math.min(p.length - 1, Math.floor(minuteIndex(s, t)));
            q.open = p[0];
            q.high = Math.max(q.now, q.open);
            q.low = Math.min(q.now, q.open);
            long vol = 0;
            double amount = 0;
            for (int m = 0; m <= upto; m++) {
                q.high = Math.max(q.high, p[m]);
                q.low = Math.min(q.low, p[m]);
                if (m < upto) {
                    long lots = minuteVolume(v, day, m);
                    vol += lots;
                    amount += lots * p[m] * v.contractSize;
                }
            }
            q.volume = vol;
            q.amount = amount;
            q.average = vol > 0 ? amount / vol / v.contractSize : q.now;
            q.lastClose = close(v, prevTradingDay(day));
            long holdBase = v.minuteLots * 400L;
            q.hold = holdBase + Math.round(holdBase * 0.2 * (uniform(v.id, day, 7) - 0.5)) + vol / 10;
            q.holdChange = vol / 10 - Math.round(holdBase * 0.01 * uniform(v.id, day, 8));
        } else {
            long start = s[0][0];
            q.open = priceAt(v, start);
            q.high = Math.max(q.open, q.now);
            q.low = Math.min(q.open, q.now);
            for (long tt = start; tt < last; tt += 15 * MINUTE) {
                double p = priceAt(v, tt);
                q.high = Math.max(q.high, p);
                q.low = Math.min(q.low, p);
            }
            q.lastClose = priceAt(v, sessions(hours, prevTradingDay(day))[0][1] - 1);
            q.average = q.now;
        }
        double tick = Math.pow(10, -v.digits);
        double spread = Math.max(tick, round(q.now * 0.0002, v.digits));
        q.buy = q.now - spread / 2;
        q.sell = q.now + spread / 2;
        return q;
    }

    private static long lastSessionTime(long[][] s, long t) {
        long best = s[0][0];
        for (long[] r : s) {
            if (r[0] <= t) {
                best = Math.min(t, r[1] - 1000);
            }
        }
        return best;
    }

    public Quote quote(String id, long t) {
        Variety v = variety(id);
        return v == null ? null : quote(v, t);
    }

    // ---- text forms ----

    static double round(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0;
        }
        return new BigDecimal(value).setScale(Math.max(0, digits), RoundingMode.HALF_UP).doubleValue();
    }

    static String fmt(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0";
        }
        return new BigDecimal(value).setScale(Math.max(0, digits), RoundingMode.HALF_UP).toPlainString();
    }

    static String signed(double value, int digits) {
        String s = fmt(value, digits);
        return value > 0 && !s.matches("0(\\.0*)?") ? "+" + s : s;
    }

    /** Change from the last close, e.g. "1.25" or "-1.25" (the app's rows put the "+" before a rise). */
    static String change(Quote q) {
        return fmt(q.now - q.lastClose, q.v.digits);
    }

    /** Change in percent, e.g. "0.22" or "-0.22" (the app's readers put the "+" before a rise and the "%" after). */
    static String percent(Quote q) {
        return q.lastClose == 0 ? "0.00" : fmt((q.now - q.lastClose) / q.lastClose * 100, 2);
    }

    /** Five price levels each side around the quote (buyPair/sellPair of the beans). */
    JsonArray levels(Quote q, boolean buySide) {
        JsonArray a = new JsonArray();
        double tick = Math.pow(10, -q.v.digits);
        for (int i = 0; i < 5; i++) {
            double price = buySide ? q.buy - i * tick : q.sell + i * tick;
            int count = 1 + (int) Math.floor(40 * uniform(q.v.id, Math.floorDiv(q.time, 1000L), (buySide ? 100 : 200) + i));
            a.add(J.obj("desc", (buySide ? "买" : "卖") + (i + 1), "price", fmt(price, q.v.digits), "count", count));
        }
        return a;
    }

    private final Map<String, double[]> ranges = new java.util.concurrent.ConcurrentHashMap<>();

    /** Lowest and highest price of the trading days from fromDay to today, today counted as far as q. */
    double[] range(Variety v, long fromDay, Quote q) {
        if (!v.formula.isEmpty()) {
            return new double[]{q.low, q.high};
        }
        String key = v.id + "@" + fromDay + "-" + q.tradingDay;
        double[] past = ranges.get(key);
        if (past == null) {
            past = new double[]{Double.MAX_VALUE, -Double.MAX_VALUE};
            for (long d = Math.max(fromDay, ANCHOR_DAY); d < q.tradingDay; d++) {
                if (!isTradingDay(d)) {
                    continue;
                }
                double c = close(v, d);
                double o = open(v, d);
                past[0] = Math.min(past[0], Math.min(c, o));
                past[1] = Math.max(past[1], Math.max(c, o));
            }
            if (ranges.size() > 2000) {
                ranges.clear();
            }
            ranges.put(key, past);
        }
        return new double[]{Math.min(past[0], q.low), Math.max(past[1], q.high)};
    }

    /** The quote as the app's QuotesBean reads it. */
    JsonObject quoteJson(Quote q) {
        Variety v = q.v;
        int dg = v.digits;
        LocalDate today = LocalDate.ofEpochDay(q.tradingDay);
        double[] y52 = range(v, q.tradingDay - 364, q);
        double[] year = range(v, today.withDayOfYear(1).toEpochDay(), q);
        double[] all = range(v, ANCHOR_DAY, q);
        double yearStart = v.formula.isEmpty() ? close(v, prevTradingDay(today.withDayOfYear(1).toEpochDay())) : q.lastClose;
        double monthStart = v.formula.isEmpty() ? close(v, prevTradingDay(today.withDayOfMonth(1).toEpochDay())) : q.lastClose;
        double limit = v.exchangeCode.equals("SGE") ? 0.1 : v.exchangeCode.equals("SHFE") ? 0.08 : 0;
        JsonObject o = J.obj("id", v.id, "qid", v.id, "name", v.name, "code", v.code, "tname", types.get(v.typeId).name,
                "typeName", types.get(v.typeId).name, "type", v.typeId,
                "nowPrice", fmt(q.now, dg), "buy", fmt(q.buy, dg), "sell", fmt(q.sell, dg), "open", fmt(q.open, dg),
                "top", fmt(q.high, dg), "low", fmt(q.low, dg), "last_close", fmt(q.lastClose, dg), "closePrice", fmt(q.lastClose, dg),
                "settlementPrice", fmt(q.lastClose, dg), "average", fmt(q.average, dg),
                "marginString", change(q), "mp", percent(q), "point", round(q.now - q.lastClose, dg),
                "priceBuyOne", fmt(q.buy, dg), "priceSellOne", fmt(q.sell, dg), "digits", dg,
                "updatetime", q.time, "time", String.valueOf(q.time),
                "dealVol", String.valueOf(q.volume), "dealVolume", String.valueOf(q.volume), "dealMoney", fmt(q.amount, 0),
                "holdNum", String.valueOf(q.hold), "trueHoldNum", String.valueOf(q.hold), "dayIncrHoldNum", String.valueOf(q.holdChange),
                "spread", fmt(q.sell - q.buy, dg), "incRange", q.lastClose == 0 ? "0.00%" : fmt((q.high - q.low) / q.lastClose * 100, 2) + "%",
                "upPrice", limit > 0 ? fmt(q.lastClose * (1 + limit), dg) : "", "downPrice", limit > 0 ? fmt(q.lastClose * (1 - limit), dg) : "",
                "limitUp", limit > 0 ? fmt(q.lastClose * (1 + limit), dg) : "0", "limitDown", limit > 0 ? fmt(q.lastClose * (1 - limit), dg) : "0",
                "max52Price", fmt(y52[1], dg), "min52Price", fmt(y52[0], dg), "maxYearPrice", fmt(year[1], dg), "minYearPrice", fmt(year[0], dg),
                "maxHistoryPrice", fmt(all[1], dg), "minHistoryPrice", fmt(all[0], dg),
                "yearToday", yearStart == 0 ? "0.00%" : signed((q.now - yearStart) / yearStart * 100, 2) + "%",
                "monthToday", monthStart == 0 ? "0.00%" : signed((q.now - monthStart) / monthStart * 100, 2) + "%",
                "exchange_name", v.exchangeName, "exchangeCode", v.exchangeCode, "market", v.exchangeCode,
                "tradeable", v.tradeable, "hasBBR", v.hasBBR, "hasTradeLayout", v.tradeable, "showType", 1,
                "isCH", v.exchangeCode.equals("SGE") ? "1" : "0", "isBilateral", "1", "gearDisplay", v.exchangeCode.equals("SGE") ? "5" : "1",
                "oneHandWeight", (int) Math.max(1, v.contractSize), "flag", q.trading ? 1 : 0, "isDominantContract", v.main ? 1 : 0,
                "color", q.now >= q.lastClose ? "#F24957" : "#2DB077");
        o.add("buyPair", levels(q, true));
        o.add("sellPair", levels(q, false));
        return o;
    }

    // ---- time-share (TimeChartV4, MultiDay) ----

    static String yyyymmdd(long day) {
        return LocalDate.ofEpochDay(day).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** The time of day of t in the market's zone, e.g. "10:35:00". */
    static String hhmmss(long t) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(t), ZONE).format(DateTimeFormatter.ofPattern("HH:mm:ss"));
    }

    /** Time-share of the last `days` trading days up to t: TimeChartModule (qid, type, vt, showstime, showetime, data). */
    JsonObject timeChart(Variety v, int days, String type, long t) {
        long day = tradingDayAt(v.hours, t);
        List<Long> list = new ArrayList<>();
        long d = day;
        for (int i = 0; i < days; i++) {
            list.add(0, d);
            d = prevTradingDay(d);
        }
        JsonArray modules = new JsonArray();
        long[][] first = sessions(v.hours, list.get(0));
        long[][] lastS = sessions(v.hours, day);
        for (long each : list) {
            modules.add(timeModule(v, each, t));
        }
        return J.obj("qid", v.id, "type", type, "vt", 0, "showstime", first[0][0], "showetime", lastS[lastS.length - 1][1],
                "data", modules);
    }

    private JsonObject timeModule(Variety v, long day, long t) {
        long[][] s = sessions(v.hours, day);
        JsonArray regions = new JsonArray();
        double totalVol = 0;
        double totalAmount = 0;
        int m = 0;
        double prevClose = v.formula.isEmpty() ? close(v, prevTradingDay(day)) : priceAt(v, sessions(v.hours, prevTradingDay(day))[0][1] - 1);
        for (long[] r : s) {
            JsonArray points = new JsonArray();
            int len = (int) ((r[1] - r[0]) / MINUTE);
            for (int i = 0; i < len; i++, m++) {
                long pt = r[0] + i * MINUTE;
                if (pt > t) {
                    break;
                }
                double o = priceAt(v, pt);
                double c = priceAt(v, Math.min(t, pt + MINUTE - 1));
                long vol = v.formula.isEmpty() ? minuteVolume(v, day, m) : 0;
                if (pt + MINUTE > t && v.formula.isEmpty()) {
                    vol = Math.round(vol * Math.max(0, (t - pt)) / (double) MINUTE);
                }
                double amount = vol * (o + c) / 2 * v.contractSize;
                totalVol += vol;
                totalAmount += amount;
                points.add(J.obj("t", String.valueOf(pt), "c", fmt(c, v.digits), "o", fmt(o, v.digits),
                        "h", fmt(Math.max(o, c), v.digits), "l", fmt(Math.min(o, c), v.digits),
                        "v", String.valueOf(vol), "a", fmt(amount, 0)));
            }
            regions.add(J.obj("start", r[0], "end", r[1], "quotes", points));
        }
        return J.obj("date", yyyymmdd(day), "id", v.id, "sp", fmt(prevClose, v.digits), "showstime", s[0][0],
                "showetime", s[s.length - 1][1], "starttime", s[0][0], "endtime", s[s.length - 1][1], "region", regions,
                "totalVol", totalVol, "totalAmount", totalAmount);
    }

    // ---- K-lines (CandleStick) ----

    /** Minutes of a K-line type (1 1m, 10 3m, 2 5m, 11 8m, 3 15m, 4 30m, 5 1h, 12 2h, 9 4h); 0 for day, week, month. */
    static int periodMinutes(int type) {
        switch (type) {
            case 1: return 1;
            case 10: return 3;
            case 2: return 5;
            case 11: return 8;
            case 3: return 15;
            case 4: return 30;
            case 5: return 60;
            case 12: return 120;
            case 9: return 240;
            default: return 0;
        }
    }

    static boolean isKType(int type) {
        return periodMinutes(type) > 0 || type == 6 || type == 7 || type == 8;
    }

    /** Up to count candles of this type before `before` (ms; 0 = up to now), oldest first. */
    JsonArray candles(Variety v, int type, long before, int count, long now) {
        long limit = before > 0 ? Math.min(before, now + 1) : now + 1;
        List<JsonObject> out = new ArrayList<>();
        int period = periodMinutes(type);
        long day = tradingDayAt(v.hours, limit - 1);
        int guard = 0;
        if (period > 0) {
            while (out.size() < count && guard++ < 400) {
                long[][] s = sessions(v.hours, day);
                int n = sessionMinutes(s);
                List<JsonObject> dayCandles = new ArrayList<>();
                for (int start = 0; start < n; start += period) {
                    long ts = timeOfIndex(s, start);
                    if (ts >= limit || ts > now) {
                        break;
                    }
                    int end = Math.min(n, start + period);
                    long endTime = Math.min(now, timeOfIndex(s, end) - 1);
                    dayCandles.add(candle(v, day, ts, endTime, start, end, now, false));
                }
                for (int i = dayCandles.size() - 1; i >= 0 && out.size() < count; i--) {
                    out.add(dayCandles.get(i));
                }
                day = prevTradingDay(day);
                if (day < ANCHOR_DAY) {
                    break;
                }
            }
        } else {
            LinkedHashMap<String, List<Long>> buckets = new LinkedHashMap<>();
            while (guard++ < 20000 && day >= ANCHOR_DAY) {
                long ts = sessions(v.hours, day)[0][0];
                if (ts < limit && ts <= now) {
                    LocalDate date = LocalDate.ofEpochDay(day);
                    String key = type == 6 ? date.toString() : type == 7 ? date.with(DayOfWeek.MONDAY).toString() : date.withDayOfMonth(1).toString();
                    List<Long> days = buckets.get(key);
                    if (days == null) {
                        if (buckets.size() >= count) {
                            break;
                        }
                        days = new ArrayList<>();
                        buckets.put(key, days);
                    }
                    days.add(0, day);
                }
                day = prevTradingDay(day);
            }
            for (Map.Entry<String, List<Long>> b : buckets.entrySet()) {
                out.add(periodCandle(v, b.getKey(), b.getValue(), now));
            }
        }
        Collections.reverse(out);
        JsonArray a = new JsonArray();
        for (JsonObject o : out) {
            a.add(o);
        }
        return a;
    }

    private JsonObject candle(Variety v, long day, long ts, long endTime, int start, int end, long now, boolean dayLabel) {
        double o = priceAt(v, ts);
        double c = priceAt(v, endTime);
        double h = Math.max(o, c);
        double l = Math.min(o, c);
        long vol = 0;
        double amount = 0;
        if (v.formula.isEmpty()) {
            double[] p = path(v, day);
            long[][] s = sessions(v.hours, day);
            int upto = (int) Math.min(end, Math.floor(minuteIndex(s, now)));
            for (int m = start; m <= upto && m < p.length; m++) {
                h = Math.max(h, p[m]);
                l = Math.min(l, p[m]);
                if (m < upto && m < end) {
                    long lots = minuteVolume(v, day, m);
                    vol += lots;
                    amount += lots * p[m] * v.contractSize;
                }
            }
        } else {
            for (long tt = ts; tt < endTime; tt += MINUTE) {
                double p = priceAt(v, tt);
                h = Math.max(h, p);
                l = Math.min(l, p);
            }
        }
        String label = LocalDateTime.ofInstant(Instant.ofEpochMilli(ts), ZONE).format(DateTimeFormatter.ofPattern(dayLabel ? "yyyy-MM-dd" : "MM-dd HH:mm"));
        return J.obj("o", round(o, v.digits), "c", round(c, v.digits), "h", round(h, v.digits), "l", round(l, v.digits),
                "v", vol, "a", Math.round(amount), "t", label, "ts", ts);
    }

    private final Map<String, double[]> dayBars = new java.util.concurrent.ConcurrentHashMap<>();

    /** Open, high, low, close, volume and amount of a trading day, as far as `now`. */
    double[] dayBar(Variety v, long day, long now) {
        long[][] s = sessions(v.hours, day);
        boolean done = now >= s[s.length - 1][1];
        String key = v.id + "@" + day;
        double[] bar = done ? dayBars.get(key) : null;
        if (bar != null) {
            return bar;
        }
        long end = Math.min(now, s[s.length - 1][1] - 1);
        JsonObject dc = candle(v, day, s[0][0], end, 0, sessionMinutes(s), now, true);
        bar = new double[]{dc.get("o").getAsDouble(), dc.get("h").getAsDouble(), dc.get("l").getAsDouble(),
                dc.get("c").getAsDouble(), dc.get("v").getAsDouble(), dc.get("a").getAsDouble()};
        if (done) {
            if (dayBars.size() > 20000) {
                dayBars.clear();
            }
            dayBars.put(key, bar);
        }
        return bar;
    }

    private JsonObject periodCandle(Variety v, String label, List<Long> days, long now) {
        double o = 0, c = 0, h = -Double.MAX_VALUE, l = Double.MAX_VALUE;
        double vol = 0;
        double amount = 0;
        long ts = 0;
        for (int i = 0; i < days.size(); i++) {
            long day = days.get(i);
            double[] bar = dayBar(v, day, now);
            if (i == 0) {
                o = bar[0];
                ts = sessions(v.hours, day)[0][0];
            }
            h = Math.max(h, bar[1]);
            l = Math.min(l, bar[2]);
            c = bar[3];
            vol += bar[4];
            amount += bar[5];
        }
        return J.obj("o", o, "c", c, "h", h, "l", l, "v", Math.round(vol), "a", Math.round(amount), "t", label, "ts", ts);
    }

    // ---- deals (GetRealTimeQuote) and the price table (GetFractionalPrice) ----

    /** The last deals up to t, newest first: one per 20 s of the session. */
    JsonArray deals(Variety v, long t, int count) {
        JsonArray a = new JsonArray();
        long day = tradingDayAt(v.hours, t);
        long[][] s = sessions(v.hours, day);
        long step = 20_000L;
        long at = Math.min(t, s[s.length - 1][1] - 1);
        at -= Math.floorMod(at, step);
        long prevHold = 0;
        List<JsonObject> list = new ArrayList<>();
        int guard = 0;
        while (list.size() < count && at >= s[0][0] && guard++ < 100_000) {
            if (inSession(s, at)) {
                Quote q = quote(v, at);
                long n = 1 + (long) Math.floor(v.minuteLots / 3.0 * uniform(v.id, at / step, 9));
                int side = uniform(v.id, at / step, 10) < 0.5 ? 1 : 2;
                list.add(J.obj("id", String.valueOf(at / step), "qid", Integer.parseInt(v.id), "price", fmt(q.now, v.digits),
                        "time", String.valueOf(at), "nowVol", String.valueOf(n), "realType", side,
                        "totalVol", String.valueOf(q.volume), "positionVol", String.valueOf(q.hold),
                        "buy", fmt(q.buy, v.digits), "sell", fmt(q.sell, v.digits)));
            }
            at -= step;
        }
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    /** Volume dealt at each price level of the day so far (price table). */
    JsonObject priceTable(Variety v, long t) {
        long day = tradingDayAt(v.hours, t);
        long[][] s = sessions(v.hours, day);
        double[] p = path(v, day);
        int upto = (int) Math.min(p.length - 1, Math.floor(minuteIndex(s, t)));
        double tick = Math.pow(10, -v.digits);
        double q = Math.max(tick, round(p[0] * 0.0005, v.digits));
        java.util.TreeMap<Double, long[]> levels = new java.util.TreeMap<>(Collections.<Double>reverseOrder());
        long total = 0;
        for (int m = 0; m < upto; m++) {
            double level = round(Math.round(p[m] / q) * q, v.digits);
            long lots = minuteVolume(v, day, m);
            long buy = Math.round(lots * uniform(v.id, day, 60_000 + m));
            long[] cell = levels.get(level);
            if (cell == null) {
                cell = new long[2];
                levels.put(level, cell);
            }
            cell[0] += buy;
            cell[1] += lots - buy;
            total += lots;
        }
        JsonArray items = new JsonArray();
        double maxPercent = 0;
        for (Map.Entry<Double, long[]> e : levels.entrySet()) {
            long all = e.getValue()[0] + e.getValue()[1];
            double percent = total == 0 ? 0 : all * 100.0 / total;
            maxPercent = Math.max(maxPercent, percent);
            items.add(J.obj("price", fmt(e.getKey(), v.digits), "buyVol", String.valueOf(e.getValue()[0]),
                    "sellVol", String.valueOf(e.getValue()[1]), "exchangeVol", String.valueOf(all), "allVol", String.valueOf(all),
                    "allVolInt", (int) all, "percent", fmt(percent, 2)));
        }
        return J.obj("qid", v.id, "totalTradeDayVol", String.valueOf(total), "maxPercent", maxPercent, "items", items);
    }

    /** Bull/bear head counts of the users' votes for the day (long/short ratio). */
    long[] bullBear(Variety v, long t) {
        long day = tradingDayAt(v.hours, t);
        Quote q = quote(v, t);
        double up = q.lastClose == 0 ? 0 : (q.now - q.lastClose) / q.lastClose;
        long people = 2000 + Math.round(3000 * uniform(v.id, day, 11)) + Math.floorDiv(t - sessions(v.hours, day)[0][0], 60_000L);
        double bullShare = Math.max(0.1, Math.min(0.9, 0.5 + up * 20));
        long bull = Math.round(people * bullShare);
        return new long[]{bull, people - bull};
    }
}
