package com.veltarel.friend;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import backend.Accounts;
import backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;

/** J32: the friends screen lists the users one follows, as the server keeps them. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CircleFriendActivityTest {

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void followsTabListsTheFollowedUsers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        Accounts.User analyst = backend.accounts().register("13900000010", "pw123456", "金价老王");
        Accounts.User me = SignedIn.as(app, backend, "13900000011", "reader");
        me.follows.add(analyst.uid);

        Intent intent = new Intent(app, CircleFriendActivity.class).putExtra("userid", me.uid).putExtra("type", 1);
        final CircleFriendActivity activity = Robolectric.buildActivity(CircleFriendActivity.class, intent).setup().get();
        assertTrue(backend.calls().toString(), SignedIn.waitUntil(() -> SignedIn.shows(activity.getWindow().getDecorView(), "金价老王")));
    }
}
