/*
 * Renders reward-comment rows in a recycler list, with a rank for each row, a badge for
 * authenticated users and a round avatar. Rows 0 to 2 show a medal image and a bold name; later
 * rows show a two-digit rank number instead. convert passes each item through convertModel to
 * bindRewardComment.
 */
package com.veltarel.circle.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.veltarel.circle.R;
import com.veltarel.circle.base.module.TradeCircleRewardCommentModel;

import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;

public class RewardCommentAdapter extends BaseRecyclerAdapter<TradeCircleRewardCommentModel> {
    /**
     * One CircleCrop instance is reused for every avatar load.
     */
    private CircleCrop imageOptions;

    public RewardCommentAdapter(Context context, List<TradeCircleRewardCommentModel> dataList, int layoutId) {
        super(context, dataList, layoutId);
        imageOptions = new CircleCrop();
    }

    /**
     * Replaces the list contents in place and does nothing if either list is null; nothing here
     * redraws the rows.
     */
    public void replaceData(List<TradeCircleRewardCommentModel> dataList) {
        if (dataList != null && mDatas != null) {
            mDatas.clear();
            mDatas.addAll(dataList);
        }
    }

    @Override
    public void convert(int position, ViewHolder holder, TradeCircleRewardCommentModel item) {
        convertModel(position, holder, item);
    }

    public void convertModel(int position, ViewHolder holder, TradeCircleRewardCommentModel item) {
        bindRewardComment(position, holder, item);
    }

    public void bindRewardComment(int position, ViewHolder holder, TradeCircleRewardCommentModel item) {
        holder.setText(R.id.tv_name, item.nick);
        holder.setText(R.id.tv_content, "+" + item.num);

        // Every branch sets the rank image, rank number and typeface, because recycled holders
        // keep whatever a previous row set.
        if (position < 3) {
            holder.setVisibility(R.id.imgv_rank, View.VISIBLE);
            holder.setVisibility(R.id.tv_number, View.INVISIBLE);

            ((TextView) holder.getView(R.id.tv_name)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            switch (position) {
                case 0:
                    holder.setBackgroundResource(R.id.imgv_rank, R.drawable.tr_deal_img_one);
                    break;
                case 1:
                    holder.setBackgroundResource(R.id.imgv_rank, R.drawable.tr_deal_img_two);
                    break;
                case 2:
                    holder.setBackgroundResource(R.id.imgv_rank, R.drawable.tr_deal_img_three);
                    break;
            }

        } else {
            holder.setVisibility(R.id.imgv_rank, View.GONE);
            ((TextView) holder.getView(R.id.tv_name)).setTypeface(null);
            holder.setVisibility(R.id.tv_number, View.VISIBLE);
            // Positions are 0-based, so position 4 shows "05" and position 9 shows "10".
            String rank = formatRank(position + 1);
            holder.setText(R.id.tv_number, rank);
        }

        // Authentication levels 1, 2 and 3 get the same badge; any other value hides it.
        switch (item.authenticate) {
            case 1:
            case 2:
            case 3:
                holder.setVisibility(R.id.iv_authenticate, View.VISIBLE);
                holder.setImageResource(R.id.iv_authenticate, R.drawable.middle_ic_avatar_official_vip);
                break;

            default:
                holder.setVisibility(R.id.iv_authenticate, View.GONE);
                break;
        }

        ImageLoader.load(mContext, item.avatar, (ImageView) holder.getView(R.id.iv_trade_avatar),
                ImageLoader.newOptions().transform(imageOptions).placeholder(R.drawable.public_deal_img_default_avatar));

    }

    private String formatRank(int rank) {
        if (rank < 10) {
            return "0" + rank;
        } else {
            return rank + "";
        }
    }
}
