package org.veltarel.finance.active.me.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Accounts;
import backend.Backend;

import cn.feng.skin.manager.loader.SkinManager;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.time.Duration;
import java.util.Map;

import org.ellalix.skin.NightSkinHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.veltarel.finance.Lists;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.StartRunner;
import org.veltarel.finance.Until;
import org.veltarel.finance.active.me.remind.indicator.AddIndicatorRemindFragment;
import org.veltarel.finance.active.me.remind.indicator.IndicatorRemindPopActivity;
import org.veltarel.finance.active.me.setting.SingleTypeActivity;
import org.veltarel.finance.active.message.PushReceiver;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.openaccount.fragments.BindGoldCodeFragmentTest;
import org.veltarel.finance.push.xiaomi.MiPushReceiver;

/**
 * From the Mine tab: two price reminders are saved (an empty price refused), one switched
 * off, one deleted; a reminder's push opens its pop-up (JPush: RemindDialogActivity, Xiaomi push:
 * IndicatorRemindPopActivity); an indicator reminder asks to buy the indicator first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
public class RemindActivityTest {

    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static <T extends Activity> T open(Intent started, Class<T> type) {
        assertNotNull(started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The delivered push opens the splash screen, which hands on the pop-up it carries. */
    private Intent popUp() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertNotNull("push opened nothing", splash);
        return splash.getParcelableExtra("target");
    }

    @Test
    public void remindersFromMineTab() throws Exception {
        final Accounts.User u = SignedIn.as(app, backend, "13800138117", "用户8117");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        Lists.tap(main.findViewById(R.id.layout_mine));
        shadowOf(Looper.getMainLooper()).idle();
        Lists.tap(main.findViewById(R.id.cl_mine_speedy_remind));
        Intent remindIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(RemindActivity.class.getName(), remindIntent.getComponent().getClassName());
        ActivityController<RemindActivity> remindScreen = Robolectric.buildActivity(RemindActivity.class, remindIntent).setup();
        final RemindActivity reminds = remindScreen.get();
        assertTrue("empty list loaded", Until.holds(() -> backend.last("RemindList") != null
                && reminds.findViewById(R.id.lly_network_failure).isShown()));

        // first: the last chosen quote (纸白银 at first); an empty price is refused
        Lists.tap(reminds.findViewById(R.id.ll_add_quote_remind));
        AddRemindActivity first = open(shadowOf(reminds).getNextStartedActivity(), AddRemindActivity.class);
        final EditText price = first.findViewById(R.id.rang_view_price).findViewById(R.id.m_trade_et_input);
        assertTrue("quote's price filled in", Until.holds(() -> price.getText().length() > 0));
        price.setText("");
        Lists.tap(first.findViewById(R.id.btn_save));
        assertEquals("提醒点不允许为空！", String.valueOf(price.getError()));
        assertEquals(0, backend.calls("AddRemind").size());
        price.setText("8.5");
        Lists.tap(first.findViewById(R.id.btn_save));
        assertTrue("first saved", Until.holds(() -> u.reminds.size() == 1 && first.isFinishing()));

        // second: on a quote chosen from the quote list
        Lists.tap(reminds.findViewById(R.id.ll_add_quote_remind));
        AddRemindActivity second = open(shadowOf(reminds).getNextStartedActivity(), AddRemindActivity.class);
        Lists.tap(second.findViewById(R.id.remind_select_type));
        ShadowActivity.IntentForResult pick = shadowOf(second).getNextStartedActivityForResult();
        final SingleTypeActivity types = open(pick.intent, SingleTypeActivity.class);
        final ListView quotes = types.findViewById(R.id.rightListView);
        // it opens on the market of the quote chosen last (银行: 纸白银); the user picks 上金所 first
        assertTrue("markets listed", Until.holds(() -> Lists.shows(decor(types), "纸白银") && Lists.shows(decor(types), "上金所")));
        final ListView markets = types.findViewById(R.id.leftListView);
        Lists.tapRow(markets, 0);
        assertTrue("quotes listed", Until.holds(() -> Lists.shows(quotes, "黄金99.99")));
        int at = 0;
        while (!((TextView) quotes.getAdapter().getView(at, null, quotes).findViewById(R.id.tv_second)).getText().toString().equals("黄金99.99")) {
            at++;
        }
        Lists.tapRow(quotes, at);
        shadowOf(second).receiveResult(pick.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        final EditText secondPrice = second.findViewById(R.id.rang_view_price).findViewById(R.id.m_trade_et_input);
        assertTrue("chosen quote's price filled in", Until.holds(() -> Lists.shows(decor(second), "黄金99.99")
                && secondPrice.getText().length() > 0 && !secondPrice.getText().toString().startsWith("7.")));
        secondPrice.setText("440");
        Lists.tap(second.findViewById(R.id.btn_save));
        assertTrue("second saved", Until.holds(() -> u.reminds.size() == 2 && second.isFinishing()));

        // at night (the Mine tab's 日间 label) the form's price entry reads >= 4.5:1 on what is behind it
        SettingData.getInstance(app).setSkinFlowSystem(false);
        Lists.tap(main.findViewById(R.id.layout_mine));
        assertTrue(Until.holds(() -> NightSkinHelper.hasNightSkinFile(app) && main.themeTv.isShown()));
        Lists.tap(main.themeTv);
        try {
            assertTrue(Until.holds(() -> SkinManager.getInstance().isNightMode()));
            Lists.tap(reminds.findViewById(R.id.ll_add_quote_remind));
            AddRemindActivity night = open(shadowOf(reminds).getNextStartedActivity(), AddRemindActivity.class);
            final EditText nightPrice = night.findViewById(R.id.rang_view_price).findViewById(R.id.m_trade_et_input);
            assertTrue("the price entry reads at night", Until.holds(() -> nightPrice.length() > 0
                    && BindGoldCodeFragmentTest.readable(nightPrice)));
            night.finish();
        } finally {
            SkinManager.getInstance().restoreDefaultTheme();
        }

        // back on the list: both listed
        ListView list = reminds.findViewById(R.id.remind_list);
        remindScreen.pause().resume();
        assertTrue("both listed", Until.holds(() -> Lists.shows(list, "纸白银") && Lists.shows(list, "黄金99.99")));
        String silver = null;
        String gold = null;
        for (Map<String, String> m : u.reminds.values()) {
            if ("黄金99.99".equals(m.get("qname"))) {
                gold = m.get("id");
            } else {
                silver = m.get("id");
            }
        }

        // switch the silver one off
        View silverRow = Lists.shownRow(list, "纸白银");
        CompoundButton onOff = silverRow.findViewById(R.id.tbt_remind_close);
        assertTrue(onOff.isChecked());
        Lists.tap(onOff);
        final String off = silver;
        assertTrue("switched off", Until.holds(() -> String.valueOf(2003).equals(u.reminds.get(off).get("status"))));
        assertEquals("0", backend.last("EditRemind").param("open"));
        assertTrue("row shows off", Until.holds(() -> !((CompoundButton) Lists.row(list, "纸白银").findViewById(R.id.tbt_remind_close)).isChecked()));

        // delete the gold one from its detail
        Lists.tap(Lists.shownRow(list, "黄金99.99").findViewById(R.id.rl_item));
        Lists.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dl_btn_bottom_cancel));
        final String deleted = gold;
        assertTrue("deleted", Until.holds(() -> !u.reminds.containsKey(deleted) && !Lists.shows(list, "黄金99.99")));
        assertTrue(u.reminds.containsKey(silver));

        // pop-up: the remaining reminder's price push (JPush pass-through, ty 3000)
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop the screens opened so far
        }
        new PushReceiver().onReceive(app, new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.EXTRA", "{\"ty\":3000}")
                .putExtra("cn.jpush.android.MSG_ID", "m1")
                .putExtra("cn.jpush.android.MESSAGE", "{\"p\":8.5,\"qn\":\"纸白银\",\"sell\":\"8.62\",\"buy\":\"8.66\",\"qid\":\"4\","
                        + "\"t\":\"1765756800000\",\"c\":0,\"d\":0,\"f\":0,\"remind_id\":\"" + silver + "\"}"));
        final RemindDialogActivity quotePop = open(popUp(), RemindDialogActivity.class);
        assertTrue("price pop-up", Until.holds(() -> Lists.shows(decor(quotePop), "纸白银")
                && Lists.shows(decor(quotePop), "提醒：≥8.5")));

        // pop-up: an indicator signal (Xiaomi pass-through, ty 6000)
        MiPushMessage signal = new MiPushMessage("{\"ty\":6000,\"c\":\"{\\\"qid\\\":\\\"4\\\",\\\"baseName\\\":\\\"纸白银\\\","
                + "\\\"cycle\\\":5,\\\"direction\\\":\\\"看多\\\",\\\"content\\\":\\\"CG指标出现买入信号\\\",\\\"time\\\":\\\"12-15 10:30\\\","
                + "\\\"remind_id\\\":\\\"C1\\\"}\"}", "", "", "", "", 8);
        new MiPushReceiver().onReceive(app, new Intent().putExtra(PushMessageReceiver.MESSAGE_TYPE, PushMessageReceiver.TYPE_PASS_THROUGH)
                .putExtra(PushMessageReceiver.KEY_MESSAGE, signal));
        final IndicatorRemindPopActivity indicatorPop = open(popUp(), IndicatorRemindPopActivity.class);
        assertTrue("indicator pop-up", Until.holds(() -> Lists.shows(decor(indicatorPop), "CG指标出现买入信号")
                && Lists.shows(decor(indicatorPop), "看多")));
        Lists.tap(indicatorPop.findViewById(R.id.dl_btn_bottom_cancel));
        assertTrue(indicatorPop.isFinishing());

        // an indicator reminder stays behind its purchase
        Lists.tap((View) ((android.support.design.widget.TabLayout) reminds.findViewById(R.id.tab_remind)).getTabAt(1).view);
        shadowOf(Looper.getMainLooper()).idle();
        Lists.tap(reminds.findViewById(R.id.ll_add_indicator_remind));
        final EmptyActivity choose = open(shadowOf(reminds).getNextStartedActivity(), EmptyActivity.class);
        assertTrue("indicators listed", Until.holds(() -> Lists.shows(decor(choose), "CG指标")));
        Lists.tap(Lists.shownRow(decor(choose), "CG指标").findViewById(R.id.rl_choose_indicator));
        final Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("asked to buy", Until.holds(() -> ask.isShowing() && Lists.shows(ask.getWindow().getDecorView(), "请先购买CG指标")));
        for (Intent started = shadowOf(choose).getNextStartedActivity(); started != null;
                started = shadowOf(choose).getNextStartedActivity()) {
            assertFalse("no setup opened", AddIndicatorRemindFragment.class.getName().equals(started.getStringExtra("fragmentName")));
        }
        assertEquals(0, backend.calls("insertCgByUser").size());
    }

    /** The indicator tab's list of a user given n reminders of the CG indicator, 纸白银-1 to 纸白银-n. */
    private RecyclerView indicatorReminders(String phone, int n) throws Exception {
        Accounts.User u = SignedIn.as(app, backend, phone, "用户" + phone.substring(7));
        for (int i = 1; i <= n; i++) {
            u.indicatorReminds.add(Map.of("id", "" + i, "indexId", "3", "baseName", "纸白银-" + i, "state", ""));
        }
        RemindActivity reminds = Robolectric.buildActivity(RemindActivity.class).setup().get();
        Lists.tap((View) ((android.support.design.widget.TabLayout) reminds.findViewById(R.id.tab_remind)).getTabAt(1).view);
        RecyclerView list = reminds.findViewById(R.id.rv_indicator_remind_list);
        assertTrue("listed", Until.holds(() -> Lists.shows(list, "纸白银-1")));
        return list;
    }

    /** A long press on an indicator reminder asks to delete it; lifting the finger opens nothing over that. */
    @Test
    public void longPressOnIndicatorReminderOnlyAsksToDelete() throws Exception {
        View row = Lists.shownRow(indicatorReminders("13800138114", 1), "纸白银-1").findViewById(R.id.rl_remind_indicator_root);
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Lists.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "你确定要删除纸白银-1的提醒吗?"));
    }

    /** A pull up at the end of a full page of indicator reminders lists the next page below it. */
    @Test
    public void indicatorRemindersLoadTheirNextPage() throws Exception {
        RecyclerView list = indicatorReminders("13800138115", 15);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 50, 200, 0));
        assertTrue("next page listed", Until.holds(() -> Lists.shows(list, "纸白银-15")));
    }

    /** A reminder switched from push to SMS on the form is sent to the user's phone. */
    @Test
    public void smsReminderGoesToThePhone() throws Exception {
        final Accounts.User u = SignedIn.as(app, backend, "13800138119", "用户8119");
        RemindActivity reminds = Robolectric.buildActivity(RemindActivity.class).setup().get();
        assertTrue(Until.holds(() -> backend.last("RemindList") != null));
        Lists.tap(reminds.findViewById(R.id.ll_add_quote_remind));
        AddRemindActivity add = open(shadowOf(reminds).getNextStartedActivity(), AddRemindActivity.class);
        final EditText price = add.findViewById(R.id.rang_view_price).findViewById(R.id.m_trade_et_input);
        assertTrue(Until.holds(() -> price.getText().length() > 0));
        Lists.tap(add.findViewById(R.id.llyt_sms));
        price.setText("8.5");
        Lists.tap(add.findViewById(R.id.btn_save));
        assertTrue("saved", Until.holds(() -> u.reminds.size() == 1));
        Map<String, String> saved = u.reminds.values().iterator().next();
        assertEquals("SMS", saved.get("type"));
        assertEquals("13800138119", saved.get("type_detail"));
    }

    /** A pull on the reminder list that the page swipe takes over (a cancel) folds its header back. */
    @Test
    public void cancelledPullFoldsHeaderBack() throws Exception {
        SignedIn.as(app, backend, "13800138118", "用户8118");
        RemindActivity reminds = Robolectric.buildActivity(RemindActivity.class).setup().get();
        final ListView list = reminds.findViewById(R.id.remind_list);
        assertTrue(Until.holds(() -> backend.last("RemindList") != null && list.getChildCount() > 0));
        View header = list.getChildAt(0);
        int hidden = header.getPaddingTop();
        assertTrue(hidden < 0);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 50, 10 - hidden * 3 / 2, 0));
        assertTrue("pulled", header.getPaddingTop() > hidden);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_CANCEL, 50, 10 - hidden * 3 / 2, 0));
        assertEquals(hidden, header.getPaddingTop());
    }
}
