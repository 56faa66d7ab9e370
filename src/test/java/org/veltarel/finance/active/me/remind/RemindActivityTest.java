package org.veltarel.finance.active.me.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.EditText;
import android.widget.ListView;

import backend.Accounts;
import backend.Backend;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.Until;
import org.veltarel.finance.bean.RemindBean;

/** J17: the reminders screen lists the user's price reminder; deleting it from its detail removes it on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RemindActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static ListAdapter reminds(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void listedReminderIsDeletedFromItsDetail() throws Exception {
        Accounts.User u = SignedIn.as(RuntimeEnvironment.getApplication(), backend, "13800138017", "用户8017");
        Map<String, String> m = new LinkedHashMap<>();
        String[] kv = {"id", "R9", "qid", "AUTD", "qname", "黄金T+D", "compare", "0", "buySell", "0", "point", "450.00",
                "status", "2001", "start", String.valueOf(Backend.now()), "end", String.valueOf(Backend.now() + 86400000L * 7),
                "time", String.valueOf(Backend.now()), "remark", ""};
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        u.reminds.put("R9", m);

        RemindActivity activity = Robolectric.buildActivity(RemindActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.remind_list);
        assertTrue("reminder listed", Until.holds(() -> reminds(list) != null && reminds(list).getCount() > 0));
        assertEquals("黄金T+D", ((RemindBean) reminds(list).getItem(0)).qname);

        View row = reminds(list).getView(0, null, list);
        row.findViewById(R.id.rl_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dl_btn_bottom_cancel).performClick();
        assertTrue("deleted on the server", Until.holds(() -> backend.last("DelRemind") != null && u.reminds.isEmpty()));
    }

    @Test
    public void newRemindersAreSavedAndAnEmptyPriceIsRefused() throws Exception {
        final Accounts.User u = SignedIn.as(RuntimeEnvironment.getApplication(), backend, "13800138117", "用户8117");
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AddRemindActivity.class)
                .putExtra("quoteId", "5").putExtra("quoteName", "黄金T+D");
        AddRemindActivity first = Robolectric.buildActivity(AddRemindActivity.class, add).setup().get();
        EditText price = first.findViewById(R.id.rang_view_price).findViewById(R.id.m_trade_et_input);
        price.setText("");
        first.findViewById(R.id.btn_save).performClick();
        assertEquals("提醒点不允许为空！", String.valueOf(price.getError()));
        price.setText("460");
        first.findViewById(R.id.btn_save).performClick();
        assertTrue("first saved", Until.holds(() -> u.reminds.size() == 1));

        AddRemindActivity second = Robolectric.buildActivity(AddRemindActivity.class, add).setup().get();
        ((EditText) second.findViewById(R.id.rang_view_price).findViewById(R.id.m_trade_et_input)).setText("440");
        second.findViewById(R.id.btn_save).performClick();
        assertTrue("second saved", Until.holds(() -> u.reminds.size() == 2));
        assertEquals(2, backend.calls("AddRemind").size());
    }
}
