/*
 * Renders a pinned chat-room banner and ignores its model. Each bind makes the top layout visible
 * and sets a click listener that posts a new EmptyModel on the default EventBus, leaving the
 * response to any subscriber of that event type.
 */
package com.veltarel.circle.base.adapter2;

import android.view.View;
import android.widget.LinearLayout;

import com.veltarel.circle.R;

import de.greenrobot.event.EventBus;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter.ItemViewHolder;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.event.EmptyModel;

/**
 * 置顶聊天室
 */
public class TopChatItem implements ItemRenderer<Object> {

    /**
     * This is package-private and is reassigned on each bind to the latest holder's layout.
     */
    LinearLayout topLayout;
    private ItemViewHolder holder;

    @Override
    public int getLayoutId() {
        return R.layout.circle_layout_top_chat_circle;
    }

    @Override
    public void onBind(Object item, Object model, int position) {
        holder = (ItemViewHolder) item;
        topLayout = (LinearLayout)holder.findView(R.id.ll_top_parent);
        topLayout.setVisibility(View.VISIBLE);
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EmptyModel());
            }
        });
    }

    @Override
    public void onViewCreated(View itemView) {

    }

    @Override
    public void createPresenter() {

    }
}
