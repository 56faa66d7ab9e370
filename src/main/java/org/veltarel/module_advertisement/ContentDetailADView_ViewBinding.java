/*
 * Binds the five child views of ContentDetailADView by resource id in the constructor and clears
 * them in unbind. findRequiredViewAsType throws when an id is absent or the view has another type,
 * so the source must hold all five views. unbind may run once; a second call finds target null and
 * throws.
 */
package org.veltarel.module_advertisement;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class ContentDetailADView_ViewBinding<T extends ContentDetailADView> implements Unbinder {
    protected T target;

    public ContentDetailADView_ViewBinding(T target, View source) {
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'container'", NativeAdContainer.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target marks bindings already cleared by an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.container = null;
        target.tv_title = null;
        target.imageView = null;
        target.tv_content = null;
        target.iv_close = null;

        this.target = null;
    }
}
