/*
 * Connects LivePersonListFragment's bound fields to views found in a source view and forwards
 * retry-button clicks to the fragment's onClick. The constructor fills the fields, while unbind
 * clears them and the click listener and may run only once per instance.
 */
package com.veltarel.live.module_person.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.live.R;

import org.ellalix.widget.LoadingLayout;

public class LivePersonListFragment_ViewBinding<T extends LivePersonListFragment> implements Unbinder {
  protected T target;

  private View viewBtnNetError;

  /**
   * Each required lookup throws if the id is absent or the view has the wrong type; the string
   * argument only names the field in that error.
   */
  public LivePersonListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.refreshRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'refreshRecycleView'", RecyclerView.class);
    target.llyNetwork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetwork'", LinearLayout.class);
    // The button is looked up once and serves both the field and the click handler, so it is also
    // kept in viewBtnNetError for unbind.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetError' and method 'onClick'");
    target.btnNetError = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetError'", Button.class);
    viewBtnNetError = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, before it reaches
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNetError = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetError'", TextView.class);
    target.ivnetError = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivnetError'", ImageView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshRecycleView = null;
    target.llyNetwork = null;
    target.btnNetError = null;
    target.tvNetError = null;
    target.ivnetError = null;
    target.loadingLayout = null;

    viewBtnNetError.setOnClickListener(null);
    viewBtnNetError = null;

    this.target = null;
  }
}
