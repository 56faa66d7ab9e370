package org.veltarel.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import backend.Backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.veltarel.finance.bean.LoadingAdListBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.CacheData;

/**
 * J1, J2: from the launcher the start runs to LoadingActivity, which stops while it opens: it
 * preloads the quote-trend layout, whose CurQuoteLayout loads a font named "" (a first-commit hidden
 * string, CurQuoteLayout.java:62). MainActivity, opened as that start would open it, shows each of its
 * five tabs' fragments. The servers point at the backend stand-in on this machine, and the app opens
 * no connection to another host (HTTP or socket).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartChainTest {

    /** The fragment each of StartRunner.TABS shows. */
    private static final String[] TAB_FRAGMENTS = {
            "org.veltarel.finance.trade.fragments.ComplexQuotesFragment",
            "org.veltarel.finance.trade.fragments.NQFragment",
            "org.veltarel.finance.trade.fragments.MiddleFragment",
            "org.veltarel.finance.trade.fragments.TCFragment",
            "org.veltarel.finance.active.me.NewMineFragment"};

    @Test
    public void startStopsAtLoadingAndMainActivityShowsEachTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> outside = StartRunner.watchOutsideHosts("127.0.0.1");
        Backend backend = Backend.start(0, 0, 0, 0);
        try {
            StartRunner.pointServersAt(app, "127.0.0.1", backend.httpPort(), backend.quotePort(), backend.tipsPort(),
                    backend.tradePort());
            startAndOpenEachTab(app);
            // the start's address look-up (pv.sohu.com) came here through the app's http-dns
            assertTrue(Until.holds(() -> backend.last("root", "cityjson") != null));
        } finally {
            StartRunner.stopWatching();
            backend.stop();
        }
        assertEquals("connections to other hosts", "[]", outside.toString());
    }

    /**
     * J1: a splash campaign that the operator put on the backend reaches the app: the main screen asks
     * for it and keeps it in the form the loading screen reads back; a campaign already over is not
     * kept. (The loading screen that shows it stops on a hidden string, README.)
     */
    @Test
    public void mainScreenKeepsTheRunningCampaignForTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Backend backend = Servers.start(app);
        try {
            long now = Backend.now();
            backend.content().splashAds.add(campaign("over", now - 7200000L, now - 3600000L));
            backend.content().splashAds.add(campaign("gold", now - 3600000L, now + 3600000L));
            Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup();
            assertTrue(Until.holds(() -> CacheData.getInstance(app).getLoadingPageJson().contains("\"gold\"")));
            LoadingAdListBean kept = new LoadingAdListBean();
            kept.stringToBean(CacheData.getInstance(app).getLoadingPageJson());
            assertEquals(1, kept.loadingList.size());
            assertTrue(kept.loadingList.get(0).getImg().contains("/img/splash-gold.png"));
        } finally {
            backend.stop();
        }
    }

    private static Map<String, Object> campaign(String adid, long start, long end) {
        Map<String, Object> ad = new LinkedHashMap<String, Object>();
        ad.put("adid", adid);
        ad.put("title", "黄金开户季");
        ad.put("img", "/img/splash-" + adid + ".png");
        ad.put("icon", "");
        ad.put("text", "");
        ad.put("textColor", "#FFFFFF");
        ad.put("action", "");
        ad.put("actionType", "");
        ad.put("extension", "");
        ad.put("starttime", start);
        ad.put("endtime", end);
        ad.put("updatetime", start);
        ad.put("resideTime", 3000);
        return ad;
    }

    private static void startAndOpenEachTab(final Application app) throws Exception {
        final List<Activity> shown = new ArrayList<Activity>();
        Blocked.at(() -> StartRunner.follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()),
                null, shown), "org.veltarel.finance.trade.widget.CurQuoteLayout", "initView");
        List<String> chain = new ArrayList<String>();
        for (Activity activity : shown) {
            chain.add(activity.getClass().getSimpleName());
        }
        // LoadingActivity, which LaunchActivity starts, stops while it opens
        assertEquals("[LaunchActivity]", chain.toString());

        FragmentActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        // the start's config (the Mine tab's service grid among it) has arrived
        assertTrue(Until.holds(() -> Preferences.getInstance(app).getConfigCustserv() != null));
        for (int i = 1; i < StartRunner.TABS.length; i++) {
            Thread.sleep(400); // Explore shares the News tab's double-tap clock (350 ms, MainActivity)
            StartRunner.click(main, StartRunner.TABS[i]);
            List<String> visible = new ArrayList<String>();
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    visible.add(fragment.getClass().getName());
                }
            }
            assertTrue(StartRunner.TABS[i] + " shows " + visible, visible.contains(TAB_FRAGMENTS[i]));
        }
        // the Markets tab's first page stops on the fear-and-greed card's colours (README)
        Blocked.at(() -> StartRunner.click(main, StartRunner.TABS[0]),
                "org.veltarel.finance.trade.widget.HeaderCurRatePositionView", "<init>");
    }
}
