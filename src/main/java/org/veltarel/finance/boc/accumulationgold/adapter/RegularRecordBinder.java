/*
 * Renders a regular-product purchase record into the shared transaction-record row of a
 * HeaderFooterAdapter list. Every record is labelled as a buy (买入) and shows its weight and limit
 * time, its order status as a label, and opens the record detail screen when tapped.
 */
package org.veltarel.finance.boc.accumulationgold.adapter;

import android.content.Context;
import android.view.View;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.activities.AGTransactionRecordDetailActivity;
import org.veltarel.finance.trade.modules.BocRegularRecordBean;

public class RegularRecordBinder implements ItemRenderer<BocRegularRecordBean> {

    private HeaderFooterAdapter.ItemViewHolder viewHolder;
    protected Context context;

    public RegularRecordBinder(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_transcation_record;
    }

    @Override
    public void onViewCreated(View view) {

    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void onBind(Object holder, final BocRegularRecordBean data, int position) {
        viewHolder = ((HeaderFooterAdapter.ItemViewHolder) holder);

        // isFirstYear marks the first record of a year: that row shows a year header made from the
        // first four characters of tradeDate and hides the connecting line, and the other rows do
        // the opposite.
        if (data.isFirstYear){
            viewHolder.setVisibility(R.id.ll_year, View.VISIBLE);
            viewHolder.setText(R.id.tv_year,data.tradeDate.substring(0,4));
            viewHolder.setVisibility(R.id.v_line,View.GONE);
        } else {
            viewHolder.setVisibility(R.id.ll_year,View.GONE);
            viewHolder.setVisibility(R.id.v_line,View.VISIBLE);
        }

        // Longer dates are cut to characters 5–9, which for a "yyyy-MM-dd HH:mm" string is the
        // MM-dd part; strings of 10 characters or fewer are shown whole.
        if (data.tradeDate.length()>10){
            viewHolder.setText(R.id.tv_time,data.tradeDate.substring(5,10));
        }else {
            viewHolder.setText(R.id.tv_time,data.tradeDate);
        }


        viewHolder.setText(R.id.tv_type,"买入");
        viewHolder.setText(R.id.tv_weight,data.weight);
        viewHolder.setText(R.id.tv_other,data.limitTime);

        viewHolder.setOnClickListener(R.id.cl_parent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes "2" in the slot where TransactionRecordBinder passes tradeType, and empty
                // strings where it passes sale amount and price.
                AGTransactionRecordDetailActivity.openActivity(context,data.orderStatus,"2","","",
                        "",data.weight,data.frontTraceNo,data.limitTime,data.issueRate,data.tradeDate);

            }
        });

        // Status "0" shows 未明 (unknown), "1" shows 成功 (success), and any other value shows 失败
        // (failure).
        if (data.orderStatus.equals("0")){
            viewHolder.setText(R.id.tv_status,"未明");
        }else if (data.orderStatus.equals("1")){
            viewHolder.setText(R.id.tv_status,"成功");
        }else {
            viewHolder.setText(R.id.tv_status,"失败");
        }
    }

}
