package org.veltarel.finance.boc.accumulationgold.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.Accounts;
import backend.Backend;
import backend.BocGoldApi;

import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.charts.PointView;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.StartRunner;
import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.skin.NightSkinHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.Lists;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.Fragments;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.Until;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.openaccount.fragments.BindGoldCodeFragmentTest;
import org.veltarel.finance.boc.accumulationgold.activities.AGConfirmActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGCurrentToRegularActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGCurrentTransactionActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGHomeActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGMyAccountActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGRedeemActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGRegularTransactionActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGTradeOperatePositionActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGTransactionRecordActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGTransactionResultActivity;
import org.veltarel.finance.boc.accumulationgold.activities.BocSettingSafeCodeActivity;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.network.TimeLineChartHelper;
import org.veltarel.finance.trade.fragments.MiddleFragment;
import org.veltarel.finance.trade.modules.CandleBean;
import org.veltarel.finance.view.PasswordView;
import org.veltarel.finance.view.WebViewActivity;

/**
 * BOC accumulation gold on the Trade tab. A user with no BOC account stays on the
 * introduction; once the bank has opened one, the user takes the risk evaluation, sets the safe
 * code, logs in (a wrong code refused with the tries left), buys 3 g (100 g, beyond the card,
 * refused), sells 1 g of them (a sale of more than is held refused) and finds both in the records;
 * then saves 2 g in a term product from the card (under the minimum refused), redeems 1 g of the
 * current grams and moves the rest into a term product, both term holdings listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class AGTradeFragmentTest {

    private static final String SAFE_CODE = "135790";

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void userWithoutABocAccountStaysOnTheIntroduction() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        CommonBocData.getInstance(app).clearUserData();
        SignedIn.as(app, backend, "13900000013", "saver");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AGTradeFragment fragment = new AGTradeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        SignedIn.waitUntil(() -> !fragment.getChildFragmentManager().getFragments().isEmpty());

        List<String> shown = new ArrayList<String>();
        for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
            shown.add(f.getClass().getSimpleName());
        }
        assertEquals("[AGTIndexFragment]", shown.toString());
    }

    /** The gesture login opened for a result (not a full login): the right gesture logs in and the opener gets OK. */
    @Test
    public void aGestureLoginForAResultAnswersOk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        Accounts.User user = SignedIn.as(app, backend, "13900000032", "gesturesaver");
        backend.bocGold().open(user, "王手势", 20000);
        backend.bocGold().evaluated(user);
        BocSettingSafeCodeActivity setCode = Robolectric.buildActivity(BocSettingSafeCodeActivity.class).setup().get();
        PasswordView pad = (PasswordView) setCode.findViewById(R.id.pwv);
        for (char c : SAFE_CODE.toCharArray()) {
            pad.onKeyDown(KeyEvent.KEYCODE_0 + (c - '0'), new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (c - '0')));
        }
        assertTrue(SignedIn.waitUntil(setCode::isFinishing));
        org.veltarel.finance.boc.accumulationgold.helper.LogoutHelper.logoutWithPassword(app, SAFE_CODE);

        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AGGestureFingerAuthFragment.startForResult(from, false, 7);
        android.app.Activity gesture = Robolectric.buildActivity(org.veltarel.finance.common.EmptyActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        de.greenrobot.event.EventBus.getDefault().post(new org.veltarel.finance.spdb.event.FingerEvent(302, 5)); // the gesture drawn right
        assertTrue(SignedIn.waitUntil(gesture::isFinishing));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(gesture).getResultCode());
    }

    @Test
    public void aJumpToGoldWithFuturesOffOpensTheGoldPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        // the server's futures control turns futures trading off, so the Trade tab has no futures page
        org.veltarel.finance.common.Preferences.getInstance(app).setConfigFuture("[{\"channel\":\"\",\"c_level\":2}]");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
            Lists.tap(main.findViewById(R.id.layout_trade));
            shadowOf(Looper.getMainLooper()).idle();
            // the trade search's gold entry (sort type 5) asks for the gold page
            org.veltarel.finance.trade.event.TradeQueryParam toGold = new org.veltarel.finance.trade.event.TradeQueryParam();
            toGold.sortType = 5;
            de.greenrobot.event.EventBus.getDefault().post(toGold);
            shadowOf(Looper.getMainLooper()).idle();
            ViewPager pages = (ViewPager) main.findViewById(R.id.vp_middle);
            assertEquals(3, pages.getAdapter().getCount());
            assertTrue(((android.support.v4.app.FragmentStatePagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem())
                    instanceof AGTradeFragment);
        } finally {
            org.veltarel.finance.common.Preferences.getInstance(app).setConfigFuture("");
        }
    }

    @Test
    public void aWeightTypedWithALeadingPointGetsALeadingZero() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        ActivityController<AGCurrentTransactionActivity> buy = Robolectric.buildActivity(AGCurrentTransactionActivity.class,
                new Intent(app, AGCurrentTransactionActivity.class)).setup();
        EditText grams = (EditText) buy.get().findViewById(R.id.et_number);
        grams.setText(".5");
        assertEquals("0.5", grams.getText().toString());
        // leaving the page ends its quote subscription, so no push reaches the next test's start
        buy.pause();
    }

    @Test
    public void aLiveQuoteOnTheDailyLineKeepsTheChart() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CandleStickChart chart = new CandleStickChart(activity);
        TimeLineChartHelper helper = new TimeLineChartHelper(chart, new PointView(activity, null));
        List<CandleBean> days = new ArrayList<CandleBean>();
        for (int i = 0; i < 2; i++) {
            CandleBean day = new CandleBean();
            day.close = 280 + i;
            day.date = "01-0" + (i + 1);
            day.ts = 1700000000000L + i * 86400000L;
            days.add(day);
        }
        helper.setCandleBeans(days);
        helper.drawCandleChart();
        helper.updateLastCandle(System.currentTimeMillis(), 282, 0, 0);
        assertEquals(3, chart.getCandleData().getEntryCount());
    }

    @Test
    public void evaluateSetTheSafeCodeLogInBuyAndSell() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        CommonBocData.getInstance(app).clearUserData();
        Accounts.User user = SignedIn.as(app, backend, "13900000031", "goldsaver");
        BocGoldApi.Account account = backend.bocGold().open(user, "王积存", 20000);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup();
        MainActivity main = controller.get();
        Lists.tap(main.findViewById(app.getResources().getIdentifier("layout_trade", "id", app.getPackageName())));
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) main.findViewById(R.id.vp_middle)).setCurrentItem(2);
        assertTrue("the risk evaluation is due", SignedIn.waitUntil(() -> gold(main) != null && gold(main).getView() != null
                && Lists.shows(gold(main).getView(), "去测评")));

        // at night (the Mine tab's 日间 label), back on the Trade tab, 中行积存金 and the line under it read >= 4.5:1 on the
        // dark page, and again by day
        java.util.concurrent.Callable<Boolean> introReads = () -> {
            ArrayList<View> intro = new ArrayList<View>();
            for (int s : new int[] {R.string.bocfut_ag_intro_title, R.string.bocfut_ag_intro}) {
                gold(main).getView().findViewsWithText(intro, app.getString(s), View.FIND_VIEWS_WITH_TEXT);
            }
            return intro.size() == 2 && intro.stream().allMatch(View::isShown) && BindGoldCodeFragmentTest.readable(intro.toArray(new View[0]));
        };
        SettingData.getInstance(app).setSkinFlowSystem(false);
        Lists.tap(main.findViewById(R.id.layout_mine));
        assertTrue(Until.holds(() -> NightSkinHelper.hasNightSkinFile(app) && main.themeTv.isShown()));
        Lists.tap(main.themeTv);
        try {
            assertTrue(Until.holds(() -> SkinManager.getInstance().isNightMode()));
            Lists.tap(main.findViewById(R.id.layout_trade));
            assertTrue("readable at night", Until.holds(introReads));
            Lists.tap(main.findViewById(R.id.layout_mine));
            Lists.tap(main.themeTv);
            assertTrue(Until.holds(() -> !SkinManager.getInstance().isNightMode()));
            Lists.tap(main.findViewById(R.id.layout_trade));
            assertTrue("readable by day", Until.holds(introReads));
        } finally {
            SkinManager.getInstance().restoreDefaultTheme();
        }

        // the evaluation opens the bank's page; the bank then reports the result
        settle();
        Lists.tap(find(gold(main).getView(), R.id.tv_agt_open));
        Intent page = started(main, WebViewActivity.class);
        assertNotNull(page);
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("/BOCAccumulationGold/evaluation"));
        backend.bocGold().evaluated(user);

        // back on the page, the safe code is asked for
        controller.pause().resume();
        assertTrue(SignedIn.waitUntil(() -> peek(main, BocSettingSafeCodeActivity.class) != null));
        BocSettingSafeCodeActivity setCode = Robolectric.buildActivity(BocSettingSafeCodeActivity.class,
                started(main, BocSettingSafeCodeActivity.class)).setup().get();
        PasswordView pad = (PasswordView) setCode.findViewById(R.id.pwv);
        for (char c : SAFE_CODE.toCharArray()) {
            pad.onKeyDown(KeyEvent.KEYCODE_0 + (c - '0'), new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (c - '0')));
        }
        assertTrue(SignedIn.waitUntil(setCode::isFinishing));

        // the login page: a wrong safe code is refused with the tries left, the right one opens the trade home
        controller.pause().resume();
        assertTrue(SignedIn.waitUntil(() -> Fragments.child(gold(main).getChildFragmentManager(), AGLoginFragment.class) != null
                && Fragments.child(gold(main).getChildFragmentManager(), AGLoginFragment.class).getView() != null));
        View login = Fragments.child(gold(main).getChildFragmentManager(), AGLoginFragment.class).getView();
        assertEquals(account.accountNo, ((EditText) login.findViewById(R.id.et_account)).getText().toString());
        ((EditText) login.findViewById(R.id.et_pass)).setText("246801");
        settle();
        Lists.tap(login.findViewById(R.id.btn_login));
        assertTrue(SignedIn.waitUntil(() -> "安全码输入错误，您还可以输入4次".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) login.findViewById(R.id.et_pass)).setText(SAFE_CODE);
        settle();
        Lists.tap(login.findViewById(R.id.btn_login));
        assertTrue("the trade home shows the account", SignedIn.waitUntil(() -> home(main) != null && home(main).getView() != null
                && text(home(main).getView(), R.id.tv_hold_number).equals("0.00")
                && !text(home(main).getView(), R.id.tv_now_price).isEmpty()));
        assertFalse("the login inside the Trade tab leaves the main screen open", main.isFinishing());
        // the asset card under the price is the page's card colour, so a rise (red) or a fall (green) reads on it
        android.content.res.ColorStateList cardColour = ((android.graphics.drawable.GradientDrawable)
                find(home(main).getView(), R.id.rl_trade_head_card_bg).getBackground()).getColor();
        assertEquals(app.getColor(R.color.sk_card_color), cardColour == null ? 0 : cardColour.getDefaultColor());

        // buy 3 g at the bank's price
        settle();
        Lists.tap(find(home(main).getView(), R.id.tv_current_buy));
        AGCurrentTransactionActivity buy = Robolectric.buildActivity(AGCurrentTransactionActivity.class,
                started(main, AGCurrentTransactionActivity.class)).setup().get();
        // 100 g is more than the card holds: the result screen tells so and nothing is bought
        ((EditText) buy.findViewById(R.id.et_number)).setText("100");
        settle();
        Lists.tap(buy.findViewById(R.id.bt_buy_next));
        assertTrue(SignedIn.waitUntil(() -> peek(main, AGTransactionResultActivity.class) != null));
        AGTransactionResultActivity refused = Robolectric.buildActivity(AGTransactionResultActivity.class,
                started(main, AGTransactionResultActivity.class)).setup().get();
        assertTrue(Lists.shows(refused.getWindow().getDecorView(), "银行卡余额不足"));
        assertEquals(0, account.grams, 1e-9);
        ((EditText) buy.findViewById(R.id.et_number)).setText("3");
        settle();
        Lists.tap(buy.findViewById(R.id.bt_buy_next));
        assertTrue(backend.calls("transaction/currentTransaction").toString(), SignedIn.waitUntil(() -> account.grams == 3));
        assertTrue(account.card < 20000 - 3 * 500);

        // the holding shows; selling more than it is refused, then 1 g sells
        controller.pause().resume();
        assertTrue("the holding shows", SignedIn.waitUntil(() -> Lists.row(home(main).getView(), "3.00") != null
                && text(home(main).getView(), R.id.tv_hold_number).equals("3.00")));
        settle();
        Lists.tap(Lists.shownRow(home(main).getView(), "3.00").findViewById(R.id.bt_close_position));
        AGTradeOperatePositionActivity sell = Robolectric.buildActivity(AGTradeOperatePositionActivity.class,
                started(main, AGTradeOperatePositionActivity.class)).setup().get();
        assertTrue("the sell form is ready", SignedIn.waitUntil(() -> Lists.shows(sell.getWindow().getDecorView(), "卖出")
                && sellInput(sell) != null && !text(sell.getWindow().getDecorView(), R.id.tv_price).isEmpty()));
        sellInput(sell).setText("5");
        settle();
        Lists.tap(sellButton(sell));
        assertEquals("卖出克数大于活期持仓数", ShadowToast.getTextOfLatestToast());
        sellInput(sell).setText("1");
        settle();
        Lists.tap(sellButton(sell));
        assertTrue(SignedIn.waitUntil(() -> "您已交易成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2.0, account.grams, 1e-9);
        assertEquals(2, account.records.size());
        assertEquals(1, backend.calls("transaction/currentTransaction").stream()
                .filter(c -> "1".equals(c.param("tradeType"))).count());

        // the records list the buy and the redemption
        settle();
        Lists.tap(find(home(main).getView(), R.id.rl_trade_record));
        AGTransactionRecordActivity records = Robolectric.buildActivity(AGTransactionRecordActivity.class,
                started(main, AGTransactionRecordActivity.class)).setup().get();
        assertTrue("the records show", SignedIn.waitUntil(() -> Lists.shows(records.getWindow().getDecorView(), "买入")
                && Lists.shows(records.getWindow().getDecorView(), "赎回")));

        // regular saving: 定期买入 lists the bank's term products; 0.5 g, under the 1 g minimum, is refused, then 2 g
        // of the 3-month product paid from the card is saved and listed among the holdings
        settle();
        Lists.tap(find(home(main).getView(), R.id.rl_regular_buy));
        AGHomeActivity products = Robolectric.buildActivity(AGHomeActivity.class, started(main, AGHomeActivity.class)).setup().visible().get();
        assertTrue("the term products show", SignedIn.waitUntil(() -> Lists.row(products.getWindow().getDecorView(), "0.50%") != null));
        // the change as each page formats the bare percent: the trade home signs it, this page shows an arrow
        assertTrue("the change reads +0.17%", SignedIn.waitUntil(() -> text(home(main).getView(), R.id.tv_margin_percent).matches("[+-]?\\d+\\.\\d{2}%")
                && text(products.getWindow().getDecorView(), R.id.tv_rang_value).matches("\\d+\\.\\d{2}%")));
        assertTrue("the time chart draws the day", SignedIn.waitUntil(() -> !products.findViewById(R.id.tv_chart_error).isShown()
                && ((CandleStickChart) products.findViewById(R.id.chart)).getCandleData() != null
                && ((CandleStickChart) products.findViewById(R.id.chart)).getCandleData().getEntryCount() > 0));
        // drawn, its price line shows (the bank's chart sets no up colour) and spans the day's prices, not 0 to them
        CandleStickChart dayChart = (CandleStickChart) products.findViewById(R.id.chart);
        dayChart.draw(new Canvas(Bitmap.createBitmap(dayChart.getWidth(), dayChart.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(Color.alpha(dayChart.pointView.color) > 0 && dayChart.getAxisLeft().min > 0);
        settle();
        Lists.tap(Lists.shownRow(products.getWindow().getDecorView(), "0.50%").findViewById(R.id.bt_buy));
        AGRegularTransactionActivity plan = Robolectric.buildActivity(AGRegularTransactionActivity.class,
                started(main, AGRegularTransactionActivity.class)).setup().visible().get();
        Lists.tap(plan.findViewById(R.id.ll_card_type));
        ((EditText) plan.findViewById(R.id.et_number)).setText("0.5");
        settle();
        Lists.tap(plan.findViewById(R.id.bt_buy_next));
        assertEquals("最小1.0克起购", ShadowToast.getTextOfLatestToast());
        assertNull(peek(main, AGConfirmActivity.class));
        ((EditText) plan.findViewById(R.id.et_number)).setText("2");
        settle();
        Lists.tap(plan.findViewById(R.id.bt_buy_next));
        AGConfirmActivity confirm = Robolectric.buildActivity(AGConfirmActivity.class, started(main, AGConfirmActivity.class)).setup().visible().get();
        double card = account.card;
        Lists.tap(confirm.findViewById(R.id.bt_buy_next));
        assertTrue(backend.calls("transaction/RegularPurchase").toString(), SignedIn.waitUntil(() -> account.regulars.size() == 1));
        assertEquals(2, account.regulars.get(0).grams, 1e-9);
        assertEquals(2.0, account.grams, 1e-9);
        assertTrue(account.card < card);
        controller.pause().resume();
        assertTrue("the term holding shows", SignedIn.waitUntil(() -> Lists.row(home(main).getView(), "2.00") != null
                && text(home(main).getView(), R.id.tv_hold_number).equals("4.00")));

        // redeem: the products page's 账户信息 shows the current grams; 赎回 sells 1 g of them back to the card
        settle();
        Lists.tap(products.findViewById(R.id.ll_my_account));
        AGMyAccountActivity mine = Robolectric.buildActivity(AGMyAccountActivity.class, started(main, AGMyAccountActivity.class)).setup().visible().get();
        assertTrue("the account shows the current grams", SignedIn.waitUntil(() -> text(mine.getWindow().getDecorView(), R.id.tv_current_weight).equals("2.00")));
        assertTrue("the term row is labelled", SignedIn.waitUntil(() -> Lists.shownRow(mine.getWindow().getDecorView(), "期限(月)") != null
                && Lists.shows(Lists.shownRow(mine.getWindow().getDecorView(), "期限(月)"), "到期日")));
        settle();
        assertTrue("the redeem opens on the prices", SignedIn.waitUntil(() -> {
            Lists.tap(mine.findViewById(R.id.tv_redeem));
            return peek(main, AGRedeemActivity.class) != null;
        }));
        AGRedeemActivity redeem = Robolectric.buildActivity(AGRedeemActivity.class, started(main, AGRedeemActivity.class)).setup().visible().get();
        ((EditText) redeem.findViewById(R.id.et_number)).setText("1");
        settle();
        card = account.card;
        Lists.tap(redeem.findViewById(R.id.bt_buy_next));
        assertTrue(SignedIn.waitUntil(() -> account.grams == 1));
        assertTrue(account.card > card);
        assertNotNull(started(main, AGTransactionResultActivity.class));

        // current to regular (back on the trade page): more than is held is cut to the holding, and the 1 g held
        // moves into the term product
        controller.pause().resume();
        assertTrue(SignedIn.waitUntil(() -> text(home(main).getView(), R.id.tv_hold_number).equals("3.00")));
        settle();
        Lists.tap(find(home(main).getView(), R.id.rl_current_to_regular));
        assertTrue(SignedIn.waitUntil(() -> peek(main, AGCurrentToRegularActivity.class) != null));
        AGCurrentToRegularActivity move = Robolectric.buildActivity(AGCurrentToRegularActivity.class,
                started(main, AGCurrentToRegularActivity.class)).setup().visible().get();
        EditText grams = (EditText) move.findViewById(R.id.et_number);
        grams.setText("5");
        assertEquals("1.00", grams.getText().toString());
        settle();
        Lists.tap(move.findViewById(R.id.bt_buy_next));
        AGConfirmActivity turn = Robolectric.buildActivity(AGConfirmActivity.class, started(main, AGConfirmActivity.class)).setup().visible().get();
        Lists.tap(turn.findViewById(R.id.bt_buy_next));
        assertTrue(backend.calls("transaction/currentChangeRegular").toString(), SignedIn.waitUntil(() -> account.regulars.size() == 2));
        assertEquals(0, account.grams, 1e-9);
        controller.pause().resume();
        assertTrue("both term holdings show", SignedIn.waitUntil(() -> Lists.row(home(main).getView(), "1.00") != null
                && Lists.row(home(main).getView(), "2.00") != null));
    }

    /** Lets the main looper run a second (the click listener takes one click a frame). */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    private static AGTradeFragment gold(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MiddleFragment) {
                return Fragments.child(f.getChildFragmentManager(), AGTradeFragment.class);
            }
        }
        return null;
    }

    private static AGTradeHomeFragment home(MainActivity main) {
        return gold(main) == null ? null : Fragments.child(gold(main).getChildFragmentManager(), AGTradeHomeFragment.class);
    }

    /** The sell page (the first of the order pages) of the operate-position screen. */
    private static View sellPage(AGTradeOperatePositionActivity sell) {
        ViewPager pager = (ViewPager) sell.findViewById(R.id.pager);
        // the pager holds the order views as its adapter added them: the sell view first
        return pager == null || pager.getChildCount() == 0 ? null : pager.getChildAt(0);
    }

    private static EditText sellInput(AGTradeOperatePositionActivity sell) {
        View page = sellPage(sell);
        return page == null ? null : (EditText) page.findViewById(R.id.m_trade_et_input);
    }

    private static View sellButton(AGTradeOperatePositionActivity sell) {
        return sellPage(sell).findViewById(R.id.btn_order);
    }

    /** The next started activity of this type, taking it off the started activities. */
    private static Intent started(MainActivity main, Class<?> type) {
        Intent next;
        while ((next = shadowOf(main.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    /** Whether an activity of this type has been started (and not yet taken). */
    private static Intent peek(MainActivity main, Class<?> type) {
        Intent next = shadowOf(main.getApplication()).peekNextStartedActivity();
        while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(type.getName()))) {
            shadowOf(main.getApplication()).getNextStartedActivity();
            next = shadowOf(main.getApplication()).peekNextStartedActivity();
        }
        return next;
    }

    private static View find(View root, int id) {
        return root.findViewById(id);
    }

    private static String text(View root, int id) {
        View v = root.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

}
