package com.veltarel.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import backend.Backend;

import java.util.Collections;

import com.veltarel.publish.service.CommitStatusService;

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

/** J33: a status typed and sent goes through CommitStatusService to the circle server as a new post; an empty one is refused on the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PublishStatusActivityTest {

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void sentStatusBecomesAPostAndAnEmptyOneIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        final String uid = SignedIn.as(app, backend, "13900000004", "writer").uid;

        PublishStatusActivity activity = Robolectric.buildActivity(PublishStatusActivity.class).setup().get();
        activity.findViewById(R.id.public_tb_tv_right).performClick();
        assertEquals("请说点什么吧!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());

        ((EditText) activity.findViewById(R.id.ret_content)).setText("long gold at 450");
        activity.findViewById(R.id.public_tb_tv_right).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(CommitStatusService.class.getName(), started.getComponent().getClassName());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = started.getComponent();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        Robolectric.buildService(CommitStatusService.class, started).create().startCommand(0, 1);
        assertTrue(backend.calls().toString(), SignedIn.waitUntil(() -> {
            synchronized (backend.content().posts) {
                return !backend.content().posts.isEmpty()
                        && "long gold at 450".equals(backend.content().posts.get(0).get("content"))
                        && uid.equals(backend.content().posts.get(0).get("uid"));
            }
        }));
    }
}
