/*
 * Hosts the trade login fragment. openActivity packs the exchange code, exchange name, account and
 * password into the intent, and onCreate copies them unchanged into the fragment's arguments.
 * Opening and closing use the same pair of transition animations.
 */
package org.veltarel.finance.trade.activities.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.trade.fragments.LoginTradeFragment;

/**
 * 功能描述：交易登录
 */
public class TradeLoginActivity extends AbstractActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_fragment);
        setSwipeBackEnable(false);

        String exchangeCode = "";
        String exchangeName = "";
        String trAccount = "";
        String pwd = "";
        // The four extras are read only when exchangeCode is present; otherwise all four arguments
        // stay empty strings. Extras absent from a present intent come through as null.
        if (getIntent() != null && getIntent().hasExtra("exchangeCode")) {
            exchangeCode = getIntent().getStringExtra("exchangeCode");
            exchangeName = getIntent().getStringExtra("exchangeName");
            trAccount = getIntent().getStringExtra("trAccount");
            pwd = getIntent().getStringExtra("pwd");
        }

        LoginTradeFragment loginTradeFragment = new LoginTradeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("exchangeCode", exchangeCode);
        bundle.putString("exchangeName", exchangeName);
        bundle.putString("trAccount", trAccount);
        bundle.putString("pwd", pwd);
        loginTradeFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.contentView, loginTradeFragment).commitAllowingStateLoss();
    }

    /**
     * Adds the closing transition after the activity finishes.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

    /**
     * The extra keys here must match those read in onCreate.
     */
    public static void openActivity(Context context, String exchangeCode, String exchangeName, String trAccount, String pwd) {
        Intent intent = new Intent(context, TradeLoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("exchangeCode", exchangeCode);
        intent.putExtra("exchangeName", exchangeName);
        intent.putExtra("trAccount", trAccount);
        intent.putExtra("pwd", pwd);
        context.startActivity(intent);
        // Only an Activity can override the pending transition.
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

    /**
     * Returns true; finish() supplies the closing transition itself.
     */
    @Override
    protected boolean isFinishAnimationDisable() {
        return true;
    }

    /**
     * Only calls super; no extra cleanup is done here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
