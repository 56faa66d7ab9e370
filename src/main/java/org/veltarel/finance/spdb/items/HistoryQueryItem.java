/*
 * Renders a list row whose history-query link is shown or hidden according to the constructor
 * flag. A click reads the account stage: stage 2 opens ICBCTradeHomeQueryActivity with
 * channelType, and any other stage opens PFTradeHomeQueryFragment inside an empty activity.
 * createPresenter and bindData do nothing, so onViewCreated2 does all the setup.
 */
package org.veltarel.finance.spdb.items;

import android.app.Activity;
import android.view.View;

import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.icbc.activities.ICBCTradeHomeQueryActivity;
import org.veltarel.finance.spdb.fragments.PFTradeHomeQueryFragment;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.EmptyActivityLauncher;

public class HistoryQueryItem implements ItemRenderer {

    private boolean visible = false;
    private Activity activity;
    /**
     * The two-argument constructors keep this value of 2. It is used only on the stage-2 branch.
     */
    private int channelType = 2; //默认为ICBC类型

    /**
     * Leaves activity null, so clicks on the link do nothing.
     */
    public HistoryQueryItem(){

    }

    public HistoryQueryItem(Activity activity , boolean visible){
        this.activity = activity;
        this.visible = visible;
    }

    public HistoryQueryItem(Activity activity , boolean visible , int channelType){
        this.activity = activity;
        this.visible = visible;
        this.channelType = channelType;
    }


    @Override
    public void createPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.pf_item_trade_clear_status;
    }

    @Override
    public void onViewCreated2(View itemView) {
        itemView.findViewById(R.id.tv_history_query).setVisibility(visible ? View.VISIBLE : View.GONE);
        itemView.findViewById(R.id.tv_history_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    // Example: at stage 2 with channelType 6, the ICBC query activity opens with
                    // 6. At stage 6, the PF query fragment opens instead.
                    if (AccountBindHelper.getAccountStage(activity.getApplicationContext()) == 2)
                        ICBCTradeHomeQueryActivity.openActivity(activity, channelType);
                    else
                        EmptyActivityLauncher.startEmptyActivity(activity, PFTradeHomeQueryFragment.class.getName());
                }
            }
        });
    }

    @Override
    public void bindData(Object o, Object o2, int i) {

    }
}
