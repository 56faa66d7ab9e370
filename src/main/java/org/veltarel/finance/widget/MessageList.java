package org.veltarel.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hyphenate.chat.Message;

import org.veltarel.finance.adapter.MessageAdapter;
import org.veltarel.finance.bean.KfBean;
import org.veltarel.finance.chatmessage.ChatRowFactory;

/**
 * The list of a chat conversation's messages: a ListView showing the conversation through a
 * MessageAdapter, whose rows report taps to a RowEventListener.
 */
public class MessageList extends RelativeLayout {

    private final ListView listView;
    private MessageAdapter adapter;

    public MessageList(Context context) {
        this(context, null);
    }

    public MessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the conversation; rowProvider, when given, builds the rows it knows.
     */
    public void init(String conversationId, KfBean kfBean, ChatRowFactory rowProvider) {
        adapter = new MessageAdapter(getContext(), conversationId, listView);
        adapter.setKfBean(kfBean);
        adapter.setCustomRowProvider(rowProvider);
        listView.setAdapter(adapter);
        refreshSelectLast();
    }

    public void setItemClickListener(RowEventListener listener) {
        if (adapter != null) {
            adapter.setChatRowListener(listener);
        }
    }

    /** Reloads the messages. */
    public void refresh() {
        if (adapter != null) {
            adapter.requestRefresh();
        }
    }

    /** Reloads the messages and shows the last one. */
    public void refreshSelectLast() {
        if (adapter != null) {
            adapter.scheduleRefresh();
        }
    }

    public Message getItem(int position) {
        return adapter.getMessage(position);
    }

    public ListView getListView() {
        return listView;
    }

    public MessageAdapter getAdapter() {
        return adapter;
    }

    /**
     * What a row reports when its message is tapped.
     */
    public interface RowEventListener {
        /** The failed mark of a sent message was tapped. */
        void onResendClick(Message message);

        /** The message was tapped; true when handled, so the row does nothing more. */
        boolean onBubbleClick(Message message);

        void onBubbleLongClick(Message message);
    }
}
