package org.veltarel.finance.active.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import backend.Backend;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Servers;
import org.veltarel.finance.push.xiaomi.MiPushReceiver;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.SplashActivity;
import org.veltarel.finance.active.me.remind.RemindDialogActivity;
import org.veltarel.finance.common.data.UserData;

/**
 * Push receipt: a pass-through price-reminder push (ty 3000) opens the reminder
 * pop-up through the splash screen for a signed-in user, and nothing for a signed-out one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PushReceiverTest {

    private static final String REMIND = "{\"p\":450.0,\"qn\":\"黄金T+D\",\"sell\":\"451.2\",\"buy\":\"451.6\",\"qid\":\"AUTD\","
            + "\"t\":\"1765756800000\",\"c\":0,\"d\":0,\"f\":0,\"remind_id\":\"R9\"}";

    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        UserData.getInstance(app).clearUserData();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start left
        }
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Intent push() {
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.EXTRA", "{\"ty\":3000}")
                .putExtra("cn.jpush.android.MSG_ID", "m1")
                .putExtra("cn.jpush.android.MESSAGE", REMIND);
        new PushReceiver().onReceive(app, push);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void priceReminderPushOpensThePopUpWhenSignedIn() {
        SignedIn.as(app, backend, "13800138021", "用户8021");
        Intent splash = push();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Intent target = splash.getParcelableExtra("target");
        assertEquals(RemindDialogActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("黄金T+D", target.getStringExtra("name"));
        assertEquals("450.0", target.getStringExtra("point"));
    }

    @Test
    public void priceReminderPushWithoutOffsetOpensThePopUp() {
        SignedIn.as(app, backend, "13800138022", "用户8022");
        new PushReceiver().onReceive(app, new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.EXTRA", "{\"ty\":3000}")
                .putExtra("cn.jpush.android.MSG_ID", "m2")
                .putExtra("cn.jpush.android.MESSAGE", REMIND.replace("\"f\":0,", "")));
        shadowOf(Looper.getMainLooper()).idle();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertNotNull("pop-up opened", splash);
        assertEquals(RemindDialogActivity.class.getName(),
                ((Intent) splash.getParcelableExtra("target")).getComponent().getClassName());
    }

    @Test
    public void bandReminderPushInsideItsBandOpensNothing() {
        SignedIn.as(app, backend, "13800138024", "用户8024");
        // 450 ± 5: the buy price 451.6 lies inside the band
        new PushReceiver().onReceive(app, new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.EXTRA", "{\"ty\":3000}")
                .putExtra("cn.jpush.android.MSG_ID", "m3")
                .putExtra("cn.jpush.android.MESSAGE", REMIND.replace("\"c\":0", "\"c\":2").replace("\"f\":0", "\"f\":5")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void priceReminderPushIsDroppedWhenSignedOut() {
        assertNull(push());
    }

    @Test
    public void miPushNoticeClickOpensThePostedNotice() {
        SignedIn.as(app, backend, "13800138121", "用户8121");
        int id = backend.messages().postNotice("交易时间调整", "节假日休市安排。");
        MiPushMessage message = new MiPushMessage("{\"ty\":4000,\"detail_AND\":\"" + PushDetailsActivity.class.getName()
                + "?id=" + id + "\"}", "交易时间调整", "节假日休市安排。", "", "", 7);
        // arrival of a notice does nothing; its click opens it
        new MiPushReceiver().onReceive(app, new Intent().putExtra(PushMessageReceiver.MESSAGE_TYPE, PushMessageReceiver.TYPE_ARRIVED)
                .putExtra(PushMessageReceiver.KEY_MESSAGE, message));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        new MiPushReceiver().onReceive(app, new Intent().putExtra(PushMessageReceiver.MESSAGE_TYPE, PushMessageReceiver.TYPE_CLICKED)
                .putExtra(PushMessageReceiver.KEY_MESSAGE, message));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        if (opened != null && opened.getParcelableExtra("target") != null) {
            opened = opened.getParcelableExtra("target");
        }
        assertEquals(PushDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(id), opened.getStringExtra("id"));
    }
}
