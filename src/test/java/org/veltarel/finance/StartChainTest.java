package org.veltarel.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import backend.Backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ellalix.widget.GKDTabLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.veltarel.finance.bean.LoadingAdListBean;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.CacheData;

/**
 * From the launcher the start runs to LoadingActivity, which stops while it opens: it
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
     * A splash campaign that the operator put on the backend reaches the app: the main screen asks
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

    /**
     * A version the operator publishes reaches the app through the start config: the main screen
     * asks to update with the version's title and text, downloads the apk the operator published and
     * hands it to the system installer. The same version as the installed one asks nothing.
     */
    @Test
    public void publishedVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Backend backend = Servers.start(app);
        freshUpdateState();
        try {
            byte[] apk = "PK\u0003\u0004 版本2".getBytes(StandardCharsets.UTF_8);
            backend.updates().publish(1, "发现新版本 1.0", "1、修复已知问题", apk);
            startFromLauncher(app);
            assertTrue(Until.holds(() -> Preferences.getInstance(app).getUpdateData().versionCode == 1));
            Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup();
            assertNull("no prompt for the installed version", updatePrompt());

            backend.updates().publish(2, "发现新版本 2.0", "1、K线加载更快\\n2、修复已知问题", apk);
            startFromLauncher(app);
            assertTrue(Until.holds(() -> Preferences.getInstance(app).getUpdateData().versionCode == 2));
            Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup();
            Dialog prompt = updatePrompt();
            assertNotNull("prompt", prompt);
            assertEquals("发现新版本 2.0", shownText(prompt, R.id.public_dl_tv_title));
            assertEquals("1、K线加载更快\n2、修复已知问题", shownText(prompt, R.id.dl_tv_content));
            assertEquals("立刻下载", shownText(prompt, R.id.dl_btn_bottom_ok));
            while (shadowOf(app).getNextStartedActivity() != null) {
                // the start's own screens
            }
            Lists.tap(prompt.findViewById(R.id.dl_btn_bottom_ok));

            final Intent[] install = new Intent[1];
            assertTrue("install", Until.holds(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null
                    && Intent.ACTION_VIEW.equals(install[0].getAction())));
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            assertNotNull(backend.last("root", "download/app.apk"));
            assertArrayEquals(apk, Files.readAllBytes(new File(GloableData.downloadDir, "app_v2.data").toPath()));
        } finally {
            freshUpdateState();
            backend.stop();
        }
    }

    /**
     * The Markets tab's first page with a stored card configuration that has no advertisement card
     * (and no rate card, whose colours stop the page, README): the header is built without a banner.
     */
    @Test
    public void marketsPageWithoutTheAdvertisementCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Backend backend = Servers.start(app);
        CacheData.getInstance(app).saveCardConfig("[{\"name\":\"快捷入口\"},{\"name\":\"财经日历\"}]");
        org.robolectric.android.controller.ActivityController<MainActivity> controller = null;
        try {
            controller = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup();
            final FragmentActivity main = controller.get();
            StartRunner.click(main, StartRunner.TABS[0]);
            assertTrue(Until.holds(() -> main.findViewById(R.id.hqev_quick_entry) != null
                    && main.findViewById(R.id.hqev_quick_entry).isShown()));
        } finally {
            CacheData.getInstance(app).saveCardConfig("");
            if (controller != null) {
                controller.pause().stop().destroy();
            }
            backend.stop();
        }
    }

    /**
     * The app's update state lives in statics that outlast a test: the Preferences singleton (the
     * version kept, the day's prompt flag), the download directory, made once from the first test's
     * storage, FileProvider's roots of that storage and the downloader, made on the first test's
     * application. They are set as a fresh install on this test's storage has them.
     */
    public static void freshUpdateState() throws Exception {
        java.lang.reflect.Field downloader = com.download.ApkDownloader.class.getDeclaredField("instance");
        downloader.setAccessible(true);
        downloader.set(null, null);
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Preferences preferences = Preferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.setUpdateData(null);
        preferences.setUpdateTipShown(false);
        preferences.setLastUpdateTipTime(0L);
        GloableData.storageRootDir = android.os.Environment.getExternalStorageDirectory().getPath() + "/welnolin";
        GloableData.downloadDir = GloableData.storageRootDir + "/download/";
    }

    /** The update prompt on the screen (DialogHelper's two-button dialog), or null. */
    public static Dialog updatePrompt() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.dl_btn_bottom_ok) != null) {
                return d;
            }
        }
        return null;
    }

    /** The text of a dialog's view that is shown with a size, or null. */
    public static String shownText(Dialog dialog, int id) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView v = dialog.findViewById(id);
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 ? v.getText().toString() : null;
    }

    /** The launcher's start to LoadingActivity, which asks for the start config and stops while it opens (README). */
    private static void startFromLauncher(Application app) {
        Blocked.at(() -> StartRunner.follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()),
                null, new ArrayList<Activity>()), "org.veltarel.finance.trade.widget.CurQuoteLayout", "initView");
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

        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup();
        FragmentActivity main = controller.get();
        // the permission dialog over it names what it asks for: storage and location (no device group from Android 10)
        View asks = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            asks = d.isShowing() && d.findViewById(R.id.ll_storage) != null ? d.getWindow().getDecorView() : asks;
        }
        assertTrue(Lists.shows(asks, "存储") && Lists.shows(asks, "位置") && !Lists.shows(asks, "设备信息"));
        // the start's config (the Mine tab's service grid among it) has arrived
        assertTrue(Until.holds(() -> Preferences.getInstance(app).getConfigCustserv() != null));
        // the News tab's channel row: no red point where nothing is new, its words apart
        GKDTabLayout channels = main.findViewById(R.id.tb_scroll_button);
        assertTrue(Lists.shows(channels, "机构要闻"));
        assertFalse(channels.getTabAt(1).getCustomView().findViewById(R.id.red_point).isShown());
        TextView second = channels.getTabAt(1).getCustomView().findViewById(R.id.tb_text);
        TextView third = channels.getTabAt(2).getCustomView().findViewById(R.id.tb_text);
        int[] at2 = new int[2];
        int[] at3 = new int[2];
        second.getLocationOnScreen(at2);
        third.getLocationOnScreen(at3);
        assertTrue("words apart", at3[0] + third.getTotalPaddingLeft() > at2[0] + second.getWidth() - second.getTotalPaddingRight());
        for (int i = 1; i < StartRunner.TABS.length; i++) {
            StartRunner.click(main, StartRunner.TABS[i]);
            List<String> visible = new ArrayList<String>();
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    visible.add(fragment.getClass().getName());
                }
            }
            assertTrue(StartRunner.TABS[i] + " shows " + visible, visible.contains(TAB_FRAGMENTS[i]));
            // Explore's feed, with no posts yet, says it is empty (no network failure)
            assertTrue(i != 3 || Until.holds(() -> Lists.shows(main.findViewById(android.R.id.content), "暂无数据")));
        }
        // the Mine tab's service grid: the 在线咨询 cell, its logo loaded, shows its label when the user reaches it
        View consult = Lists.tapTarget(main.findViewById(R.id.psl_mine), "在线咨询");
        assertTrue(Until.holds(() -> ((ImageView) consult.findViewById(R.id.iv_mind_remind_flag)).getDrawable() != null));
        // the grid ends the page: the user scrolls to its end, above the tab bar (the page is clipped to it)
        View mine = main.findViewById(R.id.psl_mine);
        mine.scrollTo(0, ((ViewGroup) mine).getChildAt(0).getHeight());
        Lists.tap(consult);
        assertTrue("label on screen", Lists.shows(consult, "在线咨询"));
        // the Markets tab's first page stops on the fear-and-greed card's colours (README)
        Blocked.at(() -> StartRunner.click(main, StartRunner.TABS[0]),
                "org.veltarel.finance.trade.widget.HeaderCurRatePositionView", "<init>");
        // where the app would have crashed the screen is gone: its window, left on the half-made Markets page,
        // would take a later test's frames (re-adding that page's ComplexHomeFragment: "Fragment already added")
        controller.pause().stop().destroy();
    }
}
