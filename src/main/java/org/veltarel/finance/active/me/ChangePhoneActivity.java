/*
 * Hosts ChangePhoneFragment in the contentView container, building it from the intent's userBean
 * and userBindingBean string extras.
 */
package org.veltarel.finance.active.me;

import android.os.Bundle;

import com.veltarel.login.R;

import org.ellalix.utils.KeyboardUtils;
import org.veltarel.finance.common.AbstractActivity;

public class ChangePhoneActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_change_phone);
        // After recreation the fragment manager restores the fragment itself, so the fragment is
        // added only on a fresh start to avoid a second copy.
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    private void initFragment() {
        if (getIntent() != null) {

            ChangePhoneFragment fragment = ChangePhoneFragment.
                    newInstance(getIntent().getStringExtra("userBean"),
                            getIntent().getStringExtra("userBindingBean"));

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.contentView, fragment).commitAllowingStateLoss();
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Hides the soft keyboard whenever the activity finishes.
        KeyboardUtils.hideKeyboard(this);
    }
}
