package org.veltarel.finance.active.markets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.common.data.UserData;

/** J4: removing a quote in the watchlist editor saves the rest in order and syncs them to the user's server list. */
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
        CustomQuotesData data = CustomQuotesData.getInstance(app);
        data.clearQuotes();
        for (String id : new String[]{"5", "6", "4"}) {
            QuotesBean q = new QuotesBean();
            q.id = id;
            data.addQuote(q);
        }

        ActivityController<CustomQuoteEditActivity> controller = Robolectric.buildActivity(CustomQuoteEditActivity.class).setup();
        ViewGroup mine = (ViewGroup) controller.get().findViewById(R.id.my_category);
        assertEquals(3, mine.getChildCount());
        mine.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause();

        assertEquals("[\"5\",\"4\"]", data.getQuoteIds().toString());
        for (int i = 0; i < 300 && user.watchlist.size() != 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<String> synced = new ArrayList<String>();
        for (String[] entry : user.watchlist) {
            synced.add(entry[0]);
        }
        assertEquals("[5, 4]", synced.toString());
        assertTrue(backend.last("Optional").param("ids").contains("\"4\""));
    }
}
