package org.veltarel.finance.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import backend.Accounts;
import backend.Backend;

import java.util.LinkedHashMap;
import java.util.Map;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Lists;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.Until;

/** The favourites screen lists the news the signed-in user collected on the server. */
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
        String[][] collects = {{"8", "1002", "白银午后走弱"}, {"7", "1001", "黄金周线收涨"}};
        for (String[] c : collects) {
            Map<String, String> collect = new LinkedHashMap<>();
            collect.put("id", c[0]);
            collect.put("newsId", c[1]);
            collect.put("title", c[2]);
            collect.put("newsUrl", "");
            collect.put("newsTime", String.valueOf(Backend.now()));
            u.collects.add(collect);
        }

        final CollectionListActivity activity = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        boolean listed = Until.holds(() -> Lists.shows(activity.getWindow().getDecorView(), "黄金周线收涨"));
        assertTrue("collect listed; asked " + backend.calls("NewsCollectList").size() + " unhandled " + backend.unhandled().size(), listed);
        assertTrue(backend.last("NewsCollectList").param("accessToken").equals(backend.accounts().tokenOf(u)));
        // the list, not the empty page, is what the user sees, each collect once
        Until.holds(() -> false, 1500);
        RecyclerView list = findList(activity.getWindow().getDecorView(), "白银午后走弱");
        assertTrue("list shown", list != null && list.isShown());
        assertEquals(2, list.getAdapter().getItemCount() - ((HeaderFooterAdapter<?>) list.getAdapter()).getExtraViewCount());
        assertFalse("the finished load leaves no 正在刷新 under the list", Lists.shows(activity.getWindow().getDecorView(), "正在刷新"));
    }

    private static RecyclerView findList(View v, String text) {
        if (v instanceof RecyclerView && Lists.shows(v, text)) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findList(((ViewGroup) v).getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
