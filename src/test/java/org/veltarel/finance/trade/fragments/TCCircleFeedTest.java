package org.veltarel.finance.trade.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import com.veltarel.circle.act.RecommendFocusActivity;

import java.time.Duration;
import java.util.Map;

import org.veltarel.finance.Lists;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.StartRunner;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Posts;
import org.veltarel.finance.Servers;
import org.veltarel.finance.Until;

/**
 * From the main screen's Explore tab, the trade circle's hot feed shows the posts and, to a signed-in user,
 * the users to follow, whose 更多 opens the recommendations; its 悬赏 tab lists the reward posts only (a row's topic a
 * tag, 赞 beside a small icon) and its 好文 tab the articles only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class TCCircleFeedTest {

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void circleTabShowsThePostsOfTheFeed() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
        String uid = backend.accounts().register("13900000001", "pw123456", "金价老王").uid;
        String other = backend.accounts().register("13900000015", "pw123456", "白银小李").uid;
        Posts.add(backend, "501", uid, "gold breaks out today");
        Map<String, Object> reward = Posts.add(backend, "502", other, "reward: where does silver go");
        reward.put("messageType", 7);
        article(Posts.add(backend, "503", uid, ""), "黄金的三个周期");
        article(Posts.add(backend, "504", other, ""), "白银还能涨多久");
        SignedIn.as(RuntimeEnvironment.getApplication(), backend, "13900000016", "reader");

        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        // a tap within 350 ms of onResume or the last tap counts as a double tap: the user taps a while
        // after the start (on the looper's clock and the wall clock)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(400);
        Lists.tap(activity.findViewById(R.id.layout_explorer));
        final View screen = activity.getWindow().getDecorView();
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.shows(screen, "gold breaks out today")));

        // the hot feed recommends both posters; 更多 opens the recommendations
        assertTrue(Until.holds(() -> Lists.shows(screen, "白银小李") && Lists.shown(screen, R.id.tv_topic_right) != null));
        Lists.tap(Lists.shown(screen, R.id.tv_topic_right));
        Intent recommend = StartRunner.started(activity, RecommendFocusActivity.class);
        assertNotNull(recommend);
        final RecommendFocusActivity focus = Robolectric.buildActivity(RecommendFocusActivity.class, recommend).setup().get();
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.shows(focus.getWindow().getDecorView(), "金价老王")));
        focus.finish();

        reward.put("aTopic", "{\"topicId\":5,\"name\":\"白银行情\"}");
        Lists.tap(Lists.tapTarget(screen, "悬赏"));
        assertTrue(backend.calls().toString(), Until.holds(() -> !backend.calls("GroupRewardMessage").isEmpty()
                && Lists.shows(screen, "reward: where does silver go")));
        // its row: the topic a tag as wide as its name, and 赞 beside an icon of 24dp at most, not one that squeezes it
        View row = Lists.shownRow(screen, "reward: where does silver go");
        TextView topic = row.findViewById(R.id.tv_circle_item_topic);
        assertTrue(Lists.shows(topic, "白银行情") && topic.getWidth() < row.getWidth() / 2);
        TextView like = row.findViewById(R.id.tv_circle_item_like);
        float dp = like.getResources().getDisplayMetrics().density;
        assertTrue(like.isShown() && like.getCompoundDrawables()[0].getBounds().width() <= 24 * dp);
        assertFalse(backend.last("GroupRewardMessage").reply().contains("gold breaks out today"));

        Lists.tap(Lists.tapTarget(screen, "好文"));
        assertTrue(backend.calls().toString(), Until.holds(() -> backend.last("GroupArticle") != null
                && Lists.shows(screen, "黄金的三个周期") && Lists.shows(screen, "白银还能涨多久")));
        assertFalse(backend.last("GroupArticle").reply().contains("gold breaks out today"));
    }

    private static void article(Map<String, Object> post, String title) {
        post.put("messageType", 8);
        post.put("article", Map.of("title", title, "body", "<p>" + title + "</p>"));
    }
}
