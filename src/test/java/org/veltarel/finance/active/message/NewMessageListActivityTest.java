package org.veltarel.finance.active.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.Lists;
import org.veltarel.finance.Until;

/** J21: the message centre lists the user's boxes with the latest system notice from the message server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NewMessageListActivityTest {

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
    public void listsTheLatestSystemNotice() throws Exception {
        SignedIn.as(RuntimeEnvironment.getApplication(), backend, "13800138023", "读信人");
        final NewMessageListActivity activity = Robolectric.buildActivity(NewMessageListActivity.class).setup().get();
        assertTrue("notice listed", Until.holds(() -> Lists.shows(activity.getWindow().getDecorView(), "行情服务升级公告")));
        assertEquals(backend.accounts().tokenOf(backend.accounts().byPhone("13800138023")),
                backend.last("MsgServer/msg", "getList").param("accessToken"));
    }
}
