package org.veltarel.finance.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import backend.Backend;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.ellalix.router.Router;
import org.veltarel.finance.Lists;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.util.CustomerServiceUtils;
import org.veltarel.finance.view.WebViewActivity;

/** Customer-service chat (IMRouter route 67108869) opens for the signed-in user under their nick, and a typed message goes to the agent. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BaseChatActivityTest {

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
    public void chatOpensAndSendsToTheAgent() {
        SignedIn.as(RuntimeEnvironment.getApplication(), backend, "13800138022", "金友");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Router.getInstance().route(67108869, host, "{\"im\":\"kefu01\",\"name\":\"专属客服\"}");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(BaseChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("金友", intent.getStringExtra(ChatFragment.EXTRA_VISITOR_NICK));

        BaseChatActivity chat = Robolectric.buildActivity(BaseChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("请问如何开户");
        Lists.tap(chat.findViewById(R.id.tv_commit));
        shadowOf(Looper.getMainLooper()).idle();

        List<Message> sent = ChatClient.getInstance().chatManager().getConversation("kefu01").getAllMessages();
        assertEquals(1, sent.size());
        assertEquals("请问如何开户", ((EMTextMessageBody) sent.get(0).getBody()).getMessage());
    }

    @Test
    public void webPageChatGoesToItsAgentAndAnEmptyMessageIsNotSent() throws Exception {
        SignedIn.as(RuntimeEnvironment.getApplication(), backend, "13800138122", "银友");
        // a device that has not chatted yet (the app keeps the first agent a device chats with)
        Preferences.getInstance(RuntimeEnvironment.getApplication()).setImKefuImei(null);
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "http://127.0.0.1:" + backend.httpPort() + "/h5/service.html");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        android.webkit.WebView inner = (android.webkit.WebView) ((BaseWebView) web.findViewById(R.id.webview)).getView();
        ((BaseWebView.JsOperation) shadowOf(inner).getJavascriptInterface("js_operation")).goIMChat("kefu07");
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(web).getNextStartedActivity();
        assertEquals(BaseChatActivity.class.getName(), intent.getComponent().getClassName());

        BaseChatActivity chat = Robolectric.buildActivity(BaseChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("");
        Lists.tap(chat.findViewById(R.id.tv_commit));
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("金价今天怎么看");
        Lists.tap(chat.findViewById(R.id.tv_commit));
        shadowOf(Looper.getMainLooper()).idle();

        List<Message> sent = ChatClient.getInstance().chatManager().getConversation("kefu07").getAllMessages();
        assertEquals(1, sent.size());
        assertEquals("金价今天怎么看", ((EMTextMessageBody) sent.get(0).getBody()).getMessage());
    }

    @Test
    public void aChatMessageNotificationWithoutAnAgentGoesToTheDefaultAgent() {
        SignedIn.as(RuntimeEnvironment.getApplication(), backend, "13800138222", "铜友");
        // no secretary assigned and none kept on the device
        Preferences.getInstance(RuntimeEnvironment.getApplication()).setImKefuImei(null);
        Intent intent = CustomerServiceUtils.buildChatIntent(RuntimeEnvironment.getApplication());

        BaseChatActivity chat = Robolectric.buildActivity(BaseChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("在吗");
        Lists.tap(chat.findViewById(R.id.tv_commit));
        shadowOf(Looper.getMainLooper()).idle();

        List<Message> sent = ChatClient.getInstance().chatManager().getConversation("agent@mail.example").getAllMessages();
        assertEquals(1, sent.size());
    }
}
