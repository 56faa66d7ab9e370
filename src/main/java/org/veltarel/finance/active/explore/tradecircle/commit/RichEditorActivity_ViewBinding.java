/*
 * Binds RichEditorActivity's view fields to views found by id under a source view, and later
 * clears them. The constructor needs the activity's layout to be in place already, since each
 * lookup fails when an id is absent or the view has another type. unbind nulls the same fields and
 * then drops the target, so it works only once.
 */
package org.veltarel.finance.active.explore.tradecircle.commit;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.view.CheckTagGroup;

public class RichEditorActivity_ViewBinding<T extends RichEditorActivity> implements Unbinder {
    /**
     * Held until unbind, which sets it to null.
     */
    protected T target;

    public RichEditorActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws IllegalStateException if the id is missing or the
        // view is not the given class; the quoted field name appears in that message.
        target.mPublicTbIvLeft = Utils.findRequiredViewAsType(source, R.id.public_tb_iv_left, "field 'mPublicTbIvLeft'", ImageView.class);
        target.mRlytAddPicture = Utils.findRequiredViewAsType(source, R.id.rlyt_add_picture, "field 'mRlytAddPicture'", RelativeLayout.class);
        target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
        // Looked up as RichTextEditor, so et_content in the layout must be that view class.
        target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", RichTextEditor.class);
        target.mPublicTbTvRight = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_right, "field 'mPublicTbTvRight'", TextView.class);
        target.mRlytAbout = Utils.findRequiredViewAsType(source, R.id.rlyt_about, "field 'mRlytAbout'", RelativeLayout.class);
        target.mLlytPosition = Utils.findRequiredViewAsType(source, R.id.llyt_position, "field 'mLlytPosition'", LinearLayout.class);
        target.mIvPosition = Utils.findRequiredViewAsType(source, R.id.iv_position, "field 'mIvPosition'", ImageView.class);
        target.mTvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'mTvPosition'", TextView.class);
        target.mGtvTagChoose = Utils.findRequiredViewAsType(source, R.id.gtv_tag_choose, "field 'mGtvTagChoose'", CheckTagGroup.class);
        target.mRlytAddTag = Utils.findRequiredViewAsType(source, R.id.rlyt_add_tag, "field 'mRlytAddTag'", RelativeLayout.class);
        target.mIvAddTag = Utils.findRequiredViewAsType(source, R.id.iv_add_tag, "field 'mIvAddTag'", ImageView.class);
        // Looked up as a RelativeLayout, so the llyt_tag view must be a RelativeLayout in the
        // layout.
        target.mLlytTag = Utils.findRequiredViewAsType(source, R.id.llyt_tag, "field 'mLlytTag'", RelativeLayout.class);
        target.mGtvTag = Utils.findRequiredViewAsType(source, R.id.gtv_tag, "field 'mGtvTag'", CheckTagGroup.class);
        target.mTvTagLoading = Utils.findRequiredViewAsType(source, R.id.tv_tag_loading, "field 'mTvTagLoading'", TextView.class);
        target.mPbarTagLoading = Utils.findRequiredViewAsType(source, R.id.pbar_tag_loading, "field 'mPbarTagLoading'", ProgressBar.class);
        target.mRlTagChoose = Utils.findRequiredViewAsType(source, R.id.rl_tag_choose, "field 'mRlTagChoose'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clears each field the constructor bound; a new binding needs a matching line in both
        // places.
        target.mPublicTbIvLeft = null;
        target.mRlytAddPicture = null;
        target.mEtTitle = null;
        target.mEtContent = null;
        target.mPublicTbTvRight = null;
        target.mRlytAbout = null;
        target.mLlytPosition = null;
        target.mIvPosition = null;
        target.mTvPosition = null;
        target.mGtvTagChoose = null;
        target.mRlytAddTag = null;
        target.mIvAddTag = null;
        target.mLlytTag = null;
        target.mGtvTag = null;
        target.mTvTagLoading = null;
        target.mPbarTagLoading = null;
        target.mRlTagChoose = null;

        // Clearing the target is what makes a repeated unbind fail.
        this.target = null;
    }
}
