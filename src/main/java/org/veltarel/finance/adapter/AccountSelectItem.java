/*
 * Renders a portfolio account row that shows the account name and forwards taps to a callback with
 * the bound position.
 */
package org.veltarel.finance.adapter;

import android.view.View;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter.ItemViewHolder;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.module.PortfolioAccountModule;
import org.veltarel.finance.portfolio.R;

/**
 * ItemRenderer used in a selection list; the layout comes from getLayoutId, and all per-row work
 * happens in onBind.
 */
public class AccountSelectItem implements  ItemRenderer<PortfolioAccountModule> {

    private ItemViewHolder holder;
    /**
     * Set only by the one-argument constructor and read in each row's click handler.
     */
    AccountClickListener listener;

    public AccountSelectItem(AccountClickListener clickListener) {
        this.listener=clickListener;
    }

    public AccountSelectItem() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_invest_account_dialog;
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void onViewCreated2(View convertView) {
    }


    @Override
    public void onBind(Object holder,final PortfolioAccountModule accountModule, final int position) {
        // The click listener is replaced on every bind, so a recycled row reports the position it
        // is currently bound to rather than an earlier one.
        this.holder=((ItemViewHolder) holder);
        this.holder.setText(R.id.tv_account_name,accountModule.accountName);
        this.holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(position);
            }
        });
    }
    public  interface AccountClickListener{
        void onClick(int position);
    }



}
