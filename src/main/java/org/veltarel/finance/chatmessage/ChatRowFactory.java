/*
 * Declares how a chat message is mapped to an adapter view type, how a row view is built for it,
 * and how many view types exist.
 */
package org.veltarel.finance.chatmessage;

import android.widget.BaseAdapter;

import com.hyphenate.chat.Message;

import org.veltarel.finance.widget.chatrow.ChatRow;

public interface ChatRowFactory {

    int getViewType(Message message);

    ChatRow newChatRow(Message message, int position, BaseAdapter adapter);

    int getViewTypeCount();

}
