/*
 * Renders a current-account transaction record into the same row layout as RegularRecordBinder. It
 * shows a year header on the first record of each year, the date cut to month and day, a buy or
 * redeem type, the order status, the weight and the actual sale amount. Tapping the row opens the
 * record detail screen with this record's fields.
 */
package org.veltarel.finance.boc.accumulationgold.adapter;

import android.content.Context;
import android.view.View;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.activities.AGTransactionRecordDetailActivity;
import org.veltarel.finance.trade.modules.BocCurrentRecordBean;

public class TransactionRecordBinder implements ItemRenderer<BocCurrentRecordBean> {

    private HeaderFooterAdapter.ItemViewHolder viewHolder;
    protected Context context;

    public TransactionRecordBinder(Context context) {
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
    public void onBind(Object holder, final BocCurrentRecordBean data, int position) {
        viewHolder = ((HeaderFooterAdapter.ItemViewHolder) holder);

        // The year comes from the first four characters of orderDate, and the header replaces the
        // connecting line on that row.
        if (data.isFirstYear){
            viewHolder.setVisibility(R.id.ll_year, View.VISIBLE);
            viewHolder.setVisibility(R.id.v_line,View.GONE);
            viewHolder.setText(R.id.tv_year,data.orderDate.substring(0,4));
        } else {
            viewHolder.setVisibility(R.id.ll_year,View.GONE);
            viewHolder.setVisibility(R.id.v_line,View.VISIBLE);
        }

        // Only strings longer than 10 characters are trimmed, so a "yyyy-MM-dd HH:mm" date shows
        // its MM-dd part.
        if (data.orderDate.length()>10){
            viewHolder.setText(R.id.tv_time,data.orderDate.substring(5,10));
        }else {
            viewHolder.setText(R.id.tv_time,data.orderDate);
        }

        // tradeType "0" reads 买入 (buy); any other value reads 赎回 (redeem).
        if (data.tradeType.equals("0")){
            viewHolder.setText(R.id.tv_type,"买入");
        }else {
            viewHolder.setText(R.id.tv_type,"赎回");
        }

        // Uses the same mapping as the regular record rows: "0" unknown, "1" success, anything
        // else failure.
        if (data.orderStatus.equals("0")){
            viewHolder.setText(R.id.tv_status,"未明");
        }else if (data.orderStatus.equals("1")){
            viewHolder.setText(R.id.tv_status,"成功");
        }else {
            viewHolder.setText(R.id.tv_status,"失败");
        }
        viewHolder.setText(R.id.tv_weight,data.weight);
        viewHolder.setText(R.id.tv_other,data.actualSaleAmt);

        viewHolder.setOnClickListener(R.id.cl_parent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two empty strings near the end fill the slots where RegularRecordBinder
                // passes limit time and issue rate.
                AGTransactionRecordDetailActivity.openActivity(context,data.orderStatus,data.tradeType,"",
                        data.actualSaleAmt,data.actualTranPrice,data.weight,data.orderNo,"","",data.orderDate);
            }
        });
    }

}
