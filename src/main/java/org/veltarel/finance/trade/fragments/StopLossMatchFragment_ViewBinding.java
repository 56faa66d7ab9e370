/*
 * Assigns StopLossMatchFragment's view fields from its inflated layout and clears them again on
 * unbind. Unlike the other bindings here, it attaches no listeners, so unbind only nulls fields
 * and has no view references of its own to release. The lookups fall into groups by id: a
 * pull-to-refresh scroll container with a list inside it, then loss and get rows that each have a
 * CheckBox, a sub image, an EditText and an add image. After those come a num row with the same
 * stepper triple, an order button, percent and text labels, and text views named for goods,
 * direction, number and the average, bail and new prices.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.pulltorefresh.PullToRefreshScrollView;
import org.ellalix.widget.pulltorefresh.ScrollviewListview;
import org.veltarel.finance.R;

public class StopLossMatchFragment_ViewBinding implements Unbinder {
    /**
     * The binding's only state. unbind nulls it so a second call throws.
     */
    private StopLossMatchFragment target;

    public StopLossMatchFragment_ViewBinding(StopLossMatchFragment target, View source) {
        this.target = target;
        // The listView field holds a PullToRefreshScrollView, not a ListView. The cast is checked
        // against that class, so the view at this id must be one.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", PullToRefreshScrollView.class);
        // contentListview is the ScrollviewListview in the layout. Its declared class must match
        // the layout, or this lookup throws.
        target.contentListview = Utils.findRequiredViewAsType(source, R.id.contentListview, "field 'contentListview'", ScrollviewListview.class);
        // The loss row is cb_loss plus the sub, et and add triple and rl_loss. The get row below
        // repeats this pattern, with rl_set_loss and rl_set_get bound between the two rows.
        target.cb_loss = Utils.findRequiredViewAsType(source, R.id.cb_loss, "field 'cb_loss'", CheckBox.class);
        target.iv_loss_sub = Utils.findRequiredViewAsType(source, R.id.iv_loss_sub, "field 'iv_loss_sub'", ImageView.class);
        target.et_loss = Utils.findRequiredViewAsType(source, R.id.et_loss, "field 'et_loss'", EditText.class);
        target.iv_loss_add = Utils.findRequiredViewAsType(source, R.id.iv_loss_add, "field 'iv_loss_add'", ImageView.class);
        target.rl_loss = Utils.findRequiredViewAsType(source, R.id.rl_loss, "field 'rl_loss'", RelativeLayout.class);
        target.cb_get = Utils.findRequiredViewAsType(source, R.id.cb_get, "field 'cb_get'", CheckBox.class);
        target.rl_set_loss = Utils.findRequiredViewAsType(source, R.id.rl_set_loss, "field 'rl_set_loss'", RelativeLayout.class);
        target.rl_set_get = Utils.findRequiredViewAsType(source, R.id.rl_set_get, "field 'rl_set_get'", RelativeLayout.class);
        target.iv_get_sub = Utils.findRequiredViewAsType(source, R.id.iv_get_sub, "field 'iv_get_sub'", ImageView.class);
        target.et_get = Utils.findRequiredViewAsType(source, R.id.et_get, "field 'et_get'", EditText.class);
        target.iv_get_add = Utils.findRequiredViewAsType(source, R.id.iv_get_add, "field 'iv_get_add'", ImageView.class);
        target.rl_get = Utils.findRequiredViewAsType(source, R.id.rl_get, "field 'rl_get'", RelativeLayout.class);
        // The num stepper has only a sub image, an EditText and an add image, with no CheckBox or
        // container field.
        target.iv_num_sub = Utils.findRequiredViewAsType(source, R.id.iv_num_sub, "field 'iv_num_sub'", ImageView.class);
        target.et_num = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'et_num'", EditText.class);
        target.iv_num_add = Utils.findRequiredViewAsType(source, R.id.iv_num_add, "field 'iv_num_add'", ImageView.class);
        target.btn_order = Utils.findRequiredViewAsType(source, R.id.btn_order, "field 'btn_order'", Button.class);
        target.tv_percent_get = Utils.findRequiredViewAsType(source, R.id.tv_percent_get, "field 'tv_percent_get'", TextView.class);
        target.tv_text_get = Utils.findRequiredViewAsType(source, R.id.tv_text_get, "field 'tv_text_get'", TextView.class);
        target.tv_percent_loss = Utils.findRequiredViewAsType(source, R.id.tv_percent_loss, "field 'tv_percent_loss'", TextView.class);
        target.tv_text_loss = Utils.findRequiredViewAsType(source, R.id.tv_text_loss, "field 'tv_text_loss'", TextView.class);
        target.tvGoods = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'tvGoods'", TextView.class);
        target.tvDirect = Utils.findRequiredViewAsType(source, R.id.tv_direct, "field 'tvDirect'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.tvAveragePrice = Utils.findRequiredViewAsType(source, R.id.tv_average_price, "field 'tvAveragePrice'", TextView.class);
        target.tvBailPrice = Utils.findRequiredViewAsType(source, R.id.tv_bail_price, "field 'tvBailPrice'", TextView.class);
        target.tvNewPrice = Utils.findRequiredViewAsType(source, R.id.tv_new_price, "field 'tvNewPrice'", TextView.class);
        // no_data is looked up without a type, so the field is a plain View and any view class at
        // this id binds.
        target.no_data = Utils.findRequiredView(source, R.id.no_data, "field 'no_data'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // tv_icon is an ImageView despite its prefix; a TextView at this id would make the cast
        // throw.
        target.tv_icon = Utils.findRequiredViewAsType(source, R.id.tv_icon, "field 'tv_icon'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        StopLossMatchFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a second unbind call fail at the check above rather than
        // silently repeat the assignments.
        this.target = null;
        target.listView = null;
        target.contentListview = null;
        target.cb_loss = null;
        target.iv_loss_sub = null;
        target.et_loss = null;
        target.iv_loss_add = null;
        target.rl_loss = null;
        target.cb_get = null;
        target.rl_set_loss = null;
        target.rl_set_get = null;
        target.iv_get_sub = null;
        target.et_get = null;
        target.iv_get_add = null;
        target.rl_get = null;
        target.iv_num_sub = null;
        target.et_num = null;
        target.iv_num_add = null;
        target.btn_order = null;
        target.tv_percent_get = null;
        target.tv_text_get = null;
        target.tv_percent_loss = null;
        target.tv_text_loss = null;
        target.tvGoods = null;
        target.tvDirect = null;
        target.tvNum = null;
        target.tvAveragePrice = null;
        target.tvBailPrice = null;
        target.tvNewPrice = null;
        target.no_data = null;
        target.tv_title = null;
        target.tv_icon = null;
    }
}
