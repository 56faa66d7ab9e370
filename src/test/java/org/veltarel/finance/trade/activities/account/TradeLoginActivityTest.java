package org.veltarel.finance.trade.activities.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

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

/** J45: exchange-trading login checks its fields, then asks the trade server, which holds no account: the refusal is shown and the screen stays. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TradeLoginActivityTest {

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void loginWithoutAnOpenedAccountIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        SignedIn.as(app, backend, "13900000008", "trader");
        Intent intent = new Intent(app, TradeLoginActivity.class).putExtra("exchangeCode", "SGE").putExtra("exchangeName", "上海黄金交易所");
        TradeLoginActivity activity = Robolectric.buildActivity(TradeLoginActivity.class, intent).setup().get();
        SignedIn.waitUntil(() -> activity.findViewById(R.id.btn_login) != null);

        activity.findViewById(R.id.btn_login).performClick();
        assertNotNull(((TextView) activity.findViewById(R.id.fm_md_autoTextView)).getError());
        assertTrue(backend.calls("account/login").isEmpty());

        ((TextView) activity.findViewById(R.id.fm_md_autoTextView)).setText("880001");
        shadowOf(Looper.getMainLooper()).idle(); // the click listener takes one click a frame
        ((EditText) activity.findViewById(R.id.fm_middle_pass).findViewById(R.id.fm_middle_et_input)).setText("135790");
        activity.findViewById(R.id.btn_login).performClick();
        assertTrue(backend.calls().toString(), SignedIn.waitUntil(() -> "您尚未开通该交易账户，请先开户".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, backend.calls("account/login").size());
        assertFalse(activity.isFinishing());
    }
}
