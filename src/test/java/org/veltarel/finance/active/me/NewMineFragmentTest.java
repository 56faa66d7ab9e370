package org.veltarel.finance.active.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import backend.Accounts;
import backend.Backend;

import org.veltarel.finance.StartRunner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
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

/** J13: the Mine tab shows the signed-in user's nick as the user server answers it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class NewMineFragmentTest {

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
    public void mineTabShowsTheServersNick() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Accounts.User u = SignedIn.as(app, backend, "13800138002", "用户8002");
        u.nick = "金价观察员";
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup();
        final MainActivity main = controller.get();
        main.findViewById(app.getResources().getIdentifier("layout_mine", "id", app.getPackageName())).performClick();

        assertTrue("user info asked", Until.holds(() -> backend.last("UserWebServer", "user/GetUserInfo") != null));
        assertTrue("nick shown", Until.holds(() ->
                "金价观察员".equals(((TextView) main.findViewById(R.id.tv_mine_nick)).getText().toString())));
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.ll_nick_layout).getVisibility());

        // J12: back on the tab (onResume) it shows what was saved meanwhile: a new nick, then the logout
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
}
