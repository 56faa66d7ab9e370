package org.veltarel.finance.openaccount.activitys;

import static org.junit.Assert.assertTrue;

import backend.Backend;

import org.veltarel.finance.Lists;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;

/** J37: the gold T+D channel chooser lists the banks the server offers (SPDB, ICBC). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ChooseChannelActivityTest {

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void listsTheBankChannels() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
        final ChooseChannelActivity activity = Robolectric.buildActivity(ChooseChannelActivity.class).setup().get();
        assertTrue(backend.calls().toString(), SignedIn.waitUntil(() -> Lists.shows(activity.getWindow().getDecorView(), "浦发银行")
                && Lists.shows(activity.getWindow().getDecorView(), "工商银行")));
    }
}
