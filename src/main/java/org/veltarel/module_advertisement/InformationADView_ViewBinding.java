/*
 * Looks up all fourteen child views of InformationADView by resource id when constructed and sets
 * every one of those fields back to null in unbind. findRequiredViewAsType throws when an id is
 * missing or the view is of another class, so the inflated layout must supply each id with the
 * matching type.
 */
package org.veltarel.module_advertisement;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class InformationADView_ViewBinding<T extends InformationADView> implements Unbinder {
    protected T target;

    public InformationADView_ViewBinding(T target, View source) {
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'container'", NativeAdContainer.class);
        target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
        // The field text_title is bound from the tv_title id, not from an id matching its own
        // name.
        target.text_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'text_title'", TextView.class);
        target.tv_titleBottom = Utils.findRequiredViewAsType(source, R.id.tv_title_bottom, "field 'tv_titleBottom'", TextView.class);
        target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
        target.img_poster = Utils.findRequiredViewAsType(source, R.id.img_poster, "field 'img_poster'", ImageView.class);
        // The video area is found under the gdt_media_view id and must be the ad SDK's MediaView
        // class.
        target.mediaView = Utils.findRequiredViewAsType(source, R.id.gdt_media_view, "field 'mediaView'", MediaView.class);
        target.cl_3img = Utils.findRequiredViewAsType(source, R.id.cl_3img, "field 'cl_3img'", ConstraintLayout.class);
        target.imageView1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'imageView1'", ImageView.class);
        target.imageView2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'imageView2'", ImageView.class);
        target.imageView3 = Utils.findRequiredViewAsType(source, R.id.img_3, "field 'imageView3'", ImageView.class);
        target.tv_button = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'tv_button'", TextView.class);
        // iv_close must be an ImageView here, whereas ContentDetailADView_ViewBinding binds the
        // same id as a TextView.
        target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
        target.btn_cta = Utils.findRequiredViewAsType(source, R.id.btn_cta, "field 'btn_cta'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run, so a second call throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.container = null;
        target.iv_logo = null;
        target.text_title = null;
        target.tv_titleBottom = null;
        target.tv_desc = null;
        target.img_poster = null;
        target.mediaView = null;
        target.cl_3img = null;
        target.imageView1 = null;
        target.imageView2 = null;
        target.imageView3 = null;
        target.tv_button = null;
        target.iv_close = null;
        target.btn_cta = null;

        // Clearing the reference marks this binding as spent for the null check above.
        this.target = null;
    }
}
