/*
 * Decides how a user gets back into trading and hosts ZDFullScreenLoginFragment as a full-screen
 * login. openActivity checks the stored trade password first, then the gesture lock, then
 * fingerprint, and falls back to jumpFullScreenLogin. jumpFullScreenLogin starts this activity
 * with a custom enter animation, and finish plays the same animation pair on the way out.
 */
package org.veltarel.finance.futures.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.TradeDataCache;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.futures.fragments.ZDFingerCheckInFragment;
import org.veltarel.finance.futures.fragments.ZDFullScreenLoginFragment;
import org.veltarel.finance.futures.fragments.ZDGestureFingerFragment;

public class ZDFullScreenLoginActivity extends AbstractActivity {
    private ZDFullScreenLoginFragment fragment;


    public static void openActivity(Context target, int reqeustCode) {
        LogoutWithoutClear logoutWithoutClear = new LogoutWithoutClear(target.getApplicationContext(),
                UserData.getInstance(target).getUid());

        // With no saved password for the bound channel there is nothing for a quick unlock to use,
        // so the user goes straight to the password login.
        if (TextUtils.isEmpty(logoutWithoutClear.getTradeMsg(TradeDataCache.getInstance(target).getBoundChannel()).pwd)) {
            jumpFullScreenLogin(target, reqeustCode);
            return;
        }
        // Gesture takes priority over fingerprint, but only once the lock has expired. On this
        // path and the fingerprint path the cast throws ClassCastException if target is not an
        // Activity.
        if (logoutWithoutClear.isOpenGesture() && logoutWithoutClear.isLockExpired()) {
            ZDGestureFingerFragment.start((Activity) target, true);
            return;
        }
        if (logoutWithoutClear.isOpenFinger()) {
            ZDFingerCheckInFragment.start((Activity) target, true);

            return;
        }
        jumpFullScreenLogin(target, reqeustCode);
    }

    public static void jumpFullScreenLogin(Context target, int reqeustCode) {
        Intent i = new Intent(target, ZDFullScreenLoginActivity.class);
        // A non-Activity context has no task of its own, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK to start.
        boolean isActivity = target instanceof Activity;
        if (!isActivity) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A request code of 0 or more from an Activity waits for a result. A code of -1, or any
        // call from a non-Activity, just starts the screen.
        if (reqeustCode > -1 && isActivity) {
            ((Activity) target).startActivityForResult(i, reqeustCode);
        } else {
            target.startActivity(i);
        }
        if(isActivity) {
            ((Activity) target).overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_fragment);
        fragment = new ZDFullScreenLoginFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.contentView, fragment).commit();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
