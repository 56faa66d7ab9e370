package org.veltarel.finance.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import backend.Backend;

import org.ellalix.router.Router;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.Lists;
import org.veltarel.finance.Until;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.portfolio.PortfolioApi;
import org.veltarel.net.common.CommonResponseListener;

/** J16: a bookkeeping account created through the portfolio server shows in the accounts screen (route 536870913). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PorIPorInvestCombinationFragmentTest {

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
    public void createdAccountIsListed() throws Exception {
        SignedIn.as(RuntimeEnvironment.getApplication(), backend, "13800138016", "记账人");
        final boolean[] created = {false};
        PortfolioApi.createAccount(UserData.getInstance(RuntimeEnvironment.getApplication()).getAccessToken(), "CNY", "黄金账户",
                new CommonResponseListener() {
                    @Override
                    public void onSuccess(Object o) {
                        created[0] = true;
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
        assertTrue("created", Until.holds(() -> created[0]));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Router.getInstance().route(536870913, host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(EmptyActivity.class.getName(), intent.getComponent().getClassName());
        final Activity screen = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        boolean listed = Until.holds(() -> Lists.shows(screen.getWindow().getDecorView(), "黄金账户"));
        assertTrue("account listed; answered " + (backend.last("accountAndHistory/showAllAccount") == null ? null : backend.last("accountAndHistory/showAllAccount").reply()), listed);
        assertEquals("CNY", backend.last("accountAndHistory/insertPortfolioAccount").param("currency"));
    }
}
