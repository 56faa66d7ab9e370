/*
 * Horizontal strip of action buttons, one per CircleTag, where each tag's status code picks an
 * icon-font glyph string and a label. setData refills the item list that was passed to the adapter
 * and notifies it. Binding sets each row's right margin from the screen width so items spread
 * across the screen, wires clicks to a listener, and writes the glyph and label. Clicks report the
 * tag's status code, not its position.
 */
package com.veltarel.circle.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarel.circle.R;
import com.veltarel.circle.model.CircleTag;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.adapter.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.RecyclerViewHolder;

public class TradeCircleMoreRecycleView extends RecyclerView {
    private List<CircleTag> items;
    private MoreAdapter adapter = null;
    private Context context;
    private Typeface iconTypeface;

    public TradeCircleMoreRecycleView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TradeCircleMoreRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TradeCircleMoreRecycleView(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public void initView() {
        items = new ArrayList<>();
        //设置RecyclerView管理器
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The row layout must contain ll_trade_more_item, tv_img_trade and tv_trade_more_item,
        // which convert looks up.
        adapter = new MoreAdapter(context, items, R.layout.trade_more_item);
        setAdapter(adapter);
        // Loaded once here and applied to each row's icon view in convert, so the glyph strings
        // render as icons.
        iconTypeface = Typeface.createFromAsset(this.context.getAssets(), "icontradefont.ttf");

    }

    @Override
    public MoreAdapter getAdapter() {
        return adapter;
    }

    /**
     * Replaces all items rather than appending, refilling the list handed to the adapter's
     * constructor before notifying it.
     */
    public void setData(List<CircleTag> datas) {
        items.clear();
        items.addAll(datas);
        adapter.notifyDataSetChanged();
    }

    /**
     * 条目
     */
    public class MoreAdapter extends
            BaseRecyclerAdapter<CircleTag> {

        /**
         * Must be set before rows bind; rows bound earlier get a listener only when rebound.
         */
        private TradeCircleMoreRecycleView.OnItemClickListener clickListener;

        /**
         * Right margin applied to each row; when it is zero or negative, convert leaves the
         * layout's margin untouched.
         */
        private float itemWidth = 0;

        WindowManager windowManager;


        public MoreAdapter(Context context,
                           List<CircleTag> items, int layoutId) {
            super(context, items, layoutId);
            DisplayMetrics dm = new DisplayMetrics();
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
            // Reserves 8dp padding on each side and room for five 58dp items, then splits the rest
            // into four gaps. All terms are int, so the division truncates: a 1080 px screen at
            // density 3 gives (1080 - 48 - 870) / 4 = 162 / 4 = 40.
            itemWidth = (dm.widthPixels -
                    AppUtils.dpToPx(context.getApplicationContext(), 8.0F) * 2
                    - AppUtils.dpToPx(context.getApplicationContext(), 58.0F) * 5) / 4;
        }

        public void setOnItemClickListener(TradeCircleMoreRecycleView.OnItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void convert(int position, RecyclerViewHolder holder,
                                     final CircleTag item) {
            if (itemWidth > 0)
            {
                // Its params are cast to RecyclerView.LayoutParams, so this container must be the
                // row's root view.
                LinearLayout llParams = ((LinearLayout) holder.getView(R.id.ll_trade_more_item));
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) llParams.getLayoutParams();
                // Only the right margin carries the gap; left, top and bottom are set to 0.
                params.setMargins(0, 0, (int) itemWidth, 0);
                llParams.setLayoutParams(params);
                Logger.logWarning("janedoe", "" + itemWidth);
            }
            if (clickListener != null)
                holder.setOnClickListener(R.id.ll_trade_more_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onItemClick(item.status);
                    }
                });

            TextView textView = ((TextView) holder.getView(R.id.tv_img_trade));
            // The typeface goes on the same view that receives the glyph string below.
            textView.setTypeface(iconTypeface);
            // Codes 1 to 5 and 7 to 14 have their own labels; 9 and 10 share one glyph with
            // different labels.
            switch (item.status) {
                case 1:
                    holder.setText(R.id.tv_img_trade, TradeCircleMoreRecycleView.this.getResources().getString(R.string.trade_lable_guanzhu));
                    holder.setText(R.id.tv_trade_more_item, "关注");
                    break;
                case 2:
                    holder.setText(R.id.tv_img_trade, TradeCircleMoreRecycleView.this.getResources().getString(R.string.trade_lable_quxiaoguanzhu));
                    holder.setText(R.id.tv_trade_more_item, "取消关注");
                    break;
                case 3:
                    holder.setText(R.id.tv_img_trade, TradeCircleMoreRecycleView.this.getResources().getString(R.string.trade_lable_fengzhuangtai));
                    holder.setText(R.id.tv_trade_more_item, "封该条状态");
                    break;
                case 4:
                    holder.setText(R.id.tv_img_trade, TradeCircleMoreRecycleView.this.getResources().getString(R.string.trade_lable_zhanghao));
                    holder.setText(R.id.tv_trade_more_item, "封账号");
                    break;
                case 5:
                    holder.setText(R.id.tv_img_trade, TradeCircleMoreRecycleView.this.getResources().getString(R.string.trade_lable_shebei));
                    holder.setText(R.id.tv_trade_more_item, "封设备");
                    break;
                case 7:
                    holder.setText(R.id.tv_img_trade, TradeCircleMoreRecycleView.this.getResources().getString(R.string.trade_lable_jubao));
                    holder.setText(R.id.tv_trade_more_item, "举报");
                    break;
                case 8:
                    holder.setText(R.id.tv_img_trade, TradeCircleMoreRecycleView.this.getResources().getString(R.string.trade_lable_shanchu));
                    holder.setText(R.id.tv_trade_more_item, "删除");
                    break;
                case 9:
                    holder.setText(R.id.tv_img_trade, TradeCircleMoreRecycleView.this.getResources().getString(R.string.trade_lable_pingbi));
                    holder.setText(R.id.tv_trade_more_item, "屏蔽");
                    break;
                case 10:
                    holder.setText(R.id.tv_img_trade, TradeCircleMoreRecycleView.this.getResources().getString(R.string.trade_lable_pingbi));
                    holder.setText(R.id.tv_trade_more_item, "取消屏蔽");
                    break;
                case 11:
                    holder.setText(R.id.tv_img_trade, TradeCircleMoreRecycleView.this.getResources().getString(R.string.trade_lable_shangtoutiao));
                    holder.setText(R.id.tv_trade_more_item, "上头条");
                    break;
                case 12:
                    holder.setText(R.id.tv_img_trade, TradeCircleMoreRecycleView.this.getResources().getString(R.string.trade_lable_zhiding));
                    holder.setText(R.id.tv_trade_more_item, "置顶");
                    break;
                case 13:

                    holder.setText(R.id.tv_img_trade, TradeCircleMoreRecycleView.this.getResources().getString(R.string.trade_lable_quxiaozhiding));
                    holder.setText(R.id.tv_trade_more_item, "取消置顶");
                    break;
                case 14:
                    holder.setText(R.id.tv_img_trade, TradeCircleMoreRecycleView.this.getResources().getString(R.string.trade_lable_collect));
                    holder.setText(R.id.tv_trade_more_item, "收藏");
                    break;
                // Status 0, 6 and any unlisted code fall back to the copy-text action.
                case 0:
                default:
                    holder.setText(R.id.tv_img_trade, TradeCircleMoreRecycleView.this.getResources().getString(R.string.trade_lable_fuzhi));
                    holder.setText(R.id.tv_trade_more_item, "复制文本");
                    break;
            }
        }

    }

    /**
     * Receives the tapped tag's status code.
     */
    public interface OnItemClickListener {
        void onItemClick(int what);
    }

}
