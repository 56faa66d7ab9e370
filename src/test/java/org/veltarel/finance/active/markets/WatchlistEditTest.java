package org.veltarel.finance.active.markets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import backend.Accounts;
import backend.Backend;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Lists;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.StartRunner;
import org.veltarel.finance.Until;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.CacheData;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.common.data.UserData;

/**
 * Removing a quote (黄金T+D) in the watchlist editor saves the rest in order and syncs them to the user's server list;
 * the app's next start takes that list back from the server without the removed quote.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WatchlistEditTest {

    private Backend backend;

    @After
    public void stop() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void removedQuoteLeavesTheSavedAndSyncedWatchlist() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        Accounts.User user = backend.accounts().register("13800138000", "pass1234", "watcher");
        UserData.getInstance(app).getUserBean().accessToken = backend.accounts().login(user)[0];
        CustomQuotesData data = threeQuotes(app);

        ActivityController<CustomQuoteEditActivity> controller = Robolectric.buildActivity(CustomQuoteEditActivity.class).setup();
        ViewGroup mine = (ViewGroup) controller.get().findViewById(R.id.my_category);
        assertEquals(3, mine.getChildCount());
        // 黄金T+D, the first chip
        Lists.tap(mine.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause();

        assertEquals("[\"6\",\"4\"]", data.getQuoteIds().toString());
        assertTrue("synced", Until.holds(() -> user.watchlist.size() == 2));
        List<String> synced = new ArrayList<String>();
        for (String[] entry : user.watchlist) {
            synced.add(entry[0]);
        }
        assertEquals("[6, 4]", synced.toString());
        // the upload carries the names as the phone holds them, 白银T+D with its plus
        String sent = backend.last("Optional").param("ids");
        assertTrue(sent, sent.contains("\"4\"") && sent.contains("白银T+D") && !sent.contains("\"5\""));

        // the app's next start takes the server's list back (MainActivity's download): 黄金T+D stays out
        Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup();
        // the download's answer is merged into the phone's list, then cached
        assertTrue("downloaded", Until.holds(() -> !CacheData.getInstance(app).getQuoteDataCache().isEmpty()));
        assertTrue(CacheData.getInstance(app).getQuoteDataCache(), CacheData.getInstance(app).getQuoteDataCache().contains("白银T+D"));
        assertEquals("[\"6\",\"4\"]", data.getQuoteIds().toString());
    }

    /** The saved watch-list made 黄金T+D, 白银T+D and 纸白银 (ids 5, 6, 4), in that order. */
    static CustomQuotesData threeQuotes(Context context) {
        CustomQuotesData data = CustomQuotesData.getInstance(context);
        data.clearQuotes();
        for (String[] quote : new String[][]{{"5", "黄金T+D"}, {"6", "白银T+D"}, {"4", "纸白银"}}) {
            QuotesBean q = new QuotesBean();
            q.id = quote[0];
            q.name = quote[1];
            data.addQuote(q);
        }
        return data;
    }
}
