/*
 * Renders a recommended-follows row as a horizontal strip of RecommendView cells, each a quarter
 * of the screen width less 8dp side margins. Cells are created on demand and kept in views for
 * later binds, so the cache grows to the largest list seen. Every bind detaches all cells from the
 * content layout and adds one per model, each handed the shared TradeCircleItemPresenter. Both
 * header links open the recommend-focus screen.
 */
package com.veltarel.circle.base.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.veltarel.circle.R;
import com.veltarel.circle.base.action.CircleNavigator;
import com.veltarel.circle.base.module.RecommendAttentionModel;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.circle.base.module.TradeCircleRecommendModel;
import com.veltarel.circle.base.presenter.TradeCircleItemPresenter;
import com.veltarel.circle.base.widget.RecommendView;
import com.veltarel.device.info.DeviceGlobals;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter.ItemViewHolder;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

/**
 * 推荐关注
 */

public class RecommendAttentionItem implements ItemRenderer<TradeCircleModule> {

    private TradeCircleItemPresenter presenter;
    private ItemViewHolder holder;
    private Context context;
    private List<RecommendView> views;//已创建的item
    private final LinearLayout.LayoutParams itemParams;
    private int itemWidth;

    public RecommendAttentionItem(Context context, TradeCircleItemPresenter presenter) {
        this.context = context;
        // This must run before itemParams is built, because the params copy itemWidth.
        computeItemWidth();
        itemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.width = itemWidth;
        this.presenter = presenter;
        views = new ArrayList<>(4);
    }

    private void computeItemWidth() {
        int margin = AppUtils.dpToPx(context.getApplicationContext(), 8.0f);
        // For example, a 1080px screen where 8dp is 24px gives (1080 - 48) / 4 = 258px per cell.
        itemWidth = (DeviceGlobals.screenWidth - margin * 2) / 4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.circle_item_hot_recommand_attention;
    }

    @Override
    public void onViewCreated(View itemView) {

    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void onBind(Object item, final TradeCircleModule model, final int position) {
        holder = (ItemViewHolder) item;
        // If data is not a TradeCircleRecommendModel, the method returns before touching the cells
        // or setting listeners, so the recycled view keeps what it last showed.
        if (!(model.data instanceof TradeCircleRecommendModel)) {
            return;
        }
        TradeCircleRecommendModel recommendModel = (TradeCircleRecommendModel) model.data;
        bindItems(recommendModel.array);
        holder.setOnClickListener(R.id.tv_topic_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleNavigator.openRecommendFocus(context);
            }
        });
        holder.setOnClickListener(R.id.tv_recommend_attention_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleNavigator.openRecommendFocus(context);
            }
        });
    }

    private void bindItems(List<RecommendAttentionModel> list) {
        int recommendCount = list.size();
        LinearLayout contentLayout = (LinearLayout) holder.findView(R.id.ll_recommend_attention_content);
        // Detaching every child first lets the cached cells be added back to this same layout
        // without a second-parent error.
        contentLayout.removeAllViews();
        for (int i = 0; i < recommendCount; i++) {
            RecommendView item;
            // Index i reuses the i-th cached view when one exists. A list of 3 bound after a list
            // of 5 reuses cells 0 to 2 and leaves cells 3 and 4 cached but detached.
            if (views.size() > i) {
                item = views.get(i);
            } else {
                item = new RecommendView(context);
                views.add(item);
            }
            item.setData(list.get(i));
            item.setTradeCirclePresenter(presenter);
            contentLayout.addView(item,itemParams);
        }
    }
}
