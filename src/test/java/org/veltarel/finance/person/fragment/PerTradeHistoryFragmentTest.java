package org.veltarel.finance.person.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import backend.Backend;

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
import org.veltarel.finance.common.EmptyActivity;

/** The trade history screen (delegations and deals pages), opened as the record lists' footers open it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
public class PerTradeHistoryFragmentTest {

    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** select 1 opens the screen on its deals page. */
    @Test
    public void opensOnDeals() {
        Intent intent = new Intent(app, EmptyActivity.class).putExtra("select", 1)
                .putExtra("fragmentName", PerTradeHistoryFragment.class.getName());
        Activity screen = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
    }
}
