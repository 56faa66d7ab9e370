// Stand-in for the quote server's finance calendar day list (BaseServer/FinanceBaseApi
// GetFinanceCalendarList, GetDailyMainData; local backend stand-in): one day's data releases from the Calendar;
// and the search server's indicator introduction (ClusteringSearch calendardetailsQuery).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * date is yyyyMMdd. The answer holds the day's data releases (calendar), its finance events and
 * market holidays (none are kept here) and no pinned top item. A date that does not parse is
 * answered 1001.
 */
final class CalendarListApi {

    static final String BASE = "BaseServer/FinanceBaseApi";

    void register(Routes r) {
        r.on(BASE, "GetFinanceCalendarList", this::dayList);
        r.on(BASE, "GetDailyMainData", c -> dailyMain());
        r.on("ClusteringSearch/search", "calendardetailsQuery", c -> J.ok(Calendar.describe(c.param("dataname"), c.param("country"))));
    }

    /** Today's important releases (level 4 and up), for the daily tips screen. */
    private JsonElement dailyMain() {
        long now = Backend.now();
        long day = Market.epochDay(now);
        JsonArray events = new JsonArray();
        for (JsonObject e : Calendar.events(day, day, now)) {
            if (Integer.parseInt(e.get("level").getAsString()) >= 4) {
                events.add(J.obj("time", e.get("time").getAsString(),
                        "event", e.get("country").getAsString() + e.get("event").getAsString()));
            }
        }
        return J.ok(J.obj("eventList", events));
    }

    private JsonElement dayList(Call c) {
        long day;
        try {
            day = LocalDate.parse(c.param("date"), DateTimeFormatter.BASIC_ISO_DATE).toEpochDay();
        } catch (DateTimeParseException e) {
            return J.fail("日期格式错误");
        }
        JsonArray releases = new JsonArray();
        for (JsonObject e : Calendar.events(day, day, Backend.now())) {
            releases.add(e);
        }
        return J.ok(J.obj("calendar", releases, "finance", new JsonArray(), "wholiday", new JsonArray()));
    }
}
