package org.veltarel.finance.active.explore.tradecircle.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import backend.Accounts;
import backend.Backend;

import com.veltarel.circle.act.CircleHotActivity;
import com.veltarel.me.PersonalCenterActivity;

import java.time.Duration;
import java.util.ArrayList;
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
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Posts;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.StartRunner;
import org.veltarel.finance.Until;
import org.veltarel.finance.trade.activities.TradeCircleTopActivity;

/**
 * A post tapped in the Explore tab's feed opens its detail, which lists the comments kept on the post and offers
 * to follow its author; an empty comment is refused, a written one is sent, kept on the post and listed. A post
 * with no comments lists the first two sent, takes a first reward (the reader's 元宝 go to the post's rewards, and its 打赏榜 shows him), and opens its tag's feed and its topic's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class CricleDetailActivityTest {

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void detailListsTheCommentsAndANewOneIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        String author = backend.accounts().register("13900000006", "pw123456", "author").uid;
        final Map<String, Object> post = Posts.add(backend, "701", author, "copper looks heavy");
        List<Map<String, Object>> comments = new ArrayList<>();
        comments.add(comment("1", author, "watch the 60-day line"));
        comments.add(comment("2", author, "stops above 9000"));
        post.put("commentList", comments);
        post.put("comments", 2);
        Accounts.User reader = SignedIn.as(app, backend, "13900000007", "reader");

        final CricleDetailActivity activity = open(app, "copper looks heavy");
        View screen = activity.getWindow().getDecorView();
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.shows(screen, "watch the 60-day line")));
        assertTrue(Lists.shows(screen, "stops above 9000"));

        // the author, not followed, gets the follow bar; its 关注 follows him and hides it
        View follow = activity.findViewById(R.id.llyt_operate);
        assertEquals(View.VISIBLE, follow.getVisibility());
        Lists.tap(follow);
        assertTrue(backend.calls().toString(), Until.holds(() -> reader.follows.contains(author) && follow.getVisibility() == View.GONE));

        Lists.tap(activity.findViewById(R.id.tv_commit));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.etv_comment)).setText("agreed, short it");
        Lists.tap(activity.findViewById(R.id.tv_commit));
        assertTrue(Until.holds(() -> comments.size() == 3 && Lists.shows(screen, "agreed, short it")));
        assertEquals("agreed, short it", comments.get(2).get("content"));
    }

    @Test
    public void plainPostTakesTwoCommentsAFirstRewardAndOpensItsTagAndTopic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        String author = backend.accounts().register("13900000008", "pw123456", "author").uid;
        final Map<String, Object> post = Posts.add(backend, "702", author, "silver waits for the Fed");
        post.put("tags", List.of("2"));
        post.put("aTopic", "{\"topicId\":5,\"name\":\"白银行情\"}");
        Accounts.User reader = SignedIn.as(app, backend, "13900000009", "reader");
        reader.coins = 50; // a test's own gift
        final CricleDetailActivity activity = open(app, "silver waits for the Fed");
        View screen = activity.getWindow().getDecorView();
        EditText input = activity.findViewById(R.id.etv_comment);
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.shows(screen, "silver waits for the Fed")));

        // 打赏 on a post no one has rewarded yet opens the reward amounts; 50元宝 and 确定 give them to the post
        Lists.tap(activity.findViewById(R.id.tv_reward));
        assertTrue(Until.holds(() -> shadowOf(app).getLatestPopupWindow() != null
                && Lists.shows(shadowOf(app).getLatestPopupWindow().getContentView(), "50元宝")));
        View amounts = shadowOf(app).getLatestPopupWindow().getContentView();
        Lists.tapRow(amounts.findViewById(R.id.gv_reward), 1); // 10, 50, 100
        Lists.tap(amounts.findViewById(R.id.btn_ok));
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.shows(amounts, "成功打赏该帖50元宝")));
        assertEquals("[{uid=" + reader.uid + ", num=50}]", String.valueOf(post.get("rewards")));
        shadowOf(app).getLatestPopupWindow().dismiss();
        // the post's 打赏榜 then shows the giver with his 50元宝, and his avatar opens his page
        View giver = activity.findViewById(R.id.rlyt_reward_view1);
        assertTrue(backend.calls().toString(), Until.holds(() -> giver.isShown() && Lists.shows(giver, "50元宝")));
        Lists.tap(giver);
        assertEquals(reader.uid, StartRunner.started(activity, PersonalCenterActivity.class).getStringExtra("userId"));

        // the first two comments on a post with none are both listed (below the 打赏榜: the user scrolls to each)
        for (String text : new String[]{"first word", "second word"}) {
            input.setText(text);
            Lists.tap(activity.findViewById(R.id.tv_commit));
            assertTrue(Until.holds(() -> input.getText().length() == 0 && Lists.shownRow(screen, text) != null));
        }
        assertTrue(Lists.shows(screen, "first word") && Lists.shows(screen, "second word"));

        // its tag opens the tag's feed, and its topic the topic's page, each listing it
        Lists.tap(Lists.tapTarget(screen, "白银"));
        View tagFeed = Robolectric.buildActivity(CircleHotActivity.class, StartRunner.started(activity, CircleHotActivity.class))
                .setup().get().getWindow().getDecorView();
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.shows(tagFeed, "silver waits for the Fed")));
        Lists.tap(activity.findViewById(R.id.ll_topic));
        View topic = Robolectric.buildActivity(TradeCircleTopActivity.class, StartRunner.started(activity, TradeCircleTopActivity.class))
                .setup().get().getWindow().getDecorView();
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.shows(topic, "silver waits for the Fed")));
        // the topic's two counts, each with its word
        View counts = (View) topic.findViewById(R.id.tv_num_chat).getParent();
        assertTrue(Lists.shows(counts, "讨论") && Lists.shows(counts, "浏览"));
    }

    @Test
    public void aLikeOnAPostOthersLikedNamesAllItsLikers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        String author = backend.accounts().register("13900000010", "pw123456", "author").uid;
        final Map<String, Object> post = Posts.add(backend, "703", author, "gold holds above 2000");
        post.put("likedBy", new java.util.LinkedHashSet<>(List.of("u1", "u2", "u3")));
        post.put("likes", 3);
        SignedIn.as(app, backend, "13900000011", "reader");
        final CricleDetailActivity activity = open(app, "gold holds above 2000");
        View screen = activity.getWindow().getDecorView();
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.shows(screen, "gold holds above 2000")));

        // 赞 on a post three others liked: the likers' row shows his avatar alone, so it names all four
        Lists.tap(activity.findViewById(R.id.rl_zan_emoji));
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.shows(screen, "等4个人觉得很赞")));
    }

    private CricleDetailActivity open(Application app, String text) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(400);
        // the Mine tab asks the signed-in user's details, his 元宝 balance among them
        Lists.tap(main.findViewById(R.id.layout_mine));
        assertTrue(Until.holds(() -> backend.last("user/GetUserInfo") != null));
        Lists.tap(main.findViewById(R.id.layout_explorer));
        View feed = main.getWindow().getDecorView();
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.tapTarget(feed, text) != null));
        Lists.tap(Lists.tapTarget(feed, text));
        Intent opened = StartRunner.started(main, CricleDetailActivity.class);
        assertNotNull(opened);
        return Robolectric.buildActivity(CricleDetailActivity.class, opened).setup().get();
    }

    private static Map<String, Object> comment(String id, String uid, String text) {
        return new java.util.HashMap<>(Map.of("id", id, "uid", uid, "content", text, "time", Backend.now(), "toUid", "", "parentId", ""));
    }
}
