package org.veltarel.finance.active.markets.quotes;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import backend.Backend;


import java.time.Instant;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Blocked;
import org.veltarel.finance.Servers;
import org.veltarel.finance.bean.QuotesBean;

/**
 * J6: a quote's detail screen opens on its time-share. It stops on opening: its layout's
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
        // J6 stops here: the detail layout's CurQuoteLayout loads a font named "" (CurQuoteLayout.java:62)
        Throwable blocked = Blocked.at(() -> Robolectric.buildActivity(QuotesTradeActivity.class, intent).setup(),
                "org.veltarel.finance.trade.widget.CurQuoteLayout", "initView");
        assertEquals("Font asset not found ", blocked.getMessage());
    }
}
