/*
 * Connects a ten-level price layout to its inflated views. The constructor looks up one ImageView
 * and twenty TradePriceView children by id. It gives each child a debounced click listener that
 * forwards to the layout's onClick, then fills the layout's tradePriceViews array in a fixed
 * order. unbind reverses this: it nulls the layout's fields and detaches every listener, and it
 * may run only once per binding. The twenty private View fields let unbind reach the views whose
 * listeners it must remove, because the layout's own array is cleared first.
 */
package org.veltarel.finance.trade.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

/**
 * A caller keeps this instance and calls unbind once when the layout's views are released. The
 * constructor must run after the views named by the ids exist under source, because each lookup is
 * required and throws if the id is missing or the view has the wrong type.
 */
public class TradePriceTenLayout_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to mark that the bindings were
     * already cleared.
     */
    private TradePriceTenLayout target;

    /**
     * Holds each clickable child so unbind can detach its listener. The fields run from sell10
     * down to sell1 and then from buy1 up to buy10, the same order as the array built at the end
     * of the constructor.
     */
    private View viewSell10;
    private View viewSell9;
    private View viewSell8;
    private View viewSell7;
    private View viewSell6;
    private View viewSell5;
    private View viewSell4;
    private View viewSell3;
    private View viewSell2;
    private View viewSell1;
    private View viewBuy1;
    private View viewBuy2;
    private View viewBuy3;
    private View viewBuy4;
    private View viewBuy5;
    private View viewBuy6;
    private View viewBuy7;
    private View viewBuy8;
    private View viewBuy9;
    private View viewBuy10;

    /**
     * The target is final so the anonymous listeners can capture it. Every listener calls the same
     * target.onClick and passes the clicked view, so the layout must tell the levels apart from
     * the view it receives.
     */
    public TradePriceTenLayout_ViewBinding(final TradePriceTenLayout target, View source) {
        this.target = target;

        // The description string is used only in the exception message when the view is absent or
        // is not an ImageView.
        target.iv_trans_line = Utils.findRequiredViewAsType(source, R.id.iv_trans_line, "field 'iv_trans_line'", ImageView.class);
        // One local is reused for all twenty lookups. Each result is copied into its own field
        // before the variable is reassigned; without that copy, unbind would have no handle to
        // clear.
        View view;
        view = Utils.findRequiredView(source, R.id.tradePriceView_sell10, "method 'onClick'");
        viewSell10 = view;
        // DebouncingOnClickListener ignores a click that arrives before the main thread runs the
        // re-enable step posted by the previous click. That step is shared across all such
        // listeners, so a fast double tap on any level reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked TradePriceView itself, so the handler can read per-view state
                // such as the tag that setViewData stores.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_sell9, "method 'onClick'");
        viewSell9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_sell8, "method 'onClick'");
        viewSell8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_sell7, "method 'onClick'");
        viewSell7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_sell6, "method 'onClick'");
        viewSell6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_sell5, "method 'onClick'");
        viewSell5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_sell4, "method 'onClick'");
        viewSell4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_sell3, "method 'onClick'");
        viewSell3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_sell2, "method 'onClick'");
        viewSell2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_sell1, "method 'onClick'");
        viewSell1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The buy side starts here at level one, directly after sell1, so the lookups run sell10
        // to sell1 and then buy1 to buy10.
        view = Utils.findRequiredView(source, R.id.tradePriceView_buy1, "method 'onClick'");
        viewBuy1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_buy2, "method 'onClick'");
        viewBuy2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_buy3, "method 'onClick'");
        viewBuy3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_buy4, "method 'onClick'");
        viewBuy4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_buy5, "method 'onClick'");
        viewBuy5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_buy6, "method 'onClick'");
        viewBuy6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_buy7, "method 'onClick'");
        viewBuy7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_buy8, "method 'onClick'");
        viewBuy8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_buy9, "method 'onClick'");
        viewBuy9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tradePriceView_buy10, "method 'onClick'");
        viewBuy10 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // This order defines the index of each level. sellN lands at index 10 - N and buyN at
        // index 9 + N, so sell10 is index 0, sell1 is index 9, buy1 is index 10 and buy10 is index
        // 19. The same ids were looked up above as plain Views. Here they are looked up again with
        // a type check, which throws if any of them is not a TradePriceView.
        target.tradePriceViews = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell10, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell9, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell8, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell7, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell6, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell5, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell4, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell3, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell2, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell1, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy1, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy2, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy3, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy4, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy5, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy6, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy7, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy8, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy9, "field 'tradePriceViews'", TradePriceView.class),
                Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy10, "field 'tradePriceViews'", TradePriceView.class));
    }

    /**
     * May be called at most once. It releases the target first, then the layout's fields, then
     * each child's listener.
     */
    @Override
    public void unbind() {
        TradePriceTenLayout target = this.target;
        // A second call finds the target already null and throws here, before touching the view
        // fields that the first call nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the remaining steps, so the binding counts as released even if a later
        // step throws.
        this.target = null;

        // After this the layout's tradePriceViews and iv_trans_line are null, so layout code that
        // runs after unbind must expect null.
        target.iv_trans_line = null;
        target.tradePriceViews = null;

        // Removing the listener drops the reference it holds to the layout through the captured
        // target, so a child view that outlives this binding no longer keeps the layout reachable.
        viewSell10.setOnClickListener(null);
        viewSell10 = null;
        viewSell9.setOnClickListener(null);
        viewSell9 = null;
        viewSell8.setOnClickListener(null);
        viewSell8 = null;
        viewSell7.setOnClickListener(null);
        viewSell7 = null;
        viewSell6.setOnClickListener(null);
        viewSell6 = null;
        viewSell5.setOnClickListener(null);
        viewSell5 = null;
        viewSell4.setOnClickListener(null);
        viewSell4 = null;
        viewSell3.setOnClickListener(null);
        viewSell3 = null;
        viewSell2.setOnClickListener(null);
        viewSell2 = null;
        viewSell1.setOnClickListener(null);
        viewSell1 = null;
        viewBuy1.setOnClickListener(null);
        viewBuy1 = null;
        viewBuy2.setOnClickListener(null);
        viewBuy2 = null;
        viewBuy3.setOnClickListener(null);
        viewBuy3 = null;
        viewBuy4.setOnClickListener(null);
        viewBuy4 = null;
        viewBuy5.setOnClickListener(null);
        viewBuy5 = null;
        viewBuy6.setOnClickListener(null);
        viewBuy6 = null;
        viewBuy7.setOnClickListener(null);
        viewBuy7 = null;
        viewBuy8.setOnClickListener(null);
        viewBuy8 = null;
        viewBuy9.setOnClickListener(null);
        viewBuy9 = null;
        // Last of the twenty. After this line every field of the binding is null.
        viewBuy10.setOnClickListener(null);
        viewBuy10 = null;
    }
}
