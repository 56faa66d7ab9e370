package com.veltarel.message.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltarel.message.R;

import org.ellalix.img.ImageLoader;
import org.ellalix.utils.DateUtils2;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.bean.NewMessageDetailBean;

/**
 * Fills one row of a message-centre list from its message. Every row shows its time and an
 * unread mark; each kind of row puts its own fields in the title, content and picture (the
 * subclasses). A row layout may leave out any of these views.
 */
public abstract class MessageItemBinder {

    /** The layout of the sub-items a row may list. */
    protected final int itemLayoutId;

    public MessageItemBinder(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public void bind(int position, ViewHolder holder, NewMessageDetailBean bean) {
        String time = bean.timestamp;
        long millis = NumberUtils.toLong(bean.timestamp);
        if (millis > 0) {
            time = DateUtils2.formatDate(millis, "yyyy-MM-dd HH:mm");
        }
        setText(holder, R.id.tv_time, time);
        View unread = holder.getView(R.id.red_point);
        if (unread != null) {
            unread.setVisibility(bean.readStatus == 1 ? View.GONE : View.VISIBLE);
        }
        bindContent(holder, bean);
    }

    protected abstract void bindContent(ViewHolder holder, NewMessageDetailBean bean);

    protected void setText(ViewHolder holder, int viewId, String text) {
        TextView view = holder.getView(viewId);
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    /** Shows the picture at url, or hides the view when there is none. */
    protected void setImage(ViewHolder holder, int viewId, String url) {
        ImageView view = holder.getView(viewId);
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(view.getContext(), url, view);
        }
    }
}
