/*
 * Connects the activity's view fields to views found by id in the inflated layout and clears them
 * again. The constructor looks up each required view, checks it against the field's type and names
 * the field if the lookup fails. unbind nulls the same fields and refuses to run a second time.
 */
package com.veltarel.friend;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListViewCircle;
import org.veltarel.resource.searchview.SearchActionView;

public class SearchFriendActivity_ViewBinding implements Unbinder {
    private SearchFriendActivity target;

    public SearchFriendActivity_ViewBinding(SearchFriendActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view has another type, and the
        // quoted string names the field in that error.
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel_search, "field 'tvCancel'", TextView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.search_action_view, "field 'etSearch'", SearchActionView.class);
        target.lvSearch = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'lvSearch'", CustomListViewCircle.class);
        target.tvBgSearchIcon = Utils.findRequiredViewAsType(source, R.id.tv_bg_search_icon, "field 'tvBgSearchIcon'", ImageView.class);
        target.tvBgSearch = Utils.findRequiredViewAsType(source, R.id.tv_bg_search, "field 'tvBgSearch'", TextView.class);
        target.layout_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'layout_loading'", LinearLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    }

    @Override
    public void unbind() {
        SearchFriendActivity target = this.target;
        // target serves as the bound flag: the first unbind clears it, so a second call throws
        // instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCancel = null;
        target.etSearch = null;
        target.lvSearch = null;
        target.tvBgSearchIcon = null;
        target.tvBgSearch = null;
        target.layout_loading = null;
        target.llyNetWork = null;
        target.ivNetWor = null;
        target.tvNetWork = null;
        target.btnNetWork = null;
    }
}
