/*
 * Lists trade records in list_item_accounting_activity rows, each showing a coloured deal-type
 * label, the price, the count and a short time. getView picks the label and its colour from two
 * record fields, dir and dealType, and reads the colours from SkinManager on every bind. A
 * ViewHolder tagged on each inflated row lets recycled rows reuse their TextViews.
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

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.RecordsBean;
import cn.feng.skin.manager.loader.SkinManager;

public class RecordsAdapter extends BaseAdapter {

    LayoutInflater inflater;
    ArrayList<RecordsBean> records = new ArrayList<RecordsBean>();
    Context context;
    /**
     * A scratch field that holds the record of the latest getView call and is overwritten on every
     * bind.
     */
    RecordsBean r;
    /**
     * initHolder writes this field and getView reads it straight after, so each bind depends on
     * that order.
     */
    ViewHolder holder;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");

    public RecordsAdapter(Context context, ArrayList<RecordsBean> pos_records) {
        inflater = LayoutInflater.from(context);
        // Keeps the caller's list reference rather than a copy.
        this.records = pos_records;
        this.context = context;
    }

    @Override
    public int getCount() {
        return records.size();
    }


    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public RecordsBean getRecord(int index) {
        return records.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        if (row == null) {
            row = inflater.inflate(R.layout.list_item_accounting_activity, null);
            initHolder(row);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        r = records.get(position);
        int dir = r.getDir();
        // dealType is converted with NumberUtils.toInt before the comparisons below, and only the
        // values 0 and 1 are tested.
        int dealType = NumberUtils.toInt(r.getDealType());
        // Case table: dir 1 with dealType 0 gives a red buy label, and dir 1 with any other
        // dealType gives a green sell label. Any other dir gives green with dealType 1 and red
        // otherwise, using hard-coded labels instead of string resources.
        if (dir == 1) {
            if (dealType == 0) {
                holder.typeView.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_color));
                holder.typeView.setText(context.getResources().getString(R.string.buy));
            } else {
                holder.typeView.setTextColor(SkinManager.getInstance().getColor(R.color.public_green_color));
                holder.typeView.setText(context.getResources().getString(R.string.sell));
            }
        } else {
            if (dealType == 1) {
                holder.typeView.setTextColor(SkinManager.getInstance().getColor(R.color.public_green_color));
                holder.typeView.setText("买入平仓");
            } else {
                holder.typeView.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_color));
                holder.typeView.setText("卖出开仓");
            }
        }
        holder.priceView.setText(r.getDealPrice());
        holder.sizeView.setText(r.getDealCount());
        // Only month, day, hour and minute are shown.
        holder.timeView.setText(timeFormat.format(r.getDealTime()));
        return row;
    }

    public ViewHolder initHolder(View row) {
        holder = new ViewHolder();
        holder.typeView = (TextView) row.findViewById(R.id.tv_account_history_type);
        holder.priceView = (TextView) row.findViewById(R.id.tv_account_history_price);
        holder.sizeView = (TextView) row.findViewById(R.id.tv_account_history_size);
        holder.timeView = (TextView) row.findViewById(R.id.tv_account_history_time);
        return holder;
    }

    class ViewHolder {
        TextView typeView;
        TextView priceView;
        TextView sizeView;
        TextView timeView;
    }
}
