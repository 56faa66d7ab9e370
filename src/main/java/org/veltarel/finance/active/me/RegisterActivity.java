/*
 * Opens registration and hosts its screens. openActivity goes to a different login activity when
 * NumberAuthEnv reports availability; otherwise it opens this activity, which starts on the phone
 * validation fragment. The two switch methods swap the single content container between the
 * registration form and phone validation, passing the phone number and prefix as fragment
 * arguments. Opening and finishing use the same pair of animations.
 */
package org.veltarel.finance.active.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veltarel.login.R;

import org.ellalix.sdkalinumberauth.NumberAuthEnv;
import org.veltarel.finance.common.AbstractActivity;

public class RegisterActivity extends AbstractActivity {

    public static void openActivity(Context context, int requestCode) {
        if (NumberAuthEnv.isAvailable(context.getApplicationContext())) {
            // The two empty strings and true are passed through unchanged, and requestCode is
            // forwarded as is.
            AliYunAuthLoginActivity.openActivity(context, "", "", requestCode, true);
        } else {
            commonOpenActivity(context, requestCode);
        }
    }

    /**
     * The name most callers use for openActivity.
     */
    public static void start(Context context, int requestCode) {
        openActivity(context, requestCode);
    }

    public static void commonOpenActivity(Context context, int requestCode) {
        Intent intent = new Intent(context, RegisterActivity.class);

        // A result is requested only with a non-negative code and an Activity context; -1 or an
        // application context falls back to plain startActivity.
        if (requestCode > -1 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }

        // overridePendingTransition exists only on Activity, so other contexts open without the
        // custom animation.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
        }

    }

    @Override
    protected boolean isFinishAnimationDisable() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasStatusBar(false);
        setContentView_No_ActionBar(R.layout.login_activity_register);

        setSwipeBackEnable(false);

        // Only on first creation: after a recreation the fragment manager restores the fragment
        // that was showing, and replacing it here would discard it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.contentView, new RegisterPhoneVailFragment()).commitAllowingStateLoss();
        }
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

    public void switchRegisterFragment(String phone, String phonePrefix) {
        Bundle bundle = new Bundle();
        // The prefix is stored under the key phoneCode, and code reading these arguments must use
        // that key.
        bundle.putString("phone", phone);
        bundle.putString("phoneCode", phonePrefix);
        RegisterFragment registerFragment = new RegisterFragment();
        registerFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.contentView, registerFragment).commitAllowingStateLoss();
    }

    /**
     * Returns to phone validation with the same two arguments, unlike onCreate, which starts that
     * fragment with none.
     */
    public void switchPhoneValidFragment(String phone, String phonePrefix) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("phoneCode", phonePrefix);
        RegisterPhoneVailFragment registerPhoneVailFragment = new RegisterPhoneVailFragment();
        registerPhoneVailFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.contentView, registerPhoneVailFragment).commitAllowingStateLoss();
    }

}
