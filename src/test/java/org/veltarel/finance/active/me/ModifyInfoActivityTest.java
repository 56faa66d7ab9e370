package org.veltarel.finance.active.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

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
import org.robolectric.shadows.ShadowDialog;
import org.veltarel.finance.Lists;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.Until;
import org.veltarel.finance.common.data.UserData;

/** Logging out from the profile screen ends the server session and the local one. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ModifyInfoActivityTest {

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
    public void logoutSendsTheTokenAndClearsTheUser() throws Exception {
        Accounts.User u = SignedIn.as(RuntimeEnvironment.getApplication(), backend, "13800138001", "用户8001");
        String token = backend.accounts().tokenOf(u);
        final ModifyInfoActivity activity = Robolectric.buildActivity(ModifyInfoActivity.class).setup().get();
        // the user info the screen asks for on opening has come back (a reply after the logout
        // would save the user again)
        assertTrue(Until.holds(() -> backend.last("UserWebServer", "user/GetUserInfo") != null));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        Lists.tap(activity.findViewById(R.id.tv_logout));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Lists.tap(confirm.findViewById(R.id.dl_btn_bottom_ok));

        assertTrue("logout sent", Until.holds(() -> backend.last("UserWebServer", "user/Logout") != null));
        Call call = backend.last("UserWebServer", "user/Logout");
        assertEquals(token, call.param("accessToken"));
        assertTrue("screen closes", Until.holds(activity::isFinishing));
        assertNull("session ended", backend.accounts().tokenOf(u));
        assertEquals("", UserData.getInstance(activity).getAccessToken());
    }
}
