// Stand-in for the finance-calendar data behind the quote and search servers (local backend
// stand-in): the recurring economic releases (US non-farm payrolls, CPI, jobless claims, EIA crude
// stocks, Fed decisions, China CPI) with their forecast, previous and, once their time has passed,
// actual values.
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

    /** code, country, title, level, hour, minute, unit, base, spread, digits. */
    private static final Object[][] RELEASES = {
            {"NFP", "美国", "非农就业人口变动", 5, 21, 30, "万人", 18.0, 8.0, 1},
            {"UCPI", "美国", "CPI年率", 5, 21, 30, "%", 3.0, 0.4, 1},
            {"IJC", "美国", "初请失业金人数", 3, 21, 30, "万人", 22.0, 1.5, 1},
            {"EIA", "美国", "EIA原油库存变化", 4, 23, 30, "万桶", 0.0, 300.0, 1},
            {"FED", "美国", "美联储利率决议(上限)", 5, 3, 0, "%", 5.25, 0.0, 2},
            {"CCPI", "中国", "CPI年率", 3, 9, 30, "%", 0.5, 0.5, 1}};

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
}
