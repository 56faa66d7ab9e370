/*
 * A base fragment for a gesture-pattern lock screen. It inflates the shared pattern-lock layout
 * and uses ButterKnife to bind the title bar, message, error text, pattern grid and forgot button
 * into fields. It then sets both title-bar texts to white and releases the bindings when the view
 * is destroyed. Subclasses receive the inflated view through rootView.
 */
package org.veltarel.finance.spdb.fragments;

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
import org.veltarel.finance.trade.widget.patternlock.PatternView;

/**
 * 手势密码基类
 */
public class BaseGestureLockFragment extends BaseSkinFragment {


    @BindView(R.id.public_tb_tv_icon1_left)
    View ivClose;

    @BindView(R.id.public_tb_tv_title)
    TextView tvTitle;

    @BindView(R.id.public_tb_tv_right)
    TextView tvCltv;

    /*
    * 手势锁定消息
    * */
    @BindView(R.id.pl_message_text)
    TextView messageText;

    /*
    * 手势锁定，错误消息
    * */
    @BindView(R.id.pl_message_error)
    TextView tv_error_msg;

    /**
     * 九键宫图
     */
    @BindView(R.id.pl_pattern)
    PatternView patternView;

    /**
     * 忘记手势密码
     */
    @BindView(R.id.pl_forgot_button)
    Button forgotButton;

    /**
     * Set in onCreateView and released in onDestroyView; the bound view fields are only valid
     * between those two calls.
     */
    Unbinder unbinder;

    protected View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logWarning("titleBarLocation", "fragment " + getClass().getSimpleName());
        rootView = inflater.inflate(R.layout.tr_view_patternlock, container, false);
        // Binding has to come after inflation and before tvTitle and tvCltv are touched, because
        // those fields stay null until this call fills them.
        unbinder = ButterKnife.bind(this, rootView);
        tvTitle.setTextColor(Color.WHITE);
        tvCltv.setTextColor(Color.WHITE);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The guard covers a view that is destroyed without onCreateView ever having bound it.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private final Runnable clearPatternTask = new Runnable() {
        public void run() {
            // Unbinding nulls patternView, so a run that happens after onDestroyView does nothing
            // instead of throwing.
            if (patternView != null) {
                patternView.clearPattern();
            }
        }
    };
}
