/*
 * Binds the fields of CalendarDetailFragment to views found by id under the given root, and routes
 * five views' clicks to target.onClick. The constructor needs the inflated layout, because each
 * lookup is required and fails if the id is missing or the view has the wrong type. unbind undoes
 * all of it and may run only once: the second call finds target null and throws
 * IllegalStateException. After unbind every bound field in the fragment is null, which is what the
 * fragment's null checks rely on.
 */
package org.veltarel.finance.active.tools.calendar;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingView;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.widget.CalendarChartView;
import org.ellalix.widget.button.round.RoundRelativeLayout;

public class CalendarDetailFragment_ViewBinding<T extends CalendarDetailFragment> implements Unbinder {
    /**
     * The fragment being bound; it is held until unbind clears it.
     */
    protected T target;

    /**
     * Clickable views are kept here so unbind can remove their listeners; the share view has no
     * field on the fragment, so it is stored only here.
     */
    private View ivCloseView;
    private View tvNetworkFailureView;
    private View rlRotationView;
    private View tvDescFailureView;
    private View ivShareView;

    /**
     * The description string passed with each lookup names the field or method, so a failure
     * message points at the binding that broke.
     */
    public CalendarDetailFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.pul_list, "field 'listView'", ListView.class);
        target.mChart = Utils.findRequiredViewAsType(source, R.id.mChart, "field 'mChart'", CalendarChartView.class);
        // A view with both a field and a click method is found once, then cast for the field and
        // reused for the listener.
        ivCloseView = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
        target.ivClose = Utils.castView(ivCloseView, R.id.iv_close, "field 'ivClose'", ImageView.class);
        // DebouncingOnClickListener filters rapid repeated clicks before they reach onClick.
        ivCloseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'loadingView'", LoadingView.class);
        tvNetworkFailureView = Utils.findRequiredView(source, R.id.tv_network_failure, "field 'tvNetFailure' and method 'onClick'");
        target.tvNetFailure = Utils.castView(tvNetworkFailureView, R.id.tv_network_failure, "field 'tvNetFailure'", TextView.class);
        tvNetworkFailureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.consContent = Utils.findRequiredViewAsType(source, R.id.cons_content, "field 'consContent'", ConstraintLayout.class);
        target.conDetail = Utils.findRequiredViewAsType(source, R.id.con_detail, "field 'conDetail'", ConstraintLayout.class);
        target.consDescrib = Utils.findRequiredViewAsType(source, R.id.cons_describ, "field 'consDescrib'", LinearLayout.class);
        rlRotationView = Utils.findRequiredView(source, R.id.rl_rotation, "field 'rlRotation' and method 'onClick'");
        target.rlRotation = Utils.castView(rlRotationView, R.id.rl_rotation, "field 'rlRotation'", RelativeLayout.class);
        rlRotationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivRatation = Utils.findRequiredViewAsType(source, R.id.iv_ratation, "field 'ivRatation'", ImageView.class);
        target.calDescribBottomView = Utils.findRequiredViewAsType(source, R.id.cal_des_bottom, "field 'calDescribBottomView'", CalDescribBottomView.class);
        target.calDescribTopView = Utils.findRequiredViewAsType(source, R.id.cons_des_top, "field 'calDescribTopView'", CalDescribTopView.class);
        target.descLoading = Utils.findRequiredViewAsType(source, R.id.desc_loading, "field 'descLoading'", LoadingView.class);
        tvDescFailureView = Utils.findRequiredView(source, R.id.tv_desc_failure, "field 'tvDescFailure' and method 'onClick'");
        target.tvDescFailure = Utils.castView(tvDescFailureView, R.id.tv_desc_failure, "field 'tvDescFailure'", TextView.class);
        tvDescFailureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.consDetailTop = Utils.findRequiredViewAsType(source, R.id.cons_top, "field 'consDetailTop'", ConstraintLayout.class);
        target.consBottom = Utils.findRequiredViewAsType(source, R.id.cons_bottom, "field 'consBottom'", RoundRelativeLayout.class);
        target.scrollDes = Utils.findRequiredViewAsType(source, R.id.scroll_des, "field 'scrollDes'", ScrollView.class);
        // Only a click method is bound here; the fragment gets no field for the share icon.
        ivShareView = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
        ivShareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears every view field on the fragment, then detaches the listeners, so no view keeps
     * calling back into it.
     */
    @Override
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listView = null;
        target.mChart = null;
        target.ivClose = null;
        target.tvTitle = null;
        target.loadingView = null;
        target.tvNetFailure = null;
        target.consContent = null;
        target.conDetail = null;
        target.consDescrib = null;
        target.rlRotation = null;
        target.ivRatation = null;
        target.calDescribBottomView = null;
        target.calDescribTopView = null;
        target.descLoading = null;
        target.tvDescFailure = null;
        target.consDetailTop = null;
        target.consBottom = null;
        target.scrollDes = null;

        // Each listener is removed before its stored view is dropped, so the views stop calling
        // onClick.
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        tvNetworkFailureView.setOnClickListener(null);
        tvNetworkFailureView = null;
        rlRotationView.setOnClickListener(null);
        rlRotationView = null;
        tvDescFailureView.setOnClickListener(null);
        tvDescFailureView = null;
        ivShareView.setOnClickListener(null);
        ivShareView = null;

        // Clearing target last is what makes any later unbind call throw.
        this.target = null;
    }
}
