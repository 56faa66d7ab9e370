package org.veltarel.finance.simulation.fragments.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Accounts;
import backend.Backend;
import backend.MockTradeApi;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.veltarel.finance.StartRunner;
import cn.feng.skin.manager.loader.SkinManager;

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
import org.veltarel.finance.Lists;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.Until;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.openaccount.fragments.BindGoldCodeFragmentTest;
import org.veltarel.finance.simulation.activities.SLSearchActivity;
import org.veltarel.finance.simulation.activities.SLTradeHomeActivity;
import org.veltarel.finance.simulation.activities.SLTradeOrderActivity;
import org.veltarel.finance.simulation.common.SLTradeData;
import org.veltarel.finance.simulation.model.CommissionOrderRequest;
import org.veltarel.finance.simulation.model.SLQueryTodaySuccessModuleInfo;
import org.veltarel.finance.simulation.presenter.DealQueryPresenter;
import org.veltarel.finance.simulation.presenter.SLQuoteDetailPresenter;
import org.veltarel.finance.simulation.presenter.SLTradeHomePresenter;
import org.veltarel.finance.simulation.views.SLQueryTodayView;
import org.veltarel.finance.simulation.views.SLQuoteDetailView;
import org.veltarel.finance.simulation.views.SLTradeHomeAbortDetailView;
import org.veltarel.finance.simulation.views.SLTradeHomeMineDetailView;
import org.veltarel.finance.spdb.callback.StatusView;
import org.veltarel.finance.trade.fragments.MiddleFragment;

/**
 * Simulated trading opens practice accounts only after the user has changed the nickname from
 * the phone number; on the opened accounts (the Trade tab's practice page) the user orders, sees the
 * position, closes part of it (closing more than is held refused), cancels a resting order, reads
 * the deals and the daily statement, and the past deals and orders on the trade home's query page;
 * the order form's quote bar searches the exchange's varieties.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class SLIndexFragmentTest {

    private Backend backend;
    /** The views handed to presenters in a test (a presenter holds its view weakly). */
    private static final List<Object> KEPT = new ArrayList<Object>();

    @After
    public void tearDown() {
        KEPT.clear();
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void practiceAccountsOpenOnlyAfterTheNicknameRule() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        final String uid = SignedIn.as(app, backend, "13900000009", "13900000009").uid;
        UserData.getInstance(app).getUserBean().user = "13900000009";

        // at night (the Mine tab's 日间 label), the Trade tab's practice page before the accounts are opened: 模拟交易 and
        // the line under it read >= 4.5:1 on the dark page, and again by day
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        Lists.tap(main.findViewById(R.id.layout_trade));
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) main.findViewById(R.id.vp_middle)).setCurrentItem(3);
        java.util.concurrent.Callable<Boolean> introReads = () -> {
            ArrayList<View> intro = new ArrayList<View>();
            List<String> words = java.util.Arrays.asList(app.getString(R.string.bocfut_sl_intro_title), app.getString(R.string.bocfut_sl_intro));
            for (String w : words) {
                practice(main).findViewsWithText(intro, w, View.FIND_VIEWS_WITH_TEXT);
            }
            intro.removeIf(v -> !words.contains(((TextView) v).getText().toString())); // not the 模拟交易协议 link
            return intro.size() == 2 && intro.stream().allMatch(View::isShown) && BindGoldCodeFragmentTest.readable(intro.toArray(new View[0]));
        };
        assertTrue(Until.holds(() -> practice(main) != null && Lists.shows(practice(main), app.getString(R.string.bocfut_sl_intro_title))));
        tapThemeLabel(app, main);
        try {
            assertTrue(Until.holds(() -> SkinManager.getInstance().isNightMode()));
            Lists.tap(main.findViewById(R.id.layout_trade));
            assertTrue("readable at night", Until.holds(introReads));
            tapThemeLabel(app, main);
            assertTrue(Until.holds(() -> !SkinManager.getInstance().isNightMode()));
            Lists.tap(main.findViewById(R.id.layout_trade));
            assertTrue("readable by day", Until.holds(introReads));
        } finally {
            SkinManager.getInstance().restoreDefaultTheme();
        }

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SLIndexFragment.newInstance()).commitNow();
        Lists.tap(activity.findViewById(R.id.tv_experience));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        assertTrue(Lists.shows(prompt.getWindow().getDecorView(), "您还未修改昵称"));
        assertTrue(backend.calls("account/openAccount").isEmpty());

        UserData.getInstance(app).getUserBean().nick = "金多多";
        shadowOf(Looper.getMainLooper()).idle(); // the click listener takes one click a frame
        Lists.tap(activity.findViewById(R.id.tv_experience));
        assertTrue(backend.calls().toString(), SignedIn.waitUntil(() -> "开通成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(3, backend.mock().accounts.get(uid).size());
        assertTrue(SLTradeData.getInstance(app).isOpenAccount());
    }

    @Test
    public void orderSeeThePositionCloseCancelAndReadTheStatement() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        Accounts.User user = SignedIn.as(app, backend, "13900000044", "练习者");
        MainActivity main = practicePage(app, user);
        assertTrue("no failure line under the accounts", !Lists.shows(practice(main), "网络请求超时"));

        // the gold T+D account opens its trade home
        SLTradeHomeActivity trade = tradeHome(app, main, "黄金T+D");
        // by day the account card's words read at least as well as white does on its picture: blue with no position here,
        // red or green once a position is held (below)
        assertTrue("the account card reads as white does on the blue card", cardReadsAsWhite(trade));

        // the form buys 2 lots at the limit-up price (they fill at the ask)
        SLTradeOrderActivity order = orderForm(app, trade);
        View form = order.getWindow().getDecorView();
        assertTrue("the order form shows the quote and its buy and sell buttons", Until.holds(() -> Lists.shows(form, "黄金T+D")
                && Lists.shows(form, "买1") && Lists.shows(form, "买入") && Lists.shows(form, "卖出")));
        ((org.veltarel.finance.simulation.widget.SLOrderRangeView) form.findViewById(R.id.rangView_price))
                .setInputText(((TextView) form.findViewById(R.id.tv_up_stop_price)).getText().toString());
        ((org.veltarel.finance.simulation.widget.SLOrderRangeView) form.findViewById(R.id.rangView_count)).setInputText("2");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Lists.tap(form.findViewById(R.id.ll_opreate_buy));
        Lists.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        MockTradeApi.Book book = backend.mock().book(user.uid, "TD");
        assertTrue(Until.holds(() -> book.positions.size() == 1 && book.positions.get(0).lots == 2));
        order.finish();

        // the trade home's row shows the bought position (买); its close form refuses 5 lots and closes 1
        trade.finish();
        SLTradeHomeActivity home = Robolectric.buildActivity(SLTradeHomeActivity.class, trade.getIntent()).setup().visible().get();
        assertTrue(Until.holds(() -> shownRow(home.getWindow().getDecorView(), "黄金T+D") != null));
        View row = shownRow(home.getWindow().getDecorView(), "黄金T+D");
        assertEquals("买", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
        assertTrue("the account card reads as white does on the card of a gain or loss", cardReadsAsWhite(home));
        Lists.tap(row.findViewById(R.id.fl_close_position));
        android.app.Activity close = Robolectric.buildActivity(org.veltarel.finance.simulation.activities.SLTradeOperatePositionActivity.class,
                StartRunner.started(home, org.veltarel.finance.simulation.activities.SLTradeOperatePositionActivity.class)).setup().visible().get();
        ViewPager pages = close.findViewById(R.id.pager);
        // the user scrolls the form up into view: once the time chart has come, the price ladder above it pushes it under the screen
        boolean formShown = Until.holds(() -> {
            pages.requestRectangleOnScreen(new android.graphics.Rect(0, 0, pages.getWidth(), pages.getHeight()), true);
            return pages.getChildCount() > 0 && Lists.shows(pages.getChildAt(0), "2");
        });
        assertTrue(pages.getChildCount() + " pages after " + backend.calls("config/quoteConfig"), formShown);
        View closeForm = pages.getChildAt(0);
        // the price and lots boxes have their labels, and the 1/4 1/3 1/2 全仓 buttons show their words whole
        View price = closeForm.findViewById(R.id.trv_price);
        View lots = closeForm.findViewById(R.id.trv_count);
        ViewGroup column = (ViewGroup) price.getParent();
        assertEquals("价格", ((TextView) column.getChildAt(column.indexOfChild(price) - 1)).getText().toString());
        assertEquals("手数", ((TextView) column.getChildAt(column.indexOfChild(lots) - 1)).getText().toString());
        TextView all = closeForm.findViewById(R.id.btn_all);
        assertTrue(all.getLayout().getHeight() <= all.getHeight() - all.getTotalPaddingTop() - all.getTotalPaddingBottom());
        // 确定 and the 可平/保证金/总量 strip's words read on what is drawn behind them
        TextView ok = closeForm.findViewById(R.id.btn_operate);
        ok.requestRectangleOnScreen(new android.graphics.Rect(0, 0, ok.getWidth(), ok.getHeight()), true);
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(close.getWindow().getDecorView().getWidth(),
                close.getWindow().getDecorView().getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        close.getWindow().getDecorView().draw(new android.graphics.Canvas(drawn));
        assertTrue(Lists.reads(ok, drawn) && tabsRead(close.findViewById(R.id.trade_segment_button), drawn));
        // the chart's five price labels spread over its height, not squeezed together at its top
        com.alnobex.corechart.components.YAxis prices = ((com.alnobex.corechart.charts.CandleStickChart) close.findViewById(R.id.candle_stick_chart)).getAxisLeft();
        assertTrue(Until.holds(() -> prices.entryCount == 5 && prices.range > 0));
        assertTrue(java.util.Arrays.toString(prices.entries) + " in " + prices.min + ".." + prices.max, (prices.entries[0] - prices.entries[4]) / prices.range > 0.5f);
        closeLots(closeForm, "5");
        assertTrue(Until.holds(() -> "可平仓数量不足".equals(ShadowToast.getTextOfLatestToast())));
        // at a price under the bid, so the close fills while the market moves (in its trading hours); the user touches
        // the price box first, so the quotes stop writing over it
        org.veltarel.finance.trade.fragments.TDTradeFragmentTest.typePrice(closeForm,
                String.format(java.util.Locale.ROOT, "%.2f", backend.market().quote("5", Backend.now()).buy - 5));
        closeLots(closeForm, "1");
        assertTrue(backend.calls("trade/commissionTrade").toString(), Until.holds(() -> book.positions.get(0).lots == 1 && close.isFinishing()));

        // a buy far under the market rests
        List<String> shown = new ArrayList<String>();
        SLQuoteDetailPresenter orders = new SLQuoteDetailPresenter(app);
        orders.attachView(view(SLQuoteDetailView.class, new ArrayList<Object>()));
        double under = backend.market().quote("5", Backend.now()).sell - 20;
        orders.submitCommission(order("5", 0, 0, 1, String.format(java.util.Locale.ROOT, "%.2f", under)), (StatusView) view(StatusView.class, shown));
        assertTrue(SignedIn.waitUntil(() -> shown.size() == 1));
        assertEquals(1, book.positions.size());
        assertEquals(1, book.positions.get(0).lots);

        // the trade home shows the position left
        home.finish();
        SLTradeHomeActivity again = Robolectric.buildActivity(SLTradeHomeActivity.class, trade.getIntent()).setup().get();
        // the row shows the open price to one more digit than the variety's
        String openPrice = String.format(java.util.Locale.ROOT, "%.3f",
                Double.parseDouble(String.format(java.util.Locale.ROOT, "%.2f", book.positions.get(0).avg)));
        assertTrue("the position shows at its open price " + openPrice, SignedIn.waitUntil(() ->
                Lists.shows(again.getWindow().getDecorView(), openPrice) && Lists.shows(again.getWindow().getDecorView(), "黄金T+D")));

        // cancel the resting order
        MockTradeApi.Order resting = book.orders.get(2);
        assertEquals(6, resting.status);
        SLTradeHomePresenter homePresenter = new SLTradeHomePresenter(app);
        homePresenter.attachView(view(SLTradeHomeMineDetailView.class, new ArrayList<Object>()));
        homePresenter.revokeCommission(resting.no, view(SLTradeHomeAbortDetailView.class, new ArrayList<Object>()));
        assertTrue(SignedIn.waitUntil(() -> resting.status == 2));

        // the deals (two fills) and the daily statement (日结单: its labelled rows, the fees)
        List<Object> deals = new ArrayList<Object>();
        DealQueryPresenter dealQuery = new DealQueryPresenter(app);
        dealQuery.attachView(view(SLQueryTodayView.class, deals));
        dealQuery.loadBargainOrders("TD", "", 0, false);
        assertTrue(SignedIn.waitUntil(() -> deals.stream().anyMatch(d -> d instanceof SLQueryTodaySuccessModuleInfo)));
        SLQueryTodaySuccessModuleInfo dealInfo = (SLQueryTodaySuccessModuleInfo) deals.stream()
                .filter(d -> d instanceof SLQueryTodaySuccessModuleInfo).findFirst().get();
        assertEquals(2, dealInfo.data.items.size());
        tapOnShownPage(again, R.id.rl_rijiedan);
        View knot = Robolectric.buildActivity(EmptyActivity.class, StartRunner.started(again, EmptyActivity.class)).setup().visible().get().getWindow().getDecorView();
        assertTrue(backend.calls("query/dailyStatement").toString(), Until.holds(() -> Lists.shows(knot, "账户权益") && Lists.shows(knot, "递延费")));
        assertTrue(Double.parseDouble(((TextView) knot.findViewById(R.id.tv_procedure_cost)).getText().toString()) > 0);

        // the trade home's query entry: the past deals list the two fills, the past orders the cancelled one too
        tapOnShownPage(again, R.id.rl_query);
        Intent queryPage = StartRunner.started(again, EmptyActivity.class);
        assertNotNull("the query entry opens the query page", queryPage);
        View queries = Robolectric.buildActivity(EmptyActivity.class, queryPage).setup().get().getWindow().getDecorView();
        Lists.tap(Lists.tapTarget(queries, "历史成交"));
        String[] fills = {String.format(java.util.Locale.ROOT, "%.2f", book.orders.get(0).fillPrice),
                String.format(java.util.Locale.ROOT, "%.2f", book.orders.get(1).fillPrice)};
        assertTrue(backend.calls("query/bargainQuery").toString(), Until.holds(() -> Lists.row(queries, fills[0]) != null
                && Lists.row(queries, fills[1]) != null));
        assertEquals("2", ((TextView) Lists.row(queries, fills[0]).findViewById(R.id.tv_amount)).getText().toString());
        Lists.tap(Lists.tapTarget(queries, "历史委托"));
        assertTrue(backend.calls("query/commissionOrderQuery").toString(), Until.holds(() -> Lists.row(queries, "已撤单") != null
                && Lists.row(queries, "已成交") != null));

        // at night (the Mine tab's 日间 label) the trade home's position row and its account card, then the row's close
        // form's typed price and lots and their −/＋ steppers, read >= 4.5:1 on what is behind them
        tapThemeLabel(app, main);
        try {
            assertTrue(Until.holds(() -> SkinManager.getInstance().isNightMode()));
            SLTradeHomeActivity night = Robolectric.buildActivity(SLTradeHomeActivity.class, trade.getIntent()).setup().visible().get();
            assertTrue(Until.holds(() -> shownRow(night.getWindow().getDecorView(), "黄金T+D") != null));
            View nightRow = shownRow(night.getWindow().getDecorView(), "黄金T+D");
            View card = nightRow;
            while (card.findViewById(R.id.rl_trade_head_card_bg) == null) {
                card = (View) card.getParent();
            }
            View funds = card.findViewById(R.id.rl_trade_head_card_bg);
            ArrayList<View> words = new ArrayList<View>();
            for (int id : new int[] {R.id.tv_goods, R.id.tv_amount, R.id.tv_avaliable_amount, R.id.tv_average, R.id.tv_new, R.id.tv_new_top}) {
                words.add(nightRow.findViewById(id));
            }
            for (String label : new String[] {"持仓", "可用", "成本价"}) {
                nightRow.findViewsWithText(words, label, View.FIND_VIEWS_WITH_TEXT);
            }
            for (int id : new int[] {R.id.tv_top_name, R.id.tv_sl_account_number, R.id.tv_asset_net, R.id.tv_enable_money, R.id.tv_used_money}) {
                words.add(funds.findViewById(id));
            }
            funds.findViewsWithText(words, "(元)", View.FIND_VIEWS_WITH_TEXT);
            assertTrue("the position row and the account card read at night", Until.holds(() -> {
                View screen = night.getWindow().getDecorView();
                android.graphics.Bitmap seen = android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
                screen.draw(new android.graphics.Canvas(seen));
                return words.size() == 17 && ((TextView) funds.findViewById(R.id.tv_enable_money)).length() > 0
                        && words.stream().allMatch(w -> Lists.reads((TextView) w, seen));
            }));
            Lists.tap(nightRow.findViewById(R.id.fl_close_position));
            android.app.Activity nightClose = Robolectric.buildActivity(org.veltarel.finance.simulation.activities.SLTradeOperatePositionActivity.class,
                    StartRunner.started(night, org.veltarel.finance.simulation.activities.SLTradeOperatePositionActivity.class)).setup().visible().get();
            ViewPager nightPages = nightClose.findViewById(R.id.pager);
            assertTrue(Until.holds(() -> nightPages.getChildCount() > 0 && Lists.shows(nightPages.getChildAt(0), "1")));
            View nightForm = nightPages.getChildAt(0);
            org.veltarel.finance.trade.fragments.TDTradeFragmentTest.typePrice(nightForm,
                    String.format(java.util.Locale.ROOT, "%.2f", backend.market().quote("5", Backend.now()).buy));
            // the lots: the one lot held (at its least, where the code paints the − red)
            org.ellalix.widget.GkdRangeView nightLots = nightForm.findViewById(R.id.trv_count);
            nightLots.getEditText().setText("1");
            assertTrue("the close form's price, lots and steppers read at night", BindGoldCodeFragmentTest.readable(
                    nightForm.findViewById(R.id.trv_price), nightLots.getEditText(), nightLots.findViewById(R.id.m_trade_tv_add)));
            nightClose.finish();
            night.finish();
        } finally {
            SkinManager.getInstance().restoreDefaultTheme();
        }
    }

    /**
     * The futures account's order form (the form futures and bank accounts share): a zero amount is
     * refused, one lot bought at a typed price through the confirmation opens a position the trade
     * home shows.
     */
    @Test
    public void futuresOrderFromTheFormOpensAPosition() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        Accounts.User user = SignedIn.as(app, backend, "13900000045", "练习者");
        MainActivity main = practicePage(app, user);
        SLTradeHomeActivity trade = tradeHome(app, main, "期货");
        SLTradeOrderActivity order = orderForm(app, trade);
        View form = order.getWindow().getDecorView();
        assertTrue("the futures form shows the contract, its best prices and the long and short buttons", Until.holds(() ->
                Lists.shows(form, "内盘期货(模拟)") && Lists.shows(form, "沪金") && Lists.shows(form, "卖一")
                && Lists.shows(form, "做多") && Lists.shows(form, "做空")));
        org.veltarel.finance.simulation.widget.SLOrderRangeView lots =
                (org.veltarel.finance.simulation.widget.SLOrderRangeView) form.findViewById(R.id.rangView_count);

        lots.setInputText("0");
        Lists.tap(form.findViewById(R.id.ll_opreate_buy));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast(), String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("数量不能小于"));
        assertTrue(backend.calls("order").toString(), backend.mock().book(user.uid, "QH").orders.isEmpty());

        // one lot at the limit-up price, which the market's ask is under: it fills at the ask
        org.veltarel.finance.simulation.widget.SLOrderRangeView price =
                (org.veltarel.finance.simulation.widget.SLOrderRangeView) form.findViewById(R.id.rangView_price);
        price.setInputText(((TextView) form.findViewById(R.id.tv_up_stop_price)).getText().toString());
        lots.setInputText("1");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the buttons take one click a second
        Lists.tap(form.findViewById(R.id.ll_opreate_buy));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("the order asks for confirmation", confirm != null && confirm.isShowing());
        Lists.tap(confirm.findViewById(R.id.btn_yes));
        MockTradeApi.Book book = backend.mock().book(user.uid, "QH");
        assertTrue(Until.holds(() -> book.positions.size() == 1));
        assertEquals(1, book.positions.get(0).lots);

        // the form's quote bar opens the practice search: a word no variety holds lists nothing, "2606"
        // lists the exchange's two contracts of that month, and the picked one opens its order form
        Lists.tap(form.findViewById(R.id.rl_search));
        Intent searchPage = StartRunner.started(order, SLSearchActivity.class);
        assertNotNull("the quote bar opens the search", searchPage);
        SLSearchActivity search = Robolectric.buildActivity(SLSearchActivity.class, searchPage).setup().visible().get();
        View searchView = search.getWindow().getDecorView();
        ((TextView) search.findViewById(R.id.et_search)).setText("铜");
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.shows(searchView, "没有找到相关内容")));
        ((TextView) search.findViewById(R.id.et_search)).setText("2606");
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.row(searchView, "沪金2606") != null
                && Lists.row(searchView, "沪银2606") != null));
        assertFalse(Lists.shows(searchView, "没有找到相关内容") || Lists.shows(searchView, "沪金2612") || Lists.shows(searchView, "正在刷新"));
        Lists.tap(shownRow(searchView, "沪银2606").findViewById(R.id.rl_item_search));
        Intent picked = StartRunner.started(search, SLTradeOrderActivity.class);
        assertNotNull("the picked variety opens its order form", picked);
        assertEquals("203", picked.getStringExtra("qid"));
        View silver = Robolectric.buildActivity(SLTradeOrderActivity.class, picked).setup().get().getWindow().getDecorView();
        assertTrue("the order form shows the picked contract", Until.holds(() -> Lists.shows(silver, "沪银2606")));

        trade.finish();
        SLTradeHomeActivity again = Robolectric.buildActivity(SLTradeHomeActivity.class, trade.getIntent()).setup().get();
        assertTrue("the trade home shows the futures position", Until.holds(() -> Lists.shows(again.getWindow().getDecorView(), "沪金")));
    }

    /**
     * The past deals while the exchange clears (the server answers status 1037): the page shows the
     * clearing row, and shows it again on the next answer instead of crashing.
     */
    @Test
    public void pastDealsShowTheClearingRowAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class,
                new Intent().putExtra("exchangeCode", "TD")).setup().visible().get();
        org.veltarel.finance.simulation.fragments.SLQueryHistorySuccessFragment deals =
                new org.veltarel.finance.simulation.fragments.SLQueryHistorySuccessFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, deals).commitNow();
        for (int answer = 0; answer < 2; answer++) {
            deals.showEmptyState();
            assertTrue(Lists.shows(activity.getWindow().getDecorView(), app.getString(R.string.s23_clearing)));
        }
    }

    /** Today's deals while the exchange clears (status 1037): the clearing row shows, and again on the next answer. */
    @Test
    public void todaysDealsShowTheClearingRowAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class,
                new Intent().putExtra("exchangeCode", "TD")).setup().visible().get();
        org.veltarel.finance.simulation.fragments.SLQueryTodaySuccessFragment deals =
                new org.veltarel.finance.simulation.fragments.SLQueryTodaySuccessFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, deals).commitNow();
        for (int answer = 0; answer < 2; answer++) {
            deals.showEmptyState();
            assertTrue(Lists.shows(activity.getWindow().getDecorView(), app.getString(R.string.s23_clearing)));
        }
    }

    /** The Trade tab's practice page, the user having opened the practice accounts (see above). */
    private MainActivity practicePage(Application app, Accounts.User user) throws Exception {
        Map<String, String> opened = new LinkedHashMap<>();
        for (String code : new String[]{"TD", "QH", "ZH"}) {
            opened.put(code, "SL" + user.uid + code);
        }
        backend.mock().accounts.put(user.uid, opened);
        SLTradeData.getInstance(app).setOpenAccount(true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        Lists.tap(main.findViewById(app.getResources().getIdentifier("layout_trade", "id", app.getPackageName())));
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) main.findViewById(R.id.vp_middle)).setCurrentItem(3);
        assertTrue("the practice accounts show", SignedIn.waitUntil(() -> practice(main) != null
                && Lists.shows(practice(main), "黄金T+D")));
        return main;
    }

    /** The trade home that the practice page's account row of that name opens, with its funds shown. */
    private static SLTradeHomeActivity tradeHome(Application app, MainActivity main, String account) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // a row of the laid-out account list (a row knows its place only there)
        android.view.ViewGroup rows = (android.view.ViewGroup) practice(main).findViewById(R.id.rv_sl_account_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Lists.shows(rows.getChildAt(i), account)) {
                Lists.tap(rows.getChildAt(i));
                break;
            }
        }
        Intent home = shadowOf(app).getNextStartedActivity();
        while (home != null && (home.getComponent() == null || !home.getComponent().getClassName().equals(SLTradeHomeActivity.class.getName()))) {
            home = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the account row opens its trade home", home);
        SLTradeHomeActivity trade = Robolectric.buildActivity(SLTradeHomeActivity.class, home).setup().get();
        assertTrue(SignedIn.waitUntil(() -> Lists.shows(trade.getWindow().getDecorView(), "1,000,000.00")));
        return trade;
    }

    /** The order form that the trade home's order entry opens. */
    private static SLTradeOrderActivity orderForm(Application app, SLTradeHomeActivity trade) {
        tapOnShownPage(trade, R.id.rl_do_trade);
        Intent orderPage = shadowOf(app).getNextStartedActivity();
        while (orderPage != null && (orderPage.getComponent() == null
                || !orderPage.getComponent().getClassName().equals(SLTradeOrderActivity.class.getName()))) {
            orderPage = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the order entry opens the order form", orderPage);
        return Robolectric.buildActivity(SLTradeOrderActivity.class, orderPage).setup().get();
    }

    /** Taps the entry of the exchange's page that the trade home shows. */
    private static void tapOnShownPage(SLTradeHomeActivity trade, int entry) {
        ViewPager pager = (ViewPager) trade.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                Lists.tap(pager.getChildAt(i).findViewById(entry));
            }
        }
    }

    /** Taps the Mine tab's 日间/夜间 label, once the night skin is at hand. */
    private static void tapThemeLabel(Application app, MainActivity main) throws Exception {
        SettingData.getInstance(app).setSkinFlowSystem(false);
        Lists.tap(main.findViewById(R.id.layout_mine));
        assertTrue(Until.holds(() -> NightSkinHelper.hasNightSkinFile(app) && main.themeTv.isShown()));
        Lists.tap(main.themeTv);
    }

    /** Whether the shown page's account card words read at least as well as white does on what is drawn beside each. */
    private static boolean cardReadsAsWhite(SLTradeHomeActivity trade) throws Exception {
        ViewPager pager = (ViewPager) trade.findViewById(R.id.pager);
        ArrayList<View> words = new ArrayList<View>();
        return Until.holds(() -> {
            View screen = trade.getWindow().getDecorView();
            android.graphics.Bitmap seen = android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            screen.draw(new android.graphics.Canvas(seen));
            words.clear();
            for (int i = 0; i < pager.getChildCount(); i++) {
                View card = pager.getChildAt(i).getLeft() == pager.getScrollX() ? pager.getChildAt(i).findViewById(R.id.rl_trade_head_card_bg) : null;
                for (int id : card == null ? new int[0] : new int[] {R.id.tv_top_name, R.id.tv_sl_account_number, R.id.tv_asset_net, R.id.tv_enable_money, R.id.tv_used_money}) {
                    words.add(card.findViewById(id));
                }
                if (card != null) {
                    card.findViewsWithText(words, "(元)", View.FIND_VIEWS_WITH_TEXT);
                }
            }
            return words.size() == 8 && words.stream().allMatch(w -> {
                TextView t = (TextView) w;
                int under = Lists.under(t, seen);
                return t.length() > 0 && ColorUtils.calculateContrast(t.getCurrentTextColor(), under) >= ColorUtils.calculateContrast(0xFFFFFFFF, under);
            });
        });
    }

    /** The laid-out row of a list (RecyclerView) under root that shows the text, or null. */
    static View shownRow(View root, String text) {
        View label = find(root, text);
        while (label != null && !(label.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            label = label.getParent() instanceof View ? (View) label.getParent() : null;
        }
        return label;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether each tab's word on the strip reads >= 4.5:1 on the strip's ground, the chosen tab's in another colour than the rest. */
    private static boolean tabsRead(View strip, android.graphics.Bitmap drawn) {
        int[] at = new int[2];
        strip.getLocationInWindow(at);
        int w = strip.getWidth() / 3;
        java.util.Set<Integer> inks = new java.util.HashSet<>();
        for (int i = 0; i < 3; i++) {
            int ground = drawn.getPixel(at[0] + w * i + w / 8, at[1] + strip.getHeight() / 2) | 0xFF000000;
            int ink = ground;
            for (int x = at[0] + w * i + w / 8; x < at[0] + w * (i + 1) - w / 8; x++) {
                for (int y = at[1] + strip.getHeight() / 4; y < at[1] + strip.getHeight() * 3 / 4; y++) {
                    int c = drawn.getPixel(x, y) | 0xFF000000;
                    ink = ColorUtils.calculateContrast(c, ground) > ColorUtils.calculateContrast(ink, ground) ? c : ink;
                }
            }
            if (ColorUtils.calculateContrast(ink, ground) < 4.5) {
                return false;
            }
            inks.add(ink);
        }
        return inks.size() == 2;
    }

    /** Types the lots into a position's close form (SLTradePositionMsgView), taps its button and confirms. */
    private static void closeLots(View form, String lots) {
        ((org.ellalix.widget.GkdRangeView) form.findViewById(R.id.trv_count)).getEditText().setText(lots);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Lists.tap(form.findViewById(R.id.btn_operate));
        Lists.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
    }

    /** The practice page of the Trade tab. */
    private static View practice(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MiddleFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof org.veltarel.finance.simulation.fragments.controller.SLControllerFragment) {
                        return page.getView();
                    }
                }
            }
        }
        return null;
    }

    static CommissionOrderRequest order(String qid, int way, int close, int lots, String price) {
        CommissionOrderRequest r = new CommissionOrderRequest();
        r.qid = qid;
        r.businessWay = way;
        r.karatEvenFlag = close;
        r.entrustAmount = String.valueOf(lots);
        r.entrustPrice = price;
        r.orderNo = "";
        return r;
    }

    /**
     * A view of this interface that records what the presenter tells it: the data objects it is
     * given, or (for a status view) the status texts and "showEmptyStatus" for success.
     */
    @SuppressWarnings("unchecked")
    static <T> T view(Class<T> type, List<?> seen) {
        T made = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("showStatus")) {
                ((List<Object>) seen).add(args[0]);
            } else if (method.getName().equals("showEmptyStatus")) {
                ((List<Object>) seen).add("showEmptyStatus");
            } else if (args != null) {
                for (Object a : args) {
                    ((List<Object>) seen).add(a);
                }
            }
            Class<?> r = method.getReturnType();
            return r == boolean.class ? false : r == int.class ? 0 : null;
        });
        // presenters hold their views weakly: the test keeps them for as long as it runs
        KEPT.add(made);
        return made;
    }
}
