/*
 * Shows the account-opening success screen. It reuses a shared toolbar layout, hides the parts of
 * it this screen does not use, and sets the title. It then hosts an AccountActivationFragment,
 * which receives the launching intent's extras as its arguments. ButterKnife binds the views in
 * onCreate and unbinds them in onDestroy. Both the back button and any other finish close the
 * screen with a custom transition.
 */
package org.veltarel.finance.trade.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import de.greenrobot.event.EventBus;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.trade.fragments.AccountActivationFragment;

public class AccountOpenSuccessActivity extends AbstractActivity {

    @BindView(R.id.public_tb_tv_icon1_left)
    TextView ivBack;
    @BindView(R.id.public_tb_tv_title)
    TextView tvTitle;
    @BindView(R.id.lly_desc)
    LinearLayout llyt_desc;
    @BindView(R.id.tb_tv_content)
    TextView tv_exname;
    @BindView(R.id.hsv_top)
    HorizontalScrollView hsv_top;
    @BindView(R.id.public_tb_iv_right)
    ImageView tb_iv_right;

    AccountActivationFragment activationFragment;
    Unbinder unbinder;

    @OnClick({R.id.public_tb_tv_icon1_left})
    public void onclickBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_open_account);
        setSwipeBackEnable(false);
        unbinder = ButterKnife.bind(this);
        activationFragment = new AccountActivationFragment();

        // The shared toolbar layout carries a right icon, an exchange name, a description row and
        // a top scroll strip; all four are hidden so only the back button and title remain.
        tb_iv_right.setVisibility(View.INVISIBLE);
        tv_exname.setVisibility(View.GONE);
        llyt_desc.setVisibility(View.GONE);
        hsv_top.setVisibility(View.GONE);
        tvTitle.setText(getResources().getString(R.string.tr_open_account_success_title));

        // The extras pass through unchanged, so the keys the caller put in are the keys the
        // fragment reads; getExtras is null when the intent had none.
        Bundle bundle = getIntent().getExtras();
        activationFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the replace go ahead even after state has been saved, at
        // the cost of the change possibly not surviving a restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentView, activationFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // unbinder is null only if onCreate did not reach the bind call.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition must come right after finish to change the closing animation.
        overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

    @Override
    protected boolean isFinishAnimationDisable() {
        return true;
    }
}
