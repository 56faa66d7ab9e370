package org.veltarel.finance.spdb.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import backend.Accounts;
import backend.Backend;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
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
import org.veltarel.finance.StartRunner;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.openaccount.activitys.OpenFingerGestureActivity;
import org.veltarel.finance.spdb.models.TransferGetTDStatusModel;
import org.veltarel.finance.bean.Cell;
import org.veltarel.finance.trade.widget.patternlock.PatternView;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.channel.OpenAccountFlow;

/**
 * J38: the app finds the user's SPDB T+D account, the trade-password keypad logs in with it: a wrong
 * password is refused with the tries left, the right one is accepted; the first login offers the
 * gesture set-up (a pattern under three points refused).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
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
        return Robolectric.buildActivity(org.veltarel.finance.common.TransEmptyActivity.class, started).setup().get();
    }

    private static void type(Activity keypad, String digits) {
        RecyclerView keys = keypad.findViewById(R.id.recycle_keyBoard);
        for (char ch : digits.toCharArray()) {
            int key = ch - '0';
            int position = key == 0 ? 10 : key - 1;
            keys.measure(0, 0);
            keys.layout(0, 0, 1080, 1200);
            keys.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_keyboard_bg).performClick();
        }
    }

    /**
     * The screens of earlier tests in this process stay subscribed to the app's event bus, and the
     * login's events would reach their trade pages; this test opens no screen before the keypad.
     */
    @SuppressWarnings("unchecked")
    private static void leaveEarlierScreens() throws Exception {
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object s : new ArrayList<Object>(((Map<Object, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            if (s instanceof Activity || s instanceof android.support.v4.app.Fragment) {
                EventBus.getDefault().unregister(s);
            }
        }
    }

    @Test
    public void wrongPasswordIsRefusedThenTheRightOneLogsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        leaveEarlierScreens();
        Accounts.User u = SignedIn.as(app, backend, "13900000381", "td-trader");
        backend.td().open(u.uid, "8800038101", "135790");

        Activity keypad = keypad(app, backend);
        type(keypad, "111111");
        TextView error = keypad.findViewById(R.id.tv_error);
        assertTrue(backend.calls("TDLogin").toString(), SignedIn.waitUntil(() -> error.isShown() && error.getText().toString().contains("4次")));
        assertFalse(keypad.isFinishing());

        type(keypad, "135790");
        assertTrue(SignedIn.waitUntil(keypad::isFinishing));
        assertEquals("135790", backend.calls("TDLogin").get(1).param("password"));

        // the first login offers the gesture set-up: two points are refused, an L of four drawn twice is kept
        Activity setUp = Robolectric.buildActivity(OpenFingerGestureActivity.class,
                StartRunner.started(keypad, OpenFingerGestureActivity.class)).setup().visible().get();
        PatternView pad = setUp.findViewById(R.id.pl_pattern);
        draw(pad, 0, 1);
        assertTrue(Lists.shows(setUp.getWindow().getDecorView(), "不能少于 3 个点"));
        draw(pad, 0, 3, 6, 7);
        draw(pad, 0, 3, 6, 7);
        assertTrue(setUp.isFinishing());
        LogoutWithoutClear saved = new LogoutWithoutClear(app, u.uid);
        assertTrue(saved.isOpenGesture());
        assertTrue(saved.checkPattern(java.util.Arrays.asList(Cell.of(0, 0), Cell.of(1, 0), Cell.of(2, 0), Cell.of(2, 1))));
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
