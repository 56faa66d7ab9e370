package com.veltarel.me.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Accounts;
import backend.Backend;
import backend.TalentApi;
import cn.feng.skin.manager.loader.SkinManager;

import java.time.Duration;
import java.util.Arrays;

import org.veltarel.finance.Fragments;
import org.veltarel.finance.Lists;
import org.veltarel.finance.StartRunner;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.view.WebViewActivity;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.Until;
import org.veltarel.finance.Lists;
import com.veltarel.me.PersonalCenterActivity;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.openaccount.fragments.BindGoldCodeFragmentTest;
import org.ellalix.skin.NightSkinHelper;
import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.person.fragment.PerTradeDynamicFragment;
import org.veltarel.finance.trade.modules.TradeTalentRankModel;
import org.veltarel.finance.trade.widget.TalenterTagsView;
import org.ellalix.widget.LoadingView;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;

/**
 * The Explore tab's talent ranking puts the talent with the higher monthly yield first; his home page
 * offers his subscription, which opens the subscription page with his price and term (his positions
 * are shown to his subscribers and himself only: a reader's order stays unpaid, and once the payment
 * service reports it paid, a test's own call, the reader sees his open positions).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class TalentSubscribeTest {

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void rankingOpensTheTalentAndHisSubscription() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        Accounts.User steady = backend.accounts().register("13900000021", "pw123456", "稳健派");
        Accounts.User bull = backend.accounts().register("13900000022", "pw123456", "金牛");
        backend.talents().sign(steady, "SGE", 100000, 59, 30);
        TalentApi.Talent bullTalent = backend.talents().sign(bull, "SGE", 100000, 99, 30);
        long day = 24L * 3600 * 1000;
        backend.talents().deal(steady.uid, "Au(T+D)", true, true, 10, 400, 0, Backend.now() - 3 * day);
        backend.talents().deal(steady.uid, "Au(T+D)", false, false, 10, 402, 2000, Backend.now() - 2 * day);
        backend.talents().deal(bull.uid, "Ag(T+D)", true, true, 10, 5000, 0, Backend.now() - 3 * day);
        backend.talents().deal(bull.uid, "Ag(T+D)", false, false, 10, 5100, 15000, Backend.now() - 2 * day);
        // his two open positions: a long and a short
        backend.talents().deal(bull.uid, "Au(T+D)", true, true, 2, 400, 0, Backend.now() - day);
        backend.talents().deal(bull.uid, "Pt(T+D)", false, true, 5, 398, 0, Backend.now() - day);
        Accounts.User reader = SignedIn.as(app, backend, "13900000023", "reader");

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        // a tap within 350 ms of onResume or the last tap counts as a double tap: the user taps a while
        // after the start (on the looper's clock and the wall clock)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(400);
        Lists.tap(main.findViewById(R.id.layout_explorer));
        shadowOf(Looper.getMainLooper()).idle();
        // the user taps the title bar's 高手 tab (R.id.vp first finds the hidden news page's pager)
        ((GKDTabLayout) main.findViewById(R.id.tctv_tab)).selectTab(1);
        assertTrue(backend.calls().toString(), SignedIn.waitUntil(() -> firstRow(main.getWindow().getDecorView()) != null
                && Lists.shows(firstRow(main.getWindow().getDecorView()), "金牛")));
        // the loaded ranking hides the failure box, its 重新加载 with it
        assertFalse(Lists.shows(main.getWindow().getDecorView(), "重新加载"));
        // the row: the subscriber count with its word, ¥ against its amount
        View row = firstRow(main.getWindow().getDecorView());
        assertTrue(Lists.shows(row, "人订阅"));
        assertEquals(row.findViewById(R.id.tv_money_ic).getRight(), row.findViewById(R.id.tv_price).getLeft());
        Lists.tap(firstRow(main.getWindow().getDecorView()));

        Intent home = StartRunner.started(main, PersonalCenterActivity.class);
        assertNotNull(backend.calls().toString(), home);
        ActivityController<PersonalCenterActivity> personPage = Robolectric.buildActivity(PersonalCenterActivity.class, home).setup();
        final PersonalCenterActivity person = personPage.get();
        final View subscribe = person.findViewById(R.id.tv_subscibe);
        assertTrue(backend.calls().toString(), SignedIn.waitUntil(() -> subscribe.isShown()
                && Lists.shows(person.getWindow().getDecorView(), "金牛")));
        // a talent's positions are for his subscribers: the reader's positions tab asks him to subscribe
        assertTrue(Until.holds(() -> Lists.shows(person.getWindow().getDecorView(), "订阅后可查看达人持仓")));
        assertFalse(backend.calls().toString().contains("queryTalentPosition"));
        Lists.tap(subscribe);

        Intent page = StartRunner.started(person, EmptyActivity.class);
        assertNotNull(backend.calls().toString(), page);
        final Activity subscription = Robolectric.buildActivity(EmptyActivity.class, page).setup().get();
        assertTrue(backend.calls().toString(), SignedIn.waitUntil(() -> Lists.shows(subscription.getWindow().getDecorView(), "30天")));
        assertEquals("金牛", ((TextView) subscription.findViewById(R.id.tv_name)).getText().toString());
        assertNotNull(backend.last("TradeTalentServer", "rankingList/queryTalentInfo"));

        // the reader agrees to the subscription agreement, buys, confirms the agreement once its
        // countdown ends, and the pay page opens on his talent's product
        Lists.tap(subscription.findViewById(R.id.tv_buy));
        assertEquals("请先同意《交易达人订阅协议》", ShadowToast.getTextOfLatestToast());
        Lists.tap(subscription.findViewById(R.id.cb_protocol));
        Lists.tap(subscription.findViewById(R.id.tv_buy));
        final Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(agreement.findViewById(R.id.dl_btn_bottom_ok).isClickable());
        Lists.tap(agreement.findViewById(R.id.dl_btn_bottom_ok));
        Intent pay = StartRunner.started(subscription, WebViewActivity.class);
        assertNotNull(pay);
        String code = page.getStringExtra("productCode");
        assertTrue(pay.getStringExtra("url"), pay.getStringExtra("url").endsWith("?code=" + code));
        // the pay page orders the product through the app's bridge; the payment answers unpaid
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, pay).setup().get();
        android.webkit.WebView inner = (android.webkit.WebView) ((BaseWebView) web.findViewById(R.id.webview)).getView();
        ((BaseWebView.JsOperation) shadowOf(inner).getJavascriptInterface("js_operation")).getPayOrder(code, 0, 0);
        assertTrue(backend.calls().toString(), Until.holds(() -> "6001".equals(ShadowToast.getTextOfLatestToast())));
        assertNotNull(backend.last("PaymentApi", "cash/buy"));
        // back on the talent's page: unpaid, so still no positions
        final int cards = backend.calls("trade/queryTalent").size();
        personPage.pause().resume();
        assertTrue(Until.holds(() -> backend.calls("trade/queryTalent").size() > cards));
        Until.holds(() -> false, 1000);
        assertTrue(Lists.shows(person.getWindow().getDecorView(), "订阅后可查看达人持仓"));
        assertFalse(backend.calls().toString().contains("queryTalentPosition"));

        // the payment service reports his order paid (the test's own call): on his return the
        // positions tab lists the talent's two open positions, not the closed one
        assertTrue(backend.talents().paid(reader.uid, bullTalent));
        personPage.pause().resume();
        final View positions = person.findViewById(R.id.recycleView);
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.shows(positions, "Au(T+D)") && Lists.shows(positions, "Pt(T+D)")));
        assertFalse(Lists.shows(person.getWindow().getDecorView(), "订阅后可查看达人持仓"));
        assertFalse(Lists.shows(positions, "Ag(T+D)"));
        assertEquals("5", ((TextView) Lists.row(positions, "Pt(T+D)").findViewById(R.id.tv_count)).getText().toString());
        // on 持仓 (its mark a thin line under the word, none under 交易) the reader drags the page up
        // by its analysis card: the header scrolls away and a position's 持仓 and 均价 lie whole on the screen
        GKDTabLayout tabs = person.findViewById(R.id.segment_button);
        Lists.tap((View) tabs.getTabAt(0).getCustomView().getParent());
        View mark = tabs.getTabAt(0).getCustomView().findViewById(R.id.iv_indicator);
        assertTrue(mark.isShown() && mark.getHeight() > 0 && mark.getHeight() <= mark.getWidth() / 4);
        assertFalse(tabs.getTabAt(1).getCustomView().findViewById(R.id.iv_indicator).isShown());
        dragUp(person.findViewById(R.id.fl_analyse));
        View position = Lists.shownRow(positions, "Pt(T+D)");
        assertTrue(Lists.whole(position.findViewById(R.id.tv_count)) && Lists.whole(position.findViewById(R.id.tv_avg_price)));
    }

    @Test
    public void aTalentMayNotSubscribeToAnother() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        Accounts.User bull = backend.accounts().register("13900000022", "pw123456", "金牛");
        backend.talents().sign(bull, "SGE", 100000, 99, 30);
        backend.talents().sign(SignedIn.as(app, backend, "13900000024", "同行"), "SGE", 50000, 59, 30);

        Intent home = new Intent(app, PersonalCenterActivity.class).putExtra("userId", bull.uid);
        final PersonalCenterActivity person = Robolectric.buildActivity(PersonalCenterActivity.class, home).setup().get();
        final View subscribe = person.findViewById(R.id.tv_subscibe);
        assertTrue(backend.calls().toString(), SignedIn.waitUntil(() -> subscribe.isShown()));
        Lists.tap(subscribe);
        Until.holds(() -> false, 1000);

        assertEquals("交易达人不允许订阅他人", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.calls().toString().contains("checkSubscriptionTime"));
    }

    /** A ranking row's two tags, given before the row is first measured, stand side by side in one row of a tag's height. */
    @Test
    public void aRowsTagsStandSideBySide() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TalenterTagsView view = new TalenterTagsView(host, null);
        TradeTalentRankModel.Tags first = new TradeTalentRankModel.Tags();
        first.tagName = "高手";
        TradeTalentRankModel.Tags second = new TradeTalentRankModel.Tags();
        second.tagName = "稳健";
        view.setTags(Arrays.asList(first, second));
        for (int i = 0; i < 2; i++) {
            view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        }
        assertTrue(first.rightOffset > first.leftOffset && second.leftOffset > first.rightOffset);
        assertEquals(first.topOffset, second.topOffset);
        // 20dp at xhdpi
        assertEquals(40, view.getMeasuredHeight());
    }

    /** A talent opens his own page from the Mine tab and sees his open positions, not the one he closed. */
    @Test
    public void aTalentSeesHisPositionsOnHisOwnPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        Accounts.User bull = SignedIn.as(app, backend, "13900000022", "金牛");
        backend.talents().sign(bull, "SGE", 100000, 99, 30);
        long day = 24L * 3600 * 1000;
        backend.talents().deal(bull.uid, "Ag(T+D)", true, true, 10, 5000, 0, Backend.now() - 3 * day);
        // his spot buys, a minute apart: his 交易 tab holds 45 deals, three pages of 20 (20, 20, 5)
        for (int i = 1; i <= 41; i++) {
            backend.talents().deal(bull.uid, "Au99.99", true, true, 1, 559, 0, Backend.now() - 3 * day + i * 60000L);
        }
        backend.talents().deal(bull.uid, "Au(T+D)", false, true, 2, 400, 0, Backend.now() - 2 * day);
        backend.talents().deal(bull.uid, "Pt(T+D)", true, true, 5, 398, 0, Backend.now() - 2 * day);
        backend.talents().deal(bull.uid, "Pt(T+D)", false, false, 5, 401, 15, Backend.now() - day);

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(400);
        Lists.tap(main.findViewById(R.id.layout_mine));
        assertTrue(Until.holds(() -> main.findViewById(R.id.rl_item_fabu) != null && main.findViewById(R.id.rl_item_fabu).isShown()));
        Lists.tap(main.findViewById(R.id.rl_item_fabu));

        Intent home = StartRunner.started(main, PersonalCenterActivity.class);
        assertNotNull(backend.calls().toString(), home);
        final PersonalCenterActivity person = Robolectric.buildActivity(PersonalCenterActivity.class, home).setup().get();
        final View positions = person.findViewById(R.id.recycleView);
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.shows(positions, "Ag(T+D)")));
        assertTrue(Lists.shows(positions, "Au(T+D)"));
        assertNotNull(Lists.row(positions, "Ag(T+D)").findViewById(R.id.tv_count));
        assertEquals("10", ((TextView) Lists.row(positions, "Ag(T+D)").findViewById(R.id.tv_count)).getText().toString());
        assertFalse(Lists.shows(positions, "Pt(T+D)"));
        // the position row's count with its word; the title bar's 编辑 right of 返回, and 返回 not in the bar's colour
        assertTrue(Lists.shows((View) Lists.shownRow(positions, "Ag(T+D)").findViewById(R.id.tv_count).getParent(), "持仓"));
        TextView back = person.findViewById(R.id.public_tb_tv_icon1_left);
        View edit = person.findViewById(R.id.tv_edit);
        assertTrue(Lists.shows(edit, "编辑") && edit.getLeft() >= back.getRight());
        assertNotEquals(back.getCurrentTextColor(), ((ColorDrawable) person.findViewById(R.id.title_bar).getBackground()).getColor());
        // the page's analysis card: the closed deal's profit, how often and how much he gained per deal
        final View page = person.getWindow().getDecorView();
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.shows(page, "近30日1笔") && Lists.shows(page, "15.00元/笔")));
        assertTrue(Lists.shows(page, "交易分析"));
        assertEquals("15.00", ((TextView) person.findViewById(R.id.tv_cycle)).getText().toString());
        // his 交易 tab lists his deals: the short he opened with its time, side, code, price and lots, the loading mark gone
        GKDTabLayout tabs = person.findViewById(R.id.segment_button);
        Lists.tap((View) tabs.getTabAt(1).getCustomView().getParent());
        final View deals = Fragments.child(person.getSupportFragmentManager(), PerTradeDynamicFragment.class).getView();
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.row(deals, "Au(T+D)") != null));
        // the user drags the page up by its analysis card: the header scrolls away, the list under the tabs
        dragUp(person.findViewById(R.id.fl_analyse));
        View deal = Lists.shownRow(deals, "Au(T+D)");
        assertTrue(((TextView) deal.findViewById(R.id.tv_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("空头开仓", ((TextView) deal.findViewById(R.id.tv_operate)).getText().toString());
        assertTrue(Lists.shows(deal, "Au(T+D)") && Lists.shows(deal, "400.00") && Lists.shows(deal, "x2"));
        assertNull(Lists.shown(deals, LoadingView.class));
        // his closed long is a deal row too (the page draws type 0 as deals, any other as its heading)
        assertNotNull(Lists.row(deals, "多头平仓"));
        // a deal is one card: its side and its code each shown once, a card's height
        assertEquals(1, shown(deal, "空头开仓"));
        assertEquals(1, shown(deal, "Au(T+D)"));
        assertTrue(deal.getHeight() + " of " + deal.getWidth(), deal.getHeight() < deal.getWidth() / 2);
        // the deal list takes the tab's height
        View list = (View) deal.getParent();
        assertTrue(list.getHeight() + " of " + deals.getHeight(), list.getHeight() > deals.getHeight() * 4 / 5);
        // the user drags the list on to its end again and again: his 45 deals come as 20, 20 and 5, each
        // row seen, none twice; the footer ends on 没有更多了 and a further drag starts no load
        final int pages = backend.calls("trade/queryTalentDynamic").size();
        final View footer = ((PullToRefreshRecycleView) list).getFooter();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (int i = 0; i < 40; i++) {
            for (int r = 0; r < ((ViewGroup) list).getChildCount(); r++) {
                View shownDeal = ((ViewGroup) list).getChildAt(r).findViewById(R.id.tv_time);
                if (shownDeal != null && shownDeal.isShown() && shownDeal.getGlobalVisibleRect(new Rect())) {
                    seen.add(words((View) shownDeal.getParent().getParent()));
                }
            }
            boolean end = Lists.shows(footer, "没有更多了");
            dragUp(list);
            if (end) {
                break;
            }
        }
        Until.holds(() -> false, 2000);
        assertTrue(backend.calls().toString(), Lists.shows(footer, "没有更多了") && !Lists.shows(footer, "正在刷新"));
        assertEquals(pages + 2, backend.calls("trade/queryTalentDynamic").size());
        assertEquals(seen.toString(), 45, seen.size());
        assertEquals(45 + 1, ((RecyclerView) list).getAdapter().getItemCount()
                - ((org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter) ((RecyclerView) list).getAdapter()).getExtraViewCount());
        // at night (the Mine tab's 日间 label) the 交易 tab's ground turns dark with its cards: the footer's
        // 没有更多了 and his oldest deal's words above it read >= 4.5:1 on what is behind them
        SettingData.getInstance(app).setSkinFlowSystem(false);
        assertTrue(Until.holds(() -> NightSkinHelper.hasNightSkinFile(app) && main.themeTv.isShown()));
        Lists.tap(main.themeTv);
        try {
            assertTrue(Until.holds(() -> SkinManager.getInstance().isNightMode()));
            assertTrue("readable at night", Until.holds(() -> Lists.shows(footer, "没有更多了") && Lists.shownRow(deals, "Ag(T+D)") != null
                    && BindGoldCodeFragmentTest.readable(footer.findViewById(R.id.load_more), Lists.shownRow(deals, "Ag(T+D)"))));
        } finally {
            SkinManager.getInstance().restoreDefaultTheme();
        }
    }

    /** The words shown under root, in order. */
    private static String words(View root) {
        String w = root instanceof TextView && root.isShown() ? ((TextView) root).getText() + " " : "";
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            w += words(((ViewGroup) root).getChildAt(i));
        }
        return w;
    }

    /** How many shown texts under root read the text. */
    private static int shown(View root, String text) {
        int n = root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString()) ? 1 : 0;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            n += shown(((ViewGroup) root).getChildAt(i), text);
        }
        return n;
    }

    /** A user's drag from the middle of the view up to near the top of the screen, one move a frame. */
    private static void dragUp(View from) {
        Rect shown = new Rect();
        from.getGlobalVisibleRect(shown);
        View window = from.getRootView();
        float x = shown.exactCenterX();
        float y = shown.exactCenterY();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y - i * (y - 100) / 20, 0));
            // the frame the screen draws after each move (the host draws none), where the list follows the header
            window.getViewTreeObserver().dispatchOnPreDraw();
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        window.getViewTreeObserver().dispatchOnPreDraw();
    }

    /** The first laid-out row of the shown talent list. */
    private static View firstRow(View root) {
        if (root instanceof RecyclerView && root.isShown() && ((RecyclerView) root).getChildCount() > 0) {
            View row = ((RecyclerView) root).getChildAt(0);
            return row.findViewById(R.id.tv_subscribe_count) != null ? row : null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = firstRow(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
