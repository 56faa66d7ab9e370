/*
 * Feeds a ListView with the messages of one chat conversation and picks a row view for each
 * message from its type, its direction and its extension attributes. Reloads and scrolls go
 * through a Handler using three codes: 0 reloads the array from the conversation, sorts it, marks
 * it read and notifies the list; 1 scrolls to the last row; 2 scrolls to the position in arg1.
 * getItemViewType and createRow must agree, because the list only hands back a recycled row of the
 * same view type. In both, an optional custom row provider is consulted before the built-in rules.
 */
package org.veltarel.finance.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.Message;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.helpdesk.model.MessageHelper;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import org.ellalix.log.Logger;
import org.veltarel.finance.bean.KfBean;
import org.veltarel.finance.chatmessage.ChatRowFactory;
import org.veltarel.finance.widget.MessageList;
import org.veltarel.finance.widget.chatrow.ChatRow;
import org.veltarel.finance.widget.chatrow.ChatRowArticle;
import org.veltarel.finance.widget.chatrow.ChatRowEvaluation;
import org.veltarel.finance.widget.chatrow.ChatRowFile;
import org.veltarel.finance.widget.chatrow.ChatRowGetService;
import org.veltarel.finance.widget.chatrow.ChatRowImage;
import org.veltarel.finance.widget.chatrow.ChatRowResetService;
import org.veltarel.finance.widget.chatrow.ChatRowRobotMenu;
import org.veltarel.finance.widget.chatrow.ChatRowText;
import org.veltarel.finance.widget.chatrow.ChatRowUnSupportText;

/**
 * message adapter
 * 消息list的adapter
 */
public class MessageAdapter extends BaseAdapter {

    private Context context;

    /**
     * Snapshot of the conversation's messages, replaced on each reload. It is null until the first
     * reload, which getCount reports as zero rows, and later changes to the conversation are not
     * seen until the next reload.
     */
    public Message[] messages = null;

    private ListView listView;

    /**
     * Looked up once in the constructor from the conversation id; loads are skipped while it is
     * null.
     */
    private Conversation conversation;
    /**
     * Posts the refresh and scroll codes back to this adapter on the thread whose looper the
     * handler was created with.
     */
    private MessageHandler handler;

    public int maxBubbleWidth;
    public int minBubbleWidth;

    private String conversationId;
    private KfBean kfBean;

    // row菜单是否可见
    private boolean menuVisible;
    // 是否显示时间戳
    private boolean showTimestamp;
    // 接收气泡背景
    private Drawable receiverBackground;
    // 发送气泡背景
    private Drawable senderBackground;

    // 操作行为的监听
    private MessageList.RowEventListener chatRowListener;

    /**
     * Optional factory whose rows and view types take precedence over the built-in ones: a
     * positive view type or a non-null row from it wins.
     */
    private ChatRowFactory customRowProvider;

    public MessageAdapter(Context context, String conversationId, ListView listView) {
        this.context = context;
        this.listView = listView;
        this.conversationId = conversationId;
        conversation = ChatClient.getInstance().chatManager().getConversation(conversationId);
        handler = new MessageHandler(this);
        WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        assert wManager != null;
        wManager.getDefaultDisplay().getMetrics(dm);
        // Example: on a 1080 px wide display the max bubble width is 432 px (40%) and the min is
        // 162 px (15%).
        maxBubbleWidth = (int) (0.4f * dm.widthPixels);
        minBubbleWidth = (int) (0.15f * dm.widthPixels);
    }

    /**
     * 刷新消息
     */
    public void requestRefresh() {
        // Only one pending reload is kept: if code 0 is already queued the request is dropped,
        // since one reload reads the whole conversation anyway.
        if (handler.hasMessages(0)) {
            // skip if a msg has already send
            return;
        }
        android.os.Message msg = handler.obtainMessage(0);
        handler.sendMessage(msg);
    }

    /**
     * 刷新消息，并延迟滚动到底部
     */
    public void scheduleRefresh() {
        // Pending reloads and scrolls are cancelled first, so rapid calls collapse into one reload
        // and one scroll 100 ms after the last call. Both are posted with the same delay in this
        // order, so the reload runs first and the scroll sees the new row count.
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(0, 100);
        handler.sendEmptyMessageDelayed(1, 100);
    }

    /**
     * 刷新列表，并瞬时滚到到指定位置。
     */
    public void refreshAndScrollTo(int position) {
        // Unlike requestRefresh, this queues a reload even if one is pending. The scroll (code 2)
        // is queued after it, so it runs against the reloaded list.
        handler.sendMessage(handler.obtainMessage(0));
        android.os.Message msg = handler.obtainMessage(2);
        msg.arg1 = position;
        handler.sendMessage(msg);
    }

    /**
     * 获取item数
     */
    @Override
    public int getCount() {
        return messages == null ? 0 : messages.length;
    }

    public Message getMessage(int position) {
        // Out-of-range positions such as -1 or messages.length, and a list not loaded yet, yield a
        // new outgoing voice message instead of null, so callers always get an object; it maps to
        // view type 4.
        if (messages == null || position >= messages.length || position <= -1) {
            return Message.createSendMessage(Message.Type.VOICE);
        }
        return messages[position];
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取类型总数
     *
     * @return 类型总数
     */
    @Override
    public int getViewTypeCount() {
        // Built-in row types use 0–20. Types from the custom provider (1..N) are shifted by 20 so
        // they never share a slot with a built-in type.
        if (customRowProvider != null && customRowProvider.getViewTypeCount() > 0) {
            // Example: a provider with 3 types makes 24 slots, 0 to 23, and its types 1 to 3 land
            // on 21 to 23.
            return 21 + customRowProvider.getViewTypeCount();
        }
        return 21;

    }

    /**
     * 获取条目类型
     */
    @Override
    public int getItemViewType(int position) {
        Message message = getMessage(position);
        if (message == null) {
            return -1;
        }
        if (customRowProvider != null && customRowProvider.getViewType(message) > 0) {
            return 20 + customRowProvider.getViewType(message);
        }


        if (message.getType() == Message.Type.TXT) {
            try {
                // Custom action messages are recognised by the msg_custom_type string attribute.
                // If reading it throws, the message is classified by its ext type and then as
                // plain text.
                String type = message.getStringAttribute("msg_custom_type");
                Logger.logDebug("evaluation::", "type:" + type);
                if (TextUtils.equals(type, "msg_type_get_service")) {
                    return 19;
                } else if (TextUtils.equals(type, "msg_type_reset_service")) {
                    return 20;
                }

            } catch (HyphenateException e) {

            }

            //根据ext判断消息类型
            switch (MessageHelper.getMessageExtType(message)) {
                //自定义菜单消息
                case RobotMenuMsg:
                    return 13;
                //转人工消息
                case ToCustomServiceMsg:
                    return message.direct() == Message.Direct.RECEIVE ? 15 : 14;
                //评价消息
                case EvaluationMsg:
                    return 12;
                //图文消息
                case ArticlesMsg:
                    return 16;
                default:
                    break;
            }

            //不是ext消息
            return message.direct() == Message.Direct.RECEIVE ? 0 : 1;
        }
        // Non-text types pair up by direction, with the received one on the odd number: image 3/2,
        // voice 5/4, video 7/6, file 9/8.
        if (message.getType() == Message.Type.IMAGE) {
            return message.direct() == Message.Direct.RECEIVE ? 3 : 2;

        }
        if (message.getType() == Message.Type.VOICE) {
            return message.direct() == Message.Direct.RECEIVE ? 5 : 4;
        }
        if (message.getType() == Message.Type.VIDEO) {
            return message.direct() == Message.Direct.RECEIVE ? 7 : 6;
        }
        if (message.getType() == Message.Type.FILE) {
            return message.direct() == Message.Direct.RECEIVE ? 9 : 8;
        }

        // -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so rows of any other message type are not
        // recycled by the list.
        return -1;// invalid
    }

    /**
     * Builds the row view in the same order of precedence as getItemViewType: custom provider,
     * then msg_custom_type actions, then ext types, then the message type. Voice and video
     * messages have view types of their own but get the unsupported-text row here, as does any
     * type not handled below.
     */
    private ChatRow createRow(Context context, Message message, int position) {
        // newChatRow is called once to test for a row and again to get the one returned, so a
        // provider that supplies a row is called twice per new row.
        if (customRowProvider != null && customRowProvider.newChatRow(message, position, this) != null) {
            return customRowProvider.newChatRow(message, position, this);
        }

        if (message == null) {
            Logger.logWarning("msg::", "message is null");
            ChatRowUnSupportText chatRowUnSupportText = new ChatRowUnSupportText(context, message, position, this);
            chatRowUnSupportText.setKfBean(kfBean);
            return chatRowUnSupportText;
        }

        ChatRow chatRow = null;
        switch (message.getType()) {
            case TXT:
                // 获取自定义发送行为消息
                try {
                    String type = message.getStringAttribute("msg_custom_type");
                    Logger.logDebug("evaluation::", "type:" + type);

                    if (TextUtils.equals(type, "msg_type_get_service")) {
                        chatRow = new ChatRowGetService(context, message, position, this);
                        // This break leaves the outer switch, so the ext-type checks are skipped
                        // and the action row is kept.
                        break;
                    } else if (TextUtils.equals(type, "msg_type_reset_service")) {
                        chatRow = new ChatRowResetService(context, message, position, this);
                        break;
                    }

                } catch (HyphenateException e) {

                }

                //根据ext获取消息类型 区分菜单消息 评价消息 图文消息等
                switch (MessageHelper.getMessageExtType(message)) {
                    case RobotMenuMsg:
                        chatRow = new ChatRowRobotMenu(context, message, position, this);
                        break;
                    case ArticlesMsg:
                        chatRow = new ChatRowArticle(context, message, position, this);
                        break;
                    case EvaluationMsg:
                        chatRow = new ChatRowEvaluation(context, message, position, this);
                        break;
                    default:
                        chatRow = new ChatRowText(context, message, position, this);
                        break;
                }
                break;
            case IMAGE:
                chatRow = new ChatRowImage(context, message, position, this);
                break;
            case FILE:
                chatRow = new ChatRowFile(context, message, position, this);
                break;
            default:
                chatRow = new ChatRowUnSupportText(context, message, position, this);
                break;
        }
        // Only built-in rows receive kfBean here; rows from the custom provider are returned
        // before this point.
        chatRow.setKfBean(kfBean);
        return chatRow;
    }

    /**
     * 设置item的内容
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Message message = getMessage(position);

        // A recycled row is reused as is and only rebound. The list passes back only a row of the
        // same view type, which is why createRow and getItemViewType must choose the same kind of
        // row.
        if (convertView == null) {
            convertView = createRow(context, message, position);
        }

        ((ChatRow) convertView).setUpView(message, position, chatRowListener);

        return convertView;
    }

    public void setMenuVisible(boolean menuVisible) {
        this.menuVisible = menuVisible;
    }

    public void setShowTimestamp(boolean showTimestamp) {
        this.showTimestamp = showTimestamp;
    }

    public void setReceiverBackground(Drawable receiverBackground) {
        this.receiverBackground = receiverBackground;

    }

    public void setSenderBackground(Drawable senderBackground) {
        this.senderBackground = senderBackground;
    }

    public void setKfBean(KfBean bean) {
        this.kfBean = bean;
    }

    public void setChatRowListener(MessageList.RowEventListener listener) {
        this.chatRowListener = listener;
    }

    public void setCustomRowProvider(ChatRowFactory rowProvider) {
        this.customRowProvider = rowProvider;
    }

    public boolean isMenuVisible() {
        return menuVisible;
    }

    public boolean isShowTimestamp() {
        return showTimestamp;
    }


    public Drawable getReceiverBackground() {
        return receiverBackground;
    }

    public Drawable getSenderBackground() {
        return senderBackground;
    }

    // 加载消息与滚动列表的Handler
    private static class MessageHandler extends Handler {
        /**
         * Held weakly so that queued messages do not keep the adapter, and through it the list and
         * context, alive. Each handler method checks for a cleared reference.
         */
        WeakReference<MessageAdapter> adapterWeakReference;

        public MessageHandler(MessageAdapter adapter) {
            adapterWeakReference = new WeakReference<>(adapter);
        }

        /**
         * 加载消息
         */
        private void loadMessages() {

            MessageAdapter adapter = adapterWeakReference.get();
            if (adapter != null && adapter.conversation != null) {
                List<Message> msgList = adapter.conversation.getAllMessages();
                // Sorted in place while holding the list's lock, so a thread that also
                // synchronises on it cannot change it mid-sort; the array copy below is taken
                // after the lock is released.
                synchronized (msgList) {
                    Collections.sort(msgList);
                }
                adapter.messages = msgList.toArray(new Message[msgList.size()]);
                adapter.conversation.markAllMessagesAsRead();

                adapter.notifyDataSetChanged();
            }
        }

        /**
         * 滚动到底部
         */
        private void scrollToBottom() {
            MessageAdapter adapter = adapterWeakReference.get();
            if (adapter != null && adapter.messages != null && adapter.messages.length > 0) {
                adapter.listView.setSelection(adapter.messages.length - 1);
            }
        }

        /**
         * 滚动到指定位置
         */
        private void scrollTo(int position) {
            MessageAdapter adapter = adapterWeakReference.get();
            if (adapter != null && adapter.listView != null) {
                adapter.listView.setSelection(position);
            }
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    loadMessages();
                    break;
                case 1:
                    scrollToBottom();
                    break;
                case 2:
                    scrollTo(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }


}
