package org.veltarel.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import backend.Backend;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.veltarel.finance.common.Preferences;

/**
 * J1, J2: from the launcher the start reaches MainActivity, and each of its five tabs shows its
 * fragment. The servers point at the backend stand-in on this machine.
 * Until the chain's classes have joined the build it is skipped, naming those still out.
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
    public void launcherReachesMainActivityAndEachTabShowsItsFragment() throws Exception {
        List<String> out = new ArrayList<String>();
        for (String name : new String[]{"org.veltarel.finance.LaunchActivity", "org.veltarel.finance.LoadingActivity",
                StartRunner.MAIN, TAB_FRAGMENTS[0], TAB_FRAGMENTS[1], TAB_FRAGMENTS[2], TAB_FRAGMENTS[3], TAB_FRAGMENTS[4]}) {
            try {
                Class.forName(name, false, getClass().getClassLoader());
            } catch (ClassNotFoundException e) {
                out.add(name);
            }
        }
        assumeTrue("not in the build yet: " + out, out.isEmpty());

        Application app = RuntimeEnvironment.getApplication();
        List<String> outside = StartRunner.watchOutsideHosts("127.0.0.1");
        Backend backend = Backend.start(0, 0, 0, 0);
        try {
            StartRunner.pointServersAt(app, "127.0.0.1", backend.httpPort(), backend.quotePort(), backend.tipsPort(),
                    backend.tradePort());
            startAndOpenEachTab(app, outside);
        } finally {
            backend.stop();
        }
    }

    /**
     * J1: a splash campaign that the operator put on the backend reaches the app on one start (the
     * main screen asks for it and keeps it); on the next start the loading screen shows its picture
     * with the "跳过" countdown. A campaign already over is not shown.
     */
    @Test
    public void secondStartShowsTheCampaignTheFirstStartKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Backend backend = Backend.start(0, 0, 0, 0);
        try {
            StartRunner.pointServersAt(app, "127.0.0.1", backend.httpPort(), backend.quotePort(), backend.tipsPort(),
                    backend.tradePort());
            long now = Backend.now();
            backend.content().splashAds.add(campaign("over", now - 7200000L, now - 3600000L));
            backend.content().splashAds.add(campaign("gold", now - 3600000L, now + 3600000L));
            StartRunner.follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null);
            assertTrue(Until.holds(() -> org.veltarel.finance.common.data.CacheData.getInstance(app).getLoadingPageJson()
                    .contains("\"gold\"")));
            assertTrue(!org.veltarel.finance.common.data.CacheData.getInstance(app).getLoadingPageJson().contains("\"over\""));

            final Activity loading = org.robolectric.Robolectric.buildActivity(LoadingActivity.class).setup().get();
            final android.widget.TextView skip = (android.widget.TextView) loading.findViewById(R.id.skip_view);
            assertTrue("the countdown runs", Until.holds(() -> skip.getText().toString().startsWith("跳过")));
            assertTrue(((android.widget.ImageView) loading.findViewById(R.id.iv_ad_img)).getDrawable() != null);
        } finally {
            backend.stop();
        }
    }

    private static java.util.Map<String, Object> campaign(String adid, long start, long end) {
        java.util.Map<String, Object> ad = new java.util.LinkedHashMap<String, Object>();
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

    private static void startAndOpenEachTab(Application app, List<String> outside) throws Exception {
        List<Activity> shown = StartRunner.follow(
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null);
        // the start's config (the Mine tab's service grid among it) has arrived
        assertTrue(Until.holds(() -> Preferences.getInstance(app).getConfigCustserv() != null));

        List<String> chain = new ArrayList<String>();
        for (Activity activity : shown) {
            chain.add(activity.getClass().getSimpleName());
        }
        assertEquals("[LaunchActivity, LoadingActivity, MainActivity]", chain.toString());

        FragmentActivity main = (FragmentActivity) shown.get(shown.size() - 1);
        for (int i = 0; i < StartRunner.TABS.length; i++) {
            StartRunner.click(main, StartRunner.TABS[i]);
            List<String> visible = new ArrayList<String>();
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    visible.add(fragment.getClass().getName());
                }
            }
            assertTrue(StartRunner.TABS[i] + " shows " + visible, visible.contains(TAB_FRAGMENTS[i]));
        }
        // The app's own servers: the example hosts and the fixed test-net and LAN addresses that the
        // code names. Third-party services that the app calls by name are only reported.
        List<String> servers = new ArrayList<String>();
        for (String uri : outside) {
            String host = java.net.URI.create(uri).getHost();
            if (host.endsWith(".example") || host.startsWith("203.0.113.") || host.startsWith("192.168.")) {
                servers.add(uri);
            }
        }
        System.out.println("StartChainTest: connections to other hosts: " + outside);
        assertEquals("connections to the app's servers elsewhere", "[]", servers.toString());
    }
}
