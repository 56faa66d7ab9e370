/*
 * Hosts the bank card list fragment for one exchange. It passes the exchange code and sign way
 * from the intent as fragment arguments.
 */
package org.veltarel.finance.trade.activities.account;

import android.os.Bundle;
import android.text.TextUtils;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.trade.fragments.AccountBankListFragment;

/**
 * 可用银行卡列表
 */

public class BankListActivity extends AbstractActivity {

    // 所属的交易商
    private String exchangeCode = "csrpme";
    private String signWay = "";

    AccountBankListFragment bankListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_fragment);


        // Without an exchangeCode extra, the default code above is used.
        if (getIntent() != null && getIntent().hasExtra("exchangeCode")) {
            exchangeCode = getIntent().getStringExtra("exchangeCode");
        }
        if (getIntent() != null) {
            signWay = getIntent().getStringExtra("sign_way");
            // A missing or empty sign_way becomes "", so the fragment always receives a non-null
            // string.
            if (TextUtils.isEmpty(signWay)) {
                signWay = "";
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("exchangeCode", exchangeCode);
        bundle.putString("sign_way", signWay);
        bankListFragment = new AccountBankListFragment();
        bankListFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.contentView, bankListFragment).commitAllowingStateLoss();
    }



}
