package org.veltarel.finance.simulation.fragments.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

import backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.simulation.common.SLTradeData;

/** J44: simulated trading opens practice accounts only after the user has changed the nickname from the phone number. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SLIndexFragmentTest {

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void practiceAccountsOpenOnlyAfterTheNicknameRule() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        final String uid = SignedIn.as(app, backend, "13900000009", "13900000009").uid;
        UserData.getInstance(app).getUserBean().user = "13900000009";

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SLIndexFragment.newInstance()).commitNow();
        activity.findViewById(R.id.tv_experience).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        assertTrue(SignedIn.shows(prompt.getWindow().getDecorView(), "您还未修改昵称"));
        assertTrue(backend.calls("account/openAccount").isEmpty());

        UserData.getInstance(app).getUserBean().nick = "金多多";
        shadowOf(Looper.getMainLooper()).idle(); // the click listener takes one click a frame
        activity.findViewById(R.id.tv_experience).performClick();
        assertTrue(backend.calls().toString(), SignedIn.waitUntil(() -> "开通成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(3, backend.mock().accounts.get(uid).size());
        assertTrue(SLTradeData.getInstance(app).isOpenAccount());
    }
}
