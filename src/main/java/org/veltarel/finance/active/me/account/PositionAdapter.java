/*
 * Renders one list row per PosItemBean, showing the instrument's quote (qname, buy, sell, open,
 * margin) next to the two position sides the code calls many and empty. getView inflates or
 * recycles a row and caches its TextViews in a ViewHolder kept in the view tag. It fills the quote
 * and position fields, then updateEmptyProfit and updateManyProfit compute each side's profit and
 * rate from avg, pos and the current quote. Positive values are coloured red, negative ones green
 * and zero in neutral skin colours from SkinManager.
 */
package org.veltarel.finance.active.me.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.PosItemBean;
import org.veltarel.finance.bean.QuotesBean;

/**
 * 仓位信息适配器
 */
public class PositionAdapter extends BaseAdapter {

    /**
     * Built once from the constructor's context and reused by getView to inflate each new row
     * view.
     */
    private LayoutInflater inflater;

    /**
     * Holds the caller's list itself, not a copy, so it must not be null: getCount and getView
     * call into it directly.
     */
    private ArrayList<PosItemBean> beanList = new ArrayList<>();
    private Context context;

    /**
     * Returns the row's QuotesBean rather than its PosItemBean, so any caller of getItem must cast
     * to QuotesBean.
     */
    @Override
    public Object getItem(int i) {
        return getQuotesAt(i);
    }

    public PositionAdapter(Context context, ArrayList<PosItemBean> beanList) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.beanList = beanList;
    }

    /**
     * Only swaps the reference; the list view shows the new rows after notifyDataSetChanged is
     * called.
     */
    public void setBeanList(ArrayList<PosItemBean> beanList) {
        this.beanList = beanList;
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    public QuotesBean getQuotesAt(int position) {
        return beanList.get(position).getQuotes();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null convertView means a new row: the layout is inflated and the TextViews are looked
        // up once and kept in the tag; recycled rows read the holder back and skip the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_my_accounting, null);
            holder = new ViewHolder();
            holder.qname = convertView.findViewById(R.id.tv_qname);
            holder.buy = convertView.findViewById(R.id.tv_buy);
            holder.sell = convertView.findViewById(R.id.tv_sell);
            holder.margin = convertView.findViewById(R.id.tv_margin);
            holder.open = convertView.findViewById(R.id.tv_open);
            holder.manyPos = convertView.findViewById(R.id.tv_many_pos);
            holder.manyAvg = convertView.findViewById(R.id.tv_many_avg);
            holder.manyProfit = convertView.findViewById(R.id.tv_many_profit);
            holder.manyRate = convertView.findViewById(R.id.tv_many_rate);
            holder.emptyPos = convertView.findViewById(R.id.tv_empty_pos);
            holder.emptyAvg = convertView.findViewById(R.id.tv_empty_avg);
            holder.emptyProfit = convertView.findViewById(R.id.tv_empty_profit);
            holder.emptyRate = convertView.findViewById(R.id.tv_empty_rate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row still carries another position's text and colours, so its cells are
        // rewritten here.
        PosItemBean bean = beanList.get(position);
        holder.qname.setText(bean.getQuotes().getName());
        holder.buy.setText(bean.getQuotes().getBuy() + "");
        holder.sell.setText(bean.getQuotes().getSell() + "");
        holder.open.setText(bean.getQuotes().getOpen() + "");
        // The sign of the margin picks prefix and colour: 0.5 gets a "+" before marginString and
        // turns red, -0.5 shows marginString as is in green, and 0 shows it in the sub-text
        // colour.
        double margin = bean.getQuotes().getMarginDouble();
        if (margin > 0) {
            holder.margin.setText("+" + bean.getQuotes().marginString);
            holder.margin.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_color));
        } else if (margin == 0) {
            holder.margin.setText("" + bean.getQuotes().marginString);
            holder.margin.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
        } else if(margin <0){
            holder.margin.setText("" + bean.getQuotes().marginString);
            holder.margin.setTextColor(SkinManager.getInstance().getColor(R.color.public_green_color));
        }

        holder.manyPos.setText("" + bean.getPosMany().pos);
        holder.manyAvg.setText("" + bean.getPosMany().avg);
        holder.emptyPos.setText("" + bean.getPosEmpty().pos);
        holder.emptyAvg.setText("" + bean.getPosEmpty().avg);

        updateEmptyProfit(holder, bean);
        updateManyProfit(holder, bean);

        return convertView;
    }

    /**
     * 空头持仓的盈亏及收益率
     */
    protected void updateEmptyProfit(ViewHolder emptyHolder, PosItemBean bean) {
        // The empty side is valued at the sell quote and gains when that quote is below avg: with
        // avg 100, pos 2 and sell 95, cost is 200, the close value 190 and profits 10, rounded to
        // 2 places.
        double sell = bean.getQuotes().getDoubleSell();
        double price_pu = bean.getPosEmpty().avg;

        double profits;
        double lastPrice;

        double cost = NumberUtils.multiply(price_pu, bean.getPosEmpty().pos);
        lastPrice = NumberUtils.multiply(sell, bean.getPosEmpty().pos);
        profits = NumberUtils.subtract(cost, lastPrice);
        profits = NumberUtils.round(profits, 2);

        BigDecimal bigDecimal = new BigDecimal(Double.toString(profits));
        // A gain is printed as 赚 and the amount to 2 places.
        if (profits > 0) {
            emptyHolder.emptyProfit.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_color));
            emptyHolder.emptyProfit.setText("赚 " + NumberUtils.format(bigDecimal.toString(), 2));
        } else if (profits == 0) {
            emptyHolder.emptyProfit.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            // Zero is shown as Java prints the double, such as 0.0, with no prefix.
            emptyHolder.emptyProfit.setText(profits + "");
        } else {
            emptyHolder.emptyProfit.setTextColor(SkinManager.getInstance().getColor(R.color.public_green_color));
            // A loss shows its absolute value after 亏, coloured green.
            bigDecimal = new BigDecimal(Math.abs(profits));
            emptyHolder.emptyProfit.setText("亏 " + NumberUtils.format(bigDecimal.toString(), 2));
        }
        // A rate is computed only for a held size; with no size the cell is fixed at 0.00%.
        if (bean.getPosEmpty().pos > 0) {
            double rateEmpty = 0.00;

            if (cost != 0) {
                // The rate is profits over cost as a percentage rounded to 4 places: 10 / 200
                // gives 0.05, hence 5.0, shown as +5.0%; a zero cost leaves it at 0.0, shown as
                // 0.0%.
                rateEmpty = NumberUtils.round(NumberUtils.divide(profits, cost, 4) * 100, 4);
            }
            emptyHolder.emptyRate.setText((rateEmpty > 0 ? "+" + rateEmpty : rateEmpty) + "%");
            // The neutral colour is set first and then overridden, so only a zero rate keeps it.
            emptyHolder.emptyRate.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
            if (rateEmpty > 0) {
                emptyHolder.emptyRate.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_color));
            }
            if (rateEmpty < 0) {
                emptyHolder.emptyRate.setTextColor(SkinManager.getInstance().getColor(R.color.public_green_color));
            }
        } else {
            emptyHolder.emptyRate.setText("0.00%");
            emptyHolder.emptyRate.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
        }
    }

    /**
     * 多头持仓的盈亏及收益率
     */
    protected void updateManyProfit(ViewHolder manyHolder, PosItemBean bean) {
        // The many side is valued at the buy quote and gains when that quote is above avg: avg
        // 100, pos 2 and buy 105 give cost 200, value 210 and profits 10.
        double buy = bean.getQuotes().getDoubleBuy();
        double price_pu = bean.getPosMany().avg;

        double cost = NumberUtils.multiply(price_pu, bean.getPosMany().pos);
        double lastPrice = NumberUtils.multiply(buy, bean.getPosMany().pos);

        double profits = NumberUtils.subtract(lastPrice, cost);
        profits = NumberUtils.round(profits, 2);

        BigDecimal bigDecimal = new BigDecimal(Double.toString(profits));

        if (profits > 0) {
            manyHolder.manyProfit.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_color));
            manyHolder.manyProfit.setText("赚 " + NumberUtils.format(bigDecimal.toString(), 2));
        } else if (profits == 0) {
            manyHolder.manyProfit.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            manyHolder.manyProfit.setText(profits + "");
        } else {
            manyHolder.manyProfit.setTextColor(SkinManager.getInstance().getColor(R.color.public_green_color));
            bigDecimal = new BigDecimal(Math.abs(profits));
            manyHolder.manyProfit.setText("亏 " + NumberUtils.format(bigDecimal.toString(), 2));
        }

        if (bean.getPosMany().pos > 0) {
            // Same value as cost, pos times avg; the division is skipped when profits or this
            // product is 0, leaving the rate at 0.0.
            double denominator = NumberUtils.multiply(bean.getPosMany().pos, bean.getPosMany().avg);
            double rateMany = 0.00;
            if (profits != 0 && denominator != 0) {
                rateMany = NumberUtils.round(NumberUtils.divide(profits, denominator, 4) * 100, 4);
            }
            manyHolder.manyRate.setText((rateMany > 0 ? "+" + rateMany : rateMany) + "%");
            manyHolder.manyRate.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
            if (rateMany > 0) {
                manyHolder.manyRate.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_color));
            }
            if (rateMany < 0) {
                manyHolder.manyRate.setTextColor(SkinManager.getInstance().getColor(R.color.public_green_color));
            }
        } else {
            manyHolder.manyRate.setText("0.00%");
            manyHolder.manyRate.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
        }
    }

    /**
     * Caches thirteen TextViews of one row view so getView looks each up only when that row is
     * first inflated.
     */
    class ViewHolder {
        TextView qname;
        TextView buy;
        TextView sell;
        TextView margin;
        TextView open;
        TextView manyPos;
        TextView manyAvg;
        TextView manyProfit;
        TextView manyRate;
        TextView emptyPos;
        TextView emptyAvg;
        TextView emptyProfit;
        TextView emptyRate;
    }

}
