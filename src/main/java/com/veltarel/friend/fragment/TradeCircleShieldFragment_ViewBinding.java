/*
 * Butter Knife binding for TradeCircleShieldFragment. The constructor looks up six views in the
 * given root and assigns them to the fragment's fields. unbind nulls the same fields so the
 * fragment keeps no views after its own are gone. A binding can be cleared only once.
 */
package com.veltarel.friend.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.friend.R;

import org.ellalix.widget.CustomListViewCircle;

public class TradeCircleShieldFragment_ViewBinding implements Unbinder {
    private TradeCircleShieldFragment target;

    public TradeCircleShieldFragment_ViewBinding(TradeCircleShieldFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type; the
        // quoted field name goes into that error message.
        target.listViewCircle = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'listViewCircle'", CustomListViewCircle.class);
        target.layout_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'layout_loading'", LinearLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);

    }

    @Override
    public void unbind() {
        TradeCircleShieldFragment target = this.target;
        // A second unbind fails here, since the target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the binding no longer refers to the fragment.
        this.target = null;

        target.listViewCircle = null;
        target.layout_loading = null;
        target.llyNetWork = null;
        target.ivNetWor = null;
        target.tvNetWork = null;
        target.btnNetWork = null;
    }
}
