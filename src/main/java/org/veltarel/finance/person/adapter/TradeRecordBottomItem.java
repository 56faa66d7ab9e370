/*
 * Renders a footer row whose tv_all link opens PerTradeHistoryFragment inside EmptyActivity, using
 * the query values stored by setQueryParams. The bound TradeRecordItemModule and position are
 * ignored. Every click sends select 1 together with talentId, subscribeTime and bankType.
 */
package org.veltarel.finance.person.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.moduletrade.R;
import org.veltarel.finance.person.fragment.PerTradeHistoryFragment;
import org.veltarel.finance.person.module.TradeRecordItemModule;
import org.veltarel.finance.util.EmptyActivityLauncher;

public class TradeRecordBottomItem implements ItemRenderer<TradeRecordItemModule> {

    private Context context;

    private String talentId;
    private String subscribeTime;
    private String bankType;

    public TradeRecordBottomItem(Context context) {
        this.context = context;
    }

    /**
     * Read when tv_all is clicked rather than when bound, so the values set last before a click
     * are the ones sent; any value still unset goes out as a null extra.
     */
    public void setQueryParams(String talentId, String subscribeTime, String bankType) {
        this.talentId = talentId;
        this.subscribeTime = subscribeTime;
        this.bankType = bankType;
    }

    @Override
    public int getLayoutId(){
        return R.layout.tr_item_delegate_bottom;
    }

    @Override
    public void onViewCreated(View itemView){

    }

    @Override
    public void onBind(Object viewHolder, TradeRecordItemModule module, int position){
        HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) viewHolder;
        holder.setOnClickListener(R.id.tv_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed at 1 here, unlike ClearStatusRecordItem, which forwards the select mode
                // given to its constructor.
                int select = 1;
                Intent intent = new Intent(context, EmptyActivity.class);
                intent.putExtra("talentId", talentId);
                intent.putExtra("subscribeTime", subscribeTime);
                intent.putExtra("bankType", bankType);
                intent.putExtra("select", select);
                EmptyActivityLauncher.startFragmentContext(context, PerTradeHistoryFragment.class.getName(), intent);
            }
        });
    }

    @Override
    public void release() {
    }
}
