/*
 * Holds server addresses as public static strings: base hosts first, then endpoint prefixes built
 * by joining a base with a fixed path. The derived values are computed once, in declaration order,
 * when the class initializes. So each must appear after the fields it uses, and assigning a new
 * base later leaves already-built prefixes unchanged. The trailing character shows how callers
 * extend each one: '?' takes query pairs, '/' a path segment, '=' a single parameter value.
 */
package org.veltarel.finance.common;

/**
 * 服务器地址
 */
public class ServerUrls {

    public static boolean isProduction = true;

    /**
     * Bases are non-final, so code can repoint them at runtime. Only values read or built after
     * such an assignment see the change.
     */
    public static String jinBaseUrl = "https://jin.market.example";
    public static String ijyBaseUrl = "https://ijy.market.example";
    public static String apiGatewayUrl = "https://apigw.market.example";
    public static String ajinBaseUrl = "https://ajin.market.example";
    public static String tradeBaseUrl = "https://ttrade.market.example";
    public static String ghTradeBaseUrl = "https://ghtrade.market.example";
    public static String bocBaseUrl = "https://boc.market.example";
    public static String advBaseUrl = "https://adv.market.example";
    public static String collectBaseUrl = "https://collect.market.example";
    public static String msgBaseUrl = "https://cmsg.market.example";
    public static String searchBaseUrl = "https://search.market.example";
    public static String bankListUrl = "https://c.portal.example/api/bankList.json";

    //K线图网络地址
    public static String klineBaseUrl = "https://k.market.example";

    public static String backupApiGatewayUrl = "https://apigw.market.example";

    //服务器地址和端口
    public static String serverIpPort = "203.0.113.1:1235";
    /**
     * These are host:port pairs with no scheme, unlike the URL fields.
     */
    public static String quoteServerIpPort = "203.0.113.2:9000";

    public static String dataCenterUrl = "https://dc.portal.example/";

    /**
     * Resolves to jinBaseUrl plus the quote client path and a trailing '?', ready for query
     * parameters.
     */
    public static String quoteClientUrl = ServerUrls.jinBaseUrl + "/FinanceQuoteServer/client.action?";
    public static String quoteClientV2Url = ServerUrls.jinBaseUrl + "/FinanceQuoteServer/clientV2.action?";

    public static String tradingCircleUrl = ServerUrls.ijyBaseUrl + "/FinanceTradingCircle/client.action/";
    public static String userWebUrl = ServerUrls.ajinBaseUrl + "/UserWebServer/";
    public static String baseApiUrl = ServerUrls.apiGatewayUrl + "/BaseServer/FinanceBaseApi/";
    public static String klineApiUrl = ServerUrls.klineBaseUrl + "/KLineAPI/api/";
    public static String klineConfigUrl = ServerUrls.klineBaseUrl + "/KLineAPI/api/config/";
    public static String advApiUrl = ServerUrls.advBaseUrl + "/Advertising/api/";

    public static String userInfoUrl = ServerUrls.collectBaseUrl + "/User_info?";
    public static String msgUrl = ServerUrls.msgBaseUrl + "/MsgServer/msg?";
    public static String msgDetailListUrl = ServerUrls.msgBaseUrl + "/MsgServer/msg/getDetailList?";

    public static String clusteringSearchUrl = ServerUrls.searchBaseUrl + "/ClusteringSearch/search/";

    public static String tradeApiUrl = ServerUrls.tradeBaseUrl + "/Trade/api/";
    public static String tradeTdUrl = ServerUrls.tradeBaseUrl + "/Trade/td/";
    public static String ghTradeTdUrl = ServerUrls.ghTradeBaseUrl + "/td/";
    public static String ghTradeApiUrl = ServerUrls.ghTradeBaseUrl + "/api/";
    /** 中行积存金相关接口地址 */
    public static String bocGoldUrl = ServerUrls.bocBaseUrl + "/BOCAccumulationGold/";
    public static String advLoadPageUrl = ServerUrls.advBaseUrl + "/Advertising/loadpage?";
    /**
     * Chains two levels: ajinBaseUrl, then the user web path, then the captcha path. It ends at
     * account= so the caller appends the account value.
     */
    public static String captchaImageUrl = ServerUrls.userWebUrl + "captcha/getImage?account=";
    public static String captchaImageByTokenUrl = ServerUrls.userWebUrl + "captcha/getImageByAccessToken?accessToken=";
    /**
     * Depends on tradeTdUrl being declared above. A qualified read of a field not yet initialized
     * would yield null and embed the text null in the URL.
     */
    public static String tdCaptchaUrl = ServerUrls.tradeTdUrl + "TDCaptcha?account=";


    public static String imUrl = "https://im.portal.example/";

    public static String mockTradeStrategy2Url = "https://act.portal.example/mock-trading/trade-strategy-2/index.html";
    public static String mockTradeStrategyWavesUrl = "https://act.portal.example/mock-trading/trade-strategy-waves/index.html";

    public static String cgListUrl = "https://act.portal.example/cg/listNew/index.html";

    public static String cgListNewUrl = "https://act.portal.example/cg/listNew/index.html";

    public static String payOrderUrl = "https://4ndrc7timqelmk.portal.example/pay/order";

    // 数据说明页面
    public static String dataIllustrateUrl = "https://act.portal.example/agreement/data-illustrate/index.html";

    // vip等级页面
    public static String vipLevelUrl = "https://act.portal.example/vipLevel/#/";


}
