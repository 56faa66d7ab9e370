/*
 * Binds the reward fragment's views and click handlers from an inflated layout and releases them
 * again. The constructor finds each required view, stores it in the fragment's fields, and sends
 * clicks on the next button and back icon to OnClickLister. unbind may run at most once and clears
 * those same fields and listeners.
 */
package com.veltarel.circle.fragment.setReward;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.circle.R;

public class TCCSetRewardFragment_ViewBinding implements Unbinder {
    private TCCSetRewardFragment target;

    /**
     * Kept only so unbind can detach the click listeners.
     */
    private View viewBtnNext;
    private View viewIconLeft;

    public TCCSetRewardFragment_ViewBinding(final TCCSetRewardFragment target, View source) {
        this.target = target;

        View view;
        target.llytParent = Utils.findRequiredViewAsType(source, R.id.llyt_parent, "field 'llytParent'", LinearLayout.class);
        target.rlytRoot = Utils.findRequiredViewAsType(source, R.id.rlytRoot, "field 'rlytRoot'", RelativeLayout.class);
        target.etOfferCounts = Utils.findRequiredViewAsType(source, R.id.et_offer_counts, "field 'etOfferCounts'", EditText.class);
        // findRequiredView fails with the quoted description if the layout lacks this id, so the
        // layout must contain every bound view.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'OnClickLister'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        viewBtnNext = view;
        // The debouncing listener drops quick repeated taps, so OnClickLister runs once instead of
        // several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickLister(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'OnClickLister'");
        viewIconLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickLister(v);
            }
        });
    }

    @Override
    public void unbind() {
        TCCSetRewardFragment target = this.target;
        // A second unbind fails here because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llytParent = null;
        target.rlytRoot = null;
        target.etOfferCounts = null;
        target.btnNext = null;

        // Removing the listeners drops the anonymous classes' references to the fragment.
        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;
        viewIconLeft.setOnClickListener(null);
        viewIconLeft = null;
    }
}
