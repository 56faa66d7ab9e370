/*
 * Drops down a popup that lists the given portfolio accounts in a height-limited RecyclerView and
 * offers a create button. Each row is rendered by an AccountSelectItem that carries the listener
 * set through setAccountListener. The create button opens an activity hosting the create-or-edit
 * investment account fragment, found by its class name, and then closes the popup.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.adapter.AccountSelectItem;
import org.veltarel.finance.adapter.MaxHeightRecyclerView;
import org.veltarel.finance.fragment.PorIPorEditOrCreateInvestAccountFragment;
import org.veltarel.finance.module.PortfolioAccountModule;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.util.EmptyActivityLauncher;

public class InvestCombinationPopup extends PopupWindow {

    private MaxHeightRecyclerView recyclerView;
    private HeaderFooterAdapter adapter;
    /**
     * The popup's own list, filled once in the constructor, so later changes to the caller's list
     * do not show up here.
     */
    private ArrayList<PortfolioAccountModule> accounts = new ArrayList<>();
    AccountSelectItem.AccountClickListener accountListener;

    public InvestCombinationPopup(Context context, List<PortfolioAccountModule> models) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_invest_combination, null,
                false);
        recyclerView = (MaxHeightRecyclerView) view.findViewById(R.id.rv);
        // models must be non-null, since addAll is called on it directly.
        accounts.addAll(models);
        adapter = createAdapter(accounts);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        setContentView(view);
        // Sized to its content in both directions, with no background drawable; outside touches
        // and focus are enabled.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        setOutsideTouchable(true);
        setFocusable(true);

        view.findViewById(R.id.cl_create_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is passed by class name so that the launched activity can create
                // it.
                EmptyActivityLauncher.startEmptyContextActivity(context,
                        PorIPorEditOrCreateInvestAccountFragment.class.getName());
                dismiss();
            }
        });
    }

    private HeaderFooterAdapter createAdapter(final ArrayList<PortfolioAccountModule> accounts) {

        // Renders the accounts list through the library adapter; getRenderer supplies the view
        // logic for each row.
        return new HeaderFooterAdapter<PortfolioAccountModule>(accounts) {

            @Override
            public ItemRenderer getRenderer(Object o) {
                // accountListener is read when each renderer is created, so rows built before
                // setAccountListener keep the listener that was set at that time.
                AccountSelectItem accountSelectItem = new AccountSelectItem(accountListener);
                return accountSelectItem;
            }
        };
    }

    public void setAccountListener(AccountSelectItem.AccountClickListener accountListener) {
        this.accountListener = accountListener;
    }
}
