package org.veltarel.finance.active.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import backend.Accounts;
import backend.Backend;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Lists;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.Until;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.resource.RightIconEditView;

/** Registering from the login screen with the SMS code the server sent leaves a new, signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RegisterActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
        UserData.getInstance(RuntimeEnvironment.getApplication()).clearUserData();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void smsCodeAndPasswordRegisterAndSignIn() throws Exception {
        Intent login = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("reqCode", -1);
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        Lists.tap(loginActivity.findViewById(R.id.btn_register));
        Intent next = shadowOf(loginActivity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

        final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((RightIconEditView) activity.findViewById(R.id.register_phone_input)).setInputText("13700137000");
        Lists.tap(activity.findViewById(R.id.cb_user_agreement));
        Lists.tap(activity.findViewById(R.id.tv_send_code));
        assertTrue("code sent", Until.holds(() -> backend.smsCode("13700137000") != null));

        ((RightIconEditView) activity.findViewById(R.id.edit_code)).setInputText(backend.smsCode("13700137000"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Lists.tap(activity.findViewById(R.id.btn_next));
        assertTrue("password page", Until.holds(() -> activity.findViewById(R.id.register_psw_input) != null));

        ((RightIconEditView) activity.findViewById(R.id.register_psw_input)).setInputText("abc_123");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Lists.tap(activity.findViewById(R.id.btn_commit));
        assertTrue("screen closes", Until.holds(activity::isFinishing));

        Accounts.User u = backend.accounts().byPhone("13700137000");
        assertNotNull(u);
        assertTrue(backend.accounts().passwordMatches(u, "abc_123"));
        assertEquals(backend.accounts().tokenOf(u), UserData.getInstance(RuntimeEnvironment.getApplication()).getAccessToken());
    }

    /** Turning the phone on the password step keeps that step. */
    @Test
    public void passwordStepSurvivesRecreation() throws Exception {
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        final RegisterActivity activity = screen.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((RightIconEditView) activity.findViewById(R.id.register_phone_input)).setInputText("13700137001");
        Lists.tap(activity.findViewById(R.id.cb_user_agreement));
        Lists.tap(activity.findViewById(R.id.tv_send_code));
        assertTrue("code sent", Until.holds(() -> backend.smsCode("13700137001") != null));
        ((RightIconEditView) activity.findViewById(R.id.edit_code)).setInputText(backend.smsCode("13700137001"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Lists.tap(activity.findViewById(R.id.btn_next));
        assertTrue("password page", Until.holds(() -> activity.findViewById(R.id.register_psw_input) != null));

        screen.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull("still the password page", screen.get().findViewById(R.id.register_psw_input));
    }

    /** Selecting a digit of the phone number and typing another puts the new digit in its place. */
    @Test
    public void typingOverSelectedPhoneDigitReplacesIt() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RightIconEditView phone = activity.findViewById(R.id.register_phone_input);
        phone.setInputText("13700137000");
        EditText edit = phone.findViewById(R.id.edit_input);
        edit.setSelection(2, 3);
        edit.getText().replace(edit.getSelectionStart(), edit.getSelectionEnd(), "8");
        assertEquals("13800137000", phone.getInputText());
    }
}
