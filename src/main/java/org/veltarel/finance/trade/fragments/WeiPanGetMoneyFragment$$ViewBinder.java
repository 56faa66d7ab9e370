/*
 * Binds WeiPanGetMoneyFragment's views from source. It stores the open-account button and the
 * title image in the fragment's fields. It routes clicks on that button and on one other view to
 * OnClickLister through debouncing listeners, which drop rapid repeat taps. unbind clears both
 * fields.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.veltarel.finance.R;

public class WeiPanGetMoneyFragment$$ViewBinder<T extends WeiPanGetMoneyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout, using the description string in
    // its message.
    view = finder.findRequiredView(source, R.id.af5, "field 'btn_open_account' and method 'OnClickLister'");
    target.btn_open_account = finder.castView(view, R.id.af5, "field 'btn_open_account'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClickLister(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aj2, "field 'ivTitle'");
    target.ivTitle = finder.castView(view, R.id.aj2, "field 'ivTitle'");
    view = finder.findRequiredView(source, R.id.ih, "method 'OnClickLister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClickLister(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.btn_open_account = null;
    target.ivTitle = null;
  }
}
