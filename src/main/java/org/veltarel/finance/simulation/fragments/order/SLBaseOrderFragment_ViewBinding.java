/*
 * Binds the views of an order-entry layout onto an SLBaseOrderFragment's fields, sends eight
 * clickable views to its single onClick method, and undoes both in unbind. The constructor looks
 * up each view by id in the source view and casts it to the field's type. For clickable views it
 * also installs a debouncing listener and keeps the view in a private field. unbind may run only
 * once after construction; it clears the fragment's view fields and detaches each stored listener.
 */
package org.veltarel.finance.simulation.fragments.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.simulation.widget.SLOrderRangeView;
import org.veltarel.finance.view.AutoTextView;

public class SLBaseOrderFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the bindings; it is set to null by unbind, which is how a second
     * unbind call is detected.
     */
    private SLBaseOrderFragment target;

    /**
     * Each of these eight fields keeps a view that got a click listener, so unbind can detach it;
     * llOperateBuyView and llOperateSellView are the only ones whose view is not also stored on
     * the fragment.
     */
    private View tvPriceView;
    private View btnSlAllView;
    private View btnSlTwoView;
    private View btnSlThreeView;
    private View btnSlFourView;
    private View llOperateCloseView;
    private View llOperateBuyView;
    private View llOperateSellView;

    /**
     * Every lookup is required: if an id is missing from source, or the view has another type, the
     * Utils call throws. The quoted description, such as "field 'tvPrice'", names the failing
     * binding in the exception message.
     */
    public SLBaseOrderFragment_ViewBinding(final SLBaseOrderFragment target, View source) {
        this.target = target;

        // Reused for each clickable view: the view is looked up once without a type, so the same
        // reference can be cast into the fragment field and also given a listener.
        View view;
        target.tvQuoteName = Utils.findRequiredViewAsType(source,
                R.id.tv_quote_name, "field 'tvQuoteName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_price,
                "field 'tvPrice' and method 'onClick'");
        target.tvPrice = Utils.castView(view, R.id.tv_price, "field 'tvPrice'", AutoTextView.class);
        tvPriceView = view;
        // The debouncing listener drops a repeated click that arrives before the current one has
        // been handled on the main thread. It then forwards to target.onClick with the clicked
        // view, which is the only thing telling the eight sources apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvDownStopPrice = Utils.findRequiredViewAsType(source,
                R.id.tv_down_stop_price, "field 'tvDownStopPrice'", TextView.class);
        target.tvUpStopPrice = Utils.findRequiredViewAsType(source,
                R.id.tv_up_stop_price, "field 'tvUpStopPrice'", TextView.class);
        // Two SLOrderRangeView widgets are bound, one to rangViewPrice and one to rangeViewCount.
        target.rangViewPrice = Utils.findRequiredViewAsType(source,
                R.id.rangView_price, "field 'rangViewPrice'", SLOrderRangeView.class);
        target.rangeViewCount = Utils.findRequiredViewAsType(source,
                R.id.rangView_count, "field 'rangeViewCount'", SLOrderRangeView.class);
        target.tvCount = Utils.findRequiredViewAsType(source,
                R.id.tv_count, "field 'tvCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_sl_all,
                "field 'btnSlAll' and method 'onClick'");
        target.btnSlAll = Utils.castView(view, R.id.btn_sl_all, "field 'btnSlAll'", TextView.class);
        btnSlAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sl_two,
                "field 'btnSlTwo' and method 'onClick'");
        target.btnSlTwo = Utils.castView(view, R.id.btn_sl_two, "field 'btnSlTwo'", TextView.class);
        btnSlTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sl_three,
                "field 'btnSlThree' and method 'onClick'");
        target.btnSlThree = Utils.castView(view, R.id.btn_sl_three, "field 'btnSlThree'", TextView.class);
        btnSlThreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sl_four,
                "field 'btnSlFour' and method 'onClick'");
        target.btnSlFour = Utils.castView(view, R.id.btn_sl_four, "field 'btnSlFour'", TextView.class);
        btnSlFourView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvOperateBuy = Utils.findRequiredViewAsType(source,
                R.id.tv_operate_buy, "field 'tvOperateBuy'", TextView.class);
        target.tvOperateBuyDes = Utils.findRequiredViewAsType(source,
                R.id.tv_operate_buy_des, "field 'tvOperateBuyDes'", TextView.class);
        target.tvOperateSell = Utils.findRequiredViewAsType(source,
                R.id.tv_operate_sell, "field 'tvOperateSell'", TextView.class);
        target.tvOperateSellDes = Utils.findRequiredViewAsType(source,
                R.id.tv_operate_sell_des, "field 'tvOperateSellDes'", TextView.class);
        target.tvOperateClose = Utils.findRequiredViewAsType(source,
                R.id.tv_operate_close, "field 'tvOperateClose'", TextView.class);
        target.tvOperateCloseDes = Utils.findRequiredViewAsType(source,
                R.id.tv_operate_close_des, "field 'tvOperateCloseDes'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_opreate_close,
                "field 'llOperateClose' and method 'onClick'");
        target.llOperateClose = Utils.castView(view, R.id.ll_opreate_close, "field 'llOperateClose'", LinearLayout.class);
        llOperateCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This layout, and ll_opreate_sell below, is bound for its click only, so the fragment has
        // no field for it and unbind has no fragment field to clear.
        view = Utils.findRequiredView(source, R.id.ll_opreate_buy,
                "method 'onClick'");
        llOperateBuyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_opreate_sell,
                "method 'onClick'");
        llOperateSellView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling the field before clearing makes a repeated call
        // fail at once with IllegalStateException instead of touching already-cleared fields.
        SLBaseOrderFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only fields assigned in the constructor are reset, leaving the fragment with null views;
        // fragment code that runs after this must not dereference them.
        target.tvQuoteName = null;
        target.tvPrice = null;
        target.tvDownStopPrice = null;
        target.tvUpStopPrice = null;
        target.rangViewPrice = null;
        target.rangeViewCount = null;
        target.tvCount = null;
        target.btnSlAll = null;
        target.btnSlTwo = null;
        target.btnSlThree = null;
        target.btnSlFour = null;
        target.tvOperateBuy = null;
        target.tvOperateBuyDes = null;
        target.tvOperateSell = null;
        target.tvOperateSellDes = null;
        target.tvOperateClose = null;
        target.tvOperateCloseDes = null;
        target.llOperateClose = null;

        // Each stored view first has its listener removed, since that anonymous listener holds the
        // fragment, and is then dropped from this binding.
        tvPriceView.setOnClickListener(null);
        tvPriceView = null;
        btnSlAllView.setOnClickListener(null);
        btnSlAllView = null;
        btnSlTwoView.setOnClickListener(null);
        btnSlTwoView = null;
        btnSlThreeView.setOnClickListener(null);
        btnSlThreeView = null;
        btnSlFourView.setOnClickListener(null);
        btnSlFourView = null;
        llOperateCloseView.setOnClickListener(null);
        llOperateCloseView = null;
        llOperateBuyView.setOnClickListener(null);
        llOperateBuyView = null;
        llOperateSellView.setOnClickListener(null);
        llOperateSellView = null;
    }
}
