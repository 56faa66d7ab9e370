package org.veltarel.finance.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;

import java.util.List;

import org.veltarel.finance.bean.KfBean;
import org.veltarel.finance.util.IMChatHelper;
import org.veltarel.finance.widget.EaseChatPrimaryMenu;
import org.veltarel.finance.widget.EaseChatPrimaryMenuBase;
import org.veltarel.finance.widget.MessageList;

/**
 * The customer-service chat: the conversation with the agent of the kefu bean the chat intent
 * carries, and the input bar that sends text to it.
 */
public class ChatFragment extends Fragment implements View.OnClickListener {

    /** Extras of the chat intent (ChatIntentBuilder). */
    public static final String EXTRA_KEFU_BEAN = "kefuBean";
    public static final String EXTRA_AGENT_NAME = "agentName";
    public static final String EXTRA_VISITOR_NAME = "visitorName";
    public static final String EXTRA_VISITOR_NICK = "visitorNick";
    public static final String EXTRA_ADD_GET_SERVICE_MESSAGE = "addGetServiceMessage";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MessageList messageList;
    private EaseChatPrimaryMenu inputMenu;
    private TextView backView;
    private TextView titleView;
    private KfBean kefuBean;
    private String toChatUsername;

    private final com.hyphenate.chat.ChatManager.MessageListener messageListener =
            new com.hyphenate.chat.ChatManager.MessageListener() {
                @Override
                public void onMessage(List<Message> messages) {
                    refreshSelectLast();
                }

                @Override
                public void onCmdMessage(List<Message> messages) {
                }

                @Override
                public void onMessageStatusUpdate() {
                    refreshSelectLast();
                }

                @Override
                public void onMessageSent() {
                    refreshSelectLast();
                }
            };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(getActivity());
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);
        titleBar.setPadding(padding, padding, padding, padding);
        backView = new TextView(getActivity());
        backView.setText("返回");
        backView.setOnClickListener(this);
        titleBar.addView(backView);
        titleView = new TextView(getActivity());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleBar);

        messageList = new MessageList(getActivity());
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        inputMenu = new EaseChatPrimaryMenu(getActivity());
        root.addView(inputMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent intent = getActivity().getIntent();
        kefuBean = intent.getParcelableExtra(EXTRA_KEFU_BEAN);
        if (kefuBean == null) {
            kefuBean = new KfBean();
        }
        toChatUsername = !TextUtils.isEmpty(kefuBean.im) ? kefuBean.im : intent.getStringExtra(EXTRA_AGENT_NAME);
        if (toChatUsername == null) {
            toChatUsername = "";
        }
        titleView.setText(TextUtils.isEmpty(kefuBean.name) ? "咨询" : kefuBean.name);

        messageList.init(toChatUsername, kefuBean, null);
        inputMenu.setChatPrimaryMenuListener(new EaseChatPrimaryMenuBase.EaseChatPrimaryMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }

            @Override
            public void onEditTextClicked() {
                refreshSelectLast();
            }

            @Override
            public void onMoreClicked() {
            }

            @Override
            public void onFaceClicked() {
            }
        });
        ChatClient.getInstance().chatManager().addMessageListener(messageListener);
        if (intent.getBooleanExtra(EXTRA_ADD_GET_SERVICE_MESSAGE, false)) {
            IMChatHelper.sendGetServiceMessage(toChatUsername, messageList.getAdapter());
        }
    }

    private void sendTextMessage(String content) {
        Message message = Message.createTxtSendMessage(content, toChatUsername);
        ChatClient.getInstance().chatManager().sendMessage(message);
        refreshSelectLast();
    }

    private void refreshSelectLast() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (messageList != null && isAdded()) {
                    messageList.refreshSelectLast();
                }
            }
        });
    }

    /** Closes the soft keyboard. */
    public void hideKeyboardAndMenu() {
        if (inputMenu != null) {
            inputMenu.hideKeyboard();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backView) {
            onVisible();
        }
    }

    /** Back: the keyboard closes and the chat ends. */
    public void onVisible() {
        hideKeyboardAndMenu();
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** The chat screen closed: what it showed counts as read. */
    public void onRetry2() {
        if (!TextUtils.isEmpty(toChatUsername)) {
            ChatClient.getInstance().chatManager().getConversation(toChatUsername).markAllMessagesAsRead();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the reset-service (4) or phone-binding (5) screen may have changed rows.
        if (messageList != null) {
            messageList.refresh();
        }
    }

    @Override
    public void onDestroyView() {
        ChatClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroyView();
    }
}
