/*
 * Shows a reward list for one message by passing the Intent's messageId to a new
 * TradeRewardListFragment in fragment_content. It binds the toolbar back image with ButterKnife so
 * that tapping it finishes the activity. The binding is undone in onDestroy.
 */
package org.veltarel.finance.trade.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import com.veltarel.circle.fragment.rewardList.TradeRewardListFragment;

public class TradeRewardListActivity extends AbstractActivity {
    @BindView(R.id.public_tb_iv_left)
    ImageView rlyrBack;
    private FragmentManager fragmentManager;
    Unbinder unbinder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_reward_list);
        unbinder = ButterKnife.bind(this);

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and the fragment then gets a null
        // messageId.
        String messageId = intent.getStringExtra("messageId");
        fragmentManager = getSupportFragmentManager();
        TradeRewardListFragment fragment = new TradeRewardListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("messageId", messageId);
        fragment.setArguments(bundle);
        fragmentManager.beginTransaction().replace(R.id.fragment_content, fragment).commit();
        rlyrBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TradeRewardListActivity.this.finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy in which onCreate never reached the bind.
        if (unbinder != null){
            unbinder.unbind();
        }
    }
}
