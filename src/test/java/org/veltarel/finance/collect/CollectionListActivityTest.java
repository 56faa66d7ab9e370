package org.veltarel.finance.collect;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import backend.Accounts;
import backend.Backend;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.Until;

/** J25: the favourites screen lists the news the signed-in user collected on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CollectionListActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void newsTabListsTheServersCollects() throws Exception {
        Accounts.User u = SignedIn.as(RuntimeEnvironment.getApplication(), backend, "13800138025", "用户8025");
        Map<String, String> collect = new LinkedHashMap<>();
        collect.put("id", "7");
        collect.put("newsId", "1001");
        collect.put("title", "黄金周线收涨");
        collect.put("newsUrl", "");
        collect.put("newsTime", String.valueOf(Backend.now()));
        u.collects.add(collect);

        final CollectionListActivity activity = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        boolean listed = Until.holds(() -> SignedIn.shows(activity.getWindow().getDecorView(), "黄金周线收涨"));
        assertTrue("collect listed; asked " + backend.calls("NewsCollectList").size() + " unhandled " + backend.unhandled().size(), listed);
        assertTrue(backend.last("NewsCollectList").param("accessToken").equals(backend.accounts().tokenOf(u)));
    }
}
