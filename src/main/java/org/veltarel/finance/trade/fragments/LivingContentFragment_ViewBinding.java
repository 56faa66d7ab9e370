/*
 * Wires LivingContentFragment's view fields to its layout. These cover the root layout, loading
 * panel, list, the no-live and next-time labels, the emoji chooser, comment input and send
 * controls, and the network-failure panel. unbind releases them all.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListView;
import org.veltarel.finance.R;

public class LivingContentFragment_ViewBinding<T extends LivingContentFragment> implements Unbinder {
  protected T target;

  /**
   * Every view is required: a missing id or a view of another type fails during binding, before
   * the fragment uses any field.
   */
  public LivingContentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rly_root_layout = Utils.findRequiredViewAsType(source, R.id.rly_root_layout, "field 'rly_root_layout'", RelativeLayout.class);
    target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.clv_living_content, "field 'pullToRefreshListView'", CustomListView.class);
    target.tv_no_living = Utils.findRequiredViewAsType(source, R.id.tv_no_living, "field 'tv_no_living'", TextView.class);
    target.tvNextTime = Utils.findRequiredViewAsType(source, R.id.tv_next_time, "field 'tvNextTime'", TextView.class);
    target.rlytEmojiLayout = Utils.findRequiredViewAsType(source, R.id.rlyt_emoji_choose, "field 'rlytEmojiLayout'", RelativeLayout.class);
    target.ivAddEmoji = Utils.findRequiredViewAsType(source, R.id.iv_add_emoji, "field 'ivAddEmoji'", ImageView.class);
    target.ivBulletTeacher = Utils.findRequiredViewAsType(source, R.id.iv_bullet_teacher, "field 'ivBulletTeacher'", ImageView.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    target.commentInput = Utils.findRequiredViewAsType(source, R.id.etv_comment, "field 'commentInput'", EditText.class);
    target.rlytLivingCommentLayout = Utils.findRequiredViewAsType(source, R.id.rly_living_comment, "field 'rlytLivingCommentLayout'", RelativeLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rly_root_layout = null;
    target.llyloading = null;
    target.pullToRefreshListView = null;
    target.tv_no_living = null;
    target.tvNextTime = null;
    target.rlytEmojiLayout = null;
    target.ivAddEmoji = null;
    target.ivBulletTeacher = null;
    target.tvCommit = null;
    target.commentInput = null;
    target.rlytLivingCommentLayout = null;
    target.llyNetWork = null;
    target.btnNetWork = null;
    target.tvNetWork = null;
    target.ivNetWor = null;

    this.target = null;
  }
}
