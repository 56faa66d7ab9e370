/*
 * Shows the identity card upload screen by placing an AccountIdCardFragment into the contentView
 * container, passing it the exchangeCode and trAccount intent extras as arguments.
 */
package org.veltarel.finance.trade.activities;

import android.os.Bundle;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.trade.fragments.AccountIdCardFragment;

/**
 * 上传身份证信息
 */
public class UploadIdentityActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_fragment);

        AccountIdCardFragment idCardFragment = new AccountIdCardFragment();
        // Arguments are only set when an intent exists; a missing extra is passed on as null.
        if (getIntent() != null) {
            String exchangeCode = getIntent().getStringExtra("exchangeCode");
            String trAccount = getIntent().getStringExtra("trAccount");
            Bundle bundle = new Bundle();
            bundle.putString("exchangeCode", exchangeCode);
            bundle.putString("trAccount",trAccount);
            idCardFragment.setArguments(bundle);
        }

        // commitAllowingStateLoss lets the replace go through even after the activity state was
        // saved, though that transaction is then not kept in the saved state.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentView, idCardFragment).commitAllowingStateLoss();
    }
}
