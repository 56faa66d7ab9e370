package org.veltarel.finance.openaccount.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import backend.Accounts;
import backend.Backend;
import backend.TdTradeApi;

import cn.feng.skin.manager.loader.SkinManager;

import com.google.gson.JsonParser;

import org.ellalix.skin.NightSkinHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.AppInitializer;
import org.veltarel.finance.Blocked;
import org.veltarel.finance.Fragments;
import org.veltarel.finance.Lists;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.StartRunner;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.Until;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.active.markets.quotes.TradePopup;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.guangxi.activity.GXTradeHomeQueryActivity;
import org.veltarel.finance.guangxi.fragments.GXTradeFragment;
import org.veltarel.finance.openaccount.activitys.ChooseChannelActivity;
import org.veltarel.finance.openaccount.activitys.SettingSafeCodeActivity;
import org.veltarel.finance.spdb.fragments.TransferPropagateFragment;
import org.veltarel.finance.spdb.activities.ModefiySafeCodeActivity;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.trade.fragments.TDTradeFragmentTest;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.view.PasswordView;

/**
 * On the Trade tab's T+D page a user without an account sees the banks' account opening, then
 * binds the SPDB gold account the bank opened for them (a number that is not theirs is refused),
 * confirms the code sent to their phone and sets the safe code; or opens and logs in through Guangxi.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class BindGoldCodeFragmentTest {

    private Backend backend;

    @After
    public void tearDown() {
        Backend.shiftClock(0);
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void bindTheAccountThenSetItsSafeCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        SignedIn.loggedOut(app);
        Accounts.User u = SignedIn.as(app, backend, "13900000371", "binder");

        // the Trade tab's T+D page, with no account yet, offers to open one (the bank's chooser) or to log in with one
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        View intro = tdIntro(app, main);
        Lists.tap(intro.findViewById(R.id.tv_open));
        Activity chooser = Robolectric.buildActivity(ChooseChannelActivity.class, StartRunner.started(main, ChooseChannelActivity.class)).setup().visible().get();
        assertTrue("the chooser lists the banks", SignedIn.waitUntil(() -> Lists.shows(chooser.getWindow().getDecorView(), "浦发银行")
                && Lists.shows(chooser.getWindow().getDecorView(), "工商银行")));

        // 浦发银行 opens the bank's account-opening page at the list's address, a page the backend serves, once
        // the user agrees to the risk disclosure (同意, then 同意 to the account access it asks for)
        openingPage(chooser, "浦发银行", true);
        chooser.finish();

        // the bank opens the account; 登录 opens the bind page on the recommended bank (SPDB)
        TdTradeApi.Account account = backend.td().open(u.uid, "8800037101", "000000");
        settle();
        Lists.tap(intro.findViewById(R.id.tv_tologin));
        Activity bind = Robolectric.buildActivity(EmptyActivity.class, StartRunner.started(main, EmptyActivity.class)).setup().visible().get();
        TextView bank = bind.findViewById(R.id.fm_choose_bank).findViewById(R.id.public_fm_tv_left);
        assertTrue("the SPDB channel is chosen", SignedIn.waitUntil(() -> bank.getText().toString().contains("浦发")));

        // a number that is not the user's is refused; their own opens the phone-code page
        EditText number = bind.findViewById(R.id.fm_card_number).findViewById(R.id.fm_middle_et_input);
        number.setText("8800037199");
        settle();
        Lists.tap(bind.findViewById(R.id.btn_next));
        assertTrue(SignedIn.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("不存在")));
        number.setText("8800037101");
        settle();
        Lists.tap(bind.findViewById(R.id.btn_next));
        Intent next = StartRunner.started(bind, ModefiySafeCodeActivity.class);
        assertEquals("8800037101", next.getStringExtra("goldNum"));

        // the page sends a code to the account's phone; the code typed back opens the safe code page
        Activity check = Robolectric.buildActivity(ModefiySafeCodeActivity.class, next).setup().visible().get();
        assertTrue(backend.calls("sendTDPhoneCode").toString(), SignedIn.waitUntil(() -> backend.accounts().lastCode(u.phone) != null));
        ((EditText) check.findViewById(R.id.fm_code).findViewById(R.id.fm_middle_et_input)).setText(backend.accounts().lastCode(u.phone));
        settle();
        Lists.tap(check.findViewById(R.id.btn_next));
        Activity safe = Robolectric.buildActivity(SettingSafeCodeActivity.class, StartRunner.started(check, SettingSafeCodeActivity.class)).setup().visible().get();
        PasswordView code = safe.findViewById(R.id.pwv);
        for (char ch : "135790".toCharArray()) {
            code.onKeyDown(KeyEvent.KEYCODE_0 + (ch - '0'), new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (ch - '0')));
        }
        assertTrue(backend.calls("setTDPassword").toString(), SignedIn.waitUntil(() -> backend.calls("setTDPassword").size() == 1
                && backend.last("setTDPassword").reply() != null));
        assertEquals("135790", account.password());
    }

    /**
     * Through Guangxi: the chooser offers 广西金融, whose row opens its account-opening page; the
     * channel opens the account, and the bind page, on 广西金融, logs in with its number and password:
     * the Trade tab then shows the account's funds, and its spot storage and positions (none) load.
     */
    @Test
    public void guangxiOffersItsPageThenLogsInOnTheBindPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 10:35 in Beijing on a Tuesday: the SGE day session trades
        Backend.shiftClock(java.time.Instant.parse("2026-12-15T02:35:00Z").toEpochMilli() - System.currentTimeMillis());
        backend = Servers.start(app);
        SignedIn.loggedOut(app);
        Accounts.User u = SignedIn.as(app, backend, "13900000372", "gxbinder");
        StartRunner.leaveEarlierScreens();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        View intro = tdIntro(app, main);
        Lists.tap(intro.findViewById(R.id.tv_open));
        Activity chooser = Robolectric.buildActivity(ChooseChannelActivity.class, StartRunner.started(main, ChooseChannelActivity.class)).setup().visible().get();
        assertTrue(SignedIn.waitUntil(() -> Lists.shows(chooser.getWindow().getDecorView(), "广西金融")));
        openingPage(chooser, "广西金融", false);
        chooser.finish();

        TdTradeApi.Account gx = backend.guangxi().open(u.uid, "8800037201", "246810", 3000);
        settle();
        Lists.tap(intro.findViewById(R.id.tv_tologin));
        Activity bind = Robolectric.buildActivity(EmptyActivity.class, StartRunner.started(main, EmptyActivity.class)).setup().visible().get();
        // the page shows a bank once its list loads; its chooser then lists 广西金融, laid out on screen
        TextView chosen = bind.findViewById(R.id.fm_choose_bank).findViewById(R.id.public_fm_tv_left);
        assertTrue(Until.holds(() -> !chosen.getText().toString().equals(app.getString(R.string.tdtrade_bind_bank))));
        settle();
        Lists.tap(bind.findViewById(R.id.fm_choose_bank));
        settle();
        ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.dl_lv_menu);
        assertTrue(Until.holds(() -> {
            try {
                return Lists.shownRow(banks, "广西金融") != null;
            } catch (AssertionError notLaidOut) {
                return false;
            }
        }));
        Lists.tapRow(banks, banks.getPositionForView(Lists.shownRow(banks, "广西金融")));
        ((EditText) bind.findViewById(R.id.fm_card_number).findViewById(R.id.fm_middle_et_input)).setText("8800037201");
        ((EditText) bind.findViewById(R.id.fm_card_password).findViewById(R.id.fm_middle_et_input)).setText("246810");
        settle();
        Lists.tap(bind.findViewById(R.id.btn_next));
        // the logged-in account's risk disclosure: the user agrees
        Lists.tap(StartRunner.riskDisclosure(bind).findViewById(R.id.btn_risk_agree));
        assertTrue(SignedIn.waitUntil(() -> backend.guangxi().inSession("8800037201") && bind.isFinishing()));
        assertTrue("funds shown", Until.holds(() -> Lists.shows(main.getWindow().getDecorView(), "3,000.00")));
        // each list of the account (it has none) says so, on screen without dragging the list and with no spinner or
        // 重新加载: 持仓, the page the login opens on, then 委托, 现货持仓 and 现货委托 as their tabs are tapped (the replies
        // reach the pages on the main thread)
        View trade = Fragments.child(main.getSupportFragmentManager(), GXTradeFragment.class).getView();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) trade.findViewById(R.id.segment_button)).getChildAt(0);
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) ((ViewPager) trade.findViewById(R.id.view_pager)).getAdapter();
        String[] empty = {"当前无持仓", "今日无委托单", "当前无持仓", "今日无委托单"};
        for (int i = 0; i < 4; i++) {
            if (i > 0) {
                settle(); // the user reads each page before the next tab
                Lists.tap(tabs.getChildAt(i));
            }
            View page = pages.getItem(i).getView();
            String text = empty[i];
            assertTrue(text + " on page " + i, Until.holds(() -> wholeInList(page, text)
                    && !page.findViewById(R.id.loading_layout).isShown() && !Lists.shows(page, "重新加载")));
        }
        // two Au(T+D) orders rest: 委托 lists them, one page (没有更多了: TotalNumber counts pages); 现货委托 lists neither
        gx.orders.add(new TdTradeApi.Order("100001", "Au(T+D)", "0", "0", 500, 1, Backend.now()));
        gx.orders.add(new TdTradeApi.Order("100002", "Au(T+D)", "0", "0", 500, 2, Backend.now()));
        settle();
        Lists.tap(tabs.getChildAt(1));
        View orders = pages.getItem(1).getView();
        assertTrue(Until.holds(() -> Lists.shows(orders, "Au(T+D)") && !orders.findViewById(R.id.loading_layout).isShown()
                && "没有更多了".equals(((TextView) orders.findViewById(R.id.load_more)).getText().toString())));
        int queries = backend.calls("/api/trade/commissionQuery").size();
        Lists.tap(tabs.getChildAt(3));
        assertTrue(Until.holds(() -> backend.calls("/api/trade/commissionQuery").size() > queries
                && backend.last("/api/trade/commissionQuery").reply() != null && wholeInList(pages.getItem(3).getView(), "今日无委托单")));
        // at night (the Mine tab's 日间 label), back on the Trade tab, the bar's 切换银行/账户信息/帮助, the 客户权益… line, the
        // funds card's words and numbers and its 强平风险率 tag, 转账/账户查询/资金记录 and 现货委托's 今日无委托单 and 查询 read
        // >= 4.5:1 on what is drawn behind them; and by day, once the label (夜间: 跟随系统, the system in day mode) turns it back
        SettingData.getInstance(app).setSkinFlowSystem(false);
        Lists.tap(main.findViewById(R.id.layout_mine));
        assertTrue(Until.holds(() -> NightSkinHelper.hasNightSkinFile(app) && main.themeTv.isShown()));
        Lists.tap(main.themeTv);
        View[] texts = {trade.findViewById(R.id.appBar), pages.getItem(3).getView()};
        try {
            assertTrue(Until.holds(() -> SkinManager.getInstance().isNightMode()));
            Lists.tap(main.findViewById(R.id.layout_trade));
            assertTrue("readable at night", readable(texts));
            // 委托's footer under its orders, 查询 and 没有更多了, reads too
            Lists.tap(tabs.getChildAt(1));
            assertTrue("footer at night", Until.holds(() -> readable(orders.findViewById(R.id.tv_history_query), orders.findViewById(R.id.load_more))));
            Lists.tap(main.findViewById(R.id.layout_mine));
            Lists.tap(main.themeTv);
            assertTrue(Until.holds(() -> !SkinManager.getInstance().isNightMode()));
            Lists.tap(main.findViewById(R.id.layout_trade));
        } finally {
            SkinManager.getInstance().restoreDefaultTheme();
        }
        assertTrue("readable by day", readable(texts));
        // the user's SPDB account, logged in on this phone before, left the bank's varieties in the app (as its login loads
        // them: OpenAccountFlow); 现货持仓's 去做单 still offers its spot variety, Au99.99 (the user backs out of the chooser)
        backend.td().open(u.uid, "8800037202", "135790");
        try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:" + backend.httpPort() + "/Trade/td/TDLogin?goldenNum=8800037202&password=135790&accessToken="
                + backend.accounts().tokenOf(u)).openStream()) {
            AppInitializer.loadSpdbVarietiesWithToken(app, new JsonParser().parse(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data").get("tradeToken").getAsString());
        }
        assertTrue(Until.holds(() -> Preferences.getInstance(app).getPFGoodsMapData().contains("Au99.99")));
        Lists.tap(tabs.getChildAt(2));
        assertTrue(Lists.tapWhenShown(() -> Lists.tapTarget(pages.getItem(2).getView(), "去做单")));
        assertTrue("Au99.99 offered", Lists.shownRow(ShadowDialog.getLatestDialog().findViewById(R.id.dl_lv_menu), "Au99.99") != null);
        ShadowDialog.getLatestDialog().onBackPressed();
        // 持仓 offers 去做单, which picks Ag(T+D), whose quote detail stops on opening (README), so the order popup
        // shows as its buy does, on the Guangxi channel (the clock in trading hours): a lot at the ask fills, and 委托 lists it;
        // its 撤销 cancels a resting order; 查询 lists the deal (under T+D, not 现货), and 资金记录 its fund flow (none)
        Lists.tap(tabs.getChildAt(0));
        assertTrue(Lists.tapWhenShown(() -> Lists.tapTarget(pages.getItem(0).getView(), "去做单")));
        ListView varieties = ShadowDialog.getLatestDialog().findViewById(R.id.dl_lv_menu);
        Lists.tapRow(varieties, varieties.getPositionForView(Lists.shownRow(varieties, "Ag(T+D)")));
        Blocked.at(() -> Robolectric.buildActivity(QuotesTradeActivity.class, StartRunner.started(main, QuotesTradeActivity.class)).setup(),
                "org.veltarel.finance.trade.widget.CurQuoteLayout", "initView");
        new TradePopup(main).show(TDTradeFragmentTest.quote(backend, "6", "Ag(T+D)"), 0, "", ChannelType.GXJ, 2);
        TDTradeFragmentTest.placeOrder(shadowOf(app).getLatestPopupWindow().getContentView(), "1");
        assertTrue("the order's confirm", Lists.tapWhenShown(() -> onDialog("Ag(T+D)", d -> d.findViewById(R.id.btn_yes))));
        // the user looks at 委托 once the order is answered
        assertTrue(Until.holds(() -> backend.last("/api/trade/tradeCommission") != null && backend.last("/api/trade/tradeCommission").reply() != null));
        settle();
        Lists.tap(tabs.getChildAt(1));
        assertTrue(Until.holds(() -> Lists.shows(orders, "Ag(T+D)")));
        assertTrue(Lists.tapWhenShown(() -> Lists.tapTarget(pages.getItem(1).getView(), "撤销")));
        assertTrue("the cancel's confirm", Lists.tapWhenShown(() -> onDialog("确认撤销", d -> Lists.tapTarget(d, "确定"))));
        assertTrue(Until.holds(() -> gx.orders.stream().anyMatch(o -> o.status == 2)));
        // a lot bid under the market rests, holding its funds (the Trade tab's 可用资金 no longer counts them)
        new TradePopup(main).show(TDTradeFragmentTest.quote(backend, "6", "Ag(T+D)"), 0, "", ChannelType.GXJ, 2);
        View bid = shadowOf(app).getLatestPopupWindow().getContentView();
        String under = String.valueOf(Math.round(backend.market().quote("6", Backend.now()).buy * 0.98));
        TDTradeFragmentTest.typePrice(bid, under);
        TDTradeFragmentTest.placeOrder(bid, "1");
        assertTrue("the bid's confirm", Lists.tapWhenShown(() -> onDialog(under, d -> d.findViewById(R.id.btn_yes))));
        assertTrue(Until.holds(() -> gx.orders.stream().anyMatch(o -> o.status == 0 && o.agreementNo.equals("Ag(T+D)"))));
        Lists.tap(tabs.getChildAt(0)); // the user looks at 持仓 again: the page reloads its funds
        Lists.tap(trade.findViewById(R.id.cl_query));
        Activity query = Robolectric.buildActivity(GXTradeHomeQueryActivity.class, StartRunner.started(main, GXTradeHomeQueryActivity.class)).setup().visible().get();
        assertTrue(Until.holds(() -> Lists.shows(query.getWindow().getDecorView(), "买开仓")));
        Lists.tap(((ViewGroup) ((ViewGroup) query.findViewById(R.id.tctv_tab)).getChildAt(0)).getChildAt(1));
        assertTrue("现货 has no deal", Until.holds(() -> Lists.shows(query.getWindow().getDecorView(), app.getString(R.string.tr_no_today_record))));
        query.finish(); // the user goes back to the Trade tab
        settle();
        Lists.tap(trade.findViewById(R.id.cl_zijin));
        Activity bills = Robolectric.buildActivity(EmptyActivity.class, StartRunner.started(main, EmptyActivity.class)).setup().visible().get();
        assertTrue(Until.holds(() -> Lists.shows(bills.getWindow().getDecorView(), "暂无数据") && !bills.isFinishing()));
        // its 日结单 tab: today's statement lists the account's usable funds as the Trade tab shows them (orders rest)
        Lists.tap(((ViewGroup) ((ViewGroup) bills.findViewById(R.id.tctv_tab)).getChildAt(0)).getChildAt(1));
        TextView usable = trade.findViewById(R.id.tv_enable_money);
        assertTrue("日结单", Until.holds(() -> {
            View row = Lists.row(bills.getWindow().getDecorView(), "可用资金");
            return row != null && !bills.isFinishing() && ((TextView) row.findViewById(R.id.tv_knot_value)).getText().toString()
                    .equals(usable.getText().toString().replace(",", ""));
        }));
        // the next start: the sign-in's sync of the bound accounts (AppUtils.onLoginSuccess) lists the Guangxi
        // account the login cut to, and a new MainActivity's Trade tab shows its funds again (the finished screen
        // leaves the event bus, as earlier tests' screens did at the start: their trade pages took its events)
        main.finish();
        StartRunner.leaveEarlierScreens();
        AccountBindHelper.syncBoundAccount(app, backend.accounts().tokenOf(u), null);
        assertTrue(SignedIn.waitUntil(() -> backend.last("/api/trade/getTdStatus") != null && backend.last("/api/trade/getTdStatus").reply() != null));
        MainActivity again = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        Lists.tap(again.findViewById(app.getResources().getIdentifier("layout_trade", "id", app.getPackageName())));
        assertTrue("funds shown again", Until.holds(() -> Lists.shows(again.getWindow().getDecorView(), usable.getText().toString())));
    }

    /**
     * At night: the Mine tab's 日间 label turns the night skin on, and the T+D intro's 极速开户, 开户教程
     * and 登录 read light on the dark page; the next tap (跟随系统, the system in day mode) brings the day back.
     */
    @Test
    public void theIntroReadsLightAtNight() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        SignedIn.loggedOut(app);
        SignedIn.as(app, backend, "13900000373", "nightbinder");
        // an earlier test may leave 跟随系统 chosen (the SettingData singleton outlives a test)
        SettingData.getInstance(app).setSkinFlowSystem(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        // a tap within 350 ms of onResume counts as a double tap: the user taps a while after the start
        settle();
        Thread.sleep(400);
        Lists.tap(main.findViewById(R.id.layout_mine));
        assertTrue(Until.holds(() -> NightSkinHelper.hasNightSkinFile(app) && main.themeTv.isShown()));
        Lists.tap(main.themeTv);
        assertTrue(Until.holds(() -> "夜间".equals(main.themeTv.getText().toString())));
        View intro = tdIntro(app, main);
        for (int id : new int[] {R.id.tv_open, R.id.tv_teach, R.id.tv_tologin}) {
            assertEquals("words at night", 0xFFE6E6E6, ((TextView) intro.findViewById(id)).getCurrentTextColor());
        }
        Lists.tap(main.findViewById(R.id.layout_mine));
        RuntimeEnvironment.setQualifiers("+notnight");
        Lists.tap(main.themeTv);
        assertTrue(Until.holds(() -> "跟随系统".equals(main.themeTv.getText().toString())));
        main.finish();
    }

    /** The Trade tab's T+D page (its intro, while the user has no account). */
    private static View tdIntro(Application app, MainActivity main) throws Exception {
        Lists.tap(main.findViewById(app.getResources().getIdentifier("layout_trade", "id", app.getPackageName())));
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) main.findViewById(R.id.vp_middle)).setCurrentItem(0);
        assertTrue(SignedIn.waitUntil(() -> Fragments.child(main.getSupportFragmentManager(), TransferPropagateFragment.class) != null
                && Fragments.child(main.getSupportFragmentManager(), TransferPropagateFragment.class).getView() != null));
        settle();
        return Fragments.child(main.getSupportFragmentManager(), TransferPropagateFragment.class).getView();
    }

    /**
     * The chooser's row of this bank, once the user agrees to the risk disclosure (and, where it asks, to the account
     * access), opens the bank's account-opening page at the list's address, a page the backend serves.
     */
    private void openingPage(Activity chooser, String bank, boolean asksAccess) throws Exception {
        Lists.tap(Lists.tapTarget(chooser.getWindow().getDecorView(), bank));
        Lists.tap(StartRunner.riskDisclosure(chooser).findViewById(R.id.btn_risk_agree));
        if (asksAccess) {
            Lists.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dl_btn_bottom_ok));
        }
        String[] opened = new String[1];
        assertTrue(Until.holds(() -> {
            for (Intent i = shadowOf(chooser).getNextStartedActivity(); i != null; i = shadowOf(chooser).getNextStartedActivity()) {
                opened[0] = i.getStringExtra("url") != null ? i.getStringExtra("url") : opened[0];
            }
            return opened[0] != null;
        }));
        java.net.URL page = new java.net.URL(opened[0]);
        try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:" + backend.httpPort() + page.getFile()).openStream()) {
            assertTrue(opened[0], new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains(bank + "开户"));
        }
    }

    /** The text's row, as the list lays it out, shows the whole text inside the page's visible area (no drag needed). */
    private static boolean wholeInList(View page, String text) {
        View row = Lists.shownRow(page, text);
        ArrayList<View> found = new ArrayList<>();
        if (row != null) {
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        Rect list = new Rect();
        int[] at = new int[2];
        if (found.isEmpty() || !page.getGlobalVisibleRect(list)) {
            return false;
        }
        found.get(0).getLocationInWindow(at);
        return list.contains(new Rect(at[0], at[1], at[0] + found.get(0).getWidth(), at[1] + found.get(0).getHeight()));
    }

    /** Whether each shown text under the views reads >= 4.5:1 on the nearest opaque colour (or each of a gradient's) behind it. */
    public static boolean readable(View... views) {
        for (View t : views) {
            if (t instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) t).getChildCount(); i++) {
                    if (!readable(((ViewGroup) t).getChildAt(i))) {
                        return false;
                    }
                }
            } else if (t instanceof TextView && t.isShown() && ((TextView) t).length() > 0) {
                View g = t;
                while (!(g.getBackground() instanceof GradientDrawable) && !(g.getBackground() instanceof ColorDrawable
                        && Color.alpha(((ColorDrawable) g.getBackground()).getColor()) == 255)) {
                    g = (View) g.getParent();
                }
                for (int c : g.getBackground() instanceof ColorDrawable ? new int[] {((ColorDrawable) g.getBackground()).getColor()}
                        : ((GradientDrawable) g.getBackground()).getColors()) {
                    if (ColorUtils.calculateContrast(((TextView) t).getCurrentTextColor(), c) < 4.5) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** The control of the dialog on top, once it is shown with this text (the confirm of the step the user took); else null. */
    private static View onDialog(String text, java.util.function.Function<View, View> control) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && Lists.shows(d.getWindow().getDecorView(), text) ? control.apply(d.getWindow().getDecorView()) : null;
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }
}
