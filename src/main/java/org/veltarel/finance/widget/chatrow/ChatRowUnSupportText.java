/*
 * Uses the normal text bubble layouts but always shows a fixed notice instead of the message body,
 * whatever the message holds. Refreshing is delegated to the adapter in the same way as the plain
 * text row.
 */
package org.veltarel.finance.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.Message;

import org.veltarel.easyUI.R;
import org.veltarel.finance.adapter.MessageAdapter;

public class ChatRowUnSupportText extends ChatRow {
    private TextView contentView;
    private RelativeLayout userLayout;

    public ChatRowUnSupportText(Context context, Message message, int position,
                       BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void inflateView() {
        // Direction picks the received or the sent text layout, the same pair that ChatRowText
        // uses.
        inflater.inflate(message.direct() == Message.Direct.RECEIVE ? R.layout.m_im_row_received_message
                : R.layout.m_im_row_sent_message, this);

        userLayout = (RelativeLayout) findViewById(R.id.rl_user);
    }

    @Override
    protected void bindViews() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    public void setUpView() {
        // The message body is never read, so a message of any type can be shown through this row.
        contentView.setText("当前版本暂不支持此功能");
    }

    @Override
    protected void onViewClick() {

    }

    @Override
    protected void updateView() {
        // A MessageAdapter refreshes through requestRefresh, and any other adapter gets
        // notifyDataSetChanged.
        if (adapter instanceof MessageAdapter) {
            ((MessageAdapter) adapter).requestRefresh();
        }else {
            adapter.notifyDataSetChanged();
        }
    }
}
