/*
 * Dialog that lists accounts with AccountSelectItem rows and offers cancel and create buttons.
 * onCreateView inflates the layout, binds views, sets a linear layout manager, adds a default
 * account, builds the adapter and wires listeners, in that order. Create opens the create/edit
 * account screen in EmptyActivity with mode 0, and touches outside the dialog do not dismiss it.
 */
package org.veltarel.finance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.adapter.AccountSelectItem;
import org.veltarel.finance.adapter.MaxHeightRecyclerView;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.module.PortfolioAccountModule;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.util.EmptyActivityLauncher;

public class PorInvestCombinationDialogFragment extends DialogFragment {
    private MaxHeightRecyclerView recyclerView;
    private ConstraintLayout createButton;
    private TextView cancelButton;
    private ArrayList<PortfolioAccountModule> accounts = new ArrayList<>();
    private HeaderFooterAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the DialogFragment.
        View v = inflater.inflate(R.layout.dialog_invest_combination, container, false);
        bindViews(v);
        // The layout manager must be in place before the adapter's rows can be laid out.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // One default PortfolioAccountModule is added each time the view is created, so the list
        // shows a single row built by AccountSelectItem.
        accounts.add(new PortfolioAccountModule());
        adapter = createAdapter(accounts);
        recyclerView.setAdapter(adapter);
        setListeners();
        // Cancelling then goes through the cancel button rather than a tap outside.
        getDialog().setCanceledOnTouchOutside(false);
        return v;
    }

    private void bindViews(View root) {
        recyclerView = (MaxHeightRecyclerView) root.findViewById(R.id.rv);
        createButton = (ConstraintLayout) root.findViewById(R.id.cl_create_btn);
        // The layout is shared with InvestCombinationPopup, which keeps this row hidden.
        cancelButton = (TextView) root.findViewById(R.id.tv_cancel);
        // Forced visible here because this dialog relies on it as its close control.
        cancelButton.setVisibility(View.VISIBLE);
    }

    private void setListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() runs any cancel listener before dismissing, unlike a plain dismiss.
                getDialog().cancel();
            }
        });
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not closed here, so it remains behind the launched create screen.
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                //新增传mode=0
                intent.putExtra("mode", 0);
                EmptyActivityLauncher.startFragmentContext(getContext(), PorIPorEditOrCreateInvestAccountFragment.class.getName(), intent);
            }
        });
    }

    private HeaderFooterAdapter createAdapter(ArrayList<PortfolioAccountModule> item) {
        return new HeaderFooterAdapter<PortfolioAccountModule>(item) {
            @Override
            public ItemRenderer getRenderer(Object item) {
                // Rows are built with no context or callback, so selecting a row reports nothing
                // back to this dialog.
                return new AccountSelectItem();
            }
        };
    }
}
