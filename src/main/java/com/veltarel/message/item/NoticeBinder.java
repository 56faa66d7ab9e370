package com.veltarel.message.item;

import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.bean.NewMessageDetailBean;

/**
 * A system notice (sysnotice, list_item_newmsg_common): its picture, title and text.
 */
public class NoticeBinder extends MessageItemBinder {

    public NoticeBinder(int itemLayoutId) {
        super(itemLayoutId);
    }

    @Override
    protected void bindContent(ViewHolder holder, NewMessageDetailBean bean) {
        setImage(holder, com.veltarel.message.R.id.iv_icon, bean.icon);
        setText(holder, com.veltarel.message.R.id.tv_title, bean.title);
        setText(holder, com.veltarel.message.R.id.tv_content, bean.content);
    }
}
