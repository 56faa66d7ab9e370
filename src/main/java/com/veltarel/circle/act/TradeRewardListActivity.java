/*
 * Shows the reward list for one message by placing a TradeRewardListFragment in the layout's
 * fragment container with the intent's messageId as its argument. ButterKnife binds the back
 * button, and the binding is released in onDestroy.
 */
package com.veltarel.circle.act;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.veltarel.circle.R;
import com.veltarel.circle.fragment.rewardList.TradeRewardListFragment;

import org.veltarel.finance.common.AbstractActivity;

public class TradeRewardListActivity extends AbstractActivity {

    Unbinder unbinder;
    @BindView(R.id.public_tb_tv_icon1_left)
    TextView rlyrBack;

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trade_reward_list);

        // Must follow setContentView, since binding looks up the back view in the inflated layout.
        unbinder = ButterKnife.bind(this);

        // Forwarded as is, so a missing extra reaches the fragment as null.
        String messageId = getIntent().getStringExtra("messageId");

        fragmentManager = getSupportFragmentManager();
        TradeRewardListFragment fragment = new TradeRewardListFragment();
        Bundle args = new Bundle();
        args.putString("messageId", messageId);
        fragment.setArguments(args);
        fragmentManager.beginTransaction().replace(R.id.fragment_content, fragment).commit();

        rlyrBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TradeRewardListActivity.this.finish();
            }
        });
    }

    /**
     * Only delegates to super; the view binding lives until onDestroy.
     */
    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound view reference; the null check covers a destroy that comes before
        // bind has run.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
