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
import com.veltarel.publish.widget.TagGroup;

/**
 * Binds views of RichEditorActivity by id, so the target fields must not be private.
 */
public class RichEditorActivity_ViewBinding<T extends RichEditorActivity> implements Unbinder {
    protected T target;

    public RichEditorActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if an id is missing from the layout or has a different type. The quoted text
        // names the field in that error.
        target.tb_iv_left = Utils.findRequiredViewAsType(source, R.id.public_tb_iv_left, "field 'tb_iv_left'", ImageView.class);
        target.rlyt_add_picture = Utils.findRequiredViewAsType(source, R.id.rlyt_add_picture, "field 'rlyt_add_picture'", RelativeLayout.class);
        target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
        // The et_content view in the layout must be a RichTextEditor.
        target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", RichTextEditor.class);
        target.tb_tv_right = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_right, "field 'tb_tv_right'", TextView.class);
        target.rlyt_about = Utils.findRequiredViewAsType(source, R.id.rlyt_about, "field 'rlyt_about'", RelativeLayout.class);
        target.llyt_position = Utils.findRequiredViewAsType(source, R.id.llyt_position, "field 'llyt_position'", LinearLayout.class);
        target.iv_position = Utils.findRequiredViewAsType(source, R.id.iv_position, "field 'iv_position'", ImageView.class);
        target.tv_position = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tv_position'", TextView.class);
        target.gtv_tag_choose = Utils.findRequiredViewAsType(source, R.id.gtv_tag_choose, "field 'gtv_tag_choose'", TagGroup.class);
        target.rlyt_add_tag = Utils.findRequiredViewAsType(source, R.id.rlyt_add_tag, "field 'rlyt_add_tag'", RelativeLayout.class);
        target.iv_add_tag = Utils.findRequiredViewAsType(source, R.id.iv_add_tag, "field 'iv_add_tag'", ImageView.class);
        // llyt_tag is bound as a RelativeLayout, so the layout must declare that type.
        target.llyt_tag = Utils.findRequiredViewAsType(source, R.id.llyt_tag, "field 'llyt_tag'", RelativeLayout.class);
        target.gtv_tag = Utils.findRequiredViewAsType(source, R.id.gtv_tag, "field 'gtv_tag'", TagGroup.class);
        target.tv_tag_loading = Utils.findRequiredViewAsType(source, R.id.tv_tag_loading, "field 'tv_tag_loading'", TextView.class);
        target.pbar_tag_loading = Utils.findRequiredViewAsType(source, R.id.pbar_tag_loading, "field 'pbar_tag_loading'", ProgressBar.class);
        target.rl_tag_choose = Utils.findRequiredViewAsType(source, R.id.rl_tag_choose, "field 'rl_tag_choose'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tb_iv_left = null;
        target.rlyt_add_picture = null;
        target.et_title = null;
        target.et_content = null;
        target.tb_tv_right = null;
        target.rlyt_about = null;
        target.llyt_position = null;
        target.iv_position = null;
        target.tv_position = null;
        target.gtv_tag_choose = null;
        target.rlyt_add_tag = null;
        target.iv_add_tag = null;
        target.llyt_tag = null;
        target.gtv_tag = null;
        target.tv_tag_loading = null;
        target.pbar_tag_loading = null;
        target.rl_tag_choose = null;

        // Dropping the target lets a repeated unbind be detected and stops this binder from
        // keeping the activity.
        this.target = null;
    }
}
