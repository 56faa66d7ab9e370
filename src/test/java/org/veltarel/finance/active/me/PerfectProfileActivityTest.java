package org.veltarel.finance.active.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import org.veltarel.finance.Lists;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.Until;

/** J12: a new nickname is saved on the user server; one with symbols is refused before sending. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PerfectProfileActivityTest {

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
    public void nicknameIsSavedAndSymbolsAreRefused() throws Exception {
        Accounts.User u = SignedIn.as(RuntimeEnvironment.getApplication(), backend, "13800138012", "13800138012");
        final PerfectProfileActivity activity = Robolectric.buildActivity(PerfectProfileActivity.class).setup().get();
        EditText nick = activity.findViewById(R.id.pt_user_nick).findViewById(R.id.popEdit);

        nick.setText("金价!!");
        Lists.tap(activity.findViewById(R.id.btn_done));
        assertNotNull(nick.getError());
        Until.holds(() -> false, 300);
        assertNull(backend.last("UserWebServer", "user/ChangeInfo"));

        nick.setText("金价观察员");
        Lists.tap(activity.findViewById(R.id.btn_done));
        assertTrue("saved, screen closes", Until.holds(activity::isFinishing));
        assertEquals("金价观察员", u.nick);
    }
}
