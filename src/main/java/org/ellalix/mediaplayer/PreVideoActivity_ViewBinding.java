/*
 * ButterKnife binding for PreVideoActivity: the constructor stores the replay layout in the
 * activity's field and routes debounced clicks on the replay image to onClick, and unbind undoes
 * both.
 */
package org.ellalix.mediaplayer;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PreVideoActivity_ViewBinding implements Unbinder {
  private PreVideoActivity target;

  private View viewPreReplay;

  public PreVideoActivity_ViewBinding(final PreVideoActivity target, View source) {
    this.target = target;

    View view;
    target.mRlReplay = Utils.findRequiredViewAsType(source, R.id.rl_pre_replay, "field 'mRlReplay'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_pre_replay, "method 'onClick'");
    viewPreReplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PreVideoActivity target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlReplay = null;

    viewPreReplay.setOnClickListener(null);
    viewPreReplay = null;
  }
}
