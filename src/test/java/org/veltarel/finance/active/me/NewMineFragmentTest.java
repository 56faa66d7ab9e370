package org.veltarel.finance.active.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Accounts;
import backend.Backend;

import java.time.Duration;

import org.ellalix.skin.NightSkinHelper;
import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.Lists;

import org.veltarel.finance.StartRunner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.common.data.UserData;
import com.veltarel.account.AccountManager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.Until;

/** The Mine tab shows the signed-in user's nick as the user server answers it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class NewMineFragmentTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
        // the SettingData singleton outlives a test: an earlier one (SettingActivityTest) leaves 跟随系统 chosen
        SettingData.getInstance(RuntimeEnvironment.getApplication()).setSkinFlowSystem(false);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void mineTabShowsTheServersNick() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Accounts.User u = SignedIn.as(app, backend, "13800138002", "用户8002");
        u.nick = "金价观察员";
        // subscribed to both live rooms, 101 on air and 102 not started: 我的订阅 counts the one on air,
        // and its picture opens that room
        for (java.util.Map<String, Object> room : backend.live().liveRooms) {
            room.put("subscribers", java.util.Collections.singleton(u.uid));
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup();
        final MainActivity main = controller.get();
        Lists.tap(main.findViewById(R.id.layout_mine));

        assertTrue("user info asked", Until.holds(() -> backend.last("UserWebServer", "user/GetUserInfo") != null));
        assertTrue("nick shown", Until.holds(() ->
                "金价观察员".equals(((TextView) main.findViewById(R.id.tv_mine_nick)).getText().toString())));
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.ll_nick_layout).getVisibility());
        View mySubscription = main.findViewById(R.id.rv_my_subscription);
        assertTrue(Until.holds(() -> mySubscription.findViewById(R.id.iv_item_living_photo) != null));
        // the user drags the page up by half a screen (the row lies under the tab bar, in the page's bottom padding
        // that NewMineFragment sets, where a tap's own scrolling leaves it) and taps the room's picture
        main.findViewById(R.id.psl_mine).scrollBy(0, main.findViewById(R.id.psl_mine).getHeight() / 2);
        Lists.tap(mySubscription.findViewById(R.id.iv_item_living_photo));
        assertTrue(Lists.shows(main.findViewById(R.id.rl_my_subscription), "1个频道直播中"));
        android.content.Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals("101", room.getStringExtra("roomId"));

        // back on the tab (onResume) it shows what was saved meanwhile: a new nick, then the logout
        u.nick = "银价观察员";
        controller.pause().resume();
        assertTrue("new nick shown", Until.holds(() ->
                "银价观察员".equals(((TextView) main.findViewById(R.id.tv_mine_nick)).getText().toString())));
        controller.pause();
        UserData.getInstance(app).clearUserData();
        AccountManager.getInstance().clearAccount();
        controller.resume();
        assertTrue("logged out shown", Until.holds(() ->
                main.findViewById(R.id.register_login_layout).getVisibility() == android.view.View.VISIBLE));
        assertEquals(android.view.View.GONE, main.findViewById(R.id.ll_nick_layout).getVisibility());
    }
    /**
     * Night skin: the Mine tab's 日间 label turns the night skin on (its cards take the skin package's
     * night colour), and with the system in day mode the next tap (跟随系统) brings the day colours back.
     */
    @Test
    public void themeLabelTurnsTheMineTabToNightAndBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.as(app, backend, "13800138003", "用户8003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        // a tap within 350 ms of onResume counts as a double tap: the user taps a while after the start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(400);
        Lists.tap(main.findViewById(R.id.layout_mine));
        assertTrue(Until.holds(() -> NightSkinHelper.hasNightSkinFile(app) && main.themeTv.isShown()));
        // the title bar's 设置 and ✉ lie side by side, neither drawn over the other
        Rect setting = new Rect();
        Rect msg = new Rect();
        assertTrue(main.findViewById(R.id.iv_setting).getGlobalVisibleRect(setting) && main.tvMsg.getGlobalVisibleRect(msg));
        assertFalse("设置 apart from ✉", Rect.intersects(setting, msg));
        View card = ((ViewGroup) ((ViewGroup) main.findViewById(R.id.psl_mine)).getChildAt(0)).getChildAt(0);
        int day = app.getColor(R.color.sk_card_color);
        assertEquals(day, ((ColorDrawable) card.getBackground()).getColor());

        Lists.tap(main.themeTv);
        assertTrue(Until.holds(() -> ((ColorDrawable) card.getBackground()).getColor() == 0xFF1C1F24));
        assertEquals("夜间", main.themeTv.getText().toString());
        View property = ((ViewGroup) main.findViewById(R.id.fl_property_card)).getChildAt(0);
        assertEquals("property card at night", 0xFF1C1F24, ((ColorDrawable) property.getBackground()).getColor());
        // the service grid's labels and 我的订阅's 尚未订阅 read light on the night card; scrolled, the page
        // stays out from under the transparent title bar
        assertTrue(Until.holds(() -> Lists.tapTarget(main.findViewById(R.id.psl_mine), "在线咨询") != null));
        View consult = Lists.tapTarget(main.findViewById(R.id.psl_mine), "在线咨询");
        assertEquals(0xFFE6E6E6, ((TextView) consult.findViewById(R.id.tv_mine_remind_flag)).getCurrentTextColor());
        assertTrue(light(((TextView) consult.findViewById(R.id.tv_mine_remind_detail)).getCurrentTextColor()));
        ViewGroup subscription = main.findViewById(R.id.rl_my_subscription);
        assertTrue(Until.holds(() -> subscription.getChildCount() > 2));
        TextView none = (TextView) subscription.getChildAt(subscription.getChildCount() - 1);
        assertEquals("尚未订阅", none.getText().toString());
        assertTrue(light(none.getCurrentTextColor()));
        assertTrue(((ViewGroup) main.findViewById(R.id.psl_mine)).getClipToPadding());
        // the bottom bar's words, the chosen 我的 and the others, read on the night bar, the chosen one in its own colour
        View screen = main.getWindow().getDecorView();
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(drawn));
        TextView mine = main.findViewById(R.id.tv_name_mine);
        TextView markets = main.findViewById(R.id.tv_name_markets);
        assertTrue("tab words read at night", Lists.reads(mine, drawn) && Lists.reads(markets, drawn));
        assertFalse(mine.getCurrentTextColor() == markets.getCurrentTextColor());
        // the News tab's rows read light at night
        Lists.tap(main.findViewById(R.id.layout_news));
        GKDTabLayout channels = main.findViewById(R.id.tb_scroll_button);
        assertTrue(Lists.shows(channels, "机构要闻"));
        TextView channel = channels.getTabAt(1).getCustomView().findViewById(R.id.tb_text);
        assertEquals("channel words at night", 0xFFE6E6E6, channel.getCurrentTextColor());
        Lists.tap(main.findViewById(R.id.layout_mine));

        RuntimeEnvironment.setQualifiers("+notnight");
        Lists.tap(main.themeTv);
        assertTrue(Until.holds(() -> ((ColorDrawable) card.getBackground()).getColor() == day));
        assertEquals("跟随系统", main.themeTv.getText().toString());
    }

    /** A text colour that reads on the night card (0xFF1C1F24). */
    private static boolean light(int colour) {
        return Color.luminance(colour) > 0.25f;
    }
}
