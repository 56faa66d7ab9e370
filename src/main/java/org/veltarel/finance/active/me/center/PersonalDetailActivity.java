/*
 * Shows one user's content list on its own page. onCreate binds the title view, reads the user id,
 * content type and nickname from the launching intent, then builds the matching fragment with
 * those values as arguments and puts it in the content container. The left toolbar button closes
 * the page, and onDestroy releases the view bindings.
 */
package org.veltarel.finance.active.me.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import com.veltarel.circle.base.fragment.TradeCircleNewFragment;
import com.veltarel.circle.base.fragment.TradeCircleOarFragment;

public class PersonalDetailActivity extends AbstractActivity{
    private String userId = "";
    private int contentType;
    private Fragment contentFragment = null;
    private String nickName;
    Unbinder unbinder;
    @BindView(R.id.public_tb_tv_title)
    TextView mTvTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_detail);
        // Bound before the extras are read, because showContentFragment writes to mTvTitle.
        unbinder = ButterKnife.bind(this);
        readIntentExtras();
        showContentFragment();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // With no intent the defaults stay: an empty userId, type 0 and a null nickname, so the
        // rewards fragment is chosen.
        if (intent != null) {
            userId = intent.getStringExtra("uid");
            contentType = intent.getIntExtra("type", 0);
            nickName = intent.getStringExtra("nickName");
        }
    }

    private void showContentFragment() {
        // Both fragment kinds receive the same arguments: the uid and three flags set to true.
        Bundle bundle = new Bundle();
        bundle.putString("uid", userId);
        bundle.putBoolean("personalCenter", true);
        bundle.putBoolean("isFormPersonActivity", true);
        bundle.putBoolean("userHeadLine", true);
        // Only the first call creates a fragment and sets the title; a later call would re-add the
        // existing fragment and ignore the new bundle.
        if (contentFragment == null) {
            // type 0 shows the user's rewards, anything else the quality content
            if(contentType==0){
                contentFragment = new TradeCircleOarFragment();
                ((TradeCircleOarFragment)contentFragment).setArguments(bundle);
                mTvTitle.setText(nickName+"的悬赏");
            }else{
                contentFragment = new TradeCircleNewFragment();
                ((TradeCircleNewFragment)contentFragment).setArguments(bundle);
                mTvTitle.setText(nickName+"的优质内容");
            }
        }
        // commitAllowingStateLoss lets the transaction run even after the activity state is saved,
        // though it is then lost if that state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentView, contentFragment).commitAllowingStateLoss();
    }

    @Override
    @OnClick({R.id.public_tb_iv_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tb_iv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears mTvTitle and detaches the back button listener.
        if(unbinder!=null){
            unbinder.unbind();
        }
    }
}
