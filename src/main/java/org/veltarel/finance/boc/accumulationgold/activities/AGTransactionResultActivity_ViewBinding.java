/*
 * Binds AGTransactionResultActivity's annotated fields in ButterKnife style. The constructor looks
 * up each view in the source hierarchy and assigns it to the activity. It then attaches debounced
 * click listeners that forward back and contact taps to target.onClick. unbind reverses this
 * exactly once, clearing the fields and the listeners. Because every lookup is required, the
 * binding can only be built after the layout has been inflated.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;

public class AGTransactionResultActivity_ViewBinding implements Unbinder {

    private AGTransactionResultActivity target;

    private View backView;
    private View contactView;

    /**
     * Each findRequired call throws IllegalStateException naming the field when its id is missing
     * or has another type. So a layout change that drops a view fails at bind time instead of
     * causing a later null dereference.
     */
    public AGTransactionResultActivity_ViewBinding(final AGTransactionResultActivity target, View source) {
        this.target = target;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.public_tb_tv_title = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'public_tb_tv_title'", TextView.class);
        target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
        target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", TextView.class);
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);

        target.rl_saleAmt = Utils.findRequiredViewAsType(source, R.id.rl_saleAmt, "field 'rl_saleAmt'", RelativeLayout.class);
        target.tv_saleAmt = Utils.findRequiredViewAsType(source, R.id.tv_saleAmt, "field 'tv_saleAmt'", TextView.class);
        target.rl_tranPrice = Utils.findRequiredViewAsType(source, R.id.rl_tranPrice, "field 'rl_tranPrice'", RelativeLayout.class);
        target.tv_tranPrice = Utils.findRequiredViewAsType(source, R.id.tv_tranPrice, "field 'tv_tranPrice'", TextView.class);
        target.rl_limitTime = Utils.findRequiredViewAsType(source, R.id.rl_limit_time, "field 'rl_limitTime'", RelativeLayout.class);
        target.tv_limitTime = Utils.findRequiredViewAsType(source, R.id.tv_limit_time, "field 'tv_limitTime'", TextView.class);
        target.rl_rate = Utils.findRequiredViewAsType(source, R.id.rl_rate, "field 'rl_rate'", RelativeLayout.class);
        target.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", TextView.class);
        target.rl_weight = Utils.findRequiredViewAsType(source, R.id.rl_weight, "field 'rl_weight'", RelativeLayout.class);
        target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
        // v_line is fetched as a plain View without a cast because the field is declared as View.
        target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
        target.rl_time = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rl_time'", RelativeLayout.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.rl_issueNo = Utils.findRequiredViewAsType(source, R.id.rl_issue_no, "field 'rl_issueNo'", RelativeLayout.class);
        target.tv_issueNo = Utils.findRequiredViewAsType(source, R.id.tv_issue_no, "field 'tv_issueNo'", TextView.class);

        // Both click targets share target.onClick, which switches on the view id.
        // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap is
        // handled once.
        backView = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        contactView = Utils.findRequiredView(source, R.id.tv_contact, "method 'onClick'");
        contactView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local so this.target can be cleared first. A second unbind
        // then finds null and throws, which means the bindings can be cleared only once.
        AGTransactionResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.titleBar = null;
        target.public_tb_tv_title = null;
        target.iv_icon = null;
        target.tv_result = null;
        target.tv_tips = null;
        target.rl_saleAmt = null;
        target.tv_saleAmt = null;
        target.rl_tranPrice = null;
        target.tv_tranPrice = null;
        target.rl_limitTime = null;
        target.tv_limitTime = null;
        target.rl_rate = null;
        target.tv_rate = null;
        target.rl_weight = null;
        target.tv_weight = null;
        target.v_line = null;
        target.rl_time = null;
        target.tv_time = null;
        target.rl_issueNo = null;
        target.tv_issueNo = null;

        // The listeners are removed before the view references are dropped. The anonymous
        // listeners capture target, so removing them stops the views from keeping the activity
        // reachable.
        backView.setOnClickListener(null);
        backView = null;
        contactView.setOnClickListener(null);
        contactView = null;
    }
}
