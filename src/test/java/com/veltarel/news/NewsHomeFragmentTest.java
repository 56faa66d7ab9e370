package com.veltarel.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import backend.Backend;
import backend.Call;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltarel.news.general.NewsGeneralFragment;
import com.veltarel.news.home.NewsHomeFragment;
import com.veltarel.news.lives.NewsLivesFragment;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Fragments;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.Until;
import org.veltarel.finance.trade.fragments.NQFragment;

/**
 * J26: the News tab opens on the flash news the news server holds, with a tab for each news type it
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

    /** The reply to the last request of this method, or null while there is none. */
    private static JsonObject reply(Backend backend, String rtp) {
        Call call = backend.last(rtp);
        return call == null || call.reply() == null ? null : new JsonParser().parse(call.reply()).getAsJsonObject();
    }

    @Test
    public void flashNewsAndATypedListShowWhatTheServerHolds() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.layout_news).performClick();
        assertTrue(SignedIn.waitUntil(() -> Fragments.find(main.getSupportFragmentManager().getFragments(), NQFragment.class, false) != null));
        NQFragment nq = Fragments.find(main.getSupportFragmentManager().getFragments(), NQFragment.class, false);
        final NewsHomeFragment home = Fragments.find(nq.getChildFragmentManager().getFragments(), NewsHomeFragment.class, false);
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
                && SignedIn.shows(lives.getView(), reply(backend, "RealTime").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("context").getAsString())));
        assertEquals("1", backend.last("RealTime").param("page"));
        JsonArray flashes = reply(backend, "RealTime").getAsJsonArray("data");
        assertTrue(SignedIn.shows(lives.getView(), flashes.get(flashes.size() - 1).getAsJsonObject().get("context").getAsString()));

        // choosing the second type's tab lists that type's articles
        JsonObject type = types.get(1).getAsJsonObject();
        TabLayout tabs = (TabLayout) home.getView().findViewById(R.id.tb_scroll_button);
        ((View) tabs.getTabAt(firstType + 1).view).performClick();
        assertTrue(backend.calls().toString(), Until.holds(() -> {
            NewsGeneralFragment page = typed(home, type.get("typeId").getAsString());
            return reply(backend, "NewsListV2") != null && page != null && page.getView() != null
                    && SignedIn.shows(page.getView(), reply(backend, "NewsListV2").getAsJsonObject("data").getAsJsonArray("list")
                    .get(0).getAsJsonObject().get("title").getAsString());
        }));
        assertEquals(firstType + 1, pager.getCurrentItem());
        assertEquals(type.get("typeId").getAsString(), backend.last("NewsListV2").param("ntype"));
        JsonArray articles = reply(backend, "NewsListV2").getAsJsonObject("data").getAsJsonArray("list");
        NewsGeneralFragment page = typed(home, type.get("typeId").getAsString());
        assertTrue(SignedIn.shows(page.getView(), articles.get(articles.size() - 1).getAsJsonObject().get("title").getAsString()));
    }
}
