// Stand-in for the data centre gateway (dataCollectionIndex: type/getTypeList, type/getListByTypeId,
// infrasturcture/getInfrastructureByType; local backend stand-in): the category tree of the data
// menu, the chart and table cards of a category and the articles filed under it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * The categories form a tree (roots, their children, at most one more level). A category's cards
 * are, for each indicator (leaf) under it, a line chart of its last 12 monthly releases up to the
 * backend's clock and a table of the latest five (released, actual, forecast, previous). Values
 * follow from the indicator's id and the month. typeId (or type) names the category; without one,
 * event names the indicator (a calendar release's title with its country, else part of the name
 * after the country).
 * An indicator that is a calendar release marks its chart card (isDog, event, country), which
 * opens the release's introduction. An unknown category is answered 1001.
 */
final class DataApi {

    static final String BASE = "dataCollectionIndex";
    private static final ZoneId BEIJING = ZoneId.of("Asia/Shanghai");

    /** One category: id, name, picture, children. */
    static final class Type {
        final String id;
        final String name;
        final List<Type> childs = new ArrayList<>();

        Type(String id, String name, Type... childs) {
            this.id = id;
            this.name = name;
            for (Type t : childs) {
                this.childs.add(t);
            }
        }
    }

    private final List<Type> roots = new ArrayList<>();

    /** Indicators that are a calendar release (Calendar codes): their cards link its introduction (isDog). */
    private static final java.util.Map<String, String> RELEASE = java.util.Map.of("100101", "FED", "10080101", "NFP",
            "10080102", "UCPI", "10080103", "IJC");

    DataApi() {
        roots.add(new Type("1001", "央行利率",
                new Type("100101", "美联储利率决议"),
                new Type("100102", "欧洲央行利率决议")));
        roots.add(new Type("1008", "经济数据",
                new Type("100801", "美国",
                        new Type("10080101", "美国非农就业人数"),
                        new Type("10080102", "美国CPI年率"),
                        new Type("10080103", "美国初请失业金人数")),
                new Type("100802", "中国",
                        new Type("10080201", "中国GDP年率"))));
    }

    void register(Routes r) {
        r.on(BASE, "type/getTypeList", this::typeList);
        r.on(BASE, "type/getListByTypeId", this::listByType);
        r.on(BASE, "infrasturcture/getInfrastructureByType", this::infrastructure);
    }

    private JsonElement typeList(Call c) {
        JsonArray data = new JsonArray();
        for (Type t : roots) {
            data.add(json(t));
        }
        return J.ok(data);
    }

    private JsonObject json(Type t) {
        JsonArray childs = new JsonArray();
        for (Type c : t.childs) {
            childs.add(json(c));
        }
        return J.obj("id", t.id, "name", t.name, "pictureUrl", "/img/type_" + t.id + ".png", "childs", childs);
    }

    private Type find(List<Type> types, String id, String name) {
        for (Type t : types) {
            if (t.id.equals(id) || (name != null && t.childs.isEmpty() && t.name.contains(name))) {
                return t;
            }
            Type found = find(t.childs, id, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The indicator that is the calendar release of this title and country (a calendar row's data page), or null. */
    private Type release(List<Type> types, String event, String country) {
        for (Type t : types) {
            String[] r = Calendar.release(RELEASE.getOrDefault(t.id, ""));
            if (r != null && r[1].equals(event) && (country.isEmpty() || r[0].equals(country))) {
                return t;
            }
            Type found = release(t.childs, event, country);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void leaves(Type t, List<Type> out) {
        if (t.childs.isEmpty()) {
            out.add(t);
        }
        for (Type c : t.childs) {
            leaves(c, out);
        }
    }

    /** The indicator's value in a month (months since 1970), one decimal. */
    private static double value(Type leaf, long month) {
        long h = (Long.parseLong(leaf.id) * 31 + month * 7) % 97;
        return Math.round((1 + h / 10.0) * 10) / 10.0;
    }

    private JsonElement infrastructure(Call c) {
        String id = c.param("typeId", c.param("type"));
        Type type = id.isEmpty() ? (c.param("event").isEmpty() ? null : release(roots, c.param("event"), c.param("country")))
                : find(roots, id, null);
        if (type == null && id.isEmpty() && !c.param("event").isEmpty()) {
            // an indicator's name starts with its country (中国GDP年率): China's CPI is not the US one
            type = find(roots, "", c.param("country") + c.param("event"));
        }
        if (type == null) {
            return J.fail("分类不存在");
        }
        LocalDate today = Instant.ofEpochMilli(Backend.now()).atZone(BEIJING).toLocalDate();
        LocalDate first = today.withDayOfMonth(1);
        List<Type> leaves = new ArrayList<>();
        leaves(type, leaves);
        JsonArray cards = new JsonArray();
        JsonArray codes = new JsonArray();
        for (Type leaf : leaves) {
            codes.add(leaf.id);
            JsonArray points = new JsonArray();
            for (int i = 0; i < 12; i++) { // newest first, as the chart reads them (DataLineChartHelper)
                LocalDate m = first.minusMonths(i);
                long month = (m.getYear() - 1970) * 12L + m.getMonthValue() - 1;
                points.add(J.obj("time", m.atStartOfDay(BEIJING).toInstant().toEpochMilli(),
                        "x", m.getYear() + "-" + (m.getMonthValue() < 10 ? "0" : "") + m.getMonthValue(),
                        "columnChartEnetity", J.obj("value", String.valueOf(value(leaf, month)))));
            }
            JsonArray display = J.arr(J.obj("name", "value", "value", leaf.name));
            String[] release = Calendar.release(RELEASE.getOrDefault(leaf.id, ""));
            cards.add(J.obj("type", "lineChart", "title", leaf.name + "走势", "canJump", true, "deId", Integer.parseInt(leaf.id),
                    "detailType", "0", "optionData", J.arr(points), "keyDispalys", display, "valueDispalys", display,
                    "date", today.toString(), "isDog", release == null ? "0" : "1", "event", release == null ? "" : release[1],
                    "country", release == null ? "" : release[0]));
            JsonArray table = new JsonArray();
            table.add(J.arr(cell("公布时间", "1"), cell("今值", "1"), cell("预期", "1"), cell("前值", "1")));
            for (int i = 0; i < 5; i++) {
                LocalDate m = first.minusMonths(i);
                long month = (m.getYear() - 1970) * 12L + m.getMonthValue() - 1;
                table.add(J.arr(cell(m.toString(), "0"), cell(String.valueOf(value(leaf, month)), "0"),
                        cell(String.valueOf(value(leaf, month + 1)), "0"), cell(String.valueOf(value(leaf, month - 1)), "0")));
            }
            cards.add(J.obj("type", "leftTable", "title", leaf.name + "历史数据", "canJump", false,
                    "deId", Integer.parseInt(leaf.id), "optionData", table));
        }
        return J.ok(J.obj("shareTitle", type.name, "codes", codes, "mapList", cards));
    }

    private static JsonObject cell(String text, String thick) {
        return J.obj("type", "text", "data", text, "fontSize", "12", "textThick", thick,
                "nightColor", "#FFFFFF", "dayTimeColor", "#333333");
    }

    /**
     * Articles of a category, newest first: idForPage is the cursor (the last one shown, "" for the
     * first page), pageNum the page size. Each category has 30, a day apart up to the clock.
     */
    private JsonElement listByType(Call c) {
        Type type = find(roots, c.param("codeId"), null);
        if (type == null) {
            return J.fail("分类不存在");
        }
        int size = Math.max(1, c.intParam("pageNum", 10));
        int from = 0;
        if (!c.param("idForPage").isEmpty()) {
            String cursor = c.param("idForPage");
            if (!cursor.startsWith(type.id + "_")) {
                return J.fail("分页参数错误");
            }
            from = Integer.parseInt(cursor.substring(type.id.length() + 1)) + 1;
        }
        long day = 24L * 3600 * 1000;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(30, from + size); i++) {
            long date = Backend.now() - i * day;
            list.add(J.obj("idForPage", type.id + "_" + i, "date", date,
                    "dateStr", Instant.ofEpochMilli(date).atZone(BEIJING).toLocalDate().toString(),
                    "mainTitle", type.name + "解读（" + (30 - i) + "）", "intro", type.name + "最新数据解读",
                    "organization", "数据中心", "isVideoType", "0", "categories", type.name));
        }
        JsonArray tags = J.arr(J.obj("id", Integer.parseInt(type.id), "code", type.id));
        return J.ok(J.obj("tags", tags, "mapList", list));
    }
}
