/*
 * Hosts one gesture-password fragment, chosen by the "typeKey" extra. "confirmPattern" puts
 * ConfirmGestureLockFragment in mode 1 into contentView, "setPattern" puts SetGestureLockFragment
 * there, and any other value leaves the container empty. Swipe-back and the finish animation are
 * both turned off.
 */
package org.veltarel.finance.spdb.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.spdb.fragments.ConfirmGestureLockFragment;
import org.veltarel.finance.spdb.fragments.SetGestureLockFragment;

/**
 * 描述:手势密码的SettingActivity
 */
public class GestureLockActivity extends AbstractActivity {

    private String type = "";

    public static void openActivity(Context mContext, String type) {
        Intent intent = new Intent(mContext, GestureLockActivity.class);
        // NEW_TASK allows this to start from a Context that is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("typeKey", type);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.tr_activity_fragment);
        setSwipeBackEnable(false);
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is missing. Because the comparisons below
            // call equals on the constant, a null simply matches neither branch.
            type = getIntent().getStringExtra("typeKey");
        }
        if ("confirmPattern".equals(type)) {
            ConfirmGestureLockFragment confirmGestureLockFragment = new ConfirmGestureLockFragment();
            confirmGestureLockFragment.setMode(1);
            // commitAllowingStateLoss lets the replace go ahead even after the state has been
            // saved, although the transaction may then be absent after a restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.contentView, confirmGestureLockFragment).commitAllowingStateLoss();
        } else if ("setPattern".equals(type)) {
            SetGestureLockFragment setGestureLockFragment = new SetGestureLockFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.contentView, setGestureLockFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected boolean isFinishAnimationDisable() {
        return true;
    }
}
