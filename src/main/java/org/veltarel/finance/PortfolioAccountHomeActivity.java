/*
 * Hosts PortfolioAccountHomeFragment in an empty container layout with no action bar; callers
 * start it through openActivity.
 */
package org.veltarel.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.fragment.PortfolioAccountHomeFragment;

public class PortfolioAccountHomeActivity extends AbstractActivity {

    /**
     * Puts accountId, accountName and currency into the intent as string extras under those same
     * keys.
     */
    public static void openActivity(Context context,String accountId,String accountName,String currency){
      Intent intent=new Intent(context,PortfolioAccountHomeActivity.class);
      intent.putExtra("accountId",accountId);
      intent.putExtra("accountName",accountName);
      intent.putExtra("currency",currency);
      context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasStatusBar(false);
        setContentView_No_ActionBar(org.veltarel.finance.portfolio.R.layout.public_activity_empty);

        // Added only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, so adding it again would duplicate it.
        if (savedInstanceState == null) {
            FragmentTransaction  transaction = getSupportFragmentManager().beginTransaction();
            PortfolioAccountHomeFragment fragment = new PortfolioAccountHomeFragment();
            transaction.add(org.veltarel.finance.portfolio.R.id.fl_parent,fragment);
            transaction.commit();
        }

    }
}
