/*
 * Today's-commission page for the order screen, built on SLTradeTodayCommissionFragment with its
 * own layout and row renderer. It registers with EventBus in initViews and unregisters in
 * onDestroy, reloading on an EmptyHolderF post or on an IntHolder with value 1. When present, the
 * "type" argument is passed to the presenter as its exchange code after the base initViews has
 * run.
 */
package org.veltarel.finance.simulation.fragments.order;

import android.view.View;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.simulation.fragments.SLTradeTodayCommissionFragment;
import org.veltarel.finance.simulation.holder.EmptyHolderF;
import org.veltarel.finance.simulation.holder.IntHolder;
import org.veltarel.finance.simulation.presenter.SLTradeHomePresenter;
import org.veltarel.finance.simulation.adapters.SLClearingInfoItem;
import org.veltarel.finance.simulation.adapters.SLNetErrorItem;
import org.veltarel.finance.simulation.model.SLTradeHomeAbortModule;

public class SLOrderTodyCommissionFragment extends SLTradeTodayCommissionFragment
        implements SLNetErrorItem.RetryListener {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sl_order_today_commission;
    }


    @Override
    protected void initViews() {
        // Without this registration the onEvent methods never receive posts; onDestroy undoes it.
        EventBus.getDefault().register(this);
        super.initViews();
        // The exchange code is set only when arguments exist; otherwise none is set here.
        if(getArguments() != null){
            String type = getArguments().getString("type");
            ((SLTradeHomePresenter) presenter).setExchangeCode(type);
        }
    }

    public void onEvent(EmptyHolderF entity){
        loadData(true);
    }

    /**
     * Only value 1 reloads this page, while SLOrderPositionFragment handles value 0, so the value
     * of an IntHolder decides which of the two pages refreshes.
     */
    public void onEvent(IntHolder intHolder) {
        if (intHolder.value != 1) {
            return;
        }
        Logger.logWarning("devusernnnnn", "今日委托");
        loadData(true);
    }

    @Override
    protected HeaderFooterAdapter<SLTradeHomeAbortModule.LoopResultBean> createAdapter() {
        return new HeaderFooterAdapter<SLTradeHomeAbortModule.LoopResultBean>(null) {
            @Override
            public Object getItemType(SLTradeHomeAbortModule.LoopResultBean entity) {
                return entity.itemType;
            }

            // itemType 0 gives a commission row, 1 a retry row, 2 the no-commission row and 3 the
            // clearing info row; any other value falls back to the retry row.
            @Override
            public ItemRenderer createRenderer(Object viewType) {
                if((int)viewType == 0){
                    return new CommissionItemHolder();
                }else if((int)viewType == 2){
                    return new SLNetErrorItem(SLOrderTodyCommissionFragment.this,true,"今日无委托单");
                }else if((int)viewType == 3){
                    return new SLClearingInfoItem();
                }else if((int)viewType == 1){

                    return new SLNetErrorItem(SLOrderTodyCommissionFragment.this);
                }
                return new SLNetErrorItem(SLOrderTodyCommissionFragment.this);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public class CommissionItemHolder extends SLTradeTodayCommissionFragment.CommissionItemHolder{

        @Override
        public int getLayoutId() {
            return R.layout.sl_order_today_commission;
        }

        /**
         * Lets the base class bind the row, then hides the head view that the base binding uses.
         */
        @Override
        public void onBind(Object o, SLTradeHomeAbortModule.LoopResultBean _module, int _position) {
            super.onBind(o,_module,_position);
            mLlHead.setVisibility(View.GONE);
            // ll_layout is shown only on the row at position 0, since this list has no title row
            // in front of its data.
            if(_position == 0){
                holder.setVisibility(R.id.ll_layout,View.VISIBLE);
            }else{
                holder.setVisibility(R.id.ll_layout,View.GONE);
            }
        }
    }

}
