/*
 * Sets up the app's component router. The native library is loaded when the class first
 * initializes. init then registers one handler per module key and initializes the shared Router
 * with the Application. Each handler is built from a fully qualified class name, so modules are
 * linked by string rather than by compile-time references. A handler that fails to build is logged
 * and skipped without stopping the rest.
 */
package org.veltarel.finance.middleware;

import android.app.Application;

import org.ellalix.router.Router;
import org.ellalix.router.RouterHandler;
import org.ellalix.utils.PhoneBindUtil;

/**
 * 路由初始化。
 */
public class RouterInitializer {
    /**
     * Holds the Application given to init; it stays null until init runs.
     */
    private Application application;

    static {
        try {
            System.loadLibrary("veltarel");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RouterInitializer() {
    }

    public void init(Application application) {
        this.application = application;
        registerRouters();

        Router.getInstance().init(67108864, application);
    }

    private void registerRouters() {
        // Each key is a module name plus a two-digit suffix. Keys are registered in the listed
        // order, not numeric order, and the suffixes listed skip 05 and 21. A mistyped class name
        // only shows up at run time as a printed stack trace.
        registerRouter("Loading:00", "org.veltarel.finance.router.LoadingRouter");
        registerRouter("Login:01", "org.veltarel.finance.router.LoginComponentRouter");
        registerRouter("Share:02", "org.veltarel.finance.router.ShareRouter");
        registerRouter("Log:03", "org.veltarel.finance.router.LogRouter");
        registerRouter("IM:04", "org.veltarel.finance.router.IMRouter");
        registerRouter("H5:06", "org.veltarel.finance.router.H5Router");
        registerRouter("Living:07", "org.veltarel.finance.router.LivingRouter");
        registerRouter("TradePF:08", "org.veltarel.finance.router.TradePFRouter");
        registerRouter("TcpSubscribe:09", "org.veltarel.finance.router.TcpSubscribeRouter");
        registerRouter("TradeZD:10", "org.veltarel.finance.router.TradeZDRouter");
        registerRouter("UTILS:11", "org.veltarel.finance.router.UtilsRouter");
        registerRouter("AD:18", "org.veltarel.module_advertisement.router.ADRouter");
        registerRouter("PORTFOLIO:20", "org.veltarel.finance.router.PortfolioRouter");
        registerRouter("Temp:12", "org.veltarel.finance.router.TempRouter");
        registerRouter("News:13", "com.veltarel.news.NewsRouter");
        registerRouter("TradeCircle:14", "com.veltarel.circle.TradeCircleRouter");
        registerRouter("Gallery:15", "com.welnolin.camera.gallery.router.GalleryRouter");
        registerRouter("Map:16", "com.veltarel.map.MapRouter");
        registerRouter("Publish:17", "com.veltarel.publish.PublishRouter");
        registerRouter("TradeModule:19", "org.veltarel.finance.router.TradeModuleRouter");
        registerRouter("LiveModule:22", "com.veltarel.live.LiveModuleRouter");
        registerRouter("TradeAnalyze:23", "com.veltarel.tradeanalyze.TradeAnalyzeRouter");
        registerRouter("PersonalCenter:24", "com.veltarel.me.PersonalCenterRouter");
        registerRouter("Friend:25", "com.veltarel.friend.FriendRouter");
        registerRouter("Quote:26", "org.veltarel.finance.router.QuoteRouter");
    }

    private void registerRouter(String key, String className) {
        try {
            // The cast to RouterHandler sits inside the try. Any exception from createInstance or
            // from the cast, such as ClassCastException for a non-handler class, is printed, and
            // that key is left unregistered.
            Router.getInstance().register(key, (RouterHandler) PhoneBindUtil.createInstance(className));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
