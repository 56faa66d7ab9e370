/*
 * Hosts the accumulation-gold close-position screen. openActivity packs an
 * AGTradeClosePositionModule into a Bundle nested in the Intent, and onCreate passes that same
 * Bundle to a new AGTradeOperatePositionFragment as its arguments, which is then shown in
 * fl_parent. If the Bundle is missing, the activity finishes at once. The same animation pair is
 * applied on opening and in finish, and an EmptyModelAc event closes the screen.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.fragments.AGTradeOperatePositionFragment;
import org.veltarel.finance.boc.accumulationgold.models.AGTradeClosePositionModule;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.event.EmptyModelAc;

/**
 * 积利金平仓操作
 */

public class AGTradeOperatePositionActivity extends AbstractActivity {

  /**
   * The same key is used for the Parcelable inside the Bundle and for the Bundle inside the
   * Intent, so the fragment's arguments carry the module under this key.
   */
  public static final String EXTRA_CLOSE_POSITION_MODULE = "close_position_module";

  public static void openActivity(Context context, AGTradeClosePositionModule closePositionModule) {
    Intent intent = new Intent(context, AGTradeOperatePositionActivity.class);
    Bundle bundle = new Bundle();
    bundle.putParcelable(EXTRA_CLOSE_POSITION_MODULE, closePositionModule);
    intent.putExtra(EXTRA_CLOSE_POSITION_MODULE, bundle);
    context.startActivity(intent);
    // overridePendingTransition exists only on Activity, so a non-activity context starts the
    // screen with the default transition.
    if (context instanceof Activity) {
      ((Activity) context).overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pf_activity_trade_operate_position);


    // Without the Bundle there is no close-position data, so the screen closes instead of showing
    // a fragment with no arguments.
    if (getIntent() != null && getIntent().getBundleExtra(EXTRA_CLOSE_POSITION_MODULE) != null) {
      showFragment(getIntent().getBundleExtra(EXTRA_CLOSE_POSITION_MODULE));

    } else {
      finish();
    }

  }

  @Override
  protected void onResume() {
    super.onResume();
    setStatusBarColor(getResources().getColor(R.color.public_trans));
  }

  private void showFragment(Bundle bundle) {

    FragmentManager supportFragmentManager = getSupportFragmentManager();
    FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();

    Fragment fragmentByTag = new AGTradeOperatePositionFragment();
    fragmentByTag.setArguments(bundle);

    // replace removes any fragment already in fl_parent, so only one copy is shown.
    beginTransaction.replace(R.id.fl_parent, fragmentByTag);

    beginTransaction.commit();
  }

  @Override
  public void finish() {
    super.finish();
    // Applied after super.finish, so every exit, including the one from onCreate, uses the same
    // animation pair as openActivity.
    overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
  }

  /**
   * The isFinishing check skips a second finish and its exit animation when the screen is already
   * closing.
   */
  public void onEvent(EmptyModelAc emptyModelAc) {
    if (!isFinishing()) {
      finish();
    }
  }


}
