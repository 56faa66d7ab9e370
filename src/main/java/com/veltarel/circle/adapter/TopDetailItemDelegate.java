/*
 * Renders one entry of a top-topic list through the ItemRenderer contract. onBind hides the top
 * spacer on the first row, sets the title from the model's topic, fills a TopContentView, and
 * makes the row open that topic through CircleNavigator. The other lifecycle hooks are empty.
 */
package com.veltarel.circle.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltarel.circle.R;
import com.veltarel.circle.base.action.CircleNavigator;
import com.veltarel.circle.base.module.TopDetailModel;
import com.veltarel.circle.base.widget.TopContentView;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

public class TopDetailItemDelegate implements ItemRenderer<TopDetailModel> {
    private Context context;

    public TopDetailItemDelegate(Context context) {
        this.context = context;
    }

    @Override
    public void onViewCreated(View itemView) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.circle_item_trade_cirle_top_list;
    }

    @Override
    public void onBind(Object holder, TopDetailModel model, int position) {
        // The holder arrives as Object and is assumed to be the HeaderFooterAdapter's item holder;
        // any other type throws ClassCastException.
        HeaderFooterAdapter.ItemViewHolder itemViewHolder= (HeaderFooterAdapter.ItemViewHolder)holder;

        //第一条顶上没有间距
        if(position == 0){
            itemViewHolder.setVisibility(R.id.view_empty, View.GONE);
        }else{
            itemViewHolder.setVisibility(R.id.view_empty, View.VISIBLE);
        }

        // With no model or no topic the title is left as it was, while the content view still
        // receives the model.
        if (model != null && model.topic != null) {
            ((TextView)itemViewHolder.findView(R.id.tv_title)).setText(model.topic.name);
        }

        ((TopContentView)itemViewHolder.findView(R.id.topContentView)).setData(model);
        ((TopContentView)itemViewHolder.findView(R.id.topContentView)).setMaxLength(3);

        //点击事件
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is ignored when there is no topic, so CircleNavigator never gets an id
                // built from null.
                if (model == null || model.topic == null) {
                    return;
                }
                // Concatenation turns the topic id into the string the navigator takes.
                CircleNavigator.openTopTopic(context, model.topic.topicId + "");
            }
        });
    }

    @Override
    public void createPresenter() {

    }
}
