package com.veltarel.message.item;

import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.bean.NewMessageDetailBean;

/**
 * A trade-circle message (tcmsg, list_item_newmsg_circle): who wrote it, what they wrote and the post it is about.
 */
public class TradeNewsBinder extends MessageItemBinder {

    public TradeNewsBinder(int itemLayoutId) {
        super(itemLayoutId);
    }

    @Override
    protected void bindContent(ViewHolder holder, NewMessageDetailBean bean) {
        setText(holder, com.veltarel.message.R.id.tv_nick, bean.nickname);
        setImage(holder, com.veltarel.message.R.id.iv_avatar, bean.avatar);
        setText(holder, com.veltarel.message.R.id.tv_title, bean.title);
        setText(holder, com.veltarel.message.R.id.tv_content, bean.message_content);
    }
}
