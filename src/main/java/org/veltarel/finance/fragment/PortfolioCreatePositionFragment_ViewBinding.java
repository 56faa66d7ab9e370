/*
 * Connects PortfolioCreatePositionFragment to its inflated layout. The constructor looks up each
 * view by id, stores it in the fragment's matching field, and attaches debouncing click listeners
 * to the open-date label, submit button, back icon and retry button, each forwarding to the
 * fragment's onClick. unbind reverses this by nulling the fragment's view fields and detaching the
 * four listeners, and may be called only once.
 */
package org.veltarel.finance.fragment;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomButton;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.widget.LongShortView;

// 新建持仓
public class PortfolioCreatePositionFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private PortfolioCreatePositionFragment target;

  /**
   * Click targets are kept separately because back and retry have no field in the fragment, and
   * unbind needs every one of them to remove its listener.
   */
  private View openDateView;
  private View nextButtonView;
  private View backView;
  private View networkFailureView;

  public PortfolioCreatePositionFragment_ViewBinding(final PortfolioCreatePositionFragment target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent from the layout or the view has another type,
    // naming the field in the message.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
    target.longShortView = Utils.findRequiredViewAsType(source, R.id.longShortView, "field 'longShortView'", LongShortView.class);
    target.et_openPrice = Utils.findRequiredViewAsType(source, R.id.et_open_price, "field 'et_openPrice'", EditText.class);
    target.et_count = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'et_count'", EditText.class);
    target.tv_contractNum = Utils.findRequiredViewAsType(source, R.id.tv_contract_num, "field 'tv_contractNum'", TextView.class);
    target.et_openCost = Utils.findRequiredViewAsType(source, R.id.et_open_cost, "field 'et_openCost'", EditText.class);
    target.cb_openCost = Utils.findRequiredViewAsType(source, R.id.cb_open_cost, "field 'cb_openCost'", CheckBox.class);
    // Views used both as a field and as a click target are found once as View and then cast, so
    // the same instance receives the listener.
    view = Utils.findRequiredView(source, R.id.tv_open_date, "field 'tv_openDate' and method 'onClick'");
    target.tv_openDate = Utils.castView(view, R.id.tv_open_date, "field 'tv_openDate'", TextView.class);
    openDateView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, which helps keep a double tap from
    // reaching onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", CustomButton.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cl_content = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'cl_content'", ConstraintLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "method 'onClick'");
    networkFailureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PortfolioCreatePositionFragment target = this.target;
    // A second unbind throws IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that touches these fields gets null, and the fragment no longer
    // holds the destroyed views.
    target.tv_name = null;
    target.tv_code = null;
    target.longShortView = null;
    target.et_openPrice = null;
    target.et_count = null;
    target.tv_contractNum = null;
    target.et_openCost = null;
    target.cb_openCost = null;
    target.tv_openDate = null;
    target.btn_next = null;
    target.cl_content = null;
    target.loadingView = null;
    target.llyNetWork = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the fragment.
    openDateView.setOnClickListener(null);
    openDateView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    backView.setOnClickListener(null);
    backView = null;
    networkFailureView.setOnClickListener(null);
    networkFailureView = null;
  }
}
