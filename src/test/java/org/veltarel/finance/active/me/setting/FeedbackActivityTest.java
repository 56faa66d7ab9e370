package org.veltarel.finance.active.me.setting;

import static org.junit.Assert.assertEquals;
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

/** Feedback reaches the server under the user's id and closes the screen; empty feedback is not sent. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FeedbackActivityTest {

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
    public void feedbackIsSentAndEmptyIsNot() throws Exception {
        Accounts.User u = SignedIn.as(RuntimeEnvironment.getApplication(), backend, "13800138019", "建议者");
        final FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        Lists.tap(activity.findViewById(R.id.btn_submit_feedback));
        Until.holds(() -> false, 300);
        assertNull("empty not sent", backend.last("Feedback"));

        ((EditText) activity.findViewById(R.id.et_feedback)).setText("K线加载有点慢");
        ((EditText) activity.findViewById(R.id.fm_feedback_contact).findViewById(R.id.fm_middle_et_input)).setText("qq 10001");
        Lists.tap(activity.findViewById(R.id.btn_submit_feedback));
        assertTrue("sent, screen closes", Until.holds(activity::isFinishing));
        assertEquals("K线加载有点慢", u.feedback);
    }
}
