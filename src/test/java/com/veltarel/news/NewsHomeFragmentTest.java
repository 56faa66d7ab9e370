package com.veltarel.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;
import backend.Call;

import org.veltarel.finance.Lists;
import org.veltarel.finance.StartRunner;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltarel.news.general.NewsGeneralFragment;
import com.veltarel.news.detail.NewsDetailActivity;
import com.veltarel.news.home.NewsHomeFragment;
import com.veltarel.news.institution.InstitutionDetailActivity;
import com.veltarel.news.institution.NewsInstitutionFragment;
import com.veltarel.news.lives.NewsLivesFragment;
import com.veltarel.news.model.NewsLivesItemData;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.Fragments;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.Until;
import org.veltarel.finance.trade.fragments.NQFragment;

/**
 * The News tab opens on the flash news the news server holds, with a tab for each news type it
 * lists after the fixed flash and institution tabs; choosing a type's tab lists that type's articles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NewsHomeFragmentTest {

    private Backend backend;

    @After
    public void stop() {
        if (backend != null) {
            backend.stop();
        }
    }


    private static NewsGeneralFragment typed(NewsHomeFragment home, String typeId) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof NewsGeneralFragment && typeId.equals(f.getArguments().getString("typeId"))) {
                return (NewsGeneralFragment) f;
            }
        }
        return null;
    }

    /** The laid-out row (the view of this id) holding a shown text, or null. */
    private static View shownRow(View root, String text, int rowId) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.getId() == rowId) {
                    return v;
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View row = shownRow(((ViewGroup) root).getChildAt(i), text, rowId);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    private static android.widget.ListView firstList(View v) {
        if (v instanceof android.widget.ListView) {
            return (android.widget.ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.ListView l = firstList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    private static String page(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The news home as the main screen's News tab shows it. */
    private static NewsHomeFragment newsHome() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Lists.tap(main.findViewById(R.id.layout_news));
        assertTrue(SignedIn.waitUntil(() -> Fragments.find(main.getSupportFragmentManager().getFragments(), NQFragment.class, false) != null));
        NQFragment nq = Fragments.find(main.getSupportFragmentManager().getFragments(), NQFragment.class, false);
        return Fragments.find(nq.getChildFragmentManager().getFragments(), NewsHomeFragment.class, false);
    }

    /** The reply to the last request of this method, or null while there is none. */
    private static JsonObject reply(Backend backend, String rtp) {
        Call call = backend.last(rtp);
        return call == null || call.reply() == null ? null : new JsonParser().parse(call.reply()).getAsJsonObject();
    }

    @Test
    public void flashNewsAndATypedListShowWhatTheServerHolds() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
        final NewsHomeFragment home = newsHome();
        assertNotNull(home);
        final ViewPager pager = (ViewPager) home.getView().findViewById(R.id.vp_news_pager);

        // the flash and institution tabs, then one tab per type the server lists
        assertTrue(backend.calls().toString(), Until.holds(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 2));
        JsonArray types = reply(backend, "NewsTypeV2").getAsJsonArray("data");
        assertEquals("实时资讯", pager.getAdapter().getPageTitle(0));
        assertEquals("机构要闻", pager.getAdapter().getPageTitle(1));
        // (the tab another module gives the news home stands between, once the start config names it)
        final int firstType = pager.getAdapter().getCount() - types.size();
        assertTrue(firstType == 2 || firstType == 3);
        for (int i = 0; i < types.size(); i++) {
            assertEquals(types.get(i).getAsJsonObject().get("name").getAsString(), pager.getAdapter().getPageTitle(firstType + i));
        }

        // the first page lists the flash news of the server's first page, newest first
        final NewsLivesFragment lives = Fragments.find(home.getChildFragmentManager().getFragments(), NewsLivesFragment.class, false);
        assertTrue(backend.calls().toString(), Until.holds(() -> reply(backend, "RealTime") != null && lives.getView() != null
                && Lists.shows(lives.getView(), reply(backend, "RealTime").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("context").getAsString())));
        assertEquals("1", backend.last("RealTime").param("page"));
        JsonArray flashes = reply(backend, "RealTime").getAsJsonArray("data");
        assertTrue(Lists.shows(lives.getView(), flashes.get(flashes.size() - 1).getAsJsonObject().get("context").getAsString()));

        // long-pressing a flash offers copy and share; sharing opens the share-as-picture screen with its text
        final String flash = flashes.get(0).getAsJsonObject().get("context").getAsString();
        assertTrue(Until.holds(() -> shownRow(lives.getView(), flash, R.id.cl_base) != null));
        shownRow(lives.getView(), flash, R.id.cl_base).performLongClick();
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(menu != null && menu.isShowing());
        android.widget.ListView options = firstList(menu.getWindow().getDecorView());
        Lists.tapRow(options, 1);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.veltarel.news.share.NewsShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(flash, share.getStringExtra("content"));
        android.app.Activity shareScreen = Robolectric.buildActivity(com.veltarel.news.share.NewsShareActivity.class, share).setup().get();
        assertEquals(flash, ((TextView) shareScreen.findViewById(R.id.tv_content)).getText().toString());

        // choosing the second type's tab lists that type's articles
        JsonObject type = types.get(1).getAsJsonObject();
        TabLayout tabs = (TabLayout) home.getView().findViewById(R.id.tb_scroll_button);
        Lists.tap((View) tabs.getTabAt(firstType + 1).view);
        assertTrue(backend.calls().toString(), Until.holds(() -> {
            NewsGeneralFragment page = typed(home, type.get("typeId").getAsString());
            return reply(backend, "NewsListV2") != null && page != null && page.getView() != null
                    && Lists.shows(page.getView(), reply(backend, "NewsListV2").getAsJsonObject("data").getAsJsonArray("list")
                    .get(0).getAsJsonObject().get("title").getAsString());
        }));
        assertEquals(firstType + 1, pager.getCurrentItem());
        assertEquals(type.get("typeId").getAsString(), backend.last("NewsListV2").param("ntype"));
        JsonArray articles = reply(backend, "NewsListV2").getAsJsonObject("data").getAsJsonArray("list");
        NewsGeneralFragment page = typed(home, type.get("typeId").getAsString());
        assertTrue(Lists.shows(page.getView(), articles.get(articles.size() - 1).getAsJsonObject().get("title").getAsString()));
        // the banner's slide dots are small, not over the slide's title
        android.widget.RadioGroup[] dots = new android.widget.RadioGroup[1];
        assertTrue(Until.holds(() -> (dots[0] = Lists.shown(page.getView(), android.widget.RadioGroup.class)) != null && dots[0].getChildCount() > 1));
        float dp = page.getResources().getDisplayMetrics().density;
        assertTrue(dots[0].getChildAt(0).getHeight() + " px", dots[0].getChildAt(0).getHeight() > 0 && dots[0].getChildAt(0).getHeight() <= 12 * dp);

        // tapping an article's row opens its detail by id, for the first and the second article
        for (int i = 0; i < 2; i++) {
            JsonObject article = articles.get(i).getAsJsonObject();
            assertTrue(Until.holds(() -> shownRow(page.getView(), article.get("title").getAsString(), R.id.ll_item_news) != null));
            Lists.tap(shownRow(page.getView(), article.get("title").getAsString(), R.id.ll_item_news));
            Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(article.get("id").getAsString(), detail.getStringExtra("newsId"));
        }
    }

    /**
     * Night skin: the Mine tab's 日间 label turns the night skin on; back on the flash list, a flash's date
     * band is dark with light words, not the day's light grey.
     */
    @Test
    public void flashDateBandsAreDarkAtNight() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
        org.veltarel.finance.common.data.SettingData.getInstance(RuntimeEnvironment.getApplication()).setSkinFlowSystem(false);
        final NewsHomeFragment home = newsHome();
        final MainActivity main = (MainActivity) home.getActivity();
        final NewsLivesFragment lives = Fragments.find(home.getChildFragmentManager().getFragments(), NewsLivesFragment.class, false);
        assertTrue(Until.holds(() -> reply(backend, "RealTime") != null && lives.getView() != null));
        final String flash = reply(backend, "RealTime").getAsJsonArray("data").get(0).getAsJsonObject().get("context").getAsString();
        try {
            Thread.sleep(400); // the main screen takes a second tap within 350 ms as a double tap
            Lists.tap(main.findViewById(R.id.layout_mine));
            assertTrue(Until.holds(() -> org.ellalix.skin.NightSkinHelper.hasNightSkinFile(main) && main.themeTv.isShown()));
            Lists.tap(main.themeTv);
            assertTrue(Until.holds(() -> cn.feng.skin.manager.loader.SkinManager.getInstance().isNightMode()));
            Thread.sleep(400);
            Lists.tap(main.findViewById(R.id.layout_news));
            assertTrue(Until.holds(() -> Lists.row(lives.getView(), flash) != null));
            TextView band = (TextView) Lists.row(lives.getView(), flash).findViewById(R.id.tv_live_date);
            assertEquals("date band at night", 0xFF0D0F12, ((android.graphics.drawable.ColorDrawable) band.getBackground()).getColor());
            assertEquals("date at night", 0xFFA0A4AA, band.getCurrentTextColor());
        } finally {
            cn.feng.skin.manager.loader.SkinManager.getInstance().restoreDefaultTheme();
        }
    }

    /**
     * The institution tab lists the server's institution articles; tapping one opens its own page,
     * which the server serves; a page for an article the server lacks says so.
     */
    @Test
    public void institutionArticleOpensItsPage() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
        final NewsHomeFragment home = newsHome();
        final ViewPager pager = (ViewPager) home.getView().findViewById(R.id.vp_news_pager);
        assertTrue(Until.holds(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 2));
        TabLayout tabs = (TabLayout) home.getView().findViewById(R.id.tb_scroll_button);
        Lists.tap((View) tabs.getTabAt(1).view);
        assertTrue(backend.calls().toString(), Until.holds(() -> {
            NewsInstitutionFragment f = Fragments.find(home.getChildFragmentManager().getFragments(), NewsInstitutionFragment.class, false);
            return reply(backend, "InstitutionNews") != null && f != null && f.getView() != null
                    && shownRow(f.getView(), reply(backend, "InstitutionNews").getAsJsonArray("data").get(1).getAsJsonObject()
                    .get("mainTitle").getAsString(), R.id.rl_item_news) != null;
        }));
        View list = Fragments.find(home.getChildFragmentManager().getFragments(), NewsInstitutionFragment.class, false).getView();
        JsonArray items = reply(backend, "InstitutionNews").getAsJsonArray("data");
        for (int i = 0; i < 2; i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            Lists.tap(shownRow(list, item.get("mainTitle").getAsString(), R.id.rl_item_news));
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(InstitutionDetailActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(item.get("h5URL").getAsString(), open.getStringExtra("url"));
            // the detail screen opens that page (with the user's token) and the page holds the article
            android.app.Activity detail = Robolectric.buildActivity(InstitutionDetailActivity.class, open).setup().get();
            // the X5 view draws through a platform WebView inside it
            String loaded = shadowOf((android.webkit.WebView) ((ViewGroup) detail.findViewById(R.id.webview)).getChildAt(0)).getLastLoadedUrl();
            assertNotNull(loaded);
            assertTrue(loaded, loaded.startsWith(item.get("h5URL").getAsString()));
            assertTrue(page(item.get("h5URL").getAsString()).contains(item.get("mainTitle").getAsString()));
        }
        // an article id the server does not hold
        String missing = items.get(0).getAsJsonObject().get("h5URL").getAsString().replaceAll("newsId=.*", "newsId=none");
        assertTrue(page(missing).contains("文章不存在或已删除"));
    }

    /** An institution page whose load failed and that loads on the retry shows the page, not the failure panel. */
    @Test
    public void institutionPageLoadedOnRetryHidesTheFailure() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InstitutionDetailActivity.class).putExtra("url", "http://127.0.0.1/news");
        android.app.Activity detail = Robolectric.buildActivity(InstitutionDetailActivity.class, open).setup().get();
        android.webkit.WebView engine = (android.webkit.WebView) ((ViewGroup) detail.findViewById(R.id.webview)).getChildAt(0);
        android.webkit.WebViewClient client = shadowOf(engine).getWebViewClient();
        client.onReceivedError(engine, -2, "net::ERR_INTERNET_DISCONNECTED", "http://127.0.0.1/news");
        View failure = detail.findViewById(R.id.lly_network_failure);
        assertTrue(failure.isShown());
        Lists.tap(detail.findViewById(R.id.btn_network_failure));
        client.onPageFinished(engine, "http://127.0.0.1/news");
        assertFalse(failure.isShown());
    }

    /** A list's next page that fails to load is asked for again at the next load-more, not the page before it. */
    @Test
    public void failedNextPageIsAskedForAgain() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class)
                .putExtra("fragmentName", NewsGeneralFragment.class.getName());
        EmptyActivity host = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        NewsGeneralFragment page = Fragments.find(host.getSupportFragmentManager().getFragments(), NewsGeneralFragment.class, false);
        page.setUserVisibleHint(true);
        assertTrue(Until.holds(() -> reply(backend, "NewsListV2") != null && Lists.shows(page.getView(),
                reply(backend, "NewsListV2").getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("title").getAsString())));
        PullToRefreshRecycleView list = page.getView().findViewById(R.id.ptr_recyclerView);
        int[] ports = {backend.httpPort(), backend.quotePort(), backend.tipsPort(), backend.tradePort()};
        backend.stop();
        // the last page the server gave (the list may have asked a second one by itself); the next fails
        int given = Integer.parseInt(backend.last("NewsListV2").param("page"));
        ShadowToast.reset();
        list.loadMore();
        assertTrue(Until.holds(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast())));
        backend = Backend.start(ports[0], ports[1], ports[2], ports[3]);
        list.loadMore();
        assertTrue(Until.holds(() -> !backend.calls("NewsListV2").isEmpty()));
        assertEquals(String.valueOf(given + 1), backend.calls("NewsListV2").get(0).param("page"));
    }

    /** Flash news loaded further down stay listed once when the user comes back to the news tab. */
    @Test
    public void flashNewsLoadedFurtherAreListedOnceOnReturn() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup();
        final MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Lists.tap(main.findViewById(R.id.layout_news));
        assertTrue(SignedIn.waitUntil(() -> Fragments.find(main.getSupportFragmentManager().getFragments(), NQFragment.class, false) != null));
        NQFragment nq = Fragments.find(main.getSupportFragmentManager().getFragments(), NQFragment.class, false);
        NewsHomeFragment home = Fragments.find(nq.getChildFragmentManager().getFragments(), NewsHomeFragment.class, false);
        final NewsLivesFragment lives = Fragments.find(home.getChildFragmentManager().getFragments(), NewsLivesFragment.class, false);
        assertTrue(backend.calls().toString(), Until.holds(() -> reply(backend, "RealTime") != null && lives.getView() != null
                && Lists.shows(lives.getView(), reply(backend, "RealTime").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("context").getAsString())));
        final PullToRefreshRecycleView list = lives.getView().findViewById(R.id.ptr_recyclerView);
        final List<NewsLivesItemData> items =
                ((HeaderFooterAdapter<NewsLivesItemData>) list.getAdapter()).getItems();
        final int first = items.size();
        // the user scrolls to the end: the second page is listed under the first
        list.loadMore();
        assertTrue(backend.calls().toString(), Until.holds(() -> "2".equals(backend.last("RealTime").param("page"))
                && reply(backend, "RealTime") != null && items.size() > first));
        // he leaves the app and comes back: every flash is listed once
        final int calls = backend.calls("RealTime").size();
        controller.pause().resume();
        assertTrue(Until.holds(() -> backend.calls("RealTime").size() > calls && reply(backend, "RealTime") != null));
        Until.holds(() -> false, 1000);
        Set<String> ids = new HashSet<>();
        for (NewsLivesItemData item : items) {
            assertTrue(item.getId() + " listed twice", ids.add(item.getId()));
        }
    }
}
