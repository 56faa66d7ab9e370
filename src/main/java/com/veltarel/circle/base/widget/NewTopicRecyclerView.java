/*
 * Shows a horizontal, scrolling row of topic cards, each a fixed-size image with its topic text
 * wrapped in # marks. The constructor sets up the layout manager, adapter, image transform, card
 * size and a 12 dp item spacing decoration in one pass. setTopicData later swaps in the list the
 * adapter reads and refreshes the row. Tapping a card's image opens that topic's detail screen
 * through CircleNavigator.
 */
package com.veltarel.circle.base.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltarel.circle.R;
import com.veltarel.circle.base.action.CircleNavigator;
import com.veltarel.circle.base.module.NewTopicModel;
import com.veltarel.device.info.DeviceGlobals;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.img.transform.CircleCropTransform;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;

public class NewTopicRecyclerView extends RecyclerView {

    public NewTopicRecyclerView(Context context) {
        this(context, null);
    }

    public NewTopicRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewTopicRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private Context context;
    private LayoutInflater inflater;
    private LinearLayoutManager layoutManager;
    /**
     * Starts empty, so getItemCount returns 0 until setTopicData supplies a list; the adapter
     * always reads whichever list is current.
     */
    private List<NewTopicModel> topics;
    private TopicAdapter adapter;
    /**
     * Fixed pixel card size, computed once from the screen width and applied to every item
     * created.
     */
    private int itemWidth, itemHeight;
    private CircleCropTransform displayOptions;

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        topics = new ArrayList<>();
        adapter = new TopicAdapter();
        displayOptions = new CircleCropTransform(4);
        setLayoutManager(layoutManager);
        setAdapter(adapter);
        setItemWidthAndHeight(context);
        addItemDecoration(new ItemSpaceDecoration(AppUtils.dpToPx(context.getApplicationContext(), 12f)));
    }

    public void setTopicData(List<NewTopicModel> data) {
        // The given list is used directly, and getItemCount calls size() on it, so callers pass a
        // non-null list.
        topics = data;
        adapter.notifyDataSetChanged();
    }

    /**
     * 宽高比 16:7
     */
    private void setItemWidthAndHeight(Context context) {
        // Integer arithmetic throughout: with a 1080 px screen and 24 dp = 72 px, the height is
        // 1080 / 31 = 34, then * 8 = 272, then - 72 = 200. The width is 200 / 7 = 28, then * 16 =
        // 448, close to 16:7.
        itemHeight = DeviceGlobals.screenWidth / 31 * 8 - AppUtils.dpToPx(context.getApplicationContext(), 24f);
        itemWidth = (itemHeight / 7) * 16;
        Logger.logDebug("newTopic-->", "top3 item width:" + itemWidth + "\theight:" + itemHeight);
    }

    class TopicAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        public TopicViewHolder createItemView(ViewGroup parent, int viewType) {
            // Inflating with the parent but not attaching gives the item RecyclerView layout
            // params, whose width and height are then replaced by the fixed card size.
            RelativeLayout itemLayout = (RelativeLayout) inflater.inflate(R.layout.circle_item_hot_topics, parent, false);
            RecyclerView.LayoutParams layoutParams = (LayoutParams) itemLayout.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            itemLayout.setLayoutParams(layoutParams);
            return new TopicViewHolder(itemLayout);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            bindItem((TopicViewHolder) holder, position);
        }

        public void bindItem(TopicViewHolder holder, final int position) {
            // Each bind reads the item at position and sets a new click listener, so a recycled
            // holder opens the topic it currently shows.
            holder.contentView.setText("#" + topics.get(position).content + "#");
            ImageLoader.load(context, topics.get(position).image, holder.coverView,
                    ImageLoader.newOptions().placeholder(R.drawable.videomoren).transform(displayOptions));
            holder.coverView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The numeric message id is passed on as a string.
                    CircleNavigator.openCircleDetail(context, "" + topics.get(position).messageId, true, false);
                }
            });
        }

        @Override
        public int getItemCount() {
            return topics.size();
        }
    }

    static class TopicViewHolder extends RecyclerView.ViewHolder {

        ImageView coverView;
        TextView contentView;

        public TopicViewHolder(View itemLayout) {
            super(itemLayout);
            contentView = (TextView) itemLayout.findViewById(R.id.tv_topic_content);
            coverView = (ImageView) itemLayout.findViewById(R.id.iv_topic_bg);
        }
    }

}
