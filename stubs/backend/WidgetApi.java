// Stand-in for the quote server's home-screen widget method (local backend stand-in): the quotes whose
// chart the chart widget can show, each with its chart picture on this server.
package backend;

import com.google.gson.JsonArray;

/** The chart widget's choices are the market's varieties; a chart is the picture /img/chart-ID.png. */
final class WidgetApi {

    private final Backend backend;

    WidgetApi(Backend backend) {
        this.backend = backend;
    }

    void register(Routes r) {
        r.on(QuoteApi.QUOTE, "SupportWidgetChart", c -> {
            JsonArray list = new JsonArray();
            for (Market.Variety v : backend.market().varieties()) {
                list.add(J.obj("name", v.name, "img", ConfigApi.url(c, "/img/chart-" + v.id + ".png?w=400&h=240")));
            }
            return J.ok(list);
        });
    }
}
