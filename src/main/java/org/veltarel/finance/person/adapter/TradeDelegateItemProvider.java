/*
 * Binds one order row of today's delegations. Code, time, direction, entrusted and matched
 * amounts, price and status are copied straight into their TextViews, and the direction text also
 * picks the colour of tv_direction.
 */
package org.veltarel.finance.person.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter.ItemViewHolder;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import cn.feng.skin.manager.loader.SkinManager;
import org.veltarel.finance.moduletrade.R;
import org.veltarel.finance.person.module.TradeDelegateItemModule;

/**
 * 当日委托item
 */
public class TradeDelegateItemProvider implements ItemRenderer<TradeDelegateItemModule> {

    /**
     * Used only to look up resource colours in onBind.
     */
    private Context context;

    public TradeDelegateItemProvider(Context context) {
        this.context = context;
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void onViewCreated2(View view) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.tr_item_today_delegate;
    }

    @Override
    public void onBind(Object holder, TradeDelegateItemModule delegateItemModule, int idx) {
        ItemViewHolder vh = (ItemViewHolder) holder;
        // A null or empty DirectionDesc falls through to the main skin text colour in the outer
        // else.
        if (!TextUtils.isEmpty(delegateItemModule.DirectionDesc)) {
            // The order of the contains checks matters: 平仓 is tested first, so a description
            // holding both 平仓 and 多头 turns blue, not red. Otherwise 多头 gives red, 空头 gives green,
            // and anything else gets the main skin colour.
            if (delegateItemModule.DirectionDesc.contains("平仓")) {
                vh.setTextColor2(R.id.tv_direction, context.getResources().getColor(R.color.public_blue_text_color));
            } else if (delegateItemModule.DirectionDesc.contains("多头")) {
                vh.setTextColor2(R.id.tv_direction, context.getResources().getColor(R.color.quote_red_color));
            } else if (delegateItemModule.DirectionDesc.contains("空头")){
                vh.setTextColor2(R.id.tv_direction, context.getResources().getColor(R.color.quote_green_color));
            } else {
                vh.setTextColor2(R.id.tv_direction, SkinManager.getInstance().getColor(R.color.sk_main_text));
            }
        } else {
            vh.setTextColor2(R.id.tv_direction, SkinManager.getInstance().getColor(R.color.sk_main_text));
        }


        // Values are shown exactly as received, with no formatting and no fallback text for null
        // fields.
        vh.setText(R.id.tv_code, delegateItemModule.AgreementCode);
        vh.setText(R.id.tv_time, delegateItemModule.EntrustTime);
        vh.setText(R.id.tv_direction, delegateItemModule.DirectionDesc);
        vh.setText(R.id.tv_delegate_num, delegateItemModule.EntrustAmount);
        vh.setText(R.id.tv_deal_count, delegateItemModule.BargainAmount);
        vh.setText(R.id.tv_price, delegateItemModule.EntrustPrice);
        vh.setText(R.id.tv_status, delegateItemModule.EntrustStatus);

    }
}
