/*
 * Shows AGLoginFragment inside the empty container layout, and provides static ways to reach
 * login. openActivityWithCheck uses the LogoutWithoutClear state stored for the current uid to
 * choose between the full login screen, gesture authentication and fingerprint authentication. The
 * chosen screen is opened for a result under the caller's request code.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.fragments.AGFingerAuthFragment;
import org.veltarel.finance.boc.accumulationgold.fragments.AGGestureFingerAuthFragment;
import org.veltarel.finance.boc.accumulationgold.fragments.AGLoginFragment;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.UserData;

/**
 * Annotation:登录
 */
public class AGLoginActivity extends AbstractActivity {

    private AGLoginFragment loginFragment;

    /**
     * Starting an activity from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK.
     */
    public static void openActivity(Context mContext){
        Intent intent = new Intent(mContext, AGLoginActivity.class);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    /**
     * The parameter named resultCode is passed as the request code. With a non-Activity context
     * the screen starts in a new task and no result comes back to the caller.
     */
    public static void openActivity(Context mContext, int resultCode){
        Intent intent = new Intent(mContext, AGLoginActivity.class);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            ((Activity) mContext).startActivityForResult(intent, resultCode);
        }
    }

    /**
     * The checks run in order. If no trade password is stored, the full login opens. Otherwise
     * gesture auth is used only when gesture is on and its lock has expired, then fingerprint auth
     * if that is on, and the full login is the fallback.
     */
    public static void openActivityWithCheck(Activity mActivity, int requestCode){
        LogoutWithoutClear logoutWithoutClear = new LogoutWithoutClear(mActivity, UserData.getInstance(mActivity).getUid());
        // An empty or missing stored pwd sends the user straight to the full login, whatever their
        // gesture or fingerprint settings.
        if(TextUtils.isEmpty(logoutWithoutClear.getTradeMsg(5).pwd)){
            // 未设置上次登录的交易密码
            openActivity(mActivity, requestCode);
            return;
        }else if(logoutWithoutClear.isOpenGesture() && logoutWithoutClear.isLockExpired()) {
            // 开启了手势密码
            AGGestureFingerAuthFragment.startForResult(mActivity, true, requestCode);
            return;
        }else if (logoutWithoutClear.isOpenFinger()) {
            // 开启了指纹密码
            AGFingerAuthFragment.startForResult(mActivity, true, requestCode);
            return;
        }else{
            openActivity(mActivity, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tr_activity_empty);
        loginFragment = new AGLoginFragment();
        // The fragment replaces anything already in fl_parent.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_parent, loginFragment).commit();
    }
}
