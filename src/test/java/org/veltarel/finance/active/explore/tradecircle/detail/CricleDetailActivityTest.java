package org.veltarel.finance.active.explore.tradecircle.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import backend.Backend;

import java.util.List;
import java.util.Map;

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
import org.veltarel.finance.Posts;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;

/** J31: a post's detail loads from the circle server; an empty comment is refused, a written one is sent and kept on the post. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CricleDetailActivityTest {

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void detailLoadsAndACommentIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        String author = backend.accounts().register("13900000006", "pw123456", "author").uid;
        final Map<String, Object> post = Posts.add(backend, "701", author, "copper looks heavy");
        SignedIn.as(app, backend, "13900000007", "reader");

        Intent intent = new Intent(app, CricleDetailActivity.class).putExtra("messageId", "701");
        final CricleDetailActivity activity = Robolectric.buildActivity(CricleDetailActivity.class, intent).setup().get();
        assertTrue(backend.calls().toString(), SignedIn.waitUntil(
                () -> Lists.shows(activity.getWindow().getDecorView(), "copper looks heavy")));

        activity.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.etv_comment)).setText("agreed, short it");
        activity.findViewById(R.id.tv_commit).performClick();
        assertTrue(SignedIn.waitUntil(() -> post.get("commentList") != null && !((List<?>) post.get("commentList")).isEmpty()));
        assertEquals("agreed, short it", ((Map<?, ?>) ((List<?>) post.get("commentList")).get(0)).get("content"));
    }
}
