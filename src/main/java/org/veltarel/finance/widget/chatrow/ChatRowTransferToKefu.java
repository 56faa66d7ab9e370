/*
 * Shows a message with its text body, passed through EmojiconHelper, and a button that sends the
 * request built by Message.createTranferToKefuMessage from the message's ToCustomServiceInfo.
 * setUpView fills the row and wires the button only when that info is present. transferToKefu
 * drops the request when either required identifier is empty.
 */
package org.veltarel.finance.widget.chatrow;

import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.helpdesk.model.ToCustomServiceInfo;

import org.veltarel.easyUI.R;
import org.veltarel.finance.util.EmojiconHelper;

public class ChatRowTransferToKefu extends ChatRow {
    Button transferButton;
    TextView contentView;

    protected ChatRowTransferToKefu() {
        super(null, null, 0, null);
    }

    @Override
    protected void inflateView() {
        inflater.inflate(message.direct() == Message.Direct.RECEIVE ? R.layout.m_im_row_received_transfertokefu
                : R.layout.hd_row_sent_transfertokefu, this);
    }

    @Override
    protected void bindViews() {
        transferButton = (Button) findViewById(R.id.btn_transfer);
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void setUpView() {
        final ToCustomServiceInfo info = MessageHelper.getToCustomServiceInfo(message);
        // Without the info, the row keeps the layout's default text and the button gets no
        // listener.
        if (info != null) {
            EMTextMessageBody userBody = (EMTextMessageBody) message.body();
            Spannable span = EmojiconHelper.toSpannable(context, userBody.getMessage());
            contentView.setText(span, TextView.BufferType.SPANNABLE);  //显示消息体内容，以及表情

            String lable = info.getLable();
            // An empty or missing label leaves the button text as the layout defines it.
            if (!TextUtils.isEmpty(lable)) {
                transferButton.setText(lable);
            }

            transferButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    transferToKefu(info);
                }
            });
        }
    }

    private void transferToKefu(ToCustomServiceInfo info) {
        // Both the id and the service session id must be non-empty. Otherwise the click sends
        // nothing, silently.
        if (TextUtils.isEmpty(info.getId()) || TextUtils.isEmpty(info.getServiceSessionId())) {
            return;
        }
        // The request is addressed to message.from(), the account that sent this row's message.
        ChatClient.getInstance().chatManager().sendMessage(Message.createTranferToKefuMessage(message.from(), info));
    }

    @Override
    protected void updateView() {

    }

    @Override
    protected void onViewClick() {
    }
}
