package com.veltarel.message.item;

import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.bean.NewMessageDetailBean;

/**
 * Any other message (list_item_newmsg_msg): its kind (title_type), title and text.
 */
public class MsgTypeBinder extends MessageItemBinder {

    public MsgTypeBinder(int itemLayoutId) {
        super(itemLayoutId);
    }

    @Override
    protected void bindContent(ViewHolder holder, NewMessageDetailBean bean) {
        setText(holder, com.veltarel.message.R.id.tv_type, bean.title_type);
        setText(holder, com.veltarel.message.R.id.tv_title, bean.title);
        setText(holder, com.veltarel.message.R.id.tv_content, bean.content);
    }
}
