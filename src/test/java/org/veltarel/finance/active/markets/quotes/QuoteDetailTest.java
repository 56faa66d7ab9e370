package org.veltarel.finance.active.markets.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import backend.Backend;
import backend.Call;

import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.data.CandleData;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.Until;
import org.veltarel.finance.bean.QuotesBean;
import android.widget.TextView;

/**
 * J6: a quote's detail screen opens on its time-share (the default period), asks TimeChartV4 for
 * one day and draws each served minute as a point of its chart, in order, at the served price; its
 * bottom pages 智能分析 and 交易规则 show what the quote server computes for that quote.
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
    public void timeShareChartDrawsTheServedMinutes() throws Exception {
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
        QuotesTradeActivity activity = Robolectric.buildActivity(QuotesTradeActivity.class, intent).setup().get();

        final CandleStickChart chart = (CandleStickChart) activity.findViewById(R.id.stockChartView);
        assertTrue("the time-share is drawn", Until.holds(new Callable<Boolean>() {
            public Boolean call() {
                CandleData data = chart.getCandleData();
                return data != null && data.getDataSet() != null && data.getDataSet().getDrawOrder() == 201
                        && data.getDataSet().getEntryCount() > 0;
            }
        }));

        Call call = backend.last("TimeChartV4");
        assertNotNull(call);
        assertEquals("12", call.param("qid"));
        assertEquals("1", call.param("type"));
        JsonObject day = new JsonParser().parse(call.reply()).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        List<JsonObject> served = new ArrayList<JsonObject>();
        for (JsonElement region : day.getAsJsonArray("region")) {
            JsonArray quotes = region.getAsJsonObject().getAsJsonArray("quotes");
            for (JsonElement q : quotes) {
                served.add(q.getAsJsonObject());
            }
        }
        assertTrue(served.size() > 100);

        List<CandleEntry> entries = chart.getCandleData().getDataSet().getEntries();
        List<DataPoint> points = chart.getCandleData().getEntries();
        // the line starts at the session's open, at the first minute's price
        long open = day.getAsJsonArray("region").get(0).getAsJsonObject().get("start").getAsLong();
        assertEquals(open, points.get(0).timestamp);
        assertEquals(Float.parseFloat(served.get(0).get("c").getAsString()), entries.get(0).getClose(), 1e-3f);
        // then each served minute in order; pushes may move the newest minute's price or add later
        // minutes, never the earlier ones
        assertTrue(entries.size() >= served.size() + 1);
        for (int i = 0; i < served.size(); i++) {
            JsonObject q = served.get(i);
            assertEquals("minute " + i, Long.parseLong(q.get("t").getAsString()), points.get(i + 1).timestamp);
            if (i < served.size() - 1) {
                assertEquals("minute " + i, Float.parseFloat(q.get("c").getAsString()), entries.get(i + 1).getClose(), 1e-3f);
            }
        }

        // the bottom pages 智能分析 and 交易规则 are served for this quote
        final QuotesViewPager pages = (QuotesViewPager) activity.findViewById(R.id.view_pager);
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            pages.setCurrentItem(i, false);
            Until.holds(new Callable<Boolean>() {
                public Boolean call() {
                    return false;
                }
            }, 300);
        }
        assertTrue(Until.holds(new Callable<Boolean>() {
            public Boolean call() {
                return backend.last("IntelligentAnalysis") != null && backend.last("quoteRules") != null;
            }
        }));
        Call analysis = backend.last("IntelligentAnalysis");
        assertEquals("12", analysis.param("qid"));
        final String buys = new JsonParser().parse(analysis.reply()).getAsJsonObject().getAsJsonObject("data").get("buyCount").getAsString();
        final TextView tecBuy = (TextView) activity.findViewById(R.id.tv_tec_buy_value);
        assertTrue("the analysis shows " + buys + " buy signals", Until.holds(new Callable<Boolean>() {
            public Boolean call() {
                return buys.equals(tecBuy.getText().toString());
            }
        }));
        assertEquals("12", backend.last("quoteRules").param("id"));
        assertTrue(backend.last("quoteRules").reply().contains("现货黄金"));
    }
}
