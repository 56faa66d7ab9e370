package org.veltarel.finance.spdb.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import org.veltarel.finance.Lists;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.veltarel.finance.R;

/** The bank-to-trading transfer takes at most two decimals, needs a positive amount and sends an amount above the transferable balance to the recharge prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TransferBankToMarketFragmentTest {

    @Test
    public void amountRulesAndTheBalanceLimit() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TransferBankToMarketFragment fragment = new TransferBankToMarketFragment();
        fragment.balance = "500";
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        EditText amount = activity.findViewById(R.id.et_input_money);

        amount.setText(".5");
        assertEquals("0.5", amount.getText().toString());
        amount.setText("12.345");
        assertEquals("12.34", amount.getText().toString());
        assertTrue(activity.findViewById(R.id.btn_submit).isEnabled());
        amount.setText("0.00");
        assertFalse(activity.findViewById(R.id.btn_submit).isEnabled());

        amount.setText("800");
        Lists.tap(activity.findViewById(R.id.btn_submit));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(Lists.shows(prompt.getWindow().getDecorView(), "大于您的可入金金额"));
    }

    @Test
    public void aRechargeAmountPastedWithFourDecimalsKeepsTwo() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TransferChargeFragment()).commitNow();
        EditText amount = activity.findViewById(R.id.et_input_money);

        amount.setText("1.2345");
        assertEquals("1.23", amount.getText().toString());
    }

    @Test
    public void aPastedAmountStartingWithADotKeepsTwoDecimals() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TransferBankToMarketFragment fragment = new TransferBankToMarketFragment();
        fragment.balance = "500";
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        EditText amount = activity.findViewById(R.id.et_input_money);

        amount.setText(".125");
        assertEquals("0.12", amount.getText().toString());
    }
}
