package org.veltarel.finance.spdb.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.Accounts;
import backend.Backend;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.veltarel.finance.Fragments;
import org.veltarel.finance.Lists;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.StartRunner;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.openaccount.activitys.OpenFingerGestureActivity;
import org.veltarel.finance.openaccount.fragments.FingerCheckInFragment;
import org.veltarel.finance.openaccount.fragments.TDTransferCheckInFragment;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.TransferGetTDStatusModel;
import org.veltarel.finance.bean.Cell;
import org.veltarel.finance.trade.widget.patternlock.PatternView;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.channel.OpenAccountFlow;

/**
 * The first T+D login (the Trade tab's password form) offers the gesture set-up on a phone without a
 * fingerprint (a pattern under three points refused), and on a phone with one the fingerprint set-up (a
 * finger that does not match leaves it off), whose fingerprint login the Trade tab offers when the session
 * has lapsed; the trade-password keypad finds the bound account and asks for the password again (a wrong
 * one refused with the tries left).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class KeyBoardFragmentTest {

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    /** Finds the bound account as the Trade tab does and opens the keypad; answers the keypad's screen. */
    private static Activity keypad(Application app, Backend backend) throws Exception {
        final AtomicInteger stage = new AtomicInteger();
        AccountBindHelper.syncBoundAccount(app, UserData.getInstance(app).getAccessToken(), new AccountBindHelper.TdLoginCallback() {
            @Override
            public void onNoTdAccount() {
                stage.set(-2);
            }

            @Override
            public void onAccountReady(TransferGetTDStatusModel.DataBean data, int type) {
                stage.set(type);
            }
        });
        assertTrue(backend.calls().toString(), SignedIn.waitUntil(() -> stage.get() != 0));
        assertEquals(1, stage.get());
        OpenAccountFlow.showKeyboard(app, AccountBindHelper.getAccountStage(app));
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(org.veltarel.finance.common.TransEmptyActivity.class, started).setup().visible().get();
    }

    private static void type(Activity keypad, String digits) {
        RecyclerView keys = keypad.findViewById(R.id.recycle_keyBoard);
        for (char ch : digits.toCharArray()) {
            int key = ch - '0';
            int position = key == 0 ? 10 : key - 1;
            Lists.tap(keys.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_keyboard_bg));
        }
    }

    /**
     * The first login, with the trade password on the Trade tab's form (the keypad only asks for it again);
     * answers the set-up screen the login opens. The login first shows the T+D risk disclosure: the user
     * agrees (同意), after refusing it once (不同意 stops the login) when refuseOnce.
     */
    private static Intent firstLogin(MainActivity main, Backend backend, boolean refuseOnce) throws Exception {
        Lists.tap(main.findViewById(R.id.layout_trade));
        // the tab reopens on the page last chosen (an earlier test's): the user swipes to the T+D page
        assertTrue(SignedIn.waitUntil(() -> main.findViewById(R.id.vp_middle) != null));
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_middle)).setCurrentItem(0);
        assertTrue(SignedIn.waitUntil(() -> Fragments.child(main.getSupportFragmentManager(), TDTransferCheckInFragment.class) != null));
        View form = Fragments.child(main.getSupportFragmentManager(), TDTransferCheckInFragment.class).getView();
        ((EditText) form.findViewById(R.id.et_pass)).setText("135790");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Lists.tap(form.findViewById(R.id.btn_login));
        if (refuseOnce) {
            Lists.tap(StartRunner.riskDisclosure(main).findViewById(R.id.btn_risk_not_agree));
            // no set-up screen opens (the start's location request may still reach the system's dialog)
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                assertTrue(next.getComponent() == null || !next.getComponent().getClassName().equals(OpenFingerGestureActivity.class.getName()));
            }
            assertTrue(backend.calls("operate/recordUserRisk").isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Lists.tap(form.findViewById(R.id.btn_login));
        }
        Lists.tap(StartRunner.riskDisclosure(main).findViewById(R.id.btn_risk_agree));
        Intent opened = StartRunner.started(main, OpenFingerGestureActivity.class);
        assertTrue(backend.calls("TDLogin").toString(), opened != null);
        return opened;
    }

    /** A user signed in (the one before signed out) whose SPDB T+D account the bank has opened, trade password 135790. */
    private Accounts.User holder(Application app, String phone, String goldNo) throws Exception {
        backend = Servers.start(app);
        StartRunner.leaveEarlierScreens();
        SignedIn.loggedOut(app);
        Accounts.User u = SignedIn.as(app, backend, phone, "td-trader");
        backend.td().open(u.uid, goldNo, "135790");
        return u;
    }

    @Test
    public void wrongPasswordIsRefusedThenTheRightOneLogsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Accounts.User u = holder(app, "13900000381", "8800038101");

        // the first login, on a phone without a fingerprint sensor, offers the gesture set-up: two points are
        // refused, an L of four drawn twice is kept
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().visible();
        Activity setUp = Robolectric.buildActivity(OpenFingerGestureActivity.class, firstLogin(main.get(), backend, true)).setup().visible().get();
        PatternView pad = setUp.findViewById(R.id.pl_pattern);
        draw(pad, 0, 1);
        assertTrue(Lists.shows(setUp.getWindow().getDecorView(), "不能少于 3 个点"));
        draw(pad, 0, 3, 6, 7);
        draw(pad, 0, 3, 6, 7);
        assertTrue(setUp.isFinishing());
        LogoutWithoutClear saved = new LogoutWithoutClear(app, u.uid);
        assertTrue(saved.isOpenGesture());
        assertTrue(saved.checkPattern(java.util.Arrays.asList(Cell.of(0, 0), Cell.of(1, 0), Cell.of(2, 0), Cell.of(2, 1))));

        // the keypad asks for the trade password again: a wrong one is refused with the tries left, the right one passes
        // (the risk disclosure, agreed at the first login, is not shown again)
        main.pause().stop().destroy();
        StartRunner.leaveEarlierScreens();
        Activity keypad = keypad(app, backend);
        type(keypad, "111111");
        TextView error = keypad.findViewById(R.id.tv_error);
        assertTrue(backend.calls("TDLogin").toString(), SignedIn.waitUntil(() -> error.isShown() && error.getText().toString().contains("4次")));
        assertFalse(keypad.isFinishing());

        type(keypad, "135790");
        assertTrue(SignedIn.waitUntil(keypad::isFinishing));
        assertEquals(1, backend.calls("operate/recordUserRisk").size());
        assertEquals("135790", backend.calls("TDLogin").get(3).param("password"));

        // a day later the Trade tab asks for the gesture: the pad's bottom row lies on screen
        PFTradeData.getInstance(app).saveLoginTime(System.currentTimeMillis() - 25 * 3600 * 1000L, AccountBindHelper.getSavedChannelToken(app));
        MainActivity later = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().visible().get();
        Lists.tap(later.findViewById(R.id.layout_trade));
        assertTrue(SignedIn.waitUntil(() -> Fragments.child(later.getSupportFragmentManager(), ConfirmGestureLockFragment.class) != null));
        PatternView lock = Fragments.child(later.getSupportFragmentManager(), ConfirmGestureLockFragment.class).getView().findViewById(R.id.pl_pattern);
        android.graphics.Rect seen = new android.graphics.Rect();
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        assertTrue(seen.toString(), lock.getLocalVisibleRect(seen) && seen.contains(lock.getWidth() / 2, (int) (lock.getHeight() / 2f + cell)));
    }

    @Test
    public void aPhoneWithAFingerprintTurnsOnFingerprintLoginAtTheFirstLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Accounts.User u = holder(app, "13900000382", "8800038201");
        // the phone has a fingerprint sensor, one finger enrolled and a screen lock
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        ShadowKeyguardManager lock = Shadow.extract(app.getSystemService(KeyguardManager.class));
        lock.setIsKeyguardSecure(true);

        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().visible();
        Intent opened = firstLogin(first.get(), backend, false);

        // the set-up asks first whether to turn on fingerprint unlock (over the app's permission notice);
        // 启用 raises the system's fingerprint prompt
        Activity setUp = Robolectric.buildActivity(OpenFingerGestureActivity.class, opened).setup().visible().get();
        View ask = ShadowDialog.getShownDialogs().stream().map(d -> d.getWindow().getDecorView())
                .filter(d -> Lists.shows(d, "是否启用指纹解锁")).findFirst().get();
        Lists.tap(Lists.tapTarget(ask, "启用"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请验证指纹以开启指纹解锁", ShadowBiometricPrompt.getCurrentPrompt().getTitle().toString());

        // a finger that does not match leaves it off and the prompt open; the enrolled one turns it on
        ShadowBiometricPrompt.failCurrentSessionOnce();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new LogoutWithoutClear(app, u.uid).isOpenFinger());
        assertFalse(setUp.isFinishing());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(setUp.isFinishing());
        assertTrue(new LogoutWithoutClear(app, u.uid).isOpenFinger());

        // a day later the session has lapsed: the Trade tab offers the fingerprint login and raises the prompt;
        // the finger sends the login with the saved trade password (the gold number it reads under "sge_" + the
        // number, FingerCheckInFragment.java:311, where the login saved it under a first-commit hidden "" prefix,
        // AccountBindHelper.java:1167: it goes out empty and the server refuses the login)
        first.pause().stop().destroy();
        PFTradeData.getInstance(app).saveLoginTime(System.currentTimeMillis() - 25 * 3600 * 1000L, AccountBindHelper.getSavedChannelToken(app));
        MainActivity next = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().visible().get();
        Lists.tap(next.findViewById(R.id.layout_trade));
        assertTrue(SignedIn.waitUntil(() -> Fragments.child(next.getSupportFragmentManager(), FingerCheckInFragment.class) != null));
        assertEquals("请验证指纹进行登录", ShadowBiometricPrompt.getCurrentPrompt().getTitle().toString());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertTrue(SignedIn.waitUntil(() -> backend.calls("TDLogin").size() == 2));
        assertEquals("135790", backend.calls("TDLogin").get(1).param("password"));
    }

    /** Draws through the pad's points (0-8, row by row) with one finger. */
    private static void draw(PatternView pad, int... points) {
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        float left = (pad.getWidth() - 3 * cell) / 2;
        float top = (pad.getHeight() - 3 * cell) / 2;
        for (int i = 0; i < points.length; i++) {
            float x = left + cell * (points[i] % 3 + 0.5f);
            float y = top + cell * (points[i] / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(0, i, action, x, y, 0));
            if (i == points.length - 1) {
                pad.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
