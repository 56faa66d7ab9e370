package org.veltarel.finance.active.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.StartRunner;
import org.veltarel.finance.Lists;
import org.veltarel.finance.Until;

/** The message centre lists the user's boxes with the latest system notice from the message server. */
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

        // the trade box opens on its page's own empty text, not on the failure panel
        ListView boxes = findList(activity.getWindow().getDecorView());
        Lists.tapRow(boxes, boxes.getPositionForView(Lists.shownRow(boxes, "交易消息")));
        Intent box = shadowOf(activity).getNextStartedActivity();
        final NewMessageDetailActivity trade = Robolectric.buildActivity(NewMessageDetailActivity.class, box).setup().get();
        assertTrue("empty trade box", Until.holds(() -> Lists.shows(trade.getWindow().getDecorView(), "暂无任何消息")));
    }

    @Test
    public void postedNoticesOpenFromTheListAndFromTheirPush() throws Exception {
        SignedIn.as(RuntimeEnvironment.getApplication(), backend, "13800138123", "读信人二");
        backend.messages().postNotice("金价异动提醒", "黄金T+D五分钟内上涨1%。");
        int pushed = backend.messages().postNotice("系统维护通知", "今晚23点起维护一小时。");
        final NewMessageListActivity list = Robolectric.buildActivity(NewMessageListActivity.class).setup().get();
        final ListView boxes = findList(list.getWindow().getDecorView());
        assertTrue("latest notice listed", Until.holds(() -> Lists.shows(boxes, "系统维护通知")));
        int row = -1;
        for (int i = 0; i < boxes.getAdapter().getCount() && row < 0; i++) {
            if (has(boxes.getAdapter().getView(i, null, boxes), "系统维护通知")) {
                row = i;
            }
        }
        Lists.tapRow(boxes, row);
        Intent box = shadowOf(list).getNextStartedActivity();
        assertEquals(NewMessageDetailActivity.class.getName(), box.getComponent().getClassName());

        final NewMessageDetailActivity detail = Robolectric.buildActivity(NewMessageDetailActivity.class, box).setup().get();
        assertTrue("both notices shown", Until.holds(() -> Lists.shows(detail.getWindow().getDecorView(), "金价异动提醒")
                && Lists.shows(detail.getWindow().getDecorView(), "系统维护通知")));
        // a notice in the box opens its page, which shows its title and content
        ListView notices = findList(detail.getWindow().getDecorView());
        Lists.tapRow(notices, notices.getPositionForView(Lists.shownRow(notices, "金价异动提醒")));
        final MessageDetailMsgActivity page = Robolectric.buildActivity(MessageDetailMsgActivity.class,
                StartRunner.started(detail, MessageDetailMsgActivity.class)).setup().get();
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.shows(page.getWindow().getDecorView(), "金价异动提醒")
                && Lists.shows(page.getWindow().getDecorView(), "黄金T+D五分钟内上涨1%。")));

        Intent push = new Intent(RuntimeEnvironment.getApplication(), PushDetailsActivity.class)
                .putExtra("id", String.valueOf(pushed)).putExtra("type", 1);
        final PushDetailsActivity shown = Robolectric.buildActivity(PushDetailsActivity.class, push).setup().get();
        assertTrue("pushed notice shown", Until.holds(() -> has(shown.getWindow().getDecorView(), "今晚23点起维护一小时。")));
        assertEquals(String.valueOf(pushed), backend.last("PushMsgDetail").param("id"));
    }

    /** A pushed notice shows the picture its content holds. */
    @Test
    public void pushedNoticeShowsItsPicture() throws Exception {
        int id = backend.messages().postNotice("行情图", "见图：<img src=\"http://127.0.0.1:" + backend.httpPort() + "/img/n.png?w=40&h=20\">");
        PushDetailsActivity shown = Robolectric.buildActivity(PushDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PushDetailsActivity.class).putExtra("id", String.valueOf(id))).setup().get();
        TextView text = shown.findViewById(R.id.messagetext);
        assertTrue("picture shown", Until.holds(() -> text.getText() instanceof Spanned
                && ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class).length == 1
                && ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class)[0].getDrawable().getBounds().width() == 40));
    }

    private static boolean has(View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (has(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }
}
