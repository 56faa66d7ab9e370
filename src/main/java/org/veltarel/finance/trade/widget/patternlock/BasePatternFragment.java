/*
 * Shared base for the pattern-lock screens. onCreateView inflates one common layout, binds its
 * views into the package-private fields through ButterKnife, and turns the title and right-hand
 * toolbar text white; subclasses then wire their listeners in onViewCreated. onDestroyView
 * releases the bindings, after which the view fields are null. clearPatternRunnable is posted on
 * the pattern view so that a drawn pattern is wiped two seconds later. Both scheduling helpers
 * check the view for null, so calling them after unbinding does nothing.
 */
package org.veltarel.finance.trade.widget.patternlock;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.feng.skin.manager.base.BaseSkinFragment;

import org.ellalix.log.Logger;
import org.veltarel.finance.R;

public class BasePatternFragment extends BaseSkinFragment{

    Unbinder unbinder;
    @BindView(R.id.pl_message_text)
    TextView messageText;
    @BindView(R.id.pl_message_error)
    TextView tv_error_msg;
    @BindView(R.id.pl_pattern)
    PatternView patternView;
    @BindView(R.id.pl_forgot_button)
    Button forgotButton;
    @BindView(R.id.public_tb_tv_title)
    TextView tvTitle;
    @BindView(R.id.public_tb_tv_icon1_left)
    TextView ivClose;
    @BindView(R.id.public_tb_tv_right)
    TextView tvCltv;
    protected View rootView;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.logWarning("titleBarLocation", "fragment "+getClass().getSimpleName());
		rootView = inflater.inflate(R.layout.tr_view_patternlock, container, false);
		// Binding must happen before the setTextColor calls below, because until then tvTitle and
		// tvCltv are null.
		unbinder = ButterKnife.bind(this, rootView);
        tvTitle.setTextColor(Color.WHITE);
        tvCltv.setTextColor(Color.WHITE);
		return rootView;
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder stays null if onCreateView never ran, so the check avoids a
        // NullPointerException here.
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    private final Runnable clearPatternRunnable = new Runnable() {
        public void run() {
            if (patternView != null) {
                patternView.clearPattern();
            }
        }
    };
    protected void cancelClearPattern(){
        if (patternView != null) {
            patternView.removeCallbacks(clearPatternRunnable);
        }
    }

    protected void scheduleClearPattern(){
        if (patternView != null) {
            // Cancelling first means a repeated call restarts the two-second wait instead of
            // queuing a second clear.
            cancelClearPattern();
            patternView.postDelayed(clearPatternRunnable, 2000);
        }
    }




}
