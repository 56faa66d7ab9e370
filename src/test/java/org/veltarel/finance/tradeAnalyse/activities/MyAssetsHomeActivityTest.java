package org.veltarel.finance.tradeAnalyse.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.AssetsApi;
import backend.Accounts;
import backend.Backend;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.veltarel.finance.Blocked;
import org.veltarel.finance.Fragments;
import org.veltarel.finance.Lists;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.StartRunner;
import org.veltarel.finance.Until;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.tradeAnalyse.fragments.MT4AccountAnalyzeFragment;
import org.veltarel.finance.tradeAnalyse.fragments.MT4HistoryPositionFragment;
import org.veltarel.finance.tradeAnalyse.fragments.MT4PositionFragment;
import org.veltarel.finance.tradeAnalyse.models.MT4HistoryPositionModel;

/** My assets asks the trading-data server for the user's linked accounts; with none opened it offers to open one. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class MyAssetsHomeActivityTest {

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void withoutLinkedAccountsOffersToOpenOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        SignedIn.as(app, backend, "13900000012", "holder");
        final MyAssetsHomeActivity activity = Robolectric.buildActivity(MyAssetsHomeActivity.class).setup().get();
        assertTrue(backend.calls().toString(), SignedIn.waitUntil(
                () -> Lists.shows(activity.getWindow().getDecorView(), "尚未开通关联交易账户")));
    }

    /**
     * From the Mine tab: the bank opened an SPDB T+D account and the operator linked an MT4 account
     * (and shows MT4 data in the start config); the property card leads to my assets, which lists both
     * with their equity; a long press on the T+D row offers no delete (only MT4 accounts are deleted);
     * the T+D row opens its trade statistics; the MT4 row opens its analysis with the account's funds and the statistics of its closed trades,
     * then its open position and its closed trades.
     */
    @Test
    public void mineTabLeadsToTheLinkedAccountsAndTheMt4Analysis() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        Accounts.User u = SignedIn.as(app, backend, "13900000461", "holder2");
        backend.td().open(u.uid, "8800046101", "135790").funds = 80000;
        backend.assets().showMt4(true);
        AssetsApi.Mt4 mt4 = backend.assets().linkMt4(u, "环球外汇", "5020017", 10000);
        long day = 24L * 3600 * 1000;
        backend.assets().closed(mt4, "XAUUSD", true, 1, 1900, 1912.5, Backend.now() - 5 * day, Backend.now() - 4 * day);
        backend.assets().closed(mt4, "EURUSD", false, 1, 1.10, 1.12, Backend.now() - 3 * day, Backend.now() - 2 * day);
        backend.assets().open(mt4, "XAUUSD", true, 0.5, 1920, 1930, Backend.now() - day);
        backend.assets().open(mt4, "GBPUSD", false, 0.1, 1.27, 1.27, Backend.now() - day);

        // the start config (with the MT4 switch) comes with the start, which stops while LoadingActivity opens (README)
        Blocked.at(() -> StartRunner.fromLauncher(app), "org.veltarel.finance.trade.widget.CurQuoteLayout", "initView");
        assertTrue(Until.holds(() -> Preferences.getInstance(app).getMt4Switch() == 1));

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(400);
        Lists.tap(main.findViewById(R.id.layout_mine));
        assertTrue(backend.calls().toString(), Until.holds(() -> main.findViewById(R.id.fl_property_card) != null
                && Lists.shows(main.findViewById(R.id.fl_property_card), "人民币账户")
                && Lists.shows(main.findViewById(R.id.fl_property_card), "80,000")));
        Lists.tap(main.findViewById(R.id.tv_mine_property_analyze));

        Intent assetsPage = StartRunner.started(main, MyAssetsHomeActivity.class);
        assertNotNull(assetsPage);
        final MyAssetsHomeActivity assets = Robolectric.buildActivity(MyAssetsHomeActivity.class, assetsPage).setup().get();
        final View root = assets.getWindow().getDecorView();
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.shows(root, "浦发银行") && Lists.shows(root, "环球外汇")));
        assertEquals("80,000.00", ((TextView) Lists.row(root, "浦发银行").findViewById(R.id.tv_userRights)).getText().toString());
        // the balance with the two closed trades' profit (+1,250, -2) and the open position's (+500)
        assertEquals("11,748.00", ((TextView) Lists.row(root, "环球外汇").findViewById(R.id.tv_userRights)).getText().toString());

        Dialog before = ShadowDialog.getLatestDialog();
        Lists.row(root, "浦发银行").findViewById(R.id.cl_item).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame("no delete offered for a bank account", before, ShadowDialog.getLatestDialog());

        // the T+D row opens the account's trade statistics (no position closed yet)
        Lists.tap(Lists.shownRow(root, "浦发银行").findViewById(R.id.cl_item));
        Intent statisticsPage = StartRunner.started(assets, EmptyActivity.class);
        assertNotNull(statisticsPage);
        final Activity statistics = Robolectric.buildActivity(EmptyActivity.class, statisticsPage).setup().get();
        final View tdPage = statistics.getWindow().getDecorView();
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.shows(tdPage, "浦发TD") && Lists.shows(tdPage, "近30天总收益")));
        Lists.tap(Lists.shownRow(root, "环球外汇").findViewById(R.id.cl_item));
        Intent analysisPage = StartRunner.started(assets, EmptyActivity.class);
        assertNotNull(analysisPage);
        final Activity analysis = Robolectric.buildActivity(EmptyActivity.class, analysisPage).setup().get();
        final View page = analysis.getWindow().getDecorView();
        // balance, equity with the open position's gain; the closed trades: +1,248 on the capital, one of two won
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.shows(page, "账户分析")
                && Lists.shows(page, "11248.00") && Lists.shows(page, "11748.00") && Lists.shows(page, "12.48")));
        assertTrue(Lists.shows(page, "50.00%"));
        // the statistics of the last 30 days
        assertTrue(Until.holds(() -> Lists.shows(page, "近30天总收益") && Lists.shows(page, "+1248.00")));
        // the current positions' tab: the open XAUUSD buy, tapped once the pager has added its pages (a page
        // shown before it is added asks for nothing, MT4PositionFragment.setUserVisibleHint)
        assertTrue(Until.holds(() -> Fragments.child(((FragmentActivity) analysis).getSupportFragmentManager(), MT4PositionFragment.class) != null
                && Fragments.child(((FragmentActivity) analysis).getSupportFragmentManager(), MT4PositionFragment.class).isAdded()
                && Fragments.child(((FragmentActivity) analysis).getSupportFragmentManager(), MT4HistoryPositionFragment.class).isAdded()));
        ViewGroup segments = (ViewGroup) ((ViewGroup) analysis.findViewById(R.id.segment_button)).getChildAt(0);
        // the chosen 交易分析 tab reads white on its blue segment
        TextView chosen = (TextView) segments.getChildAt(0);
        assertEquals("交易分析", chosen.getText().toString());
        assertEquals(app.getColor(R.color.public_white_color), chosen.getCurrentTextColor());
        Lists.tap(segments.getChildAt(1));
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.row(page, "XAUUSD") != null));
        assertEquals("x0.50手", ((TextView) Lists.row(page, "XAUUSD").findViewById(R.id.tv_volume)).getText().toString());
        // the open short carries 卖, the long 买
        assertEquals("卖", ((TextView) Lists.row(page, "GBPUSD").findViewById(R.id.tv_type)).getText().toString());
        assertEquals("买", ((TextView) Lists.row(page, "XAUUSD").findViewById(R.id.tv_type)).getText().toString());
        // the row's first field lies whole inside it, apart from the next
        assertTrue(readable(Lists.shownRow(page, "XAUUSD")));
        // the closed trades' tab
        Lists.tap(segments.getChildAt(2));
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.row(page, "EURUSD") != null));
        assertTrue(readable(Lists.shownRow(page, "EURUSD")));
        assertEquals("1.12", ((TextView) Lists.row(page, "EURUSD").findViewById(R.id.tv_close_price)).getText().toString());
        assertEquals("卖", ((TextView) Lists.row(page, "EURUSD").findViewById(R.id.tv_type)).getText().toString());
        assertEquals("1912.50", ((TextView) Lists.row(page, "XAUUSD").findViewById(R.id.tv_close_price)).getText().toString());
    }

    /** MT4 closed trades: after a second page, leaving the tab and coming back lists every trade once. */
    @Test
    public void closedTradesListedOnceAfterLeavingTheTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        Accounts.User u = SignedIn.as(app, backend, "13900000462", "holder3");
        AssetsApi.Mt4 mt4 = backend.assets().linkMt4(u, "环球外汇", "5020018", 10000);
        long day = 24L * 3600 * 1000;
        for (int i = 0; i < 12; i++) {
            backend.assets().closed(mt4, "XAUUSD", true, 1, 1900, 1901, Backend.now() - (30 - i) * day, Backend.now() - (29 - i) * day);
        }
        final MyAssetsHomeActivity assets = Robolectric.buildActivity(MyAssetsHomeActivity.class).setup().get();
        MT4AccountAnalyzeFragment.launch(assets, "环球外汇", String.valueOf(mt4.globalUserId));
        final Activity analysis = Robolectric.buildActivity(EmptyActivity.class, StartRunner.started(assets, EmptyActivity.class)).setup().get();
        assertTrue(Until.holds(() -> Fragments.child(((FragmentActivity) analysis).getSupportFragmentManager(), MT4HistoryPositionFragment.class) != null
                && Fragments.child(((FragmentActivity) analysis).getSupportFragmentManager(), MT4HistoryPositionFragment.class).isAdded()));
        MT4HistoryPositionFragment history = Fragments.child(((FragmentActivity) analysis).getSupportFragmentManager(), MT4HistoryPositionFragment.class);
        final PullToRefreshRecycleView list = history.getView().findViewById(R.id.recycler_view);
        final List<MT4HistoryPositionModel> items = ((HeaderFooterAdapter<MT4HistoryPositionModel>) list.getAdapter()).getItems();
        ViewGroup segments = (ViewGroup) ((ViewGroup) analysis.findViewById(R.id.segment_button)).getChildAt(0);
        Lists.tap(segments.getChildAt(2));
        assertTrue(backend.calls().toString(), Until.holds(() -> items.size() == 10));
        // the user scrolls to the end: the second page is listed under the first
        list.loadMore();
        assertTrue(backend.calls().toString(), Until.holds(() -> items.size() == 12));
        // he opens the positions' tab and comes back to the closed trades
        final int calls = backend.calls("mt4/queryHistoryTrade").size();
        Lists.tap(segments.getChildAt(1));
        Lists.tap(segments.getChildAt(2));
        assertTrue(Until.holds(() -> backend.calls("mt4/queryHistoryTrade").size() > calls
                && backend.last("mt4/queryHistoryTrade").reply() != null));
        Until.holds(() -> false, 1000);
        Set<String> ids = new HashSet<>();
        for (MT4HistoryPositionModel item : items) {
            assertTrue(item.entrustNo + " listed twice", ids.add(item.entrustNo));
        }
    }

    /** An MT4 row's first field lies whole inside the row (nothing of it cut), and the next field stands apart from it. */
    private static boolean readable(View row) {
        View first = row.findViewById(R.id.tv_type);
        View next = row.findViewById(R.id.tv_goods);
        return Lists.whole(first) && (next.getLeft() > first.getRight() || next.getTop() >= first.getBottom());
    }
}
