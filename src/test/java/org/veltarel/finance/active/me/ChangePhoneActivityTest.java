package org.veltarel.finance.active.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import backend.Accounts;
import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.Until;

/** J11: changing the bound phone with an SMS code moves the account to the new number. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ChangePhoneActivityTest {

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
    public void smsCodeChangesThePhone() throws Exception {
        final Accounts.User u = SignedIn.as(RuntimeEnvironment.getApplication(), backend, "13800138011", "换号人");
        String userBean = "{\"uid\":\"" + u.uid + "\",\"accessToken\":\"" + backend.accounts().tokenOf(u)
                + "\",\"phone\":\"13800138011\",\"phoneValide\":true}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePhoneActivity.class).putExtra("userBean", userBean);
        final ChangePhoneActivity activity = Robolectric.buildActivity(ChangePhoneActivity.class, intent).setup().get();
        EditText phone = activity.findViewById(R.id.fm_phone).findViewById(R.id.fm_middle_et_input);
        EditText code = activity.findViewById(R.id.fm_code).findViewById(R.id.fm_middle_et_input);

        phone.setText("13900139011");
        activity.findViewById(R.id.fm_input_btn).performClick();
        assertTrue("code sent", Until.holds(() -> backend.smsCode("13900139011") != null));
        code.setText("000000".equals(backend.smsCode("13900139011")) ? "111111" : "000000");
        activity.findViewById(R.id.btn_submit).performClick();
        assertTrue("wrong code refused", Until.holds(() -> backend.last("UserWebServer", "user/ChangePhone") != null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13800138011", u.phone);
        assertFalse(activity.isFinishing());
        code.setText(backend.smsCode("13900139011"));
        activity.findViewById(R.id.btn_submit).performClick();

        assertTrue("screen closes", Until.holds(activity::isFinishing));
        assertEquals("13900139011", u.phone);
        assertEquals(backend.accounts().tokenOf(u), backend.last("UserWebServer", "user/ChangePhone").param("accessToken"));
    }
}
