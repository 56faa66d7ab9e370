package com.veltarel.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import backend.Accounts;
import backend.Backend;

import com.veltarel.live.adapter.LivePlayerAdapter;
import com.veltarel.live.model.LivePlayerTeaDataModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.veltarel.finance.Fragments;
import org.veltarel.finance.Lists;
import org.veltarel.finance.StartRunner;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.ellalix.mediaplayer.PreVideoActivity;
import org.veltarel.finance.Until;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.trade.activities.LivePlayerActivity;
import org.veltarel.finance.trade.fragments.TCFragment;
import org.veltarel.finance.SignedIn;

/**
 * From the main screen's Explore tab, the live page lists the rooms the live-room server has; a room's
 * row opens its player screen, where an empty chat message is refused, a question to the teacher reaches the
 * server (one it refuses is asked again from its resend icon), a gift is paid from the viewer's 元宝 on tiles
 * whose words read whole, the gift ranking lists the givers, largest first, and the replays tab lists the
 * room's past videos, one of which opens in the video player; a like that moves a teacher up the likes ranking
 * leaves each place its badge, and a room's battle record shows in that room only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class TCLiveFragmentTest {

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void liveTabListsTheRooms() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
        for (Map<String, Object> room : backend.live().liveRooms) {
            if ("101".equals(room.get("room_id"))) {
                // what the operator published for the room: two replays, and two viewers' gifts
                room.put("replays", new ArrayList<>(Arrays.asList(
                        item("title", "周一早评回放", "subtitle", "金价回顾", "image", "", "playUrl", "http://127.0.0.1/replay/1.mp4", "duration", "1800"),
                        item("title", "周二早评回放", "subtitle", "非农前瞻", "image", "", "playUrl", "http://127.0.0.1/replay/2.mp4", "duration", "1860"))));
                room.put("contributions", new ArrayList<>(Arrays.asList(
                        item("uid", "9", "nickname", "金主甲", "golds", 100, "subGolds", "100"),
                        item("uid", "8", "nickname", "金主乙", "golds", 300, "subGolds", "300"))));
            }
        }
        Accounts.User viewer = SignedIn.as(RuntimeEnvironment.getApplication(), backend, "13900000017", "viewer");
        viewer.coins = 120;
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        // a tap within 350 ms of onResume or the last tap counts as a double tap: the user taps a while
        // after the start (on the looper's clock and the wall clock)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(400);
        // the Mine tab asks the signed-in user's details, his 元宝 balance among them
        Lists.tap(activity.findViewById(R.id.layout_mine));
        assertTrue(Until.holds(() -> backend.last("user/GetUserInfo") != null));
        Lists.tap(activity.findViewById(R.id.layout_explorer));
        SignedIn.waitUntil(() -> explore(activity) != null);
        explore(activity).selectTab(2);

        assertTrue(backend.calls().toString(), SignedIn.waitUntil(
                () -> Lists.shows(activity.getWindow().getDecorView(), "今日金价展望")));
        // the loaded rooms hide the failure box, its 重新加载 with it
        assertFalse(Lists.shows(activity.getWindow().getDecorView(), "重新加载"));
        // the first room lies below the main screen's title bar: its title and teacher show whole
        View first = shownRow(live(explore(activity)).getView(), "今日金价展望");
        Rect titleBar = new Rect();
        Rect title = new Rect();
        activity.findViewById(R.id.tb_main).getGlobalVisibleRect(titleBar);
        assertTrue(first.findViewById(R.id.tv_title).getGlobalVisibleRect(title));
        assertTrue(titleBar + " over " + title, title.top >= titleBar.bottom);
        assertTrue(Lists.shows(first, "分析师甲"));

        Lists.tap(shownRow(live(explore(activity)).getView(), "今日金价展望"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("roomId"));
        final LivePlayerActivity room = Robolectric.buildActivity(LivePlayerActivity.class, opened).setup().get();
        assertTrue(SignedIn.waitUntil(() -> Lists.shows(room.getWindow().getDecorView(), "黄金早评")));
        // the signed-in user's own session passes the room's session check: the room stays open
        assertTrue(backend.calls().toString(), Until.holds(() -> backend.last("LiveRoom/app", "checkState") != null));
        Until.holds(() -> false, 500);
        assertFalse(room.isFinishing());
        assertFalse("直播间已关闭".equals(ShadowToast.getTextOfLatestToast()));

        // an empty chat message is refused on the screen
        View bar = (View) room.findViewById(R.id.iv_ask_teacher).getParent();
        Lists.tap(bar.findViewById(R.id.tv_commit));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        // a question to the teacher reaches the server (after the click debouncer's pause)
        Until.holds(() -> false, 400);
        Lists.tap(bar.findViewById(R.id.iv_ask_teacher));
        Until.holds(() -> false, 400);
        ((EditText) bar.findViewById(R.id.etv_comment)).setText("金价还涨吗");
        Lists.tap(bar.findViewById(R.id.tv_commit));
        assertTrue(backend.calls().toString(), Until.holds(() -> backend.last("LiveRoom/app", "putQuestion") != null));
        assertEquals("金价还涨吗", backend.last("LiveRoom/app", "putQuestion").param("question"));
        assertEquals("101", backend.last("LiveRoom/app", "putQuestion").param("room_uid"));

        // a question the server refuses (the room is gone from it a moment) stays as a failed line; its resend
        // icon asks the server again (after the 3 s between two messages)
        backend.live().liveRooms.get(0).put("room_id", "gone");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ((EditText) bar.findViewById(R.id.etv_comment)).setText("白银呢");
        Lists.tap(bar.findViewById(R.id.tv_commit));
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.shown(room.findViewById(R.id.lv_bullet), R.id.imgv_resend) != null));
        backend.live().liveRooms.get(0).put("room_id", "101");
        Lists.tap(Lists.shown(room.findViewById(R.id.lv_bullet), R.id.imgv_resend));
        assertTrue(backend.calls().toString(), Until.holds(() -> backend.calls("putQuestion").size() == 3
                && "白银呢".equals(backend.last("LiveRoom/app", "putQuestion").param("question"))));

        // a gift: each tile's name and price lie whole in it and read on its ground; the viewer's 120 元宝 pay
        // for the selected 鲜花 (1), and the panel shows the 119 left
        Until.holds(() -> false, 400);
        Lists.tap(bar.findViewById(R.id.iv_reward));
        assertTrue(Until.holds(() -> shownWindow("120.00元宝") != null));
        View panel = shownWindow("赠送");
        Bitmap drawn = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
        panel.draw(new Canvas(drawn));
        for (String word : new String[]{"鲜花", "1元宝", "金条", "100元宝"}) {
            TextView t = (TextView) textView(panel, word);
            int[] at = new int[2];
            t.getLocationInWindow(at);
            int under = drawn.getPixel(at[0] + 1, at[1] + 1) | 0xFF000000;
            assertTrue(word, Lists.whole(t) && ColorUtils.calculateContrast(t.getCurrentTextColor(), under) >= 4.5);
        }
        Lists.tap(panel.findViewById(R.id.tv_gift_send));
        assertTrue(backend.calls().toString(), Until.holds(() -> shownWindow("119.00元宝") != null));
        assertEquals(119, viewer.coins);
        room.onBackPressed();
        Until.holds(() -> false, 400);

        // the gift ranking: the larger giver first
        tap(room.findViewById(R.id.segment_button), "打赏榜");
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.shows(room.findViewById(R.id.frameLayout_content), "金主乙")));
        assertEquals("金主乙", ((TextView) room.findViewById(R.id.rliv_first).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("金主甲", ((TextView) room.findViewById(R.id.rliv_second).findViewById(R.id.tv_name)).getText().toString());

        // the replays: both past videos, the first opens in the video player
        tap(room.findViewById(R.id.segment_button), "回放");
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.shows(room.findViewById(R.id.frameLayout_content), "周二早评回放")));
        assertTrue(Lists.shows(room.findViewById(R.id.frameLayout_content), "00:30:00"));
        Lists.tap(room.findViewById(R.id.rl_item_video_pic));
        Intent replay = shadowOf(room).getNextStartedActivity();
        assertEquals(PreVideoActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("http://127.0.0.1/replay/1.mp4", replay.getStringExtra(PreVideoActivity.VIDEO_URL));
    }

    @Test
    public void aTeacherMovedUpByALikeLeavesEachPlaceItsBadge() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
        SignedIn.as(RuntimeEnvironment.getApplication(), backend, "13900000017", "viewer");
        LivePlayerActivity room = Robolectric.buildActivity(LivePlayerActivity.class, roomIntent("101")).setup().get();
        LivePlayerFragment player = Fragments.find(room.getSupportFragmentManager().getFragments(), LivePlayerFragment.class, false);
        // three teachers with 5, 3 and 3 likes, the third one chosen: one like more takes him past the second
        RecyclerView list = new RecyclerView(room);
        LinearLayoutManager layout = new LinearLayoutManager(room);
        list.setLayoutManager(layout);
        LivePlayerAdapter ranks = new LivePlayerAdapter(player, new ArrayList<LivePlayerTeaDataModel>(), list, layout);
        ranks.setData(Arrays.asList(teacher("a", 5), teacher("b", 3), teacher("c", 3)));
        ranks.setSelectedPosition(2);
        list.setAdapter(ranks);
        room.addContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        assertTrue(Until.holds(() -> list.getChildCount() == 3));
        ranks.incrementSelectedCount();
        Until.holds(() -> false, 3000);
        // the teacher pushed down to third place wears the third place's badge
        ImageView badge = (ImageView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_first);
        assertEquals(R.drawable.ic_hg_ts, shadowOf(badge.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aRoomsBattleRecordShowsInThatRoomOnly() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
        for (Map<String, Object> m : backend.live().liveRooms) {
            if ("101".equals(m.get("room_id"))) {
                // room 101's teacher has a gold trade on record; room 102's teacher has none
                m.put("battle", new ArrayList<>(Arrays.asList(item("product_name", "黄金T+D", "bill", new ArrayList<>(Arrays.asList(
                        item("product_name", "黄金T+D", "bill_type", "建", "create_direction", "多", "point", "450.00")))))));
            }
        }
        SignedIn.as(RuntimeEnvironment.getApplication(), backend, "13900000017", "viewer");
        ActivityController<LivePlayerActivity> opened = Robolectric.buildActivity(LivePlayerActivity.class, roomIntent("101")).setup();
        LivePlayerActivity room = opened.get();
        assertTrue(Until.holds(() -> backend.last("LiveRoom/app", "getWar") != null));
        Until.holds(() -> false, 1000);
        // in room 101 the tap on 战况 opens its record; the viewer closes it with a touch outside
        Lists.tap(room.findViewById(R.id.tv_battle_situation));
        assertTrue(Until.holds(() -> shownWindow("建仓") != null));
        shownWindow("建仓").dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));

        // the viewer goes on to room 102 as the connection drops: its record can't load, and the tap on
        // 战况 says the teacher has none rather than opening room 101's
        backend.stop();
        opened.newIntent(roomIntent("102"));
        Until.holds(() -> false, 2000);
        Lists.tap(room.findViewById(R.id.tv_battle_situation));
        assertEquals("该讲师未发布战况消息", ShadowToast.getTextOfLatestToast());
    }

    private static Intent roomIntent(String roomId) {
        return new Intent(RuntimeEnvironment.getApplication(), LivePlayerActivity.class).putExtra("roomId", roomId);
    }

    private static LivePlayerTeaDataModel teacher(String uid, long likes) {
        LivePlayerTeaDataModel t = new LivePlayerTeaDataModel();
        t.uid = uid;
        t.all_count = likes;
        return t;
    }

    private static Map<String, Object> item(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The root of a shown window (a popup over the room) that holds a shown text, or null. */
    private static View shownWindow(String text) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null && root.isShown() && Lists.shows(root, text)) {
                return root;
            }
        }
        return null;
    }

    /** Taps the control that shows this text (the text itself or the clickable view around it). */
    private static void tap(View root, String text) {
        View v = textView(root, text);
        while (v != null && !v.isClickable()) {
            v = (View) v.getParent();
        }
        Lists.tap(v);
    }

    private static View textView(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = textView(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row on screen whose texts hold this one (the row the user taps), or null. */
    private static View shownRow(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            View row = v;
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row.getParent() instanceof RecyclerView ? row : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View row = shownRow(((ViewGroup) v).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    private static TCLiveFragment live(TCFragment explore) {
        for (Fragment f : explore.getChildFragmentManager().getFragments()) {
            if (f instanceof TCLiveFragment) {
                return (TCLiveFragment) f;
            }
        }
        return null;
    }

    private static TCFragment explore(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TCFragment) {
                return (TCFragment) f;
            }
        }
        return null;
    }
}
