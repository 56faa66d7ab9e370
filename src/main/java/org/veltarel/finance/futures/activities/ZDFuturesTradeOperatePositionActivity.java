package org.veltarel.finance.futures.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.veltarel.tcpservice.R;

import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.event.EmptyModelAc;
import org.veltarel.finance.futures.fragments.ZDFuturesTradeOperatePositionFragment;
import org.veltarel.finance.futures.models.ZDFuturesTradeClosePositionModule;

/**
 * 持仓状态操作界面
 */
public class ZDFuturesTradeOperatePositionActivity extends AbstractActivity {
    /**
     * The module goes inside a Bundle stored under the same key. onCreate reads that Bundle back
     * and hands it whole to the fragment as its arguments.
     */
    public static void open(Context context, ZDFuturesTradeClosePositionModule closePositionModule) {
        Intent intent = new Intent(context, ZDFuturesTradeOperatePositionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("close_position_module", closePositionModule);
        intent.putExtra("close_position_module", bundle);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130904021);
        // Without the module bundle there is nothing to show, so the screen closes at once.
        if (getIntent() != null) {
            if (getIntent().getBundleExtra("close_position_module") != null) {
                showFragment(getIntent().getBundleExtra("close_position_module"));
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(getResources().getColor(R.color.public_trans));
    }

    private void showFragment(Bundle b) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ZDFuturesTradeOperatePositionFragment operatePositionFragment = new ZDFuturesTradeOperatePositionFragment();
        operatePositionFragment.setArguments(b);
        ft.replace(org.veltarel.finance.R.id.aao, operatePositionFragment);
        ft.commit();
    }

    /**
     * Overridden so every close, including the one from onEvent, plays the same animation pair
     * used when the screen opens.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

    /**
     * Closes this screen when a EmptyModelAc arrives. The isFinishing check keeps a repeated
     * event from finishing it twice.
     */
    public void onEvent(EmptyModelAc event) {
        if (!isFinishing()) {
            this.finish();
        }
    }
}
