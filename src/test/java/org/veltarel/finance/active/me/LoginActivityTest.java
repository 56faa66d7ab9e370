package org.veltarel.finance.active.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Lists;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.Until;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.resource.RightIconEditView;

/** Logging in with phone and password through the login screen; a wrong password and a cancelled QQ sign-in leave the user signed out. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoginActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
        backend.accounts().register("13800138000", "abc123", "tester");
        UserData.getInstance(RuntimeEnvironment.getApplication()).clearUserData();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private LoginActivity login(String phone, String password) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("reqCode", -1);
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((RightIconEditView) activity.findViewById(R.id.login_account)).setInputText(phone);
        ((RightIconEditView) activity.findViewById(R.id.login_password)).setInputText(password);
        Lists.tap(activity.findViewById(R.id.btn_login));
        assertTrue("login answered", Until.holds(() -> backend.last("UserWebServer", "user/Login") != null));
        return activity;
    }

    @Test
    public void rightPasswordLogsInAndKeepsTheUser() throws Exception {
        final LoginActivity activity = login("13800138000", "abc123");
        assertTrue("screen closes", Until.holds(activity::isFinishing));
        UserData data = UserData.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("13800138000", data.getPhone());
        assertEquals(backend.accounts().tokenOf(backend.accounts().byPhone("13800138000")), data.getAccessToken());
    }

    @Test
    public void wrongPasswordStaysOnTheScreenLoggedOut() throws Exception {
        final LoginActivity activity = login("13800138000", "wrong1");
        Until.holds(() -> false, 500);
        assertTrue(!activity.isFinishing());
        assertEquals("", UserData.getInstance(RuntimeEnvironment.getApplication()).getAccessToken());
    }

    @Test
    public void cancelledQqSignInBindsNothing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("reqCode", -1);
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        Lists.tap(activity.findViewById(R.id.iv_login_qq));
        Until.holds(() -> false, 500);
        assertTrue(!activity.isFinishing());
        assertEquals(null, backend.last("UserWebServer", "auth/selectBindingByOpenId"));
        assertEquals("", UserData.getInstance(activity).getAccessToken());
    }

    @Test
    public void blankNameOrEmptyPasswordIsNotSent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("reqCode", -1);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        RightIconEditView account = activity.findViewById(R.id.login_account);
        RightIconEditView password = activity.findViewById(R.id.login_password);
        account.setInputText("   ");
        password.setInputText("abc123");
        Lists.tap(activity.findViewById(R.id.btn_login));
        account.setInputText("13800138000");
        password.setInputText("");
        Lists.tap(activity.findViewById(R.id.btn_login));
        Until.holds(() -> false, 300);
        assertEquals(null, backend.last("UserWebServer", "user/Login"));
    }

    @Test
    public void nameAndPasswordPassedInAreFilledAndLogIn() throws Exception {
        LoginActivity.commonOpenActivity(RuntimeEnvironment.getApplication(), "13800138000", "abc123", -1);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        Lists.tap(activity.findViewById(R.id.btn_login));
        assertTrue("screen closes", Until.holds(activity::isFinishing));
        assertEquals("13800138000", UserData.getInstance(RuntimeEnvironment.getApplication()).getPhone());
    }
}
