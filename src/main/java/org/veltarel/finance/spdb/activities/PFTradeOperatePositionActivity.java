/*
 * Hosts PFTradeOperatePositionFragment for one position. openActivity wraps a
 * PFTradeClosePositionModule in a Bundle stored as a bundle extra, and onCreate hands that same
 * Bundle to the fragment as its arguments. Without the extra the screen finishes at once, and an
 * EmptyModelAc event also closes it.
 */
package org.veltarel.finance.spdb.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.event.EmptyModelAc;
import org.veltarel.finance.spdb.fragments.PFTradeOperatePositionFragment;
import org.veltarel.finance.spdb.models.PFTradeClosePositionModule;

public class PFTradeOperatePositionActivity extends AbstractActivity {
    public static final String EXTRA_CLOSE_POSITION_MODULE = "close_position_module";

    /**
     * The module goes into a nested Bundle under EXTRA_CLOSE_POSITION_MODULE, which is also the
     * extra's own key, so the fragment finds the module under that key in its arguments.
     */
    public static void openActivity(Context outContext,
                                    PFTradeClosePositionModule closePositionModule
    ) {
        Intent intent = new Intent(outContext, PFTradeOperatePositionActivity.class);

        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_CLOSE_POSITION_MODULE, closePositionModule);

        intent.putExtra(EXTRA_CLOSE_POSITION_MODULE, bundle);

        outContext.startActivity(intent);
        if (outContext instanceof Activity) {
            ((Activity) outContext).overridePendingTransition(R.anim.cricle_comment_ppw,
                    R.anim.cricle_comment_close_ppw);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pf_activity_trade_operate_position);
        // getBundleExtra returns null when the extra is missing, and the screen then closes
        // instead of showing a fragment without arguments.
        if (getIntent() != null && getIntent().getBundleExtra(EXTRA_CLOSE_POSITION_MODULE) != null) {
            showOperateFragment(getIntent().getBundleExtra(EXTRA_CLOSE_POSITION_MODULE));
        } else {
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(getResources().getColor(R.color.public_trans));

    }

    private void showOperateFragment(Bundle bundle) {

        FragmentManager manager = getSupportFragmentManager();

        FragmentTransaction transaction = manager.beginTransaction();

        Fragment fragment = new PFTradeOperatePositionFragment();

        fragment.setArguments(bundle);

        transaction.replace(R.id.fl_parent, fragment);
        transaction.commit();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

    /**
     * Finishes on an EmptyModelAc event; the isFinishing check keeps a second event from calling
     * finish again.
     */
    public void onEvent(EmptyModelAc emptyModelAc){
        if(isFinishing()){
            return;
        }
        finish();
    }
}
