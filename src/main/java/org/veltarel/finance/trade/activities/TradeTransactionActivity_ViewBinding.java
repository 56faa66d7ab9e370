/*
 * Fills the activity's annotated view fields from the source view. It routes clicks on the title,
 * the right text and the left icon to target.onClick through debouncing listeners. unbind then
 * clears each field and removes each listener, and it may be called once only.
 */
package org.veltarel.finance.trade.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.TabScrollButton;
import org.veltarel.finance.pulltorefresh.PullToRefreshScrollView;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.widget.CurQuoteLayout;

public class TradeTransactionActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; it is null after unbind, which marks the binding as
     * cleared.
     */
    private TradeTransactionActivity target;

    /**
     * Views that got click listeners, kept so that unbind can remove those listeners.
     */
    private View layoutTitleView;
    private View leftIconView;
    private View rightView;

    public TradeTransactionActivity_ViewBinding(final TradeTransactionActivity target, View
            source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the field in its message, if the view is missing or
        // has the wrong type.
        target.curQuoteLayout = Utils.findRequiredViewAsType(source, R.id.layout_head, "field " +
                "'curQuoteLayout'", CurQuoteLayout.class);
        target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field" +
                " 'segment_button'", TabScrollButton.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager
                .class);
        // The title view is both a field and a click source, so it is looked up once, cast for the
        // field and kept for unbind.
        view = Utils.findRequiredView(source, R.id.layout_title, "field 'layout_title' and " +
                "method 'onClick'");
        target.layout_title = Utils.castView(view, R.id.layout_title, "field 'layout_title'",
                LinearLayout.class);
        layoutTitleView = view;
        // A debouncing listener drops a click that arrives right after another, then passes the
        // view to onClick, which branches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_titleTop = Utils.findRequiredViewAsType(source, R.id.tv_title_top, "field " +
                "'tv_titleTop'", TextView.class);
        target.tv_titleBottom = Utils.findRequiredViewAsType(source, R.id.tv_title_bottom, "field" +
                " 'tv_titleBottom'", TextView.class);
        target.layout_titleBar = Utils.findRequiredViewAsType(source, R.id.layout_titlebar, "field" +
                " 'layout_titleBar'", RelativeLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshScorllView, "field" +
                " 'scrollView'", PullToRefreshScrollView.class);
        target.layout_root = Utils.findRequiredViewAsType(source, R.id.layout_root, "field " +
                "'layout_root'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.public_tb_tv_right, "field 'tv_right' and " +
                "method 'onClick'");
        target.tv_right = Utils.castView(view, R.id.public_tb_tv_right, "field 'tv_right'",
                TextView.class);
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The left icon has no field, only the click handler.
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
        leftIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling the field first makes a second unbind throw
        // instead of clearing twice.
        TradeTransactionActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.curQuoteLayout = null;
        target.segment_button = null;
        target.pager = null;
        target.layout_title = null;
        target.tv_titleTop = null;
        target.tv_titleBottom = null;
        target.layout_titleBar = null;
        target.scrollView = null;
        target.layout_root = null;
        target.tv_right = null;

        // Removing the listeners breaks the links from these views back to the activity.
        layoutTitleView.setOnClickListener(null);
        layoutTitleView = null;
        rightView.setOnClickListener(null);
        rightView = null;
        leftIconView.setOnClickListener(null);
        leftIconView = null;
    }
}
