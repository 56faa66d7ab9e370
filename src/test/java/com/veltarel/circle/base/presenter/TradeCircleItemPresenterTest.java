package com.veltarel.circle.base.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import backend.Backend;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;

import com.veltarel.account.AccountManager;

/** J30: liking a post counts once per user on the server; without a session the server refuses and says why. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TradeCircleItemPresenterTest {

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void likeCountsOncePerUserAndNeedsASession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        String author = backend.accounts().register("13900000002", "pw123456", "author").uid;
        final Map<String, Object> post = new HashMap<String, Object>();
        post.put("id", "601");
        post.put("uid", author);
        post.put("content", "silver");
        post.put("time", Backend.now());
        backend.content().posts.add(post);
        SignedIn.as(app, backend, "13900000003", "reader");

        TradeCircleItemPresenter presenter = new TradeCircleItemPresenter(app);
        presenter.likePost("601", 1, author);
        presenter.likePost("601", 1, author);
        assertTrue(SignedIn.waitUntil(() -> backend.calls("CommitGroupLike").size() == 2));
        assertEquals(1, ((Number) post.get("likes")).intValue());

        AccountManager.getInstance().setAccessToken("expired-token");
        presenter.likePost("601", 1, author);
        assertTrue(SignedIn.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(1, ((Number) post.get("likes")).intValue());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
