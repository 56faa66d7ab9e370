/*
 * Summarises profit per quote. The constructor folds the incoming IncomeBean list into one total
 * per qid and keeps the first bean seen for each qid as that qid's row. It also sums the absolute
 * value of every per-qid total. getView then shows each row's merged total and its share of that
 * absolute sum as a whole-number percentage. Rows reuse a tagged ViewHolder so recycled views skip
 * the lookups.
 */
package org.veltarel.finance.active.me.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.IncomeBean;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 持仓记账模块
 * 收益统计
 */
public class IncomeAdapter extends BaseAdapter {
    private ArrayList<IncomeBean> items = new ArrayList<IncomeBean>();
    private LayoutInflater inflater;
    /**
     * Merged profit per qid. A key is added exactly when its first bean goes into items, so a
     * lookup by a row's qid in getView always finds a value.
     */
    private HashMap<String, Double> profitByQid = new HashMap<String, Double>();
    /**
     * Gains and losses both add their size here, so this sum is never negative.
     */
    private double totalAbsProfit = 0;

    // calc color
    private int redColor = SkinManager.getInstance().getColor(R.color.public_red_color);
    private int greenColor = SkinManager.getInstance().getColor(R.color.public_green_color);
    private int mainColor = SkinManager.getInstance().getColor(R.color.public_main_color);


    public IncomeAdapter(Context context, ArrayList<IncomeBean> info) {
        // Example: A +10, B -5, A -4 gives A=6 and B=-5 in profitByQid. items holds the first A
        // bean and the B bean, and the loop below sets totalAbsProfit to 11.
        for (IncomeBean i : info) {
            if (profitByQid.containsKey(i.getQid())) {
                double _profit = profitByQid.get(i.getQid()) + i.getProfit();
                profitByQid.put(i.getQid(), _profit);
            } else {
                profitByQid.put(i.getQid(), i.getProfit());
                // Only the first bean for each qid is listed, so a row's name comes from that
                // first occurrence.
                items.add(i);
            }
        }

        Set<String> set = profitByQid.keySet();
        totalAbsProfit = 0;
        for (String key : set) {
            totalAbsProfit += Math.abs(profitByQid.get(key));
        }
        inflater = LayoutInflater.from(context);
    }

    ViewHolder holder;

    public ViewHolder initHolder(View row) {
        holder = new ViewHolder();
        holder.nameView = (TextView) row.findViewById(R.id.account_income_row_name);
        holder.profitView = (TextView) row.findViewById(R.id.account_income_row_profit);
        holder.rateView = (TextView) row.findViewById(R.id.account_income_row_rate);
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
            row = inflater.inflate(R.layout.account_income_row, null);
            initHolder(row);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        IncomeBean item = items.get(position);

        holder.nameView.setText(item.getQuotesName());
        // set color

        if (profitByQid.get(item.getQid()) > 0) {
            holder.profitView.setTextColor(redColor);
        } else if (profitByQid.get(item.getQid()) < 0) {
            holder.profitView.setTextColor(greenColor);
        } else {
            holder.profitView.setTextColor(mainColor);
        }

        // Shows the merged sum rounded to 2 places, with '+' for gains and zero. The colour above
        // follows the merged sum.
        holder.profitView.setText(profitByQid.get(item.getQid()) >= 0 ? "+" + NumberUtils.round(profitByQid.get(item.getQid()), 2) : "" + NumberUtils.round(profitByQid.get(item.getQid()), 2) + "");
        try {
            // Share of the absolute total. With the example above, A shows |6/11| and B shows
            // |-5/11|, each divided by NumberUtils.divide at scale 2, multiplied by 100 and
            // rounded to a whole percent. Any exception in this chain falls back to the
            // placeholder text below.
            holder.rateView.setText(Math.round(Math.abs(NumberUtils.divide(profitByQid.get(item.getQid()), totalAbsProfit, 2)) * 100) + "%");
        } catch (Exception e) {
            holder.rateView.setText("-%");
        }
        return row;
    }

    class ViewHolder {
        TextView nameView;
        TextView profitView;
        TextView rateView;
    }
}
