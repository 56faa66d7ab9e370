/*
 * Binds one trade-activity row from a TradeDynamicItemModule and picks one of two layouts by
 * layoutMode. Mode 1 shows the trader's avatar, name and time block and hides the standalone time;
 * any other mode does the reverse. onBind then wires the click targets and colours the direction
 * text from direction, karaEventFlag and entrustDirection. It also dims closed entries, switches
 * between the profit/loss block and its empty placeholder, and finally writes the plain text
 * fields. Most views get an explicit state in both branches, because a recycled holder keeps
 * whatever the previous row left on it.
 */
package org.veltarel.finance.person.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import org.ellalix.img.ImageLoader;
import org.ellalix.router.Router;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.moduletrade.R;
import org.veltarel.finance.person.module.TradeDynamicItemModule;

//刚交易
public class TradeDynamicItem implements ItemRenderer<TradeDynamicItemModule> {

    private Context context;

    private String filterValue;

    /**
     * Defaults to 0; only the value 1 selects the delegate layout and the talent header, and any
     * other value behaves like 0.
     */
    private int layoutMode = 0;
    /**
     * A single CircleCrop is made per renderer and reused for every avatar load instead of being
     * allocated on each bind.
     */
    private com.bumptech.glide.load.resource.bitmap.CircleCrop avatarTransform;

    public TradeDynamicItem(Context context) {
        this.context = context;
        this.avatarTransform = new com.bumptech.glide.load.resource.bitmap.CircleCrop();
    }

    public TradeDynamicItem(Context context, int layoutMode) {
        this.context = context;
        this.layoutMode = layoutMode;
        this.avatarTransform = new com.bumptech.glide.load.resource.bitmap.CircleCrop();
    }

    @Override
    public int getLayoutId() {
        if (this.layoutMode == 1) {
            return R.layout.tr_item_delegate_dynamic;
        }
        return R.layout.tr_item_trade_dynamic;
    }

    public void setFilterValue(String str) {
        filterValue = str;
    }
    
    @Override
    public void onViewCreated(View itemView) {
        
    }

    @Override
    public void onBind(final Object viewHolder, final TradeDynamicItemModule module, int position) {
        final HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) viewHolder;
        // Only adapter position 1 hides view_empty; positions 0, 2, 3 and onward show it.
        if (position == 1) {
            holder.setVisibility(R.id.view_empty, View.GONE);
        } else {
            holder.setVisibility(R.id.view_empty, View.VISIBLE);
        }
        if (this.layoutMode == 1) {
            holder.setVisibility(R.id.tv_time, View.GONE);
            holder.setVisibility(R.id.cons_talent_msg, View.VISIBLE);
            ImageView avatarImg = (ImageView) holder.findView(R.id.iv_talent_avatar);
            // The shared circle crop is applied, and the default avatar drawable is shown as the
            // placeholder while userLogo loads.
            ImageLoader.loadImage(this.context, module.userLogo, avatarImg,
                    ImageLoader.createOptions().transform(this.avatarTransform).placeholder(R.drawable.public_deal_img_default_avatar));
            holder.setText(R.id.tv_talent_name, module.userName);
            holder.setText(R.id.tv_talent_time, module.time);
        } else {
            holder.setVisibility(R.id.tv_time, View.VISIBLE);
            holder.setVisibility(R.id.cons_talent_msg, View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The quotes activity is resolved by class name at click time, so this code
                    // holds no compile-time reference to it; if the class cannot be found, the
                    // exception is printed and nothing opens.
                    Class<?> mClass = Class.forName("org.veltarel.finance.active.markets.quotes.QuotesTradeActivity");
                    Intent intent = new Intent(context, mClass);
                    intent.putExtra("id", module.qid);
                    context.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        // The avatar and the name both navigate with module.uid through the identical Router call,
        // so a change to one should be mirrored in the other.
        holder.setOnClickListener(R.id.iv_talent_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.getInstance().navigate(603979778, context, module.uid, "", 0);
            }
        });
        holder.setOnClickListener(R.id.tv_talent_name, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.getInstance().navigate(603979778, context, module.uid, "", 0);
            }
        });
        // A null or empty description hides tv_desc entirely instead of leaving stale text from a
        // recycled row.
        if (!TextUtils.isEmpty(module.orderRecordDescription)) {
            holder.setVisibility(R.id.tv_desc, View.VISIBLE);
            holder.setText(R.id.tv_desc, module.orderRecordDescription);
        } else {
            holder.setVisibility(R.id.tv_desc, View.GONE);
        }

        // Colour precedence: direction "3" wins with neutral text, then karaEventFlag "1" gives
        // blue, and only then does entrustDirection choose red for text containing "多头" (long),
        // green for "空头" (short) and neutral otherwise. For example, direction "3" with
        // entrustDirection "多头" still renders neutral. In every branch tv_lp_operate gets the _70
        // or _70alph resource matching the tv_operate colour.
        if (TextUtils.equals("3", module.direction)) {
            holder.setTextColor2(R.id.tv_lp_operate, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text_70alph));
            holder.setTextColor2(R.id.tv_operate, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
        } else if (TextUtils.equals(module.karaEventFlag, "1")) {
            // These two blue colours are read from the context's resources, not from SkinManager
            // like the other colours here.
            holder.setTextColor2(R.id.tv_operate, context.getResources().getColor(R.color.public_blue_text_color));
            holder.setTextColor2(R.id.tv_lp_operate, context.getResources().getColor(R.color.public_blue_text_color_70));
        } else {
            // A null or empty entrustDirection falls through to the neutral colours, the same as
            // text that contains neither keyword.
            if (!TextUtils.isEmpty(module.entrustDirection)) {
                if (module.entrustDirection.contains("多头")) {
                    holder.setTextColor2(R.id.tv_operate, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_red_color));
                    holder.setTextColor2(R.id.tv_lp_operate, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_red_color70));
                } else if (module.entrustDirection.contains("空头")) {
                    holder.setTextColor2(R.id.tv_operate, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_green_color));
                    holder.setTextColor2(R.id.tv_lp_operate, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_green_color70));
                } else {
                    holder.setTextColor2(R.id.tv_operate, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
                    holder.setTextColor2(R.id.tv_lp_operate, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text_70alph));
                }
            } else {
                holder.setTextColor2(R.id.tv_operate, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
                holder.setTextColor2(R.id.tv_lp_operate, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text_70alph));
            }
        }
        // dynamic types 2 and 4 are dimmed and marked with iv_clse
        if (TextUtils.equals(module.dynamicType, "2") || TextUtils.equals(module.dynamicType, "4")) {
            // The other branch resets alpha to 1.0 and hides iv_clse, otherwise a recycled holder
            // would keep the 0.55 dimming and the marker from an earlier row.
            applyAlpha(holder, 0.55f);
            holder.setVisibility(R.id.iv_clse, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.iv_clse, View.GONE);
            applyAlpha(holder, 1.0f);
        }
        // The profit/loss block appears when at least one of profitPrice or lossPrice is
        // non-empty, and the missing one reads "--". For example, profitPrice "12.5" with an empty
        // lossPrice shows 12.5 and --, and an empty volume shows "x--" and hides tv_lp_shou.
        if (TextUtils.isEmpty(module.profitPrice) && TextUtils.isEmpty(module.lossPrice)) {
            holder.setVisibility(R.id.cons_lose_profit, View.GONE);
            holder.setVisibility(R.id.cons_no_profit, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.cons_lose_profit, View.VISIBLE);
            holder.setVisibility(R.id.cons_no_profit, View.GONE);
            holder.setText(R.id.tv_profit, textOrDash(module.profitPrice));
            holder.setText(R.id.tv_loss, textOrDash(module.lossPrice));
            holder.setText(R.id.tv_lp_count, "x" + textOrDash(module.volume));
            if (TextUtils.isEmpty(module.volume)) {
                holder.setVisibility(R.id.tv_lp_shou, View.GONE);
            } else {
                holder.setVisibility(R.id.tv_lp_shou, View.VISIBLE);
            }
            holder.setText(R.id.tv_float, module.description);
        }
        // These text fields are written for every row regardless of mode or branch. tv_count is
        // built by string concatenation, so a null entrustAmount displays as "xnull".
        holder.setText(R.id.tv_time, module.time);
        holder.setText(R.id.tv_lp_name, module.agreementNo);
        holder.setText(R.id.tv_lp_name, module.agreementNo);
        holder.setText(R.id.tv_operate, module.entrustDirection);
        holder.setText(R.id.tv_lp_operate, module.entrustDirection);
        holder.setText(R.id.tv_name, module.agreementNo);
        holder.setText(R.id.tv_code, module.showCode);
        holder.setText(R.id.tv_price, module.entrustPrice);
        holder.setText(R.id.tv_count, "x" + module.entrustAmount);

    }

    /**
     * Used for the profit, loss and volume fields so that null or empty values show "--" instead
     * of a blank.
     */
    private String textOrDash(String value) {
        if (TextUtils.isEmpty(value)) {
            return "--";
        }
        return value;
    }

    /**
     * Sets the same alpha on the fourteen views that hold instrument, direction, price, count,
     * profit and loss text; tv_time, tv_desc, tv_lp_operate and the talent header keep their own
     * alpha.
     */
    private void applyAlpha(HeaderFooterAdapter.ItemViewHolder holder, float alpha) {
        holder.findView(R.id.tv_lp_name).setAlpha(alpha);
        holder.findView(R.id.tv_proftt_title).setAlpha(alpha);
        holder.findView(R.id.tv_profit).setAlpha(alpha);
        holder.findView(R.id.tv_loss_title).setAlpha(alpha);
        holder.findView(R.id.tv_loss).setAlpha(alpha);
        holder.findView(R.id.tv_float).setAlpha(alpha);
        holder.findView(R.id.tv_name).setAlpha(alpha);
        holder.findView(R.id.tv_code).setAlpha(alpha);
        holder.findView(R.id.tv_operate).setAlpha(alpha);
        holder.findView(R.id.tv_price).setAlpha(alpha);
        holder.findView(R.id.tv_count).setAlpha(alpha);
        holder.findView(R.id.tv_lp_count).setAlpha(alpha);
        holder.findView(R.id.tv_shou).setAlpha(alpha);
        holder.findView(R.id.tv_lp_shou).setAlpha(alpha);
    }

    @Override
    public void release() {
    }

}
