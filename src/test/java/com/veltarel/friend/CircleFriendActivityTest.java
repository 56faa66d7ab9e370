package com.veltarel.friend;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import backend.Accounts;
import backend.Backend;

import org.veltarel.finance.Lists;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.trade.presenters.TradeCircleItemPresenter;

/** J32: the friends screen lists the users one follows, as the server keeps them; a user one blocks (not one who does not exist) joins its block list. */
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
        assertTrue(backend.calls().toString(), SignedIn.waitUntil(() -> Lists.shows(activity.getWindow().getDecorView(), "金价老王")));

        Accounts.User spammer = backend.accounts().register("13900000014", "pw123456", "刷屏小号");
        TradeCircleItemPresenter presenter = new TradeCircleItemPresenter(app);
        presenter.addDefriend("no-such-user", false);
        assertTrue(SignedIn.waitUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast())));
        presenter.addDefriend(spammer.uid, false);
        assertTrue(SignedIn.waitUntil(() -> "屏蔽成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(me.blocked.contains(spammer.uid));

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        assertTrue(backend.calls().toString(), SignedIn.waitUntil(() -> Lists.shows(activity.getWindow().getDecorView(), "刷屏小号")));
    }
}
