package org.veltarel.finance.active.me.jiaoyibao;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import backend.Backend;

import org.veltarel.finance.Lists;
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
import org.veltarel.finance.Until;
import org.veltarel.finance.common.data.UserData;

/**
 * Joining the Jiaoyibao wallet needs a bound phone, then a trade account; without them no
 * join is sent (the backend stand-in opens no trade account, so the gate holds).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OpenJiaoyibaoActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
        SignedIn.as(RuntimeEnvironment.getApplication(), backend, "13800138015", "宝友");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void joinWaitsForABoundPhoneAndATradeAccount() throws Exception {
        OpenJiaoyibaoActivity open = Robolectric.buildActivity(OpenJiaoyibaoActivity.class).setup().get();
        UserData.getInstance(open).getUserBean().phoneValide = false;
        Lists.tap(open.findViewById(R.id.tv_open_jiaoyibao));
        assertNotNull("bind phone first", shadowOf(open).getNextStartedActivity());

        UserData.getInstance(open).getUserBean().phoneValide = true;
        Lists.tap(open.findViewById(R.id.tv_open_jiaoyibao));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue("offers to open or bind a trade account", offer.isShowing()
                && Lists.shows(offer.getWindow().getDecorView(), "需要在示例平台先进行开户"));
        Until.holds(() -> false, 300);
        assertNull("no join sent", backend.last("JoinBao"));
    }
}
