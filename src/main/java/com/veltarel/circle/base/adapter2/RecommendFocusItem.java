/*
 * Renders one recommended user: avatar, name, badge, signature, divider, and a follow button whose
 * look follows model.state. Follow taps are not handled here. They are posted as a Message to the
 * Handler given at construction, with the message code in what, the uid in obj and the position in
 * arg2. The owner then calls setSelectedPosition and rebinds that row to swap the label for the
 * progress view. The two button backgrounds are built once from skin colours at construction.
 */
package com.veltarel.circle.base.adapter2;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.veltarel.circle.R;
import com.veltarel.circle.model.RecommendFocusItemModule;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.img.ImageLoader;
import org.ellalix.router.Router;
import org.ellalix.utils.ContextHolder;
import org.ellalix.widget.LoadingView;
import org.ellalix.widget.button.round.RoundLinearLayout;
import org.ellalix.widget.drawable.GradientDrawableUtils;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter.ItemViewHolder;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

/**
 * 推荐关注item
 */

public class RecommendFocusItem implements ItemRenderer<RecommendFocusItemModule>{

    private CircleCrop imageLoader;
    private ItemViewHolder holder;
    private Context context;
    private Handler handler;    // 关注点击事件的接收handler
    private int messageCode;	//关注点击事件的消息号
    /**
     * The default -1 matches no row, so no progress view shows until setSelectedPosition is
     * called.
     */
    private int selectedPosition = -1;  //正在执行关注操作的位置
    /**
     * Both drawables are shared by every row this renderer binds. Their colours are read once in
     * the constructor, so a later skin switch does not change them.
     */
    private GradientDrawable normalBackground;
    private GradientDrawable followedBackground;
    private int startColor;
    private int endColor;
    public RecommendFocusItem(Context context,Handler handler,int messageCode){
        this.context = context;
        imageLoader = new CircleCrop();
        this.handler = handler;
        this.messageCode = messageCode;
        startColor = SkinManager.getInstance().getColor(org.ellalix.widget.R.color.blue_gradient_start);
        endColor = SkinManager.getInstance().getColor(org.ellalix.widget.R.color.blue_gradient_end);
        normalBackground = GradientDrawableUtils.createGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                startColor,endColor,0);
        // The followed background's solid colour comes from getDimTextColor, so it depends on
        // whether an external skin was active at construction.
        followedBackground = GradientDrawableUtils.createSolid(GradientDrawable.Orientation.LEFT_RIGHT,
                getDimTextColor(),0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recommend_content;
    }

    @Override
    public void onViewCreated(View itemView) {
        ((TextView)itemView.findViewById(R.id.tv_status)).setText("关注");
        itemView.findViewById(R.id.icon_plus).setVisibility(View.VISIBLE);
    }

    @Override
    public void createPresenter() {

    }

    public void setSelectedPosition(int position){
        selectedPosition = position;
    }

    /**
     *
     * @param item view holder
     * @param model recommendModel
     * @param position position in list
     */
    @Override
    public void onBind(Object item, final RecommendFocusItemModule model, final int position) {
        // A null model returns before anything is bound, so a recycled view keeps the previous
        // row's content and listeners.
        if (model == null){
            return;
        }
        holder = (ItemViewHolder ) item;
        holder.setOnClickListener(R.id.rl_recommend_parent, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.getInstance().navigate(603979778, context,model.uid,"",0);

            }
        });
        ImageLoader.loadImage(context, model.face,
                (ImageView) holder.findView(R.id.iv_recommend_avatar),
                ImageLoader.defaultOptions().placeholder(R.drawable.public_deal_img_default_avatar)
                        .transform(imageLoader).dontAnimate());
        holder.setText(R.id.tv_recomend_name, model.nickName);
        // Values 1, 2 and 3 all show the official badge and an orange name. Any other value hides
        // the badge and uses the skin's main text colour.
        switch (model.authenticate) {
            case 1:
            case 2:
            case 3:
                holder.setVisibility(R.id.iv_authenticate, View.VISIBLE);
                holder.setImageResource(R.id.iv_authenticate, R.drawable.middle_ic_avatar_official_vip);
                holder.setTextColor(R.id.tv_recomend_name, context.getResources().getColor(R.color.public_orange_color));
                break;
            default:
                holder.setVisibility(R.id.iv_authenticate, View.GONE);
                ((TextView)holder.findView(R.id.tv_recomend_name)).setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
                break;
        }
        if (!TextUtils.isEmpty(model.signature)) {
            holder.setVisibility(R.id.tv_recommend_slogo, View.VISIBLE);
            holder.setText(R.id.tv_recommend_slogo, model.signature);
        } else {
            holder.setVisibility(R.id.tv_recommend_slogo, View.GONE);
        }
        // isLast hides the bottom divider, so the final row has no trailing line.
        if (model.isLast) {
            holder.setVisibility(R.id.iv_recommend_line, View.GONE);
        } else {
            holder.setVisibility(R.id.iv_recommend_line, View.VISIBLE);
        }

        holder.setOnClickListener(R.id.llyt_operate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message.obtain takes a pooled Message. arg1 is left unset, and only what, obj
                // and arg2 carry data.
                Message message = Message.obtain();
                message.what = messageCode;
                message.obj = model.uid;
                message.arg2 = position;
                handler.sendMessage(message);
            }
        });
        // States 1 (following) and 4 (mutual) share the followed background and dimmed label
        // colour, and both hide the plus icon. Only state 1 tints the progress view. Any other
        // state shows the gradient follow button with its plus icon and white label.
        if (model.state == 1) {
            ((RoundLinearLayout)this.holder.findView(R.id.llyt_operate)).setBackground(followedBackground);
            holder.setText(R.id.tv_status, "已关注");
            this.holder.setTextColor(R.id.tv_status,getFollowingTextColor());
            holder.setVisibility(R.id.icon_plus, View.GONE);
            ((LoadingView) holder.findView(R.id.pbar_operation)).setColor(context.getResources()
                    .getColor(R.color.circle_bantashangtop_checked));
        } else if (model.state == 4) {
            holder.setText(R.id.tv_status, "互相关注");
            holder.setVisibility(R.id.icon_plus, View.GONE);
            ((RoundLinearLayout)this.holder.findView(R.id.llyt_operate)).setBackground(followedBackground);
            holder.setTextColor(R.id.tv_status,getFollowingTextColor());
        } else {
            holder.setText(R.id.tv_status, "关注");
            ((RoundLinearLayout) this.holder.findView(R.id.llyt_operate)).
                    setBackground(normalBackground);
            this.holder.setVisibility(R.id.icon_plus, View.VISIBLE);
            this.holder.setTextColor(R.id.tv_status,context.getResources().getColor(R.color.public_white_color));
        }
        // This runs after the state branch, so the progress view overrides the label and plus icon
        // for the row being processed. The else branch restores the label but leaves icon_plus as
        // the state branch set it.
        if (selectedPosition == position){
            holder.setVisibility(R.id.pbar_operation, View.VISIBLE);
            holder.setVisibility(R.id.tv_status, View.GONE);
            holder.setVisibility(R.id.icon_plus, View.GONE);
        } else {
            holder.setVisibility(R.id.pbar_operation, View.GONE);
            holder.setVisibility(R.id.tv_status, View.VISIBLE);
        }
    }

    /**
     * Returns the white _50 variant when SkinManager.getInstance().isExternalSkin() is true, and plain white otherwise. It is
     * read on every bind.
     */
    private int getFollowingTextColor() {
        if(SkinManager.getInstance().isExternalSkin()){
            return ContextHolder.getContext().getResources().getColor(R.color.public_white_color_50);
        }else{
            return ContextHolder.getContext().getResources().getColor(R.color.public_white_color);
        }
    }


    /**
     * Returns the 60 variant of the dim text colour under an external skin and the 80 variant
     * otherwise. It is called only from the constructor.
     */
    private int getDimTextColor() {
        if(SkinManager.getInstance().isExternalSkin()){
            return SkinManager.getInstance().getColor(R.color.sk_dim_text_color60);
        }else{
            return SkinManager.getInstance().getColor(R.color.sk_dim_text_color80);
        }
    }
}
