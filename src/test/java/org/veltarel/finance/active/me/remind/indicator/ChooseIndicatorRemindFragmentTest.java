package org.veltarel.finance.active.me.remind.indicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.Lists;
import org.veltarel.finance.Until;
import org.veltarel.finance.common.EmptyActivity;

/** J18: an indicator-signal reminder can be set only on a bought indicator; unpaid, a tap asks to buy and opens no setup. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
public class ChooseIndicatorRemindFragmentTest {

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
    public void unpaidIndicatorAsksToBuy() throws Exception {
        SignedIn.as(RuntimeEnvironment.getApplication(), backend, "13800138018", "指标迷");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseIndicatorRemindFragment.start(host, "5");
        Intent intent = shadowOf(host).getNextStartedActivity();
        final EmptyActivity screen = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        assertTrue("indicators listed", Until.holds(() -> Lists.shows(screen.getWindow().getDecorView(), "CG指标")));

        Lists.row(screen.getWindow().getDecorView(), "CG指标").findViewById(R.id.rl_choose_indicator).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing() && Lists.shows(ask.getWindow().getDecorView(), "请先购买CG指标"));
        for (Intent started = shadowOf(screen).getNextStartedActivity(); started != null;
                started = shadowOf(screen).getNextStartedActivity()) {
            assertTrue("no setup opened", !AddIndicatorRemindFragment.class.getName().equals(started.getStringExtra("fragmentName")));
        }
        assertEquals(0, backend.calls("insertCgByUser").size());
    }
}
