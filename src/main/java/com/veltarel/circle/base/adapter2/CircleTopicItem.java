/*
 * Renders one hot-topic cell. onViewCreated sizes the cell from the screen width once per created
 * view, and onBind loads the rounded background image, shows the topic name wrapped in '#' marks
 * and opens the topic screen for the model's id on tap.
 */
package com.veltarel.circle.base.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltarel.circle.R;
import com.veltarel.circle.base.action.CircleNavigator;
import com.veltarel.circle.base.module.TradeCircleHotTopicModel;
import com.veltarel.device.info.DeviceGlobals;

import org.ellalix.img.ImageLoader;
import org.ellalix.img.transform.RoundedCornersTransform;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter.ItemViewHolder;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.util.RequestSigner;

/**
 * 热门话题cell
 */
public class CircleTopicItem implements ItemRenderer<TradeCircleHotTopicModel> {
    private Context context;

    public CircleTopicItem(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.circle_item_topic;
    }

    @Override
    public void onViewCreated(View itemView) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Two cells fit across the screen, less 20dp outer margins on each side and a 10dp gap.
        // For example, if dip2px gives 60 for 20 and 30 for 10, a 1080px screen yields (1080 -
        // 60*2 - 30) / 2 = 465px.
        int width = (DeviceGlobals.screenWidth - RequestSigner.dip2px(context, 20) * 2 - RequestSigner.dip2px(context, 10)) / 2;
        // Height keeps a 2.33 ratio to width and is truncated to int, so 465 / 2.33 = 199.57
        // becomes 199px.
        int height = (int) (width / 2.33f);
        params.width = width;
        params.height = height;
        itemView.setLayoutParams(params);

    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void onBind(Object holder, final TradeCircleHotTopicModel model, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        //背景
        ImageLoader.displayImage(context, model.back_image, (ImageView) viewHolder.findView(R.id.iv_bg), ImageLoader.defaultOptions().dontAnimate().transform(new RoundedCornersTransform(3, 1)));
        // String concatenation turns a null htopic_name into the text "#null#".
        viewHolder.setText(R.id.tv_topic, "#" + model.htopic_name + "#");
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleNavigator.openTopTopic(context,model.id);
            }
        });
    }
}
