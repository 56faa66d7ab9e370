/*
 * Binds one row of a collected-messages list. It hides the divider on position 1, suffixes the
 * author's nickname by message type, formats the creation time, loads the avatar through the
 * CircleCrop transform passed in, and opens CricleDetailActivity for the message on tap. Long
 * presses go to an optional OnItemLongClickListener set through setLongClickListener. Each bind
 * overwrites the holder field with the latest holder.
 */
package com.veltarel.circle.base.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.veltarel.circle.R;
import com.veltarel.circle.base.module.CollectedCircleModel;

import org.ellalix.img.ImageLoader;
import org.ellalix.utils.DateUtils2;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter.ItemViewHolder;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.active.explore.tradecircle.detail.CricleDetailActivity;

/**
 * 收藏消息item
 */
public class CollectedCircleItem implements ItemRenderer<CollectedCircleModel>{
    private Context context;
    private CircleCrop imageLoader;
    private ItemViewHolder holder;

    public CollectedCircleItem(Context context, CircleCrop imageLoader){
        this.context = context;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getLayoutId() {
        return R.layout.circle_collect_item_rv;
    }

    @Override
    public void onBind(Object holder, final CollectedCircleModel model, int position) {
        this.holder = (ItemViewHolder) holder;
        // Only position 1 hides the divider. INVISIBLE rather than GONE keeps its space, so the
        // row height matches the other rows.
        if(position==1){
            this.holder.setVisibility(R.id.v_divider, View.INVISIBLE);
        }else{
            this.holder.setVisibility(R.id.v_divider, View.VISIBLE);
        }
        String nick = model.getNick();
        // Types 1, 7, 8 and 11 append a suffix naming the content kind (post, bounty, article,
        // update). Any other type shows the bare nickname.
        if(model.getMessageType()==1){
            nick += "的帖子";
        }else if(model.getMessageType()==7){
            nick += "的悬赏";
        }else if(model.getMessageType()==8){
            nick += "的文章";
        }else if(model.getMessageType()==11){
            nick += "的动态";
        }
        this.holder.setText(R.id.tv_name,nick);
        this.holder.setText(R.id.tv_content, model.getContent());
        // Long.parseLong throws on a null, empty or non-numeric createTime, and the catch then
        // hides the time view instead of failing the whole bind.
        try {
            long time = Long.parseLong(model.getCreateTime());
            this.holder.setText(R.id.tv_time, DateUtils2.format(time,"yyyy-MM-dd HH:mm:ss"));
            this.holder.setVisibility(R.id.tv_time, View.VISIBLE);
        }catch (Exception e){
            this.holder.setVisibility(R.id.tv_time, View.GONE);
        }
        ImageLoader.loadImage(context,model.getFace(), (ImageView) this.holder.findView(R.id.iv_head_avatar), ImageLoader.defaultOptions().transform(imageLoader).placeholder(R.drawable.public_deal_img_default_avatar));
        this.holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, CricleDetailActivity.class);
                intent.putExtra("messageId", model.getMessageId());
                intent.putExtra("isRefreshData", true);
                context.startActivity(intent);
            }
        });
        this.holder.setOnLongClickListener(R.id.ll_item, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(longClickListener!=null){
                    longClickListener.onItemLongClick(model);
                }
                // Returning true consumes the long press, so the click listener on the same view
                // does not also fire.
                return true;
            }
        });
    }

    @Override
    public void onViewCreated(View itemView) {

    }

    @Override
    public void createPresenter() {

    }

    /**
     * This is null until setLongClickListener is called. The anonymous listener reads the field at
     * press time, so rows bound before the setter still use a listener set later.
     */
    private OnItemLongClickListener longClickListener;
    public void setLongClickListener(OnItemLongClickListener longClickListener){
        this.longClickListener = longClickListener;
    }

    public interface OnItemLongClickListener{
        void onItemLongClick(CollectedCircleModel model);
    }
}
