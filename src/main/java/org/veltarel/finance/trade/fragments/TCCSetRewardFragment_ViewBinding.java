/*
 * Connects a TCCSetRewardFragment to its layout: the constructor looks up views by id in source,
 * assigns them to the fragment's fields, and routes clicks on the next button and the back icon to
 * OnClickLister through debounced listeners. unbind clears those fields and listeners, and a
 * second call throws.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class TCCSetRewardFragment_ViewBinding<T extends TCCSetRewardFragment> implements Unbinder {
  /**
   * Becomes null after unbind; unbind uses that null to detect a repeated call.
   */
  protected T target;

  /**
   * Kept, along with viewPublicTbIvLeft, so unbind can remove their click listeners.
   */
  private View viewBtnNext;

  private View viewPublicTbIvLeft;

  public TCCSetRewardFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.llytParent = Utils.findRequiredViewAsType(source, R.id.llyt_parent, "field 'llytParent'", LinearLayout.class);
    target.rlytRoot = Utils.findRequiredViewAsType(source, R.id.rlyt_root, "field 'rlytRoot'", RelativeLayout.class);
    target.etOfferCounts = Utils.findRequiredViewAsType(source, R.id.et_offer_counts, "field 'etOfferCounts'", EditText.class);
    View view;
    // A single lookup of btn_next serves both the btnNext field and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'OnClickLister'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickLister(v);
      }
    });
    // The back icon has no field, only a click handler, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'OnClickLister'");
    viewPublicTbIvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickLister(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llytParent = null;
    target.rlytRoot = null;
    target.etOfferCounts = null;
    target.btnNext = null;

    // Removing the listeners drops their references to the fragment that the anonymous classes
    // captured.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewPublicTbIvLeft.setOnClickListener(null);
    viewPublicTbIvLeft = null;

    this.target = null;
  }
}
