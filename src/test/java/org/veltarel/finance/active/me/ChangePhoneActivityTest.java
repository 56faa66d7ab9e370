package org.veltarel.finance.active.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.Lists;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.StartRunner;
import org.veltarel.finance.Until;
import org.veltarel.finance.common.EmptyActivity;

/**
 * From the Mine tab (avatar, 手机号): the old phone is checked with a picture code and an SMS code (a
 * wrong one refused), then the bind-phone page takes the new phone and its SMS code; the profile shows it.
 */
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

    private static EditText input(Activity a, int form) {
        return a.findViewById(form).findViewById(R.id.fm_middle_et_input);
    }

    @Test
    public void oldPhoneThenNewPhone() throws Exception {
        final Accounts.User u = SignedIn.as(RuntimeEnvironment.getApplication(), backend, "13800138011", "换号人");
        final String token = backend.accounts().tokenOf(u);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        Lists.tap(main.findViewById(R.id.layout_mine));
        assertTrue(Until.holds(() -> main.findViewById(R.id.iv_mine_avatar) != null));
        Lists.tap(main.findViewById(R.id.iv_mine_avatar));
        ActivityController<ModifyInfoActivity> profileScreen = Robolectric.buildActivity(ModifyInfoActivity.class,
                StartRunner.started(main, ModifyInfoActivity.class)).setup();
        ModifyInfoActivity profile = profileScreen.get();
        Lists.tap(profile.findViewById(R.id.fm_phone));
        final Activity old = Robolectric.buildActivity(EmptyActivity.class, StartRunner.started(profile, EmptyActivity.class)).setup().get();
        assertEquals("13800138011", input(old, R.id.fm_phone).getText().toString());

        // the first ask goes without a picture code: the server asks for one, the app's dialog shows it; once the code is
        // sent the dialog closes (its toast says so) and the user types
        Lists.tap(old.findViewById(R.id.fm_input_btn));
        assertTrue("picture code asked", Until.holds(() -> backend.accounts().captcha(token) != null));
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.et_captcha)).setText(backend.accounts().captcha(token));
        Lists.tap(captcha.findViewById(R.id.dl_btn_bottom_ok));
        assertTrue("code to the old phone", Until.holds(() -> backend.smsCode("13800138011") != null && !captcha.isShowing()));
        final String oldCode = backend.smsCode("13800138011");

        // a wrong SMS code is refused on the page
        input(old, R.id.fm_code).setText("000000".equals(oldCode) ? "111111" : "000000");
        Lists.tap(old.findViewById(R.id.btn_submit));
        assertTrue(Until.holds(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(old.isFinishing());
        input(old, R.id.fm_code).setText(oldCode);
        Lists.tap(old.findViewById(R.id.btn_submit));
        assertTrue("old phone checked", Until.holds(old::isFinishing));

        // the new phone's page
        Intent next = StartRunner.started(old, ChangePhoneActivity.class);
        final ChangePhoneActivity activity = Robolectric.buildActivity(ChangePhoneActivity.class, next).setup().get();
        input(activity, R.id.fm_phone).setText("13900139011");
        Lists.tap(activity.findViewById(R.id.fm_input_btn));
        assertTrue("code sent", Until.holds(() -> backend.smsCode("13900139011") != null));
        input(activity, R.id.fm_code).setText(backend.smsCode("13900139011"));
        Lists.tap(activity.findViewById(R.id.btn_submit));

        assertTrue("screen closes", Until.holds(activity::isFinishing));
        assertEquals("13900139011", u.phone);
        assertEquals(token, backend.last("UserWebServer", "user/ChangePhone").param("accessToken"));
        profileScreen.pause().resume();
        // the page stores it masked (139****9011); the login refresh it starts may first bring the server's full number
        assertTrue("the profile shows it", Until.holds(() -> Lists.shows(profile.findViewById(R.id.fm_phone), "9011")));
    }
}
