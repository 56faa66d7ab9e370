/*
 * Shows a close-position screen for one held position. openActivity wraps a parcelable
 * SLTradeClosePositionModule in a Bundle and passes the exchange code as an extra. onCreate uses
 * the code to choose the futures, account-funds or gold TD fragment, and hands the whole Bundle to
 * it as its arguments. The screen finishes at once if the Bundle is missing, and it also closes
 * when an EmptyModelAc event arrives.
 */
package org.veltarel.finance.simulation.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.event.EmptyModelAc;
import org.veltarel.finance.simulation.fragments.SLAccountFundsTradeOperatePositionFragment;
import org.veltarel.finance.simulation.fragments.SLFuturesTradeOperatePositionFragment;
import org.veltarel.finance.simulation.fragments.SLTDTradeOperatePositionFragment;
import org.veltarel.finance.simulation.model.SLTradeClosePositionModule;

public class SLTradeOperatePositionActivity extends AbstractActivity {

    /**
     * One key names both the Bundle extra and the parcelable inside it, so the fragment reads the
     * module from its arguments under this same key.
     */
    public static final String EXTRA_CLOSE_POSITION_MODULE = "close_position_module";

    public static void openActivity(Context context, SLTradeClosePositionModule closePositionModule, String exchangeCode) {
        Intent intent = new Intent(context, SLTradeOperatePositionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_CLOSE_POSITION_MODULE, closePositionModule);
        intent.putExtra(EXTRA_CLOSE_POSITION_MODULE, bundle);
        intent.putExtra("exchangeCode",exchangeCode);
        context.startActivity(intent);
        //启动动画
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_activity_empty);

        // Without the wrapped Bundle there is nothing to show, so the screen closes right away.
        if (getIntent() != null && getIntent().getBundleExtra(EXTRA_CLOSE_POSITION_MODULE) != null) {
            showPositionFragment(getIntent().getBundleExtra(EXTRA_CLOSE_POSITION_MODULE),getIntent().getStringExtra("exchangeCode"));
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The status bar is set to the transparent color on every resume, not only on the first
        // one.
        setStatusBarColor(getResources().getColor(R.color.public_trans));
    }

    private void showPositionFragment(Bundle closePositionModule, String exchangeCode) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        Fragment fragment;
        // "QH" selects futures and "ZH" selects account funds. Any other code, including null,
        // falls through to the gold TD fragment.
        if (TextUtils.equals(exchangeCode,"QH")){
            fragment = new SLFuturesTradeOperatePositionFragment();
        }else if (TextUtils.equals(exchangeCode,"ZH")){
            fragment = new SLAccountFundsTradeOperatePositionFragment();
        }else {
            fragment = new SLTDTradeOperatePositionFragment();
        }

        // The launch Bundle is passed on unchanged as the fragment's arguments.
        fragment.setArguments(closePositionModule);
        transaction.replace(R.id.fl_parent,fragment);
        transaction.commit();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit uses the same pair of animations as the launch, wherever finish is called from.
        overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);

    }

    /**
     * 收到该事件时关闭页面
     */
    public void onEvent(EmptyModelAc event){
        // The isFinishing check keeps a repeated event from calling finish on a screen that is
        // already closing.
        if (!isFinishing()){
            finish();
        }
    }
}
