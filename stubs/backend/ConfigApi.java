// Stand-in for the app's config, ad and collect servers (local backend stand-in):
// /Advertising/api/ (getTabAndExp start config, getImg banners, bankList), /Advertising/loadpage
// (splash campaigns), /User_info/ (event log levels), the quote server's start lists (ProfitList,
// ExchangeList), and the static JSON files the app reads.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The start config (getTabAndExp) points the app's TCP clients at this backend: quote push and
 * app tips at the host the app used for the request, on the backend's ports.
 */
final class ConfigApi {

    static final String ADV = "Advertising/api";
    static final String ADV_PAGE = "Advertising";
    static final String COLLECT = "User_info";
    static final String QUOTE = "FinanceQuoteServer/client.action";
    static final String LIVE = "LiveRoom/app";

    /** Hosts of literal http URLs in the app that this backend serves (given to the app as http-dns). */
    static final List<String> MAPPED_HOSTS = Arrays.asList("c.quotes.example", "pv.sohu.com");

    private final Backend backend;
    private final Content content;
    /** The static JSON files the config host serves, by path: the system-message switch per push vendor and version. */
    final Map<String, JsonElement> staticFiles = new java.util.LinkedHashMap<>();

    ConfigApi(Backend backend) {
        this.backend = backend;
        this.content = backend.content();
        staticFiles.put("/utils/hw_5.9.6.json", J.ok(J.obj("notification_open", true)));
    }

    void register(Routes r) {
        r.on(ADV, "getTabAndExp", this::startConfig);
        r.on(ADV, "getImg", this::images);
        r.on(ADV, "bankList", this::bankList);
        // a bank's or broker's account-opening page, which the app opens at the list's url
        r.raw(ADV_PAGE, "openAccount", c -> {
            Map<String, Object> bank = null;
            for (Map<String, Object> b : content.banks) {
                bank = b.get("code").equals(c.param("code")) ? b : bank;
            }
            String html = bank == null ? "<html><body><p>该通道暂不支持开户</p></body></html>"
                    : "<html><head><meta charset=\"utf-8\"><title>" + bank.get("name") + "开户</title></head><body><h3>" + bank.get("name")
                    + "开户</h3><p>" + bank.get("description") + "</p><p>请按页面提示提交身份证与银行卡信息，开户结果以"
                    + bank.get("name") + "审核为准；开户成功后回到本应用登录或绑定账户。</p></body></html>";
            return new Object[]{"text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8)};
        });
        r.on(ADV_PAGE, "loadpage", this::splash);
        r.on(COLLECT, "event", c -> {
            JsonArray a = new JsonArray();
            for (Map<String, Object> e : content.logEvents) {
                a.add(J.el(e));
            }
            return J.ok(a);
        });
        r.on(COLLECT, "coincidence/upload", c -> J.ok());
        r.on(QUOTE, "ProfitList", c -> {
            // the profit carousel: the realized profit of each futures account the brokers keep
            JsonArray list = new JsonArray();
            for (double profit : backend.futures().realizedProfits()) {
                list.add(J.obj("profit", Market.fmt(profit, 2), "account", "元"));
            }
            return J.ok(list);
        });
        r.on(QUOTE, "ExchangeList", this::exchanges);
        r.on(LIVE, "getWinStatus", c -> J.ok(J.obj("timestamp", Backend.now())));
        r.on("static", "/utils/*", c -> {
            JsonElement file = staticFiles.get(c.rtp);
            return file == null ? J.fail(404, "no such file: " + c.rtp) : file;
        });
        // the caller's address, as the address look-up that AppInitializer.fetchOutNetIp reads
        r.raw("root", "cityjson", c -> new Object[]{"application/javascript", ("var returnCitySN = "
                + J.str(J.obj("cip", c.headers.get(HttpFront.PEER))) + ";")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8)});
    }

    /** An absolute URL on this backend for a content path. */
    static String url(Call c, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path;
        }
        String host = c.host.isEmpty() ? "127.0.0.1:" + Backend.HTTP_PORT : c.host;
        return "http://" + host + path;
    }

    private JsonElement startConfig(Call c) {
        String host = c.hostName().isEmpty() ? "127.0.0.1" : c.hostName();
        JsonObject conf = J.obj("quote_protocol", "tcp", "browser_engine", "system",
                "compressed_quote_tcp_ip", host + ":" + backend.quotePort(), "msg_tcp_ip", host + ":" + backend.tipsPort(),
                "maxQuotesSize", 50, "quotesRefreshInterval", 5, "indexButtonSwitch", 1, "quickEntryRowsConfig", 1,
                "icbcRechargeWithdrawAbilitySwitch", 0, "icbcAppDownloadUrl", "", "supportQQ", "", "supportPhone", "",
                "hot_search", backend.market().varieties().get(0).name, "openAccountDesc", "", "goldSignedUrl", "", "openAccountUrl", "",
                "tradeImage", "", "isOffline", 0, "launchTime", 0, "mineJumpSwitch", 0, "jumpConfigList", new JsonArray(),
                "tradeTDFloatSwitch", 0, "sp_channels", "", "aAdGoldConfig", content.adConfig, "tags", "", "new_future_control", "",
                "transactionPageFinancialRiskTips", "贵金属交易有风险，入市需谨慎。",
                "transactionPageFinancialRiskTips_ICBC", "贵金属交易有风险，入市需谨慎。",
                "transactionPageFinancialRiskTips_ZDQH", "期货交易有风险，入市需谨慎。",
                "transactionPageFinancialRiskTips_XJY", "期货交易有风险，入市需谨慎。",
                "transactionPageFinancialRiskTips_JLJ", "积存金交易有风险，投资需谨慎。",
                "transactionPageFinancialRiskTips_GX", "贵金属交易有风险，入市需谨慎。",
                "celebrityDynamicsName", "名人动态", "futuresTradeSwitch", 1, "indexBOCGoldSwitch", 1, "privacyTipsPage", "",
                "androidOneKeyLoginPrivateKeyDownloadUrl", "", "androidHideMT4TransactionDataSwitch", backend.assets().mt4Shown() ? 1 : 0, "tradeTalentSwitch", 1,
                "realTimeInfoDocRemind", "", "guideConfig", "", "cardConfig", "", "custServConfig", custServ(c).toString(), "opearteConfig", "",
                "customerServiceEvaluationBadEvaluateReason", "");
        conf.add("update", backend.updates().config(c));
        JsonArray explores = new JsonArray();
        List<String> groups = Arrays.asList(c.param("typeGroup").split(","));
        for (Map<String, Object> item : content.images) {
            Object group = item.get("typeGroup");
            if (group != null && groups.contains(group.toString())) {
                JsonObject o = (JsonObject) J.el(item);
                o.addProperty("icon", url(c, String.valueOf(item.get("icon"))));
                o.addProperty("icon_night", url(c, String.valueOf(item.get("icon_night"))));
                o.addProperty("isLogin", 0);
                o.addProperty("isPhone", 0);
                explores.add(o);
            }
        }
        JsonArray dns = new JsonArray();
        for (String domain : MAPPED_HOSTS) {
            dns.add(J.obj("domain", domain, "ip", host + ":" + backend.httpPort()));
        }
        dns.add(J.obj("domain", ImageHost.HOST, "ip", host + ":" + backend.imagePort()));
        return J.ok(J.obj("conf", conf, "explores", explores, "tabs", new JsonArray(), "overlap_apps", new JsonArray(), "httpDns", dns));
    }

    /** The Mine tab's service grid (feedback, help, consult, phone), its icons on this backend. */
    private static JsonArray custServ(Call c) {
        String[][] items = {{"feedBack", "意见反馈", "优质意见有奖励", "url"}, {"helpCenter", "帮助中心", "软件使用常见问题", "url"},
                {"onConsult", "在线咨询", "交易时间客服在线解答", "url"}, {"contactPhone", "联系电话", "交易日9点--次日2点", "view"}};
        JsonArray a = new JsonArray();
        for (String[] i : items) {
            String url = "view".equals(i[3]) ? "4001234567" : "";
            a.add(J.obj("key", i[0], "title", i[1], "content", i[2], "action", i[3], "andUrl", url, "iosUrl", url,
                    "dayLogo", url(c, "/img/service-" + i[0] + ".png"), "nightLogo", url(c, "/img/service-" + i[0] + "-night.png")));
        }
        return a;
    }

    private JsonElement images(Call c) {
        String type = c.param("type");
        int w = c.intParam("w", 720);
        int h = c.intParam("h", 260);
        JsonArray a = new JsonArray();
        for (Map<String, Object> item : content.images) {
            if (type.equals(item.get("type"))) {
                JsonObject o = (JsonObject) J.el(item);
                o.addProperty("img", url(c, item.get("img") + "?w=" + w + "&h=" + h));
                o.addProperty("isLogin", 0);
                o.addProperty("isPhone", 0);
                a.add(o);
            }
        }
        return J.ok(a);
    }

    private JsonElement splash(Call c) {
        long now = Backend.now();
        JsonArray a = new JsonArray();
        for (Map<String, Object> ad : content.splashAds) {
            long start = ((Number) ad.get("starttime")).longValue();
            long end = ((Number) ad.get("endtime")).longValue();
            if (now >= start && now < end) {
                JsonObject o = (JsonObject) J.el(ad);
                o.addProperty("img", url(c, String.valueOf(ad.get("img")) + "?w=" + c.param("resolution", "720x1280").split("x")[0]
                        + "&h=" + (c.param("resolution", "720x1280").contains("x") ? c.param("resolution", "720x1280").split("x")[1] : "1280")));
                a.add(o);
            }
        }
        return J.ok(a);
    }

    private JsonElement bankList(Call c) {
        String configType = c.param("configType");
        JsonArray list = new JsonArray();
        String recommended = "";
        // type 1 asks for the futures brokers, configType for the banks
        boolean futures = "1".equals(c.param("type"));
        for (Map<String, Object> bank : content.banks) {
            // configType 1 is the list of banks whose accounts a user may bind
            if (futures != "1".equals(bank.get("type"))) {
                continue;
            }
            if (configType.isEmpty() || configType.equals(bank.get("configType"))
                    || configType.equals("1") && Integer.valueOf(1).equals(bank.get("bindFlag"))) {
                JsonObject o = (JsonObject) J.el(bank);
                o.addProperty("imgUrl", url(c, String.valueOf(bank.get("imgUrl"))));
                o.addProperty("url", url(c, (String) bank.get("url")));
                o.add("descriptions", new JsonArray());
                list.add(o);
                if (recommended.isEmpty() && Integer.valueOf(1).equals(bank.get("recommend"))) {
                    recommended = String.valueOf(bank.get("code"));
                }
            }
        }
        return J.obj("status", J.OK, "desc", "", "bankList", list, "recommendedBindingBankCode", recommended);
    }

    private JsonElement exchanges(Call c) {
        Accounts.User u = backend.accounts().byToken(c.param("accessToken"));
        JsonArray a = new JsonArray();
        for (Map<String, Object> e : content.exchanges) {
            JsonObject o = (JsonObject) J.el(e);
            // no exchange account is opened or bound through this backend
            o.add("exchange_account", new JsonArray());
            o.addProperty("is_open_page", u == null ? 0 : 1);
            a.add(o);
        }
        return J.ok(a);
    }
}
