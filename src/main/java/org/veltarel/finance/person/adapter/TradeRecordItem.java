/*
 * Binds one executed-trade row from a TradeRecordItemModule, copying agreement code, trade time,
 * price, direction text and amount straight into their text views. The only logic is the colour of
 * tv_operate, which is chosen from BusinessWay and KaratEvenFlag. Every path sets a colour, so a
 * recycled row never keeps the colour of a previous one.
 */
package org.veltarel.finance.person.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.moduletrade.R;
import org.veltarel.finance.person.module.TradeRecordItemModule;

//成交记录
public class TradeRecordItem implements ItemRenderer<org.veltarel.finance.person.module.TradeRecordItemModule> {

    private Context context;
    private String filterValue;

    public TradeRecordItem(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId(){
        return R.layout.tr_item_trade_recorde;
    }

    @Override
    public void onViewCreated(View itemView){

    }

    public void setFilterValue(String str) {
        filterValue = str;
    }

    @Override
    public void onBind(Object viewHolder, TradeRecordItemModule module, int position) {
        HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) viewHolder;
        holder.setText(R.id.tv_name, module.AgreementCode);
        holder.setText(R.id.tv_time, module.BargainTime);
        holder.setText(R.id.tv_price, module.BargainPrice);
        holder.setText(R.id.tv_operate, module.DirectionDesc);

        // The amount is shown as given, without the "x" prefix that TradeDynamicItem adds.
        holder.setText(R.id.tv_count, module.BargainAmount);

        // BusinessWay "3" always gets the neutral colour, whatever KaratEvenFlag holds. Otherwise
        // KaratEvenFlag "1", "3", "4" or "5" gives blue, and "0" colours by BusinessWay: red for
        // "0", green for "1", neutral for anything else. Any other flag, including null, is
        // neutral. For example, BusinessWay "1" with flag "0" is green, but with flag "4" it is
        // blue.
        if(!TextUtils.equals("3",module.BusinessWay)){
            if (TextUtils.equals(module.KaratEvenFlag, "1") ||
                    TextUtils.equals(module.KaratEvenFlag, "3") ||
                    TextUtils.equals(module.KaratEvenFlag, "4") ||
                    TextUtils.equals(module.KaratEvenFlag,"5")) {
                // The blue is read from the context's resources, not from SkinManager like the
                // other colours in this method.
                holder.setTextColor2(R.id.tv_operate, context.getResources().getColor(R.color.public_blue_text_color));
            }
            else if(TextUtils.equals(module.KaratEvenFlag,"0")){
                if (TextUtils.equals(module.BusinessWay, "0")) {
                    holder.setTextColor2(R.id.tv_operate, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_red_color));
                } else if (TextUtils.equals(module.BusinessWay, "1")) {
                    holder.setTextColor2(R.id.tv_operate, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_green_color));
                } else {
                    holder.setTextColor2(R.id.tv_operate, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
                }
            }else{
                holder.setTextColor2(R.id.tv_operate, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            }
        }else{
            holder.setTextColor2(R.id.tv_operate, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
        }
    }

    @Override
    public void release() {
    }

}
