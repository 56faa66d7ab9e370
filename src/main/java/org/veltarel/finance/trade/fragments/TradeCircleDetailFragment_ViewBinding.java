/*
 * Looks up the views of a TradeCircleDetailFragment layout by id, stores them in the fragment's
 * fields, and nulls those fields on unbind. Each lookup uses ButterKnife's findRequiredViewAsType,
 * which throws when the id is missing from the source view or the view has another type. The
 * layout must therefore contain every listed id with the matching class. The binding keeps the
 * target only until unbind, which releases it, so a second unbind throws.
 */
package org.veltarel.finance.trade.fragments;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.emoji.EmojiLayout;
import org.veltarel.finance.R;
import com.veltarel.circle.widget.KeyboardLayout;
import org.ellalix.widget.CustomListViewCircle;

public class TradeCircleDetailFragment_ViewBinding<T extends TradeCircleDetailFragment> implements Unbinder {
  /**
   * Held from construction until unbind and null afterwards; unbind uses this to detect a repeated
   * call.
   */
  protected T target;

  public TradeCircleDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The id cricle_listview fills circleListview. Field and id names differ in several lines
    // here, and the quoted field text is only used in the exception message.
    target.circleListview = Utils.findRequiredViewAsType(source, R.id.cricle_listview, "field 'circleListview'", CustomListViewCircle.class);
    target.llyLoding = Utils.findRequiredViewAsType(source, R.id.llyLoding, "field 'llyLoding'", LinearLayout.class);
    // These failure-panel ids (lly, iv, tv and btn_network_failure) are the same ones bound by
    // TradeCircleFragment_ViewBinding, here mapped to this fragment's own field names.
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.tvNetwork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetwork'", TextView.class);
    target.llyNetwork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetwork'", LinearLayout.class);
    target.tvNetworkImage = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'tvNetworkImage'", ImageView.class);
    // For each lookup, the class given must match the view in the layout or the lookup throws;
    // this includes the EditText and the EmojiLayout below.
    target.rlytEmojiLayout = Utils.findRequiredViewAsType(source, R.id.rlyt_emoji_choose, "field 'rlytEmojiLayout'", RelativeLayout.class);
    target.ivAddEmoji = Utils.findRequiredViewAsType(source, R.id.iv_add_emoji, "field 'ivAddEmoji'", ImageView.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    target.commentInput = Utils.findRequiredViewAsType(source, R.id.etv_comment, "field 'commentInput'", EditText.class);
    target.tvImgMsg = Utils.findRequiredViewAsType(source, R.id.tv_img_msg, "field 'tvImgMsg'", TextView.class);
    target.tvMsgEmoji = Utils.findRequiredViewAsType(source, R.id.tv_msg_emoji, "field 'tvMsgEmoji'", TextView.class);
    target.rlMsgEmoji = Utils.findRequiredViewAsType(source, R.id.rl_msg_emoji, "field 'rlMsgEmoji'", RelativeLayout.class);
    target.rlZanEmoji = Utils.findRequiredViewAsType(source, R.id.rl_zan_emoji, "field 'rlZanEmoji'", RelativeLayout.class);
    target.rlShareEmoji = Utils.findRequiredViewAsType(source, R.id.rl_share_emoji, "field 'rlShareEmoji'", RelativeLayout.class);
    target.tvZanEmoji = Utils.findRequiredViewAsType(source, R.id.tv_zan_emoji, "field 'tvZanEmoji'", TextView.class);
    target.ivZanAdd = Utils.findRequiredViewAsType(source, R.id.iv_zan_add, "field 'ivZanAdd'", ImageView.class);
    target.tvImgZan = Utils.findRequiredViewAsType(source, R.id.tv_img_zan, "field 'tvImgZan'", TextView.class);
    target.tvImgShare = Utils.findRequiredViewAsType(source, R.id.tv_img_share, "field 'tvImgShare'", TextView.class);
    target.tvShareEmoji = Utils.findRequiredViewAsType(source, R.id.tv_share_emoji, "field 'tvShareEmoji'", TextView.class);
    // kbly_detail must be a KeyboardLayout; a plain layout with that id fails the type check.
    target.kbly_detail = Utils.findRequiredViewAsType(source, R.id.kbly_detail, "field 'kbly_detail'", KeyboardLayout.class);
    target.rly_cricle_comment = Utils.findRequiredViewAsType(source, R.id.rly_cricle_comment, "field 'rly_cricle_comment'", RelativeLayout.class);
    target.tvEmojiDefault = Utils.findRequiredViewAsType(source, R.id.tv_emoji_default, "field 'tvEmojiDefault'", TextView.class);
    target.llDefaultEmoji = Utils.findRequiredViewAsType(source, R.id.ll_default_emoji, "field 'llDefaultEmoji'", LinearLayout.class);
    target.emojiLayout = Utils.findRequiredViewAsType(source, R.id.EmojiLayout, "field 'emojiLayout'", EmojiLayout.class);
    // clMiddleTitleLayout needs the support-library ConstraintLayout class, not the platform one.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_circle_detail_title_back, "field 'ivBack'", ImageView.class);
    target.tvTiltle = Utils.findRequiredViewAsType(source, R.id.tv_circle_detail_title, "field 'tvTiltle'", TextView.class);
    target.ivTitleMenu = Utils.findRequiredViewAsType(source, R.id.iv_circle_detail_title_menu, "field 'ivTitleMenu'", ImageView.class);
    target.clMiddleTitleLayout = Utils.findRequiredViewAsType(source, R.id.cl_circle_detail_middle_title, "field 'clMiddleTitleLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is cleared here, so the fragment holds no view references
    // after unbind. A field added to the constructor needs a matching line here.
    target.circleListview = null;
    target.llyLoding = null;
    target.btnNetWork = null;
    target.tvNetwork = null;
    target.llyNetwork = null;
    target.tvNetworkImage = null;
    target.rlytEmojiLayout = null;
    target.ivAddEmoji = null;
    target.tvCommit = null;
    target.commentInput = null;
    target.tvImgMsg = null;
    target.tvMsgEmoji = null;
    target.rlMsgEmoji = null;
    target.rlZanEmoji = null;
    target.rlShareEmoji = null;
    target.tvZanEmoji = null;
    target.ivZanAdd = null;
    target.tvImgZan = null;
    target.tvImgShare = null;
    target.tvShareEmoji = null;
    target.kbly_detail = null;
    target.rly_cricle_comment = null;
    target.tvEmojiDefault = null;
    target.llDefaultEmoji = null;
    target.emojiLayout = null;
    target.ivBack = null;
    target.tvTiltle = null;
    target.ivTitleMenu = null;
    target.clMiddleTitleLayout = null;

    // Clearing target last makes any later unbind hit the check above.
    this.target = null;
  }
}
