package com.alipay.android.msp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import backend.Accounts;
import backend.Backend;
import backend.Call;

import com.veltarel.account.AccountManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.R;
import org.veltarel.finance.Lists;
import org.veltarel.finance.Servers;
import org.veltarel.finance.active.me.RechargeHistoryActivity;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.Until;

/** Recharging Yuanbao orders the chosen product; the payment answers unpaid, so no coins are added; an expired session gets no order. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class YuanBaoActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void unpaidRechargeAddsNoCoins() throws Exception {
        Accounts.User u = SignedIn.as(RuntimeEnvironment.getApplication(), backend, "13800138024", "用户8024");
        String before = AccountManager.getInstance().getYuanbaoBalance();
        final YuanBaoActivity activity = Robolectric.buildActivity(YuanBaoActivity.class).setup().get();
        final GridView grid = activity.findViewById(R.id.gridview);
        assertTrue("products shown", Until.holds(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4));

        Lists.tap(activity.findViewById(R.id.cb_risk));
        Lists.tap(activity.findViewById(R.id.btn_charge_alipay));
        assertTrue("order asked", Until.holds(() -> backend.last("getGoldProdctPayUrl") != null));
        Call order = backend.last("getGoldProdctPayUrl");
        assertEquals("1", order.param("id"));
        assertEquals(backend.accounts().tokenOf(u), order.param("accessToken"));

        Until.holds(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return false;
        }, 1500);
        assertFalse("no success, screen stays", activity.isFinishing());
        assertEquals(before, AccountManager.getInstance().getYuanbaoBalance());

        // the recharge history lists the order, unpaid
        final RechargeHistoryActivity history = Robolectric.buildActivity(RechargeHistoryActivity.class).setup().get();
        assertTrue("order listed", Until.holds(() -> Lists.shows(history.findViewById(R.id.lv_trade), "未支付")));
        assertTrue(Lists.shows(history.findViewById(R.id.lv_trade), "6.00元"));
    }

    @Test
    public void noRechargeShowsAnEmptyHistory() throws Exception {
        SignedIn.as(RuntimeEnvironment.getApplication(), backend, "13800138224", "新用户");
        final RechargeHistoryActivity history = Robolectric.buildActivity(RechargeHistoryActivity.class).setup().get();
        assertTrue("told empty", Until.holds(() ->
                "暂无记录".contentEquals(((TextView) history.findViewById(R.id.loading_text)).getText())));
        assertEquals(android.view.View.VISIBLE, history.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void expiredSessionGetsNoOrder() throws Exception {
        Accounts.User u = SignedIn.as(RuntimeEnvironment.getApplication(), backend, "13800138124", "过期用户");
        final YuanBaoActivity activity = Robolectric.buildActivity(YuanBaoActivity.class).setup().get();
        final GridView grid = activity.findViewById(R.id.gridview);
        assertTrue("products shown", Until.holds(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4));
        backend.accounts().logout(backend.accounts().tokenOf(u));

        Lists.tap(activity.findViewById(R.id.cb_risk));
        Lists.tap(activity.findViewById(R.id.btn_charge_alipay));
        assertTrue("told payment failed", Until.holds(() -> "支付失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
    }
}
