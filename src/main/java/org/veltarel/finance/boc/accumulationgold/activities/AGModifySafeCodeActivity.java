/*
 * Opens a screen that hosts AGModifySafeCodeFragment in the empty container layout. start passes
 * two flags as intent extras: whether this is a forgotten-password flow and whether to go on to
 * login.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.fragments.AGModifySafeCodeFragment;
import org.veltarel.finance.common.AbstractActivity;

public class AGModifySafeCodeActivity extends AbstractActivity {

    private AGModifySafeCodeFragment modifySafeCodeFragment;

    /**
     * 设置交易密码
     * @param mContext mContext
     * @param isFogetPwd 是否是忘记密码
     * @param ifJumpToLogin 是否跳转登录
     */
    public static void start(Context mContext, boolean isFogetPwd, boolean ifJumpToLogin) {
        Intent mIntent = new Intent(mContext, AGModifySafeCodeActivity.class);
        // The extras are stored under these exact key strings, so any reader must use the same
        // spelling, including "isFogetPwd".
        mIntent.putExtra("isFogetPwd", isFogetPwd);
        mIntent.putExtra("ifJumpToLogin", ifJumpToLogin);
        mContext.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_empty);

        modifySafeCodeFragment = new AGModifySafeCodeFragment();
        // A new fragment replaces whatever is in fl_parent each time the activity is created.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_parent, modifySafeCodeFragment).commit();
    }
}
