/*
 * Renders the placeholder row shown in place of trade records, with one of two layouts picked by
 * historyMode. The history layout is used when historyMode is true and the today layout otherwise;
 * only the today layout explicitly shows btn_all. A click on btn_all opens PerTradeHistoryFragment
 * in EmptyActivity with select 1 and the talentId, subscribeTime and bankType from setQueryParams,
 * the same extras TradeRecordBottomItem sends.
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

public class TradeRecordEmptyItem implements ItemRenderer<TradeRecordItemModule> {

    private Context context;
    private String talentId;
    private String subscribeTime;
    private String bankType;

    /**
     * Fixed at construction, so one instance always uses the same layout and button handling.
     */
    private boolean historyMode;

    public TradeRecordEmptyItem(Context context, boolean historyMode) {
        this.context = context;
        this.historyMode = historyMode;
    }

    /**
     * Read at click time; values not set before a click are sent as null extras.
     */
    public void setQueryParams(String talentId, String subscribeTime, String bankType) {
        this.talentId = talentId;
        this.subscribeTime = subscribeTime;
        this.bankType = bankType;
    }

    @Override
    public int getLayoutId() {
        if (this.historyMode) {
            return R.layout.tr_item_no_data_record;
        }
        return R.layout.tr_item_no_data_today_record;
    }

    @Override
    public void onViewCreated(View itemView) {
        // In history mode the button keeps whatever visibility the history layout declares,
        // because nothing here changes it.
        if (!this.historyMode) {
            itemView.findViewById(R.id.btn_all).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBind(Object viewHolder, TradeRecordItemModule module, int position) {
        HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) viewHolder;
        // The listener is attached in both modes, and the model and position are not read.
        holder.setOnClickListener(R.id.btn_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
