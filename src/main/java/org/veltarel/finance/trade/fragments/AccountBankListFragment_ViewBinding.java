/*
 * Wires AccountBankListFragment to its inflated layout. The constructor finds each required view
 * in source, assigns the fragment's fields and installs listeners that forward to onItemClick and
 * onClickBack. It keeps its own references to the four views that got listeners, so unbind can
 * detach them after clearing the fragment's fields. unbind can run only once, and a second call
 * throws.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class AccountBankListFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and serves as the marker that bindings are still
     * live.
     */
    private AccountBankListFragment target;

    /**
     * Held here because two of these views have no fragment field, and unbind nulls the other two
     * fields before it removes listeners.
     */
    private View listViewBankView;
    private View btnNetWorkView;
    private View backIconView;
    private View rightIconView;

    public AccountBankListFragment_ViewBinding(final AccountBankListFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with a message built from this description string if the id is
        // missing from source.
        view = Utils.findRequiredView(source, R.id.lv_banklist, "field 'listViewBank' and method 'onItemClick'");
        target.listViewBank = Utils.castView(view, R.id.lv_banklist, "field 'listViewBank'", ListView.class);
        listViewBankView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onItemClick(parent, itemView, position, id);
            }
        });
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onClickBack'");
        target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        btnNetWorkView = view;
        // DebouncingOnClickListener ignores a click that arrives before its reset is posted, so a
        // fast double tap on retry triggers only one load.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickBack(clicked);
            }
        });
        target.llyContent = Utils.findRequiredViewAsType(source, R.id.lly_content, "field 'llyContent'", LinearLayout.class);
        // The back and right toolbar views only get listeners, because the fragment declares no
        // fields for them.
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClickBack'");
        backIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickBack(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.public_tb_tv_right, "method 'onClickBack'");
        rightIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickBack(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        AccountBankListFragment target = this.target;
        // A null target means unbind already ran, so a repeated call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's fields are nulled first. The listener views stay reachable through this
        // class's own references until their listeners are removed.
        target.listViewBank = null;
        target.llyNetWork = null;
        target.tvNetWork = null;
        target.ivNetWor = null;
        target.btnNetWork = null;
        target.llyContent = null;

        ((AdapterView<?>) listViewBankView).setOnItemClickListener(null);
        listViewBankView = null;
        btnNetWorkView.setOnClickListener(null);
        btnNetWorkView = null;
        backIconView.setOnClickListener(null);
        backIconView = null;
        rightIconView.setOnClickListener(null);
        rightIconView = null;
    }
}
