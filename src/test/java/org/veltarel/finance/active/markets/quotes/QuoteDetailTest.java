package org.veltarel.finance.active.markets.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import backend.Backend;


import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Blocked;
import org.veltarel.finance.R;
import org.veltarel.finance.Lists;
import org.veltarel.finance.Posts;
import org.veltarel.finance.Servers;
import org.veltarel.finance.Until;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.trade.fragments.QuoteCircleChatFragment;
import org.veltarel.finance.trade.fragments.TradeVolPercentFragment;

/**
 * A quote's detail screen opens on its time-share. It stops on opening: its layout's
 * CurQuoteLayout loads a font named "" (a first-commit hidden string, CurQuoteLayout.java:62).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class QuoteDetailTest {

    private Backend backend;

    @After
    public void stop() {
        Backend.shiftClock(0);
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void detailStopsAtItsLayoutsHiddenFontName() throws Exception {
        // a weekday morning in Beijing, when spot gold trades
        Backend.shiftClock(Instant.parse("2026-12-15T02:30:00Z").toEpochMilli() - System.currentTimeMillis());
        Context context = RuntimeEnvironment.getApplication();
        backend = Servers.start(context);
        // as a watch-list row opens it (QuoteListViewModel.onItemClick)
        ArrayList<QuotesBean> beans = new ArrayList<QuotesBean>();
        QuotesBean gold = new QuotesBean();
        gold.id = "12";
        gold.name = "现货黄金";
        beans.add(gold);
        Intent intent = new Intent(context, QuotesTradeActivity.class);
        intent.putExtra("id", gold.id);
        intent.putParcelableArrayListExtra("beans", beans);
        intent.putExtra("index", 0);
        intent.putExtra("view", "CustomQuoteFragment click_price_zx");
        // opening stops here: the detail layout's CurQuoteLayout loads a font named "" (CurQuoteLayout.java:62)
        Throwable blocked = Blocked.at(() -> Robolectric.buildActivity(QuotesTradeActivity.class, intent).setup(),
                "org.veltarel.finance.trade.widget.CurQuoteLayout", "initView");
        assertEquals("Font asset not found ", blocked.getMessage());
        // before its layout the detail asks the K-line server for the quote's trading-hours config
        // (handleIntent -> getKLineConfig -> klineConfigUrl), which the indicators' day config is set from
        assertTrue(Until.holds(() -> backend.last("KLineAPI/api/config", gold.id) != null));
    }

    @Test
    public void bottomPagesShowTheQuotesDiscussionAndBigDeals() throws Exception {
        Backend.shiftClock(Instant.parse("2026-12-15T02:30:00Z").toEpochMilli() - System.currentTimeMillis());
        Context context = RuntimeEnvironment.getApplication();
        backend = Servers.start(context);
        String uid = backend.accounts().register("13900000002", "pw123456", "trader").uid;
        Posts.add(backend, "601", uid, "gold holds above its average").put("quotes", new ArrayList<String>(Arrays.asList("12")));
        Posts.add(backend, "602", uid, "silver lags behind").put("quotes", new ArrayList<String>(Arrays.asList("13")));
        ArrayList<QuotesBean> beans = new ArrayList<QuotesBean>();
        QuotesBean gold = new QuotesBean();
        gold.id = "12";
        beans.add(gold);
        Intent intent = new Intent(context, QuotesTradeActivity.class).putExtra("id", gold.id).putExtra("index", 0)
                .putParcelableArrayListExtra("beans", beans);
        // the pages sit in the detail's pager, and the detail stops on opening (CurQuoteLayout.java:62);
        // so they are hosted as the pager hosts them and told the quote as the detail tells them
        // (QuotesViewPager.setCircleTags with the detail's tags, none, and its qid; setQid; updateVolPercent)
        Blocked.at(() -> Robolectric.buildActivity(QuotesTradeActivity.class, intent).setup(),
                "org.veltarel.finance.trade.widget.CurQuoteLayout", "initView");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuoteCircleChatFragment discussion = new QuoteCircleChatFragment();
        TradeVolPercentFragment emotion = new TradeVolPercentFragment();
        emotion.setCode(gold.id);
        emotion.setSymbol("1");
        emotion.setChartVisible(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, discussion).commitNow();
        discussion.filterTags(null, gold.id);
        // 相关讨论: the posts that name the quote
        assertTrue(Until.holds(() -> Lists.shows(discussion.getView(), "gold holds above its average")));
        assertEquals("q12", backend.last("GroupTagMessage").param("tagId"));
        assertFalse(Lists.shows(discussion.getView(), "silver lags behind"));
        // 交易情绪: the bull/bear ratio and today's big deals of the quote
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, emotion).commitNow();
        assertTrue(Until.holds(() -> backend.last("GetBigDeal") != null && emotion.getView().findViewById(R.id.mChart).isShown()));
        assertEquals("12", backend.last("GetBigDeal").param(""));
        assertTrue(backend.last("GetBigDeal").reply().contains("\"baseName\":\"现货黄金\""));
        assertEquals("12", backend.last("TimeChartExtention").param(""));
    }
}
