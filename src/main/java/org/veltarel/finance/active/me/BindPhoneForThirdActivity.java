package org.veltarel.finance.active.me;

import android.os.Bundle;

import com.veltarel.login.R;

import org.ellalix.utils.KeyboardUtils;
import org.veltarel.finance.common.AbstractActivity;

/**
 * 第三方登录后绑定手机: hosts BindPhoneForThirdFragment with the "userBindingBean" JSON extra.
 */
public class BindPhoneForThirdActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_change_phone);
        if (getIntent() != null && savedInstanceState == null) {
            BindPhoneForThirdFragment fragment = BindPhoneForThirdFragment
                    .newInstance(getIntent().getStringExtra("userBindingBean"));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.contentView, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        KeyboardUtils.hideKeyboard(this);
    }
}
