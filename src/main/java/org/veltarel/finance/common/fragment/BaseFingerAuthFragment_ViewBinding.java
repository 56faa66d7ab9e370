/*
 * Binds BaseFingerAuthFragment's view fields from the inflated layout. Clicks on the channel icon,
 * the switch-account text, the use-password text, the back icon and the fingerprint area are
 * routed to the fragment's onClick through debounced listeners. Construction throws when a
 * required view is missing or of the wrong type, with a message naming the field or method. unbind
 * reverses it: it nulls every field it set and detaches each listener. It may run only once and
 * throws IllegalStateException on a second call.
 */
package org.veltarel.finance.common.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.widget.TradeChannelImageView;

public class BaseFingerAuthFragment_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the fragment's fields; null once unbind has run.
     */
    private BaseFingerAuthFragment target;

    /**
     * Each clicked view is kept so unbind can remove its listener. The back icon and the
     * fingerprint area have no field on the fragment, so these references are the only way to
     * reach them.
     */
    private View viewBack;
    private View viewCheckAccount;
    private View viewChannel;
    private View viewUsePassword;
    private View viewFingerAuth;

    public BaseFingerAuthFragment_ViewBinding(final BaseFingerAuthFragment target, View source) {
        this.target = target;

        View view;
        target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llParent'", LinearLayout.class);
        target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_sub_title, "field 'mTvSubTitle'", TextView.class);
        // One lookup serves both the field and the click method, so the error text names both.
        view = Utils.findRequiredView(source, R.id.iv_channel, "field 'mIvChannel' and method 'onClick'");
        target.mIvChannel = Utils.castView(view, R.id.iv_channel, "field 'mIvChannel'", TradeChannelImageView.class);
        viewChannel = view;
        // A DebouncingOnClickListener ignores a click that arrives before the previous one has
        // been handled, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_check_account, "field 'mTvCheckAccount' and method 'onClick'");
        target.mTvCheckAccount = Utils.castView(view, R.id.tv_check_account, "field 'mTvCheckAccount'", TextView.class);
        viewCheckAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_use_password, "field 'mTvUsePassword' and method 'onClick'");
        target.mTvUsePassword = Utils.castView(view, R.id.tv_use_password, "field 'mTvUsePassword'", TextView.class);
        viewUsePassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // view_line is bound as a plain View, so no cast is needed.
        target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
        target.mTbLogin = Utils.findRequiredViewAsType(source, R.id.tb_login, "field 'mTbLogin'", TitleBar.class);
        // The back icon only gets a listener; no fragment field refers to it.
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The fragment's setupFingerListener later replaces this listener with the fragment
        // itself.
        view = Utils.findRequiredView(source, R.id.ll_finger_auth, "method 'onClick'");
        viewFingerAuth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        BaseFingerAuthFragment target = this.target;
        // A second unbind is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment drop the old view hierarchy once it has been
        // unbound.
        target.llParent = null;
        target.mTvSubTitle = null;
        target.mIvChannel = null;
        target.mTvCheckAccount = null;
        target.mTvUsePassword = null;
        target.mViewLine = null;
        target.mTbLogin = null;

        // The anonymous listeners capture the target, so removing them stops the views from
        // holding on to the fragment.
        viewChannel.setOnClickListener(null);
        viewChannel = null;
        viewCheckAccount.setOnClickListener(null);
        viewCheckAccount = null;
        viewUsePassword.setOnClickListener(null);
        viewUsePassword = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewFingerAuth.setOnClickListener(null);
        viewFingerAuth = null;
    }
}
