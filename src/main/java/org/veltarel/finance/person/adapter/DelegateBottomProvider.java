/*
 * Renders the footer row of a delegated-order list and turns a tap on its tv_all view into a
 * launch of PerTradeHistoryFragment inside EmptyActivity. The host supplies talentId,
 * subscribeTime and bankType through setQueryParams. The click listener reads these fields only
 * when tapped, so the latest values set are the ones sent.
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

public class DelegateBottomProvider implements ItemRenderer<TradeDelegateItemModule> {

    private Context context;
    private String subscribeTime;
    private String talentId;
    private String bankType;

    public DelegateBottomProvider(Context context) {
        this.context = context;
    }

    /**
     * Stores the values that become intent extras; until it is called, all three extras are null.
     * Calling it again changes what rows that are already bound will send.
     */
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

    }

    @Override
    public int getLayoutId() {
        return R.layout.tr_item_delegate_bottom;
    }

    @Override
    public void onBind(Object holder, TradeDelegateItemModule delegateItemModule, int idx) {
        ItemViewHolder vh = (ItemViewHolder) holder;

        vh.setOnClickListener(R.id.tv_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EmptyActivity.class);
                intent.putExtra("talentId", talentId);
                intent.putExtra("subscribeTime", subscribeTime);
                intent.putExtra("bankType", bankType);
                // The fragment receives select 0 along with the query fields, the same value
                // NoDataProvider sends from its empty-state button.
                intent.putExtra("select", 0);
                EmptyActivityLauncher.startFragmentContext(context, PerTradeHistoryFragment.class.getName(), intent);

            }
        });
    }

}
