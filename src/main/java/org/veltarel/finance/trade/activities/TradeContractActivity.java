/*
 * Hosts a TradeContractFragment in the fl_container slot under a title bar whose left icon closes
 * the screen.
 */
package org.veltarel.finance.trade.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.trade.fragments.TradeContractFragment;

public class TradeContractActivity extends AbstractActivity implements View.OnClickListener {

    private TradeContractFragment contractFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_trade);
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);

        contractFragment = new TradeContractFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_container, contractFragment);
        // Plain commit throws if called after state is saved; here it runs during onCreate, before
        // any save.
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back icon is wired to this listener, so other ids fall through and do
            // nothing.
            case R.id.public_tb_tv_icon1_left:
                finish();
                break;
            default:
                break;
        }
    }


}
