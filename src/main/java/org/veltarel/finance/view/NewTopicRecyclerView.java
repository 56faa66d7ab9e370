/*
 * Shows topic cards in a horizontal RecyclerView, each card showing its topic text wrapped in "#"
 * over an image loaded through ImageLoader. Tapping the image opens CricleDetailActivity for that
 * topic's messageId. init() computes the card size once from the screen width, and every inflated
 * card is forced to that size. The list starts empty until setTopicData supplies data.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.veltarel.circle.base.module.NewTopicModel;
import com.veltarel.circle.base.widget.ItemSpaceDecoration;
import com.veltarel.device.info.DeviceGlobals;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.img.transform.CircleCropTransform;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.detail.CricleDetailActivity;

/**
 * 横向滚动的话题列表
 */
public class NewTopicRecyclerView extends RecyclerView {
    private LinearLayoutManager layoutManager;
    private Context context;
    private List<NewTopicModel> topicList;
    private LayoutInflater inflater;
    /**
     * One transform instance is shared by every image load.
     */
    private CircleCropTransform requestOptions;
    private TopicAdapter adapter;
    private int itemWidth;
    private int itemHeight;

    public NewTopicRecyclerView(Context context) {
        this(context, null);
    }

    public NewTopicRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewTopicRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("unused")
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        topicList = new ArrayList<>();
        adapter = new TopicAdapter();
        requestOptions = new CircleCropTransform(4);

        setLayoutManager(layoutManager);
        setAdapter(adapter);
        setItemWidthAndHeight(context);
        /*添加间隔距离*/
        addItemDecoration(new ItemSpaceDecoration(AppUtils.dpToPx(context.getApplicationContext(), 12.0F)));
    }

    /**
     * Keeps the given list itself rather than a copy, then redraws all cards. The list must not be
     * null, since getItemCount reads its size.
     */
    public void setTopicData(List<NewTopicModel> datas) {
        this.topicList = datas;
        adapter.notifyDataSetChanged();
    }

    /**
     * 根据屏幕宽度计算话题卡片的宽高
     *
     * @param context context
     */
    private void setItemWidthAndHeight(Context context) {
        // Integer arithmetic, example: with screenWidth 1080 and 24 dp as 72 pixels, 1080 / 31 =
        // 34, times 8 is 272, minus 72 gives a height of 200. The width is 200 / 7 = 28, times 16,
        // which is 448.
        itemHeight = DeviceGlobals.screenWidth / 31 * 8 - AppUtils.dpToPx(context.getApplicationContext(), 24.0F);
        itemWidth = (itemHeight / 7) * 16;
        Logger.debug("newTopic-->", "top3 item width:" + itemWidth + "\theight:" + itemHeight);
    }

    /**
     * Reads topicList from the outer view on every call, so a list replaced by setTopicData is
     * used after the next notify.
     */
    class TopicAdapter extends RecyclerView.Adapter {

        @Override
        public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching yields RecyclerView layout params,
            // which are then resized to the computed card size.
            RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.item_hot_topics, parent, false);
            RecyclerView.LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            view.setLayoutParams(params);
            return new TopicViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TopicViewHolder topicHolder = (TopicViewHolder) holder;
            topicHolder.contentView.setText("#" + topicList.get(position).content + "#");
            // Loads with the application context; the placeholder drawable shows until the image
            // arrives.
            ImageLoader.load(context.getApplicationContext(), topicList.get(position).image, topicHolder.bgImage,
                    ImageLoader.options().transforms(new Transformation[]{requestOptions}).placeholder(R.drawable.videomoren));
            // A new listener is set on each bind; it looks up the item by the position bound here
            // at the moment of the click.
            topicHolder.bgImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CricleDetailActivity.class);
                    intent.putExtra("messageId", "" + topicList.get(position).messageId);
                    // Starting an activity from a context that is not an Activity requires a new
                    // task, and the stored context may be any context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return topicList.size();
        }
    }

    /**
     * Caches one card's text and image views so binding does not search the layout again.
     */
    static class TopicViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;
        ImageView bgImage;

        public TopicViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_topic_content);
            bgImage = (ImageView) itemView.findViewById(R.id.iv_topic_bg);
        }
    }

}
