/*
 * Renders a horizontally scrolling strip of hot topics with a progress-style indicator under it.
 * onViewCreated builds the inner RecyclerView, an adapter of CircleTopicItem cells, a spacing
 * decoration, and a scroll listener that feeds each dx into both scrollOffset and the indicator.
 * onBind swaps in the topic list and calls updateIndicator. That method recomputes the indicator
 * ratio only when the topic count changes, and otherwise scrolls the list back to the saved
 * offset. Both header links reach this class's own onClick, which opens the top-list fragment.
 */
package com.veltarel.circle.base.adapter2;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veltarel.circle.R;
import com.veltarel.circle.base.action.CircleNavigator;
import com.veltarel.circle.base.module.TradeCircleHotTopicModel;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.circle.widget.IndicatorConnerProcessView;
import com.veltarel.device.info.DeviceGlobals;

import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter.ItemViewHolder;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.util.RequestSigner;

public class TopicListItem implements View.OnClickListener,ItemRenderer<TradeCircleModule> {

    private Context context;
    private  RecyclerView recyclerView;
    private HeaderFooterAdapter<TradeCircleHotTopicModel> adapter;
    private IndicatorConnerProcessView indicator;
    /**
     * This starts at 0, so the first bind with a non-empty list takes the recompute branch, while
     * a first bind with 0 topics takes the scroll-restore branch.
     */
    private int lastCount;
	 /**
	  * Running total of horizontal scroll since the view was created. updateIndicator restores it
	  * when the count is unchanged.
	  */
	 private int scrollOffset;

    public TopicListItem(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.circle_item_circle_topic;
    }

    @Override
    public void onViewCreated(View itemView) {
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the first item gets no left inset. Every later item gets 10dp, the same gap
                // that updateIndicator adds between items in its content-width sum.
                if(parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = AppUtils.dpToPx(context, 0);
                }else{
                    outRect.left = AppUtils.dpToPx(context, 10);
                }
                outRect.right = 0;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dx;
                if(indicator!=null){
                    // The indicator receives the per-event delta, not the running total.
                    indicator.setOuterScrollX(dx);
                }
            }
        });
        // The indicator is assigned after the scroll listener is added, and the null check in
        // onScrolled covers any scroll delivered before then.
        indicator = (IndicatorConnerProcessView) itemView.findViewById(R.id.icpv_view);
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void onBind(Object holder, final TradeCircleModule model, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.setOnClickListener(R.id.tv_topic_right,this);
        viewHolder.setOnClickListener(R.id.tv_topic_more,this);

        // model.data must be a non-null List. A non-List fails the cast, and a null list throws on
        // size() below.
        adapter.setItems((List<TradeCircleHotTopicModel>) model.data);
        adapter.notifyDataSetChanged();
        updateIndicator(((List<TradeCircleHotTopicModel>)model.data).size());
    }

    private void updateIndicator(int count) {
        indicator.setProcessBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_weight_line));
        // Geometry is recomputed only when the count changes. The same count instead scrolls the
        // list back to the stored offset.
        if(lastCount!=count) {
			lastCount = count;
			// The visible width subtracts 8dp and 12dp margins, each taken twice.
			float minus = AppUtils.dpToPx(context, 8.0f)*2;
			float minus2 = AppUtils.dpToPx(context, 12.0f)*2;
            float wid = DeviceGlobals.screenWidth - minus-minus2;
            // With a 1080px screen at 3px per dp, wid = 1080 - 48 - 72 = 960. Five 465px items
            // plus four 30px gaps give 2445, so progress = 960 / 2445 ≈ 0.39 and outerOff = 1485.
            float contentWid = getItemWidth()*count+(count-1)*AppUtils.dpToPx(context, 10.0f);
            float progress = 0;
            float outerOff = 0;
			// When the content fits within wid, progress and outerOff both stay 0.
			if(wid<contentWid){
            	progress = wid/contentWid;
				outerOff = contentWid-wid;
            }
            indicator.setProgress(progress, outerOff);
            indicator.invalidate();
		}else{
			// target is the total accumulated by onScrolled. The list's real offset is read back
			// and the difference scrolled. For a saved 300 with the list now at 0, scrollBy(300)
			// fires onScrolled with dx 300, which brings scrollOffset back to 300.
			int target = scrollOffset;
			scrollOffset = recyclerView.computeHorizontalScrollOffset();
			recyclerView.scrollBy(target - scrollOffset,0);
        }
    }

    private int getItemWidth() {
        // This uses the same formula as CircleTopicItem's cell width, which keeps the
        // content-width estimate in step with the real cell sizes.
        return (DeviceGlobals.screenWidth - RequestSigner.dip2px(context, 20) * 2 - RequestSigner.dip2px(context,10)) / 2;
    }

    /**
     * 创建adapter
     */
    private HeaderFooterAdapter<TradeCircleHotTopicModel> createAdapter() {
        return new HeaderFooterAdapter<TradeCircleHotTopicModel>(null) {
            @Override
            public ItemRenderer getRenderer(Object obj) {
                // A new CircleTopicItem is returned for every call, whatever the item.
                return new CircleTopicItem(context);
            }
        };
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if(vId == R.id.tv_topic_right || vId == R.id.tv_topic_more){
            CircleNavigator.openTopListFragment(context);
        }
    }


}
