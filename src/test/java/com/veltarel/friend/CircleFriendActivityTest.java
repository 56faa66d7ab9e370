package com.veltarel.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import backend.Accounts;
import backend.Backend;

import java.time.Duration;

import org.veltarel.finance.Lists;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.StartRunner;
import org.veltarel.finance.Until;
import org.veltarel.finance.trade.presenters.TradeCircleItemPresenter;

/**
 * The Mine tab's 关注 opens the friends screen, which lists the users one follows; a user one blocks (not one who
 * does not exist) joins the 屏蔽 list, where 取消屏蔽 (after a first 取消 in its confirmation) unblocks him; the friend
 * search then finds him, and its 关注 follows him (已关注, 添加 to the special follows), 已关注 unfollows him (关注); one who
 * follows back reads 互相关注.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class CircleFriendActivityTest {

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void followsAndBlockedListsAndUnblocking() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        Accounts.User analyst = backend.accounts().register("13900000010", "pw123456", "金价老王");
        Accounts.User me = SignedIn.as(app, backend, "13900000011", "reader");
        me.follows.add(analyst.uid);
        analyst.follows.add(me.uid);
        Accounts.User spammer = backend.accounts().register("13900000014", "pw123456", "刷屏小号");
        Accounts.User adverts = backend.accounts().register("13900000018", "pw123456", "广告号");
        TradeCircleItemPresenter presenter = new TradeCircleItemPresenter(app);
        presenter.addDefriend("no-such-user", false);
        assertTrue(SignedIn.waitUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast())));
        presenter.addDefriend(spammer.uid, false);
        presenter.addDefriend(adverts.uid, false);
        assertTrue(SignedIn.waitUntil(() -> me.blocked.size() == 2));

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(400);
        Lists.tap(main.findViewById(R.id.layout_mine));
        assertTrue(Until.holds(() -> main.findViewById(R.id.rl_item_focus) != null));
        Lists.tap(main.findViewById(R.id.rl_item_focus));
        Intent opened = StartRunner.started(main, CircleFriendActivity.class);
        assertNotNull(opened);
        final CircleFriendActivity activity = Robolectric.buildActivity(CircleFriendActivity.class, opened).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertTrue(backend.calls().toString(), SignedIn.waitUntil(() -> Lists.shows(screen, "金价老王")));
        assertEquals("互相关注", status(screen, "金价老王")); // he follows back

        Lists.tap(tab(screen, "屏蔽"));
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.shows(screen, "广告号") && blockedRow(screen, "刷屏小号") != null));

        // 取消屏蔽 asks first; the user's 取消 sends nothing
        Lists.tap(blockedRow(screen, "刷屏小号").findViewById(R.id.llyt_operate));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Lists.tap(Lists.tapTarget(confirm.getWindow().getDecorView(), "取消"));
        assertNull(backend.last("CancelDefriend"));

        Lists.tap(blockedRow(screen, "刷屏小号").findViewById(R.id.llyt_operate));
        assertTrue(Until.holds(() -> "取消屏蔽成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(spammer.uid, backend.last("CancelDefriend").param("deFriendUid"));
        assertFalse(me.blocked.contains(spammer.uid));
        assertTrue(me.blocked.contains(adverts.uid));
        assertTrue(Until.holds(() -> Lists.shows(screen, "广告号") && blockedRow(screen, "刷屏小号") == null));

        // 添加好友 -> 搜索: the unblocked user, whom one does not follow, is offered 关注, which follows him
        Lists.tap(activity.findViewById(R.id.public_tb_tv_icon1_right));
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, StartRunner.started(activity, AddFriendActivity.class)).setup().get();
        Lists.tap(add.findViewById(R.id.fm_search));
        SearchFriendActivity search = Robolectric.buildActivity(SearchFriendActivity.class, StartRunner.started(add, SearchFriendActivity.class)).setup().get();
        TextView box = search.findViewById(R.id.edit_search);
        box.setText("刷屏");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the keyboard's 搜索 key
        View found = search.getWindow().getDecorView();
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.shownRow(found, "刷屏小号") != null));
        View row = Lists.shownRow(found, "刷屏小号");
        assertEquals("关注", status(found, "刷屏小号"));
        Lists.tap(row.findViewById(R.id.llyt_operate));
        assertTrue(Until.holds(() -> me.follows.contains(spammer.uid)));
        // the row then reads 已关注, and the dialog's 添加 makes him a special follow; 已关注 again unfollows
        assertTrue(Until.holds(() -> "已关注".equals(status(found, "刷屏小号"))));
        Lists.tap(Lists.tapTarget(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "添加"));
        assertTrue(Until.holds(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(me.specialFollows.contains(spammer.uid));
        Lists.tap(Lists.shownRow(found, "刷屏小号").findViewById(R.id.llyt_operate));
        assertTrue(Until.holds(() -> "关注".equals(status(found, "刷屏小号"))));
        assertFalse(me.follows.contains(spammer.uid));
    }

    /** The follow button's word on the shown row that names the user. */
    private static String status(View screen, String nick) {
        return ((TextView) Lists.shownRow(screen, nick).findViewById(R.id.tv_status)).getText().toString();
    }

    /** The tab (clickable) of the shown title that starts with the word (the title counts the users, 屏蔽 (2)). */
    private static View tab(View v, String word) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().startsWith(word)) {
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = tab(((ViewGroup) v).getChildAt(i), word);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown row of the 屏蔽 list that names the user. */
    private static View blockedRow(View screen, String nick) {
        ListView list = shield(screen);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_nick);
            if (name != null && nick.equals(name.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static ListView shield(View v) {
        if (v instanceof ListView && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())
                && v.findViewById(R.id.llyt_operate) != null) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = shield(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
