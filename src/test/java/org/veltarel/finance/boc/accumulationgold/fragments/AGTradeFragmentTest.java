package org.veltarel.finance.boc.accumulationgold.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import backend.Backend;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;

/** J43: BOC accumulation gold shows its introduction, not the trade home, to a user with no BOC account and password. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AGTradeFragmentTest {

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void userWithoutABocAccountStaysOnTheIntroduction() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        SignedIn.as(app, backend, "13900000013", "saver");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AGTradeFragment fragment = new AGTradeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        SignedIn.waitUntil(() -> !fragment.getChildFragmentManager().getFragments().isEmpty());

        List<String> shown = new ArrayList<String>();
        for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
            shown.add(f.getClass().getSimpleName());
        }
        assertEquals("[AGTIndexFragment]", shown.toString());
    }
}
