/*
 * Hosts VerifyBaoPhoneCodeFragment in the contentView container and hands it the launching
 * intent's "money" extra as an argument. On recreation it reuses the fragment restored by the
 * fragment manager instead of adding a second copy.
 */
package org.veltarel.finance.active.me.jiaoyibao;

import android.os.Bundle;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.trade.fragments.VerifyBaoPhoneCodeFragment;

public class VerifyBaoPhoneCodeActivity extends AbstractActivity {
    VerifyBaoPhoneCodeFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_fragment);
        // Only a null intent yields the empty string, while a missing extra still yields null from
        // getStringExtra.
        String money = (getIntent() == null) ? "" : getIntent().getStringExtra("money");

        if (savedInstanceState != null) {
            fragment = (VerifyBaoPhoneCodeFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.contentView);
        }
        if (fragment == null) {
            fragment = new VerifyBaoPhoneCodeFragment();
            Bundle b = new Bundle();
            b.putString("money", money);
            fragment.setArguments(b);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.contentView, fragment)
                    .commitAllowingStateLoss();
        }
    }
}
