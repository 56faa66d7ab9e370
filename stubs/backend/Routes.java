// Stand-in for the app servers' method tables (local backend stand-in): the one dispatcher from
// server + method (rtp) to the handler that answers it.
package backend;

import com.google.gson.JsonElement;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The dispatcher. A route is a server (service) and a method (rtp); a method ending in "/" or
 * "*" also takes the longer methods that start with it (path parameters such as MultiDay/qid/5).
 */
final class Routes {

    interface Handler {
        JsonElement handle(Call call) throws Exception;
    }

    /** A method whose answer is not JSON (a picture): content type and bytes. */
    interface RawHandler {
        Object[] handle(Call call) throws Exception;
    }

    /** Server path prefixes, longest first; the service name is the prefix without its slashes. */
    static final String[] SERVICES = {
            "/FinanceQuoteServer/clientV2.action/", "/FinanceQuoteServer/client.action/",
            "/FinanceTradingCircle/client.action/", "/BaseServer/FinanceBaseApi/", "/UserWebServer/",
            "/Trade/api/", "/Trade/td/", "/BOCAccumulationGold/", "/Advertising/api/", "/Advertising/",
            "/User_info/", "/MsgServer/msg/", "/ClusteringSearch/search/", "/ClusteringSearch/api/",
            "/KLineAPI/api/config/", "/KLineAPI/api/", "/TradeOpenAccount/api/", "/TradeServer/api/",
            "/LiveRoom/app/", "/FuturesServer/", "/MockTradeServer/", "/dataCollectionIndex/", "/PaymentApi/",
            "/TransactionDataApi/", "/TradeTalentServer/", "/PortfolioAccount/", "/api/", "/"};

    private final Map<String, Handler> exact = new LinkedHashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private final Map<String, RawHandler> raw = new LinkedHashMap<>();

    Routes raw(String service, String rtp, RawHandler handler) {
        raw.put(service + "/" + rtp, handler);
        return this;
    }

    RawHandler findRaw(String service, String rtp) {
        return raw.get(service + "/" + rtp);
    }

    /** The service of a path prefix, e.g. "/UserWebServer/" gives "UserWebServer". */
    static String serviceOf(String prefix) {
        String s = prefix.length() > 1 ? prefix.substring(1, prefix.length() - 1) : "";
        return s.isEmpty() ? "root" : s;
    }

    Routes on(String service, String rtp, Handler handler) {
        if (rtp.endsWith("*")) {
            prefixes.put(service + "/" + rtp.substring(0, rtp.length() - 1), handler);
        } else if (rtp.endsWith("/")) {
            prefixes.put(service + "/" + rtp, handler);
        } else {
            exact.put(service + "/" + rtp, handler);
        }
        return this;
    }

    /** The same handler under several servers (the app calls one method on more than one base). */
    Routes on(String[] services, String rtp, Handler handler) {
        for (String service : services) {
            on(service, rtp, handler);
        }
        return this;
    }

    Handler find(String service, String rtp) {
        Handler h = exact.get(service + "/" + rtp);
        if (h != null) {
            return h;
        }
        String key = service + "/" + rtp;
        String best = null;
        for (String p : prefixes.keySet()) {
            if (key.startsWith(p) && (best == null || p.length() > best.length())) {
                best = p;
            }
        }
        return best == null ? null : prefixes.get(best);
    }
}
