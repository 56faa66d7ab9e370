package org.veltarel.finance.active.me.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.Fragments;
import org.veltarel.finance.Lists;
import org.veltarel.finance.LoadingActivity;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.StartChainTest;
import org.veltarel.finance.StartRunner;
import org.veltarel.finance.Until;
import org.veltarel.finance.active.markets.AllQuotesFragment;
import org.veltarel.finance.active.markets.MarketQuotesAdapter;
import org.veltarel.finance.active.markets.QuoteFragment;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.view.SingleSelectActivity;
import org.ellalix.skin.NightSkinHelper;
import org.veltarel.networkDetection.NetworkDetectionActivity;

/** The settings screen as the Mine tab's settings button opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class SettingActivityTest {

    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        StartChainTest.freshUpdateState();
    }

    @After
    public void tearDown() throws Exception {
        Backend.shiftClock(0);
        StartChainTest.freshUpdateState();
        backend.stop();
    }

    /**
     * Settings → price settings → rise/fall colours: choosing 绿涨红跌 is kept, and a quote list's
     * rows change colour when the user comes back to it: a rise turns from red to green, a fall the
     * other way. Choosing the colour already set changes nothing.
     */
    @Test
    public void choosingGreenRiseRecoloursTheQuoteLists() throws Exception {
        // a weekday morning in Beijing, when prices move off their last close
        Backend.shiftClock(Instant.parse("2026-12-15T02:30:00Z").toEpochMilli() - System.currentTimeMillis());
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        AllQuotesFragment all = new AllQuotesFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, all).commitNow();
        ViewPager pager = all.getView().findViewById(R.id.pager);
        assertTrue(Until.holds(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1));
        pager.setCurrentItem(1, false);
        QuoteFragment page = Fragments.find(all.getChildFragmentManager().getFragments(), QuoteFragment.class, true);
        assertTrue(Until.holds(() -> moved(page) >= 0));
        int row = moved(page);
        boolean rise = rows(page).getQuotes().get(row).getMarginDouble() > 0;
        int red = app.getResources().getColor(R.color.public_red_text_color);
        int green = app.getResources().getColor(R.color.public_green_text_color);
        assertEquals(rise ? red : green, priceColour(page, row));
        // the user leaves the lists page (as the Markets tab hides it) for the Mine tab's settings
        all.setUserVisibleHint(false);
        host.pause();

        SettingActivity settings = settingsFromMine(mineTab());
        assertTrue(SettingData.getInstance(settings).isColor());
        Lists.tap(settings.findViewById(R.id.fm_setting_1));
        SettingsPriceActivity price = Robolectric.buildActivity(SettingsPriceActivity.class, started(SettingsPriceActivity.class)).setup().get();
        assertEquals("红涨绿跌", pickColour(price, 0));
        assertTrue("the same colours kept", SettingData.getInstance(price).isColor());
        assertEquals("绿涨红跌", pickColour(price, 1));
        assertFalse("red-rise off", SettingData.getInstance(price).isColor());

        // and comes back: the Markets tab shows the lists page again (the tab's own first page stops on
        // its fear-and-greed card, README, so its host's call stands in for it)
        host.resume();
        all.setUserVisibleHint(true);
        assertTrue(Until.holds(() -> priceColour(page, row) == (rise ? green : red)));
    }

    /**
     * Skin: settings → 主题切换: 日间 (already the skin: nothing changes), 夜间 (the night skin
     * package's dark title bar and light text), then 跟随系统 with the system in day mode (back to day).
     */
    @Test
    public void skinSettingChangesTheColours() throws Exception {
        SettingActivity settings = settingsFromMine(mineTab());
        // the start copies the night skin package out of the app's assets
        assertTrue(Until.holds(() -> NightSkinHelper.hasNightSkinFile(app)));
        int dayCard = app.getColor(R.color.sk_card_color);
        int dayText = app.getColor(R.color.sk_main_text);
        int nightCard = 0xFF1C1F24;
        int nightText = 0xFFE6E6E6;
        settings.onThemeUpdate();
        assertEquals(dayCard, titleColour(settings));

        assertEquals("日间主题", pickSkin(settings, 0));
        assertEquals(dayCard, titleColour(settings));
        assertEquals(dayText, titleTextColour(settings));

        assertEquals("夜间主题", pickSkin(settings, 1));
        assertTrue(Until.holds(() -> titleColour(settings) == nightCard));
        assertEquals(nightText, titleTextColour(settings));

        RuntimeEnvironment.setQualifiers("+notnight");
        assertEquals("跟随系统", pickSkin(settings, 2));
        assertTrue(Until.holds(() -> titleColour(settings) == dayCard));
        assertEquals(dayText, titleTextColour(settings));
    }

    /** Opens the skin chooser from the settings, picks the row at position and hands the choice back; the label shown. */
    private static String pickSkin(SettingActivity settings, int position) {
        Lists.tap(settings.findViewById(R.id.fm_setting_skin));
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        SingleSelectActivity select = Robolectric.buildActivity(SingleSelectActivity.class, pick.intent).setup().get();
        ListView list = select.findViewById(R.id.lv_single);
        shadowOf(Looper.getMainLooper()).idle();
        Lists.tapRow(list, position);
        shadowOf(settings).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) settings.findViewById(R.id.fm_setting_skin).findViewById(R.id.public_fm_tv_right)).getText().toString();
    }

    private static int titleColour(SettingActivity settings) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((ColorDrawable) settings.findViewById(R.id.titleBar).getBackground()).getColor();
    }

    private static int titleTextColour(SettingActivity settings) {
        return ((TextView) settings.findViewById(R.id.titleBar).findViewById(R.id.public_tb_tv_title)).getCurrentTextColor();
    }

    /** Opens the colour chooser from the price settings, picks the row at position and hands the choice back; the label shown. */
    private static String pickColour(SettingsPriceActivity price, int position) {
        Lists.tap(price.findViewById(R.id.fm_k_color));
        ShadowActivity.IntentForResult pick = shadowOf(price).getNextStartedActivityForResult();
        assertEquals(SingleSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        SingleSelectActivity select = Robolectric.buildActivity(SingleSelectActivity.class, pick.intent).setup().get();
        ListView list = select.findViewById(R.id.lv_single);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Lists.row(list, position == 0 ? "红涨绿跌" : "绿涨红跌"));
        Lists.tapRow(list, position);
        assertTrue(select.isFinishing());
        shadowOf(price).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        return ((TextView) price.findViewById(R.id.fm_k_color).findViewById(R.id.public_fm_tv_right)).getText().toString();
    }

    private static MarketQuotesAdapter rows(QuoteFragment page) {
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.ptr_list)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        return (MarketQuotesAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    /** The first row whose quote moved off its last close, or -1. */
    private static int moved(QuoteFragment page) {
        MarketQuotesAdapter rows = page.getView() == null ? null : rows(page);
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            if (rows.getQuotes().get(i).getMarginDouble() != 0) {
                return i;
            }
        }
        return -1;
    }

    /** The price colour of a row as the list's adapter draws it. */
    private static int priceColour(QuoteFragment page, int row) {
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.ptr_list)).getRefreshableView();
        return ((TextView) rows(page).getView(row, null, list).findViewById(R.id.tv_sell_price)).getCurrentTextColor();
    }

    /**
     * Settings → check for update, against the version the operator published: the installed
     * version is "the latest"; a newer one is offered with its title and text, downloaded from the
     * backend and handed to the system installer.
     */
    @Test
    public void updateCheckOffersThePublishedVersionAndInstallsIt() throws Exception {
        byte[] apk = "PK\u0003\u0004 版本3".getBytes(StandardCharsets.UTF_8);
        backend.updates().publish(1, "发现新版本 1.0", "1、修复已知问题", apk);
        startScreenLoadsTheConfig(1);
        MainActivity main = mineTab();
        SettingActivity settings = settingsFromMine(main);
        assertEquals("当前已是最新版本", updateLabel(settings));
        // the row's arrow is drawn clear of its label's last word (the red point beside it hidden)
        TextView label = settings.findViewById(R.id.fm_tools_check_update).findViewById(R.id.public_fm_tv_right);
        ImageView arrow = settings.findViewById(R.id.fm_tools_check_update).findViewById(R.id.public_fm_iv_right);
        Rect blank = new Rect();
        arrow.getDrawable().getPadding(blank);
        assertTrue("arrow clear of the label", arrow.getLeft() + arrow.getPaddingLeft() + blank.left > label.getRight());
        Lists.tap(settings.findViewById(R.id.fm_tools_check_update));
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        assertEquals(null, StartChainTest.updatePrompt());

        backend.updates().publish(3, "发现新版本 3.0", "1、行情推送更及时", apk);
        startScreenLoadsTheConfig(3);
        settings = settingsFromMine(main);
        assertEquals("有新版本", updateLabel(settings));
        Lists.tap(settings.findViewById(R.id.fm_tools_check_update));
        Dialog prompt = StartChainTest.updatePrompt();
        assertNotNull("prompt", prompt);
        assertEquals("发现新版本 3.0", StartChainTest.shownText(prompt, R.id.public_dl_tv_title));
        assertEquals("1、行情推送更及时", StartChainTest.shownText(prompt, R.id.dl_tv_content));
        assertEquals("立刻下载", StartChainTest.shownText(prompt, R.id.dl_btn_bottom_ok));
        Lists.tap(prompt.findViewById(R.id.dl_btn_bottom_ok));

        Intent install = null;
        for (long end = System.currentTimeMillis() + 10000; install == null && System.currentTimeMillis() < end; ) {
            Until.holds(() -> false, 50);
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) {
                    install = i;
                }
            }
        }
        assertNotNull("install", install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(GloableData.downloadDir, "financeapp_v3.data").toPath()));
    }

    /** A second tap on check for update, once the package is downloaded, offers to install it. */
    @Test
    public void updateTappedAgainAfterTheDownloadOffersToInstall() throws Exception {
        byte[] apk = "PK\u0003\u0004 版本3".getBytes(StandardCharsets.UTF_8);
        MainActivity main = mineTab();
        backend.updates().publish(3, "发现新版本 3.0", "1、行情推送更及时", apk);
        startScreenLoadsTheConfig(3);
        SettingActivity settings = settingsFromMine(main);
        Lists.tap(settings.findViewById(R.id.fm_tools_check_update));
        Lists.tap(StartChainTest.updatePrompt().findViewById(R.id.dl_btn_bottom_ok));
        File downloaded = new File(GloableData.downloadDir, "financeapp_v3.data");
        assertTrue("downloaded", Until.holds(() -> downloaded.length() == apk.length, 10000));

        Lists.tap(settings.findViewById(R.id.fm_tools_check_update));
        assertEquals("立刻安装", StartChainTest.shownText(StartChainTest.updatePrompt(), R.id.dl_btn_bottom_ok));
    }

    /**
     * Settings → network diagnosis: the app's servers (here all the backend stand-in on this
     * machine) are each resolved and connected to, the report ends and its picture is saved.
     */
    @Test
    public void networkDiagnosisProbesTheAppsServers() throws Exception {
        SettingActivity settings = settingsFromMine(mineTab());
        Lists.tap(settings.findViewById(R.id.fm_network_detection));
        NetworkDetectionActivity detection = Robolectric.buildActivity(NetworkDetectionActivity.class,
                started(NetworkDetectionActivity.class)).setup().get();
        TextView result = detection.findViewById(R.id.tv_result);
        assertTrue("picture saved", Until.holds(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast())));
        String report = result.getText().toString();
        assertTrue(report, report.contains("网络: "));
        int port = backend.httpPort();
        int probes = report.split("127.0.0.1:" + port + " 连接 ", -1).length - 1;
        assertEquals(report, 6, probes);
        assertFalse(report, report.contains("失败"));
        assertTrue(detection.findViewById(R.id.tv_title_right).isShown());
    }

    /** MainActivity as the app's news link opens it, on its Mine tab. */
    private static MainActivity mineTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        // a tap while the tab bar still animates is let go: the user taps again
        assertTrue(Until.holds(() -> {
            if (!main.findViewById(R.id.iv_setting).isShown()) {
                Lists.tap(main.findViewById(R.id.layout_mine));
            }
            return main.findViewById(R.id.iv_setting).isShown();
        }));
        return main;
    }

    /** The Mine tab's settings button, and the settings screen it opens. */
    private SettingActivity settingsFromMine(MainActivity main) {
        Lists.tap(main.findViewById(R.id.iv_setting));
        return Robolectric.buildActivity(SettingActivity.class, started(SettingActivity.class)).setup().get();
    }

    /** The start screen asks for the start config; waits until it has kept the published version. */
    private void startScreenLoadsTheConfig(int versionCode) throws Exception {
        Robolectric.buildActivity(LoadingActivity.class).create();
        assertTrue(Until.holds(() -> Preferences.getInstance(app).getUpdateData().versionCode == versionCode));
    }

    /** The last started activity of that class (the others taken off). */
    private Intent started(Class<? extends Activity> type) {
        Intent found = null;
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                found = i;
            }
        }
        assertNotNull(type.getSimpleName() + " started", found);
        return found;
    }

    private static String updateLabel(SettingActivity settings) {
        return ((TextView) settings.findViewById(R.id.fm_tools_check_update).findViewById(R.id.public_fm_tv_right)).getText().toString();
    }
}
