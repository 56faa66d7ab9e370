// Stand-in for the search server /ClusteringSearch/search/ (ServerUrls.clusteringSearchUrl, local
// backend stand-in): varieties by name or code, users by nick, the combined search, and the
// popular words (what was searched most, then the most dealt varieties).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app URL-encodes the query (q) inside its encrypted parameters; it is decoded here. Pages
 * hold 20 results.
 */
final class SearchApi {

    static final String SEARCH = "ClusteringSearch/search";
    private static final int PAGE = 20;

    private final Backend backend;
    private final Map<String, Integer> searched = new LinkedHashMap<>();

    SearchApi(Backend backend) {
        this.backend = backend;
    }

    void register(Routes r) {
        r.on(SEARCH, "metalQuery", c -> {
            List<JsonObject> found = metals(query(c));
            return J.ok(page(found, c.intParam("page", 1)));
        });
        r.on(SEARCH, "userQuery", c -> J.ok(page(users(query(c), c), c.intParam("page", 1))));
        r.on(SEARCH, "articleQuery", c -> {
            query(c);
            return J.ok(page(new ArrayList<JsonObject>(), c.intParam("page", 1)));
        });
        r.on(SEARCH, "complexSearch", c -> {
            String q = query(c);
            JsonArray metal = new JsonArray();
            for (JsonObject o : metals(q)) {
                metal.add(o);
            }
            JsonArray user = new JsonArray();
            for (JsonObject o : users(q, c)) {
                user.add(o);
            }
            return J.ok(J.obj("metal", metal, "user", user, "article", new JsonArray()));
        });
        r.on(SEARCH, "popular", c -> J.ok(popular()));
    }

    /** The decoded query, counted for the popular words. */
    private String query(Call c) {
        String q = Wire.urlDecode(c.param("q")).trim();
        if (!q.isEmpty()) {
            synchronized (searched) {
                searched.merge(q, 1, Integer::sum);
            }
        }
        return q;
    }

    private List<JsonObject> metals(String q) {
        List<JsonObject> list = new ArrayList<>();
        if (q.isEmpty()) {
            return list;
        }
        String lower = q.toLowerCase(Locale.ROOT);
        for (Market.Variety v : backend.market().varieties()) {
            if (v.name.toLowerCase(Locale.ROOT).contains(lower) || v.code.toLowerCase(Locale.ROOT).contains(lower)) {
                list.add(J.obj("id", v.id, "base_name", v.name, "show_code", v.code, "future_main_flag", 0));
            }
        }
        return list;
    }

    private List<JsonObject> users(String q, Call c) {
        List<JsonObject> list = new ArrayList<>();
        Accounts.User me = backend.accounts().byToken(c.param("accessToken"));
        if (me == null) {
            me = backend.accounts().byUid(c.param("uid"));
        }
        for (Accounts.User u : backend.accounts().find(q)) {
            int relation = me != null && me.follows.contains(u.uid) ? 1 : 0;
            list.add(J.obj("id", u.uid, "nickname", u.nick, "avatar", u.avatar, "authenticate", -1, "relation", relation, "vip_level", 0));
        }
        return list;
    }

    private static JsonObject page(List<JsonObject> all, int page) {
        int p = Math.max(1, page);
        JsonArray result = new JsonArray();
        for (int i = (p - 1) * PAGE; i < Math.min(all.size(), p * PAGE); i++) {
            result.add(all.get(i));
        }
        return J.obj("result", result, "pageCount", (all.size() + PAGE - 1) / PAGE);
    }

    private JsonArray popular() {
        List<Map.Entry<String, Integer>> words;
        synchronized (searched) {
            words = new ArrayList<>(searched.entrySet());
        }
        Collections.sort(words, (a, b) -> b.getValue() - a.getValue());
        JsonArray a = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (Map.Entry<String, Integer> w : words) {
            if (a.size() < 10) {
                a.add(w.getKey());
                seen.add(w.getKey());
            }
        }
        List<Market.Quote> quotes = new ArrayList<>();
        long now = Backend.now();
        for (Market.Variety v : backend.market().varieties()) {
            if (v.formula.isEmpty()) {
                quotes.add(backend.market().quote(v, now));
            }
        }
        Collections.sort(quotes, (x, y) -> Double.compare(y.amount * fx(y.v), x.amount * fx(x.v)));
        for (Market.Quote q : quotes) {
            if (a.size() < 10 && !seen.contains(q.v.name)) {
                a.add(q.v.name);
            }
        }
        return a;
    }

    /** Deal amounts in CNY for ranking (USD quotes times the USD/CNH rate). */
    private double fx(Market.Variety v) {
        return v.exchangeCode.equals("SGE") || v.exchangeCode.equals("BANK") ? 1 : backend.market().priceAt(backend.market().variety("23"), Backend.now());
    }

    static JsonElement none() {
        return J.ok(new JsonArray());
    }
}
