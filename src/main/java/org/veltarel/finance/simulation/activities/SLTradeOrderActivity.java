/*
 * Hosts the order-entry fragment in an empty container. The two openActivity overloads pass the
 * trade type and, after a contract is picked in search, its qid. onNewIntent asks the existing
 * fragment to reload its data.
 */
package org.veltarel.finance.simulation.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.simulation.fragments.order.SLOrderFragment;

/**
 * 交易界面 委托下单
 */

public class SLTradeOrderActivity extends AbstractActivity {


    SLOrderFragment orderFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_activity_empty);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // The field keeps the fragment so that onNewIntent can reach it later.
        orderFragment = new SLOrderFragment();
        transaction.replace(R.id.fl_parent, orderFragment);
        transaction.commit();

    }

    /**
     * 打开交易下单主页面
     */
    public static void openActivity(Activity activity, String type) {
        Intent intent = new Intent(activity, SLTradeOrderActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * 进入搜索页面 选中合约后 刷新数据
     */
    public static void openActivity(Activity activity, String type, String qid) {
        Intent intent = new Intent(activity, SLTradeOrderActivity.class);
        intent.putExtra("type", type);
        // Only this overload adds qid; the other overload leaves it absent.
        intent.putExtra("qid", qid);
        activity.startActivity(intent);
    }

    /**
     * Runs when an existing instance receives a new launch intent rather than a new instance being
     * created. In that case only the fragment's setup runs again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (orderFragment != null) {
            orderFragment.setupOrderFragment();//刷新数据
        }
    }
}
