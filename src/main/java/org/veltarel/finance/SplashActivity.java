package org.veltarel.finance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.veltarel.finance.active.markets.quotes.QuotesKChartActivity;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.active.me.setting.SettingQuoteNotifyActivity;
import org.veltarel.finance.common.AwsDataCollectionIndexUrls;
import org.veltarel.finance.common.AwsDataCollectionUrls;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.LaunchTracker;
import org.veltarel.finance.common.LiveRoomUrls;
import org.veltarel.finance.common.PaymentUrls;
import org.veltarel.finance.common.PortfolioUrls;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.TradeTalentUrls;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.futures.XjyServerConfig;
import org.veltarel.finance.futures.ZdqhServerConfig;
import org.veltarel.finance.guangxi.TradeServer;
import org.veltarel.finance.simulation.ApiUrls;
import org.veltarel.finance.trade.TradeUrls;
import org.veltarel.finance.tradeAnalyse.Mt4AccountRepository;
import org.veltarel.finance.tradeAnalyse.TradeServerConfig;
import org.veltarel.finance.util.AppUtils;

/**
 * The app's way in: the launcher (LaunchActivity), notifications, widgets, push and links
 * (openSplash) all come through here. It applies the server addresses saved by DynamicUrlActivity,
 * records the launch channel (launchTag) and goes on: to the page it was handed or that "toWhich"
 * names, else to LoadingActivity, which leads to MainActivity.
 */
public class SplashActivity extends Activity {

    /** The page handed over by openSplash. */
    private static final String EXTRA_TARGET = "target";

    /**
     * Opens intent through the splash screen, which receives it with its launchTag.
     */
    public static void openSplash(Context context, Intent intent) {
        Intent splash = new Intent(context, SplashActivity.class);
        splash.putExtra(EXTRA_TARGET, intent);
        splash.putExtra("launchTag", intent.getStringExtra("launchTag"));
        if (!(context instanceof Activity)) {
            splash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(splash);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applySavedServers();
        LaunchTracker.trackLaunch(this);

        Intent intent = getIntent();
        Intent target = intent.getParcelableExtra(EXTRA_TARGET);
        switch (intent.getIntExtra("toWhich", 0)) {
            case 1: // 新闻 tab (widget, TempRouter)
                target = new Intent(this, MainActivity.class).putExtras(intent);
                break;
            case 2: // 通知栏行情
                target = new Intent(this, GloableData.fpsErrorFlag ? QuotesKChartActivity.class : QuotesTradeActivity.class)
                        .putExtras(intent).putExtra("isFinishToMainActivity", true);
                break;
            case 3: // 通知栏行情设置
                target = new Intent(this, SettingQuoteNotifyActivity.class)
                        .putExtras(intent).putExtra("isFinishToMainActivity", true);
                break;
            case 5: // push 页面
                AppUtils.openLinkFinishingMain(this, "PAGE", intent.getStringExtra("anyPageAction"), null, true);
                finish();
                return;
            default:
                break;
        }
        startActivity(target != null ? target : new Intent(this, LoadingActivity.class));
        finish();
    }

    /**
     * The server bases that DynamicUrlActivity saved (while its address cache is on), applied as it
     * applies them, and the TCP addresses saved from the server's config.
     */
    private void applySavedServers() {
        Preferences p = Preferences.getInstance(getApplicationContext());
        if (p.isDynamicUrl() && p.isDynSaveUrl()) {
            ServerUrls.ijyBaseUrl = p.getTradeCircleUrl();
            ServerUrls.jinBaseUrl = p.getMasterUrl();
            ServerUrls.advBaseUrl = p.getAdvertisingUrl();
            ServerUrls.collectBaseUrl = p.getLogUpload();
            ServerUrls.msgBaseUrl = p.getMsgUser();
            ServerUrls.searchBaseUrl = p.getClusteringSearchUrl();
            ServerUrls.apiGatewayUrl = p.getQuotesUrl();
            ServerUrls.ajinBaseUrl = p.getUserWebUrl();
            ServerUrls.tradeBaseUrl = p.getTdTradeUrl();
            ServerUrls.ghTradeBaseUrl = p.getIcbcTdTradeUrl();
            ServerUrls.bocBaseUrl = p.getBocTdTradeUrl();
            ServerUrls.bankListUrl = p.getTdBankListUrl();
            TradeUrls.tradeHost = p.getOpenAccount();
            TradeUrls.tradeServerHost = p.getTradeUrl();
            LiveRoomUrls.liveBaseUrl = p.getLivingUrl();
            ZdqhServerConfig.baseUrl = p.getFuturesUrl();
            ServerUrls.klineBaseUrl = p.getKlineUrl();
            XjyServerConfig.host = p.getXjyFuturesUrl();
            ApiUrls.baseUrl = p.getMockUrl();
            AwsDataCollectionUrls.awsBaseUrl = p.getDataUrl();
            AwsDataCollectionIndexUrls.awsIndexBaseUrl = p.getDataUrl();
            ServerUrls.dataCenterUrl = p.getRateDecisionShareUrl();
            TradeServer.host = p.getGuangXiServerUrl();
            PaymentUrls.paymentBaseUrl = p.getPayServerUrl();
            ServerUrls.backupApiGatewayUrl = p.getTradeAnalyseUrl();
            TradeServerConfig.serverAddress = p.getMt4NettyServerUrl();
            Mt4AccountRepository.baseHost = p.getMt4ServerUrl();
            TradeTalentUrls.tradeTalentBaseUrl = p.getTalentServerUrl();
            PortfolioUrls.portfolioBaseUrl = p.getPortfolioServerUrl();
            DynamicUrlActivity.setTrueUrl();
        }
        org.veltarel.finance.common.Preferences tcp = org.veltarel.finance.common.Preferences.getInstance(getApplicationContext());
        if (!TextUtils.isEmpty(tcp.getTip())) {
            ServerUrls.serverIpPort = tcp.getTip();
        }
        if (!TextUtils.isEmpty(tcp.getATip())) {
            ServerUrls.quoteServerIpPort = tcp.getATip();
        }
    }
}
