/*
 * Runs a three-step password change inside one container: step 1 collects user info, step 2 checks
 * a phone code and step 3 sets the new password. The fragments move the flow by sending
 * TradeStatusInfo events whose index names the step to show. A TradeStepInfo of type 1000 closes
 * the screen. isMoney, exchangeCode and tradeAccount come from the launch intent and go to every
 * step. The name, card id and phone picked up at step 2 are carried on to step 3.
 */
package org.veltarel.finance.trade.activities;

import android.os.Bundle;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.trade.event.TradeStatusInfo;
import org.veltarel.finance.trade.event.TradeStepInfo;
import org.veltarel.finance.trade.fragments.TradeModifyPwdFragment;
import org.veltarel.finance.trade.fragments.TradeModifyPwdPhoneFragment;
import org.veltarel.finance.trade.fragments.TradeModifyPwdUserInfoFragment;

/**
 * 修改密码Activity
 */
public class TradeModifyPasswordActivity extends AbstractActivity {

    private TradeModifyPwdUserInfoFragment userInfoFragment;
    private TradeModifyPwdFragment modifyPwdFragment;
    /**
     * Boxed and defaulting to true, matching the default of the intent lookup.
     */
    private Boolean isMoney = true;

    private String exchangeCode;
    private String tradeAccount;

    /**
     * Filled when a step-2 event arrives with selected false, then forwarded to step 3.
     */
    private String userName;
    private String phone;
    private String cardId;
    private TradeModifyPwdPhoneFragment phoneFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_fragment);

        // Without an intent, exchangeCode and tradeAccount stay null and are passed on as null.
        if (getIntent() != null) {
            isMoney = getIntent().getBooleanExtra("isMoney", true);
            exchangeCode = getIntent().getStringExtra("exchangeCode");
            tradeAccount = getIntent().getStringExtra("tradeAccount");
        }
        userInfoFragment = new TradeModifyPwdUserInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMoney", isMoney);
        bundle.putString("exchangeCode", exchangeCode);
        bundle.putString("tradeAccount", tradeAccount);
        userInfoFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.contentView, userInfoFragment).commitAllowingStateLoss();
    }

    public void onEvent(TradeStatusInfo info) {
        if (info != null) {
            // Each step's fragment is created once and reused, so moving back and forth puts the
            // same instance in the container with fresh arguments.
            if (info.index == 1) {
                if (userInfoFragment == null) {
                    userInfoFragment = new TradeModifyPwdUserInfoFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isMoney", isMoney);
                bundle.putString("exchangeCode", exchangeCode);
                bundle.putString("tradeAccount", tradeAccount);
                userInfoFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.contentView, userInfoFragment).commitAllowingStateLoss();

            } else if (info.index == 2) { //手机验证码

                if (phoneFragment == null) {
                    phoneFragment = new TradeModifyPwdPhoneFragment();
                }

                // The values sit in the event's password, accountName and bankNo fields. When
                // selected is true the earlier values are kept, so returning to step 2 preserves
                // what step 3 will receive.
                if (!info.selected) {
                    userName = info.password;
                    cardId = info.accountName;
                    phone = info.bankNo;
                }

                Bundle bundle = new Bundle();
                bundle.putBoolean("isMoney", isMoney);
                // Step 2 gets only the phone, not the name or card id.
                bundle.putString("phone", phone);
                bundle.putString("exchangeCode", exchangeCode);
                bundle.putString("tradeAccount", tradeAccount);
                phoneFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.contentView, phoneFragment).commitAllowingStateLoss();

            } else if (info.index == 3) {
                if (modifyPwdFragment == null) {
                    modifyPwdFragment = new TradeModifyPwdFragment();
                }
                Bundle bundle = new Bundle();
                // Example: a step-2 event with selected false sets userName, cardId and phone; a
                // later index 3 event passes all three, plus isMoney, exchangeCode and
                // tradeAccount, to the password fragment. An index other than 1 to 3 is ignored.
                bundle.putBoolean("isMoney", isMoney);
                bundle.putString("userName", userName);
                bundle.putString("phone", phone);
                bundle.putString("cardId", cardId);
                bundle.putString("exchangeCode", exchangeCode);
                bundle.putString("tradeAccount", tradeAccount);
                modifyPwdFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.contentView, modifyPwdFragment).commitAllowingStateLoss();

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume on every resume, including the first, so Preferences can put
        // up the pattern lock whenever it judges one is needed.
        Preferences.getInstance(this).showPatternLockIfNeeded(this);
        super.onResume();
    }

    public void onEvent(TradeStepInfo info) {
        // Other types and null events leave the screen open.
        if (info != null && info.type == 1000) {
            finish();
        }
    }

}
