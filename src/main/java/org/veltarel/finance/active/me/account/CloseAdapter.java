/*
 * Binds a list of IncomeBean entries to account_close_row rows, one row per entry in list order,
 * showing the quote name, the signed profit and a short time. The three skin colours are read once
 * in the constructor, and each row picks one by the sign of its own profit. A ViewHolder tagged on
 * each inflated row lets recycled rows skip the view lookups.
 */
package org.veltarel.finance.active.me.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.IncomeBean;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 持仓记账模块
 */
public class CloseAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's list by reference, without copying it.
     */
    private ArrayList<IncomeBean> items = new ArrayList<IncomeBean>();
    private LayoutInflater inflater;
    /**
     * Only month, day, hour and minute are shown, so rows from different years can look the same.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");

    // calc color
    private int redColor;
    private int greenColor;
    private int mainColor;

    public CloseAdapter(Context context, ArrayList<IncomeBean> info) {
        items = info;
        inflater = LayoutInflater.from(context);
        // set up color
        redColor = SkinManager.getInstance().getColor(R.color.public_red_color);
        greenColor = SkinManager.getInstance().getColor(R.color.public_green_color);
        mainColor = SkinManager.getInstance().getColor(R.color.public_main_color);
    }

    /**
     * A shared scratch field: initHolder writes the new holder here and getView reads it straight
     * after, so the two calls must run in that order.
     */
    ViewHolder holder;

    public ViewHolder initHolder(View row) {
        holder = new ViewHolder();
        holder.nameView = (TextView) row.findViewById(R.id.account_close_row_name);
        holder.profitView = (TextView) row.findViewById(R.id.account_close_row_profit);
        holder.timeView = (TextView) row.findViewById(R.id.account_close_row_time);
        return holder;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        if (row == null) {
            row = inflater.inflate(R.layout.account_close_row, null);
            initHolder(row);
            // Tagging the holder lets the else branch below recover the same TextViews when this
            // row is recycled.
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        IncomeBean item = items.get(position);

        holder.nameView.setText(item.getQuotesName());
        // set color

        if (item.getProfit() > 0) {
            holder.profitView.setTextColor(redColor);
        } else if (item.getProfit() < 0) {
            holder.profitView.setTextColor(greenColor);
        } else {
            holder.profitView.setTextColor(mainColor);
        }

        // Non-negative values get an explicit '+', so zero is also shown with '+'. Negatives
        // already carry their minus sign when converted to text.
        holder.profitView.setText(item.getProfit() >= 0 ? "+" + item.getProfit() : "" + item.getProfit() + "");
        holder.timeView.setText(timeFormat.format(item.getTime()));
        return row;
    }

    class ViewHolder {
        TextView nameView;
        TextView profitView;
        TextView timeView;
    }
}
