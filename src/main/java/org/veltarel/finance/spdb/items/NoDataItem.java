/*
 * Renders the "no orders today" row, with a fixed title and an optional history-query link. A link
 * click reads the account stage: stage 2 opens ICBCTradeHomeQueryActivity and stage 6 opens
 * GXTradeHomeQueryActivity, both with channelType, and any other stage opens
 * PFTradeHomeQueryFragment inside an empty activity. Nothing happens when no activity was
 * supplied. createPresenter and bindData do nothing.
 */
package org.veltarel.finance.spdb.items;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.guangxi.activity.GXTradeHomeQueryActivity;
import org.veltarel.finance.icbc.activities.ICBCTradeHomeQueryActivity;
import org.veltarel.finance.spdb.fragments.PFTradeHomeQueryFragment;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.EmptyActivityLauncher;

public class NoDataItem implements ItemRenderer {

    private Activity activity;
    private boolean visible = false;
    /**
     * The two-argument constructor keeps this value of 2, so with that constructor the stage-6
     * branch also passes 2 to the GX activity.
     */
    private int channelType = 2; //默认为ICBC类型

    public NoDataItem(Activity activity , boolean visible){
        this.activity = activity;
        this.visible = visible;
    }

    public NoDataItem(Activity activity , boolean visible , int channelType){
        this.activity = activity;
        this.visible = visible;
        this.channelType = channelType;
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.pf_item_trade_no_data;
    }

    @Override
    public void onViewCreated2(View itemView) {
        itemView.findViewById(R.id.tv_history_query).setVisibility(visible ? View.VISIBLE : View.GONE);
        itemView.findViewById(R.id.tv_history_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activity != null) {
                    // The stage may be read twice per click, once for each test. Example: a stage
                    // of 6 fails the first test and passes the second.
                    if(AccountBindHelper.getAccountStage(activity.getApplicationContext()) == 2)
                        ICBCTradeHomeQueryActivity.openActivity(activity, channelType);
                    else if(AccountBindHelper.getAccountStage(activity.getApplicationContext()) == 6)
                        GXTradeHomeQueryActivity.openActivity(activity, channelType);
                    else
                        EmptyActivityLauncher.startEmptyActivity(activity, PFTradeHomeQueryFragment.class.getName());
                }
            }
        });

        ((TextView)itemView.findViewById(R.id.tv_title)).setText("今日无委托单");

    }

    @Override
    public void bindData(Object o, Object o2, int i) {

    }
}
