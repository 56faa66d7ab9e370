/*
 * Hosts ModefySafeCodeFragment for changing the trade password. It copies the extras "isFogetPwd",
 * "deal_channel_type", "jump_froms" and "goldNum" into the fragment's arguments without changing
 * them. Missing extras become false, 0, 0 and null.
 */
package org.veltarel.finance.spdb.activities;

import android.content.Intent;
import android.os.Bundle;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.spdb.fragments.ModefySafeCodeFragment;

/**
 * 描述: 修改交易密码的页面
 */
public class ModefiySafeCodeActivity extends AbstractActivity {
    private String goldNum = "";
    private int dealChannelType;
    private ModefySafeCodeFragment fragment;
    private boolean forgetPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_fragment);
        // Local because only the fragment needs it. Starting at 0 gives it a value even when there
        // is no intent.
        int jumpFroms = 0;
        if (getIntent() != null) {
            forgetPassword = getIntent().getBooleanExtra("isFogetPwd", false);
            dealChannelType = getIntent().getIntExtra("deal_channel_type", 0);
            // When the extra is absent this replaces the "" default with null, which is then
            // handed on as is.
            goldNum = getIntent().getStringExtra("goldNum");
            jumpFroms = getIntent().getIntExtra("jump_froms",0);
        }
        this.fragment = new ModefySafeCodeFragment();
        Bundle b = new Bundle();
        b.putBoolean("isFogetPwd", forgetPassword);
        b.putInt("deal_channel_type", dealChannelType);
        b.putInt("jump_froms", jumpFroms);
        b.putString("goldNum", goldNum);
        fragment.setArguments(b);
        // A plain commit, so this replace is expected to run before any state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentView, fragment).commit();
    }
}
