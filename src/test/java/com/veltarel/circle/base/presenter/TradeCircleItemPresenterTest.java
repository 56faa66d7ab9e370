package com.veltarel.circle.base.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import backend.Backend;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.Posts;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;

import com.veltarel.account.AccountManager;

/** Liking a post or voting on it counts once per user on the server; without a session the server refuses and says why. */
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
        final Map<String, Object> post = Posts.add(backend, "601", author, "silver");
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

    @Test
    public void aVoteCountsOncePerUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        String author = backend.accounts().register("13900000012", "pw123456", "author").uid;
        final Map<String, Object> post = Posts.add(backend, "602", author, "gold up or down?");
        post.put("messageType", 2);
        post.put("vote", new HashMap<String, Object>(Map.of("id", "88", "options", Arrays.asList("涨", "跌"))));
        SignedIn.as(app, backend, "13900000013", "reader");

        TradeCircleItemPresenter presenter = new TradeCircleItemPresenter(app);
        presenter.submitVote("602", "88", "1", "跌");
        assertTrue(backend.calls().toString(), SignedIn.waitUntil(() -> backend.last("GroupVote") != null && backend.last("GroupVote").reply() != null));
        assertTrue(backend.last("GroupVote").reply(), backend.last("GroupVote").reply().contains("\"vote_total\":1"));

        presenter.submitVote("602", "88", "0", "涨");
        assertTrue(SignedIn.waitUntil(() -> backend.calls("GroupVote").size() == 2 && backend.last("GroupVote").reply() != null));
        assertTrue(backend.last("GroupVote").reply(), backend.last("GroupVote").reply().contains("您已投过票"));
        assertEquals("{reader=跌}".replace("reader", backend.accounts().byPhone("13900000013").uid),
                String.valueOf(((Map<?, ?>) post.get("vote")).get("votes")));
    }
}
