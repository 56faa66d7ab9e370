/*
 * Hosts the close-position screen. openActivity wraps the PFTradeClosePositionModule in a Bundle
 * under EXTRA_CLOSE_POSITION_MODULE and starts the activity with an enter animation. onCreate then
 * passes that Bundle unchanged as the arguments of a GXTradeOperatePositionFragment placed in
 * fl_parent. finish is overridden so each exit plays the paired animation, and an EmptyModelAc
 * event closes the screen.
 */
package org.veltarel.finance.guangxi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.event.EmptyModelAc;
import org.veltarel.finance.guangxi.fragments.GXTradeOperatePositionFragment;
import org.veltarel.finance.spdb.models.PFTradeClosePositionModule;

/**
 * 平仓界面
 */
public class GXTradeOperatePositionActivity extends AbstractActivity {

    public static final String EXTRA_CLOSE_POSITION_MODULE = "close_position_module";

    public static void openActivity(Context context, PFTradeClosePositionModule model) {
        Intent intent = new Intent(context, GXTradeOperatePositionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_CLOSE_POSITION_MODULE, model);
        // The extra holds the Bundle, not the model, so readers call getBundleExtra and then look
        // up the same key inside it.
        intent.putExtra(EXTRA_CLOSE_POSITION_MODULE, bundle);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pf_activity_trade_operate_position);
        // Without the Bundle, e.g. after a launch with a plain Intent, the screen closes instead
        // of showing a fragment with no data.
        if (getIntent() == null || getIntent().getBundleExtra(EXTRA_CLOSE_POSITION_MODULE) == null) {
            finish();
        } else {
            showFragment(getIntent().getBundleExtra(EXTRA_CLOSE_POSITION_MODULE));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the transparent status bar colour is applied again whenever the
        // screen returns to the front.
        setStatusBarColor(getResources().getColor(R.color.public_trans));
    }

    private void showFragment(Bundle bundle) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        GXTradeOperatePositionFragment fragment = new GXTradeOperatePositionFragment();
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fl_parent, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

    public void onEvent(EmptyModelAc close){
        // The isFinishing check keeps a repeated event from calling finish a second time.
        if(!isFinishing())
            finish();
    }
}
