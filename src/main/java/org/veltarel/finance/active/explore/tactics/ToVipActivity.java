package org.veltarel.finance.active.explore.tactics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.ellalix.router.Router;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.PrivilegeActivity;
import org.veltarel.finance.active.me.firm.AddFirmActivity;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.LaunchTracker;

/**
 * 会员业务: tells a user below the silver level (银牌会员) what the VIP strategy rooms need and where
 * to go for it (bind a real account, the level privileges, online service). It only informs: the
 * level is the server's and nothing here changes it.
 */
public class ToVipActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_vip);
        LaunchTracker.trackLaunch(this);

        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        findViewById(R.id.tv_vip_bind_firm).setOnClickListener(this);
        findViewById(R.id.tv_vip_privilege).setOnClickListener(this);
        findViewById(R.id.tv_vip_service).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                finish();
                break;
            case R.id.tv_vip_bind_firm:
                startActivity(new Intent(this, AddFirmActivity.class));
                break;
            case R.id.tv_vip_privilege:
                startActivity(new Intent(this, PrivilegeActivity.class));
                break;
            case R.id.tv_vip_service: {
                //在线客服
                Intent intent = new Intent(this, (Class) Router.getInstance().getRouteClass(100663297));
                intent.putExtra("url", "https://activity.example/s/goQQ/index.html");
                intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                intent.putExtra("mark", "djcl_subscribe");
                startActivity(intent);
                break;
            }
            default:
                super.onClick(v);
                break;
        }
    }
}
