/*
 * Wires the trade circle detail fragment's views to its fields and releases them again, in the
 * ButterKnife generated-binding style. The constructor looks up each view by resource id under the
 * given root view, checks its class and stores it in the matching target field. unbind nulls those
 * same fields and drops the target. The constructor must run after the root view exists, and
 * unbind may run only once per binding object; after that the fields must not be used.
 */
package com.veltarel.circle.fragment.circleDetail;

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

import com.veltarel.circle.R;
import com.veltarel.circle.widget.KeyboardLayout;

import org.ellalix.emoji.EmojiLayout;
import org.ellalix.widget.CustomListViewCircle;
import org.veltarel.resource.IconFontTextView;

/**
 * Holds no views of its own: every bound view lives in a field of the target, so the layout and
 * the fragment must both keep each of these ids and field names.
 */
public class TradeCircleDetailFragment_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind; null afterwards marks this binding as spent.
     */
    private TradeCircleDetailFragment target;

    /**
     * Each lookup throws if the id is absent under source or the view is not of the requested
     * class. A layout missing any one of these views therefore fails here at bind time, not later
     * through a null field. The quoted text only names the field in that error message.
     */
    public TradeCircleDetailFragment_ViewBinding(TradeCircleDetailFragment target, View source) {
        this.target = target;

        target.circleListview = Utils.findRequiredViewAsType(source, R.id.circle_list_view, "field 'circleListview'", CustomListViewCircle.class);
        target.llyLoding = Utils.findRequiredViewAsType(source, R.id.llyLoding, "field 'llyLoding'", LinearLayout.class);
        target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        target.tvNetwork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetwork'", TextView.class);
        target.llyNetwork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetwork'", LinearLayout.class);
        target.tvNetworkImage = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'tvNetworkImage'", ImageView.class);
        target.rlytEmojiLayout = Utils.findRequiredViewAsType(source, R.id.rlyt_emoji_choose, "field 'rlytEmojiLayout'", RelativeLayout.class);
        target.ivAddEmoji = Utils.findRequiredViewAsType(source, R.id.iv_add_emoji, "field 'ivAddEmoji'", ImageView.class);
        target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tvCommit'", TextView.class);
        target.commentInput = Utils.findRequiredViewAsType(source, R.id.etv_comment, "field 'commentInput'", EditText.class);
        target.tvMsgEmoji = Utils.findRequiredViewAsType(source, R.id.tv_msg_emoji, "field 'tvMsgEmoji'", TextView.class);
        target.tvMsgShare = Utils.findRequiredViewAsType(source, R.id.tv_msg_share, "field 'tvMsgShare'", TextView.class);
        target.rlZanEmoji = Utils.findRequiredViewAsType(source, R.id.rl_zan_emoji, "field 'rlZanEmoji'", RelativeLayout.class);
        target.tvZanEmoji = Utils.findRequiredViewAsType(source, R.id.tv_msg_zan, "field 'tvZanEmoji'", TextView.class);
        target.ivZanAdd = Utils.findRequiredViewAsType(source, R.id.iv_zan_add, "field 'ivZanAdd'", ImageView.class);
        target.kbly_detail = Utils.findRequiredViewAsType(source, R.id.kbly_detail, "field 'kbly_detail'", KeyboardLayout.class);
        target.rly_cricle_comment = Utils.findRequiredViewAsType(source, R.id.rly_cricle_comment, "field 'rly_cricle_comment'", RelativeLayout.class);
        target.tvEmojiDefault = Utils.findRequiredViewAsType(source, R.id.tv_emoji_default, "field 'tvEmojiDefault'", TextView.class);
        target.llDefaultEmoji = Utils.findRequiredViewAsType(source, R.id.ll_default_emoji, "field 'llDefaultEmoji'", LinearLayout.class);
        target.emojiLayout = Utils.findRequiredViewAsType(source, R.id.EmojiLayout, "field 'emojiLayout'", EmojiLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_circle_detail_title_back, "field 'ivBack'", IconFontTextView.class);
        target.tvTiltle = Utils.findRequiredViewAsType(source, R.id.tv_circle_detail_title, "field 'tvTiltle'", TextView.class);
        target.ivTitleMenu = Utils.findRequiredViewAsType(source, R.id.iv_circle_detail_title_menu, "field 'ivTitleMenu'", ImageView.class);
        target.clMiddleTitleLayout = Utils.findRequiredViewAsType(source, R.id.cl_circle_detail_middle_title, "field 'clMiddleTitleLayout'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        TradeCircleDetailFragment target = this.target;
        // A second call finds target already null and throws, which exposes double unbinding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the same fields the constructor set; a field added to the constructor needs a
        // matching line here, or its view stays referenced.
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
        target.tvMsgEmoji = null;
        target.tvMsgShare = null;
        target.rlZanEmoji = null;
        target.tvZanEmoji = null;
        target.ivZanAdd = null;
        target.kbly_detail = null;
        target.rly_cricle_comment = null;
        target.tvEmojiDefault = null;
        target.llDefaultEmoji = null;
        target.emojiLayout = null;
        target.ivBack = null;
        target.tvTiltle = null;
        target.ivTitleMenu = null;
        target.clMiddleTitleLayout = null;
    }
}
