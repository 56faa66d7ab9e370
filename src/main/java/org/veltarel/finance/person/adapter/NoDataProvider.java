/*
 * Renders the empty-state row of a trade list, choosing between a record layout and a
 * today's-delegation layout by the recordMode flag fixed at construction. In the non-record layout
 * it makes btn_all visible. A tap on btn_all opens PerTradeHistoryFragment in EmptyActivity with
 * the query fields stored by setQueryParams.
 */
package org.veltarel.finance.person.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter.ItemViewHolder;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.moduletrade.R;
import org.veltarel.finance.person.fragment.PerTradeHistoryFragment;
import org.veltarel.finance.person.module.TradeDelegateItemModule;
import org.veltarel.finance.util.EmptyActivityLauncher;

public class NoDataProvider implements ItemRenderer<TradeDelegateItemModule> {
    private Context context;
    /**
     * Set once in the constructor; getLayoutId and onViewCreated2 both branch on it, so one
     * instance always serves the same layout.
     */
    private boolean recordMode;
    private String talentId;
    private String subscribeTime;
    private String bankType;

    public NoDataProvider(Context context, boolean recordMode) {
        this.context = context;
        this.recordMode = recordMode;
    }

    public void setQueryParams(String talentId, String subscribe, String bankType) {
        this.talentId = talentId;
        this.subscribeTime = subscribe;
        this.bankType = bankType;
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void onViewCreated2(View view) {
        // Only the today layout gets btn_all forced visible; in record mode the button keeps
        // whatever visibility the record layout gives it.
        if (!recordMode) {
            view.findViewById(R.id.btn_all).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        if (recordMode) {
            return R.layout.tr_item_no_data_record;
        } else {
            return R.layout.tr_item_no_data_today_delegate;
        }
    }

    @Override
    public void onBind(Object holder, TradeDelegateItemModule tradeDelegateItemModule, int idx) {
        ItemViewHolder vh = (ItemViewHolder) holder;

        vh.setOnClickListener(R.id.btn_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras are read at tap time, so they reflect the last setQueryParams call, or
                // are null if it was never called.
                Intent intent = new Intent(context, EmptyActivity.class);
                intent.putExtra("talentId", talentId);
                intent.putExtra("subscribeTime", subscribeTime);
                intent.putExtra("bankType", bankType);
                intent.putExtra("select", 0);
                EmptyActivityLauncher.startFragmentContext(context, PerTradeHistoryFragment.class.getName(), intent);
            }
        });

    }
}
