/*
 * Fills account rows in a recycler list from SLAccountModel items. Each row shows the exchange
 * name, the account equity and the available balance, formatted through RequestSigner.format. It
 * also shows the floating profit or loss, coloured by its sign and the user's colour setting, and
 * an icon chosen by exchange code. setAccounts replaces the whole list and then refreshes every
 * row.
 */
package org.veltarel.finance.simulation.adapters;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.adapter.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.RecyclerViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.simulation.model.SLAccountModel;
import org.veltarel.finance.util.RequestSigner;
import cn.feng.skin.manager.loader.SkinManager;

public class SLAccountAdapter extends BaseRecyclerAdapter<SLAccountModel> {

    public SLAccountAdapter(Context context) {
        super(context, null, R.layout.sl_item_account_new);
    }

    public void setAccounts(List<SLAccountModel> list) {
        // The contents are replaced in place, so the adapter keeps its own list object rather than
        // holding the caller's. When the base holds no list, only the refresh runs.
        if (mDatas != null) {
            mDatas.clear();
            mDatas.addAll(list);
        }

        notifyDataSetChanged();
    }

    @Override
    public void convert(int i, RecyclerViewHolder recyclerViewHolder, SLAccountModel model) {
        recyclerViewHolder.setText(R.id.tv_sl_channel_name, model.getExchangeName());
        recyclerViewHolder.setText(R.id.tv_sl_account_right, RequestSigner.format(model.getAccountRight(),true));
        recyclerViewHolder.setText(R.id.tv_sl_able_money, RequestSigner.format(model.getUseAbleBalance(),true));
        double floatingProfitAndLoss = NumberUtils.toDouble(model.getFloatingProfitAndLoss());
        TextView view = (TextView) recyclerViewHolder.getView(R.id.tv_sl_freeze_money);
        // Positive values get a "+" prefix. With the colour setting on they are red, otherwise
        // green. For example, "12.5" shows as "+" followed by the formatted 12.5.
        if (floatingProfitAndLoss > 0.0) {
            if (SettingData.getInstance(mContext).isColor()) {
                view.setTextColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
            } else {
                view.setTextColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
            }
            view.setText("+" + RequestSigner.format(model.getFloatingProfitAndLoss(),true));
        } else if (floatingProfitAndLoss < 0.0) {
            if (SettingData.getInstance(mContext).isColor()) {
                view.setTextColor(SkinManager.getInstance().getColor(R.color.public_green_color));
            } else {
                view.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_color));
            }
            view.setText(RequestSigner.format(model.getFloatingProfitAndLoss(),true));
        } else {
            // A value of exactly zero is shown as the raw string, unformatted and in the main text
            // colour.
            view.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            view.setText(model.getFloatingProfitAndLoss());
        }

        ImageView iconView = (ImageView) recyclerViewHolder.getView(R.id.iv_sl_account_icon);

        // Only the codes "TD", "QH" and "ZH" set an icon; for any other code no background is set
        // on this row.
        if ("TD".equals(model.getExchangeCode())) {
            iconView.setBackground(SkinManager.getInstance().getDrawable(R.drawable.trade_ic_sl_account_hg));
        } else if ("QH".equals(model.getExchangeCode())) {
            iconView.setBackground(SkinManager.getInstance().getDrawable(R.drawable.trade_ic_sl_account_qh));
        } else if ("ZH".equals(model.getExchangeCode())) {
            iconView.setBackground(SkinManager.getInstance().getDrawable(R.drawable.trade_ic_sl_account_zh));
        }

    }
}
