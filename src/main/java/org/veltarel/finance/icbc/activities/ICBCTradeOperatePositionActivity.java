/*
 * Shows ICBCTradeOperatePositionFragment for one position module passed in by the caller.
 * openActivity wraps the parcelable module in a Bundle stored as an extra. onCreate hands that
 * inner Bundle unchanged to the fragment as its arguments, so the fragment finds the module under
 * EXTRA_CLOSE_POSITION_MODULE. The screen closes if the Bundle is missing or when an EmptyModelAc
 * event is delivered.
 */
package org.veltarel.finance.icbc.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.event.EmptyModelAc;
import org.veltarel.finance.icbc.fragments.ICBCTradeOperatePositionFragment;
import org.veltarel.finance.spdb.models.PFTradeClosePositionModule;

public class ICBCTradeOperatePositionActivity extends AbstractActivity {
    /**
     * Used both as the intent extra name for the wrapping Bundle and as the key of the module
     * inside it.
     */
    public static final String EXTRA_CLOSE_POSITION_MODULE = "close_position_module";

    public static void openActivity(Context context, PFTradeClosePositionModule closePositionModule) {
        Intent intent = new Intent(context, ICBCTradeOperatePositionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_CLOSE_POSITION_MODULE, closePositionModule);
        intent.putExtra(EXTRA_CLOSE_POSITION_MODULE, bundle);
        context.startActivity(intent);
        // The custom transition is applied only when the caller is an Activity; startActivity
        // itself runs for any context.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pf_activity_trade_operate_position);
        // Without the wrapping Bundle there is nothing to show, so the activity closes before
        // adding a fragment.
        if (getIntent() == null || getIntent().getBundleExtra(EXTRA_CLOSE_POSITION_MODULE) == null) {
            finish();
            return;
        }
        showFragment(getIntent().getBundleExtra(EXTRA_CLOSE_POSITION_MODULE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(getResources().getColor(R.color.public_trans));
    }

    /**
     * Using replace means a second call swaps out the current fragment instead of stacking one on
     * top.
     */
    private void showFragment(Bundle bundle) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new ICBCTradeOperatePositionFragment();
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fl_parent, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }


    /**
     * The isFinishing check prevents a second finish call, and so a second exit transition, when
     * the event arrives during shutdown.
     */
    public void onEvent(EmptyModelAc ac) {
        if (!isFinishing()) {
            finish();
        }
    }


}
