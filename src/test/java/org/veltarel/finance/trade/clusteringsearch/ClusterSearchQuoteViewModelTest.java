package org.veltarel.finance.trade.clusteringsearch;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.common.data.CustomQuotesData;

/** A search result row's add button puts its variety into the watchlist. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ClusterSearchQuoteViewModelTest {

    @Test
    public void addButtonPutsTheVarietyInTheWatchlist() {
        Application app = RuntimeEnvironment.getApplication();
        ClusterSearchQuoteViewModel row = new ClusterSearchQuoteViewModel();
        row.quoteId = "90210";
        row.quoteName = "现货白银";
        row.onToggleWatchlist(new View(app));
        assertTrue(CustomQuotesData.getInstance(app).containsQuote("90210"));
        assertTrue(row.added);
    }
}
