/*
 * Connects DynamicUrlActivity's three buttons, its URL list and one extra clickable view. Each
 * button is looked up as a required view, cast to Button and stored on the activity. All four
 * clickable views forward debounced clicks to onViewClicked with the tapped view. The views
 * holding listeners are kept in fields so unbind can detach them; a second unbind throws.
 */
package org.veltarel.finance;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DynamicUrlActivity_ViewBinding implements Unbinder {
    private DynamicUrlActivity target;

    private View changeToTestView;

    private View changeToReleaseView;

    private View resetView;

    private View otherView;

    public DynamicUrlActivity_ViewBinding(final DynamicUrlActivity target, View source) {
        this.target = target;

        View view;
        // The description string appears in the error raised if the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.btn_change_to_test, "field 'mBtnChangeToTest' and method 'onViewClicked'");
        // castView checks that the found view is a Button and fails with the given description if
        // not.
        target.mBtnChangeToTest = Utils.castView(view, R.id.btn_change_to_test, "field 'mBtnChangeToTest'", Button.class);
        changeToTestView = view;
        // The tapped view is passed through so onViewClicked can branch on its id, since all four
        // views share it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_change_to_release, "field 'mBtnChangeToRelease' and method 'onViewClicked'");
        target.mBtnChangeToRelease = Utils.castView(view, R.id.btn_change_to_release, "field 'mBtnChangeToRelease'", Button.class);
        changeToReleaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_reset, "field 'mBtnReset' and method 'onViewClicked'");
        target.mBtnReset = Utils.castView(view, R.id.btn_reset, "field 'mBtnReset'", Button.class);
        resetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The list gets a field but no listener, so no holder view is kept for it.
        target.lv_url = Utils.findRequiredViewAsType(source, R.id.lv_url, "field 'lv_url'", ListView.class);
        // This view is only a click target and is not assigned to any activity field.
        view = Utils.findRequiredView(source, R.id.btn_other, "method 'onViewClicked'");
        otherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DynamicUrlActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind hit the guard above.
        this.target = null;

        target.mBtnChangeToTest = null;
        target.mBtnChangeToRelease = null;
        target.mBtnReset = null;
        target.lv_url = null;

        // Detaching each listener drops the anonymous classes that capture the activity.
        changeToTestView.setOnClickListener(null);
        changeToTestView = null;
        changeToReleaseView.setOnClickListener(null);
        changeToReleaseView = null;
        resetView.setOnClickListener(null);
        resetView = null;
        otherView.setOnClickListener(null);
        otherView = null;
    }
}
