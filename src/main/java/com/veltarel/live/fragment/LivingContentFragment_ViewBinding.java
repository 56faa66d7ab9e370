/*
 * Binds the fifteen view fields of LivingContentFragment to views in a given layout root and
 * releases them again. The constructor finds each view by resource id and casts it to its field's
 * type, covering text views, image views, relative and linear layouts, an edit text, a button and
 * a CustomListView. The ids for the loading panel and the four network-failure views match those
 * bound for LivingChannelFragment. unbind nulls the stored target first, then every bound field.
 */
package com.veltarel.live.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.live.R;

import org.ellalix.widget.CustomListView;

public class LivingContentFragment_ViewBinding implements Unbinder {
    private LivingContentFragment target;

    public LivingContentFragment_ViewBinding(LivingContentFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view is missing or of another type, so the layout
        // passed as source must contain all fifteen ids.
        target.tv_no_living = Utils.findRequiredViewAsType(source, R.id.tv_no_living, "field 'tv_no_living'", TextView.class);
        target.tvNextTime = Utils.findRequiredViewAsType(source, R.id.tv_next_time, "field 'tvNextTime'", TextView.class);
        target.rly_root_layout = Utils.findRequiredViewAsType(source, R.id.rly_root_layout, "field 'rly_root_layout'", RelativeLayout.class);
        target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
        target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.clv_living_content, "field 'pullToRefreshListView'", CustomListView.class);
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
        LivingContentFragment target = this.target;
        // A second unbind finds target already null and throws, so the binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's references to the old views.
        target.tv_no_living = null;
        target.tvNextTime = null;
        target.rly_root_layout = null;
        target.llyloading = null;
        target.pullToRefreshListView = null;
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
    }
}
