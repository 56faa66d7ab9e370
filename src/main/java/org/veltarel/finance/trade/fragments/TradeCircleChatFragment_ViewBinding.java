/*
 * Binds the two top-bar views of TradeCircleChatFragment after the base binding has bound the
 * shared list and panel views, and clears them again on unbind.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class TradeCircleChatFragment_ViewBinding<T extends TradeCircleChatFragment> extends TradeCircleFragment_ViewBinding<T> {
  public TradeCircleChatFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.llTopChat = Utils.findRequiredViewAsType(source, R.id.ll_top_parent, "field 'llTopChat'", LinearLayout.class);
    target.llTopContent = Utils.findRequiredViewAsType(source, R.id.ll_top_content, "field 'llTopContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // target is read before super.unbind(), which clears this.target, so the two fields can still
    // be nulled afterwards.
    T target = this.target;

    super.unbind();

    target.llTopChat = null;
    target.llTopContent = null;
  }
}
