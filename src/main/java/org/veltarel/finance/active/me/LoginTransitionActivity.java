/*
 * Acts as a one-shot relay: each time it resumes it opens the one-key login screen when
 * NumberAuthEnv reports it available, otherwise the plain login screen, then closes itself.
 */
package org.veltarel.finance.active.me;

import android.os.Bundle;

import com.veltarel.login.R;

import org.ellalix.sdkalinumberauth.NumberAuthEnv;
import org.veltarel.finance.common.AbstractActivity;

/**
 * Activity:一键登录，自动跳转页
 **/
public class LoginTransitionActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity_login_transition);
    }
    
    @Override
    protected void onResume() {
        super.onResume();

        // 系统检测是否支持一键登录
        if (NumberAuthEnv.isAvailable(getApplicationContext())) {
            //可以使用一键登录
            AliYunAuthLoginActivity.openActivity(this, "", "", -1, false);
        } else {
            //不支持使用一键登录
            LoginActivity.commonOpenActivity(this, "", "", -1);
        }

        // Finishing here keeps the relay out of the back stack, so returning from login does not
        // resume it and launch again.
        finish();
    }
    
}
