/*
 * Backs a debug screen that lists the app's server base addresses and rewrites the static address
 * fields held by ServerUrls, TradeUrls and the other config classes. Tapping a row opens an edit
 * dialog. Its custom, test and release actions each call an apply method that picks a field by row
 * position, then rebuild the list, persist the bases through Preferences and call setTrueUrl to
 * rebuild every derived endpoint. The buttons switch the whole set at once through setTestUrl,
 * setReleaseUrl or setResetUrl, which follow the same persist-then-derive order. Row position is
 * the shared key, so the name array, value array and the three switches must stay in the same
 * order.
 */
package org.veltarel.finance;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.veltarel.tcpservice.appTips.AppTipsClient;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.AwsDataCollectionIndexUrls;
import org.veltarel.finance.common.AwsDataCollectionUrls;
import org.veltarel.finance.common.LiveRoomUrls;
import org.veltarel.finance.common.PaymentUrls;
import org.veltarel.finance.common.PortfolioUrls;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.TradeTalentUrls;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.guangxi.TradeServer;
import org.veltarel.finance.futures.XjyServerConfig;
import org.veltarel.finance.futures.ZdqhServerConfig;
import org.veltarel.finance.simulation.ApiUrls;
import org.veltarel.finance.trade.TradeUrls;
import org.veltarel.finance.tradeAnalyse.Mt4AccountRepository;
import org.veltarel.finance.tradeAnalyse.TradeServerConfig;
import org.veltarel.finance.tradeAnalyse.TradingAccountRepository;

public class DynamicUrlActivity extends AbstractActivity {
    /**
     * Label for each row, indexed by list position. The same index selects the value in urlValues
     * and the case in applyTestUrl, applyReleaseUrl and applyCustomUrl. It is rebuilt on every
     * refreshUrlList, and blank entries give rows that show only an address.
     */
    private String[] urlNames;
    /**
     * Copy of the static address fields taken at the last refreshUrlList. The dialog is prefilled
     * from here, so it is only as current as the last refresh, which is why every change path
     * refreshes right after writing a field.
     */
    private String[] urlValues;
    private SimpleAdapter adapter;
    Unbinder unbinder;
    @BindView(R.id.lv_url)
    ListView lv_url;
    /**
     * Row maps that back the list adapter, keyed "url_name" and "url". They are cleared and
     * refilled on each refresh, so rows never pile up across calls.
     */
    private List<Map<String, String>> urlItems = new ArrayList<Map<String, String>>();
    @BindView(R.id.btn_change_to_test)
    Button mBtnChangeToTest;
    @BindView(R.id.btn_change_to_release)
    Button mBtnChangeToRelease;
    @BindView(R.id.btn_reset)
    Button mBtnReset;
    /**
     * Obtained in onCreate. Every change path first sets the dynamic-url flag through it before
     * writing any address.
     */
    private Preferences preferences3;

    /**
     * Release addresses, read by applyReleaseUrl, setReleaseUrl and setResetUrl. Several share one
     * host and differ only in the path setTrueUrl appends later; for example, the quotes, mock
     * trade, payment, trade analyse, talent and portfolio entries all point at the same gateway
     * host.
     */
    public static final String ReleaseQuotesBaseServer = "https://apigw.appserver.example";   // 报价服务器
    public static final String ReleaseFinanceTradingCircleServer = "https://ijy.appserver.example";   //  交易圈
    public static final String ReleaseUserWebServer = "https://ajin.appserver.example";   //  基础用户服务器
    public static final String ReleaseFinanceQuoteServer = "https://jin.appserver.example";
    public static final String ReleaseTradeOpenAccountServer = "https://trade.appserver.example";  //  交易所开户
    public static final String ReleaseTradeServer = "https://trade.appserver.example";
    public static final String ReleaseLogUploadServer = "https://collect.appserver.example"; //  日志上传
    public static final String ReleaseMsgServer = "https://cmsg.appserver.example";      //  消息服务器
    public static final String ReleaseMockTradeServer = "https://apigw.appserver.example";        //  模拟交易
    public static final String ReleasePayTradeServer = "https://apigw.appserver.example";         //  支付业务
    public static final String ReleaseTradeAnalyseServer = "https://apigw.appserver.example";      //  交易分析
    public static final String ReleaseAdvertisingServer = "https://adv.appserver.example";    //  广告服务器
    public static final String ReleaseClusteringSearchServer = "https://search.appserver.example";  //  搜索服务器
    public static final String ReleaseLiveRoomServer = "https://applive.appserver.example"; //  直播间
    public static final String ReleaseTDTradeServer = "https://ttrade.appserver.example";   //  浦发银行
    public static final String ReleaseICBCTradeServer = "https://ghtrade.appserver.example";   //  工行银行
    public static final String ReleaseBOCTradeServer = "https://boc.appserver.example";   //  中国银行
    public static final String ReleaseTDBankListUrl = "https://c.webportal.example/api/bankList.json";   // 交易银行列表
    public static final String ReleaseRateDecisionShareUrl = ""; //利率决议分享
    public static final String ReleaseFuturesServer = "https://zdqh.appserver.example";   //期货服务器
    public static final String ReleaseGuangXiServer = "";    //广西交易服务器
    /**
     * Given as host:port with no scheme. setTrueUrl copies XjyServerConfig.host into serverHost
     * unchanged instead of appending a path, so this form passes through as written.
     */
    public static final String ReleaseXJYFuturesServer = "xjy.appserver.example:21130";   //新纪元期货服务器
    public static final String ReleaseKLineServer = "https://k.appserver.example";           //K线服务器
    public static final String ReleaseTalentServer = "https://apigw.appserver.example";           // 达人服务器
    public static final String ReleasePortfolio = "https://apigw.appserver.example";             // 资产管理
    public static final String ReleaseDATATradeServer = "https://apigwaws.appserver.example";   //数据方舟服务器
    public static final String ReleaseCourseLiveWebUrl = "";//课程直播网页版
    public static final String ReleaseMT4Server = "https://203.0.113.1:8080";   //mt4请求服务器
    public static final String ReleaseMT4NettyServer = "";   //mt4 长链接服务器

    /**
     * Test addresses, read by applyTestUrl and setTestUrl. Changing a constant here changes both
     * the single-row test action and the bulk test switch.
     */
    public static final String TestQuotesBaseServer = "http://192.168.1.200";   // 报价服务器
    public static final String TestFinanceTradingCircleServer = "http://192.168.1.132:8084"; //  交易圈
    public static final String TestUserWebServer = "http://192.168.1.133:8084"; //  基础用户服务器
    public static final String TestFinanceQuoteServer = "http://192.168.1.130:8081";
    public static final String TestTradeOpenAccountServer = "http://192.168.1.132:8080";
    public static final String TestTradeServer = "http://192.168.1.132:8080";
    public static final String TestLogUploadServer = "http://192.168.1.130:8081";  //  日志上传
    public static final String TestMsgServer = "http://192.168.1.132:8083";                 //  消息服务器
    public static final String TestMockTradeServer = "http://192.168.1.200";                //  模拟交易
    public static final String TestPayTradeServer = "http://192.168.1.200";               //  支付业务
    public static final String TestTradeAnalyseServer = "http://192.168.1.200";            //  交易分析
    public static final String TestAdvertisingServer = "http://192.168.1.132:8085";         //  广告服务器
    public static final String TestClusteringSearchServer = "http://192.168.1.133:8083";         //  搜索服务器
    public static final String TestLiveRoomServer = "http://192.168.1.130:8080";   // 直播间
    public static final String TestTDTradeServer = "http://192.168.1.133:8083";         // 浦发银行
    public static final String TestICBCTradeServer = "http://192.168.1.228";         // 工行银行
    public static final String TestBOCTradeServer = "https://boc.appserver.example";         // 中行银行
    public static final String TestTDBankListUrl = "http://192.168.1.132:8081/bankList";         // 交易银行列表
    public static final String TestRateDecisionShareUrl = "http://192.168.1.198:8080/#/"; //利率决议分享
    public static final String TestFuturesServer = "http://192.168.1.219:8080";      //期货服务器
    public static final String TestGuangXiServer = "";       //广西交易服务器
    public static final String TestXJYFuturesServer = "";    //新纪元期货服务器
    public static final String TestKLineServer = "http://192.168.1.185:8081";          //K线服务器
    public static final String TestTalentServer = "http://192.168.1.200";          // 达人服务器
    public static final String TestPortfolio = "http://192.168.1.200";  //资产管理
    public static final String TestDATATradeServer = "http://192.168.1.200";   //数据方舟服务器
    public static final String TestCourseLiveWebUrl = "";//课程直播网页版
    public static final String TestMT4Server = "http://192.168.1.154:8080";   //mt4请求服务器
    public static final String TestMT4NettyServer = "";   //mt4 长链接服务器


    @Override
    protected void onCreate(Bundle bundle) {
        // ButterKnife must bind before bindItemClick, because that method uses lv_url;
        // preferences3 must be set before any click can reach the apply methods that use it.
        super.onCreate(bundle);
        setContentView(R.layout.activity_dynamic_url);
        unbinder = ButterKnife.bind(this);
        preferences3 = Preferences.getInstance(getApplicationContext());
        bindItemClick();
        refreshUrlList();
    }

    /**
     * Wires row taps to an edit dialog for that row. The position handed to the listener indexes
     * urlNames and urlValues and is passed unchanged to the apply methods, so the list order must
     * match their case numbers.
     */
    private void bindItemClick() {
        lv_url.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The dialog shows the row label and its current address. The first listener takes
                // the typed text, and the last two apply the test or release constant for this
                // row. Each path writes the field, rebuilds the list, persists the bases,
                // recomputes derived URLs, then dismisses.
                AlertDialog dialogView = DialogHelper
                        .create(DynamicUrlActivity.this)
                        .showEditDialog(urlNames[position], urlValues[position], "", "", "", "",
                                new DialogHelper.DialogInputClickListener() {
                                    // Custom value: the typed text goes into the chosen field
                                    // unchanged, and an empty entry becomes an empty base address
                                    // that setTrueUrl then prefixes to every path built from that
                                    // field.
                                    @Override
                                    public void onClick(View view, AlertDialog alertDialog, String input) {
                                        // 修改
                                        applyCustomUrl(position, input);
                                        // Refreshed before persisting so urlValues already holds
                                        // the new value when the list redraws; the toast shows
                                        // only the row label.
                                        refreshUrlList();
                                        AppUtils.showShortToast(DynamicUrlActivity.this, "" + urlNames[position] + "");
                                        setUrlPreferences();
                                        // Derived endpoints are built from the static bases at
                                        // call time. Skipping this call would leave full URLs such
                                        // as quoteClientUrl pointing at the old host even though
                                        // the base field changed.
                                        setTrueUrl();
                                        alertDialog.dismiss();
                                    }
                                },
                                null,
                                new DialogHelper.DialogClickListener() {
                                    // Test action for the single tapped row. Other rows keep
                                    // whatever address they had, so test and release hosts can be
                                    // mixed row by row.
                                    @Override
                                    public void onClick(View view, AlertDialog alertDialog) {
                                        // 测试服
                                        applyTestUrl(position);
                                        refreshUrlList();
                                        setUrlPreferences();
                                        AppUtils.showShortToast(DynamicUrlActivity.this, "" + urlNames[position] + "为测试地址成功");
                                        setTrueUrl();
                                        alertDialog.dismiss();
                                    }
                                },
                                new DialogHelper.DialogClickListener() {
                                    // Release action for the single tapped row, following the same
                                    // order as the test action.
                                    @Override
                                    public void onClick(View view, AlertDialog alertDialog) {
                                        // 正式服
                                        applyReleaseUrl(position);
                                        refreshUrlList();
                                        setUrlPreferences();
                                        AppUtils.showShortToast(DynamicUrlActivity.this, "" + urlNames[position] + "为正式地址成功");
                                        setTrueUrl();
                                        alertDialog.dismiss();
                                    }
                                });

                // The returned dialog must contain R.id.et_url. The cursor goes to the end of the
                // prefilled address so typing appends to it; for example, a 25-character value
                // puts the cursor at 25. The isEmpty check skips an empty field.
                EditText et_url = (EditText) dialogView.findViewById(R.id.et_url);
                String str_url = et_url.getText().toString();
                if (!TextUtils.isEmpty(str_url))
                    et_url.setSelection(str_url.length());
            }
        });
    }

    /**
     * Sets the dynamic-url flag, then writes the test constant into the one field tied to this
     * row. Persisting and rebuilding derived URLs are left to the caller.
     */
    private void applyTestUrl(int position) {
        preferences3.setDynamicUrl(true);
        // Cases 0 to 29 match the 30 rows built in refreshUrlList. A position outside that range
        // matches no case and changes nothing but the flag.
        switch (position) {
            case 0:
                ServerUrls.jinBaseUrl = TestFinanceQuoteServer;
                break;
            case 1:
                ServerUrls.apiGatewayUrl = TestQuotesBaseServer;
                break;
            case 2:
                ServerUrls.advBaseUrl = TestAdvertisingServer;
                break;
            case 3:
                ServerUrls.ijyBaseUrl = TestFinanceTradingCircleServer;
                break;
            case 4:
                ServerUrls.msgBaseUrl = TestMsgServer;
                break;
            case 5:
                ServerUrls.collectBaseUrl = TestLogUploadServer;
                break;
            case 6:
                TradeUrls.tradeServerHost = TestTradeServer;
                break;
            case 7:
                TradeUrls.tradeHost = TestTradeOpenAccountServer;
                break;
            case 8:
                LiveRoomUrls.liveBaseUrl = TestLiveRoomServer;
                break;
            case 9:
                ServerUrls.searchBaseUrl = TestClusteringSearchServer;
                break;
            case 10:
                ServerUrls.tradeBaseUrl = TestTDTradeServer;
                break;
            case 11:
                ServerUrls.ghTradeBaseUrl = TestICBCTradeServer;
                break;
            case 12:
                ServerUrls.bocBaseUrl = TestBOCTradeServer;
                break;
            case 13:
                ServerUrls.bankListUrl = TestTDBankListUrl;
                break;
            case 14:
                ServerUrls.ajinBaseUrl = TestUserWebServer;
                break;
            case 15:
                ServerUrls.serverIpPort = TestGuangXiServer;
                // Besides storing the address, this case restarts the quotes client with it, so
                // the change takes effect for that connection at once rather than waiting for
                // later reads of the field.
                QuotesRequestBuilder.start(getApplicationContext(), ServerUrls.serverIpPort);
                break;
            case 16:
                ServerUrls.quoteServerIpPort = TestGuangXiServer;
                // The tips client is reconnected with the new address immediately, as with case 15
                // for the quotes client.
                AppTipsClient.connect(getApplicationContext(), ServerUrls.quoteServerIpPort);
                break;
            case 17:
                ZdqhServerConfig.baseUrl = TestFuturesServer;
                break;
            case 18:
                ServerUrls.klineBaseUrl = TestKLineServer;
                break;
            case 19:
                XjyServerConfig.host = TestXJYFuturesServer;
                break;
            case 20:
                ApiUrls.baseUrl = TestMockTradeServer;
                break;
            case 21:
                // One row drives two fields: both the data-collection base and the index base get
                // the same address.
                AwsDataCollectionUrls.awsBaseUrl = TestDATATradeServer;
                AwsDataCollectionIndexUrls.awsIndexBaseUrl = TestDATATradeServer;
                break;
            case 22:
                ServerUrls.dataCenterUrl = TestRateDecisionShareUrl;
                break;
            case 23:
                TradeServer.host = TestGuangXiServer;
                break;
            case 24:
                PaymentUrls.paymentBaseUrl = TestPayTradeServer;
                break;
            case 25:
                ServerUrls.backupApiGatewayUrl = TestTradeAnalyseServer;
                break;
            case 26:
                TradeServerConfig.serverAddress = TestMT4NettyServer;
                break;
            case 27:
                Mt4AccountRepository.baseHost = TestMT4Server;
                break;
            case 28:
                TradeTalentUrls.tradeTalentBaseUrl = TestTalentServer;
                break;
            case 29:
                PortfolioUrls.portfolioBaseUrl = TestPortfolio;
                break;
        }
    }

    /**
     * Mirrors applyTestUrl case for case with the release constants. A row added to one switch
     * needs the matching case here and in applyCustomUrl.
     */
    private void applyReleaseUrl(int position) {
        preferences3.setDynamicUrl(true);
        switch (position) {
            case 0:
                ServerUrls.jinBaseUrl = ReleaseFinanceQuoteServer;
                break;
            case 1:
                ServerUrls.apiGatewayUrl = ReleaseQuotesBaseServer;
                break;
            case 2:
                ServerUrls.advBaseUrl = ReleaseAdvertisingServer;
                break;
            case 3:
                ServerUrls.ijyBaseUrl = ReleaseFinanceTradingCircleServer;
                break;
            case 4:
                ServerUrls.msgBaseUrl = ReleaseMsgServer;
                break;
            case 5:
                ServerUrls.collectBaseUrl = ReleaseLogUploadServer;
                break;
            case 6:
                TradeUrls.tradeServerHost = ReleaseTradeServer;
                break;
            case 7:
                TradeUrls.tradeHost = ReleaseTradeServer;
                break;
            case 8:
                LiveRoomUrls.liveBaseUrl = ReleaseLiveRoomServer;
                break;
            case 9:
                ServerUrls.searchBaseUrl = ReleaseClusteringSearchServer;
                break;
            case 10:
                ServerUrls.tradeBaseUrl = ReleaseTDTradeServer;
                break;
            case 11:
                ServerUrls.ghTradeBaseUrl = ReleaseICBCTradeServer;
                break;
            case 12:
                ServerUrls.bocBaseUrl = ReleaseBOCTradeServer;
                break;
            case 13:
                ServerUrls.bankListUrl = ReleaseTDBankListUrl;
                break;
            case 14:
                ServerUrls.ajinBaseUrl = ReleaseUserWebServer;
                break;
            case 15:
                ServerUrls.serverIpPort = ReleaseGuangXiServer;
                QuotesRequestBuilder.start(getApplicationContext(), ServerUrls.serverIpPort);
                break;
            case 16:
                ServerUrls.quoteServerIpPort = ReleaseGuangXiServer;
                AppTipsClient.connect(getApplicationContext(), ServerUrls.quoteServerIpPort);
                break;
            case 17:
                ZdqhServerConfig.baseUrl = ReleaseFuturesServer;
                break;
            case 18:
                ServerUrls.klineBaseUrl = ReleaseKLineServer;
                break;
            case 19:
                XjyServerConfig.host = ReleaseXJYFuturesServer;
                break;
            case 20:
                ApiUrls.baseUrl = ReleaseMockTradeServer;
                break;
            case 21:
                AwsDataCollectionUrls.awsBaseUrl = ReleaseDATATradeServer;
                AwsDataCollectionIndexUrls.awsIndexBaseUrl = ReleaseDATATradeServer;
                break;
            case 22:
                ServerUrls.dataCenterUrl = ReleaseRateDecisionShareUrl;
                break;
            case 23:
                TradeServer.host = ReleaseGuangXiServer;
                break;
            case 24:
                PaymentUrls.paymentBaseUrl = ReleasePayTradeServer;
                break;
            case 25:
                ServerUrls.backupApiGatewayUrl = ReleaseTradeAnalyseServer;
                break;
            case 26:
                TradeServerConfig.serverAddress = ReleaseMT4NettyServer;
                break;
            case 27:
                Mt4AccountRepository.baseHost = ReleaseMT4Server;
                break;
            case 28:
                TradeTalentUrls.tradeTalentBaseUrl = ReleaseTalentServer;
                break;
            case 29:
                PortfolioUrls.portfolioBaseUrl = ReleasePortfolio;
                break;
        }
    }

    /**
     * Same position mapping as the other two apply methods, but the value is the dialog text as
     * typed. Cases 15 and 16 also restart their clients with that text.
     */
    private void applyCustomUrl(int position, String input) {
        preferences3.setDynamicUrl(true);
        switch (position) {
            case 0:
                ServerUrls.jinBaseUrl = input;
                break;
            case 1:
                ServerUrls.apiGatewayUrl = input;
                break;
            case 2:
                ServerUrls.advBaseUrl = input;
                break;
            case 3:
                ServerUrls.ijyBaseUrl = input;
                break;
            case 4:
                ServerUrls.msgBaseUrl = input;
                break;
            case 5:
                ServerUrls.collectBaseUrl = input;
                break;
            case 6:
                TradeUrls.tradeServerHost = input;
                break;
            case 7:
                TradeUrls.tradeHost = input;
                break;
            case 8:
                LiveRoomUrls.liveBaseUrl = input;
                break;
            case 9:
                ServerUrls.searchBaseUrl = input;
                break;
            case 10:
                ServerUrls.tradeBaseUrl = input;
                break;
            case 11:
                ServerUrls.ghTradeBaseUrl = input;
                break;
            case 12:
                ServerUrls.bocBaseUrl = input;
                break;
            case 13:
                ServerUrls.bankListUrl = input;
                break;
            case 14:
                ServerUrls.ajinBaseUrl = input;
                break;
            case 15:
                ServerUrls.serverIpPort = input;
                QuotesRequestBuilder.start(getApplicationContext(), ServerUrls.serverIpPort);
                break;
            case 16:
                ServerUrls.quoteServerIpPort = input;
                AppTipsClient.connect(getApplicationContext(), ServerUrls.quoteServerIpPort);
                break;
            case 17:
                ZdqhServerConfig.baseUrl = input;
                break;
            case 18:
                ServerUrls.klineBaseUrl = input;
                break;
            case 19:
                XjyServerConfig.host = input;
                break;
            case 20:
                ApiUrls.baseUrl = input;
                break;
            case 21:
                AwsDataCollectionUrls.awsBaseUrl = input;
                AwsDataCollectionIndexUrls.awsIndexBaseUrl = input;
                break;
            case 22:
                ServerUrls.dataCenterUrl = input;
                break;
            case 23:
                TradeServer.host = input;
                break;
            case 24:
                PaymentUrls.paymentBaseUrl = input;
                break;
            case 25:
                ServerUrls.backupApiGatewayUrl = input;
                break;
            case 26:
                TradeServerConfig.serverAddress = input;
                break;
            case 27:
                Mt4AccountRepository.baseHost = input;
                break;
            case 28:
                TradeTalentUrls.tradeTalentBaseUrl = input;
                break;
            case 29:
                PortfolioUrls.portfolioBaseUrl = input;
                break;
        }
    }

    /**
     * Rebuilds the list from the live static fields, so it must run after an apply or set method
     * for the screen to show the new address. A new adapter is created each time instead of
     * notifying the old one.
     */
    private void refreshUrlList() {
        urlItems.clear();
        urlNames = new String[]{"",
                "报价服务器地址",
                "广告服务器地址",
                "交易圈服务器地址",
                "消息服务器地址",
                "日志上传服务器地址",
                "交易服务器地址",
                "交易所开户服务器地址",
                "直播间服务器地址",
                "",
                "浦发交易服务器地址",
                "工行交易服务器地址",
                "",
                "获取交易银行列表服务器地址",
                "基础用户服务器地址",
                "",
                "",
                "期货服务器地址",
                "k线服务器地址",
                "新纪元期货地址",
                "", "数据方舟服务器",
                "利率决议分享地址","",
                "支付交易地址","交易分析地址",
                "","","交易达人地址",""};

        // Read fresh from the static fields on every call, in row order. Entry n must be the field
        // that case n in the apply methods writes, or the dialog would prefill one address and
        // save into another.
        urlValues = new String[]{ServerUrls.jinBaseUrl, ServerUrls.apiGatewayUrl, ServerUrls.advBaseUrl,
                ServerUrls.ijyBaseUrl, ServerUrls.msgBaseUrl, ServerUrls.collectBaseUrl,
                TradeUrls.tradeServerHost, TradeUrls.tradeHost, LiveRoomUrls.liveBaseUrl,
                ServerUrls.searchBaseUrl, ServerUrls.tradeBaseUrl, ServerUrls.ghTradeBaseUrl,
                ServerUrls.bocBaseUrl, ServerUrls.bankListUrl, ServerUrls.ajinBaseUrl,
                ServerUrls.serverIpPort, ServerUrls.quoteServerIpPort, ZdqhServerConfig.baseUrl,
                ServerUrls.klineBaseUrl, XjyServerConfig.host, ApiUrls.baseUrl, AwsDataCollectionUrls.awsBaseUrl,
                ServerUrls.dataCenterUrl, TradeServer.host, PaymentUrls.paymentBaseUrl,
                TradingAccountRepository.apiHost, TradeServerConfig.serverAddress,
                Mt4AccountRepository.baseHost, TradeTalentUrls.tradeTalentBaseUrl,
                PortfolioUrls.portfolioBaseUrl};


        // Both arrays have 30 entries, so each index pairs a label with its value. For example,
        // index 1 yields the map {url_name: quotes server label, url: ServerUrls.apiGatewayUrl}.
        for (int index = 0; index < urlNames.length; index++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("url_name", urlNames[index]);
            map.put("url", urlValues[index]);
            urlItems.add(map);
        }
        // The two keys map in order to the two text views in item_dynamic_url, so "url_name" fills
        // tv_url_name and "url" fills tv_url.
        adapter = new SimpleAdapter(this, urlItems, R.layout.item_dynamic_url,
                new String[]{"url_name", "url"}, new int[]{R.id.tv_url_name, R.id.tv_url});
        lv_url.setAdapter(adapter);

    }

    /**
     * Handles the bulk buttons. Each sets the dynamic-url flag, runs a set method that persists
     * the bases and rebuilds derived URLs, shows a toast and then refreshes the list. The last
     * button only opens the other debug settings screen.
     */
    @OnClick({R.id.btn_reset, R.id.btn_change_to_test, R.id.btn_change_to_release, R.id.btn_other})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_reset:
                // 重置
                preferences3.setDynamicUrl(true);
                // Reset restores the release base addresses but, unlike the release button, leaves
                // the debug flag, imUrl and the activity page URLs unchanged.
                setResetUrl(preferences3);
                AppUtils.showShortToast(this, "服务器已经重置为打包地址");
                refreshUrlList();
                break;
            case R.id.btn_change_to_test:
                // 切换到测试地址
                preferences3.setDynamicUrl(true);
                // Switches every base to its test address and turns the debug flag on.
                setTestUrl(preferences3);
                AppUtils.showShortToast(this, "服务器已经切换至测试地址");
                refreshUrlList();
                break;
            case R.id.btn_change_to_release:
                // 切换到正式地址
                preferences3.setDynamicUrl(true);
                // Switches every base to its release address and turns the debug flag off.
                setReleaseUrl(preferences3);
                AppUtils.showShortToast(this, "服务器已经切换至发布地址");
                refreshUrlList();
                break;
            case R.id.btn_other:
                // Opens a separate screen; no address is changed on this path.
                startActivity(new Intent(this, DebugSettingActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is set only once onCreate reaches ButterKnife.bind, so the check covers a
        // destroy that happens before binding.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Writes the current base addresses, not the derived ones, to Preferences through 28 setters.
     * The addresses in rows 15 and 16 are not among them. It takes its own Preferences instance
     * instead of preferences3.
     */
    public void setUrlPreferences() {
        Preferences preferences = Preferences.getInstance(getApplicationContext());
        preferences.setTradeCircleUrl(ServerUrls.ijyBaseUrl);
        preferences.setMasterUrl(ServerUrls.jinBaseUrl);
        preferences.setAdvertisingUrl(ServerUrls.advBaseUrl);
        preferences.setLogUpload(ServerUrls.collectBaseUrl);
        preferences.setMsgUser(ServerUrls.msgBaseUrl);
        preferences.setClusteringSearchUrl(ServerUrls.searchBaseUrl);
        preferences.setQuotesUrl(ServerUrls.apiGatewayUrl);
        preferences.setUserWebUrl(ServerUrls.ajinBaseUrl);
        preferences.setTdTradeUrl(ServerUrls.tradeBaseUrl);
        preferences.setIcbcTdTradeUrl(ServerUrls.ghTradeBaseUrl);
        preferences.setBocTdTradeUrl(ServerUrls.bocBaseUrl);
        preferences.setTdBankListUrl(ServerUrls.bankListUrl);
        preferences.setOpenAccount(TradeUrls.tradeHost);
        preferences.setTradeUrl(TradeUrls.tradeServerHost);
        preferences.setLivingUrl(LiveRoomUrls.liveBaseUrl);
        preferences.setFuturesUrl(ZdqhServerConfig.baseUrl);
        preferences.setKlineUrl(ServerUrls.klineBaseUrl);
        preferences.setXjyFuturesUrl(XjyServerConfig.host);
        preferences.setMockUrl(ApiUrls.baseUrl);
        preferences.setDataUrl(AwsDataCollectionUrls.awsBaseUrl);
        preferences.setRateDecisionShareUrl(ServerUrls.dataCenterUrl);
        preferences.setGuangXiServerUrl(TradeServer.host);
        preferences.setPayServerUrl(PaymentUrls.paymentBaseUrl);
        preferences.setTradeAnalyseUrl(ServerUrls.backupApiGatewayUrl);
        preferences.setMt4NettyServerUrl(TradeServerConfig.serverAddress);
        preferences.setMt4ServerUrl(Mt4AccountRepository.baseHost);
        preferences.setTalentServerUrl(TradeTalentUrls.tradeTalentBaseUrl);
        preferences.setPortfolioServerUrl(PortfolioUrls.portfolioBaseUrl);
    }

    public static void setTrueUrl() {
        ServerUrls.quoteClientUrl = ServerUrls.jinBaseUrl + "/FinanceQuoteServer/client.action?";
        ServerUrls.quoteClientV2Url = ServerUrls.jinBaseUrl + "/FinanceQuoteServer/clientV2.action?";
        ServerUrls.tradingCircleUrl = ServerUrls.ijyBaseUrl + "/FinanceTradingCircle/client.action/";
        ServerUrls.userWebUrl = ServerUrls.ajinBaseUrl + "/UserWebServer/";
        ServerUrls.baseApiUrl = ServerUrls.apiGatewayUrl + "/BaseServer/FinanceBaseApi/";
        ServerUrls.advApiUrl = ServerUrls.advBaseUrl + "/Advertising/api/";
        ServerUrls.userInfoUrl = ServerUrls.collectBaseUrl + "/User_info?";
        ServerUrls.msgUrl = ServerUrls.msgBaseUrl + "/MsgServer/msg?";
        ServerUrls.msgDetailListUrl = ServerUrls.msgBaseUrl + "/MsgServer/msg/getDetailList?";
        ServerUrls.clusteringSearchUrl = ServerUrls.searchBaseUrl + "/ClusteringSearch/search/";
        ServerUrls.tradeApiUrl = ServerUrls.tradeBaseUrl + "/Trade/api/";
        ServerUrls.tradeTdUrl = ServerUrls.tradeBaseUrl + "/Trade/td/";
        // Appending an empty string makes this equal to the base as it stands.
        ServerUrls.ghTradeTdUrl = ServerUrls.ghTradeBaseUrl + "";
        ServerUrls.ghTradeApiUrl = ServerUrls.ghTradeBaseUrl + "/api/";
        ServerUrls.bocGoldUrl = ServerUrls.bocBaseUrl + "/BOCAccumulationGold/";
        // Built from userWebUrl, so it depends on the userWebUrl line above running first in this
        // method; moving it earlier would pair it with the previous userWebUrl.
        ServerUrls.captchaImageUrl = ServerUrls.userWebUrl + "captcha/getImage?account=";
        ServerUrls.captchaImageByTokenUrl = ServerUrls.userWebUrl + "captcha/getImageByAccessToken?accessToken=";
        ServerUrls.tdCaptchaUrl = ServerUrls.tradeTdUrl + "TDCaptcha?account=";
        ServerUrls.advLoadPageUrl = ServerUrls.advBaseUrl + "/Advertising/loadpage?";
        ServerUrls.klineApiUrl = ServerUrls.klineBaseUrl + "/KLineAPI/api/";
        ServerUrls.klineConfigUrl = ServerUrls.klineBaseUrl + "/KLineAPI/api/config/";

        TradeUrls.openAccountApiUrl = TradeUrls.tradeHost + "/TradeOpenAccount/api/";
        TradeUrls.tradeServerApiUrl = TradeUrls.tradeServerHost + "/TradeServer/api/";

        LiveRoomUrls.liveRoomUrl = LiveRoomUrls.liveBaseUrl + "/LiveRoom/app/";
        ZdqhServerConfig.futuresServerUrl = ZdqhServerConfig.baseUrl + "/FuturesServer/";
        XjyServerConfig.serverHost = XjyServerConfig.host;
        ApiUrls.mockServerUrl = ApiUrls.baseUrl + "/MockTradeServer/";
        // Both index URLs are derived from awsBaseUrl, not from awsIndexBaseUrl, so they follow
        // whatever was stored in the data-collection base.
        AwsDataCollectionUrls.awsDataCollectionIndexUrl = AwsDataCollectionUrls.awsBaseUrl + "/dataCollectionIndex/";
        AwsDataCollectionIndexUrls.awsIndexUrl = AwsDataCollectionUrls.awsBaseUrl + "/dataCollectionIndex/";
        TradeServer.defaultHost = TradeServer.host;
        PaymentUrls.paymentApiUrl = PaymentUrls.paymentBaseUrl + "/PaymentApi/";
        // The transaction data base is derived from backupApiGatewayUrl, which row 25 and the bulk
        // switches set.
        TradingAccountRepository.baseUrl = ServerUrls.backupApiGatewayUrl + "/TransactionDataApi/";
        TradeServerConfig.serverAddressCopy = TradeServerConfig.serverAddress;
        Mt4AccountRepository.baseUrl = Mt4AccountRepository.baseHost + "/";
        TradeTalentUrls.tradeTalentServerUrl = TradeTalentUrls.tradeTalentBaseUrl + "/TradeTalentServer/";
        PortfolioUrls.portfolioAccountUrl = PortfolioUrls.portfolioBaseUrl + "/PortfolioAccount/";
    }

    /**
     * Turns the debug flag on, assigns every test base, marks the build as non-production and sets
     * the test activity page URLs. It then persists the bases and rebuilds derived URLs, in that
     * order.
     */
    public void setTestUrl(Preferences preferences) {
        preferences.setKoudaiDebug(true);
        ServerUrls.ijyBaseUrl = TestFinanceTradingCircleServer;
        ServerUrls.jinBaseUrl = TestFinanceQuoteServer;
        ServerUrls.advBaseUrl = TestAdvertisingServer;
        ServerUrls.msgBaseUrl = TestMsgServer;
        ServerUrls.collectBaseUrl = TestLogUploadServer;
        ServerUrls.searchBaseUrl = TestClusteringSearchServer;
        ServerUrls.apiGatewayUrl = TestQuotesBaseServer;
        ServerUrls.ajinBaseUrl = TestUserWebServer;
        ServerUrls.tradeBaseUrl = TestTDTradeServer;
        ServerUrls.ghTradeBaseUrl = TestICBCTradeServer;
        ServerUrls.bocBaseUrl = TestBOCTradeServer;
        ServerUrls.bankListUrl = TestTDBankListUrl;
        ServerUrls.advLoadPageUrl = ServerUrls.advBaseUrl + "/Advertising/loadpage?";
        ServerUrls.klineBaseUrl = TestKLineServer;
        LiveRoomUrls.liveBaseUrl = TestLiveRoomServer;
        LiveRoomUrls.roomInfoUrl = "http://activity.webportal.example/s/2017/portal/roominfo/indextest.html?";
        TradeUrls.tradeHost = TestTradeOpenAccountServer;
        TradeUrls.tradeServerHost = TestTradeServer;
        ZdqhServerConfig.baseUrl = TestFuturesServer;
        XjyServerConfig.host = TestXJYFuturesServer;
        ApiUrls.baseUrl = TestMockTradeServer;
        AwsDataCollectionUrls.awsBaseUrl = TestDATATradeServer;
        AwsDataCollectionIndexUrls.awsIndexBaseUrl = TestDATATradeServer;
        // Cleared here and set true by the release and reset paths; the single-row apply methods
        // never change it.
        ServerUrls.isProduction = false;
        ServerUrls.dataCenterUrl = TestRateDecisionShareUrl;
        TradeServer.host = TestGuangXiServer;
        PaymentUrls.paymentBaseUrl = TestPayTradeServer;
        ServerUrls.backupApiGatewayUrl = TestTradeAnalyseServer;
        TradeServerConfig.serverAddress = TestMT4NettyServer;
        Mt4AccountRepository.baseHost = TestMT4Server;
        TradeTalentUrls.tradeTalentBaseUrl = TestTalentServer;
        PortfolioUrls.portfolioBaseUrl = TestPortfolio;

        // The room info URL set above is stored in Preferences here, so it must be assigned before
        // this call.
        preferences.setTransferUrl(false);
        preferences.setChannelDetail(LiveRoomUrls.roomInfoUrl);
        ServerUrls.cgListUrl = "http://192.168.1.94/cg-list/cg/listNew/";
        ServerUrls.mockTradeStrategy2Url = "http://192.168.1.94/mock-trading/trade-strategy-2/index.html";
        ServerUrls.payOrderUrl = "http://192.168.1.94/pay/";
        ServerUrls.vipLevelUrl = "http://192.168.1.94/vipLevel/#/";
        ServerUrls.imUrl = "";

        // Persisting first and deriving second matches the single-row handlers; setTrueUrl does
        // not read Preferences, so either order yields the same derived values.
        setUrlPreferences();
        setTrueUrl();
    }

    /**
     * Release counterpart of setTestUrl. It turns the debug flag off, marks production, and sets
     * imUrl and the release activity page URLs, which reset leaves untouched.
     */
    public void setReleaseUrl(Preferences preferences) {
        preferences.setKoudaiDebug(false);
        ServerUrls.ijyBaseUrl = ReleaseFinanceTradingCircleServer;
        ServerUrls.jinBaseUrl = ReleaseFinanceQuoteServer;
        ServerUrls.advBaseUrl = ReleaseAdvertisingServer;
        ServerUrls.collectBaseUrl = ReleaseLogUploadServer;
        ServerUrls.msgBaseUrl = ReleaseMsgServer;
        ServerUrls.searchBaseUrl = ReleaseClusteringSearchServer;
        ServerUrls.apiGatewayUrl = ReleaseQuotesBaseServer;
        ServerUrls.ajinBaseUrl = ReleaseUserWebServer;
        ServerUrls.tradeBaseUrl = ReleaseTDTradeServer;
        ServerUrls.ghTradeBaseUrl = ReleaseICBCTradeServer;
        ServerUrls.bocBaseUrl = ReleaseBOCTradeServer;
        ServerUrls.bankListUrl = ReleaseTDBankListUrl;
        ServerUrls.klineBaseUrl = ReleaseKLineServer;
        LiveRoomUrls.liveBaseUrl = ReleaseLiveRoomServer;
        LiveRoomUrls.roomInfoUrl = "http://activity.webportal.example/s/2017/portal/roominfo/index.html?";
        TradeUrls.tradeHost = ReleaseTradeServer;
        TradeUrls.tradeServerHost = ReleaseTradeServer;
        ZdqhServerConfig.baseUrl = ReleaseFuturesServer;
        XjyServerConfig.host = ReleaseXJYFuturesServer;
        ApiUrls.baseUrl = ReleaseMockTradeServer;
        AwsDataCollectionUrls.awsBaseUrl = ReleaseDATATradeServer;
        AwsDataCollectionIndexUrls.awsIndexBaseUrl = ReleaseDATATradeServer;
        ServerUrls.isProduction = true;
        ServerUrls.dataCenterUrl = ReleaseRateDecisionShareUrl;
        TradeServer.host = ReleaseGuangXiServer;
        PaymentUrls.paymentBaseUrl = ReleasePayTradeServer;
        ServerUrls.backupApiGatewayUrl = ReleaseTradeAnalyseServer;
        // imUrl takes the same constant as the row-23 host; the test path sets it to an empty
        // string instead.
        ServerUrls.imUrl = ReleaseGuangXiServer;
        TradeServerConfig.serverAddress = ReleaseMT4NettyServer;
        Mt4AccountRepository.baseHost = ReleaseMT4Server;
        TradeTalentUrls.tradeTalentBaseUrl = ReleaseTalentServer;
        PortfolioUrls.portfolioBaseUrl = ReleasePortfolio;

        preferences.setTransferUrl(true);
        preferences.setChannelDetail(LiveRoomUrls.roomInfoUrl);
        ServerUrls.cgListUrl = "https://act.webportal.example/cg/listNew/index.html";
        ServerUrls.mockTradeStrategy2Url = "https://act.webportal.example/mock-trading/trade-strategy-2/index.html";
        ServerUrls.payOrderUrl = "";
        ServerUrls.vipLevelUrl = "https://act.webportal.example/vipLevel/#/";
        setUrlPreferences();
        setTrueUrl();
    }

    /**
     * Restores the release base addresses and production flag without changing the debug flag,
     * imUrl or the activity page URLs. Those keep the values from the last test or release switch.
     */
    public void setResetUrl(Preferences preferences) {
        ServerUrls.ijyBaseUrl = ReleaseFinanceTradingCircleServer;
        ServerUrls.jinBaseUrl = ReleaseFinanceQuoteServer;
        ServerUrls.advBaseUrl = ReleaseAdvertisingServer;
        ServerUrls.collectBaseUrl = ReleaseLogUploadServer;
        ServerUrls.msgBaseUrl = ReleaseMsgServer;
        ServerUrls.searchBaseUrl = ReleaseClusteringSearchServer;
        ServerUrls.apiGatewayUrl = ReleaseQuotesBaseServer;
        ServerUrls.ajinBaseUrl = ReleaseUserWebServer;
        ServerUrls.tradeBaseUrl = ReleaseTDTradeServer;
        ServerUrls.ghTradeBaseUrl = ReleaseICBCTradeServer;
        ServerUrls.bocBaseUrl = ReleaseBOCTradeServer;
        ServerUrls.bankListUrl = ReleaseTDBankListUrl;
        ServerUrls.klineBaseUrl = ReleaseKLineServer;
        LiveRoomUrls.liveBaseUrl = ReleaseLiveRoomServer;
        LiveRoomUrls.roomInfoUrl = "http://activity.webportal.example/s/2017/portal/roominfo/index.html?";
        TradeUrls.tradeHost = ReleaseTradeServer;
        TradeUrls.tradeServerHost = ReleaseTradeServer;
        ZdqhServerConfig.baseUrl = ReleaseFuturesServer;
        XjyServerConfig.host = ReleaseXJYFuturesServer;
        ApiUrls.baseUrl = ReleaseMockTradeServer;
        AwsDataCollectionUrls.awsBaseUrl = ReleaseDATATradeServer;
        AwsDataCollectionIndexUrls.awsIndexBaseUrl = ReleaseDATATradeServer;
        ServerUrls.isProduction = true;
        ServerUrls.dataCenterUrl = ReleaseRateDecisionShareUrl;
        TradeServer.host = ReleaseGuangXiServer;
        PaymentUrls.paymentBaseUrl = ReleasePayTradeServer;
        ServerUrls.backupApiGatewayUrl = ReleaseTradeAnalyseServer;
        TradeServerConfig.serverAddress = ReleaseMT4NettyServer;
        Mt4AccountRepository.baseHost = ReleaseMT4Server;
        TradeTalentUrls.tradeTalentBaseUrl = ReleaseTalentServer;
        PortfolioUrls.portfolioBaseUrl = ReleasePortfolio;

        preferences.setTransferUrl(true);
        preferences.setChannelDetail(LiveRoomUrls.roomInfoUrl);
        setUrlPreferences();
        setTrueUrl();
    }
}
