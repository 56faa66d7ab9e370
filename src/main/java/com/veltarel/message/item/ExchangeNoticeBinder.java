package com.veltarel.message.item;

import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.bean.NewMessageDetailBean;

/**
 * An exchange notice (exchangenotice, list_item_newmsg_exchange): the exchange, the title and the text.
 */
public class ExchangeNoticeBinder extends MessageItemBinder {

    public ExchangeNoticeBinder(int itemLayoutId) {
        super(itemLayoutId);
    }

    @Override
    protected void bindContent(ViewHolder holder, NewMessageDetailBean bean) {
        setText(holder, com.veltarel.message.R.id.tv_nick, bean.exchangeName);
        setText(holder, com.veltarel.message.R.id.tv_title, bean.title);
        setText(holder, com.veltarel.message.R.id.tv_content, bean.content);
    }
}
