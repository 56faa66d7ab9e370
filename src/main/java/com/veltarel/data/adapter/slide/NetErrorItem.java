/*
 * Row renderer for a network-failure message. When built with showRetry, tapping the message posts
 * a RetryEvent on the default EventBus so that listeners can retry the load.
 */
package com.veltarel.data.adapter.slide;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltarel.data.R;

import de.greenrobot.event.EventBus;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

public class NetErrorItem implements ItemRenderer {

    Context context;
    /**
     * Fixed at construction; decides whether the message is tappable.
     */
    private boolean showRetry;

    public NetErrorItem(Context context, boolean showRetry) {
        this.context = context;
        this.showRetry = showRetry;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_data_slide_net_error;
    }

    @Override
    public void onViewCreated(View view) {

    }

    @Override
    public void onBind(Object viewHolder, Object object, int position) {
        HeaderFooterAdapter.ItemViewHolder vh = (HeaderFooterAdapter.ItemViewHolder) viewHolder;
        // Both branches show the same text; only the retry branch attaches the click listener.
        if (showRetry) {
            ((TextView)vh.findView(R.id.tv_network_failure)).setText(context.getResources().getText(R.string.public_network_time_fail));
            ((TextView)vh.findView(R.id.tv_network_failure)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new empty RetryEvent is posted for each tap; subscribers decide what to
                    // reload.
                    EventBus.getDefault().post(new RetryEvent());
                }
            });
        } else {
            ((TextView)vh.findView(R.id.tv_network_failure)).setText(context.getResources().getText(R.string.public_network_time_fail));
        }
    }

    @Override
    public void createPresenter() {

    }
}
