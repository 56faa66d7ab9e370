package org.veltarel.finance.tradeAnalyse.activities;

import static org.junit.Assert.assertTrue;

import android.app.Application;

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

/** J46: my assets asks the trading-data server for the user's linked accounts; with none opened it offers to open one. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyAssetsHomeActivityTest {

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void withoutLinkedAccountsOffersToOpenOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        SignedIn.as(app, backend, "13900000012", "holder");
        final MyAssetsHomeActivity activity = Robolectric.buildActivity(MyAssetsHomeActivity.class).setup().get();
        assertTrue(backend.calls().toString(), SignedIn.waitUntil(
                () -> Lists.shows(activity.getWindow().getDecorView(), "尚未开通关联交易账户")));
    }

    /** With the SPDB T+D account the bank opened and funded, the assets list it with its equity. */
    @Test
    public void showsTheLinkedAccountsEquity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        backend.td().open(SignedIn.as(app, backend, "13900000461", "holder2").uid, "8800046101", "135790").funds = 80000;
        final MyAssetsHomeActivity activity = Robolectric.buildActivity(MyAssetsHomeActivity.class).setup().get();
        assertTrue(backend.calls().toString(), SignedIn.waitUntil(
                () -> Lists.shows(activity.getWindow().getDecorView(), "浦发银行")
                        && Lists.shows(activity.getWindow().getDecorView(), "80,000")));
    }
}
