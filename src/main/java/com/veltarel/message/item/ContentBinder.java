package com.veltarel.message.item;

import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.bean.NewMessageDetailBean;

/**
 * A trader's message (list_item_newmsg_trader): the trader, the title and the text.
 */
public class ContentBinder extends MessageItemBinder {

    public ContentBinder(int itemLayoutId) {
        super(itemLayoutId);
    }

    @Override
    protected void bindContent(ViewHolder holder, NewMessageDetailBean bean) {
        setText(holder, com.veltarel.message.R.id.tv_nick, bean.nickname);
        setImage(holder, com.veltarel.message.R.id.iv_avatar, bean.avatar);
        setText(holder, com.veltarel.message.R.id.tv_title, bean.title);
        setText(holder, com.veltarel.message.R.id.tv_content, bean.content);
    }
}
