package org.veltarel.finance.util;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.helpdesk.model.AgentIdentityInfo;
import com.hyphenate.helpdesk.model.VisitorInfo;

import org.veltarel.finance.bean.KfBean;
import org.veltarel.finance.ui.BaseChatActivity;
import org.veltarel.finance.ui.ChatFragment;

/**
 * Builds the intent that opens the customer-service chat (BaseChatActivity and its ChatFragment)
 * with the agent, the visitor and the secretary (kefu) to talk to.
 */
public class ChatIntentBuilder {

    private final Context context;
    private AgentIdentityInfo agentInfo;
    private VisitorInfo visitorInfo;
    private KfBean kefuBean;
    private boolean addGetServiceMessage;

    public ChatIntentBuilder(Context context) {
        this.context = context;
    }

    public ChatIntentBuilder setAgentInfo(AgentIdentityInfo agentInfo) {
        this.agentInfo = agentInfo;
        return this;
    }

    public ChatIntentBuilder setVisitorInfo(VisitorInfo visitorInfo) {
        this.visitorInfo = visitorInfo;
        return this;
    }

    public ChatIntentBuilder setKefuBean(KfBean kefuBean) {
        this.kefuBean = kefuBean;
        return this;
    }

    /**
     * Whether the chat starts by adding the "get service" message.
     */
    public ChatIntentBuilder setAddGetServiceMessage(boolean addGetServiceMessage) {
        this.addGetServiceMessage = addGetServiceMessage;
        return this;
    }

    public Intent createIntent() {
        Intent intent = new Intent(context, BaseChatActivity.class);
        if (kefuBean != null) {
            intent.putExtra(ChatFragment.EXTRA_KEFU_BEAN, kefuBean);
        }
        if (agentInfo != null) {
            intent.putExtra(ChatFragment.EXTRA_AGENT_NAME, agentInfo.getAgentName());
        }
        if (visitorInfo != null) {
            intent.putExtra(ChatFragment.EXTRA_VISITOR_NAME, visitorInfo.getName());
            intent.putExtra(ChatFragment.EXTRA_VISITOR_NICK, visitorInfo.getNickName());
        }
        intent.putExtra(ChatFragment.EXTRA_ADD_GET_SERVICE_MESSAGE, addGetServiceMessage);
        return intent;
    }
}
