package org.veltarel.finance.active.me.firm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import backend.Accounts;
import backend.Backend;
import backend.Call;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.R;
import org.veltarel.finance.Lists;
import org.veltarel.finance.Servers;
import org.veltarel.finance.trade.activities.MyTradeMessageActivity;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.Until;

/** J14: binding a real trading account, seeing it prefilled again, and the form's checks that keep a bad one from being sent. */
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
}
