/*
 * Hosts a single fragment for operating on a futures position, given a position module through its
 * intent. openActivity packs the module into a Bundle that onCreate hands unchanged to the
 * fragment as its arguments. Without that Bundle the screen closes at once, and opening and
 * closing play the same pair of animations.
 */
package org.veltarel.finance.futures.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.event.EmptyModelAc;
import org.veltarel.finance.futures.fragments.FuturesTradeOperatePositionFragment;
import org.veltarel.finance.futures.models.FuturesTradeClosePositionModule;

/**
 * 交易-操作持仓
 *
 */

public class FuturesTradeOperatePositionActivity extends AbstractActivity {

    /**
     * The key is used twice: for the module inside the Bundle and for the Bundle inside the
     * intent. As a result, the fragment finds the module under this key in its arguments.
     */
    public static final String EXTRA_CLOSE_POSITION_MODULE = "close_position_module";

    public static void openActivity(Context context, FuturesTradeClosePositionModule futuresTradeClosePositionModule) {
        Intent intent = new Intent(context, FuturesTradeOperatePositionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_CLOSE_POSITION_MODULE, futuresTradeClosePositionModule);
        intent.putExtra(EXTRA_CLOSE_POSITION_MODULE, bundle);
        // The transition override has to follow startActivity and is applied only when the caller
        // is an Activity. From any other Context, the default animation plays.
        context.startActivity(intent);
        // activity动画覆盖
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pf_activity_trade_operate_position);
        // The whole Bundle, not the module alone, becomes the fragment's arguments. With no
        // Bundle, the activity finishes before showing anything.
        if (getIntent() != null && getIntent().getBundleExtra(EXTRA_CLOSE_POSITION_MODULE) != null) {
            showPositionFragment(getIntent().getBundleExtra(EXTRA_CLOSE_POSITION_MODULE));
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(getResources().getColor(R.color.public_trans));
    }

    /**
     * 显示fragment
     */
    private void showPositionFragment(Bundle fragmentBundle) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new FuturesTradeOperatePositionFragment();
        fragment.setArguments(fragmentBundle);
        // replace removes whatever fragment is already in fl_parent before adding this one.
        fragmentTransaction.replace(R.id.fl_parent, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the ones from onCreate and onEvent, plays the same animation
        // pair used when opening.
        overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

    // 关闭界面
    public void onEvent(EmptyModelAc emptyModelAc) {
        // The isFinishing check avoids finishing a second time when the screen is already closing.
        if (!isFinishing()) {
            finish();
        }
    }

}
