/*
 * Binds a list of trade-detail records to the rows of a list that cannot be clicked, one record
 * per row. setDetails supplies the list, which getCount and getView then read; until it is called
 * the list shows no rows. getView reuses row views through a holder kept in each view's tag. For
 * each record it formats the time, lot count, profit and close price, and builds a buy or sell
 * label whose suffix shows whether the position is closed. Profit and direction colors come from
 * the buy and sell color resources of the context given at construction.
 */
package org.veltarel.finance.active.me.firm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.TradeDetailBean;

public class FirmDetailAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Backing list, replaced by setDetails. getCount treats null as empty, but getItem and getView
     * read it directly.
     */
    ArrayList<TradeDetailBean> details;
    /**
     * Holder of the row bound by the latest getView call; it is reassigned on every call, so it
     * only describes the row being bound in that call.
     */
    ViewHolder holder;

    Context context;

    public FirmDetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only stores the reference and does not call notifyDataSetChanged, so the caller must notify
     * the adapter before the list redraws with the new data.
     */
    public void setDetails(ArrayList<TradeDetailBean> details) {
        this.details = details;
    }

    @Override
    public int getCount() {
        return details == null ? 0 : details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so an id names a slot, not a record, once the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_firm_detail, null);
            holder = new ViewHolder();

            holder.createPrice = (TextView) convertView.findViewById(R.id.tv_create_price);  //成交价格
            holder.holdPrice = (TextView) convertView.findViewById(R.id.tv_hold_price);  //持仓价格
            holder.tradeTime = (TextView) convertView.findViewById(R.id.tv_trade_time);  //交易时间
            holder.number = (TextView) convertView.findViewById(R.id.tv_number);    //手数
            holder.profit = (TextView) convertView.findViewById(R.id.tv_profit);    //盈亏
            holder.kind = (TextView) convertView.findViewById(R.id.tv_kind);   //品种
            holder.direction = (TextView) convertView.findViewById(R.id.tv_direction);  //方向
            holder.listItemLayout = (RelativeLayout) convertView.findViewById(R.id.rlyt_listitem);
            holder.closePrice = (TextView) convertView.findViewById(R.id.tv_close_price);
            // The holder rides in the view's tag, so a recycled view takes the else branch and
            // skips all the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TradeDetailBean tradeDetailBean = this.details.get(position);
        String tradeTime = tradeDetailBean.getTrade_time();

        // Every space is replaced, not only the first, so a date and a time separated by one space
        // show on two lines.
        holder.tradeTime.setText(tradeTime.replace(" ", "\n"));
        holder.kind.setText(tradeDetailBean.getKind());
        holder.createPrice.setText(tradeDetailBean.getCreate_price());
        holder.holdPrice.setText(tradeDetailBean.getHold_price());

        try {
            // Shows the lot count without its fractional part by cutting at the first dot: "3.00"
            // shows as "3" and "2.9" shows as "2", with no rounding. A value with no dot is shown
            // as it is. If the number is null, indexOf throws, and the catch sets the same null
            // value.
            int position1 = tradeDetailBean.getNumber().indexOf(".");
            if (position1 != -1) {
                holder.number.setText(tradeDetailBean.getNumber().substring(0, position1));
            } else {
                holder.number.setText(tradeDetailBean.getNumber());
            }
        } catch (Exception e) {
            holder.number.setText(tradeDetailBean.getNumber());
        }


        // Defaults are the closed marker, a profit of "0" and a dash for the close price. Each is
        // kept unless the record's own value parses as a float.
        String hint = "(平)";
        String profit = "0";
        String closePrice = "-";

        //平仓利润的显示情况
        try {
            // The parse result is thrown away; the call only tests that the trimmed profit is
            // numeric. A null or non-numeric profit switches the marker to the open one and leaves
            // the shown profit at "0". When it parses, the untrimmed text is shown.
            NumberUtils.parseFloat(tradeDetailBean.getProfit().trim());
            profit = tradeDetailBean.getProfit();
        } catch (Exception e) {
            hint = "(建)"; //说明没有平仓
        }

        //平仓价格的显示情况
        try {
            // Same test for the close price: only a value that parses after trimming replaces the
            // dash, and it is shown untrimmed.
            NumberUtils.parseFloat(tradeDetailBean.getClosePrice().trim());
            closePrice = tradeDetailBean.getClosePrice();
        } catch (Exception e) {
            // This repeats the default so the dash still shows even if the earlier assignment
            // changes.
            closePrice = "-";
        }


        holder.closePrice.setText(closePrice);
        holder.profit.setText(profit);
        try {
            // Only a strictly positive profit gets the buy color. Zero, a negative value, null or
            // unparseable text all get the sell color, e.g. "0.00" is shown in the sell color.
            if (NumberUtils.parseFloat(tradeDetailBean.getProfit().trim()) > 0) {
                holder.profit.setTextColor(context.getResources().getColor(R.color.direction_buy));
            } else {
                holder.profit.setTextColor(context.getResources().getColor(R.color.direction_sell));
            }
        } catch (Exception e) {
            holder.profit.setTextColor(context.getResources().getColor(R.color.direction_sell));
        }

        // Any direction text that contains the sell character is labeled sell. Every other value,
        // including text that contains neither character, is labeled buy. Either label gets the
        // open or closed marker chosen above.
        if (this.details.get(position).getDirection().contains("卖")) {
            holder.direction.setText("卖" + hint);
            holder.direction.setTextColor(context.getResources().getColor(R.color.direction_sell));
        } else {
            holder.direction.setText("买" + hint);
            holder.direction.setTextColor(context.getResources().getColor(R.color.direction_buy));
        }

        return convertView;
    }

    final class ViewHolder {
        TextView createPrice;
        TextView holdPrice;
        TextView tradeTime;
        TextView number;
        TextView profit;
        TextView kind;
        TextView direction;
        TextView closePrice;
        RelativeLayout listItemLayout;
    }

    @Override
    public boolean isEnabled(int position) { //所有条目都不可点击
        return false;
    }
}
