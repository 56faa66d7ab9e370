package org.veltarel.finance.active.markets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.Call;

import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.veltarel.finance.Lists;
import org.veltarel.finance.StartRunner;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Fragments;
import org.veltarel.finance.Blocked;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.Until;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.ellalix.widget.pulltorefresh.PullToRefreshListView;

/**
 * On the Markets tab's quote page the first category lists its quotes from TypeQuotes, subscribes
 * to their pushes on the quote TCP server, and the pushed prices reach the rows, which show each quote's
 * name and price.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class QuoteListTest {

    private Backend backend;

    @After
    public void stop() {
        Backend.shiftClock(0);
        if (backend != null) {
            backend.stop();
        }
    }


    private static MarketQuotesAdapter rows(Fragment page) {
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.ptr_list)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return (MarketQuotesAdapter) adapter;
    }

    @Test
    public void firstCategoryListsItsQuotesAndTakesTheirPushes() throws Exception {
        // a weekday morning in Beijing, when the market moves
        Backend.shiftClock(Instant.parse("2026-12-15T02:30:00Z").toEpochMilli() - System.currentTimeMillis());
        backend = Servers.start(RuntimeEnvironment.getApplication());
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup();
        final FragmentActivity main = controller.get();
        // the Markets tab builds its home page with the lists page, and the home page's fear-and-greed
        // card stops on its hidden colours (README); the lists page runs on its own from here
        Blocked.at(() -> {
            Lists.tap(main.findViewById(R.id.layout_markets));
            shadowOf(Looper.getMainLooper()).idle();
        }, "org.veltarel.finance.trade.widget.HeaderCurRatePositionView", "<init>");
        // the tab stopped part-way: the user leaves that screen (its window would go on laying it out)
        controller.pause().stop().destroy();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final AllQuotesFragment all = new AllQuotesFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, all).commitNow();
        assertTrue(Until.holds(new Callable<Boolean>() {
            public Boolean call() {
                return all.viewPager.getAdapter() != null && all.viewPager.getAdapter().getCount() > 1;
            }
        }));
        all.viewPager.setCurrentItem(1, false);
        final QuoteFragment page = Fragments.find(all.getChildFragmentManager().getFragments(), QuoteFragment.class, true);
        assertTrue(Until.holds(new Callable<Boolean>() {
            public Boolean call() {
                return rows(page) != null && rows(page).getCount() > 0;
            }
        }));
        // the page's own request, not another page's
        Call typeQuotes = null;
        for (Call c : backend.calls("TypeQuotes")) {
            if (c.param("type").equals(page.getArguments().getString("TYPE_ID"))) {
                typeQuotes = c;
            }
        }
        String firstType = backend.last("GetQuoteTypesV3").reply();
        assertTrue(firstType + " has " + typeQuotes.param("type"), firstType.contains("\"" + typeQuotes.param("type") + "\""));

        final QuotesBean first = rows(page).getQuotes().get(0);
        assertTrue(typeQuotes.reply().contains("\"" + first.id + "\""));
        assertTrue(Until.holds(new Callable<Boolean>() {
            public Boolean call() {
                return !backend.quoteSubscriptions().isEmpty()
                        && backend.quoteSubscriptions().get(backend.quoteSubscriptions().size() - 1).contains(first.id);
            }
        }));
        final long before = first.updatetime;
        assertTrue("a push for " + first.id + " after " + before, Until.holds(new Callable<Boolean>() {
            public Boolean call() {
                return rows(page).getQuotes().get(0).updatetime > before;
            }
        }));
        assertEquals(first.id, rows(page).getQuotes().get(0).id);
        // the row itself shows the quote's name and its pushed price
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.ptr_list)).getRefreshableView();
        QuotesBean pushed = rows(page).getQuotes().get(0);
        View row = rows(page).getView(0, null, list);
        assertEquals(pushed.getName(), ((TextView) row.findViewById(R.id.tv_kind_name)).getText().toString());
        assertEquals(SettingData.getPriceString(pushed, SettingData.getInstance(main).getShowPriceType()),
                ((TextView) row.findViewById(R.id.tv_sell_price)).getText().toString());
    }

    /**
     * A quote removed in the watchlist editor (黄金T+D, id 5) stays out of the phone's list once the 自选 page
     * has reloaded without it, though the 上金所 page's pushes for it still reach the 自选 page's listener (the
     * one push connection hands every quote to each screen's listener).
     */
    @Test
    public void aQuoteRemovedFromTheWatchlistStaysOutWhenAnotherPagePushesIt() throws Exception {
        Backend.shiftClock(Instant.parse("2026-12-15T02:30:00Z").toEpochMilli() - System.currentTimeMillis());
        backend = Servers.start(RuntimeEnvironment.getApplication());
        final FragmentActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        final CustomQuotesData data = WatchlistEditTest.threeQuotes(main);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final AllQuotesFragment all = new AllQuotesFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, all).commitNow();
        assertTrue(Until.holds(() -> all.viewPager.getAdapter() != null && all.viewPager.getAdapter().getCount() > 2));
        // on its own (no Markets home to resume it) the 自选 page loads when the user comes back to it
        all.viewPager.setCurrentItem(2, false);
        all.viewPager.setCurrentItem(0, false);
        assertTrue(Until.holds(() -> lastSubscription().containsAll(Arrays.asList("5", "6", "4"))));

        ActivityController<CustomQuoteEditActivity> editor = Robolectric.buildActivity(CustomQuoteEditActivity.class).setup();
        // 黄金T+D, the first chip
        Lists.tap(((ViewGroup) editor.get().findViewById(R.id.my_category)).getChildAt(0));
        shadowOf(Looper.getMainLooper()).idle();
        editor.pause();
        assertEquals("[\"6\",\"4\"]", data.getQuoteIds().toString());

        // away and back: the 自选 page reloads the list without 黄金T+D
        all.viewPager.setCurrentItem(2, false);
        all.viewPager.setCurrentItem(0, false);
        assertTrue(Until.holds(() -> lastSubscription().contains("6") && !lastSubscription().contains("5")));
        // then to 上金所, whose rows take 黄金T+D's pushes
        all.viewPager.setCurrentItem(1, false);
        final QuoteFragment sge = Fragments.find(all.getChildFragmentManager().getFragments(), QuoteFragment.class, true);
        assertTrue(Until.holds(() -> lastSubscription().contains("5") && rows(sge) != null && gold(sge) != null));
        final long loaded = gold(sge).updatetime;
        assertTrue("a push for 5", Until.holds(() -> gold(sge).updatetime > loaded));
        assertEquals("[\"6\",\"4\"]", data.getQuoteIds().toString());
    }

    /**
     * The 上海期货交易所 full list (QuoteFragment's 查看全部) whose first load finds the server down shows the
     * failure panel with its retry.
     */
    @Test
    public void futuresListWhoseFirstLoadFailsOffersARetry() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
        backend.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class);
        intent.putExtra("typeId", "6");
        intent.putExtra("typeName", "上海期货交易所");
        intent.putExtra("fragmentName", FutureQuoteFragment.class.getName());
        FragmentActivity host = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        final FutureQuoteFragment page = Fragments.find(host.getSupportFragmentManager().getFragments(), FutureQuoteFragment.class, true);
        assertTrue(Until.holds(() -> page.networkFailureLayout.isShown()));
    }

    private Set<String> lastSubscription() {
        List<Set<String>> all = backend.quoteSubscriptions();
        return all.isEmpty() ? Collections.<String>emptySet() : all.get(all.size() - 1);
    }

    private static QuotesBean gold(QuoteFragment page) {
        for (QuotesBean q : rows(page).getQuotes()) {
            if ("5".equals(q.id)) {
                return q;
            }
        }
        return null;
    }
}
