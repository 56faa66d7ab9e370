package org.veltarel.finance.openaccount.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import backend.Accounts;
import backend.Backend;
import backend.TdTradeApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.openaccount.activitys.SettingSafeCodeActivity;
import org.veltarel.finance.spdb.activities.ModefiySafeCodeActivity;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.view.PasswordView;

/**
 * J37: a user binds the SPDB gold account the bank opened for them (a number that is not theirs is
 * refused) and sets its safe code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class BindGoldCodeFragmentTest {

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void bindTheAccountThenSetItsSafeCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        Accounts.User u = SignedIn.as(app, backend, "13900000371", "binder");
        TdTradeApi.Account account = backend.td().open(u.uid, "8800037101", "000000");

        // the bind page, as the open-or-bind notice's "去绑定" opens it for SPDB
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(caller, EmptyActivity.class);
        intent.putExtra("channalType", 1);
        EmptyActivityLauncher.startFragmentActivity(caller, BindGoldCodeFragment.class.getName(), intent);
        Activity bind = Robolectric.buildActivity(EmptyActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        TextView bank = bind.findViewById(R.id.fm_choose_bank).findViewById(R.id.public_fm_tv_left);
        assertTrue("the SPDB channel is chosen", SignedIn.waitUntil(() -> bank.getText().toString().contains("浦发")));

        EditText number = bind.findViewById(R.id.fm_card_number).findViewById(R.id.fm_middle_et_input);
        number.setText("8800037199");
        settle();
        bind.findViewById(R.id.btn_next).performClick();
        assertTrue(SignedIn.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("不存在")));

        number.setText("8800037101");
        settle();
        bind.findViewById(R.id.btn_next).performClick();
        assertTrue(SignedIn.waitUntil(() -> backend.calls("getGoldenNumStatus").size() == 2 && shadowOf(app).peekNextStartedActivity() != null));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ModefiySafeCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8800037101", next.getStringExtra("goldNum"));

        // the safe code page, with the extras the verified phone code opens it with
        Intent set = new Intent(app, SettingSafeCodeActivity.class);
        set.putExtra("phoneCode", "123456");
        set.putExtra("goldNum", "8800037101");
        set.putExtra("deal_channel_type", 1);
        set.putExtra("isFogetPwd", false);
        Activity safe = Robolectric.buildActivity(SettingSafeCodeActivity.class, set).setup().visible().get();
        PasswordView code = safe.findViewById(R.id.pwv);
        for (char ch : "135790".toCharArray()) {
            code.onKeyDown(KeyEvent.KEYCODE_0 + (ch - '0'), new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (ch - '0')));
        }
        assertTrue(backend.calls("setTDPassword").toString(), SignedIn.waitUntil(() -> backend.calls("setTDPassword").size() == 1
                && backend.last("setTDPassword").reply() != null));
        assertEquals("135790", account.password());
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }
}
