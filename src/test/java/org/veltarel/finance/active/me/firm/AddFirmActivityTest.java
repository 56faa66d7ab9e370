package org.veltarel.finance.active.me.firm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import backend.Accounts;
import backend.Backend;
import backend.Call;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.R;
import org.veltarel.finance.Fragments;
import org.veltarel.finance.Lists;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.Servers;
import org.veltarel.finance.StartRunner;
import org.veltarel.finance.trade.activities.MyTradeMessageActivity;
import org.veltarel.finance.trade.fragments.TDTradeFragment;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.Until;

/**
 * Binding a real trading account, seeing it prefilled again, and the form's checks that keep a bad one from being sent;
 * an account bound as 上海黄金交易所 goes on to the Trade tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AddFirmActivityTest {

    private Backend backend;
    private Accounts.User user;

    @Before
    public void setUp() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
        user = SignedIn.as(RuntimeEnvironment.getApplication(), backend, "13800138014", "账户君");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static EditText field(Activity a, int form) {
        return a.findViewById(form).findViewById(R.id.fm_middle_et_input);
    }

    private AddFirmActivity fill(String name, String phone, String account) {
        AddFirmActivity a = Robolectric.buildActivity(AddFirmActivity.class).setup().get();
        field(a, R.id.fm_name).setText(name);
        field(a, R.id.fm_telphone).setText(phone);
        field(a, R.id.fm_account).setText(account);
        Lists.tap(a.findViewById(R.id.button_yes));
        return a;
    }

    @Test
    public void boundAccountIsSavedAndPrefilledNextTime() throws Exception {
        final AddFirmActivity a = fill("张三", "138 0013 8014", "880001");
        assertTrue("bound", Until.holds(a::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Call bind = backend.last("BindingAccount");
        assertEquals(user.uid, bind.param("uid"));
        assertEquals("13800138014", bind.param("phone"));

        final AddFirmActivity again = Robolectric.buildActivity(AddFirmActivity.class).setup().get();
        assertTrue("prefilled", Until.holds(() -> "880001".equals(field(again, R.id.fm_account).getText().toString())));
        assertEquals("张三", field(again, R.id.fm_name).getText().toString());
    }

    @Test
    public void badNamePhoneOrEmptyAccountIsNotSent() throws Exception {
        AddFirmActivity a = fill("zhang3", "13800138014", "880001");
        assertNotNull(field(a, R.id.fm_name).getError());
        a = fill("张三", "1380013801", "880001");
        assertNotNull(field(a, R.id.fm_telphone).getError());
        a = fill("张三", "13800138014", "");
        assertNotNull(field(a, R.id.fm_account).getError());
        Until.holds(() -> false, 300);
        assertNull(backend.last("BindingAccount"));
    }

    /**
     * An account bound as 上海黄金交易所 by a user with no T+D account at the bank: its row asks the bank channel's T+D
     * status, which answers none, and goes on to the Trade tab (the list closes), with no 网络异常.
     */
    @Test
    public void sgeAccountRowGoesOnToTheTradeTab() throws Exception {
        StartRunner.leaveEarlierScreens();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().visible();
        AddFirmActivity a = Robolectric.buildActivity(AddFirmActivity.class).setup().get();
        Lists.tap(a.findViewById(R.id.fm_select_tr));
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.dl_lv_menu);
        Lists.tapRow(menu, menu.getPositionForView(Lists.shownRow(menu, "上海黄金交易所")));
        field(a, R.id.fm_name).setText("张三");
        field(a, R.id.fm_telphone).setText("13800138014");
        field(a, R.id.fm_account).setText("880014");
        Lists.tap(a.findViewById(R.id.button_yes));
        assertTrue("bound", Until.holds(a::isFinishing));
        assertEquals("sge", backend.last("BindingAccount").param("type"));

        MyTradeMessageActivity list = Robolectric.buildActivity(MyTradeMessageActivity.class).setup().get();
        final View root = list.getWindow().getDecorView();
        assertTrue("listed", Until.holds(() -> Lists.shows(root, "880014")));
        Lists.tap(Lists.shownRow(root, "880014").findViewById(R.id.fm_account_1));
        assertTrue("on to the Trade tab", Until.holds(list::isFinishing));
        assertFalse(ShadowToast.showedToast("网络异常"));
        assertTrue(Until.holds(() -> Fragments.child(main.get().getSupportFragmentManager(), TDTradeFragment.class) != null));
        main.pause().stop().destroy();
    }

    @Test
    public void boundAccountIsListedAndOpensItsDetail() throws Exception {
        final AddFirmActivity a = fill("张三", "13800138014", "880001");
        assertTrue("bound", Until.holds(a::isFinishing));

        MyTradeMessageActivity list = Robolectric.buildActivity(MyTradeMessageActivity.class).setup().get();
        final View root = list.getWindow().getDecorView();
        assertTrue("listed", Until.holds(() -> Lists.shows(root, "880001")));
        Lists.tap(Lists.shownRow(root, "880001").findViewById(R.id.fm_account_1));
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(FirmDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("880001", detail.getStringExtra("accountId"));

        Robolectric.buildActivity(FirmDetailActivity.class, detail).setup();
        assertTrue("detail asked", Until.holds(() -> backend.last("GetAccountDetail") != null));
        assertEquals("880001", backend.last("GetAccountDetail").param("account"));
    }

    /** The user pulls up for the second page of 25 trades, leaves the detail and comes back: each trade is listed once. */
    @Test
    public void returningToTheDetailListsEachTradeOnce() throws Exception {
        for (int i = 1; i <= 25; i++) {
            backend.content().trades.add(Map.of("account", "880001", "kind", "黄金T+D", "number", "" + i, "profit", "1.5"));
        }
        ActivityController<FirmDetailActivity> detail = Robolectric.buildActivity(FirmDetailActivity.class,
                new Intent().putExtra("accountId", "880001")).setup();
        View pull = detail.get().findViewById(R.id.plv_transaction);
        ListView list = detail.get().findViewById(android.R.id.list);
        // the list's count takes its hidden loading header too
        assertTrue(Until.holds(() -> list.getCount() == 21));
        list.setSelection(20);
        assertTrue(Until.holds(() -> list.getLastVisiblePosition() == 20));
        // the pull up at the list's end: down, moves up past the footer, up
        int y = pull.getHeight() / 2;
        int[] ys = {y, y - 20, y - 30, y - 1000, y - 1000};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 4 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            pull.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, action, 50, ys[i], 0));
        }
        assertTrue("page 2", Until.holds(() -> list.getCount() == 26));
        detail.pause().stop().restart().resume();
        assertTrue(Until.holds(() -> backend.calls("RealTradeList").size() == 3));
        assertTrue(Until.holds(() -> list.getCount() == 21));
    }
}
