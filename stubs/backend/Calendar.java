// Stand-in for the finance-calendar data behind the quote and search servers (local backend
// stand-in): the recurring economic releases (US non-farm payrolls, CPI, jobless claims, EIA crude
// stocks, Fed decisions, China CPI) with their forecast, previous and, once their time has passed,
// actual values, and each indicator's description (issuer, frequency, method, meaning, impact).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

/**
 * Each release is a function of its date: values are seeded by the release and month, so the same
 * event always reads the same, and its result shows from its release time on.
 */
final class Calendar {

    /**
     * code, country, title, level, hour, minute, unit, base, spread, digits; then the description
     * the indicator introduction reads: issuing institution, frequency, method, paraphrase, impact,
     * focus.
     */
    private static final Object[][] RELEASES = {
            {"NFP", "美国", "非农就业人口变动", 5, 21, 30, "万人", 18.0, 8.0, 1,
                    "美国劳工部劳工统计局", "每月一次，通常在每月第一个周五公布上月数据",
                    "对企业和政府机构的工资单抽样调查，统计农业以外各行业就业人数的变化",
                    "农业部门以外新增或减少的就业人数，是观察美国就业市场的主要指标",
                    "高于预期利好美元、利空金银；低于预期则相反", "实际值与预期的差距，以及前值的修正"},
            {"UCPI", "美国", "CPI年率", 5, 21, 30, "%", 3.0, 0.4, 1,
                    "美国劳工部劳工统计局", "每月一次，通常在每月中旬公布上月数据",
                    "按城市居民日常消费的一篮子商品和服务的价格，与去年同月相比计算涨幅",
                    "消费者物价指数的同比涨幅，衡量通胀水平",
                    "高于预期利好美元、利空金银；低于预期则相反", "剔除食品和能源后的核心CPI走势"},
            {"IJC", "美国", "初请失业金人数", 3, 21, 30, "万人", 22.0, 1.5, 1,
                    "美国劳工部", "每周一次，周四公布上周数据", "汇总各州当周首次申请失业救济的人数",
                    "首次申请领取失业救济金的人数，反映就业市场的短期变化",
                    "高于预期利空美元、利好金银；低于预期则相反", "四周平均值的变化"},
            {"EIA", "美国", "EIA原油库存变化", 4, 23, 30, "万桶", 0.0, 300.0, 1,
                    "美国能源信息署", "每周一次，通常在周三公布上周数据", "统计美国商业原油库存较前一周的增减",
                    "美国商业原油库存的周变化量，反映原油的供需状况",
                    "库存增加多于预期利空油价，减少多于预期利多油价", "汽油、精炼油库存和炼厂开工率"},
            {"FED", "美国", "美联储利率决议(上限)", 5, 3, 0, "%", 5.25, 0.0, 2,
                    "美国联邦储备委员会", "每年八次议息会议", "联邦公开市场委员会投票决定联邦基金利率的目标区间",
                    "联邦基金利率目标区间的上限，美国货币政策的核心利率",
                    "加息利好美元、利空金银；降息则相反", "会后声明和利率预测对今后利率路径的指引"},
            {"CCPI", "中国", "CPI年率", 3, 9, 30, "%", 0.5, 0.5, 1,
                    "中国国家统计局", "每月一次，通常在每月9日前后公布上月数据",
                    "调查全国城乡居民消费的商品和服务价格，与去年同月相比计算涨幅",
                    "居民消费价格指数的同比涨幅，反映国内通胀水平",
                    "高于预期显示通胀升温，货币政策收紧的预期上升", "食品和猪肉价格的变化"}};

    private Calendar() {
    }

    /** The release days of one kind in [from, to] (epoch days). */
    private static List<Long> days(String code, long from, long to) {
        List<Long> list = new ArrayList<>();
        for (long d = from; d <= to; d++) {
            LocalDate date = LocalDate.ofEpochDay(d);
            DayOfWeek w = date.getDayOfWeek();
            boolean on;
            switch (code) {
                case "NFP":
                    on = date.equals(date.with(TemporalAdjusters.firstInMonth(DayOfWeek.FRIDAY)));
                    break;
                case "UCPI":
                    on = date.equals(date.with(TemporalAdjusters.dayOfWeekInMonth(2, DayOfWeek.WEDNESDAY)));
                    break;
                case "IJC":
                    on = w == DayOfWeek.THURSDAY;
                    break;
                case "EIA":
                    on = w == DayOfWeek.WEDNESDAY;
                    break;
                case "FED":
                    int m = date.getMonthValue();
                    on = (m == 1 || m == 3 || m == 5 || m == 6 || m == 7 || m == 9 || m == 11 || m == 12)
                            && date.minusDays(1).equals(date.minusDays(1).with(TemporalAdjusters.dayOfWeekInMonth(3, DayOfWeek.WEDNESDAY)));
                    break;
                default:
                    LocalDate ninth = date.withDayOfMonth(9);
                    while (ninth.getDayOfWeek() == DayOfWeek.SATURDAY || ninth.getDayOfWeek() == DayOfWeek.SUNDAY) {
                        ninth = ninth.plusDays(1);
                    }
                    on = date.equals(ninth);
            }
            if (on) {
                list.add(d);
            }
        }
        return list;
    }

    private static double value(Object[] r, long day) {
        String code = (String) r[0];
        LocalDate date = LocalDate.ofEpochDay(day);
        long period = code.equals("IJC") || code.equals("EIA") ? day / 7 : date.getYear() * 12L + date.getMonthValue();
        double base = ((Number) r[7]).doubleValue();
        double spread = ((Number) r[8]).doubleValue();
        return Market.round(base + spread * Market.gauss(code, period, 1), (Integer) r[9]);
    }

    /** Releases in [fromDay, toDay], in time order, as the calendar beans read them. */
    static List<JsonObject> events(long fromDay, long toDay, long now) {
        List<JsonObject> list = new ArrayList<>();
        for (Object[] r : RELEASES) {
            String code = (String) r[0];
            int digits = (Integer) r[9];
            for (long d : days(code, fromDay, toDay)) {
                long ts = Market.midnight(d) + ((Integer) r[4]) * 3_600_000L + ((Integer) r[5]) * 60_000L;
                List<Long> before = days(code, d - 62, d - 1);
                long prevDay = before.isEmpty() ? d - 30 : before.get(before.size() - 1);
                double result = value(r, d);
                double forecast = Market.round(result + ((Number) r[8]).doubleValue() * 0.5 * Market.gauss(code, d, 2), digits);
                boolean published = now >= ts;
                String unit = (String) r[6];
                int effect = result >= forecast ? 1 : -1;
                if (code.equals("NFP") || code.equals("UCPI") || code.equals("FED")) {
                    effect = -effect;
                }
                JsonArray influence = new JsonArray();
                if (published) {
                    influence.add(J.obj("effect", effect, "desc", effect > 0 ? "利多 金银" : "利空 金银"));
                }
                LocalDate date = LocalDate.ofEpochDay(d);
                list.add(J.obj("id", code + "-" + Market.yyyymmdd(d), "country", r[1], "event", r[2], "title_holiday", "",
                        "level", String.valueOf(r[3]), "date", date.toString(), "time", String.format("%02d:%02d", r[4], r[5]),
                        "timestamp", String.valueOf(ts), "month", date.getMonthValue() + "月", "unit", unit,
                        "forecast", Market.fmt(forecast, digits) + unit, "lastValue", Market.fmt(value(r, prevDay), digits) + unit,
                        "result", published ? Market.fmt(result, digits) + unit : "", "result_publish", published ? 1 : 0,
                        "voteId", code + "-" + Market.yyyymmdd(d), "bulingbuling", ((Integer) r[3]) >= 5 ? "1" : "0",
                        "influenceDesc", influence, "dataType", 0, "countryImg", "", "canShare", 1, "showInHomePage",
                        ((Integer) r[3]) >= 4 ? 1 : 0, "calendarType", 1, "type", 1));
            }
        }
        list.sort((a, b) -> Long.compare(Long.parseLong(a.get("timestamp").getAsString()), Long.parseLong(b.get("timestamp").getAsString())));
        return list;
    }

    /** One release by id ("CODE-yyyyMMdd"), or null. */
    static JsonObject event(String id, long now) {
        int dash = id.indexOf('-');
        if (dash < 0 || !id.substring(dash + 1).matches("\\d{8}")) {
            return null;
        }
        LocalDate date = LocalDate.parse(id.substring(dash + 1), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        for (JsonObject e : events(date.toEpochDay(), date.toEpochDay(), now)) {
            if (e.get("id").getAsString().equals(id)) {
                return e;
            }
        }
        return null;
    }

    /** The country and title of a release kind, or null. */
    static String[] release(String code) {
        for (Object[] r : RELEASES) {
            if (r[0].equals(code)) {
                return new String[]{(String) r[1], (String) r[2]};
            }
        }
        return null;
    }

    /**
     * The description of the release named dataname in country (calendardetailsQuery). The app
     * cuts a bracketed suffix off the name, so a title matches with or without it; an unknown
     * indicator has none.
     */
    static JsonArray describe(String dataname, String country) {
        JsonArray list = new JsonArray();
        String name = dataname.trim();
        for (Object[] r : RELEASES) {
            String title = (String) r[2];
            int bracket = title.indexOf('(');
            String bare = bracket < 0 ? title : title.substring(0, bracket);
            if (!name.isEmpty() && (name.equals(title) || name.equals(bare)) && r[1].equals(country.trim())) {
                list.add(J.obj("id", r[0], "dataname", title, "country", r[1], "institutions", r[10], "frequency", r[11],
                        "method", r[12], "paraphrase", r[13], "impact", r[14], "focus", r[15]));
            }
        }
        return list;
    }
}
