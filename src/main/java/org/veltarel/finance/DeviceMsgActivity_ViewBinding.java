/*
 * Wires DeviceMsgActivity's list field and its back-icon click. The constructor looks up each
 * required view in source and stores the list on the activity. It routes debounced clicks on the
 * back icon to onClick. unbind reverses this once, clearing the field and listener; a second call
 * throws IllegalStateException.
 */
package org.veltarel.finance;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DeviceMsgActivity_ViewBinding implements Unbinder {
    private DeviceMsgActivity target;

    private View backView;

    public DeviceMsgActivity_ViewBinding(final DeviceMsgActivity target, View source) {
        this.target = target;

        View view;
        // Fails with the quoted description in its message if the id is absent or the view is not
        // a ListView.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_device, "field 'mListView'", ListView.class);
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
        // Kept so unbind can remove the listener, which holds a reference to the activity.
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceMsgActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
