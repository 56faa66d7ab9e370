/*
 * Feeds a list of TradeBean records into list rows, one row per trade showing its number, title,
 * price in yuan, status and update time. getCount, getItem and getView all read the same list,
 * which setTrades swaps in. Rows are recycled through a ViewHolder stored as each row's tag.
 */
package org.veltarel.finance.active.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.TradeBean;

public class RechargeHistoryAdapter extends BaseAdapter {
    Context context;
    List<TradeBean> trades  = new ArrayList<TradeBean>();
    LayoutInflater inflater;
    /**
     * Holds the row most recently bound; it only matters within a single getView call.
     */
    ViewHolder holder;

    public RechargeHistoryAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference without copying it or notifying the list, so callers must
     * refresh the adapter themselves; a null list makes getCount throw.
     */
    public void setTrades(List<TradeBean> trades) {
        this.trades = trades;
    }

    @Override
    public int getCount() {
        return trades.size();
    }

    @Override
    public Object getItem(int position) {
        return trades.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself disabled, so no row takes clicks or selection.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_recharge_history, null);
            holder = new ViewHolder();
            holder.tradeIdView = (TextView) convertView.findViewById(R.id.trade_id);
            holder.titleView = (TextView) convertView.findViewById(R.id.trade_title);
            holder.priceView = (TextView) convertView.findViewById(R.id.trade_price);
            holder.statusView = (TextView) convertView.findViewById(R.id.trade_status);
            holder.timeView = (TextView)convertView.findViewById(R.id.trade_time);
            // Storing the holder on the row lets a recycled convertView skip the five findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TradeBean trade = trades.get(position);
        holder.tradeIdView.setText(trade.trade_no);
        holder.titleView.setText(trade.title);
        // A price of 12.5, for example, is shown as "12.5元".
        holder.priceView.setText(trade.price + "元");
        holder.statusView.setText(trade.order_status);
        // Concatenating with an empty string turns update_time into its string form, so setText
        // always receives text.
        holder.timeView.setText("" + trade.update_time);
        return convertView;
    }

    class ViewHolder {
        TextView tradeIdView;
        TextView titleView;
        TextView priceView;
        TextView statusView;
        TextView timeView;
    }

}
