package org.veltarel.finance.trade.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.modules.TradeCircleRewardCommentModel;

/**
 * 打赏人列表: rank (medal for the first three), avatar, nick and the amount given.
 */
public class RewardListAdapter extends BaseRecyclerAdapter<TradeCircleRewardCommentModel> {
    private CircleCrop avatarTransform = new CircleCrop();

    public RewardListAdapter(Context context, List<TradeCircleRewardCommentModel> dataList, int layoutId) {
        super(context, dataList, layoutId);
    }

    /**
     * The adapter shows this list itself (no copy); null is ignored.
     */
    public void setData(List<TradeCircleRewardCommentModel> dataList) {
        if (dataList != null) {
            mDatas = dataList;
        }
    }

    @Override
    public void convert(int position, ViewHolder holder, TradeCircleRewardCommentModel item) {
        holder.setText(R.id.tv_name, item.nick);
        holder.setText(R.id.tv_content, "+" + item.num);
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
            // ranks count from 1, two digits: "04" … "10"
            int rank = position + 1;
            holder.setText(R.id.tv_number, rank < 10 ? "0" + rank : "" + rank);
        }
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
                ImageLoader.newOptions().transform(avatarTransform).placeholder(R.drawable.public_deal_img_default_avatar));
    }
}
