/*
 * Shows a horizontal row of action buttons for a trade-circle post, each made of an icon-font
 * glyph and a label chosen by the item's type code. The view and its inner adapter share one list:
 * setItems clears and refills that same list and then notifies the adapter, so the adapter never
 * needs a new list reference. The icon typeface is loaded from assets in initView and applied to
 * each bound icon text view. Taps are reported through ItemClickListener with the item's type
 * rather than its position.
 */
package org.veltarel.finance.view;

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

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.adapter.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.RecyclerViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.TradeMoreItemBean;

/**
 * Desc：社区交易圈更多按钮view（水平滑动的Recycle）
 */

public class TradeCircleMoreRecycleView extends RecyclerView {
    /**
     * Created in initView over the items list and returned by getAdapter with its concrete type.
     */
    private TradeMoreAdapter adapter = null;
    private List<TradeMoreItemBean> items;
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

    public TradeCircleMoreRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * 初始化Recycle样式
     */
    public void initView() {
        // The list must exist before the adapter is built, because the adapter keeps this same
        // list and setItems later changes it in place. Calling initView again replaces both the
        // list and the adapter.
        items = new ArrayList<>();
        LinearLayoutManager mLinearLayout = new LinearLayoutManager(context);
        mLinearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(mLinearLayout);
        adapter = new TradeMoreAdapter(context, items, R.layout.trade_more_item);
        setAdapter(adapter);
        //设置Icon字体
        iconTypeface = Typeface.createFromAsset(context.getAssets(), "icontradefont.ttf");
    }

    /**
     * The covariant return type lets callers use TradeMoreAdapter methods such as setListener
     * without a cast.
     */
    @Override
    public TradeMoreAdapter getAdapter() {
        return adapter;
    }

    /**
     * 更新数据
     */
    public void setItems(List<TradeMoreItemBean> mlsit) {
        // The incoming items are copied into the shared list rather than stored, so later changes
        // to the caller's list are not seen until setItems is called again.
        this.items.clear();
        this.items.addAll(mlsit);
        adapter.notifyDataSetChanged();
    }

    /**
     * As an inner class, the adapter reads the outer view's resources and iconTypeface while
     * binding.
     */
    public class TradeMoreAdapter extends BaseRecyclerAdapter<TradeMoreItemBean> {
        private ItemClickListener listener;
        private float itemMargin = 0;
        WindowManager windowManager;

        public TradeMoreAdapter(Context context, List<TradeMoreItemBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
            // Spacing example: on a 1080px-wide screen at density 3, 8dp is 24px and 58dp is
            // 174px, so (1080 - 48 - 870) / 4 = 40.5, applied as a 40px right margin. Five 58dp
            // items then fill the width between the 8dp side insets.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // The metrics come from the default display, so the spacing is based on the full
            // screen width, not this view's width.
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            //(屏幕宽度-左右间距-5个item的宽度)/4个间距，得到每个item之间的间距
            itemMargin = (displayMetrics.widthPixels - AppUtils.dp2px(context.getApplicationContext(), 8) * 2 -
                    AppUtils.dp2px(context.getApplicationContext(), 58) * 5) / 4;
        }

        /**
         * Only rows bound after this call get a click handler, because convert attaches the
         * listener at bind time.
         */
        public void setListener(ItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void convert(int position, RecyclerViewHolder holder, final TradeMoreItemBean item) {
            // When five items plus the insets are wider than the screen, the margin is zero or
            // negative and the layout's own margins are kept.
            if (itemMargin > 0) {
                LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.ll_trade_more_item);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) linearLayout.getLayoutParams();
                layoutParams.setMargins(0, 0, (int) itemMargin, 0);
                linearLayout.setLayoutParams(layoutParams);
                Logger.d("zhangsan", itemMargin + "");
            }

            // The handler reports the type of the item bound here, captured through the final
            // parameter.
            if (listener != null) {
                holder.setOnClickListener(R.id.ll_trade_more_item, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(item.type);
                    }
                });
            }

            //设置Icon字体
            TextView textView = (TextView) holder.getView(R.id.tv_img_trade);
            // The glyph strings set below render as icons only with this font.
            textView.setTypeface(iconTypeface);

            // Each type code maps to a glyph resource and a label. Types 9 and 10 share one glyph
            // with different labels, and any unlisted type falls back to the same glyph and label
            // as type 0.
            switch (item.type) {
                case 0:
                    holder.setText(R.id.tv_img_trade, getResources().getString(R.string.trade_lable_fuzhi));
                    holder.setText(R.id.tv_trade_more_item, "复制文本");
                    break;
                case 13:
                    holder.setText(R.id.tv_img_trade, getResources().getString(R.string.trade_lable_quxiaozhiding));
                    holder.setText(R.id.tv_trade_more_item, "取消置顶");
                    break;
                case 12:
                    holder.setText(R.id.tv_img_trade, getResources().getString(R.string.trade_lable_zhiding));
                    holder.setText(R.id.tv_trade_more_item, "置顶");
                    break;
                case 9:
                    holder.setText(R.id.tv_img_trade, getResources().getString(R.string.trade_lable_pingbi));
                    holder.setText(R.id.tv_trade_more_item, "屏蔽");
                    break;
                case 10:
                    holder.setText(R.id.tv_img_trade, getResources().getString(R.string.trade_lable_pingbi));
                    holder.setText(R.id.tv_trade_more_item, "取消屏蔽");
                    break;
                case 7:
                    holder.setText(R.id.tv_img_trade, getResources().getString(R.string.trade_lable_jubao));
                    holder.setText(R.id.tv_trade_more_item, "举报");
                    break;
                case 1:
                    holder.setText(R.id.tv_img_trade, getResources().getString(R.string.trade_lable_guanzhu));
                    holder.setText(R.id.tv_trade_more_item, "关注");
                    break;
                case 2:
                    holder.setText(R.id.tv_img_trade, getResources().getString(R.string.trade_lable_quxiaoguanzhu));
                    holder.setText(R.id.tv_trade_more_item, "取消关注");
                    break;
                case 3:
                    holder.setText(R.id.tv_img_trade, getResources().getString(R.string.trade_lable_fengzhuangtai));
                    holder.setText(R.id.tv_trade_more_item, "封该条状态");
                    break;
                case 8:
                    holder.setText(R.id.tv_img_trade, getResources().getString(R.string.trade_lable_shanchu));
                    holder.setText(R.id.tv_trade_more_item, "删除");
                    break;
                case 4:
                    holder.setText(R.id.tv_img_trade, getResources().getString(R.string.trade_lable_zhanghao));
                    holder.setText(R.id.tv_trade_more_item, "封账号");
                    break;
                case 5:
                    holder.setText(R.id.tv_img_trade, getResources().getString(R.string.trade_lable_shebei));
                    holder.setText(R.id.tv_trade_more_item, "封设备");
                    break;
                case 11:
                    holder.setText(R.id.tv_img_trade, getResources().getString(R.string.trade_lable_shangtoutiao));
                    holder.setText(R.id.tv_trade_more_item, "上头条");
                    break;
                default:
                    holder.setText(R.id.tv_img_trade, getResources().getString(R.string.trade_lable_fuzhi));
                    holder.setText(R.id.tv_trade_more_item, "复制文本");
                    break;
            }
        }

    }

    /**
     * Receives the type code of the tapped item, matching the cases in convert.
     */
    public interface ItemClickListener {
        void onItemClick(int type);
    }
}
