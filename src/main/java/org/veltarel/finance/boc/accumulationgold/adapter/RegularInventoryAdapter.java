/*
 * Shows regular-inventory beans in a RecyclerView, one row per bean with weight, limit time,
 * expiry date and a bonus prefixed with "+". Creation and binding go through the public
 * createHolder and bindHolder methods. onBindViewHolder casts to RegularInventoryHolder, so it
 * relies on createHolder having made the holder. Each bind recolours the weight text from the
 * current skin, so a skin change shows as rows are rebound.
 */
package org.veltarel.finance.boc.accumulationgold.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.modules.BocRegularInventoryBean;

public class RegularInventoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BocRegularInventoryBean> inventoryList;
    private Context context;

    public RegularInventoryAdapter(Context context, List<BocRegularInventoryBean> inventoryList) {
        this.inventoryList = inventoryList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RegularInventoryHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        return inventoryList.size();
    }

    public RegularInventoryHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_boc_regular_inventory, null);
        return new RegularInventoryHolder(itemView);
    }

    public void bindHolder(final RegularInventoryHolder holder, int position) {

        final BocRegularInventoryBean bean = inventoryList.get(position);

        // 设置皮肤
        holder.numText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));

        // The dotted separator is hidden only on the first row, so dividers appear between rows
        // and not above the list; both branches are needed because a reused holder keeps its last
        // visibility.
        if (position == 0){
            holder.dottedLine.setVisibility(View.GONE);
        }else {
            holder.dottedLine.setVisibility(View.VISIBLE);
        }

        holder.numText.setText(bean.weight);

        holder.endTimeText.setText(bean.expDate);
        holder.timeText.setText(bean.limitTime);
        // The bonus gets a literal "+", so regBonus "0.5" shows as "+0.5".
        holder.bonusText.setText("+" + bean.regBonus);
    }

    /**
     * Looks up the row's child views once per inflated item so later binds don't search the view
     * tree again.
     */
    static class RegularInventoryHolder extends RecyclerView.ViewHolder {

        TextView numText;
        TextView timeText;
        TextView endTimeText;
        TextView bonusText;

        View dottedLine;
        View solidLine;


        public RegularInventoryHolder(View itemView) {
            super(itemView);
            numText = (TextView)itemView.findViewById(R.id.tv_num);
            timeText = (TextView)itemView.findViewById(R.id.tv_time);
            endTimeText = (TextView)itemView.findViewById(R.id.tv_end_time);
            bonusText = (TextView)itemView.findViewById(R.id.tv_regBonus);

            dottedLine = itemView.findViewById(R.id.v_dotted_line);
            solidLine = itemView.findViewById(R.id.v_solid_line);

        }
    }
}
