/*
 * Builds a wrap-around row of tappable link chips from an item's option data and sends taps to the
 * Router. bindData first sets the title block's margins by row position, then clears the flow
 * layout and parses the option data into link models. addLinks inflates one chip per model and
 * stores the model as the chip's tag. Each chip's click listener reads that tag back to choose
 * between a web-page route and an in-app page route.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.veltarel.data.R;
import com.veltarel.data.model.DataBlockLinkModel;
import com.veltarel.data.model.InfrastructureItem;

import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.FlowLayout;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.veltarel.finance.util.GsonListUtil;

public class BlockLinkItem extends DataItemHolder {

    /**
     * Created once in the constructor from the constructor's context and reused for every chip on
     * every bind.
     */
    private LayoutInflater inflater;

    public BlockLinkItem(Context mContext, int layoutId) {
        super(mContext, layoutId);
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_new_block_link_layout;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
    }

    @Override
    public void bindData(Object viewHolder, InfrastructureItem model, int position) {
        super.bindData(viewHolder, model, position);
        try {
            // Only the row at position 1 has no top margin; every other row gets 12dp on top. Both
            // cases use 16dp on the left and right, so at a density of 2 the margins are (32, 0,
            // 32, 0) or (32, 24, 32, 0) px.
            if (position == 1) {
                //第2个分块区块顶部去掉边距
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleLayout.getLayoutParams();
                int padLeftRight = AppUtils.dpToPx(context, 16);
                layoutParams.setMargins(padLeftRight, 0, padLeftRight, 0);
                titleLayout.setLayoutParams(layoutParams);
            } else {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleLayout.getLayoutParams();
                int padLeftRight = AppUtils.dpToPx(context, 16);
                layoutParams.setMargins(padLeftRight, AppUtils.dpToPx(context, 12), padLeftRight, 0);
                titleLayout.setLayoutParams(layoutParams);
            }
            // Assumes the adapter passes a HeaderFooterAdapter.ItemViewHolder; any cast, parse or
            // view failure falls into the empty catch below and ends the bind with no output.
            HeaderFooterAdapter.ItemViewHolder itemViewHolder = (HeaderFooterAdapter.ItemViewHolder) viewHolder;
            ((FlowLayout) itemViewHolder.findView(R.id.fl_data_block_link)).removeAllViews();
            List<DataBlockLinkModel> links = GsonListUtil.fromJsonObject(model.getOptionData(), new TypeToken<List<DataBlockLinkModel>>() {
            });
            // The flow layout is cleared before parsing, so a null or empty list leaves no earlier
            // chips.
            if (links != null && links.size() > 0) {
                addLinks((FlowLayout) itemViewHolder.findView(R.id.fl_data_block_link), links);
            }
        } catch (Exception ignore) {
        }

    }


    private void addLinks(FlowLayout flowLayout, List<DataBlockLinkModel> links) {
        // Clearing again here means each call replaces the chips rather than appending to them.
        flowLayout.removeAllViews();
        for (DataBlockLinkModel link : links) {
            // Inflated without a parent, so the chip's root layout attributes are not applied and
            // addView falls back to the flow layout's default layout params.
            View view = inflater.inflate(R.layout.view_tv_block_link, null);
            TextView tvBlock = view.findViewById(R.id.tv_block_link);
            tvBlock.setText(link.name);
            // The background drawable comes from the skin manager on every bind, so chips follow
            // the skin that is active at that moment.
            tvBlock.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.bg_data_block_link));
            flowLayout.addView(view);
            // The model is kept on the view so the listener reads it from the clicked view rather
            // than from the loop.
            view.setTag(link);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag != null) {
                        DataBlockLinkModel linkModel = (DataBlockLinkModel) tag;
                        // Only an exact, case-sensitive "HTML5" action opens actionH5 with the
                        // "HTML5" type; any other action, null included, opens actionAnd with the
                        // "PAGE" type. Both branches pass the same route id.
                        if ("HTML5".equals(linkModel.action)) {
                            Router.getInstance().navigate(301989900, context, "HTML5", linkModel.actionH5, null);
                        } else {
                            Router.getInstance().navigate(301989900, context, "PAGE", linkModel.actionAnd, null);
                        }
                    }
                }
            });
        }
    }

}
